/*
 * Shows one shop category's wares in a two-column grid that loads more pages when pulled, fetching
 * each page of 60 through RemoteImpl.getShopWareList. Three checkboxes open drop-down popups for
 * category, sort order and filter. Category and sort picks come back through the handler, and
 * filter picks come back through screen(). Each pick resets pageNum to 0 and calls loadInfo, which
 * replaces the grid contents, while footer pulls call onFooterLoad and loadMore to append. Every
 * request map is built from the fields cat_id, sort_by, sort_type, filter, filter1, filter2 and
 * pageNum. onCreate must read the "leimu" and "allleimu" extras before init, because init and the
 * category popup dereference them.
 */
package com.pridenix.lntv.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.adapter.ShopWareListAdapter;
import com.pridenix.lntv.beans.ShopCityFirstVo;
import com.pridenix.lntv.beans.ShopWareList;
import com.pridenix.lntv.beans.ShopWareTypeVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.constants.Constants;
import com.pridenix.lntv.widget.ScreenListView;
import com.pridenix.lntv.widget.ScreenView;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopWareListActivity extends AbstractActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,ScreenView.ScreenGoodsInterface,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener {
	/**
	 * Message codes handed to each ScreenListView and read back from msg.what in the handler, so
	 * category picks can be told apart from sort picks.
	 */
	private static final int ALLTYPE = 1;
	private static final int SORT = 2;
	private CheckBox cbType,cbSort, cbScrren;
	private PopupWindow popType,popSort, popScrren;
	public static final String SHOP_ID="SHOPID";
	private GridView gridView;
	private ShopWareListAdapter shopWareListAdapter;
	/**
	 * -1 means no scroll callback with visible items has arrived yet; the scroll listener uses it
	 * to run the first-screen entrance animation once.
	 */
	private int oldFirstVisibleItem = -1;
	private int oldVisibleItemCount;
	private View shopDetailLoading;
	/**
	 * Static, so the value is shared by every instance of this activity and outlives it; init
	 * overwrites it from the "leimu" extra before the first request.
	 */
	public static String cat_id="0";
	/**
	 * Starts as "4"/"1"; changed only by setUpfilterCondition and by screen().
	 */
	public String sort_by ="4",sort_type ="1";//0人气  1价格 2 销量 3更新时间 4精选
	/**
	 * filter starts as "1", so the first sort popup opened through the checkbox uses the shopware1
	 * array.
	 */
	private String filter="1",filter1="",filter2="";//筛选
	/**
	 * Page index sent with each request: reset to 0 for a new query, raised before a footer load,
	 * and lowered again if that load fails.
	 */
	private int pageNum=0;
	private TextView shopDetailNodata;
	private AbPullToRefreshView shopwarelistGridview;
	private ShopWareTypeVo shopWareType;
	private ArrayList<ShopWareTypeVo> shopWareTypeList;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopwarelist_view);
		templateTextView.setText("商城");
		templateRightTextView.setVisibility(View.INVISIBLE);
		titleButRight.setVisibility(View.VISIBLE);
		titleButRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_btn_search));
		
		// Both extras are cast without checks; if either is missing, init or initTypePop throws a
		// NullPointerException when it reads them.
		shopWareType =  (ShopWareTypeVo) getIntent().getSerializableExtra("leimu");
		shopWareTypeList =  (ArrayList<ShopWareTypeVo>) getIntent().getSerializableExtra("allleimu");
		init();
		showListener();
	}
	
	/**
	 * Built as a field initializer, so it binds to the looper of the thread that constructs the
	 * activity. ScreenListView posts picks to it; each pick closes all popups, restarts at page 0
	 * and reloads the first page.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			popScrren.dismiss();
			popSort.dismiss();
			popType.dismiss();
			pageNum=0;
			if(msg.what==ALLTYPE){
				// arg1 indexes the full category list passed in as "allleimu"; only the label
				// changes here, and the request uses whatever cat_id currently holds.
				cbType.setText(shopWareTypeList.get(msg.arg1).getName());
			}else if(msg.what==SORT){
				
				// Picks the same array that updateSort displayed (shopware1 when filter is "1" or
				// "4", otherwise shopware), so arg1 selects the label the user actually tapped.
				cbSort.setText(getResources().getStringArray("1".equals(filter)||"4".equals(filter) ? R.array.shopware1 : R.array.shopware)[msg.arg1]);
				setUpfilterCondition(msg);
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("cat_id", cat_id);
			params.put("sort_by", sort_by);//0人气  1价格 2 销量 3更新时间 4精选
			params.put("sort_type", sort_type);//type  1升序、2降序
			params.put("filter", filter);//是否有货 筛选的时候 1普通筛选 2价格筛选 3产品筛选  0不显示
			params.put("filter1", filter1);//最小区间
			params.put("filter2", filter2);//最大区间  大于等于最小区间 等于最小区间说明筛选最小区间以下 
			params.put("name", "");
			params.put("pageNum", pageNum);
			params.put("pageSize", "60");
			loadInfo(params);
		}

		
	};
	
	
	/**
	 * Maps a sort-menu position to the pair (sort_by, sort_type): 0→(0,1), 1→(3,1), 2→(1,1),
	 * 3→(2,2), 4→(2,1). For example, position 3 gives sales descending. Any other position keeps
	 * the previous pair.
	 */
	private void setUpfilterCondition(Message msg){
		switch (msg.arg1) {
		case 0:
			sort_by ="0";
			sort_type ="1";
			break;
		case 1:
			sort_by = "3";
			sort_type = "1";
			break;
		case 2:
			sort_by ="1";
			sort_type ="1";
			break;
		case 3:
			sort_by = "2";
			sort_type ="2";
			break;
		case 4:
			sort_by= "2";
			sort_type = "1";
			break;
		default:
			break;
		}
	}
	
	
	

	/**
	 * Order matters: the checkboxes must be found before initPopWindow labels them, and
	 * setUpGridView must create the adapter before loadInfo's callback fills it. The first request
	 * uses the default sort and filter values.
	 */
	public void init() {
		shopwarelistGridview = (AbPullToRefreshView) findViewById(R.id.shopwarelist_gridview);
		gridView = (GridView)findViewById(R.id.mGridView);
		shopDetailNodata = (TextView) findViewById(R.id.shop_detail_nodata);
		shopDetailLoading = findViewById(R.id.shop_detail_bi);
		cbType = (CheckBox) findViewById(R.id.shop_type);
		cbSort = (CheckBox) findViewById(R.id.shop_sort);
		cbScrren = (CheckBox) findViewById(R.id.shop_screen);
		
		initPopWindow();
		setUpGridView();
		
		cat_id = shopWareType.getId();
		pageNum=0;
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("cat_id",cat_id );
		param.put("sort_by", sort_by);//0人气  1价格 2 销量 3更新时间 4精选
		param.put("sort_type", sort_type);//type  1升序、2降序
		param.put("filter", filter);//是否有货 筛选的时候 1普通筛选 2价格筛选 3产品筛选  0不显示
		param.put("filter1", filter1);//最小区间
		param.put("filter2", filter2);//最大区间  大于等于最小区间 等于最小区间说明筛选最小区间以下 
		param.put("name", "");
		param.put("pageNum", pageNum);
		param.put("pageSize", "60");
		loadInfo(param);
	}
	
	/**
	 * Each popup's content is built before setUpPop styles all three; the dismiss listener that
	 * setUpPop installs touches all three checkboxes, which must already exist.
	 */
	private void initPopWindow(){
		initTypePop();//分类
		initSortPop();//排序
		initSerren();//筛选
		
		setUpPop(popType);
		setUpPop(popSort);
		setUpPop(popScrren);
	}
	
	/**初始化分类Pop*/
	private void initTypePop(){
		cbType.setText(shopWareType.getName());
		 popType = new PopupWindow(getApplicationContext());
		// Passing the handler and ALLTYPE makes category picks arrive in handleMessage with what
		// == ALLTYPE.
		ScreenListView screenListview = new ScreenListView(getApplicationContext(), shopWareTypeList,ALLTYPE, handler);
		popType.setContentView(screenListview.loadView());
	}
	
	
	private void initSortPop(){
		 popSort = new PopupWindow(getApplicationContext());
		 // Starts with the shopware array; onCheckedChanged rebuilds the content before every
		 // display anyway.
		 updateSort(null);
	}
	
	/**
	 * "0" selects shopware1; any other value, null included, selects shopware. The local list
	 * shadows the category field, so the category popup's data stays untouched, and each call
	 * replaces popSort's content view.
	 */
	private void updateSort(String type){
		ArrayList<ShopWareTypeVo> shopWareTypeList = new ArrayList<ShopWareTypeVo>();
		String[] stringArray;
		if("0".equals(type)){
			stringArray = getResources().getStringArray(R.array.shopware1);
			
		}else{
			stringArray = getResources().getStringArray(R.array.shopware);
			
		}
		for (int i = 0; i <stringArray.length; i++) {
			ShopWareTypeVo shopWareTypeVo =new ShopWareTypeVo();
			shopWareTypeVo.setName(stringArray[i]);
			shopWareTypeList.add(shopWareTypeVo);
		}
		
		ScreenListView listView = new ScreenListView(getApplicationContext(),  shopWareTypeList, SORT, handler);
		popSort.setContentView(listView.loadView());
	}
	
	/**
	 * ScreenView receives this activity as its ScreenGoodsInterface, so its choices come back
	 * through screen().
	 */
	private void initSerren(){
		 popScrren = new PopupWindow(getApplicationContext());
		ScreenView screenView = new ScreenView(this);
		popScrren.setContentView(screenView.init());
	}
	
	
	/**
	 * Load-more is on and pull-to-refresh is off, which matches the empty onHeaderRefresh. The
	 * adapter is created here but only attached to the grid in loadInfo.
	 */
	private void setUpGridView(){
		shopwarelistGridview.setLoadMoreEnable(true);
		shopwarelistGridview.setPullRefreshEnable(false);
		gridView.setNumColumns(2);
		gridView.setSelector(android.R.color.transparent);
		gridView.setVerticalSpacing(0);
		gridView.setHorizontalSpacing(0);
		gridView.setGravity(Gravity.CENTER);
		gridView.setPadding(0, 0, 0, 0);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		
		shopWareListAdapter  = new ShopWareListAdapter(getApplication());
	}
	
	
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		
	}
	
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page number goes up before the request is sent; exception() in loadMore lowers it
		// again, so the next pull retries the same page.
		pageNum++;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cat_id", cat_id);
		params.put("sort_by", sort_by);//0人气  1价格 2 销量 3更新时间 4精选
		params.put("sort_type", sort_type);//type  1升序、2降序
		params.put("filter", filter);//是否有货 筛选的时候 1普通筛选 2价格筛选 3产品筛选  0不显示
		params.put("filter1", filter1);//最小区间
		params.put("filter2", filter2);//最大区间  大于等于最小区间 等于最小区间说明筛选最小区间以下 
		params.put("name", "");
		params.put("pageNum", pageNum);
		params.put("pageSize", "60");
		loadMore(params);
	}
	
	
	/**
	 * Appends a page to the existing adapter data instead of replacing it. When pageNum reaches
	 * the server's page count, for example pageNum 3 with pages "3", footer loading is turned off
	 * and a toast is shown.
	 */
	private void loadMore(Map<String, Object> params) {
		MyAsyncTask<Map<String, Object>, Void, ShopCityFirstVo> myAsyncTask = new MyAsyncTask<Map<String, Object>, Void,ShopCityFirstVo>(this,false) {

			@Override
			public ShopCityFirstVo before(Map<String, Object>... params)
					throws Exception {
				return RemoteImpl.getInstance().getShopWareList(params[0]);
			}

			@Override
			public void after(ShopCityFirstVo result) {
				if("0".equals(result.getCode())){
					if(pageNum>=Integer.parseInt(result.getPages())){
						shopwarelistGridview.setLoadMoreEnable(false);
						showShortToastMessage("到底啦，再拉就坏了~");
					}
					shopDetailNodata.setVisibility(View.GONE);
					shopWareListAdapter.addData(result.getList());
				}else{
					// A failed code only shows the no-data text; the items already loaded stay in
					// the adapter.
					shopDetailNodata.setVisibility(View.VISIBLE);
				}
				// Runs on both branches so the footer's loading state always ends after a
				// response.
				shopwarelistGridview.onFooterLoadFinish();
			}
			

			@Override
			public void exception() {
				// On failure the no-data text is hidden, unlike in loadInfo, so the items already
				// loaded stay visible.
				shopDetailLoading.setVisibility(View.GONE);
				shopDetailNodata.setVisibility(View.GONE);
				pageNum--;
				shopwarelistGridview.onFooterLoadFinish();
			}
		};
		myAsyncTask.execute(params);
	
	}

	/**
	 * Must run after init, because it registers listeners on the views that init finds.
	 */
	public void showListener(){
		titleButRight.setOnClickListener(this);
		cbType.setOnCheckedChangeListener(this);
		cbSort.setOnCheckedChangeListener(this);
		cbScrren.setOnCheckedChangeListener(this);
		shopwarelistGridview.setOnHeaderRefreshListener(this);
		shopwarelistGridview.setOnFooterLoadListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Maps the tapped cell to its ware; the detail screen receives that ware's id
				// under the SHOP_ID key.
				ShopWareList shopWareList = shopWareListAdapter.getItem(position);
				Intent intent = new Intent(getApplicationContext(),ShopDetailsActivity.class);
				intent.putExtra(SHOP_ID,shopWareList.getId());
				startActivity(intent);
			}
		});
		
		// Animates cells as they come into view. With two columns, even child indexes are treated
		// as the left column (item_left_getinto) and odd ones as the right column
		// (item_right_getout).
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				LogUtil.i("***lastItem:"+scrollState);
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				LogUtil.i("firstVisibleItem:"+firstVisibleItem+"-visibleItemCount:"+visibleItemCount+"-totalItemCount:"+totalItemCount);
				// Nothing is shown before the first page is set, so there is nothing to animate yet.
				if (visibleItemCount == 0) {
					return;
				}
			
				// The first callback that shows up to 6 cells animates each visible child once,
				// then moves oldFirstVisibleItem off -1 so this branch does not run again.
				if (oldFirstVisibleItem == -1 && visibleItemCount <= 6) {//第一次静态加载 通过左右动画加载item
					oldFirstVisibleItem = 0;
					for (int i = 0; i < visibleItemCount; i++) {
						if (i % 2 == 0) {
							View leftView = view.getChildAt(i);
							if (leftView != null) {
								leftView
										.startAnimation(AnimationUtils
												.loadAnimation(
														getApplicationContext(),
														R.anim.item_left_getinto));
							}
						} else {
							View rightView = view.getChildAt(i);
							if (rightView != null) {
								rightView
										.startAnimation(AnimationUtils
												.loadAnimation(
														getApplicationContext(),
														R.anim.item_right_getout));
							}
						}
					}
					shopWareListAdapter.getCount();
				} else if (firstVisibleItem > oldFirstVisibleItem) {//前有数据
					// When scrolling down changes the visible count, only the last row is
					// animated. For example, 8 visible cells animate children 6 and 7, while 7
					// visible cells animate only child 6 as a left-column item.
					if(visibleItemCount!=oldVisibleItemCount ){//加载显示item动画
						if(visibleItemCount%2==0){
							View leftView = view
									.getChildAt(visibleItemCount - 2);
							if (leftView != null) {
								leftView.startAnimation(AnimationUtils
										.loadAnimation(getApplicationContext(),
												R.anim.item_left_getinto));
							}
							
							View rightView = view
									.getChildAt(visibleItemCount - 1);
							if (rightView != null) {
								rightView.startAnimation(AnimationUtils
										.loadAnimation(getApplicationContext(),
												R.anim.item_right_getout));
							}
						}else{
							View leftView = view
									.getChildAt(visibleItemCount - 1);
							if (leftView != null) {
								leftView.startAnimation(AnimationUtils
										.loadAnimation(getApplicationContext(),
												R.anim.item_left_getinto));
							}
						}
					}
					shopWareListAdapter.getCount();
				} else if (firstVisibleItem < oldFirstVisibleItem && visibleItemCount!=oldVisibleItemCount) {//上拉item
					View leftView = view.getChildAt(0);
					if (leftView != null) {
						leftView
								.startAnimation(AnimationUtils.loadAnimation(
										getApplicationContext(),
										R.anim.item_left_getinto));
					}
					View rightView = view.getChildAt(1);
					if (rightView != null) {
						rightView
								.startAnimation(AnimationUtils.loadAnimation(
										getApplicationContext(),
										R.anim.item_right_getout));
					}
				}
				// Saved so the next callback can tell the scroll direction and whether the visible
				// count changed.
				oldVisibleItemCount = visibleItemCount;
				oldFirstVisibleItem = firstVisibleItem;
			}
		});
	
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the search screen with a left-push transition.
		case R.id.title_but_right://搜索
			Intent intent = new Intent(this,SearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}
	
	
	/**
	 * Hides the grid and no-data text and shows the loading view, then fetches the first page and
	 * replaces the adapter contents with the result.
	 */
	public void loadInfo(Map<String, Object> params) {
		shopwarelistGridview.setVisibility(View.GONE);
		shopDetailNodata.setVisibility(View.GONE);
		shopDetailLoading.setVisibility(View.VISIBLE);
		MyAsyncTask<Map<String, Object>, Void, ShopCityFirstVo> myAsyncTask = new MyAsyncTask<Map<String, Object>, Void,ShopCityFirstVo>(this,false) {

			@Override
			public ShopCityFirstVo before(Map<String, Object>... params)
					throws Exception {
				return RemoteImpl.getInstance().getShopWareList(params[0]);
			}

			@Override
			public void after(ShopCityFirstVo result) {
				if("0".equals(result.getCode())){
					// The response's host is stored globally in Constants.shopImageUrl on every
					// successful first-page load.
					Constants.shopImageUrl = result.getHost();
					shopDetailLoading.setVisibility(View.GONE);
					if(result.getList().size()==0){
						shopDetailNodata.setVisibility(View.VISIBLE);
						shopwarelistGridview.setVisibility(View.GONE);
					}else{
						// For example, with pageNum 0 and pages "1", 0 >= 1 is false, so load-more
						// stays enabled; with pages "0", it is disabled.
						if(pageNum>=Integer.parseInt(result.getPages())){
							shopwarelistGridview.setLoadMoreEnable(false);
						}else{
							shopwarelistGridview.setLoadMoreEnable(true);
						}
						shopDetailNodata.setVisibility(View.GONE);
						
						shopWareListAdapter.setShopWareList(result.getList());
						// The adapter is reattached after its list is replaced, so the grid
						// rebuilds from the new data.
						gridView.setAdapter(shopWareListAdapter);
						shopwarelistGridview.setVisibility(View.VISIBLE);
						
					}
					
				}else{
					shopDetailLoading.setVisibility(View.GONE);
					shopDetailNodata.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void exception() {
				// After a failure the grid stays hidden, as set at the start of loadInfo, and only
				// the no-data text is shown.
				shopDetailLoading.setVisibility(View.GONE);
				shopDetailNodata.setVisibility(View.VISIBLE);
			}
		};
		myAsyncTask.execute(params);
	
	}
	
	
	
	/**设置popwidow*/
	private void setUpPop(PopupWindow pop) {
		// Full screen width, and one third of the screen height plus 50 pixels using integer
		// division; for example, 1920 gives 690.
		pop.setWidth(FlyApplication.WIDTHPIXELS);
		pop.setHeight(FlyApplication.HEIGHTPIXELS / 3 + 50);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.text_white));
		pop.setBackgroundDrawable(dw);
		// Alpha 90 out of 255 makes the white background mostly transparent.
		pop.getBackground().setAlpha(90);
		pop.setOutsideTouchable(false);// 设置点击外部是否关闭pop
		// A focusable popup takes touch and key input while it is shown.
		pop.setFocusable(true);
		// However a popup closes, all three checkboxes are cleared. Each one that actually changes
		// state calls onCheckedChanged with false, which dismisses every popup.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				cbType.setChecked(false);
				cbSort.setChecked(false);
				cbScrren.setChecked(false);
			}
		});
	}
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking one box closes the other two popups, shows its own popup below the box and
		// unchecks the other boxes, so only the chosen tab stays checked. Unchecking a box closes
		// all three popups.
		switch(buttonView.getId()){
		case R.id.shop_type://全部分类
			if(cbType.isChecked()){
				popSort.dismiss();
				popScrren.dismiss();
				popType.showAsDropDown(cbType);
				cbSort.setChecked(false);
				cbScrren.setChecked(false);
				cbType.setChecked(true);
			}else{
				popSort.dismiss();
				popScrren.dismiss();
				popType.dismiss();
			}
			break;
		case R.id.shop_sort://排序
			if(cbSort.isChecked()){
				popType.dismiss();
				// The sort list is rebuilt before it is shown, so its entries match the current
				// filter; the handler uses the same test to read the chosen label.
				if("1".equals(filter)||"4".equals(filter)){
					updateSort("0");
				}else {
					updateSort(null);
				}
				popScrren.dismiss();
				popSort.showAsDropDown(cbSort);
				cbSort.setChecked(true);
				cbScrren.setChecked(false);
				cbType.setChecked(false);
			}else{
				popSort.dismiss();
				popScrren.dismiss();
				popType.dismiss();
			}
			break;
		case R.id.shop_screen://筛选
			if(cbScrren.isChecked()){
				popType.dismiss();
				popSort.dismiss();
				popScrren.showAsDropDown(cbScrren);
				cbScrren.setChecked(true);
				cbSort.setChecked(false);
				cbType.setChecked(false);
			}else{
				popSort.dismiss();
				popScrren.dismiss();
				popType.dismiss();
			}
			break;
		}
	}


	@Override
	public void screen(String type, String filter1, String filter2) {
		// label text only; the raw filter values are what get stored and sent
		String tempFilter2 = filter2;
		if("1".equals(type)){
			cbScrren.setText("默认");
			cbSort.setText("默认");
			Constants.SORT_POSITION=0;
			sort_by ="0";
			sort_type ="1";
		}else if("2".equals(type)){//价格区间段
			// A filter2 of "-1" is shown as an open upper bound; for example, filter1 "100" with
			// "-1" gives the label "￥100-￥999+".
			if("-1".equals(tempFilter2)){
				tempFilter2="999+";
			}
			cbScrren.setText(String.format("￥%s-￥%s", filter1,tempFilter2));
		}else if("3".equals(type)){
			if("-1".equals(tempFilter2)){
				tempFilter2="10万+";
			}
			cbScrren.setText(String.format("%s-%s",filter1,tempFilter2));
		}else{
			Constants.SORT_POSITION=0;
			cbSort.setText("默认");
			sort_by ="0";
			sort_type ="1";
			cbScrren.setText("现金+积分");
		}
		
		// The raw values are stored so that later sort picks and footer loads send the same
		// filter.
		this.filter = type;
		this.filter1 = filter1;
		this.filter2 = filter2;
		pageNum=0;
		popScrren.dismiss();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cat_id", cat_id);
		params.put("sort_by", sort_by);//0人气  1价格 2 销量 3更新时间 4精选
		params.put("sort_type", sort_type);//type  1升序、2降序
		params.put("filter", type);//是否有货 筛选的时候 1普通筛选 2价格筛选 3产品筛选  0不显示
		params.put("filter1", filter1);//最小区间
		params.put("filter2", filter2);//最大区间  大于等于最小区间 等于最小区间说明筛选最小区间以下 
		params.put("name", "");
		params.put("pageNum", pageNum);
		params.put("pageSize", "60");
		loadInfo(params);
	}
}
