/*
 * Displays a scanned or saved text passed in the captureResult extra, with buttons that copy it to
 * the clipboard or share. onCreate reads the extra before init, because init writes it into the
 * result view. setOnClick then wires the copy and share buttons to the inherited helpers.
 */
package com.pridenix.lntv.qr;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.ShareAbstractActivity;
import com.pridenix.lntv.util.TextUtil;

public class QrStrResultActivity extends ShareAbstractActivity {
	
	private TextView result;
	private TextView copy;
	private TextView share;
	
	private String resultStr;
	

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, hence before super.onCreate.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.qr_str_result);
		resultStr = getIntent().getStringExtra("captureResult");
		
		templateRightTextView.setVisibility(View.INVISIBLE);
		
		init();
		templateTextView.setText("文本信息");
		
		setOnClick();
	}
	
	private void setOnClick(){
		
		copy.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Copies the original extra, which is the same string the result view shows.
				TextUtil.copy(resultStr, getApplicationContext());
				showShortToastMessage("复制文本成功！");
			}
			
		});
		
		share.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				
				// Shares a fixed string resource, not the scanned text, through the inherited
				// setShare.
				setShare(getResources().getString(R.string.sao_share_content), "null", "");
				
			}
		});
		
		
	}
	
	private void init(){
		
		result = (TextView) findViewById(R.id.result_content);
		copy = (TextView) findViewById(R.id.copy_text_btn);
		share = (TextView) findViewById(R.id.share_btn);
		
		result.setText(resultStr);
		
	}
	
	

}
