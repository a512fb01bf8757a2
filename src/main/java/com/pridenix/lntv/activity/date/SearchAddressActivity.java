/*
 * Lets the user pick a place and hands it back to the calling activity as a HotAddressVo extra
 * keyed by that class's canonical name, set with setResult before finish. onCreate wires the map,
 * builds the keyword POI queries, sets up the list header and then calls loadData. loadData
 * fetches hot business areas and hot places from the remote service, then tops the list up with an
 * AMap POI search. Every POI answer arrives in onPoiSearched, which tells queries apart by
 * comparing them with the stored query fields and fills the matching list. The hot tab, the nearby
 * tab, a chosen business area, the autocomplete box and the map view all share searchType,
 * mapState, currentAddressVo and these lists.
 */
package com.pridenix.lntv.activity.date;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.Cinema;
import com.amap.api.services.poisearch.Dining;
import com.amap.api.services.poisearch.Hotel;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.Scenic;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.adapter.PositionAdapter;
import com.pridenix.lntv.adapter.StringAdapter;
import com.pridenix.lntv.beans.DateAddressVo;
import com.pridenix.lntv.beans.HotAddressVo;
import com.pridenix.lntv.beans.HotBusinessVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址查询 页面
 *
 */
public class SearchAddressActivity extends AbstractActivity implements
		View.OnClickListener, PoiSearch.OnPoiSearchListener, AMap.InfoWindowAdapter,
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener,
		PositionAdapter.IMapIconClickCallBack, AMap.OnMapClickListener, TextWatcher,
		AbOnListViewListener {

	/**
	 * Views of the marker info window; render reassigns them each time getInfoWindow inflates a
	 * new layout, so they only refer to the latest window.
	 */
	TextView tvAddressOnMap;
	TextView tvPriceOnMap;
	TextView tvTitleOnMap;
	RatingBar ratingBarOnMap;
	TextView buttonOnMap;
	TextView tvHotPlace;
	TextView tvNearByPlace;
	LinearLayout llSelectedPlace;//选择的热门商圈
	TextView tvBusinessName;
	RadioGroup rgPlace;
	private LinearLayout lyHotArea; // hot_area ，热词的设施
	private GridView hotArea; // hot ，热词的设施
	private StringAdapter areaAdapter;
	private ImageView toSeek;
	private AutoCompleteTextView inputSeek; // ，搜索的输入框设施.

	/**
	 * Pull list whose header is the inflated search layout; pull refresh and load-more are turned
	 * off at start and again on each mode change.
	 */
	private AbPullListView placeListView;
	/**
	 * Shows whichever list was last passed to setData; setType picks the icon style, "1" for the
	 * hot and nearby lists and "0" for business-area and map results.
	 */
	PositionAdapter positionAdapter;
	// 当前在地图上显示的地址
	HotAddressVo currentAddressVo;

	/**
	 * Marker last clicked; onMapClick uses it to hide that marker's info window.
	 */
	Marker currentMarker;

	/**
	 * Hot places exactly as returned by the remote service; loadData replaces it and onPoiSearched
	 * copies it to the front of hotAddressVosAll.
	 */
	ArrayList<HotAddressVo> hotAddressVos = new ArrayList<HotAddressVo>();
	/**
	 * What the hot tab shows: the remote hot places followed by the POI top-up; the adapter is
	 * built on this same list object.
	 */
	ArrayList<HotAddressVo> hotAddressVosAll = new ArrayList<HotAddressVo>();
	ArrayList<HotAddressVo> nearByAddressVos = new ArrayList<HotAddressVo>();
	ArrayList<HotAddressVo> someBizAddressVos = new ArrayList<HotAddressVo>();
	ArrayList<HotAddressVo> allAddressVos = new ArrayList<HotAddressVo>();
	/**
	 * mapState decides whether onMarkerClick looks the marker up in allAddressVos; iconMapClicked
	 * sets MAP_ONE_ADDRESS and the map button sets MAP_ALL_ADDRESS.
	 */
	private final int MAP_ONE_ADDRESS = 1;// 显示一个,
	private final int MAP_ALL_ADDRESS = 2;// 显示所有
	int mapState = MAP_ONE_ADDRESS;

	private MapView mapView;
	private AMap aMap;
	/**
	 * onPoiSearched routes each answer by equals against these four fields, so a result counts for
	 * a list only while its query object is still the one stored here.
	 */
	PoiSearch.Query nearByQuery, hotQuery, someBizQuery, allMapQuery;
	/**
	 * Starts as FlyApplication.dateTypeString in onCreate; initQuery replaces it for three known
	 * date types before any query is built.
	 */
	private String keyWord = "";// 搜索关键字
	private String searchType = "0";// 0 代表 热门地点列表 1代表附近的设施 2代表某个商圈的列表
	ArrayList<HotBusinessVo> hotBusinessVos;
    private int pageNum=0;//获取某个商圈的分页
    /**
     * Static, so every instance of this activity shares it; it is only written by the reverse
     * geocode in getGeoLocation, and it starts empty.
     */
    private static String hotaredCode = "";//获取热点商圈的城市code
	private HotBusinessVo hotBusinessVo ;//当前选择的商圈
	/**
	 * Set just before finish so that late input-tip answers and taps on the search icon no longer
	 * open the dropdown.
	 */
	volatile boolean isFinished = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_address_list);

		templateTextView.setText(getResources().getString(
				R.string.org_address_title));// 设置标题
		titleButRight.setVisibility(View.VISIBLE);
		titleButRight.setBackgroundResource(R.drawable.title_btn_map);
		templateRightTextView.setVisibility(View.GONE);

		// The header holds the search box, hot-area grid and tabs, so init looks them up inside
		// headView rather than in the activity layout.
		View headView = getLayoutInflater().inflate(
				R.layout.activity_search_address, null);
		placeListView = (AbPullListView) findViewById(R.id.search_address_listview);
		placeListView.setPullRefreshEnable(false);//首先不让刷新
	    placeListView.setPullLoadEnable(false);
	    placeListView.setDivider(null);
		placeListView.setAbOnListViewListener(this);
		placeListView.addHeaderView(headView);
		// 地图类别的选择
		positionAdapter = new PositionAdapter(SearchAddressActivity.this,
				hotAddressVosAll);
		positionAdapter.setMapIconClickCallBack(this);
		placeListView.setAdapter(positionAdapter);

		mapView = (MapView) findViewById(R.id.map);

		mapView.onCreate(savedInstanceState);// 此方法必须重写
		FlyApplication.getGeoLocation();
		keyWord = FlyApplication.dateTypeString;

		initMap();

		initQuery();

		init(headView);

		loadData(true);
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap() {
		// The null check keeps the listeners from being registered a second time if initMap runs
		// again.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMapLoadedListener(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setInfoWindowAdapter(this);
			aMap.setOnMapClickListener(this);

			// The camera listener only logs, and what it logs is the camera tilt.
			AMap.OnCameraChangeListener onCameraChangeListener = new AMap.OnCameraChangeListener() {

				@Override
				public void onCameraChangeFinish(CameraPosition cameraPosition) {
					LogUtil.i("zoom level is" + ":" + cameraPosition.tilt);
				}

				@Override
				public void onCameraChange(CameraPosition cameraPosition) {
				}
			};

			aMap.setOnCameraChangeListener(onCameraChangeListener);// 对amap添加移动地图事件监听器
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();

	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}



	/**
	 * For three known date types keyWord becomes a POI keyword; any other type is searched by its
	 * own text. The three queries share that keyword but differ in city: hotQuery uses AD_CODE,
	 * nearByQuery uses cityArea, and allMapQuery gives no city and asks for Integer.MAX_VALUE
	 * items on one page.
	 */
	private void initQuery() {
		// 吃喝 唱歌 逛街
		if (("吃喝").equals(FlyApplication.dateTypeString)) {
			keyWord = "美食";// 搜索
		}
		if (("唱歌").equals(FlyApplication.dateTypeString)) {
			keyWord = "KTV";// 搜索
		}
		if (("逛街").equals(FlyApplication.dateTypeString)) {
			keyWord = "商场";// 搜索
		}
		int pageSize = 10;
		// 定义筛选条件类 PoiSearch.Query
		hotQuery = new PoiSearch.Query(keyWord, "", FlyApplication.AD_CODE);
		hotQuery.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
		hotQuery.setPageNum(0);// 设置查第一页

		nearByQuery = new PoiSearch.Query(keyWord, "", FlyApplication.cityArea);
		nearByQuery.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
		nearByQuery.setPageNum(0);// 设置查第一页

		allMapQuery = new PoiSearch.Query(keyWord, "", "");
		allMapQuery.setPageSize(Integer.MAX_VALUE);// 设置每页最多返回多少条poiitem
		allMapQuery.setPageNum(0);// 设置查第一页

	}

	/**
	 * Fetches the remote hot data on a background task, then fills the hot list so it reaches ten
	 * rows. With 7 remote places pageSize becomes 10 - 7 = 3, and hotQuery asks for 3 POIs. With
	 * 10 or more places, or with no usable answer at all, pageSize stays 10, so it always ends
	 * between 1 and 10 and the POI search always runs.
	 */
	private void loadData(final boolean isShowDialog) {
		// 首先获得 对于 --文化设施对应的hot --目的是一些 基础数据的获得
		new ItktAsyncTaskWithDialog<Void, Void, DateAddressVo>(
				"正在获取数据...", isShowDialog, true) {

			@Override
			public DateAddressVo before(Void... paramVarArgs) throws Exception {

				return RemoteImpl.getInstance().getDateAddressVo(
						FlyApplication.LONGITUDE + "",
						FlyApplication.LATITUDE + "", FlyApplication.dateTypeNum,
						"1", FlyApplication.cityProvince,
						FlyApplication.cityCity, FlyApplication.cityArea);
			}

			@Override
			public void after(DateAddressVo result) {
				int pageSize = 10;// 距离热点 的剩下数量
				if (result != null) {
					if ("0000".equals(result.getRescode())) {
						// hot area spot 请求数据设置数据
						if (hotBusinessVos == null
								&& result.getHotBusiness() != null) {
							hotBusinessVos = result.getHotBusiness();
							String[] temp = new String[result.getHotBusiness()
									.size()];
							int lenth = result.getHotBusiness().size();
							// Names are copied in list order, so grid position i matches
							// hotBusinessVos.get(i) in the grid click handler.
							for (int i = 0; i < lenth; i++) {
								temp[i] = result.getHotBusiness().get(i)
										.getName();
							}

							areaAdapter.setData(temp);
							if(areaAdapter.getCount() ==0)
								lyHotArea.setVisibility(View.GONE);
							else
								lyHotArea.setVisibility(View.VISIBLE);
						}
						// Only a non-empty hot-address list replaces hotAddressVosAll; if it is
						// empty or missing, the list keeps its earlier rows.
						if (result.getHotAddress() != null&&result.getHotAddress().size()>0) {
							hotAddressVos = result.getHotAddress();
							if(hotAddressVos.size() < 10)
							{
								pageSize = 10 - result.getHotAddress().size();
							}
							hotAddressVosAll.clear();
							hotAddressVosAll.addAll(hotAddressVos);
							positionAdapter.setData(hotAddressVosAll);
						}
					}
				}
				// The top-up search covers 100000 metres around the current location, unlike the
				// 10000-metre searches made from the tabs.
				if (pageSize > 0) {
					hotQuery.setPageSize(pageSize);
					 //先 获取拿到热点设施的数据，再获取周围的设施
				doQuery(hotQuery, new PoiSearch.SearchBound(
							new LatLonPoint(FlyApplication.LATITUDE, FlyApplication.LONGITUDE),
							100000, true));// 区域，100000米范围
				}
			}

			// after is called here with the result once the background call has finished.
			@Override
			protected void onPostExecute(DateAddressVo result) {
				super.onPostExecute(result);
				after(result);
			}

			@Override
			public void exception() {
			}
		}.execute();

	}

	/**
	 * 根据查询条件开始查询附近的数据
	 *
	 * @param query
	 *            搜索条件
	 * @param searchBound
	 *            查询范围
	 */
	private void doQuery(PoiSearch.Query query, PoiSearch.SearchBound searchBound) {
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		if (someBizQuery != null) {// 非商圈查询时才设置范围
			if (!someBizQuery.equals(query)) {
				if (searchBound != null) {
					poiSearch.setBound(searchBound);
				}
			}
		} else {
			if (searchBound != null) {
				poiSearch.setBound(searchBound);
			}
		}
		poiSearch.setBound(searchBound);// 设置周边搜索的中心点以及半径
		if (dialog == null || !dialog.isShowing())
			showWaitingDialog("加载中...", true);
		poiSearch.searchPOIAsyn();// 异步搜索

	}


	/**
	 * Looks up the header widgets and wires their listeners; the hot-area grid starts hidden and
	 * empty until loadData fills it.
	 */
	public void init(View v) {
		inputSeek = (AutoCompleteTextView) v.findViewById(R.id.et_seek);
		toSeek = (ImageView) v.findViewById(R.id.im_seek);

		hotArea = (GridView) v.findViewById(R.id.gv_hot_area);

		lyHotArea = (LinearLayout) v.findViewById(R.id.ly_hot_area);
		lyHotArea.setVisibility(View.GONE);
		llSelectedPlace = (LinearLayout) v.findViewById(R.id.llSelectedPlace);
		rgPlace = (RadioGroup) v.findViewById(R.id.rgPlace);
		tvBusinessName = (TextView) v.findViewById(R.id.tvBusinessName);
		tvBusinessName.setVisibility(View.GONE);
		toSeek.setOnClickListener(this);
		titleButRight.setOnClickListener(this);
		templateButtonLeft.setOnClickListener(this);
		// Any tab change re-runs setRadioGroupChecked, which rebinds the list and may start a
		// search.
		rgPlace.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setRadioGroupChecked();
			}
		});

		inputSeek.addTextChangedListener(this);

		areaAdapter = new StringAdapter(new String[] {}, this, hotArea);
		hotArea.setAdapter(areaAdapter);
		hotArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Switches into business-area mode: the grid and tabs are hidden, the business name is
			// shown, and the list is bound to someBizAddressVos, which onPoiSearched clears and
			// refills when the search for the chosen area returns. The current pageNum is passed
			// as it stands.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				searchType = "2";//商圈
			    placeListView.setPullRefreshEnable(false);//首先不让刷新
			    placeListView.setPullLoadEnable(false);
				hotBusinessVo = hotBusinessVos.get(position);
				areaAdapter.setSeclection(position);
				lyHotArea.setVisibility(View.GONE);
				tvBusinessName.setVisibility(View.VISIBLE);
				llSelectedPlace.setVisibility(View.VISIBLE);
				rgPlace.setVisibility(View.GONE);
				tvBusinessName.setText(hotBusinessVo.getName());
				positionAdapter.setData(someBizAddressVos);
				positionAdapter.setType("0");//某个商圈的iocn
				getSomeBiz(hotBusinessVo, pageNum);
			}

		});

	}

	/**
	 * Builds a new someBizQuery on each call, using the city code in hotaredCode as it is at that
	 * moment. The reverse geocode started below only updates that code for later calls, so the
	 * first search in a process runs with an empty city code. If the latitude parses but the
	 * longitude does not, the search is centred on the area's latitude and the current longitude.
	 */
	private void getSomeBiz(HotBusinessVo hotBusinessVo2, int Num) {
		LogUtil.i("点击热门商圈查询的字符串====="+keyWord+"和"+hotBusinessVo2.getName()+"和citycode="+hotaredCode);
		someBizQuery = new PoiSearch.Query(keyWord, "", hotaredCode);
		someBizQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
		someBizQuery.setPageNum(Num);// 设置查询的页码

		double lat = FlyApplication.LATITUDE;
		double longi = FlyApplication.LONGITUDE;
		try {
			lat = Double.parseDouble(hotBusinessVo2.getLatitude());
			longi = Double.parseDouble(hotBusinessVo2.getLongitude());
		} catch (Exception e) {
			e.printStackTrace();
		}
		getGeoLocation(lat, longi);
		// The search covers 10000 metres around the business area's coordinates.
		doQuery(
				someBizQuery,
				new PoiSearch.SearchBound(new LatLonPoint(lat, longi), 10000,
						true));

	}

	/**
	 * 根据用户输入的 自动填充的 对于adapter获取，设置对应的填充值
	 */
    @Override
	public void onTextChanged(final CharSequence s, int start, int before,
			int count) {
		String newText = s.toString().trim();
		LogUtil.e("onTextChanged s==" + newText);
		Inputtips inputTips = new Inputtips(SearchAddressActivity.this,
				new Inputtips.InputtipsListener() {

					ArrayList<HotAddressVo> searchAddressVos = new ArrayList<HotAddressVo>();
					List<String> listString = new ArrayList<String>();

					@Override
					public void onGetInputtips(final List<Tip> tipList,
							int rCode) {
						if (rCode == 0) {// 正确返回
							listString.clear();
							searchAddressVos.clear();
							listString.add("添加自定义地址："+s.toString());
							final HotAddressVo hotAddressVo = new HotAddressVo();
							hotAddressVo.setHotName(s.toString() );
							hotAddressVo.setAdcode(s.toString());
							searchAddressVos.add(hotAddressVo);
							
							for (int i = 0; i < tipList.size(); i++) {
								listString.add(tipList.get(i).getName());

								HotAddressVo temp = new HotAddressVo();
								temp.setHotName(tipList.get(i).getName());
								temp.setAddress(tipList.get(i).getDistrict());
								temp.setAdcode(tipList.get(i).getAdcode());
								searchAddressVos.add(temp);

							}
							
							// The click listener is replaced on every tip answer, so it always
							// closes over the newest tipList and row lists.
							inputSeek.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									if(position != 0){
									// 第0项是自定义地址，提示项从第1项开始
									getArea(tipList.get(position - 1).getDistrict(), tipList.get(position - 1).getName(),searchAddressVos.get(position));
									}
									if(position == 0){
										hotAddressVo.setProvince(searchAddressVos.get(0).getProvince());
										hotAddressVo.setCity(searchAddressVos.get(0).getCity());
										hotAddressVo.setArea(searchAddressVos.get(0).getArea());
										
										 // Row 0 returns the custom address at once; its adcode
										 // holds the typed text, not a code.
										 Intent data = new Intent();
											data.putExtra(HotAddressVo.class.getCanonicalName(), hotAddressVo);
											setResult(RESULT_OK, data);
											if(inputSeek.isPopupShowing())
												 inputSeek.dismissDropDown();
											 isFinished = true;
											SearchAddressActivity.this.finish();
									}
										
								}
							});
							ArrayAdapter<String> arAdapter = new ArrayAdapter<String>(
									getApplicationContext(),
									R.layout.route_inputs_item, listString);
							inputSeek.setAdapter(arAdapter);
						    // isFinished stops a tip answer that arrives after a selection from
						    // reopening the dropdown.
						    if(!inputSeek.isPopupShowing() && !isFinished){
							     inputSeek.showDropDown();
							 }
						}
						LogUtil.e("onGetInputtips rCode==" + rCode);
					}
				});
		try {
			// 利用输入提示类 Inputtips 调用
			inputTips.requestInputtips(newText, FlyApplication.AD_CODE);
		} catch (AMapException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/** 搜索框 状态监听 */
	@Override
	public void afterTextChanged(Editable s) {
		if (inputSeek.getAdapter() != null
				&& inputSeek.getAdapter().getCount() > 0
				&& !inputSeek.isPopupShowing())
			 inputSeek.showDropDown();

	}

	/**
	 * rgPlace监听，并设置adapter
	 */
	private void setRadioGroupChecked() {
		switch (rgPlace.getCheckedRadioButtonId()) {
		case R.id.rbHotPlace:
			searchType = "0";
		    placeListView.setPullRefreshEnable(false);//首先不让刷新
		    placeListView.setPullLoadEnable(false);
			positionAdapter.setType("1");//附近的商圈列表
			positionAdapter.setData(hotAddressVosAll);
			if (hotAddressVosAll.size() == 0)
				doQuery(hotQuery, new PoiSearch.SearchBound(new LatLonPoint(
						FlyApplication.LATITUDE, FlyApplication.LONGITUDE), 10000,
						true));// 区域，10000米范围
			break;
		case R.id.rbNearBy:
			searchType = "1";
		    placeListView.setPullRefreshEnable(false);//首先不让刷新
		    placeListView.setPullLoadEnable(false);
			positionAdapter.setType("1");//附近的设施列表
			positionAdapter.setData(nearByAddressVos);
			if (nearByAddressVos.size() == 0)
				doQuery(nearByQuery, new PoiSearch.SearchBound(new LatLonPoint(
						FlyApplication.LATITUDE, FlyApplication.LONGITUDE), 10000,
						true));// 区域，10000米范围

			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_but_right:// 跳转到地图
			mapState = MAP_ALL_ADDRESS;
			goToMapView();
			doQuery(allMapQuery, new PoiSearch.SearchBound(new LatLonPoint(
					FlyApplication.LATITUDE, FlyApplication.LONGITUDE),Integer.MAX_VALUE  , true));// 全区域范围
			break;

		case R.id.im_seek:// 地址
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);   
			imm.hideSoftInputFromWindow(inputSeek.getWindowToken(), 0); 
			if (!(inputSeek.getText() == null
					&& "".equals(inputSeek.getText()))
					&& !inputSeek.isPopupShowing()
					&& !isFinished) {
				inputSeek.showDropDown();
			}
		}

			break;
		case R.id.template_back:// back
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the list and the map button; onBackPressed reverses this.
	 */
	private void goToMapView() {
		placeListView.setVisibility(View.GONE);
		titleButRight.setVisibility(View.GONE);
		mapView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		if(inputSeek != null){
		    inputSeek.showDropDown();
		}
		currentAddressVo = null;
		if (placeListView.getVisibility() == View.GONE) {
			placeListView.setVisibility(View.VISIBLE);
			mapView.setVisibility(View.GONE);
			templateTextView.setVisibility(View.VISIBLE);
			titleButRight.setVisibility(View.VISIBLE);
		} else {
			// Business-area mode is recognised by the grid being hidden while it has entries; with
			// an empty grid, back leaves the activity.
			if (lyHotArea.getVisibility() == View.GONE && areaAdapter.getCount() > 0) {
				lyHotArea.setVisibility(View.VISIBLE);
				tvBusinessName.setVisibility(View.GONE);
				rgPlace.setVisibility(View.VISIBLE);
				positionAdapter.setData(hotAddressVosAll);
				placeListView.setAdapter(positionAdapter);
				// Rebinds the list to the tab that is still checked, which may start that tab's
				// search.
				setRadioGroupChecked();
			} else {
				
				super.onBackPressed();
			}
		}

	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;// 定制infowindow的内容
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);// 定制infowindow的内容
		render(marker, infoWindow);// 定制infowindow的内容
		return infoWindow;
	}

	/**
	 * 自定义infowinfow窗口
	 */

	private void render(final Marker marker, View view) {
		tvTitleOnMap = ((TextView) view.findViewById(R.id.tv1));
		tvPriceOnMap = ((TextView) view.findViewById(R.id.tv2));
		tvAddressOnMap = ((TextView) view.findViewById(R.id.tv3));
		ratingBarOnMap = ((RatingBar) view.findViewById(R.id.rangeSeekBar));
		buttonOnMap = ((TextView) view.findViewById(R.id.btn_1));
		
		buttonOnMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					 Intent data = getIntent();
					HotAddressVo selectedHotAddressVo = new HotAddressVo();
					selectedHotAddressVo.setHotName(marker.getTitle());
					selectedHotAddressVo.setAddress(marker.getSnippet());
					data.putExtra(HotAddressVo.class.getCanonicalName(), selectedHotAddressVo);
					setResult(RESULT_OK, data);
					SearchAddressActivity.this.finish();
			}
		});
		
		tvTitleOnMap.setText(marker.getTitle());
		tvAddressOnMap.setText(marker.getSnippet());
		if (currentAddressVo != null) {
			if (TextUtil.stringIsNotNull(currentAddressVo.getExpend())) {
				tvPriceOnMap.setText("￥" + currentAddressVo.getExpend());
			} else {
				tvPriceOnMap.setText("");
			}

			try {
				ratingBarOnMap.setRating(Float.parseFloat(currentAddressVo
						.getGrade()));
			} catch (Exception e) {
				ratingBarOnMap.setRating(0);
				e.printStackTrace();
			}
		} else {
			tvPriceOnMap.setText("");
			ratingBarOnMap.setRating(0f);
		}

	}

	/**
	 * Copies rating and cost from the deep detail into the list item. Cinemas set only the grade;
	 * any other deep type leaves the item unchanged. It runs in detail callbacks after the item is
	 * already in a list, so the caller refreshes the adapter.
	 */
	private void getDeepInfo(PoiItemDetail result, HotAddressVo hotAddressVo) {
		switch (result.getDeepType()) {
		case DINING:
			if (result.getDining() != null) {
				Dining dining = result.getDining();
				hotAddressVo.setGrade(dining.getRating());
				hotAddressVo.setExpend(dining.getCost());
			}
			break;
		case HOTEL:
			if (result.getHotel() != null) {
				Hotel hotel = result.getHotel();
				hotAddressVo.setGrade(hotel.getRating());
				hotAddressVo.setExpend(hotel.getLowestPrice());
			}
			break;
		case CINEMA:
			if (result.getCinema() != null) {
				Cinema cinema = result.getCinema();
				hotAddressVo.setGrade(cinema.getRating());
			}
			break;
		case SCENIC:
			if (result.getScenic() != null) {
				Scenic scenic = result.getScenic();
				hotAddressVo.setGrade(scenic.getRating());
				hotAddressVo.setExpend(scenic.getPrice());
			}
			break;
		default:
			break;
		}
	}

	// 第一个参数表示poi搜索返回的结果，第二个参数表示搜索poi的状态码。
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Every answer closes the shared wait dialog, also an empty or failed one.
		dismissWaitingDialog();
		// On success with items, markers are drawn only while the map is visible; each item is
		// converted, a detail request is started for it, and the list is routed by query. A
		// failure code and a result whose query or items are missing both leave the lists
		// untouched. Every non-zero code, 27, 32 or any other, turns off pull-load.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				PoiSearch.Query query = result.getQuery();// 取得本次搜索的条件

				List<PoiItem> poiItems = result.getPois();// 取得当前页的poiitems
				List<SuggestionCity> suggestionCities = result
						.getSearchSuggestionCitys();// 如果搜索关键字明显为误输入，则result.getPois()为空，会返回建议的城市列表

				if (poiItems != null && poiItems.size() > 0) {

					
					// The map is cleared and the overlay zoomed to fit only when the map is
					// showing; in list modes only the data lists change.
					if(mapView.getVisibility() == View.VISIBLE){
					aMap.clear();// 清理之前的图标

					PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
					try {
						poiOverlay.removeFromMap();
						poiOverlay.addToMap();
						poiOverlay.zoomToSpan();
					} catch (Exception e) {
						e.printStackTrace();
					}
					}
					
					ArrayList<HotAddressVo> arrayList = new ArrayList<HotAddressVo>();

					for (final PoiItem poiItem : poiItems) {
						String poiID = poiItem.getPoiId();// 获取到单个对象的
															// poiID,来获取更多深度的信息
						final HotAddressVo hotAddressVo = new HotAddressVo();
						convertPoiItemToHotAddressVo(poiItem, hotAddressVo);
						arrayList.add(hotAddressVo);

						// One extra detail request per item, so 10 results start 10 more
						// asynchronous calls; each callback fills its own captured hotAddressVo
						// and refreshes the adapter.
						PoiSearch poiSearch = new PoiSearch(this, query);
						poiSearch
								.setBound(new PoiSearch.SearchBound(
										new LatLonPoint(
												FlyApplication.LATITUDE,
												FlyApplication.LONGITUDE), 10000,
										true));

						poiSearch
								.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

									@Override
									public void onPoiSearched(
											PoiResult poiResult, int code) {

									}

									@Override
									public void onPoiItemDetailSearched(
											PoiItemDetail result, int rCode) {
										if (rCode == 0) {
											if (result != null
													&& result.getDeepType() != null) {
												getDeepInfo(result, hotAddressVo);
												positionAdapter
														.notifyDataSetChanged();
											}
										}

									}
								});
						poiSearch.searchPOIDetailAsyn(poiID);// 异步搜索 POI详情

					}

					// Remote hot places go first and POIs after, so service results stay at the
					// top of the hot tab.
					if (query.equals(hotQuery)) {
						hotAddressVosAll.clear();
						hotAddressVosAll.addAll(hotAddressVos);
						hotAddressVosAll.addAll(arrayList);
						positionAdapter.setType("1");//附近的边栏图标
					} else if (query.equals(nearByQuery)) {
						nearByAddressVos.clear();
						nearByAddressVos.addAll(arrayList);
						positionAdapter.setType("1");//附近的边栏图标
					} else if (query.equals(someBizQuery)) {
						someBizAddressVos.clear();
						someBizAddressVos.addAll(arrayList);
						positionAdapter.setType("0");//某个商圈边栏图标
					} else if(query.equals(allMapQuery)){
						allAddressVos.clear();
						allAddressVos.addAll(arrayList);
						positionAdapter.setType("0");//某个商圈边栏图标
					}
					positionAdapter.notifyDataSetChanged();
					// Returning here keeps the suggestion-city branch for searches that found no
					// items.
					return;
				} else if (suggestionCities != null
						&& suggestionCities.size() > 0) {
					showSuggestCity(suggestionCities);
				}
			}
		} else if (rCode == 27) {
			placeListView.setPullLoadEnable(false);
		} else if (rCode == 32) {
			placeListView.setPullLoadEnable(false);
		} else {
			placeListView.setPullLoadEnable(false);
		}
	}

	/**
	 * Coordinates are stored as strings that iconMapClicked parses back. The distance is set only
	 * when it is above 0, so a zero distance leaves that field unset.
	 */
	private void convertPoiItemToHotAddressVo(PoiItem poiItem,
			HotAddressVo hotAddressVo) {
		hotAddressVo.setHotName(poiItem.getTitle());
		hotAddressVo.setAddress(poiItem.getSnippet());
		hotAddressVo.setPoiId(poiItem.getPoiId());
		hotAddressVo
				.setLat(String.valueOf(poiItem.getLatLonPoint().getLatitude()));
		hotAddressVo.setLon(String.valueOf(poiItem.getLatLonPoint()
				.getLongitude()));
		hotAddressVo.setProvince(poiItem.getProvinceName());
		hotAddressVo.setCity(poiItem.getCityName());
		int distance = poiItem.getDistance();
		if (distance > 0) {
			hotAddressVo.setDistance(String.valueOf(distance));
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {
	}

	/**
	 * 显示建议的城市
	 */
	private void showSuggestCity(List<SuggestionCity> cities) {
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		currentMarker = marker;
		LogUtil.e("onMarkerClick");
		if(mapState == MAP_ALL_ADDRESS){
		for(HotAddressVo hotAddressVo: allAddressVos){
			if(hotAddressVo.getAddress().equals(marker.getSnippet()) && hotAddressVo.getHotName().equals(marker.getTitle())){
				currentAddressVo = hotAddressVo;
				return false;
			}
		}
		}
		
		return false;
	}

	@Override
	public void onMapLoaded() {
		// Zooms to level 18 once the map finishes loading.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
	}

	/**
	 * 表示对列表中的地图图标添加事件
	 */

	@Override
	public void iconMapClicked(HotAddressVo hotAddressVo, View v) {
		mapState = MAP_ONE_ADDRESS;
		currentAddressVo = hotAddressVo;
		goToMapView();
		aMap.clear();// 清理之前的图标
		ArrayList<PoiItem> poiItems = new ArrayList<PoiItem>();
		double lat = Double.parseDouble(hotAddressVo.getLat());
		double logit = Double.parseDouble(hotAddressVo.getLon());
		LatLonPoint latLonPoint = new LatLonPoint(lat, logit);
		PoiItem poiItem = new PoiItem(hotAddressVo.getPoiId(), latLonPoint,
				hotAddressVo.getHotName(), hotAddressVo.getAddress());
		poiItems.add(poiItem);
		PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
		poiOverlay.removeFromMap();
		poiOverlay.addToMap();
		poiOverlay.zoomToSpan();

	}

	@Override
	public void onMapClick(LatLng latLng) {
		// A map tap away from the last clicked marker's position hides its open info window.
		if(currentMarker!=null){
			if (currentMarker.isInfoWindowShown()){
				if (!latLng.equals(currentMarker.getPosition()) )
				currentMarker.hideInfoWindow();
			}
		}

	}

	 /**
	  * onTextChanged passes the tip's district as title and the tip's name as city, and the
	  * geocode query is built from them in that order. Only the first geocode hit is used; a null
	  * province, city or district keeps the item's own value. If there is no hit, nothing is
	  * returned and the activity stays open.
	  */
	 public void getArea(final String title, final String city, final HotAddressVo hotAddressVo) {
		  LogUtil.i("根据传递过来的title，获取其省市区===="+title+"和="+city);
	        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
	        GeocodeQuery query = new GeocodeQuery(title, city);
	        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
	            @Override
	            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
	            
	            }

	            @Override
	            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
	            	LogUtil.i("返回的GeocodeResult-====="+rCode);
	                if (rCode == 0 && geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
	                        && geocodeResult.getGeocodeAddressList().size() > 0) {
	                    final GeocodeAddress addr = geocodeResult.getGeocodeAddressList().get(0);
	                    LogUtil.i("翻译的address==="+addr.getProvince()+"和"+addr.getCity()+"和"+addr.getDistrict());
		                    if(addr.getProvince()!=null){
		                    hotAddressVo.setProvince(addr.getProvince());
		                    }
		                    if(addr.getCity() != null){
		                    hotAddressVo.setCity(addr.getCity());
		                    }
		                    if(addr.getDistrict() != null){
		                    hotAddressVo.setArea(addr.getDistrict());
		                    }
		                    
		                    Intent data = new Intent();
						    data.putExtra(HotAddressVo.class.getCanonicalName(), hotAddressVo);
						    setResult(RESULT_OK, data);
	                    if(inputSeek.isPopupShowing())
							 inputSeek.dismissDropDown();
							 isFinished = true;
					    SearchAddressActivity.this.finish();
	                }
	            }
	        });
	        geocoderSearch.getFromLocationNameAsyn(query);
	    }
	 /**
	  * Coordinate-type argument handed to the reverse geocode query in getGeoLocation.
	  */
	 private static final String POI_GCJ02 = "autonavi";
	 /**
	     * 获取 热点图标的城市代码
	     */
	    public void getGeoLocation(Double LATITUDE,Double LONGITUDE) {
	        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
	        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
	            @Override
	            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
	                if (rCode == 0) {
	                    if (regeocodeResult.getRegeocodeAddress().getCityCode() != null) {
	                    	hotaredCode = regeocodeResult.getRegeocodeAddress().getCityCode();
	                    }
	                }
	            }

	            @Override
	            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
	            }
	        });
	        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(LATITUDE, LONGITUDE), 10000, POI_GCJ02);
	        geocoderSearch.getFromLocationAsyn(query);
	    }
	@Override
	public void onRefresh() {
		if("2".equals(searchType)){
		   pageNum = 0;
		   getSomeBiz(hotBusinessVo, pageNum);
		}
	}

	@Override
	public void onLoadMore() {
		if("2".equals(searchType)){
		   pageNum ++;
		   getSomeBiz(hotBusinessVo, pageNum);
		}

	}
	
}
