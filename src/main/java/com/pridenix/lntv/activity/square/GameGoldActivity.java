/*
 * Shows the gold-catching H5 game for the current user in a WebView and closes the activity on
 * link navigation. When a loaded page's URL carries a "##" share marker, a share is opened. Web
 * cache folders and databases are wiped in onDestroy.
 */
package com.pridenix.lntv.activity.square;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.ShareAbstractActivity;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.constants.Constants;

import java.io.File;

/**
 * 接金币界面
 */
public class GameGoldActivity extends ShareAbstractActivity {

	private WebView webView;//加载网页H5
	
	/**
	 * Built once when the activity is created, so it captures FlyApplication.USER_ID at that
	 * moment.
	 */
	private String  url = Constants.NORMAL_URL + "/game/initGold?userId="+FlyApplication.USER_ID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since window features cannot be requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bird);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		templateTextView.setText("接金币");
		templateButtonRight.setVisibility(View.GONE);
		webView = (WebView) findViewById(R.id.flying_bird_web);//加载网页H5
		
		
		//加载网页
		loadWeb(url);
		
		
		
	}
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void loadWeb(String url) {
		try {
			
			WebSettings ws = webView.getSettings();
			// 设置字符编码
			ws.setDefaultTextEncodingName("utf-8");
			ws.setBlockNetworkImage(false);
			ws.setBlockNetworkLoads(false);
			ws.setPluginState(PluginState.ON);
			// With LOAD_NO_CACHE the page is always fetched from the network and never served from
			// the WebView cache.
			ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.requestFocus();
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);
			
			webView.loadUrl(url);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					LogUtil.i("------game  url-----------" + url);
					// Both branches close the activity. Returning true for the fixed host means
					// the WebView does not load that URL; false lets it load.
					if (TextUtil.stringIsNotNull(url) && url.contains("http://lewan.cn/")) {
						finish();
						return true;
					} else {
						finish();
						return false;
					}
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					webView.getSettings().setBlockNetworkImage(false);
					LogUtil.i(url + "========================");
					if (TextUtil.stringIsNotNull(url)) {
						// The "##" suffix carries data back from the page. For example,
						// "...fengxiang##gold=5&k" gives urlArray[1] "gold=5&k", then "5&k", then
						// goldArray ["5","k"], so the share is opened.
						if (url.contains("##")) {

							String[] urlArray = url.split("##");

							if (url.contains("fengxiang")) {
								if (urlArray.length > 1) {
									LogUtil.i(urlArray[1] + "=============urlArray.length===========");

									String[] goldFirstArray = urlArray[1].split("=");
									String[] goldArray = goldFirstArray.length > 1 ? goldFirstArray[1].split("&") : new String[0];
									if (goldArray.length > 0) {
										String gold = goldArray[0];
										setShare(getResources().getString(R.string.data_share_content),"", "");
									}
									
								}
							}

						}
					} else {
						// A null or empty finished URL closes the activity.
						finish();
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 清空webView cache缓存
	 * @param context
	 */
	private void clearWebCache(Context context){
		// Only direct children of each folder are deleted. File.delete removes a directory only
		// when it is empty, so the folder survives if it has subfolders.
		File appCacheDir = new File(getFilesDir().getAbsolutePath()+"/webcache");
		LogUtil.e("AppContext", "appCacheDir path="+appCacheDir.getAbsolutePath());

		File webviewCacheDir = new File(  getCacheDir().getAbsolutePath()+"/webviewCache");
		LogUtil.e("AppContext", "webviewCacheDir path="+webviewCacheDir.getAbsolutePath());

		//删除webview 缓存 缓存目录
		if(appCacheDir !=null && appCacheDir.exists() && appCacheDir.isDirectory()){
			for(File file : appCacheDir.listFiles()) {
				file.delete();
			}
			appCacheDir.delete();
		}
		//删除webview 缓存目录
		if(webviewCacheDir!=null&&webviewCacheDir.exists()&&webviewCacheDir.isDirectory()){
			for(File file : webviewCacheDir.listFiles()) {
				file.delete();
			}
			webviewCacheDir.delete();
		}
		//WebView 缓存文件
		context.deleteDatabase("webview.db");
		context.deleteDatabase("webviewCache.db");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after the base teardown, so cache files are removed each time this screen is
		// destroyed.
		clearWebCache(this);
	}
	
	
}
