/*
 * Shows one shop ware's details: loadInfo fetches the ware by the id from the launching intent,
 * and on success builds the layout, binds the views, fills in prices and flags, sets up an image
 * carousel capped at five pages and requests the first comments. The fetched ShopWareDetailsVo is
 * shared state that most later steps, listeners and the click handler read, so none of them should
 * run before a load succeeds. onClick routes taps to sharing, introductions, comments,
 * consultation, dialing, collecting and ordering. Ordering starts for a result, and either a
 * returned code equal to DH_REQUESTCODE or the static isBuy flag on resume triggers a reload.
 */
package com.pridenix.lntv.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.ShareAbstractActivity;
import com.pridenix.lntv.activity.shop.dialog.ShopDialogStyle3;
import com.pridenix.lntv.beans.BaseVo;
import com.pridenix.lntv.beans.CommentListVo;
import com.pridenix.lntv.beans.CommentVo;
import com.pridenix.lntv.beans.ImageVo;
import com.pridenix.lntv.beans.ShopWareDetailsVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.FlyUtil;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.PxAndDip;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.constants.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalBitmap;

/**
 * Also registered as the click listener for its own views and for the title share button, all
 * dispatched by view id in onClick.
 */
public class ShopDetailsActivity extends ShareAbstractActivity implements OnClickListener{
	
	private TextView shopDetailTvName, shopDetailNodata;
	private ImageView viewpagerNoimg;// 没有图片时显示的占位图
	private TextView shopDetailTvLjb, shopDetailJishao;// 价格；//商品介绍的内容
	private TextView shopDetailTvKd, shopDetailTvZq;// 是否快递 是否自取
	private TextView shopDetailTvDh, shopDetailTvKc, tvRestriction;// 兑换数量，库存数,商品限购提示
	private TextView shopDetailTvLookmore;//查看更多
	private LinearLayout linearlayout;
	private RadioButton shopDetailRbLeft, shopDetailRbRight, consultRadio,callPhoneRadio;
	private RadioGroup shopDetailRgCenter, shopDetailConsult;
	private LinearLayout shopDetailLlMore, shopDetailLlPhone,shopDetailLoaddata;
	private Button shopDetailBtnDh, shopDetailBtnCollect;// 商品兑换领取,收藏对应的Button

	private LinearLayout shopDetailLlPl;//评论的 LinearLayout
	private RelativeLayout linearlayoutDummy;
	private TextView tv_more_pl;//更多评论的 TextView的布局

	// 动态获取轮播图的LinearLayout布局中的子控件imageview
	private ArrayList<ImageView> imageviews;
	/**
	 * Carousel pager; its pages are the ImageViews built in setcontent and held in imageviews,
	 * served by MyAdapter.
	 */
	private ViewPager viewpager;
	
	/**
	 * Holds the last successful detail response; null until loadInfo's callback gets code "0", and
	 * replaced on every reload.
	 */
	private ShopWareDetailsVo shopWareDetailsVo;
	private String shop_Ware_id;//接收传递的 ID
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Index of the page shown, updated by onPageSelected and advanced by ViewPageTask for the
	 * timed rotation.
	 */
	private int currentItem = 0;
	private boolean auto_ViewPager = false;//商品详情是否定时滚动商品图片
	
