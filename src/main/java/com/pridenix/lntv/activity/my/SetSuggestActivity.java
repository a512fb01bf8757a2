/*
 * Collects a suggestion and an optional email and checks them when the title-bar finish text is
 * tapped. It then sends them with the app version name to the remote feedback call and closes the
 * screen once the server reports success.
 */
package com.pridenix.lntv.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.newversion.VersionUitls;
import com.pridenix.lntv.beans.RootVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.ValidUtil;

public class SetSuggestActivity extends AbstractActivity {

	private EditText suggestEt;
	private EditText suggestEmailEt;
	private String suggest;
	private String suggestEmail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText(getResources().getString(R.string.setting_suggest));
		templateRightTextView.setVisibility(View.GONE);
		templateButtonRight.setVisibility(View.GONE);
		
		templateIsBalckTextView.setVisibility(View.VISIBLE);
		templateIsBalckTextView.setText(getResources().getString(R.string.setting_suggest_finish));
		
		setContentView(R.layout.activity_set_suggest);
		
		suggestEt = (EditText) findViewById(R.id.suggest_et);
		suggestEmailEt = (EditText) findViewById(R.id.suggest_email);
		
		templateIsBalckTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				suggest = suggestEt.getText().toString();
				suggestEmail = suggestEmailEt.getText().toString();
				
				// An empty suggestion stops here. The email is checked only when one is given, so
				// a blank email still submits.
				if(TextUtil.stringIsNull(suggest)){
					showShortToastMessage("请输入您的宝贵意见");
				}else{
					if(TextUtil.stringIsNotNull(suggestEmail)){
						String emailMsg = ValidUtil.validEmail(suggestEmail);
						// validEmail signals a valid address with an empty string; any other text
						// is the error shown to the user.
						if(!"".equals(emailMsg)){
							showShortToastMessage(emailMsg);
						}else{
							loadData(suggest, suggestEmail);
						}
					}else{
						loadData(suggest, suggestEmail);
					}
					
				}
			}
		});
		
	}
	
	public void loadData(final String content, final String mail) {
		MyAsyncTask<Void, Void, RootVo> myAsyncTask = new MyAsyncTask<Void, Void, RootVo>(
				SetSuggestActivity.this, "loading...", true, true) {
			@Override
			public RootVo before(Void... params) throws Exception {
				// The version name is read from this activity when the request is built, not when
				// the button is tapped.
				return RemoteImpl.getInstance().feekback(VersionUitls.getVersionName(SetSuggestActivity.this), content, mail);

			}

			@Override
			public void after(RootVo result) {
				// Only rescode "0000" counts as success. A null result or any other code leaves
				// the screen open with no message, so the user can submit again.
				if (result != null && result.getRescode().equals("0000")) {
					showShortToastMessage("提交成功！");
					finish();
				}
			}

			@Override
			public void exception() {
				
			}

		};
		myAsyncTask.execute();
	}


	
	
}
