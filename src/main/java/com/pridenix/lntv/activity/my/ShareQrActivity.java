/*
 * Screen that shows a QR code share layout and, when its title text is tapped, starts a share
 * through the parent class's setShare.
 */
package com.pridenix.lntv.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.ShareAbstractActivity;

/**
 * 
 * 分享二维码
 */
public class ShareQrActivity extends ShareAbstractActivity {
	private TextView share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText(getResources().getString(R.string.setting_er_title));
		templateRightTextView.setVisibility(View.GONE);

		setContentView(R.layout.activity_share_qr);
		share = (TextView) findViewById(R.id.share_title);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setShare gets an empty first argument, the literal text "null", and the share
				// caption.
				setShare("", "null", "分享微约二维码");
			}
		});
	}
}
