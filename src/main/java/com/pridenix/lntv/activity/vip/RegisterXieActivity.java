/*
 * Shows the user registration agreement. Reads the "registAgreement" asset into a string and puts
 * it in the page's text view, with the title set to the agreement name. The stream is closed in
 * `finally`, and a read failure is only logged.
 */
package com.pridenix.lntv.activity.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RegisterXieActivity extends AbstractActivity {
	
	private TextView textView1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateButtonRight.setVisibility(View.GONE);
		templateTextView.setVisibility(View.VISIBLE);
		templateTextView.setText("用户注册协议");
		setContentView(R.layout.register_xy_view);
		textView1 = (TextView) findViewById(R.id.textView1);
		InputStream open = null;
		try {
			open = getAssets().open("registAgreement");
			// If reading fails, `getStreamString` returns null and the text view is cleared.
			textView1.setText(getStreamString(open));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (open != null) {
				try {
					open.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Reads the stream line by line with the platform default charset and adds "\n" after each
	 * line. Returns null for a null stream or a read error.
	 */
	public static String getStreamString(InputStream tInputStream){
        if (tInputStream != null){
            try{
                BufferedReader tBufferedReader = new BufferedReader(new InputStreamReader(tInputStream));
                StringBuffer tStringBuffer =new StringBuffer();
                String sTempOneLine = new String("");
                // Example: "a\r\nb" becomes "a\nb\n", since `readLine` drops line ends.
                while ((sTempOneLine = tBufferedReader.readLine()) != null){
                    tStringBuffer.append(sTempOneLine+"\n");
                }
                return tStringBuffer.toString();
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

}
