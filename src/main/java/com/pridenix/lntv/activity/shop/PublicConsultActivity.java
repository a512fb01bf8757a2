/*
 * Lets the user send a public question about one goods item, whose id arrives in the SHOPID extra.
 * A TextWatcher counts down from 50 characters and disables the send button once the text is
 * longer. The click handler rejects blank input, and publicConsult posts the text through
 * RemoteImpl in a MyAsyncTask. After a successful send the screen closes itself two seconds later,
 * and onDestroy closes the task still held.
 */
package com.pridenix.lntv.activity.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.beans.BaseVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;

/**
 * 公共提问
 * 
 */
public class PublicConsultActivity extends AbstractActivity implements View.OnClickListener {
	
	private EditText etConsult;
	private Button btnSend;
	private TextView tvShowNum;
	/**
	 * Kept so that onDestroy can close the latest request.
	 */
	private MyAsyncTask<Void, Void, BaseVo> myAsyncTask;
	private String goodsId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText(getResources().getString(R.string.publicconsult));
		templateButtonRight.setVisibility(View.INVISIBLE);
		setContentView(R.layout.activity_public_consult);
		goodsId = getIntent().getStringExtra("SHOPID");
		initView();
	}
	
	private void initView() {
		
		etConsult =  (EditText)findViewById(R.id.edit);
		btnSend   =  (Button)findViewById(R.id.send);
		tvShowNum =  (TextView)findViewById(R.id.text10);
		tvShowNum.setText("50");
		
		etConsult.addTextChangedListener(new TextWatcher() {
			
			@SuppressLint("NewApi")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts the raw length, spaces included. With 53 characters the counter shows -3,
				// and the button turns grey and unclickable; deleting back to 50 shows 0 and
				// enables it again.
				int num = 50 - s.length();
				tvShowNum.setText(String.valueOf(num));
				if(num<0){
					btnSend.setBackgroundDrawable(getResources().getDrawable(R.drawable.shop_gray_bg));
					btnSend.setClickable(false);
				}else{
					btnSend.setClickable(true);
					btnSend.setBackgroundDrawable(getResources().getDrawable(R.drawable.shop_btn_blue_bg));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		btnSend.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		// 发送按钮
		case R.id.send:
			// Checked after trimming, so text made only of spaces counts as empty and is not sent.
			String consultContent = etConsult.getText().toString().trim();
			if( TextUtils.isEmpty(consultContent)){
				showShortToastMessage("请输入咨询内容!");
				return;
			}
			publicConsult(consultContent);
			break;

		}
	}
	
	/**
	 * 公共咨询
	 */
	private void publicConsult(final String message){
		
		myAsyncTask=new MyAsyncTask<Void, Void, BaseVo>(this, true) {

			@Override
			public BaseVo before(Void... param) throws Exception {
				// Posts the message with goodsId through goodsComment, passing "2" as the second
				// argument and null as the fourth.
				return RemoteImpl.getInstance().goodsComment(message,"2",goodsId, null);
			}

			@Override
			public void exception() {
			}

			@Override
			public void after(BaseVo res) {
				if ("0".equals(res.getCode())) {
					showShortToastMessage("发送成功，请等待客服处理!");
					
					// finish() runs on a separate thread after a 2000 ms sleep, so the screen
					// closes about two seconds after the success toast.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							PublicConsultActivity.this.finish();
							
						}
					}).start();
					
				} else {
					showShortToastMessage("发送失败，请重试！");
				}
				
			}
		};
		
		myAsyncTask.execute();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hands the held task to closeAsynctask when the screen is destroyed. The field is still
		// null if nothing was sent.
		closeAsynctask(myAsyncTask);
	}

}