	/**
	 * Number of carousel pages, at most 5 even when the response has more images; both
	 * MyAdapter.getCount and the indicator dots use it.
	 */
	private int size;//接口返回的 图片个数赋值给size,用于ViewPager做循环使用
	/**
	 * Counters for the "scroll past the last image" gesture in setcontent: i counts qualifying
	 * onPageScrolled callbacks, and num is the count that triggers the next step.
	 */
	private int i = 0,num = 5;
	/**
	 * True once the first threshold has been reached and the "more" panel is showing, so reaching
	 * the next threshold opens the introduction screen.
	 */
	private boolean flag = false;
	public static int oldposition = 0;
	public static boolean isBuy = false;
	private MyAsyncTask<Void,Void,ShopWareDetailsVo> detailTask;
	private ItktOtherAsyncTask<Void,Void,CommentListVo> commentTask;
	private static final String  IS = "1";
	private static final String  NO = "0";
	public static final String SHOPWARE_JS = "shopware_js";
	public static final int DH_REQUESTCODE = 15;
	/**
	 * Guards against sending a second collect request while one is in flight; cleared again in the
	 * task's after and onCancelled.
	 */
	private boolean collFlag=true;
	/**
	 * 提交订单时传递商品详情的key
	 */
	public static final String PID = "p_id";
	//查看更多时标记查看商品介绍还是供应商介绍
	public static final String LOOK_MORE_FLAG = "lookmoreflag";
	
	
	private MyAdapter adapter;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title widgets are only used after super.onCreate, which is expected to set up the
		// template layout that holds them.
		super.onCreate(savedInstanceState);
		templateTextView.setText("商品详情");
		templateRightTextView.setVisibility(View.GONE);
		titleButRight.setVisibility(View.VISIBLE);
		titleButRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_btn_share));
		//接收传过来的商品ID
		shop_Ware_id = getIntent().getStringExtra("SHOPID");
		//加载信息
		loadInfo();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is static and public, so it is cleared before reloading; otherwise every later
		// resume would fetch again.
		if(isBuy){
			isBuy=false;
			loadInfo();
			
		}
	}
	
	/**
	 * 加载信息
	 */
	private void loadInfo() {
		// Replaces detailTask on each call, so onDestroy only closes the most recent detail
		// request.
		detailTask = new MyAsyncTask<Void, Void, ShopWareDetailsVo>(this, true) {

			@Override
			public ShopWareDetailsVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getShopWareDetailsVo(shop_Ware_id);
			}

			@Override
			public void after(ShopWareDetailsVo result) {
				// On code "0" the order below matters: setContentView must come first so init can
				// find the views, and showListener, setInitContent and setcontent all use those
				// views and shopWareDetailsVo. LoadComment also needs the ware id from the stored
				// response. Codes other than "0" and "5" leave the current screen unchanged.
				if ("0".equals(result.getCode())) {
					// Stores the image host globally; it prefixes every carousel image URL and the
					// shared image URL.
					Constants.shopImageUrl=result.getHost();
					shopWareDetailsVo = result;
					setContentView(R.layout.activity_shop_details_view);
					init();
					showListener();
					setInitContent();
					setcontent();
					setAutoViewPager();
					LoadComment();
				}else if("5".equals(result.getCode())){
					soldOut();
				}
			}
			/**
			 * 已下架
			 */
			private void soldOut() {
				// Replaces the whole content with the not-available layout, whose button opens the
				// shop list screen.
				templateButtonRight.setVisibility(View.INVISIBLE);
				View root=LayoutInflater.from(ShopDetailsActivity.this).inflate(R.layout.nogoods_layout, null);
				TextView tv=(TextView) root.findViewById(R.id.tv);
				root.findViewById(R.id.btn_stroll).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(ShopDetailsActivity.this, ShopActivity.class);
						startActivity(intent);
					}
				});
				tv.setText(getString(R.string.shopware_xj));
				setContentView(root);
			}

			@Override
			public void exception() {
			}
		};
		detailTask.execute();
	}

	/**
	 * 网络请求后的详情界面内容
	 * 根据String 有无值判断隐藏 还是显示
	 */
	private void setInitContent(){
		// Fills the static text of the detail layout from the fetched response; it must run after
		// init has bound the views.
		if(shopWareDetailsVo != null){
			shopDetailTvName.setText(shopWareDetailsVo.getName());
			/**
			 * 设置 商品 金钱和积分 文本
			 * 判断 金钱 或积分显示
			 */
			if(TextUtil.isZeroOrNull(shopWareDetailsVo.getPrice()) && !TextUtil.isZeroOrNull(shopWareDetailsVo.getCash())){//积分等于0  显示为￥XX元
				// Chooses the price text from points (price) and cash. For example, price "0" and
				// cash "99" gives "￥99元", price "200" and cash "0" gives "200积分", and both
				// non-zero gives "￥99元+200积分". When both count as zero or null, the last branch
				// still runs, so "0" values come out as "￥0元+0积分".
				shopDetailTvLjb.setText(String.format("￥%s元", shopWareDetailsVo.getCash()));
			}else if(TextUtil.isZeroOrNull(shopWareDetailsVo.getCash())  && !TextUtil.isZeroOrNull(shopWareDetailsVo.getPrice())){//金钱等于0 显示为XX积分
				shopDetailTvLjb.setText(String.format("%s积分", shopWareDetailsVo.getPrice()));
			}else{
				shopDetailTvLjb.setText(String.format("￥%s元+%s积分", shopWareDetailsVo.getCash(),shopWareDetailsVo.getPrice()));
			}
			
			// Each delivery label is shown only when its field equals "1"; any other value hides
			// it.
			if(shopWareDetailsVo.getIs_self().equals(IS)){//设置自取
				shopDetailTvZq.setVisibility(View.VISIBLE);
			}else{//不可自取
				shopDetailTvZq.setVisibility(View.GONE);
			}
			
			if(shopWareDetailsVo.getIs_express().equals(IS)){//设置快递
				shopDetailTvKd.setVisibility(View.VISIBLE);
			}else{//不可快递
				shopDetailTvKd.setVisibility(View.GONE);
			}
			//已兑换 DH
			shopDetailTvDh.setText(String.format("已兑换%s", shopWareDetailsVo.getBum_convert()));
			//库存
			shopDetailTvKc.setText(String.format("库存%s件", shopWareDetailsVo.getNums()));
			/**
			 * 商品是否被限购提示
			 */
			if (!"0".equals(shopWareDetailsVo.getRestriction()) &&shopWareDetailsVo.getRestriction() != null) {
				// The limit text is set only when restriction is non-null and not "0"; otherwise
				// the view keeps its layout default.
				tvRestriction.setText(String.format(getString(R.string.restriction), shopWareDetailsVo.getRestriction()));
			}
			
			/**
			 * 运费
			 */
			if( shopWareDetailsVo.getFreight() != null ){
				tvFreight.setText(String.format("运费%s元", shopWareDetailsVo.getFreight()));
			}
			
			
			if(shopWareDetailsVo.getState() != null && !shopWareDetailsVo.getNums().equals(NO) ){
				if(shopWareDetailsVo.getState().equals("2")){
				}
			}
			
			// Flag "0" gives the order button a different background, and onClick also skips
			// ordering for it.
			if("0".equals(shopWareDetailsVo.getFlag())){//不可兑换
				shopDetailBtnDh.setBackgroundResource(R.drawable.shop_btn_blue_bg);
			}
			
			// Starts with the product-introduction tab selected; the check-change listener set in
			// showListener swaps the text when the other tab is picked.
			shopDetailRbLeft.setChecked(true);                                    
			shopDetailRbLeft.setTextColor(getResources().getColor(R.color.white));
			//设置商品介绍的文本
			shopDetailJishao.setText(toDBC(shopWareDetailsVo.getIntroduce()));
			String zixunNum = "";
			// The consult count is shown in brackets only when present and not "0"; for example
			// "12" becomes "(12)", and otherwise an empty string fills the format.
			if(!NO.equals(shopWareDetailsVo.getGou_zixuns()) && shopWareDetailsVo.getGou_zixuns() != null){
				zixunNum = "("+shopWareDetailsVo.getGou_zixuns()+")";
			}
			consultRadio.setText(String.format(getResources().getString(R.string.consult), zixunNum));
		}
	}
	/**
	 * 获取评论
	 */
	@SuppressLint("ResourceAsColor")
	private void LoadComment(){
		commentTask=new ItktOtherAsyncTask<Void, Void, CommentListVo>(false){

			@Override
			public CommentListVo before(Void... params) throws Exception {
				// Asks for the ware's comments with the fixed arguments 0, 3 and "1"; setComment
				// only ever shows the first three returned.
				return RemoteImpl.getInstance().getCommentListVo(shopWareDetailsVo.getId(), 0, 3, "1");
			}

			@Override
			public void after(CommentListVo result) {
				// Non-"0" codes leave the loading row visible, because only setComment hides it.
				if ("0".equals(result.getCode())) {
					setComment(result);
				}
			}

			@Override
			public void exception() {
			}
		};
		commentTask.execute();
	}
	
	/**
	 * Converts full-width characters to half-width. The ideographic space 12288 becomes an ASCII
	 * space, and code points 65281 to 65374 move down by 65248 into ASCII 33 to 126, so '！'
	 * (65281) becomes '!' (33). Other characters pass through. Input must be non-null, because
	 * toCharArray is called on it directly.
	 */
	public String toDBC(String input) {   
	      char[] c = input.toCharArray();   
	      for (int i = 0; i< c.length; i++) {   
	          if (c[i] == 12288) {   
	              c[i] = (char) 32;   
	              continue;   
	          }if (c[i]> 65280&& c[i]< 65375)   
	              c[i] = (char) (c[i] - 65248);   
	      }   
	      return new String(c);   
	   }   
	 
	
	/**
	 * 设置评论内容
	 * @param result
	 */
	private void setComment(CommentListVo result) {
		// Always hides the loading row first; the "0" pages value then chooses between the comment
		// list and the no-data text.
		shopDetailLoaddata.setVisibility(View.GONE);
		if (!"0".equals(result.getPages())) {
			shopDetailLlPl.setVisibility(View.VISIBLE);
		for (int i = 0; i < result.getJson().size(); i++) {
			// Adds at most the first three comments, even if the list is longer.
			if(i <= 2){
				CommentVo commentVo = result.getJson().get(i);
				LinearLayout shopWareCommentItem=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.shopwarecomment_item, null);
				View image = shopWareCommentItem.findViewById(R.id.image);
				TextView commentName = (TextView) shopWareCommentItem.findViewById(R.id.comment_name);
				TextView commentTime = (TextView) shopWareCommentItem.findViewById(R.id.comment_time);
				TextView commentMessage = (TextView) shopWareCommentItem.findViewById(R.id.comment_message);
				commentName.setText(commentVo.getNike_name());
				try {
					String message = commentVo.getMessage();
					// Messages are URL-decoded as UTF-8; a malformed escape throws
					// IllegalArgumentException, and the raw text is shown instead.
					commentMessage.setText(message == null ? "" : URLDecoder.decode(message,"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					commentMessage.setText(commentVo.getMessage());
				}
				commentTime.setText(commentVo.getCreate_time());
				// Hides the divider only on the last element of the whole list. With five
				// comments, items 0 to 2 are added and the third keeps its divider, because index
				// 4 is the last.
				if(i == result.getJson().size() - 1){
					image.setVisibility(View.GONE);
				}
				shopDetailLlPl.addView(shopWareCommentItem);
			}
		}
		int Pages;
		try {
			 // Falls back to the list size when pages is not a number, so the "more" button then
			 // appears only if more than three comments came back.
			 Pages = Integer.parseInt(result.getPages());
		} catch (Exception e) {
			Pages = result.getJson().size();
		}
		// Only when the count exceeds the three shown does it add a 1 px spacer and a "more
		// comments" button whose id tv16 onClick routes to the full comment screen.
		if(Pages > 3){
			View view = new View(this);
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			shopDetailLlPl.addView(view);
			tv_more_pl = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 5, 0, 0);
			tv_more_pl.setLayoutParams(params);
			tv_more_pl.setText(R.string.shop_details_comment_more);
			tv_more_pl.setGravity(Gravity.CENTER);
			tv_more_pl.setBackgroundColor(getResources().getColor(R.color.store_blue));
			tv_more_pl.setTextColor(getResources().getColor(R.color.white));
			tv_more_pl.setTextSize(14f);
			tv_more_pl.setPadding(10, 20, 10, 20);
			tv_more_pl.setId(R.id.tv16);
			tv_more_pl.setOnClickListener(this);
			shopDetailLlPl.addView(tv_more_pl);
		}
		}else{
			shopDetailNodata.setVisibility(View.VISIBLE);	
		}
	}
	/**
	 * 控制ViewPager是否可以滚动
	 */
	private void setAutoViewPager() {
		//轮播图是否定时滚动
		if (auto_ViewPager) {
			// Starts a single-thread scheduler, only when auto_ViewPager is set, that runs
			// ViewPageTask every 2 seconds after a 2 second delay.
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 2, 2, TimeUnit.SECONDS);
		}
	}

	/**
	 * Created with the no-argument constructor during activity construction, so it runs on the
	 * main thread; ViewPageTask posts here because the scheduler thread can't touch the pager.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			viewpager.setCurrentItem(currentItem);
		};
	};

	/**
	 * 初始化控件
	 * 
	 */
	public void init() {
		// Every lookup needs the detail layout to be the content view already; called before it,
		// these would find nothing.
		linearlayoutDummy = (RelativeLayout) findViewById(R.id.linearlayout_dummy); //dummy指fix占位符，这里的意思是占一个固定的地方
		shopDetailTvName = (TextView) findViewById(R.id.shop_detail_tv_name);
		viewpagerNoimg = (ImageView) findViewById(R.id.viewpager_noimg);
		shopDetailTvLjb = (TextView) findViewById(R.id.shop_detail_tv_ljb);
		shopDetailTvKd = (TextView) findViewById(R.id.shop_detail_tv_kd);
		shopDetailTvZq = (TextView) findViewById(R.id.shop_detail_tv_zq);
		shopDetailTvDh = (TextView) findViewById(R.id.shop_detail_tv_dh);
		shopDetailTvKc = (TextView) findViewById(R.id.shop_detail_tv_kc);
		shopDetailJishao = (TextView) findViewById(R.id.shop_detail_jishao);
		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		shopDetailLlMore = (LinearLayout) findViewById(R.id.shop_detail_ll_more);
		shopDetailTvLookmore = (TextView) findViewById(R.id.shop_detail_tv_lookmore);
		shopDetailRbLeft = (RadioButton) findViewById(R.id.shop_detail_rb_left);
		shopDetailRbRight = (RadioButton) findViewById(R.id.shop_detail_rb_right);
		shopDetailRgCenter = (RadioGroup) findViewById(R.id.shop_detail_rg_center);
		shopDetailConsult = (RadioGroup) findViewById(R.id.shop_detail_rg_request);
		consultRadio = (RadioButton) findViewById(R.id.shop_detail_rb_consult);
		callPhoneRadio = (RadioButton) findViewById(R.id.shop_detail_rb_phone);
		shopDetailLlPhone = (LinearLayout) findViewById(R.id.shop_detail_ll_phone);
		shopDetailBtnDh = (Button) findViewById(R.id.shop_detail_btn_dh);
		shopDetailBtnCollect = (Button) findViewById(R.id.shop_detail_btn_collect);
		shopDetailLlPl = (LinearLayout) findViewById(R.id.shop_detail_ll_pl);
		shopDetailLoaddata = (LinearLayout) findViewById(R.id.shop_detail_loaddata);
		shopDetailNodata = (TextView) findViewById(R.id.shop_detail_nodata);
		tvRestriction = (TextView) findViewById(R.id.shop_detail_tv_xg);
		tvFreight = (TextView) findViewById(R.id.shop_detail_tv_yf);
	}
	/**
	 * 运费
	 */
	private TextView tvFreight;
	
	
	/**
	 * 添加监听事件
	 */
	public void showListener() {
		// Expects init to have run; the comment "more" button is wired later in setComment,
		// because it is created there.
		shopDetailTvLookmore.setOnClickListener(this);
		shopDetailLlMore.setOnClickListener(this);
		shopDetailLlPhone.setOnClickListener(this);
		shopDetailBtnDh.setOnClickListener(this);
		shopDetailBtnCollect.setOnClickListener(this);
		titleButRight.setOnClickListener(this);
		linearlayoutDummy.setOnClickListener(this);
		//商品简介
		shopDetailRgCenter.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.shop_detail_rb_left://商品介绍选中
					shopDetailRbLeft.setTextColor(getResources().getColor(R.color.white));
					shopDetailRbRight.setTextColor(getResources().getColor(R.color.store_blue));
					// Both tabs share one text view; switching tabs replaces its text with the
					// full-width-normalised introduction of the chosen kind.
					shopDetailJishao.setText(toDBC(shopWareDetailsVo.getIntroduce()));
					break;
				case R.id.shop_detail_rb_right://供应商介绍选中
					shopDetailRbLeft.setTextColor(getResources().getColor(R.color.store_blue));
					shopDetailRbRight.setTextColor(getResources().getColor(R.color.white));
					shopDetailJishao.setText(toDBC(shopWareDetailsVo.getShop_introduce()));
					break;
				default:
					break;
				}
			}
		});
		consultRadio.setOnClickListener(this);
		callPhoneRadio.setOnClickListener(this);
	}

	/**
	 * 根据接口返回的图片url是否有数据; 展示出对应的页面
	 */
	private void setcontent() {
			if (shopWareDetailsVo != null) {
				// The pager size is the screen width minus 20 dp at a 4:3 ratio; for example, on a
				// 1080 px screen where 20 dp is 60 px, that gives 1020 by 765.
				int bitmapWidth = FlyApplication.WIDTHPIXELS - PxAndDip.dip2px(this, 20);
				int bitmapHigth = bitmapWidth * 3 / 4;
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bitmapWidth, bitmapHigth);
				// With no images the placeholder takes the pager's size and the method returns
				// early, so no adapter, dots or page listener are set up.
				if (shopWareDetailsVo.getImages() == null || shopWareDetailsVo.getImages().size() == 0) {// 没图片
					viewpagerNoimg.setVisibility(View.VISIBLE);
					viewpagerNoimg.setLayoutParams(layoutParams);
					viewpager.setVisibility(View.GONE);
					return;
				} else {// 有图片
					viewpagerNoimg.setVisibility(View.GONE);
					viewpager.setVisibility(View.VISIBLE);
					viewpager.setLayoutParams(layoutParams);
					imageviews = new ArrayList<ImageView>();
					size = shopWareDetailsVo.getImages().size();
					// Caps the carousel at five pages; later images can still be reached through
					// the big-picture screen, which receives the full list.
					if (size > 5) {
						size = 5;
					}
					for (int i = 0; i < size; i++) {
						ImageView iv = new ImageView(this);
						iv.setScaleType(ScaleType.CENTER_CROP);
						// Each image URL is the stored host plus the image's relative URL.
						FinalBitmap.create(this).display(iv, Constants.shopImageUrl + shopWareDetailsVo.getImages().get(i).getUrl());
						clickLookBigPic(i, iv);
						imageviews.add(iv);
						
						
						
					}
				}
				// 在布局中初始化指示点
				setLinearLayoutImg(0);

				// 设置ViewPager适配器
				adapter = new MyAdapter();
				viewpager.setAdapter(adapter);

				// num starts at the full image count, not the capped size, as the first threshold
				// for the overscroll gesture.
				num=shopWareDetailsVo.getImages().size();
				viewpager.setOnPageChangeListener(new OnPageChangeListener() {
					// currentItem设置为画廊当前ID
					@Override
					public void onPageSelected(int position) {
						// oldposition is static and so stays shared across instances of this
						// screen.
						setLinearLayoutImg(position);
						oldposition = position;
						currentItem = position;
						//商品介绍查看更多
						init();
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						// Counts callbacks only while resting on the last page with zero pixel
						// offset and more than one image. For example, with three images the third
						// such callback shows the "more" panel and raises num to 6. Six more
						// callbacks then open the product introduction and reset the counters.
						if(shopWareDetailsVo.getImages().size() > 1 && arg0 == adapter.getCount()-1 && arg2 == 0){
							i++;
							LogUtil.i("arg0=" + arg0 +"arg1=" + arg1 + "arg2=" + arg2 + "i=" + i);
							if(i == num){
								if(flag){
									flag = false;
									Intent intent = new Intent(ShopDetailsActivity.this, ShopWaresIntroduceActivity.class);
									intent.putExtra(LOOK_MORE_FLAG,0);
									intent.putExtra(SHOPWARE_JS,shopWareDetailsVo);
									startActivity(intent);
									overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
									init();
								}else{
									num = num + i;
									flag=true;
									shopDetailLlMore.setVisibility(View.VISIBLE);
									i=0;
								}
							} 
						}
						
					}
					
					private void init() {
						
						flag=false;
						i=0;
						// Resets to 5, not to the image count, so after any page change the first
						// threshold is five callbacks.
						num = 5;
						shopDetailLlMore.setVisibility(View.GONE);
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}

				});
			}
	}
	/**
	 * 查看大图
	 * @param i 在图片集合里的位置
	 * @param iv
	 */
	private void clickLookBigPic(final int i, ImageView iv){
		iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//查看大图
				Intent intent = new Intent(ShopDetailsActivity.this,TurntableImageActivity.class);
				// Passes the full image list, not only the up to five pages shown, with the tapped
				// index and the fixed type 1.
				intent.putExtra("imgurls", shopWareDetailsVo.getImages());
				intent.putExtra("index", i);
				intent.putExtra("type",1);
				startActivity(intent);
			}
		});
	}
	/**
	 * Serves the prebuilt ImageViews by position; each page's key object is the view itself, which
	 * makes the identity check in isViewFromObject enough.
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		// 构架时调用了 先调用getCount 确定长度 根据长度instantiateItem 实例一个长度
		@Override
		public int getCount() {
			return size;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			// Removes the same cached view that instantiateItem added, so views are reused rather
			// than rebuilt when paged back in.
			view.removeView(imageviews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			view.addView(imageviews.get(position));
			return imageviews.get(position);
		}
	}

	/**
	 * 动态设置 跳点布局文件 的 size 由返回的图片个数决定
	 * 
	 * @param position
	 */
	private void setLinearLayoutImg(int position) {
		// With a single image the dot row is hidden. Otherwise it is rebuilt on every call with
		// one dot per page, highlighting only the given position.
		if (imageviews.size() == 1) {
			linearlayout.setVisibility(View.GONE);
		} else {
			linearlayout.removeAllViews();
			for (int i = 0; i < size; i++) {
				ImageView img = new ImageView(this);
				img.setPadding(8, 8, 8, 8);
				if (i == position) {
					img.setImageResource(R.drawable.shop_banner_checktrue);
				} else {
					img.setImageResource(R.drawable.shop_banner_checkfalse);
				}
				img.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linearlayout.addView(img);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_but_right: //分享
			// The share text and image are only set once details are loaded; without them the tap
			// does nothing.
			if (shopWareDetailsVo != null)
			setShare("微约商城里面的"+shopWareDetailsVo.getName()+"商品，真心不错啊！ 快来看看吧！来自【微约】，有意思的真心约会平台  "+FlyApplication.SHAREPATH, Constants.shopImageUrl+shopWareDetailsVo.getImg_url(), "");
			break;
		case R.id.shop_detail_tv_lookmore: {
			// 0 opens the product introduction and 1 the supplier introduction, matching the
			// checked tab.
			int flag = shopDetailRbLeft.isChecked() ? 0 : 1;// 传递给ShopWaresIntroduceActivity判断查看商品介绍还是供应商介绍
			Intent intent1 = new Intent(this, ShopWaresIntroduceActivity.class);
			intent1.putExtra(LOOK_MORE_FLAG,flag);
			intent1.putExtra(SHOPWARE_JS, shopWareDetailsVo);
			FlyUtil.intentForward(this, intent1);
		}
			break;
		case R.id.shop_detail_ll_more: {
			Intent intent1 = new Intent(this, ShopWaresIntroduceActivity.class);
			intent1.putExtra(LOOK_MORE_FLAG,0);
			intent1.putExtra(SHOPWARE_JS, shopWareDetailsVo);
			FlyUtil.intentForward(this, intent1);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
			break;
		case R.id.tv16: {
			Intent intent = new Intent(this, ShopWareCommentActivity.class);
			intent.putExtra("SHOPID",shop_Ware_id);
			FlyUtil.intentForward(this, intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
			break;
		//在线客服
		case  R.id.shop_detail_rb_consult:{
			consultRadio.setTextColor(getResources().getColor(R.color.white));
			callPhoneRadio.setTextColor(getResources().getColor(R.color.store_blue));
			Intent consultIntent = new Intent(ShopDetailsActivity.this, ConsultListActivity.class);
			consultIntent.putExtra("SHOPID", shop_Ware_id);
			startActivity(consultIntent);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		}
			break;
		case R.id.shop_detail_rb_phone : //按钮去拨打电话
			consultRadio.setTextColor(getResources().getColor(R.color.store_blue));
			callPhoneRadio.setTextColor(getResources().getColor(R.color.white));
			ShopDialogStyle3 sds3 = null;
			if (shopWareDetailsVo != null && shopWareDetailsVo.getShop_tel() != null) {
				// The phone field may hold comma-separated numbers. A single number opens the
				// dialer directly, and several show a dialog built from the first two.
				String[] splits = shopWareDetailsVo.getShop_tel().split(",");
				if (splits.length == 1) {
					sds3 = new ShopDialogStyle3(ShopDetailsActivity.this, splits[0]);
					Uri uri = Uri.parse("tel:" + splits[0]);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				} else {
					sds3 = new ShopDialogStyle3(ShopDetailsActivity.this, splits[0],splits[1]);
					sds3.show();
				}
			}
			break;
		case R.id.shop_detail_btn_collect:
			//收藏
			if(isLoginIntentLoginActivity()&&collFlag){
				collFlag=false;
				collection();
			}
			break;
		case R.id.shop_detail_btn_dh:
			if(isLoginIntentLoginActivity()&&shopWareDetailsVo != null){
				String state = shopWareDetailsVo.getState();//商品异常状态
				// States "1", "2", "4" and "5" each show their own message and stop before any
				// order screen opens; other states continue.
				if(state.equals("1")){
					showShortToastMessage(getString(R.string.shop_kc_1));
					return ;
				}else if(state.equals("2")){
					showShortToastMessage(getString(R.string.shop_kc_2));
					return ;
				}else if(state.equals("4")){
					showShortToastMessage(getString(R.string.shop_kc_4));
					return ;
				}else if(state.equals("5")){
					showShortToastMessage(getString(R.string.shop_kc_5));
					return ;
				}
				
				//为0标示已达到兑换限制了
				if("0".equals(shopWareDetailsVo.getAvailable())){
					// Available "0" means the purchase limit is used up, so the bought count is
					// restriction minus available; for example, restriction "3" gives
					// "宝贝限购3件，您已经购买3件".
					int num = Integer.parseInt(shopWareDetailsVo.getRestriction()) - Integer.parseInt(shopWareDetailsVo.getAvailable());
					showShortToastMessage(String.format("宝贝限购%s件，您已经购买%s件", shopWareDetailsVo.getRestriction(), num));
					return;
				}
				
				
				//可兑换
				if(!shopWareDetailsVo.getFlag().equals("0")){
					// Self pick-up is used only when is_self is "1" and is_express is "0"; every
					// other combination, including both "1", goes to home delivery.
					if(shopWareDetailsVo.getIs_self().equals(IS)&&shopWareDetailsVo.getIs_express().equals(NO)){//自取
						Intent intent = new Intent(this, SubmitOrderFormActivity.class);
						intent.putExtra(PID, shopWareDetailsVo);
						intent.putExtra(SUBMIT_ORDER_FROM_TYPE, TYPE_ZQ);
						// Started for a result so that onActivityResult can reload the details
						// when the order screen returns.
						startActivityForResult(intent,DH_REQUESTCODE);
						overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					}else{//快递到家
						Intent intent = new Intent(this, SubmitOrderFormActivity.class);
						intent.putExtra(SUBMIT_ORDER_FROM_TYPE, TYPE_KDDJ);
						intent.putExtra(PID, shopWareDetailsVo);
						startActivityForResult(intent,DH_REQUESTCODE);
						overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Intent extra key telling SubmitOrderFormActivity which delivery mode was chosen: TYPE_ZQ for
	 * self pick-up, TYPE_KDDJ for home delivery.
	 */
	public static final String SUBMIT_ORDER_FROM_TYPE ="SubmitOrderFormType";
	public static final int TYPE_ZQ=1,TYPE_KDDJ=2;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Compares the result code, not the request code, with DH_REQUESTCODE before reloading.
		if(resultCode == DH_REQUESTCODE){
			loadInfo();
		}
	}

	/**
	 * 收藏
	 */
	private void collection() {
		new MyAsyncTask<Void,Void,BaseVo>(this,false) {

			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().setCollection(shopWareDetailsVo.getId());
			}

			@Override
			public void after(BaseVo result) {
				// Cleared whatever the server answered, so a later tap can try again; a non-"0"
				// code shows the already-collected message.
				collFlag=true;
				if("0".equals(result.getCode())){
					showShortToastMessage(getResources().getString(R.string.collection_success));
				}else{
					showShortToastMessage(getResources().getString(R.string.iscollection));
				}
			}

			@Override
			public void exception() {
				
			}

			@Override
			protected void onCancelled() {
				// no network, or an exception: the next tap may try again
				super.onCancelled();
				collFlag=true;
			}
		}.execute();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the detail and comment tasks are closed here; the collect task is not kept in a
		// field.
		closeAsynctask(detailTask);
		closeAsynctask(commentTask);
		
	}

	/**
	 * 定时 轮换图片
	 */
	public class ViewPageTask implements Runnable {
		@Override
		public void run() {
			// Wraps to 0 after the last image; for example, with three images the index goes 0, 1,
			// 2, 0. It then hands the page change to the main-thread handler.
			currentItem = (currentItem + 1) % shopWareDetailsVo.getImages().size();
			handler.sendEmptyMessage(0);
		}
	}
	
	
	
}
