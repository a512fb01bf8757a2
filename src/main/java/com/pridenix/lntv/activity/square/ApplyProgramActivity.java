/*
 * Sign-up form for a program whose id arrives in the "programId" intent extra. The user fills
 * name, sex, age, phone and address, or ticks a box to copy the profile held in FlyApplication's
 * static fields; submit validates the fields in a fixed order and, if all pass, sends them through
 * RemoteImpl in a MyAsyncTask. The name field has a watcher that caps its weighted length while
 * typing. The task is kept in a field so onDestroy can hand it to closeAsynctask.
 */
package com.pridenix.lntv.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.beans.RootVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.ValidUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 活动报名页面
 */
public class ApplyProgramActivity extends AbstractActivity implements View.OnClickListener {
	
	private RelativeLayout ruleRl;		//活动详情
	
	private CheckBox isUserInfor;		//是否使用用户信息
	
	private EditText nameEt;			//姓名
	
	private EditText sexEt;				//性别
	
	private EditText ageEt;				//年龄
	
	private EditText phoneEt;			//手机
	
	private EditText addressEt;
	
	private TextView submit;			//提交
	
	/**
	 * Read once in onCreate, sent with the sign-up and passed on to ProgramRuleActivity.
	 */
	private String programId;
	
	/**
	 * name through address hold the form values copied at submit; upData reads these fields, so
	 * they must be set before it runs.
	 */
	private String name;
	
	private String sex;
	
	private String age;
	
	private String phone;
	
	private String address;
	
	private Editable  editable;
	
	private String message;
	
	/**
	 * Text from the latest onTextChanged; afterTextChanged, which TextWatcher calls after it,
	 * measures this.
	 */
	private CharSequence temp;

    private int selectionStart;  
    
