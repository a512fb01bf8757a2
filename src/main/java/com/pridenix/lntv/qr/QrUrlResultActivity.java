/*
 * Opens a scanned address, passed in the captureResult extra, in an embedded WebView, with a popup
 * menu from the title bar offering refresh, copy address, open in an external browser and share.
 * init clears session cookies, cache and history and builds the popup. onCreate then configures
 * the WebView, loads the address and installs clients that send tel: and mailto: links to other
 * apps, hand downloads to a viewer and put page titles in the title bar. The menu actions use the
 * original extra, not the page currently shown. Back steps through WebView history before closing
 * the screen.
 */
package com.pridenix.lntv.qr;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.ShareAbstractActivity;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.TextUtil;

public class QrUrlResultActivity extends ShareAbstractActivity implements View.OnClickListener {

	private WebView webView;
	private PopupWindow popWindow;
	private View popView;
	
	private RelativeLayout qrchooserel;
	private TextView refresh;
	private TextView copyUrl;
	private TextView openInBrowser;
	private TextView shareCode;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_url_result);
		templateTextView.setText("");
		// Page titles can be long, so the title stays on one line of at most 10 ems, cut with an
		// ellipsis at the end.
		templateTextView.setSingleLine(true);
		templateTextView.setMaxEms(10);
		templateTextView.setEllipsize(TextUtils.TruncateAt.END);
		templateButtonRight.setVisibility(View.GONE);
		
		templateIsBalckTextView.setVisibility(View.VISIBLE);
		templateIsBalckTextView.setBackgroundResource(R.drawable.icon_more_unselected);
		
		// init must come before the settings block, because it assigns webView.
		init();
		
		try {
			WebSettings ws = webView.getSettings();
			ws.setDefaultTextEncodingName("utf-8");
			ws.setBlockNetworkImage(false); 
			ws.setBlockNetworkLoads(false);
			ws.setPluginState(WebSettings.PluginState.ON);
			// Pages cannot open file URLs from the device.
			ws.setAllowFileAccess(false);
			ws.setJavaScriptEnabled(true);
			
			webView.requestFocus();
			
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);
			
			webView.loadUrl(getIntent().getStringExtra("captureResult"));
			
			// Downloads are not saved here; the URL goes to an ACTION_VIEW activity with a
			// text/html type and the browsable category.
			webView.setDownloadListener(new DownloadListener() {

				public void onDownloadStart(final String url, final String userAgent,
						final String contentDisposition, final String mimeType,
						final long contentLength) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setDataAndType(uri, "text/html");
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					startActivity(intent);
				}
			});
			
			webView.setWebViewClient(new WebViewClient(){
				
				// Returning true stops the WebView's own navigation, so the else branch loads
				// ordinary links into this same view to keep them in the app.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					
					try{
						// An indexOf of 0 is a prefix test on the scheme.
						if (url.indexOf("tel:") == 0) { 
				    		Intent call_intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url)); 
				    		call_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				    		if(call_intent!=null)startActivity(call_intent);
				    	} else if(url.indexOf("mailto:") == 0){
				    		Intent intent=new Intent(); 
				    		intent.setAction(Intent.ACTION_SENDTO); 
				    		intent.setData(Uri.parse(url)); 
				    		startActivity(intent); 
				    	}else{
				    		view.loadUrl(url);
				    	}
					}catch(Exception e){
						e.printStackTrace();
					}
			    	// Failures such as having no app for a dial or mail intent are caught and
			    	// printed, and the URL is still reported as handled.
			    	return true; 
			    } 
			});
			
			webView.setWebChromeClient(new WebChromeClient() {

				@Override
				public void onReceivedTitle(WebView view, String title) {
					
					super.onReceivedTitle(view, title);
					
					// The title bar follows each page title as it arrives, replacing the empty
					// text set in onCreate.
					templateTextView.setText(title);
				
				}
				
			});
			
			
		} catch (Exception e) {
			// A failure here leaves the WebView partly configured and logs the requested address.
			e.printStackTrace();
			LogUtil.i("======url=======" + getIntent().getStringExtra("captureResult"));
		}
	}
	@SuppressLint("InlinedApi")
	private void init(){
		showShortToastMessage("正在加载页面信息，请稍后...");
		webView = (WebView) findViewById(R.id.qr_result_web);
		
		// CookieSyncManager must be created before getInstance is called; removing session cookies
		// means each visit starts without an earlier session.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
		
		// Passing true also deletes cached files on disk, not just memory.
		webView.clearCache(true);
		webView.clearHistory();
		
		popView = LayoutInflater.from(this).inflate(R.layout.qr_choose_dialog, null);
		
		qrchooserel = (RelativeLayout)popView.findViewById(R.id.qrchooserel);
		refresh = (TextView) popView.findViewById(R.id.refresh);
		copyUrl = (TextView) popView.findViewById(R.id.copy_url);
		openInBrowser = (TextView) popView.findViewById(R.id.open_browser);
		shareCode = (TextView) popView.findViewById(R.id.share_url);
		// The popup covers the whole screen with a transparent background, and tapping qrchooserel
		// dismisses it.
		popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transparent)); 
		// A background drawable lets outside touches and back presses dismiss the popup on older
		// platform versions.
		popWindow.setBackgroundDrawable(dw);
		popWindow.setOutsideTouchable(true);
		popWindow.setFocusable(true);
		
		templateIsBalckTextView.setOnClickListener(this);
		refresh.setOnClickListener(this);
		copyUrl.setOnClickListener(this);
		openInBrowser.setOnClickListener(this);
		shareCode.setOnClickListener(this);
		qrchooserel.setOnClickListener(this);
		
	}

	public void onClick(View v) {
		
		switch (v.getId()) {
		// Tries the stock browser by explicit component first; if it is missing, clearing the
		// component lets the system pick any app that views the URI.
		case R.id.open_browser:
			
			Uri uri = Uri.parse(getIntent().getStringExtra("captureResult"));
			
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				intent.setComponent(null);
				startActivity(intent);
			}
			popWindow.dismiss();
			
			break;
		case R.id.refresh:
			
			// Reloads the scanned address, not the page the user may have navigated to.
			webView.loadUrl(getIntent().getStringExtra("captureResult"));
			popWindow.dismiss();
			
			break;
		case R.id.copy_url:
			
			try {
				TextUtil.copy(getIntent().getStringExtra("captureResult"), getApplicationContext());
				showShortToastMessage("复制网址成功");
				popWindow.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		case R.id.share_url:
			
			
			setShare(getResources().getString(R.string.sao_share_content), "", "");
			popWindow.dismiss();
			
			break;
		case R.id.is_balck:
			
			// Drops the menu below the title bar; the menu's own items close it again.
			popWindow.showAsDropDown(titleRelativeLayout);
			
			break;
		case R.id.qrchooserel:
			popWindow.dismiss();
			break;

		default:
			break;
		}
		
		
	}
	
	

	/**
	 * Back steps through WebView history first, and finishes only when there is none; other keys
	 * go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 只有在WebView有上一个页面的浏览历史（即WebView可以后退）的前提下
		// 回到上一个页面
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		/*
		 * 如果WebVIew中已经没有上一个页面的记录了，那么这里的逻辑就是退出该WebView所在的Activity
		 * （如果程序中WebView只有一个页面的记录，而按返回键会退出整个程序即Activity，这个逻辑是可取的）
		 */
		return false;
	}

}
