/*
 * A screen for rating a date partner: the user taps one of four rating buttons, types up to 100
 * characters and submits from the title bar's right button. initview reads appointId, isFromDate
 * and appointName from the launching intent and wires the buttons, the header row and a character
 * counter. onClick and viewState record the chosen rating in addType and highlight that button.
 * addAppraise validates the input and then runs an async task whose after() turns the returned
 * rescode into toasts, a dialog or finishing the screen. After a successful submit,
 * DateDetailActivity is refreshed through its static handler when isFromDate is "0".
 */
package com.pridenix.lntv.activity.date;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.beans.DetailCommentVo;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class EvaluateActivity extends AbstractActivity implements View.OnClickListener{

	/**
	 * Rating code, "0" to "3", matching the four buttons handled in onClick; it starts as "0", the
	 * same code the first button sets.
	 */
	private String addType="0";
	/**
	 * Filled from the text box only when the user submits.
	 */
	private String content="";
	//定位到被评价的人的信息
	private String appointId = "";
	
	private RelativeLayout evaluateDateRel;
	private TextView evaluateText;
	private TextView evaluateFine;
	private TextView evaluateSoso;
	private TextView evaluateBad;
	private TextView evaluateBreak;
	private EditText evaluateContent;
	private TextView evaluateContentSize;
	
	/**
	 * "0" hides the header row and makes a successful submit refresh DateDetailActivity; any other
	 * value shows the header with appointName and lets it open the date detail.
	 */
	private String isFromDate = "0";
	private String evaluateName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluate);
		templateRightTextView.setText(R.string.done);
		templateTextView.setText("评价");
		
		// Submitting is wired to the title bar's right button, not to a button in the evaluate
		// layout.
		templateButtonRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addAppraise();
			}
		});
		// initview reads getIntent().getExtras() directly, so the starting intent must carry
		// extras or this call throws a NullPointerException.
		initview();
		setData();
	}
	// 添加评价
		protected void addAppraise() {
			content = evaluateContent.getText().toString();
			if("".equals(addType)){
				showShortToastMessage("请选择评价");
			}else if ("".equals(content)) {
				showShortToastMessage("请填写评价内容!");
			} else {

				// Only ordinary spaces are stripped, so "   " becomes "" and is rejected, while
				// text made only of tabs or newlines passes.
				String content1 = content.replace(" ", "");
				if ("".equals(content1)) {
					showShortToastMessage("不能发送空白内容");
				} else {
					new ItktAsyncTaskWithDialog<Void, Void, DetailCommentVo>("正在获取数据...", true, true) {

						@Override
						public DetailCommentVo before(Void... params)
								throws Exception {
							return null;
						}
						 
						@Override
						public void after(DetailCommentVo result) {
							if (result != null) {
								// Rescode "0000" counts as success; "0602" means already rated and
								// closes the screen, "0605" shows the locked-account dialog and
								// keeps the screen open, and any other code shows a generic
								// failure toast.
								if (!"0000".equals(result.getRescode())) {
									if("0602".equals(result.getRescode())){
										showShortToastMessage("您已经评价过一次啦!");
										finish();
									}else if ("0605".equals(result.getRescode())){
										// The cancel button is hidden, and confirming only
										// dismisses the dialog; the activity is not finished here.
										new SweetAlertDialog(EvaluateActivity.this).setTitleText("亲，您的账号已被锁定，请联系管理员")
									    .showCancelButton(false).setCancelText(getString(R.string.btn_cancle))
									    .setConfirmText(getString(R.string.btn_sure_text))
									    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									        @Override
									        public void onClick(SweetAlertDialog sweetAlertDialog) {
								            	sweetAlertDialog.dismiss();
									        }
									    }).show();
									}else{
										showShortToastMessage("评价失败，请稍后再试!");
									}
								} else {
									//显示全局提示
									if ("0".equals(result.getAddScore())) {
										showShortToastMessage("评价成功");
									}else{
										showShortToastMessage("评价成功,加"+result.getAddScore()+"积分");
									}
									//刷新
									if ("0".equals(isFromDate) && DateDetailActivity.hander != null) {
										DateDetailActivity.hander.sendEmptyMessage(0);
									}
									
									finish();
								}

							}

						}

						@Override
						public void exception() {

						}
					}.execute();
				}

			}

		}
		
		private void initview() {
			
			// appointId is kept for the header link; isFromDate may be null if the extra is
			// absent, in which case the header row is shown.
			appointId = getIntent().getExtras().getString("appointId");
			isFromDate = getIntent().getExtras().getString("isFromDate");
			evaluateName = getIntent().getExtras().getString("appointName");
			
			evaluateDateRel = (RelativeLayout) findViewById(R.id.evaluate_date_rel);
			evaluateText = (TextView) findViewById(R.id.evaluate_date_left);
			evaluateFine = (TextView) findViewById(R.id.evaluate_fine);
			evaluateSoso = (TextView) findViewById(R.id.evaluate_soso);
			evaluateBad = (TextView) findViewById(R.id.evaluate_bad);
			evaluateBreak = (TextView) findViewById(R.id.evaluate_break);
			evaluateContent = (EditText) findViewById(R.id.evaluate_content);
			evaluateContentSize = (TextView) findViewById(R.id.evaluate_content_size);
			
			evaluateFine.setOnClickListener(this);
			evaluateSoso.setOnClickListener(this);
			evaluateBad.setOnClickListener(this);
			evaluateBreak.setOnClickListener(this);
			
			if ("0".equals(isFromDate)) {
				evaluateDateRel.setVisibility(View.GONE);
			}else{
				evaluateDateRel.setVisibility(View.VISIBLE);
				evaluateText.setText(evaluateName);
				evaluateDateRel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// isFromWhere "3" and isAdvertise "0" tell DateDetailActivity how it was
						// opened; the same appointId is passed so the detail matches the person
						// being rated.
						Intent intent = new Intent(EvaluateActivity.this,DateDetailActivity.class);
						intent.putExtra("isFromWhere", "3");
						intent.putExtra("appointId", appointId);
						intent.putExtra("isAdvertise", "0");
						startActivity(intent);
					}
				});
			}
			//监听输入框大小
			evaluateContent.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
					// Remaining count is 100 minus the current length, for example 37 characters
					// shows 63; the toast fires only when the length is exactly 100.
					int input = evaluateContent.getText().toString().length();
					evaluateContentSize.setText("还可以输入"+(100-input)+"字");
					
					if(input==100){
						showShortToastMessage("最多只能输入100字哦...");
					}
					
					
				}
			});
			
		}
		
		private void setData() {
			
			
			
		}
		
		@Override
		public void onClick(View v) {
			
			// Each case passes the tapped view first so it alone is highlighted, then stores that
			// button's code in addType.
			switch (v.getId()) {
			case R.id.evaluate_fine:
				viewState(evaluateFine,evaluateSoso,evaluateBad,evaluateBreak);
				addType="0";
				break;
			case R.id.evaluate_soso:
				viewState(evaluateSoso,evaluateFine,evaluateBad,evaluateBreak);
				addType="1";
				break;
			case R.id.evaluate_bad:
				viewState(evaluateBad,evaluateSoso,evaluateFine,evaluateBreak);
				addType="2";
				break;
			case R.id.evaluate_break:
				viewState(evaluateBreak,evaluateSoso,evaluateFine,evaluateBad);
				addType="3";
				break;
			default:
				break;
			}
			
		}
		
		/**
		 * 设置单机后的样式
		 */
		private void viewState(View onTabView,View offTabView1,View offTabView2,View offTabView3) {
			// The first view gets the selected background; resource 0 removes the background from
			// the other three.
			onTabView.setBackgroundResource(R.drawable.title_btn_map_right_b);
			offTabView1.setBackgroundResource(0);
			offTabView2.setBackgroundResource(0);
			offTabView3.setBackgroundResource(0);
		}
		
	
}