    private int selectionEnd;  
    private int haveSelection;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// templateTextView and templateRightTextView come from AbstractActivity and are set here
		// before setContentView.
		templateTextView.setText(getResources().getString(R.string.apply_program_title));
		templateRightTextView.setVisibility(View.GONE);
		setContentView(R.layout.activity_apply_program);
		// getExtras() is dereferenced directly, so the intent must carry extras.
		programId = getIntent().getExtras().getString("programId");
		LogUtil.i("---------apply-----programId--------------------"+programId);
		initView();
	}
	
	private void initView(){
		ruleRl = (RelativeLayout) findViewById(R.id.event_detail_ll);
		
		isUserInfor = (CheckBox) findViewById(R.id.is_user_infor);
		
		nameEt = (EditText) findViewById(R.id.name_value);
		
		sexEt = (EditText) findViewById(R.id.sex_value);
		
		ageEt = (EditText) findViewById(R.id.age_value);
		
		phoneEt = (EditText) findViewById(R.id.phone_value);
		
		addressEt = (EditText) findViewById(R.id.address_value);
		
		submit = (TextView) findViewById(R.id.user_submit);
		
		ruleRl.setOnClickListener(this);
		
		isUserInfor.setOnClickListener(this);
		
		submit.setOnClickListener(this);
		
		
		nameEt.addTextChangedListener(new TextWatcher() {  
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
                temp = s;  
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
              
            }  
              
            @Override  
            public void afterTextChanged(Editable s) {  
                selectionStart = nameEt.getSelectionStart();  
                selectionEnd = nameEt.getSelectionEnd();  
                // Weight rule: each character matching the CJK range below counts 2, anything else
                // counts its byte size, so the sum is byte length minus the CJK count. With
                // Android's default UTF-8 a CJK character is 3 bytes: six give 18 − 6 = 12 and
                // pass, seven give 21 − 7 = 14 and are trimmed; twelve ASCII letters weigh 12.
                int count = 0;
                String ss;
                String eString = "[一-龥]+";
                
                Pattern p = Pattern.compile(eString);
                for(int i = 0;i<temp.length();i++){
                	ss = temp.toString().substring(i, i+1);
               	 Matcher matcher = p.matcher(ss);
    	            if(matcher.matches()) {
    	            	count += 1;
    	            }
                }
                    if (temp.toString().getBytes().length-count > 12) {  
                  // Removes the character just before the cursor, or the last one when setText
                  // left no cursor. setText re-enters this watcher, so the weight is checked again
                  // on the shorter text.
                  if (selectionStart < 1) {
                      selectionStart = s.length();
                      selectionEnd = s.length();
                  }
                  s.delete(selectionStart-1, selectionEnd);  
                  nameEt.setText(s);  
                }  
                // Runs on every change, trimmed or not, so the cursor always ends at the end of
                // the name.
                Editable b = nameEt.getText();
                nameEt.setSelection(b.length());
              }  
        });  
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.event_detail_ll:
			Intent intent = new Intent(ApplyProgramActivity.this, ProgramRuleActivity.class);
			intent.putExtra("programId", programId);
			startActivity(intent);
			break;
		case R.id.is_user_infor:
			// A CheckBox toggles before its click listener runs, so unchecked here means the user
			// just cleared it; the address is left alone because it is never filled from the
			// profile.
			if(!isUserInfor.isChecked()){
				nameEt.setText("");
				sexEt.setText("");
				ageEt.setText("");
				phoneEt.setText("");
			}else{
				// Each field moves its cursor to the end after filling; the name setText also runs
				// the length watcher.
				nameEt.setText(FlyApplication.USER_NAME);
				editable = nameEt.getText();
				nameEt.setSelection(editable.length());
				sexEt.setText(FlyApplication.USER_SEX);
				editable = sexEt.getText();
				sexEt.setSelection(editable.length());
				ageEt.setText(FlyApplication.USER_AGE);
				editable = ageEt.getText();
				ageEt.setSelection(editable.length());
				phoneEt.setText(FlyApplication.USER_PHONE);
				editable = phoneEt.getText();
				phoneEt.setSelection(editable.length());
			}
			break;
		case R.id.user_submit:
			name = nameEt.getText().toString();
			sex = sexEt.getText().toString();
			age = ageEt.getText().toString();
			phone = phoneEt.getText().toString();
			address = addressEt.getText().toString();
			// Checks stop at the first failure: name empty, name format, age, sex, phone empty,
			// then phone format; address is optional. An empty string from either ValidUtil call
			// means the value passed, and validPhone's non-empty result is itself the toast text.
			if(TextUtil.stringIsNull(name)){
				showShortToastMessage("请输入姓名");
			}else if("".equals((ValidUtil.validUsername(name)))){
				if(TextUtil.stringIsNull(age)){
					showShortToastMessage("请输入年龄");
				}else if(TextUtil.stringIsNull(sex)){
					showShortToastMessage("请输入性别");
				}else if(TextUtil.stringIsNull(phone)){
					showShortToastMessage("请输入手机号码");
				}else if("".equals((message = ValidUtil.validPhone(phone)))){
					upData();
				}else{
					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "姓名仅支持输入2~12位中、英文字符", Toast.LENGTH_SHORT).show();
			}
		default:
			break;
		}
	}
	
	/**
	 * 报名操作方法
	 */
	private MyAsyncTask<Void, Void, RootVo> myAsyncTask;
	/**
	 * Builds and starts a new task on every submit, overwriting the previous myAsyncTask
	 * reference.
	 */
	private void upData() {
		myAsyncTask = new MyAsyncTask<Void, Void, RootVo>(this, "loading...", true,true) {
			@Override
			public RootVo before(Void... params) throws Exception {
				// Sends the field values captured when submit was tapped.
				return RemoteImpl.getInstance().sendApplyInfor(programId,name, age, sex, phone,address);
			}

			@Override
			public void after(RootVo result) {
				// A null result toasts and keeps the form open for another try; every non-null
				// result toasts and closes. "0610" and "0000" each pick their own message, and any
				// other code falls back to the failure text.
				if(result == null){
					showShortToastMessage("报名失败，请稍后...");
					}else if(result.getRescode().equals("0610")){
					showShortToastMessage("亲，您已经报过名了...");
					finish();
				}else if (result.getRescode().equals("0000")) {
					showShortToastMessage("报名成功");
					finish();
				}else{
					showShortToastMessage("报名失败，请稍后...");
					finish();
				}
			}

			@Override
			public void exception() {
			}
		};
		myAsyncTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// myAsyncTask is still null here if the form was never submitted.
		closeAsynctask(myAsyncTask);
	}
}
