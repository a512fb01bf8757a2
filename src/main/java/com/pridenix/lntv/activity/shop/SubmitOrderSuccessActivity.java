/*
 * Shows the success screen after an order, with buttons to go back to the product, view the order
 * list or share the purchase. onCreate reads the goods name, id, image and host from a bundle
 * stored under ORDERDETAIL, and the click handler uses those fields afterwards. Both navigation
 * actions start the next screen and finish this one.
 */
package com.pridenix.lntv.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.ShareAbstractActivity;

/***
 * 
 * 显示下单成功界面
 */
public class SubmitOrderSuccessActivity extends ShareAbstractActivity implements
		View.OnClickListener {
	
	/**
	 *订单信息
	 */
	public static final String ORDERDETAIL = "ORDERDETAIL";
	
	
	/**分享标题*/
	private String goods_name;
	
	private String goods_id;
	
	/**分享图片*/
	private String goodsImg;
	
	private String host;
	
	/**下单成功标签*/
	private TextView message;
	
	/**查看订单按钮*/
	private Button findOrder;
	
	/**分享按钮*/
	private Button share;
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		templateTextView.setText("支付成功");
		
		templateButtonRight.setVisibility(View.INVISIBLE);
		
		templateButtonLeft.setOnClickListener(this);

		setContentView(R.layout.order_success);
		
		initView();
		
		// Without the bundle the fields stay null, so going back opens the details screen with a
		// null SHOPID and the share text contains "null".
		Bundle bundle =getIntent().getBundleExtra(ORDERDETAIL);
		if(bundle!=null){
			goods_name=bundle.getString("goods_name");
			goods_id=bundle.getString("goods_id");
			goodsImg=bundle.getString("goodsImg");
			host=bundle.getString("host");
		}
		initData();
	}
	
	
	private void initView() {
		message= (TextView) findViewById(R.id.tv);
		findOrder=(Button) findViewById(R.id.findorder);
		share=(Button) findViewById(R.id.share);
		findOrder.setOnClickListener(this);
		share.setOnClickListener(this);
	}

	private void initData() {
		message.setText("您的购买记录可在我的商城中查看");
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.template_back:
			// The back button is wired in onCreate, so going back reopens the product's details
			// instead of returning down the stack.
			Intent in = new Intent(SubmitOrderSuccessActivity.this,ShopDetailsActivity.class);
			in.putExtra("SHOPID", goods_id);
			startActivity(in);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
			break;
		case R.id.findorder:
			//查看订单
			Intent intent =new Intent(SubmitOrderSuccessActivity.this,MyIndentListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
			break;
		case R.id.share:
			// The share text combines the goods name with FlyApplication.SHAREPATH, and the goods
			// image is passed along to setShare.
			setShare("我在微约中购买了"+goods_name+"商品，太划算了!!!来自【微约】，有意思的真心约会平台  "+FlyApplication.SHAREPATH, goodsImg, "");
		default:
			break;
		}
		
	}

}
