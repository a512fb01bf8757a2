/*
 * Shows the order-confirmation screen for one shop product, lets the user pick a quantity,
 * delivery method and address, and sends the order to the server. onCreate reads the product from
 * the intent, fills in the static product info, then asynchronously loads the default address and
 * the user's score. Once an address is known, every change of address, quantity or delivery method
 * goes through getFreight, which asks the server for the freight and redraws the total.
 * submitOrder checks stock, address and score against the current quantity, posts the order, and
 * on success opens the payment confirmation screen. The quantity, freight string and delivery code
 * are shared fields that these steps read and overwrite.
 */
package com.pridenix.lntv.activity.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.beans.AddressVo;
import com.pridenix.lntv.beans.FreightVo;
import com.pridenix.lntv.beans.MyCenterInformVo;
import com.pridenix.lntv.beans.ShipMethodVo;
import com.pridenix.lntv.beans.ShopWareDetailsVo;
import com.pridenix.lntv.beans.SubmitOrderVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.constants.Constants;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * @Description:提交订单,确认订单 
 */
public class SubmitOrderFormActivity extends AbstractActivity implements
		View.OnClickListener {

	public static int oldposition = 0;
	private TextView shopPlus, shopMinus, shopNums, shopDetailTotalPrice;
	/**
	 * Current quantity, starting at 1. It is sent with the order and to the freight query, and is
	 * re-read from the quantity text before each +/- step.
	 */
	private int shopnum = 1;
	private View submitTVBeizhu;
	private Button shopDetailBtnDh;
	private TextView commodityTvDh;
	private ImageView commodityIvImg;
	private TextView commodityTvTitle;
	private TextView submitTvAddressName, submitTvAddress, submitTvAddressPhone;
	/**
	 * Draw type taken from the "SubmitOrderFormType" extra, defaulting to 1, and sent unchanged as
	 * draw_type when the order is submitted.
	 */
	private int submit_type;

	private SubmitOrderVo submitOrderVo = null;// 提交返回的vo
	/** 确认信息布局 */
	private LinearLayout submitorderformKd;
	
	/**
	 * Product being ordered, read from the "p_id" extra. Almost every method dereferences it, so
	 * the activity needs this extra to be present.
	 */
	private ShopWareDetailsVo shopWareDetailsVo;
	// 运费
	private TextView tvFreight;
	/** 地址为空控件 */
	private TextView noAddress;
	/** 地址不为空控件 */
	private RelativeLayout rel_1;
	/**
	 * Selected delivery address. It stays null until the default address loads or one is picked,
	 * and the quantity and delivery-method buttons refuse to act while it is null.
	 */
	private AddressVo addressVo;

	private RelativeLayout shipMethod;

	/**
	 * Delivery method currently shown. It is the product's first method at start, or the one
	 * returned by ShipMethodActivity.
	 */
	private ShipMethodVo methodVo;
	
	/** 商品运费金额 */
	private String rsa_yunfei="0";
	/** 配送方式类型 */
	private String shipType="";
	/**
	 * The order, freight and address tasks are kept in fields so onDestroy can close them. A new
	 * freight task replaces the previous reference on each query.
	 */
	private MyAsyncTask<Void, Void, SubmitOrderVo> asyncTask;
	private MyAsyncTask<Map<String, Object>, Void, FreightVo> freightTask;
	private MyAsyncTask<Void, Void, MyCenterInformVo> scoreTask;
	private MyAsyncTask<Void, Void, AddressVo> getDefAddressAsyncTask;

	/** 请求返回地址 */
	public static final int ISAddRESS = 120;
	/** 请求返回配送方式 */
	public static final int SHIPMETHOD = 0x8c;
	/** 返回无地址 */
	public static final int NOAddRESS = 130;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateButtonRight.setVisibility(View.GONE);
		templateTextView.setText("提交订单");
		setContentView(LayoutInflater.from(this).inflate(
				R.layout.submitorderform_view, null));
		// Views must be looked up before showListener attaches click handlers to them.
		init();
		showListener();
		// The product must be read before setSubmitInfo runs, because that method reads it
		// unconditionally.
		Intent in = getIntent();
		if (in != null) {
			submit_type = in.getIntExtra("SubmitOrderFormType", 1);
			shopWareDetailsVo = (ShopWareDetailsVo) in.getSerializableExtra("p_id");
		}
		setSubmitInfo();
		submitorderformKd.setVisibility(View.VISIBLE);
		submitTVBeizhu.setVisibility(View.VISIBLE);
		// 加载默认收货地址
		loadInfo(submit_type);
		// The score is only fetched for a logged-in user. submitOrder compares the cached
		// FlyApplication.SCORE against the cost in points.
		if (!TextUtils.isEmpty(FlyApplication.USER_ID)) {
			getScore();
		}
	}

	/**
	 * 设置数据
	 */
	private void setSubmitInfo() {
		// The image is loaded from Constants.shopImageUrl plus the product's relative image path,
		// with the bundled default image shown while loading and on failure.
		commodityTvTitle.setText(shopWareDetailsVo.getName());
		Bitmap default_bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.content_img_default);
		FinalBitmap.create(this).display(
				commodityIvImg,
				Constants.shopImageUrl + shopWareDetailsVo.getImg_url(),
				default_bitmap, default_bitmap);
		// The price label is chosen from three cases. Points zero or empty with cash set shows
		// cash only, cash zero or empty with points set shows points only, and anything else,
		// including both empty, shows "cash + points".
		if (TextUtil.isZeroOrNull(shopWareDetailsVo.getPrice())
				&& !TextUtil.isZeroOrNull(shopWareDetailsVo.getCash())) {
			commodityTvDh.setText(String.format("现金%s元",
					shopWareDetailsVo.getCash()));
			shopDetailTotalPrice.setText(String.format("现金%s元",
					shopWareDetailsVo.getCash()));
		} else if (TextUtil.isZeroOrNull(shopWareDetailsVo.getCash())
				&& !TextUtil.isZeroOrNull(shopWareDetailsVo.getPrice())) {
			commodityTvDh.setText(String.format("%s积分",
					shopWareDetailsVo.getPrice()));
			shopDetailTotalPrice.setText(String.format("%s积分",
					shopWareDetailsVo.getPrice()));
		} else {
			commodityTvDh.setText(String.format("现金%s元+%s积分",
					shopWareDetailsVo.getCash(), shopWareDetailsVo.getPrice()));
			shopDetailTotalPrice.setText(String.format("现金%s元+%s积分",
					shopWareDetailsVo.getCash(), shopWareDetailsVo.getPrice()));
		}

		// The product's own freight becomes the initial rsa_yunfei sent with the order, until a
		// freight response replaces it.
		if (!TextUtils.isEmpty(shopWareDetailsVo.getFreight())) {
			rsa_yunfei = shopWareDetailsVo.getFreight();
		}
		
		// With delivery methods available, the first one becomes the default: its name and cost
		// are shown and its code becomes shipType. Without any, the row is made unclickable and
		// shows 0.00.
		if (shopWareDetailsVo.getYs_type() != null&& shopWareDetailsVo.getYs_type().size() > 0) {
			methodVo = shopWareDetailsVo.getYs_type().get(0);
			tvFreight.setText(String.format("%s %s元", methodVo.getName(),methodVo.getCost()));
			shipType = methodVo.getCode();
			shipMethod.setClickable(true);
		} else {
			shipMethod.setClickable(false);
			tvFreight.setText(String.format("%s元", "0.00"));
		}
	}

	/**
	 * 加载默认收货地址
	 * 
	 * @param type
	 */
	private void loadInfo(final int type) {
		// The address task passes true to the MyAsyncTask constructor, while getScore passes
		// false.
		getDefAddressAsyncTask = new MyAsyncTask<Void, Void, AddressVo>(this, true) {

			@Override
			public void exception() {
			}
			@Override
			public AddressVo before(Void... params) throws Exception {

				return RemoteImpl.getInstance().getDefAddressVo();
			}

			@Override
			public void after(AddressVo result) {
				// The address is only applied when the response code is "0". For any other code
				// the address views keep whatever visibility they had.
				if ("0".equals(result.getCode())) {
					if (result.getAddress() != null) {
						noAddress.setVisibility(View.GONE);
						rel_1.setVisibility(View.VISIBLE);
						// The field must be assigned before setDefAddress, because that method
						// queries freight using the field rather than its argument.
						addressVo = result;
						setDefAddress(result);
					} else {
						// 无地址
						noAddress.setVisibility(View.VISIBLE);
						rel_1.setVisibility(View.GONE);
					}
				}
			}
		};
		getDefAddressAsyncTask.execute();
	}

	/**
	 * Displays an address and immediately re-queries freight for the current quantity and delivery
	 * method. Its callers set addressVo first, since getFreight reads its area.
	 */
	private void setDefAddress(AddressVo result) {
		noAddress.setVisibility(View.GONE);
		rel_1.setVisibility(View.VISIBLE);
		submitTvAddressName.setText(result.getConnect_name());
		submitTvAddress.setText(result.getArea() + result.getAddress());
		submitTvAddressPhone.setText(result.getConnect_tel());
		getFreight(shopnum,addressVo,shipType);
	}

	/**
	 * 初始化布局
	 */
	public void init() {
		tvFreight = (TextView) findViewById(R.id.tvfreight);
		submitorderformKd = (LinearLayout) findViewById(R.id.submitorderform_kd);
		submitTVBeizhu = (View) findViewById(R.id.submit_tv_beizhu);
		shopDetailBtnDh = (Button) findViewById(R.id.submit);
		shopDetailTotalPrice = (TextView) findViewById(R.id.shop_detail_tv_bi);
		shopMinus = (TextView) findViewById(R.id.shop_minus);
		shopNums = (TextView) findViewById(R.id.shop_nums);
		shopPlus = (TextView) findViewById(R.id.shop_plus);
		commodityTvDh = (TextView) findViewById(R.id.commodity_tv_dh);
		commodityIvImg = (ImageView) findViewById(R.id.commodity_iv_img);
		commodityTvTitle = (TextView) findViewById(R.id.commodity_tv_title);
		submitTvAddressName = (TextView) findViewById(R.id.submit_tv_address_name);
		submitTvAddress = (TextView) findViewById(R.id.submit_tv_address);
		submitTvAddressPhone = (TextView) findViewById(R.id.submit_tv_address_phone);

		shipMethod = (RelativeLayout) findViewById(R.id.ship_method);

		noAddress = (TextView) findViewById(R.id.text14);
		rel_1 = (RelativeLayout) findViewById(R.id.rela_address);
	}

	/**
	 * 添加监听器
	 */
	public void showListener() {
		shopMinus.setOnClickListener(this);
		shopPlus.setOnClickListener(this);
		shopDetailBtnDh.setOnClickListener(this);
		submitorderformKd.setOnClickListener(this);
		shipMethod.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Purchase limits are recomputed from the product's strings on every click. buyNum is 99
		// by default, but becomes the remaining available amount when both a remaining count and a
		// positive restriction are set.
		int available = -1, buyNum = 99, restriction = 0;
		// available 剩余可购数量
		// restriction 限购数量
		if (TextUtil.stringIsNotNull(shopWareDetailsVo.getAvailable())) {
			available = Integer.parseInt(shopWareDetailsVo.getAvailable());
		}
		if (TextUtil.stringIsNotNull(shopWareDetailsVo.getRestriction())) {
			restriction = Integer.parseInt(shopWareDetailsVo.getRestriction());
		}

		// 有限购时，最多只能购买剩余可购数量
		if (available > -1 && restriction > 0) {
			// Example: restriction 5 with available 2 gives buyNum 2.
			buyNum = available;
		}
		switch (view.getId()) {
		case R.id.submitorderform_kd: // 修改
			Intent intent = new Intent(SubmitOrderFormActivity.this,
					AddressListActivity.class);
			// The current address id is passed so the list can mark it, and "orderSubmit" tells
			// the list it was opened from this screen.
			if (addressVo != null) {
				intent.putExtra("addressId", addressVo.getId());
			}
			intent.putExtra("orderSubmit", "submitOrder");
			startActivityForResult(intent, ISAddRESS);
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);

			break;
		case R.id.ship_method:
			// Choosing a delivery method needs an address first, because the returned method
			// triggers a freight query that reads the address area.
			if (addressVo != null) {
				Intent i = new Intent(SubmitOrderFormActivity.this,
						ShipMethodActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("shipList", shopWareDetailsVo.getYs_type());
				i.putExtras(bundle);
				startActivityForResult(i, SHIPMETHOD);
				this.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}else{
				showShortToastMessage(getResources().getString(
						R.string.noaddress));
				return;
			}
			break;
		case R.id.shop_minus:
			if (addressVo != null) {
				// Text that cannot be parsed counts as 1. Because the decrement is skipped at 1,
				// the quantity never goes below 1 and no freight query is sent.
				try {
					shopnum = Integer.parseInt(shopNums.getText().toString());
				} catch (Exception e) {
					shopnum = 1;
				}
				if (shopnum != 1) {
					shopnum--;
					// 不小于1
					if (shopnum >= 1) {
						shopNums.setText(String.valueOf(shopnum));
					} else {
						shopNums.setText("1");
					}
					// 计算总价
					getFreight(shopnum,addressVo,shipType);
				}
			} else {
				showShortToastMessage(getResources().getString(
						R.string.noaddress));
			}
			break;
		case R.id.shop_plus:
			if (addressVo != null) {
				try {
					// A parse failure here counts as 99, which is treated as the ceiling, so
					// nothing changes and no freight query is sent.
					shopnum = Integer.parseInt(shopNums.getText().toString());
				} catch (Exception e) {
					shopnum = 99;
				}
				// 当前数不是99
				if (shopnum != 99) {
					// 当前数是否大于购买数
					if (shopnum >= buyNum) {
						// Example: restriction 5 and available 2, pressing + at quantity 2 shows a
						// limit of 5 with 3 already bought, and the quantity stays at 2.
						showShortToastMessage(String.format("宝贝限购%s件哦,您已经买了%s件了", restriction,
								restriction - available));
						return;
					} else {
						shopnum++;
						// 判断99
						if (shopnum <= 99) {
							shopNums.setText(String.valueOf(shopnum));
						} else {
							shopNums.setText("99");
						}
						// 计算总价
						getFreight(shopnum,addressVo,shipType);
					}
				}
			} else {
				showShortToastMessage(getResources().getString(
						R.string.noaddress));
			}
			break;
		case R.id.submit:
			submitOrder();
			break;

		default:
			break;
		}
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		final String address = submitTvAddress.getText().toString().trim();
		final String connent_name = submitTvAddressName.getText().toString()
				.trim();
		final String connent_phone = submitTvAddressPhone.getText().toString()
				.trim();


		// A stock of "0" blocks the order outright. Otherwise the quantity may not exceed a stock
		// value when one is given.
		if ("0".equals(shopWareDetailsVo.getNums())) {
			showShortToastMessage(getResources().getString(R.string.shop_kc_4));
			return;
		} else if (TextUtil.stringIsNotNull(shopWareDetailsVo.getNums())
				&& shopnum > Integer.parseInt(shopWareDetailsVo.getNums())) {
			showShortToastMessage(getResources().getString(R.string.shop_kc_5));
			return;
		}

		// The address check blocks submission only when name, address and phone are all empty.
		if (TextUtil.stringIsNull(address)
				&& TextUtil.stringIsNull(connent_name)
				&& TextUtil.stringIsNull(connent_phone)) {
			showShortToastMessage(getResources().getString(R.string.noaddress));
			return;
		}
		// Points are charged per item and rounded up. Example: price "12.5" and quantity 3 gives
		// ceil(12.5) = 13, so 39 points, compared with the cached score.
		int totalPrice = TextUtil.isZeroOrNull(shopWareDetailsVo.getPrice()) ? 0 : shopnum
				* ((int) Math.ceil(Double.parseDouble((shopWareDetailsVo
						.getPrice()))));
		if (FlyApplication.SCORE < totalPrice) {
			showShortToastMessage(getResources().getString(R.string.outofcash));
		} else {
			// The order is posted in the background with a progress message. Address fields are
			// taken from the displayed text, not from addressVo.
			asyncTask = new MyAsyncTask<Void, Void, SubmitOrderVo>(this,
					"订单提交中,请稍后...", true, true) {

				@Override
				public SubmitOrderVo before(Void... param) throws Exception {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("goods_id", shopWareDetailsVo.getId());
					params.put("goods_nums", String.valueOf(shopnum));
					params.put("draw_type", String.valueOf(submit_type));
					params.put("address", address);
					params.put("connect_name", connent_name);
					params.put("connect", connent_phone);
					// 当前时间
					params.put("order_time", System.currentTimeMillis());
					// rsa_yunfei is the latest value from the product or from a freight response,
					// still "0" if neither supplied one.
					params.put("rsa_yunfei", rsa_yunfei);
					params.put("note", "");
					return RemoteImpl.getInstance().submitOrder(params);
				}

				@Override
				public void exception() {
				}

				@Override
				public void after(SubmitOrderVo result) {
					// A null result is reported as an order failure. Otherwise a code of "0" means
					// success, and any other code shows the server's message.
					if (result == null) {
						showShortToastMessage(getResources().getString(R.string.orderfailed));
						return;
					}
					if ("0".equals(result.getCode())) {
						ShopDetailsActivity.isBuy = true;
						if (TextUtil.stringIsNotNull(shopWareDetailsVo.getNums())) {
							// Local stock is reduced by the ordered quantity. Example: stock "10"
							// and quantity 3 becomes "7". isBuy is set on ShopDetailsActivity
							// first.
							int resultNums = Integer.parseInt(shopWareDetailsVo.getNums()) - shopnum;
							shopWareDetailsVo.setNums(String.valueOf(resultNums));// 扣减库存
						}

						submitOrderVo = result;
						Intent intent = new Intent(
								SubmitOrderFormActivity.this,
								ShopConfirmOrderActivity.class);
						// The confirmation screen receives the address and the server's order
						// number. This screen stays open beneath it.
						intent.putExtra("address", addressVo);
						intent.putExtra("orderNum", submitOrderVo.getOrder_num());
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					} else {
						showShortToastMessage(result.getMessage());
					}
				}
			};
			asyncTask.execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An address returned from the list is matched by its result code, then shown and used for
		// a new freight query.
		if (ISAddRESS == resultCode) {
			if (data != null) {
				addressVo = (AddressVo) data.getSerializableExtra("address");
				setDefAddress(addressVo);
			}
		} else if (SHIPMETHOD == requestCode && requestCode == resultCode) {
			if (data != null) {
				// A returned delivery method replaces methodVo and shipType, then freight is
				// re-queried with the current quantity and address.
				methodVo = (ShipMethodVo) data.getSerializableExtra("methodVo");
				shipType = methodVo.getCode();
				getFreight(shopnum,addressVo,shipType);
			}
		}
	}

	/**
	 * 获取运费
	 * @param num
	 * @param addressVo
	 * @param shipType
	 */
	private void getFreight(int num, AddressVo addressVo, String shipType) {
		// Builds the freight query from product id, quantity, delivery code and address area.
		// addressVo must be non-null here, and the map is handed to the task as its single
		// parameter.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("id", shopWareDetailsVo.getId());
		param.put("num", num);
		param.put("type",shipType);
		param.put("address", addressVo.getArea());
		
		freightTask = new MyAsyncTask<Map<String, Object>, Void, FreightVo>(this, true) {

			@Override
			public void exception() {
			}
			

			@Override
			public FreightVo before(Map<String, Object>... params) throws Exception {
				return RemoteImpl.getInstance().getFreight(params[0]);
			}

			@Override
			public void after(FreightVo result) {
				if("0".equals(result.getCode())){
					//获取运费金额成功.
					if(!TextUtils.isEmpty(result.getRsa_yunfei())){
						// rsa_yunfei from the response replaces the value that will be sent with
						// the order, unless the response leaves it empty.
						rsa_yunfei = result.getRsa_yunfei();
					}
					double freight = 0.0;
					if (!TextUtil.isZeroOrNull(result.getFreight())) {
						freight = Double.parseDouble(result.getFreight());
					}
					// The freight label uses the chosen method's name with the freight rounded to
					// two decimals, or 0.00 when no method exists.
					if (methodVo != null) {
						tvFreight.setText(String.format("%s %.2f元", methodVo.getName(),freight));
					}else{
						tvFreight.setText(String.format("%s元", "0.00"));
					}
					// 计算总价
					if (TextUtil.isZeroOrNull(shopWareDetailsVo.getPrice())
							&& !TextUtil.isZeroOrNull(shopWareDetailsVo.getCash())) {
						// Cash-only product: cash times quantity plus freight. Example: cash 10,
						// quantity 2 and freight 5 shows "25.00元".
						double resultTotolCash = Double.parseDouble(shopWareDetailsVo
								.getCash()) * shopnum;
						if (!TextUtil.isZeroOrNull(result.getFreight())) {
							resultTotolCash += Double.parseDouble(result.getFreight());
						}
						shopDetailTotalPrice.setText(String
								.format("%.2f元", resultTotolCash));
					} else if (TextUtil.isZeroOrNull(shopWareDetailsVo.getCash())
							&& !TextUtil.isZeroOrNull(shopWareDetailsVo.getPrice())) {
						// Points-only product: without freight it shows ceil(points) times
						// quantity, so price 12.5 and quantity 3 shows "39积分". With freight 5 the
						// cash part is just the freight, shown as "5.00元+39积分".
						if(TextUtil.isZeroOrNull(result.getFreight())){
							int resultTotolPrice = ((int) Math.ceil(Double.parseDouble(shopWareDetailsVo
									.getPrice()))) * shopnum;
							shopDetailTotalPrice.setText(String
									.format("%s积分", resultTotolPrice));
						}else{
							double resultTotolCash = TextUtil.isZeroOrNull(shopWareDetailsVo.getCash()) ? 0 : Double.parseDouble(shopWareDetailsVo
									.getCash()) * shopnum;
							if (!TextUtil.isZeroOrNull(result.getFreight())) {
								resultTotolCash += Double.parseDouble(result.getFreight());
							}
							int resultTotolPrice = ((int) Math.ceil(Double.parseDouble(shopWareDetailsVo
									.getPrice()))) * shopnum;
							shopDetailTotalPrice.setText(String
									.format("%.2f元+%s积分", resultTotolCash,
											resultTotolPrice));
						}
					} else {
						// Mixed or fully empty prices: the cash part is cash times quantity plus
						// freight, and the points part is ceil(points) times quantity, each
						// counting as 0 when empty or zero.
						double resultTotolCash = TextUtil.isZeroOrNull(shopWareDetailsVo.getCash()) ? 0 : Double.parseDouble(shopWareDetailsVo
								.getCash()) * shopnum;
						if (!TextUtil.isZeroOrNull(result.getFreight())) {
							resultTotolCash += Double.parseDouble(result.getFreight());
						}
						int resultTotolPrice = TextUtil.isZeroOrNull(shopWareDetailsVo.getPrice()) ? 0 : ((int) Math.ceil(Double.parseDouble(shopWareDetailsVo
								.getPrice()))) * shopnum;
						shopDetailTotalPrice.setText(String
								.format("%.2f元+%s积分", resultTotolCash,
										resultTotolPrice));
					}
				}else{
					showShortToastMessage("获取运费失败");
				}
			}
		};
		freightTask.execute(param);
	}
	
	/*
	 * 获取积分
	 */
	private void getScore() {
		// Refreshes the global score that submitOrder checks. An empty score leaves the previous
		// value in place.
		scoreTask = new MyAsyncTask<Void, Void, MyCenterInformVo>(this, false) {
			
			
			@Override
			public void exception() {
			}

			@Override
			public MyCenterInformVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().userCenter();
			}

			@Override
			public void after(MyCenterInformVo result) {
				if(result!=null && !TextUtils.isEmpty(result.getScore())){
					FlyApplication.SCORE =Integer.parseInt(result.getScore());
				}
			}
		};
		scoreTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		// The tasks are closed after the base class has been destroyed.
		super.onDestroy();
		// The order, freight and address tasks are closed here; the score task only refreshes
		// FlyApplication.SCORE and may finish.
		closeAsynctask(asyncTask);
		closeAsynctask(freightTask);
		closeAsynctask(getDefAddressAsyncTask);
	}
}
