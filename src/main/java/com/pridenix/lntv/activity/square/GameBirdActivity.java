/*
 * Hosts a web game in a WebView with JavaScript on and caching off, for the user in
 * FlyApplication.USER_ID. loadWeb applies the settings, starts the load and installs a
 * WebViewClient that closes the screen on in-page navigation and, on a marked page address,
 * prepares a share through setShare from ShareAbstractActivity. onDestroy wipes the WebView cache
 * folders and databases so the next launch fetches everything again.
 */
package com.pridenix.lntv.activity.square;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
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
 * 小鸟快飞游戏页面
 *
 */
public class GameBirdActivity extends ShareAbstractActivity {

    private WebView webView;    // 游戏容器

    /**
     * 加载小鸟快飞游戏
     */
    private String url = Constants.NORMAL_URL + "/game/initBird?userId="
            + FlyApplication.USER_ID;

    /**
     * url is built when the activity instance is created, so it carries whatever USER_ID held at
     * that moment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so it runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bird);
        initView();
        loadWeb(url);
    }

    private void initView() {
        templateButtonRight.setVisibility(View.GONE);
        templateTextView.setText("小鸟快飞");
        webView = (WebView) findViewById(R.id.flying_bird_web);
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void loadWeb(String url) {
        // Any exception while configuring or loading is only printed, leaving the screen open with
        // whatever the WebView shows.
        try {
            LogUtil.i("加载游戏的url====="+url);
            WebSettings ws = webView.getSettings();
            ws.setDefaultTextEncodingName("utf-8");
            // 是否阻止网络图像
            ws.setBlockNetworkImage(false);
            // 当前WebView是否不从网络获取资源，设置为false才能加载网络资源
            ws.setBlockNetworkLoads(false);
            ws.setPluginState(WebSettings.PluginState.ON);
            // 不使用缓存，每次都重新加载URL
            ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
            ws.setJavaScriptEnabled(true);
            webView.requestFocus();
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
            webView.getSettings().setSupportZoom(true);// 支持缩放
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {
                // Every navigation the page starts closes the activity. Returning true for the
                // marker host keeps the WebView from loading it; any other address returns false
                // and is handed to the WebView while the activity finishes.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtil.i("------game  url-----------"+url);
                    if (TextUtil.stringIsNotNull(url) && url.contains("http://lewan.cn/")) {
                        finish();
                        return true;
                    } else {
                        finish();
                        return false;
                    }
                }

                //页面加载完成回调
                public void onPageFinished(WebView view, String url) {
                    webView.getSettings().setBlockNetworkImage(false);

                    LogUtil.i(url + "========================");
                    String[] urlArray;
                    // An empty or null finished address closes the screen. For share pages both
                    // "##" and "fengxiang" must appear; the text after the first "##" is split at
                    // "=" and then at "&". Example: fragment "n=5&x=1" gives ["n","5&x","1"], then
                    // ["5","x"], so goldString is "5" and setShare is called with the fixed share
                    // text.
                    if(TextUtil.stringIsNotNull(url)){
                        if(url.contains("##")){
                            urlArray = url.split("##");
                            if(url.contains("fengxiang")){
                                if(urlArray.length>1){
                                    LogUtil.i(urlArray[1]+"=============urlArray.length===========");
                                    String[] goldFirstArray = urlArray[1].split("=");
                                    String[] goldArray = goldFirstArray.length > 1 ? goldFirstArray[1].split("&") : new String[0];
                                    if(goldArray.length>0){
                                        String goldString = goldArray[0];
										setShare(getResources().getString(
												R.string.data_share_content), "",
												"");
                                    }
                                }
                            }
                        }
                    }else{
                        finish();
                    }
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the direct entries of each cache folder and then the folder itself, then two WebView
     * cache databases by name through the given Context. File.delete on a folder only succeeds
     * once it is empty.
     */
    private void clearWebCache(Context context) {
        File appCacheDir = new File(getFilesDir().getAbsolutePath()
                + "/webcache");
        LogUtil.e("AppContext", "appCacheDir path="
                + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
                + "/webviewCache");
        LogUtil.e("AppContext", "webviewCacheDir path="
                + webviewCacheDir.getAbsolutePath());

        // 删除webview 缓存目录
        if (appCacheDir != null && appCacheDir.exists() && appCacheDir.isDirectory()) {
            for (File item : appCacheDir.listFiles()) {
                item.delete();
            }
            appCacheDir.delete();
        }
        // 删除webview 缓存目录
        if (webviewCacheDir != null && webviewCacheDir.exists() && webviewCacheDir.isDirectory()) {
            for (File item : webviewCacheDir.listFiles()) {
                item.delete();
            }
            webviewCacheDir.delete();
        }
        // 删除webview 缓存数据库
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    @Override
    protected void onDestroy() {
        // The cache is wiped after super.onDestroy, each time this screen closes.
        super.onDestroy();
        // 清空游戏的缓存
        clearWebCache(this);
    }
}
