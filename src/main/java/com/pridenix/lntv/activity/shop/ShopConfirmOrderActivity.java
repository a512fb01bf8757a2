/*
 * Shows a stored shop order for confirmation and pays for it, either through the Alipay SDK or
 * directly through the server. onCreate binds the views, then a background task loads the order
 * details by the order number passed in the intent and fills in the address, item price, freight
 * and a total that mixes cash and points. The pay button sends the order number and pay type to
 * the server; for Alipay the returned order string goes to PayTask on a worker thread, and the
 * outcome comes back through mHandler. Both the direct path and a successful Alipay result open
 * SubmitOrderSuccessActivity with the goods fields that the details task saved.
 */
package com.pridenix.lntv.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.beans.IndentDetailListVo;
import com.pridenix.lntv.beans.IndentDetailVo;
import com.pridenix.lntv.beans.ParforSuccessVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.Result;
import com.pridenix.lntv.util.SignUtils;
import com.pridenix.lntv.util.TextUtil;

public class ShopConfirmOrderActivity extends AbstractActivity implements
		View.OnClickListener {

	private CheckBox cbZhifubao;
	private TextView tvName, tvPhone, tvAddress, tvGoodsName, tvPrice, tvBuyNum,
			tvFreight, tvTotalPrice, tvNoAddress;
	private RelativeLayout addresLayout;
	private Button btnShopPayfor;
	private LinearLayout paymethod;
	private MyAsyncTask<Void, Void, IndentDetailListVo> myAsyncTask;
	private String orderNum, goodsName, goodsId, goodsImg, host;
	private ScrollView confirmOrderLayout;
	private MyAsyncTask<Void, Void, ParforSuccessVo> payforTask;
	/**
	 * Sent to the server as the payment method; it keeps its starting value of 2 unless the
	 * payment section is visible and the Alipay box is checked, which sets it to 1.
	 */
	private int payType = 2;// 1为支付宝

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_confirm_order);
		templateTextView.setText("确认订单");
		templateButtonRight.setVisibility(View.GONE);
		// Views must be bound before the details task starts, because its after() callback writes
		// straight into them.
		initView();
		initData();

	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Without an order number there is nothing to load, so the screen closes at once.
		orderNum = (String) bundle.get("orderNum");
		if (orderNum == null) {
			finish();
		} else {
			myAsyncTask = new MyAsyncTask<Void, Void, IndentDetailListVo>(this,
					true) {

				@Override
				public void exception() {
				}

				@Override
				public IndentDetailListVo before(Void... params)
						throws Exception {
					return RemoteImpl.getInstance().getIndentDetail(orderNum,
							"2");
				}

				@Override
				public void after(IndentDetailListVo result) {
					// Only a "0" code fills the screen; any other code leaves the address and
					// order layouts in whatever visibility the layout file gives them.
					if ("0".equals(result.getCode())) {
						tvNoAddress.setVisibility(View.GONE);
						addresLayout.setVisibility(View.VISIBLE);
						confirmOrderLayout.setVisibility(View.VISIBLE);
						IndentDetailVo detailVo = result.getInfo();
						// The order number is replaced by the server's value, and that value is
						// the one later sent with the payment request.
						orderNum = detailVo.getOrder_num();
						goodsName = detailVo.getGoods_name();
						goodsId = detailVo.getGoods_id();
						goodsImg = detailVo.getImg_url();
						tvName.setText(detailVo.getConnect_name());
						tvPhone.setText(detailVo.getConnect());
						tvAddress.setText(detailVo.getAddress());
						tvGoodsName.setText(detailVo.getGoods_name());
						tvBuyNum.setText(String.format("x%s",
								detailVo.getGoods_nums()));
						tvFreight.setText(String.format("%s元",
								detailVo.getFreight()));

						// Unit price label: cash only when points are zero or null but cash is
						// not, points only in the opposite case, and otherwise both, which
						// includes the case where both are zero.
						if (TextUtil.isZeroOrNull(detailVo.getSpending())
								&& !TextUtil.isZeroOrNull(detailVo.getCash_spend())) {
							tvPrice.setText(String.format("现金%s元",
									detailVo.getCash_spend()));
						} else if (TextUtil.isZeroOrNull(detailVo.getCash_spend()) && !TextUtil.isZeroOrNull(detailVo.getSpending())) {
							tvPrice.setText(String.format("%s积分",
									detailVo.getSpending()));
						}else {
							tvPrice.setText(String.format("现金%s元+%s积分",
									detailVo.getCash_spend(), detailVo.getSpending()));
						}
						
						// Freight is always treated as cash, so a points-only total requires zero
						// freight; for example cash total "12.5" with freight "6" and no points
						// gives "现金18.50元".
						if (TextUtil.isZeroOrNull(detailVo.getSpending_total()) && !TextUtil.isZeroOrNull(detailVo.getCash_pay_total())) {
							double totalprice = Double.parseDouble(detailVo.getCash_pay_total());
							if (!TextUtil.isZeroOrNull(detailVo.getFreight())) {
								totalprice += Double.parseDouble(detailVo.getFreight());
							}
							tvTotalPrice.setText(String.format("现金%.2f元", totalprice));
						} else if(TextUtil.isZeroOrNull(detailVo.getCash_pay_total()) && !TextUtil.isZeroOrNull(detailVo.getSpending_total()) && 
								TextUtil.isZeroOrNull(detailVo.getFreight())){
							tvTotalPrice.setText(String.format("%s积分", detailVo.getSpending_total()));
						}else {
							double totalprice = TextUtil.isZeroOrNull(detailVo.getCash_pay_total()) ? 0 : Double.parseDouble(detailVo.getCash_pay_total());
							if (!TextUtil.isZeroOrNull(detailVo.getFreight())) {
								totalprice += Double.parseDouble(detailVo.getFreight());
							}
							tvTotalPrice.setText(String.format("现金%.2f元+%s积分",
									totalprice, detailVo.getSpending_total()));
						}

						// Uses the same test as the points-only total above: with nothing to pay
						// in cash the payment choice is hidden, and payfor() then skips the Alipay
						// check.
						if (TextUtil.isZeroOrNull(detailVo.getCash_pay_total()) && !TextUtil.isZeroOrNull(detailVo.getSpending_total()) && 
								TextUtil.isZeroOrNull(detailVo.getFreight())) {
							paymethod.setVisibility(View.GONE);
						}else {
							paymethod.setVisibility(View.VISIBLE);
						}
					}
				}
			};
			myAsyncTask.execute();
		}
	}

	private void initView() {
		tvName = (TextView) findViewById(R.id.submit_tv_address_name);
		tvPhone = (TextView) findViewById(R.id.submit_tv_address_phone);
		tvAddress = (TextView) findViewById(R.id.submit_tv_address);

		tvGoodsName = (TextView) findViewById(R.id.goods_name);
		tvPrice = (TextView) findViewById(R.id.price);
		tvBuyNum = (TextView) findViewById(R.id.buynum);
		tvFreight = (TextView) findViewById(R.id.freight);
		tvTotalPrice = (TextView) findViewById(R.id.totalprice);

		tvNoAddress = (TextView) findViewById(R.id.text14);
		paymethod = (LinearLayout) findViewById(R.id.paymethod);
		cbZhifubao = (CheckBox) findViewById(R.id.surezhifubao);
		confirmOrderLayout = (ScrollView) findViewById(R.id.confirmorderlayout);
		addresLayout = (RelativeLayout) findViewById(R.id.rela_address);

		btnShopPayfor = (Button) findViewById(R.id.shop_payfor);
		btnShopPayfor.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.shop_payfor:
			payfor();
			break;
		}
	}

	private void payfor() {
		// When the payment section is visible the user must tick Alipay before any request is
		// sent; when it is hidden the request goes out with the current payType.
		if (paymethod.getVisibility()==View.VISIBLE) {
			if (cbZhifubao.isChecked()) {
				payType = 1;
			}else{
				showShortToastMessage("请选择支付方式");
				return;
			}
		}
		payforTask = new MyAsyncTask<Void, Void, ParforSuccessVo>(this, true) {

			@Override
			public void exception() {
			}

			@Override
			public ParforSuccessVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().payfor(orderNum, payType);
			}

			@Override
			public void after(ParforSuccessVo result) {
				if ("0".equals(result.getCode())) {
					host = result.getHost();
					if (payType == 1) {
						// Alipay path: success is only reported after the SDK result arrives in
						// mHandler, and the host from the server is kept for the success screen.
						pay(result.getOrderInfor());
					}else {
						// Any pay type other than 1 is complete once the server returns "0"; the
						// flag tells MyIndentDetailsActivity that the order data has changed.
						MyIndentDetailsActivity.isChange = true;
						showShortToastMessage("支付成功");
						Bundle bundle = new Bundle();
						bundle.putString("goods_id", goodsId);
						bundle.putString("goods_name", goodsName);
						bundle.putString("goodsImg", goodsImg);
						bundle.putString("host", host);
						Intent intent = new Intent(ShopConfirmOrderActivity.this,
								SubmitOrderSuccessActivity.class);
						intent.putExtra("ORDERDETAIL", bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
						finish();
					}

				} else {
					showShortToastMessage(result.getMessage());
				}
			}
		};
		payforTask.execute();

	}

	public static final String PARTNER = "";
	public static final String SELLER = "";
	public static final String RSA_PRIVATE = "";
	public static final String RSA_PUBLIC = "";
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread and may update views and
	 * start activities with the result sent from the pay thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Parses the raw string returned by PayTask.pay into a Result so that its
				// resultStatus can be checked.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Same hand-off as the non-Alipay branch of payfor(), except for the
					// transition animation.
					MyIndentDetailsActivity.isChange = true;
					showShortToastMessage("支付成功");
					Bundle bundle = new Bundle();
					bundle.putString("goods_id", goodsId);
					bundle.putString("goods_name", goodsName);
					bundle.putString("goodsImg", goodsImg);
					bundle.putString("host", host);
					Intent intent = new Intent(ShopConfirmOrderActivity.this,
							SubmitOrderSuccessActivity.class);
					intent.putExtra("ORDERDETAIL", bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.anim_activity_open_in,
							R.anim.anim_activity_open_out);
					finish();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						showShortToastMessage("支付结果确认中");

					} else {
						// 其他值判断为支付失败
						showShortToastMessage("支付失败");
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				showShortToastMessage("检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and its raw result
	 * string is passed to mHandler as an SDK_PAY_FLAG message.
	 */
	public void pay(final String orderInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(ShopConfirmOrderActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Passes both tasks to closeAsynctask when the screen is destroyed; payforTask is still null
	 * if the pay button was never tapped.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeAsynctask(myAsyncTask);
		closeAsynctask(payforTask);
	}

}
