/*
 * Fetches a program's rules by id from the remote service and shows them in a WebView. onCreate
 * sets the title, reads programId from the intent and starts the load. When the response has
 * rescode "0000" and a non-null getHtml(), that value is passed to loadUrl, so it is used as a URL
 * rather than inline markup. Any other response leaves the WebView empty without a message.
 */
package com.pridenix.lntv.activity.square;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.beans.ProgramRuleVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;

public class ProgramRuleActivity extends AbstractActivity {
	private WebView webView;
	private String programId;
	private MyAsyncTask<Void, Void, ProgramRuleVo> myAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText(getResources().getString(R.string.event_rule));
		templateRightTextView.setVisibility(View.GONE);
		setContentView(R.layout.activity_program_rule);
		webView = (WebView) findViewById(R.id.program_rule);
		programId = getIntent().getExtras().getString("programId");
		loadData();
	}
	private void loadData() {
		myAsyncTask = new MyAsyncTask<Void, Void, ProgramRuleVo>(
				ProgramRuleActivity.this, "loading...", true, true) {
			
			@Override
			public ProgramRuleVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getProgramRule(programId);
			}
			
			@Override
			public void after(ProgramRuleVo result) {
				if (result == null) {
					return;
				}
				// Non-"0000" codes are dropped silently, unlike the details screen, which shows a
				// toast.
				if(!result.getRescode().equals("0000")){
					return;
				}
				if(result.getHtml()!=null){
					loadWeb(result.getHtml());
				}
				
			}
			
			@Override
			public void exception() {

			}
		};
		myAsyncTask.execute();
	}
	/**
	 * Settings are applied just before each load; any exception here is printed and the page
	 * simply stays blank.
	 */
	private void loadWeb(String url) {
		try {
			WebSettings ws = webView.getSettings();
			ws.setDefaultTextEncodingName("GBK");// 设置文本的编码类型
			ws.setBlockNetworkImage(false);// 不阻止加载网络图片
			ws.setBlockNetworkLoads(false);// 不阻止加载网络资源
			ws.setPluginState(WebSettings.PluginState.ON);
			// LOAD_NO_CACHE fetches the rules page from the network every time.
			ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
			ws.setJavaScriptEnabled(true);// 允许运行js
			webView.requestFocus();
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);
			webView.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing the task stops a late result from calling loadWeb on a destroyed activity.
		closeAsynctask(myAsyncTask);
	}
}
