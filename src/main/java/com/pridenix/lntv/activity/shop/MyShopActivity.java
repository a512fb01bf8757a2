/*
 * Shows the shopping account page. After the layout is inflated, the views are looked up and this
 * activity becomes their click listener. Each time the page resumes, the nickname and points are
 * reread from static fields on FlyApplication. Clicking one of three rows opens the address list,
 * order list or favourites screen with a left-slide animation, and the close button hides the
 * advert strip.
 */
package com.pridenix.lntv.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;

/**我的商城
 */
public class MyShopActivity extends AbstractActivity implements View.OnClickListener{

	private TextView tvNick;                   //昵称
	private TextView tvScore;                  //积分
	private RelativeLayout rlAddressMsg;       //地址信息布局
	private RelativeLayout rlMyIndent;         //我的订单布局
	private RelativeLayout rlCollection;       //我的收藏
	private LinearLayout advertView;           //商城广告
	private ImageButton btnCloseAdv;           //关闭广告

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar fields come from AbstractActivity: this page's title is set and its
		// right-hand button removed before setContentView runs.
		templateTextView.setText("我的商城");
		templateButtonRight.setVisibility(View.GONE);
		setContentView(R.layout.mystore);
		initView();
	}
	
	private void initView(){
		
		tvNick           =  (TextView)findViewById(R.id.nick);
		tvScore          =  (TextView)findViewById(R.id.score);
		rlAddressMsg     =  (RelativeLayout)findViewById(R.id.layout_addressmsg);
		rlMyIndent       =  (RelativeLayout)findViewById(R.id.layout_myindent);
		rlCollection     =  (RelativeLayout)findViewById(R.id.layout_collection);
		advertView       =  (LinearLayout)findViewById(R.id.advertview);
		btnCloseAdv      =  (ImageButton)findViewById(R.id.adrert_ibtn);
		btnCloseAdv.setOnClickListener(this);
		rlAddressMsg.setOnClickListener(this);
		rlMyIndent.setOnClickListener(this);
		rlCollection.setOnClickListener(this);
	}
	
	/**
	 * Reads the static values at call time, so points changed elsewhere appear on the next resume,
	 * for example when OrderManager adds back points for a cancelled order. A score of 120 is
	 * shown as 120积分.
	 */
	private void initData(){
		tvNick.setText(String.valueOf(FlyApplication.USER_NAME));
		tvScore.setText(String.format("%s积分",String.valueOf(FlyApplication.SCORE)));		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreate keeps the header current after returning from
		// the order, address or favourites screens.
		initData();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.adrert_ibtn:      //关闭广告
			// The advert is hidden only while it is visible, and nothing in this activity shows it
			// again.
			if(advertView.isShown()){
				advertView.setVisibility(View.GONE);
			}
			break;
		case R.id.layout_addressmsg:  //地址信息
			Intent intent=new Intent(MyShopActivity.this, AddressListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.layout_myindent:    //我的订单
			Intent intent2=new Intent(MyShopActivity.this,MyIndentListActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.layout_collection:   //我的收藏
			Intent intent3=new Intent(MyShopActivity.this, MyCollectActivity.class);
			startActivity(intent3);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}
	
}
