/*
 * Shows the app's version name on an about screen and opens ShareQrActivity from its share button.
 */
package com.pridenix.lntv.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.newversion.VersionUitls;

//关于我们
public class SetAboutUsActivity extends AbstractActivity {
	private TextView appBB_TextView;
	private Button share_Button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText(getResources().getString(R.string.setting_about_us));
		templateRightTextView.setVisibility(View.GONE);
		setContentView(R.layout.activity_set_about_us);
		share_Button = (Button) findViewById(R.id.share_button1);
		appBB_TextView = (TextView) findViewById(R.id.appBB_textView2);
		try {
			// The version name gets a "V " prefix; a failure is only printed, so the share button
			// is still set up.
			appBB_TextView.setText("V "+VersionUitls.getVersionName(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		share_Button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap starts ShareQrActivity with an Intent that carries no extras.
				Intent intent1 = new Intent(SetAboutUsActivity.this,ShareQrActivity.class);
				startActivity(intent1);
			}
		});
	}
	

}
