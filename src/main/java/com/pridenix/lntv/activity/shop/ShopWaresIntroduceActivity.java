/*
 * Shows one shop item's details in two tabs driven by a radio group. The left panel renders the
 * item's HTML details, taken from the serialized item in the launching intent, in a WebView. The
 * right panel stays empty until first selected; then it fetches the item's images and text through
 * RemoteImpl and appends them. The boolean flag makes that fetch happen only once, and the image
 * size, placeholder bitmap and FinalBitmap loader prepared in onCreate are shared by every image
 * the fetch adds.
 */
package com.pridenix.lntv.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.beans.ShopWareCsVo;
import com.pridenix.lntv.beans.ShopWareDetailsVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.PxAndDip;
import com.pridenix.lntv.util.constants.Constants;

import net.tsz.afinal.FinalBitmap;

public class ShopWaresIntroduceActivity extends AbstractActivity {
	private boolean flag = true;
	private RadioButton shopDetailRbLeft;
	private RadioButton shopDetailRbRight;
	private LinearLayout shopDetailLlLeft;
	private LinearLayout shopDetailLlRight;
	private ShopWareDetailsVo shopWareDetailsVo;
	private RadioGroup shop_ware_rg;
	/**
	 * Null until the right tab is first opened; kept so onDestroy can pass it to closeAsynctask.
	 */
	private ItktOtherAsyncTask<Void, Void, ShopWareCsVo> itktOtherAsyncTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText("商品详情");
		templateButtonRight.setVisibility(View.GONE);
		int screenW = FlyApplication.WIDTHPIXELS;
		int width1 = screenW - PxAndDip.dip2px(this, 20);
		setContentView(R.layout.activity_shop_waresintroduce_view);
		// Image box is screen width minus 20dip, in a 4:3 ratio; e.g. with 1080px width and 20dip
		// giving 60px, images are 1020x765.
		layoutParams = new RelativeLayout.LayoutParams(width1, width1 * 3 / 4);
		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shop34_def);
		create = FinalBitmap.create(ShopWaresIntroduceActivity.this);
		
		init();
		// The listener must be in place before the tab is checked below.
		showListener();
		Intent intent = getIntent();
		int lookmoreflag = intent.getIntExtra("lookmoreflag", 0);
		shopWareDetailsVo  = (ShopWareDetailsVo) intent.getSerializableExtra("shopware_js");
		WebView webView = new WebView(getApplicationContext());
		// With no details the WebView is still added, just empty.
		if (shopWareDetailsVo.getDetails() != null) {
			webView.loadDataWithBaseURL("about:blank", shopWareDetailsVo.getDetails(), "text/html", "utf-8", null);
		}
		shopDetailLlLeft.addView(webView);
		
		if (lookmoreflag == 0) { // 普通进入
			shopDetailRbLeft.setChecked(true);
			visibleLeft();
		} else {
			// Checking the right button fires the group listener, which shows the right panel and
			// starts the first load.
			shopDetailRbRight.setChecked(true); // 点击更多进入
		}
	}

	/***
	 * 商品详情网络请求
	 */
	private void loadCSMore() {
		// Cleared before the request starts, so later switches back to the right tab do not fetch
		// again.
		flag = false;
		itktOtherAsyncTask = new ItktOtherAsyncTask<Void,Void,ShopWareCsVo>(true){
			@Override
			public ShopWareCsVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getShopWareCsVo(shopWareDetailsVo.getShop_id());
			}
			@Override
			public void after(ShopWareCsVo result) {
				// Views are only added when the response code is "0"; any other code leaves the
				// right panel empty.
				if (result.getCode().equals("0")) {
					for (int i = 0; i < result.getImages().size(); i++) {
						ImageView imageView = new ImageView(ShopWaresIntroduceActivity.this);
						imageView.setLayoutParams(layoutParams);
						imageView.setPadding(20, 20, 20, 0);
						// The same default bitmap serves as both the loading and the failure
						// image.
						create.display(imageView, Constants.shopImageUrl + result.getImages().get(i).getUrl(),
								bitmap, bitmap);
						shopDetailLlRight.addView(imageView);
					}
					// The text view is added after all images, so it appears below them.
					TextView textView = new TextView(ShopWaresIntroduceActivity.this);
					if (result.getDetails() != null) {
						textView.setText(Html.fromHtml(result.getDetails()));
					}
					textView.setPadding(20, 0, 20,  0);
					shopDetailLlRight.addView(textView);
				}
			}
			@Override
			public void exception() {
			}
		};
		itktOtherAsyncTask.execute();
	}

	/***
	 * 初始化
	 */
	public void init() {
		shopDetailRbLeft = (RadioButton) findViewById(R.id.shop_detail_rb_left);
		shopDetailRbRight = (RadioButton) findViewById(R.id.shop_detail_rb_right);
		shopDetailLlLeft = (LinearLayout) findViewById(R.id.shop_detail_ll_left);
		shopDetailLlRight = (LinearLayout) findViewById(R.id.shop_detail_ll_right);
		shop_ware_rg = (RadioGroup) findViewById(R.id.shop_ware_rg);
	}

	/***
	 * 点击监听
	 */
	public void showListener() {
		shop_ware_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.shop_detail_rb_left) {
					shopDetailRbLeft
							.setTextColor(getResources().getColor(R.color.white));
					shopDetailRbRight
							.setTextColor(getResources().getColor(R.color.store_blue));
					visibleLeft();
				} else {
					shopDetailRbLeft
							.setTextColor(getResources().getColor(R.color.store_blue));
					shopDetailRbRight
							.setTextColor(getResources().getColor(R.color.white));
					visibleRight();
					// Only the first selection of the right tab loads content; flag is false
					// afterwards.
					if (flag) {
						loadCSMore();
					}
				}
			}
		});
	}

	/***
	 * 操作可见右侧，不可见左侧
	 */
	private void visibleRight() {
		shopDetailLlRight.setVisibility(View.VISIBLE);
		shopDetailLlLeft.setVisibility(View.GONE);
		// Width fills the parent and height wraps the added images and text.
		shopDetailLlRight.setLayoutParams(new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	}

	/***
	 * 操作可见左侧，不可见右侧
	 */
	private void visibleLeft() {
		shopDetailLlLeft.setVisibility(View.VISIBLE);
		shopDetailLlRight.setVisibility(View.GONE);
	}

	private Bitmap bitmap;
	private FinalBitmap create;

	private RelativeLayout.LayoutParams layoutParams;
	/***
	 * 生命周期
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeAsynctask(itktOtherAsyncTask);
	}
}
