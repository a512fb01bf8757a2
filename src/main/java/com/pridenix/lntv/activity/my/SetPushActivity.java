/*
 * Shows six push-notification switches and keeps each one in step with a boolean flag that is
 * saved in shared preferences and also held in a static FlyApplication field. onCreate reads every
 * saved flag into its FlyApplication field, sets each switch to the inverse of that flag, and
 * attaches a listener that passes "1" or "0" plus a per-switch type code to close. close then
 * writes the preference, the static field and the switch state together, so all three agree after
 * each change.
 */
package com.pridenix.lntv.activity.my;

import android.os.Bundle;
import android.view.View;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.widget.SlipButton;

public class SetPushActivity extends AbstractActivity {

	/**
	 * There is one switch per notification kind, and each maps to a preference key and a type code
	 * in close: chart 0 "save_chart", evaluate 1 "save_evaluate", pass 2 "save_pass", apply 3
	 * "save_apply", comment 4 "save_comment", oc 6 "save_oc".
	 */
	private SlipButton chartSlipButton;
	private SlipButton applySlipButton;
	private SlipButton passApplySlipButton;
	private SlipButton commentSlipButton;
	private SlipButton evaluateSlipButton;
	private SlipButton ocSlipButton;

	/**
	 * close treats this string as on; any other string, including "0", takes the off branch.
	 */
	private static String OPEN_CODE="1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText(getResources().getString(R.string.setting_push_title));
		templateRightTextView.setVisibility(View.GONE);

		setContentView(R.layout.activity_set_push);
		
		chartSlipButton = (SlipButton) findViewById(R.id.bt_chart_nopic);
		applySlipButton = (SlipButton) findViewById(R.id.bt_apply_nopic);
		passApplySlipButton = (SlipButton) findViewById(R.id.bt_agree_nopic);
		commentSlipButton = (SlipButton) findViewById(R.id.bt_comment_nopic);
		evaluateSlipButton = (SlipButton) findViewById(R.id.bt_evaluate_nopic);
		ocSlipButton = (SlipButton) findViewById(R.id.bt_oc_nopic);
		
		
		
		// The static fields are refreshed from storage here, before any switch is set, so the
		// initial switch states follow what was last saved rather than whatever the fields held in
		// memory.
		FlyApplication.IS_CHART = SharedPreferenceUtil.getBoolean(SetPushActivity.this, "save_chart");
		FlyApplication.IS_APPLY = SharedPreferenceUtil.getBoolean(SetPushActivity.this, "save_apply");
		FlyApplication.IS_PASS_APPLY = SharedPreferenceUtil.getBoolean(SetPushActivity.this, "save_pass");
		FlyApplication.IS_COMMENT = SharedPreferenceUtil.getBoolean(SetPushActivity.this, "save_comment");
		FlyApplication.IS_EVALUATE = SharedPreferenceUtil.getBoolean(SetPushActivity.this, "save_evaluate");
		FlyApplication.IS_OC = SharedPreferenceUtil.getBoolean(SetPushActivity.this, "save_oc");
		
		
		//初始化推送开关的状态（true为开，false为关闭）
		chartSlipButton.setCheck(!FlyApplication.IS_CHART);
		// Checked reports "1" and unchecked reports "0". close then stores the matching flag and
		// sets the switch back to the inverse of that flag, the same mapping onCreate uses. For
		// example, a check event stores true and leaves the switch shown as unchecked.
		chartSlipButton.SetOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				if(CheckState){
					close("1", 0);
				}else{
					close("0", 0);
				}
				
			}
		});
		
		// The same pattern repeats for each remaining switch. Only the type code differs, and it
		// must match the case in close that names this switch's key and field.
		applySlipButton.setCheck(!FlyApplication.IS_APPLY);
		applySlipButton.SetOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				if(CheckState){
					close("1", 3);
				}else{
					close("0", 3);
				}
				
			}
		});
		
		passApplySlipButton.setCheck(!FlyApplication.IS_PASS_APPLY);
		passApplySlipButton.SetOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				if(CheckState){
					close("1", 2);
				}else{
					close("0", 2);
				}
				
			}
		});
		
		commentSlipButton.setCheck(!FlyApplication.IS_COMMENT);
		commentSlipButton.SetOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				if(CheckState){
					close("1", 4);
				}else{
					close("0", 4);
				}
				
			}
		});
		
		evaluateSlipButton.setCheck(!FlyApplication.IS_EVALUATE);
		evaluateSlipButton.SetOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				if(CheckState){
					close("1", 1);
				}else{
					close("0", 1);
				}
				
			}
		});
		
		ocSlipButton.setCheck(!FlyApplication.IS_OC);
		ocSlipButton.SetOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				if(CheckState){
					close("1", 6);
				}else{
					close("0", 6);
				}
				
			}
		});
		
		
	}

	//推送--"1"开  0和其他  关
	private void close(String state, int type) {
		// Each case writes the preference first, then the static field, then the switch, so a
		// later onCreate rebuilds the same state. A type with no case, such as 5, matches nothing
		// and changes nothing.
		switch (type) {
		case 0:
			
			// state must not be null, because equals is called on it. "1" stores true and unchecks
			// the switch; anything else stores false and checks it.
			if(state.equals(OPEN_CODE)){
				SharedPreferenceUtil.saveBoolean(SetPushActivity.this, "save_chart", true);
				FlyApplication.IS_CHART = true;
				chartSlipButton.setCheck(false);
			}else{
				SharedPreferenceUtil.saveBoolean(SetPushActivity.this, "save_chart", false);
				FlyApplication.IS_CHART = false;
				chartSlipButton.setCheck(true);
			}
			
			break;
		case 1:
			if(state.equals(OPEN_CODE)){
				SharedPreferenceUtil.saveBoolean(SetPushActivity.this, "save_evaluate", true);
				FlyApplication.IS_EVALUATE = true;
				evaluateSlipButton.setCheck(false);
			}else{
				SharedPreferenceUtil.saveBoolean(SetPushActivity.this, "save_evaluate", false);
				FlyApplication.IS_EVALUATE = false;
				evaluateSlipButton.setCheck(true);
			}
			
			break;
		case 2:
			if(state.equals(OPEN_CODE)){
				SharedPreferenceUtil.saveBoolean(SetPushActivity.this, "save_pass", true);
				FlyApplication.IS_PASS_APPLY = true;
				passApplySlipButton.setCheck(false);
			}else{
				SharedPreferenceUtil.saveBoolean(SetPushActivity.this, "save_pass", false);
				FlyApplication.IS_PASS_APPLY = false;
				passApplySlipButton.setCheck(true);
			}
			
			break;
		case 3:
			if(state.equals(OPEN_CODE)){
				SharedPreferenceUtil.saveBoolean(SetPushActivity.this, "save_apply", true);
				FlyApplication.IS_APPLY = true;
				applySlipButton.setCheck(false);
			}else{
				SharedPreferenceUtil.saveBoolean(SetPushActivity.this, "save_apply", false);
				FlyApplication.IS_APPLY = false;
				applySlipButton.setCheck(true);
			}
			
			break;
		case 4:
			if(state.equals(OPEN_CODE)){
				SharedPreferenceUtil.saveBoolean(SetPushActivity.this, "save_comment", true);
				FlyApplication.IS_COMMENT = true;
				commentSlipButton.setCheck(false);
			}else{
				SharedPreferenceUtil.saveBoolean(SetPushActivity.this, "save_comment", false);
				FlyApplication.IS_COMMENT = false;
				commentSlipButton.setCheck(true);
			}
			
			break;
		case 6:
			if(state.equals(OPEN_CODE)){
				SharedPreferenceUtil.saveBoolean(SetPushActivity.this, "save_oc", true);
				FlyApplication.IS_OC = true;
				ocSlipButton.setCheck(false);
			}else{
				SharedPreferenceUtil.saveBoolean(SetPushActivity.this, "save_oc", false);
				FlyApplication.IS_OC = false;
				ocSlipButton.setCheck(true);
			}
			
			break;
		}
		
	}

	
}
