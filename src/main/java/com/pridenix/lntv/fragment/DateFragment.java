/*
 * Shows a paged list of dates in two pull-to-refresh lists that share one DateAdapter: the list
 * for hot "1" and the nearby list for hot "0", with only one visible at a time. Creation and most
 * handler reloads run getAd first, which fetches ad data and decides whether the adapter shows
 * ads, then calls loadData or loadDataNear. Those run the remote query on MyAsyncTask and pass
 * each page to setResultData or setResultDataNear, which prepend a placeholder row and, when no
 * filter is set, splice in an ad row. Filters, sort order and the head image URL come from
 * SharedPreferenceUtil, and location comes from static FlyApplication fields. A static Handler
 * lets other screens trigger reloads, mode switches and count updates, while refresh and refreshUp
 * move the pull indicator's top margin between reMin and reMax.
 */
package com.pridenix.lntv.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.PushDateActivity;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.activity.SelectCityActivity;
import com.pridenix.lntv.activity.date.DateDetailActivity;
import com.pridenix.lntv.activity.date.SelectActivity;
import com.pridenix.lntv.adapter.DateAdapter;
import com.pridenix.lntv.beans.DateListDetailVo;
import com.pridenix.lntv.beans.DateMainViewpagerVo;
import com.pridenix.lntv.beans.DateResultVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.PxAndDip;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

import java.util.ArrayList;

public class DateFragment extends Fragment implements AbOnListViewListener, AbPullListView.Scroll {
	/**
	 * Static, so every instance shares it. It is set by newDateFragment and then overwritten by
	 * onAttach with the hosting activity, and it is used for inflation, preferences, toasts and
	 * starting activities.
	 */
	private static Context context;

	/**
	 * Replaced by a new Handler every time init runs, which is on each onCreateView, so messages
	 * sent through this field reach the fragment's most recent view.
	 */
	public static Handler handler;
	/**
	 * Root view, cached across onCreateView calls because setRetainInstance keeps this field alive
	 * when the activity is recreated.
	 */
	@SuppressLint("InflateParams")
	private View view;
	/**
	 * Hot list, shown when hot is "1"; dateListViewNear is the nearby list for hot "0". Both use
	 * the same adapter.
	 */
	private AbPullListView dateListView;
	private AbPullListView dateListViewNear;
	private DateAdapter dateAdapter;
	/**
	 * The list most recently handed to the adapter as page one (or as placeholders by showNoData);
	 * item clicks index into it with position - 1.
	 */
	private ArrayList<DateListDetailVo> dateListDetailVos = new ArrayList<DateListDetailVo>();
	/**
	 * Entries returned by getAd; on a first page with no filters, its first element is inserted as
	 * the ad row at index 2.
	 */
	private ArrayList<DateListDetailVo> dateListWithAd = new ArrayList<DateListDetailVo>();

	/**
	 * One-based page counters, sent to the server as strings; page serves the hot list and
	 * pageNear the nearby list.
	 */
	private int page = 1;
	private int pageNear = 1;
	private RelativeLayout reRl;
	/**
	 * Pixel bounds for the pull indicator's top margin; onCreate overwrites these defaults with
	 * 120dip and 50dip converted to pixels.
	 */
	private int reMax = 180;
	private int reMin = 75;
	private TextView reTv;
	private ProgressBar rePb;

	/**
	 * Sort value read from the "selectseq" preference by initData and passed with every list
	 * query.
	 */
	private String seq = "";
	private ImageView dataMainHead;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * False only after handler message 3 (filter applied). When a "0301" reply then arrives,
	 * placeholders are shown and the callback returns before it disables loading or shows a toast.
	 */
	private boolean isLoadMore = true;
	/**
	 * Decides whether an empty first page of a "0301" reply sets the no-data text; onLoadMore sets
	 * it false.
	 */
	private boolean isRefresh = true;
	private boolean isLoadMoreNear = true;
	private boolean isRefreshNear = true;

	/**
	 * Banner link entries from getAd. They are cleared when getAd gets no usable reply, and an
	 * empty list turns the adapter's ad mode off.
	 */
	private ArrayList<DateMainViewpagerVo> dateMainViewpagerVos = new ArrayList<DateMainViewpagerVo>();

	private ImageView homeNodataImg;
	private TextView homeNodataText;
	private LinearLayout homeNodataRel;
	private TextView dateSelect;
	private TextView citySelect;

	/**
	 * Adapter index of the last clicked row (position - 1); messages 4 and 5 update the counts of
	 * that row.
	 */
	private int curPosition = 0;// 从详情返回后的会话更改或参与人数增加
	private String selectsex;
	private String selectage;
	private String selecttime;
	/**
	 * Read only in init to set whether pull-to-load is enabled on both lists; result handlers set
	 * it false when paging ends.
	 */
	private boolean canLoadMore = true;
	private String selectaddress;
	private String selectconsume;
	private String selectperson;
	private String selectdatetype;
	/**
	 * "1" selects the hot list and loadData, "0" the nearby list and loadDataNear; it is also sent
	 * to the server as the hot parameter.
	 */
	private String hot = "1";
	/**
	 * True until the first onCreateView, which then decides between GPS-based nearby mode and the
	 * default city.
	 */
	private boolean isFirst=true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pull indicator works in pixels, so the dip bounds are converted here. onAttach runs
		// before onCreate, so context is already the activity.
		reMax = PxAndDip.dip2px(context, 120);
		reMin = PxAndDip.dip2px(context, 50);
		// Keeps fields such as view, adapter and loaded lists across activity recreation, which is
		// why onCreateView can reuse the cached view and skip reloading.
		setRetainInstance(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.e("DateFragment onCreateView");
		// Inflates only once. Later calls reuse the same view tree, so scroll content and adapter
		// state survive.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.data_main, null);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		Log.e("DateFragment", "s使用缓存onCreateView");
		// A View can have only one parent. The cached view must be detached from the old container
		// before it is returned, or adding it again throws IllegalStateException.
		if (parent != null) {
			parent.removeView(view);
		}
		// Runs on every call: it rebinds widgets, reattaches the shared adapter, rereads filters
		// and replaces the static handler.
		init(view);
		if (isFirst) {
			isFirst=false;
			// With GPS available, the located province and city become the current region and the
			// nearby list is shown. Otherwise the city is fixed to 杭州 with an empty province, and
			// the hot list is shown.
			if (FlyApplication.IS_GPS) {
				 FlyApplication.mCurrentProviceName = FlyApplication.cityProvince;
				 FlyApplication.mCurrentCityName = FlyApplication.cityCity;
				 FlyApplication.mCurrentAreaName = "";
				 // For the four municipalities the province name names the city itself, so the
				 // title shows the province instead of the city.
				 if (isMunicipalities(FlyApplication.mCurrentProviceName)) {
					 citySelect.setText(FlyApplication.mCurrentProviceName);
				 } else {
					 citySelect.setText(FlyApplication.mCurrentCityName);
				 }
				hot = "0";
				FlyApplication.IS_NEARBY = true;
				dateListViewNear.setVisibility(View.VISIBLE);
				dateListView.setVisibility(View.GONE);
			}else{

				FlyApplication.mCurrentAreaName = "";
				FlyApplication.mCurrentCityName = "杭州";
				FlyApplication.mCurrentProviceName = "";
				hot = "1";
				FlyApplication.IS_NEARBY = false;
				 citySelect.setText(FlyApplication.mCurrentCityName);
				dateListViewNear.setVisibility(View.GONE);
				dateListView.setVisibility(View.VISIBLE);
			}
		}else{
			// On later calls, the title and the visible list are restored from the current region
			// and hot, without touching the mode.
			if (isMunicipalities(FlyApplication.mCurrentProviceName)) {
				 citySelect.setText(FlyApplication.mCurrentProviceName);
			 } else {
				 citySelect.setText(FlyApplication.mCurrentCityName);
			 }
			if("0".equals(hot)){
				dateListViewNear.setVisibility(View.VISIBLE);
				dateListView.setVisibility(View.GONE);
			}else{
				dateListViewNear.setVisibility(View.GONE);
				dateListView.setVisibility(View.VISIBLE);
			}
		}
		// Fetches only when nothing has been loaded yet, so a view recreated with retained data
		// makes no network call.
		if(dateListDetailVos.size()==0){
			getAd(true, hot);
		}
		// Listeners must be set again because init looked the widgets up afresh.
		setListener();
		setListViewListenner();
		setNearListViewListenner();
		return view;
	}

	@SuppressLint("HandlerLeak")
	private void init(View view) {
		// Head image options: the default head icon for loading, empty URI and failure, memory and
		// disk caching, and a rounded displayer with radius 100.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_head_default)
				.showImageForEmptyUri(R.drawable.icon_head_default).showImageOnFail(R.drawable.icon_head_default)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(100)).build();
		reTv = (TextView) view.findViewById(R.id.tv2);
		dataMainHead = (ImageView) view.findViewById(R.id.data_main_head);
		reRl = (RelativeLayout) view.findViewById(R.id.reRl);
		homeNodataRel = (LinearLayout) view.findViewById(R.id.home_nodata_rel);
		// The no-data container is shown while its image and text start hidden; setResultData and
		// setResultDataNear hide them again.
		homeNodataRel.setVisibility(View.VISIBLE);
		homeNodataImg = (ImageView) view.findViewById(R.id.home_nodata_img);
		homeNodataText = (TextView) view.findViewById(R.id.home_nodata_text);
		homeNodataImg.setVisibility(View.GONE);
		homeNodataText.setVisibility(View.GONE);
		rePb = (ProgressBar) view.findViewById(R.id.pb);
		dateListView = (AbPullListView) view.findViewById(R.id.date_listview);
		dateListViewNear = (AbPullListView) view.findViewById(R.id.date_listview_near);
		// Hides the hot list for now; onCreateView sets the final visibility of both lists after
		// init returns.
		dateListView.setVisibility(View.GONE);
		dateListView.setPullRefreshEnable(true);
		dateListViewNear.setPullRefreshEnable(true);
		if (canLoadMore) {
			LogUtil.i("能加载更多======================");
			dateListView.setPullLoadEnable(true);
			dateListViewNear.setPullLoadEnable(true);
		} else {
			dateListView.setPullLoadEnable(false);
			dateListViewNear.setPullLoadEnable(false);
		}
		dateListView.setDivider(null);
		dateListView.setAbOnListViewListener(this);
		dateListView.setmScroll(this);

		// The pull header views start invisible.
		dateListView.getHeaderView().setVisibility(View.INVISIBLE);

		dateListViewNear.setDivider(null);
		dateListViewNear.setAbOnListViewListener(this);
		dateListViewNear.setmScroll(this);
		dateListViewNear.getHeaderView().setVisibility(View.INVISIBLE);
		// Created once and shared by both lists, so switching lists shows the same rows until the
		// next load replaces them.
		if (dateAdapter == null) {
			dateAdapter = new DateAdapter(context, "0");
		}
		dateListViewNear.setAdapter(dateAdapter);
		dateListView.setAdapter(dateAdapter);
		dateSelect = (TextView) view.findViewById(R.id.title_right_rel);
		citySelect = (TextView) view.findViewById(R.id.title_left_rel);

		// The head image URL is read from preferences into the static FlyApplication.USER_URL,
		// which handler message 2 displays again later.
		FlyApplication.USER_URL = getSharedData("user_url");
		LogUtil.i("用户的头像为====" + FlyApplication.USER_URL);
		imageLoader.displayImage(FlyApplication.USER_URL, dataMainHead, options);
		// Runs before the handler is created so the filter fields and title are set before any
		// message can trigger a load.
		initData();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 0: resets both pagers and their flags, rereads filters and reloads page
				// one through getAd, keeping the current hot mode.
				case 0:
					isLoadMore = true;
					isRefresh = true;
					page = 1;
					isLoadMoreNear = true;
					isRefreshNear= true;
					pageNear=1;
					isNoLimit();
					initData();
					getAd(true, hot);
					break;
				case 2:
					imageLoader.displayImage(FlyApplication.USER_URL, dataMainHead, options);
					break;
				// Message 3: like 0, but the flags are set false so that a "0301" reply shows
				// placeholders instead of a toast.
				case 3:// 筛选第一页
					isLoadMore = false;
					isRefresh=false;
					page = 1;
					isLoadMoreNear = false;
					isRefreshNear= false;
					pageNear=1;
					initData();
					getAd(true, hot);
					break;
				// Message 4: copies FlyApplication.CURRENT_APPLYNUM into the join count of the row
				// at curPosition and redraws the list.
				case 4:
					if (dateAdapter != null) {
						dateAdapter.getItem(curPosition).setJoinNum(FlyApplication.CURRENT_APPLYNUM);
						LogUtil.i("最新的报名人数===" + FlyApplication.CURRENT_APPLYNUM);
						dateAdapter.notifyDataSetChanged();
					}
					break;
				case 5:
					// Message 5 works the same way, using FlyApplication.CURRENT_REVIEWNUM for the
					// comment count.
					if (dateAdapter != null) {
						dateAdapter.getItem(curPosition).setCommentNum(FlyApplication.CURRENT_REVIEWNUM);
						LogUtil.i("最新的评论人数===" + FlyApplication.CURRENT_REVIEWNUM);
						dateAdapter.notifyDataSetChanged();
					}
					break;
				// Message 6: switches to the nearby list and loads its first page directly with
				// hot "0", skipping getAd. Clearing IS_SHOW_PUSH_DATE stops later replies from
				// opening PushDateActivity.
				case 6:
					FlyApplication.IS_SHOW_PUSH_DATE = false;
					dateListViewNear.setVisibility(View.VISIBLE);
					dateListView.setVisibility(View.GONE);
					hot = "0";
					pageNear = 1;
					page = 1;
					loadDataNear(pageNear+"",true, seq, "0");
					break;
				case 7:
					// Message 7: switches to the hot list and reloads page one through getAd.
					FlyApplication.IS_SHOW_PUSH_DATE = false;
					dateListViewNear.setVisibility(View.GONE);
					dateListView.setVisibility(View.VISIBLE);
					page = 1;
					pageNear=1;
					hot = "1";
					getAd(true, hot);
					break;
				case 8:
					// 所在城市的最新推荐
					FlyApplication.IS_NEARBY = false;
					dateListViewNear.setVisibility(View.GONE);
					dateListView.setVisibility(View.VISIBLE);
					isLoadMore = true;
					isRefresh = true;
					page = 1;
					isLoadMoreNear = true;
					isRefreshNear= true;
					pageNear=1;
					hot = "1";
					isNoLimit();
					initData();
					// With no city name, the title shows the province for a municipality and "全国"
					// for anything else; otherwise it shows the city.
					if("".equals(FlyApplication.mCurrentCityName)){
						if ("北京市".equals(FlyApplication.mCurrentProviceName)||"天津市".equals(FlyApplication.mCurrentProviceName)||"重庆市".equals(FlyApplication.mCurrentProviceName)||"上海市".equals(FlyApplication.mCurrentProviceName)) {
							citySelect.setText(FlyApplication.mCurrentProviceName);
						}else{
							citySelect.setText("全国");
						}
					}else{
						citySelect.setText(FlyApplication.mCurrentCityName);
					}
					getAd(true, hot);
					break;
				default:
					break;
				}
			}
		};
	}

	private void initData() {
		LogUtil.i("省=" + FlyApplication.mCurrentProviceName + "和市=" + FlyApplication.mCurrentCityName + "和区="
				+ FlyApplication.mCurrentAreaName);
		// A province of "不限" forces the city to "全国"; loadData then sends an empty region for
		// either value.
		if ("不限".equals(FlyApplication.mCurrentProviceName)) {
			FlyApplication.mCurrentCityName = "全国";
		}
		// Same title rule as onCreateView: municipalities show the province name.
		if (isMunicipalities(FlyApplication.mCurrentProviceName)) {
			 citySelect.setText(FlyApplication.mCurrentProviceName);
		} else {
			citySelect.setText(FlyApplication.mCurrentCityName);
		}
		// Filter values chosen on the filter screen are stored under these preference keys;
		// isNoLimit tests six of them against "".
		selectsex = getSharedData("selectsexDefault");
		selectage = getSharedData("selectageDefault");
		selecttime = getSharedData("selecttimeDefault");
		selectaddress = getSharedData("selectaddressDefault");
		selectdatetype = getSharedData("selectdatetypeDefault");
		selectperson = getSharedData("selectpersonDefault");
		selectconsume = getSharedData("selectconsumeDefault");
		seq = getSharedData("selectseq");
	}

	private String getSharedData(String data) {
		return SharedPreferenceUtil.getString(context, data);
	}

	@SuppressLint("InflateParams")
	private void setListViewListenner() {
		dateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("InflateParams")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Position 1 maps to index 0, the blank placeholder row, so it is skipped. For
				// example, tapping position 3 sets curPosition 2 and opens
				// dateListDetailVos.get(2).
				if (position <= dateListDetailVos.size() && 1 != position) {
					curPosition = position - 1;
					LogUtil.i("点击的position的位置========" + curPosition);
					// With ads present, the user's own date opens with isFromWhere "0" and isMy
					// true, and anyone else's opens with "2" and false.
					if (dateMainViewpagerVos.size() != 0) {//有广告
						if (FlyApplication.USER_ID.equals(dateListDetailVos.get(position - 1).getFriendId())) {//自己
							toDateDetailActivity(dateListDetailVos.get(position - 1).getAppointId(), "0", position,
									"0", true);
						} else {//他人
							toDateDetailActivity(dateListDetailVos.get(position - 1).getAppointId(), "0", position,
									"2", false);
						}
					} else {
						// Without ads, an entry whose friend id matches this literal opens with
						// isAdvertise "1" and is treated as someone else's date.
						if ("54ab87862df9701d0c9808bd".equals(dateListDetailVos.get(position - 1).getFriendId())) {//他人
							toDateDetailActivity(dateListDetailVos.get(position - 1).getAppointId(), "1", position,
									"2", false);
						} else if (FlyApplication.USER_ID.equals(dateListDetailVos.get(position - 1).getFriendId())) {//自己
							toDateDetailActivity(dateListDetailVos.get(position - 1).getAppointId(), "0", position,
									"0", true);
						} else {//他人
							toDateDetailActivity(dateListDetailVos.get(position - 1).getAppointId(), "0", position,
									"2", false);
						}
					}
				}

			}

		});

	}

	@SuppressLint("InflateParams")
	private void setNearListViewListenner() {
		dateListViewNear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Same mapping and branching as the hot list, indexed against the same
				// dateListDetailVos.
				if (position <= dateListDetailVos.size() && 1 != position) {
					curPosition = position - 1;
					LogUtil.i("点击的position的位置========" + curPosition);
					if (dateMainViewpagerVos.size() != 0) {
						if (FlyApplication.USER_ID.equals(dateListDetailVos.get(position - 1).getFriendId())) {//自己
							toDateDetailActivity(dateListDetailVos.get(position - 1).getAppointId(), "0", position,
									"0", true);
						} else {//他人
							toDateDetailActivity(dateListDetailVos.get(position - 1).getAppointId(), "0", position,
									"2", false);
						}
					} else {
						if ("54ab87862df9701d0c9808bd".equals(dateListDetailVos.get(position - 1).getFriendId())) {//他人
							toDateDetailActivity(dateListDetailVos.get(position - 1).getAppointId(), "1", position,
									"2", false);
						} else if (FlyApplication.USER_ID.equals(dateListDetailVos.get(position - 1).getFriendId())) {//自己
							toDateDetailActivity(dateListDetailVos.get(position - 1).getAppointId(), "0", position,
									"0", true);
						} else {//他人
							toDateDetailActivity(dateListDetailVos.get(position - 1).getAppointId(), "0", position,
									"2", false);
						}
					}
				}

			}

		});
	}

	/**
	 * The detail screen receives the adapter index (position - 1) and the whole current list.
	 * isAdvertise is a string extra, while isMy is a boolean extra.
	 */
	private void toDateDetailActivity(String appointId, String isAdvertise, int position, String isFromWhere,
			boolean isMy) {
		Intent intent = new Intent(context, DateDetailActivity.class);
		intent.putExtra("appointId", appointId);
		// 注意传递string跟bool的区别，这里传递的是string
		intent.putExtra("isAdvertise", isAdvertise);
		intent.putExtra("position", position - 1);
		intent.putExtra("isFromWhere", isFromWhere);
		intent.putExtra("isMy", isMy);
		intent.putExtra("myType", "0");
		intent.putExtra("dateDetail", dateListDetailVos);
		context.startActivity(intent);
	}

	/**
	 * Sets the shared static context before the instance exists; onAttach later replaces it with
	 * the attaching activity.
	 */
	public static DateFragment newDateFragment(Context context) {
		DateFragment.context = context;
		return new DateFragment();
	}

	private void setListener() {
		// The right title button opens the filter screen, and the left one opens the city picker.
		dateSelect.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LogUtil.i("筛选的点击事件执行了======");
						Intent intent = new Intent(context, SelectActivity.class);
						context.startActivity(intent);

					}
				});

		citySelect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, SelectCityActivity.class);
						context.startActivity(intent);
					}
				});
		dataMainHead.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						LogUtil.i("头像被点击了。。。。。。。");
						// A tap on the head image sends message 3 to SecondMainActivity's static
						// handler, but only if that handler exists.
						if (SecondMainActivity.handler != null) {
							SecondMainActivity.handler.sendEmptyMessage(3);
						}
					}
				});
	}

	private void loadData(final String page, boolean isShow, final String seq, final String hot) {
		// A first-page load asks FlyApplication to refresh the location before the query reads
		// LONGITUDE and LATITUDE.
		if ("1".equals(page)) {
			FlyApplication.getGeoLocation();
		}
		// isShow is passed to MyAsyncTask along with the "loading..." text.
		MyAsyncTask<Void, Void, DateResultVo> myAsyncTask = new MyAsyncTask<Void, Void, DateResultVo>(context,
				"loading...", true, isShow) {

			@Override
			public DateResultVo before(Void... params) throws Exception {
				// When the province is "不限" or the city is "全国", the province, city and area
				// fields are sent empty. Otherwise the current region is sent.
				if ("不限".equals(FlyApplication.mCurrentProviceName)|| "全国".equals(FlyApplication.mCurrentCityName)) {
					return RemoteImpl.getInstance().getDateResultVo(FlyApplication.LONGITUDE + "",
							FlyApplication.LATITUDE + "", FlyApplication.USER_ID, "1", page, selectdatetype, selectsex,
							selectage, selecttime, "", "", "", selectaddress, selectconsume, selectperson, seq,
							hot);

				} else {
					return RemoteImpl.getInstance().getDateResultVo(FlyApplication.LONGITUDE + "",
							FlyApplication.LATITUDE + "", FlyApplication.USER_ID, "1", page, selectdatetype, selectsex,
							selectage, selecttime, FlyApplication.mCurrentProviceName,
							FlyApplication.mCurrentCityName, FlyApplication.mCurrentAreaName, selectaddress,
							selectconsume, selectperson, seq, hot);
				}
			}

			@Override
			public void after(DateResultVo result) {
				// A null reply leaves the list and its refresh state as they are.
				if (result == null) {
					// do nothing ;
				} else if (!"0000".equals(result.getRescode())) {
					if ("0301".equals(result.getRescode())) {
						// The filter path shows two placeholder rows and returns before loading is
						// disabled.
						if (!isLoadMore) {
							showNoData();
							LogUtil.i("是筛选进来的========");
							return;
						} else {
							// An empty reply on a later page shows a toast, disables pull-to-load
							// and ends the spinners.
							if (!"1".equals(page)) {
								Toast.makeText(context, "亲~没有更多数据啦~", Toast.LENGTH_SHORT).show();
								canLoadMore = false;
								dateListView.setPullLoadEnable(false);
								dateListView.stopLoadMore();
								dateListView.stopRefresh();
								return;
							}
							// An empty first page fills the list with placeholders and sets the
							// no-data text, but only on a refresh.
							if (isRefresh) {
								showNoData();
								homeNodataText.setText("暂时还没有约会...");
							}
							rePb.setVisibility(View.INVISIBLE);
						}
					} else {
						showNoData();
						homeNodataText.setText("糟糕~服务器正在发呆呢~");
					}
					// Any other non-"0000" reply on the first page ends here with pull-to-load
					// disabled.
					canLoadMore = false;
					dateListView.setPullLoadEnable(false);
					dateListView.stopLoadMore();
					dateListView.stopRefresh();
				} else {
					// Click listeners are reinstalled because showNoData may have replaced them
					// with no-op listeners.
					setListViewListenner();
					setNearListViewListenner();
					// When the reply has isApply "1", a broadcast with the action
					// "com.pridenix.lntv.redicon" and send_type 2 is sent.
					if (result.getIsApply() != null && "1".equals(result.getIsApply())) {
						Intent intent = new Intent().setAction("com.pridenix.lntv.redicon");
						intent.putExtra("send_type", 2);
						context.sendBroadcast(intent);
					}
					LogUtil.i("FlyApplication.IS_SHOW_PUSH_DATE===="+FlyApplication.IS_SHOW_PUSH_DATE);
					// While this flag is set, each successful hot-list reply opens
					// PushDateActivity; onRefresh and messages 6 and 7 clear it.
					if (FlyApplication.IS_SHOW_PUSH_DATE) {
						Intent intent = new Intent(context, PushDateActivity.class);
						context.startActivity(intent);
					}

					setResultData(page, result.getResult());
				}
			}

			@Override
			public void exception() {
				// On failure, paging is disabled, the spinners stop and the pull indicator returns
				// to reMax.
				dateListView.setPullLoadEnable(false);
				dateListView.stopLoadMore();
				dateListView.stopRefresh();
				setReTvTop(reRl, reMax);
				reTv.setVisibility(View.VISIBLE);
				rePb.setVisibility(View.INVISIBLE);
			}
		};
		myAsyncTask.execute();
	}

	/**
	 * Mirrors loadData for the nearby list. Both query branches send an empty province, city and
	 * area, and a success never opens PushDateActivity.
	 */
	private void loadDataNear(final String page, boolean isShow, final String seq, final String hot) {
        if ("1".equals(page)) {
            FlyApplication.getGeoLocation();
         }
        MyAsyncTask<Void, Void, DateResultVo> myAsyncTask = new MyAsyncTask<Void, Void, DateResultVo>(context, "loading...", true, isShow) {

            @Override
            public DateResultVo before(Void... params) throws Exception {
                if("不限".equals(FlyApplication.mCurrentProviceName)){
                        return RemoteImpl.getInstance().getDateResultVo(FlyApplication.LONGITUDE+"", FlyApplication.LATITUDE+"",FlyApplication.USER_ID,"1", page,selectdatetype,selectsex,selectage,selecttime,
                                "","","",selectaddress,selectconsume,selectperson,seq,hot);

                }else{
                        return RemoteImpl.getInstance().getDateResultVo(FlyApplication.LONGITUDE+"", FlyApplication.LATITUDE+"",FlyApplication.USER_ID,"1", page,selectdatetype,selectsex,selectage,selecttime,
                                "","","",selectaddress,selectconsume,selectperson,seq,hot);

                }
            }

            @Override
            public void after(DateResultVo result) {
                if(result==null){
                    // do nothing ;
                }else if(!"0000".equals(result.getRescode())){
                    // Same "0301" handling as loadData, but with the nearby flags and list.
                    if("0301".equals(result.getRescode())){
                        if(!isLoadMoreNear){
                            showNoData();
                            LogUtil.i("是筛选进来的========");
                            return;
                        }else{
                            if(!"1".equals(page)){
                                Toast.makeText(context, "亲~没有更多数据啦~", Toast.LENGTH_SHORT).show();
                                canLoadMore =false;
                                dateListViewNear.setPullLoadEnable(false);
                                dateListViewNear.stopLoadMore();
                                dateListViewNear.stopRefresh();
                                return;
                            }
                            if(isRefreshNear){
                                showNoData();
                                homeNodataText.setText("暂时还没有约会...");
                            }
                            // Unlike loadData, the spinners are also stopped here, before the
                            // shared disable step below.
                            dateListViewNear.stopLoadMore();
                            dateListViewNear.stopRefresh();
                            rePb.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        showNoData();
                        homeNodataText.setText("糟糕~服务器正在发呆呢~");
                    }
                    canLoadMore = false;
                    dateListViewNear.setPullLoadEnable(false);
                    dateListViewNear.stopLoadMore();
                    dateListViewNear.stopRefresh();
                }else {
                	setListViewListenner();
    				setNearListViewListenner();
                if (result.getIsApply()!=null&&"1".equals(result.getIsApply())) {
					Intent intent=new Intent().setAction("com.pridenix.lntv.redicon");
					intent.putExtra("send_type", 2);
					context.sendBroadcast(intent);
				}
                    setResultDataNear(page,result.getResult());
                }
            }

            @Override
            public void exception() {
                // Failure handling matches loadData, applied to the nearby list.
                dateListViewNear.setPullLoadEnable(false);
                dateListViewNear.stopLoadMore();
                dateListViewNear.stopRefresh();
                setReTvTop(reRl, reMax);
                reTv.setVisibility(View.VISIBLE);
                rePb.setVisibility(View.INVISIBLE);
            }
        };
        myAsyncTask.execute();
    }

	private void showNoData() {
		// Assigns a new list with two empty entries to both the field and the adapter. Rows 0 and
		// 1 then look like the placeholder layout with no data behind them.
		dateListDetailVos.clear();
		dateListDetailVos = new ArrayList<DateListDetailVo>();
		dateListDetailVos.add(0, new DateListDetailVo());
		dateListDetailVos.add(1, new DateListDetailVo());
		dateAdapter.setDateListDetailVos(dateListDetailVos);
		dateAdapter.notifyDataSetChanged();
		// Only the list for the current FlyApplication.IS_NEARBY mode is made visible.
		if(FlyApplication.IS_NEARBY){
			dateListViewNear.setVisibility(View.VISIBLE);
		}else{
			dateListView.setVisibility(View.VISIBLE);
		}
		// No-op click listeners stop placeholder rows from opening the detail screen; the success
		// paths reinstall the real ones.
		dateListViewNear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
		dateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
	}

	private void setResultData(String page, ArrayList<DateListDetailVo> result) {
		homeNodataImg.setVisibility(View.GONE);
		homeNodataText.setVisibility(View.GONE);
		dateListView.setVisibility(View.VISIBLE);
		if (result != null) {
			LogUtil.i("result.getResult的size====" + result.size() + "isNolimit的值====" + isNoLimit());
			// Page one gets a blank row at index 0. Then, if no filter is set and ad data exists,
			// the first getAd entry is inserted at index 2 with the banner list attached. For
			// example, 5 server items become [blank, s1, ad, s2..s5].
			if ("1".equals(page)) {
				result.add(0, new DateListDetailVo());
				if (isNoLimit() && dateListWithAd != null) {
					if (result.size() > 2 && dateListWithAd.size() != 0 && dateMainViewpagerVos.size() != 0) {
						result.add(2, dateListWithAd.get(0));
						result.get(2).setDateMainViewpagerVos(dateMainViewpagerVos);
						LogUtil.i("官方约会的图片设置成功");
					}
				}
				dateAdapter.setDateListDetailVos(result);
				// Only page one replaces dateListDetailVos; later pages go to the adapter through
				// setMoreDateListDetailVos.
				dateListDetailVos = result;
			} else {
				LogUtil.i("返回的下一页的长度====" + result.size());
				dateAdapter.setMoreDateListDetailVos(result);
			}
			// On page one the size counts the inserted rows, so it is at least 1 and only later
			// pages can reach 0. Fewer than 10 items keeps pull-to-load on without changing
			// canLoadMore.
			if (result.size() == 0) {
				dateListView.setPullLoadEnable(false);
				if (!"1".equals(page)) {
					Toast.makeText(context, "亲~没有更多数据啦~", Toast.LENGTH_SHORT).show();
				}
				canLoadMore = false;
			} else if (result.size() < 10) {
				dateListView.setPullLoadEnable(true);
			} else {
				canLoadMore = true;
				dateListView.setPullLoadEnable(true);
			}
			dateListView.stopLoadMore();
			dateListView.stopRefresh();
			dateListView.setVisibility(View.VISIBLE);
			dateAdapter.notifyDataSetChanged();
			// The pull indicator returns to its full offset once the data is shown.
			setReTvTop(reRl, reMax);
			reTv.setVisibility(View.VISIBLE);
			rePb.setVisibility(View.INVISIBLE);

		}
	}
	/**
	 * Same page handling as setResultData, applied to the nearby list.
	 */
	private void setResultDataNear(String page, ArrayList<DateListDetailVo> result) {
        homeNodataImg.setVisibility(View.GONE);
        homeNodataText.setVisibility(View.GONE);
        dateListViewNear.setVisibility(View.VISIBLE);
        if (result != null) {
                LogUtil.i("result.getResult的size===="+result.size()+"isNolimit的值===="+isNoLimit());
                if ("1".equals(page)) {
                        result.add(0, new DateListDetailVo());
                        if (isNoLimit()&&dateListWithAd!=null) {
                                if (  result.size()>2&&dateListWithAd.size()!=0&&dateMainViewpagerVos.size()!=0) {
                                                        result.add(2, dateListWithAd.get(0));
                                                        result.get(2).setDateMainViewpagerVos(dateMainViewpagerVos);
                                                        LogUtil.i("官方约会的图片设置成功");
                                                }
                        }
                        dateAdapter.setDateListDetailVos(result);
                        dateListDetailVos = result;
                }else{
                        LogUtil.i("返回的下一页的长度===="+result.size());
                        dateAdapter.setMoreDateListDetailVos(result);
                }
                if (result.size() == 0) {
                        dateListViewNear.setPullLoadEnable(false);
                        if (!"1".equals(page)) {
                            Toast.makeText(context, "亲~没有更多数据啦~", Toast.LENGTH_SHORT).show();
                        }
                        canLoadMore = false;
                } else if (result.size() < 10) {
                       dateListViewNear.setPullLoadEnable(true);
                } else {
                	canLoadMore = true;
                	dateListViewNear.setPullLoadEnable(true);
                }
                dateListViewNear.stopLoadMore();
                dateListViewNear.stopRefresh();
                dateListViewNear.setVisibility(View.VISIBLE);
                dateAdapter.notifyDataSetChanged();
                setReTvTop(reRl, reMax);
                reTv.setVisibility(View.VISIBLE);
                rePb.setVisibility(View.INVISIBLE);
                
        }
}
	@Override
	public void onRefresh() {
		// Clearing the flag stops a pull-to-refresh from opening PushDateActivity.
		FlyApplication.IS_SHOW_PUSH_DATE = false;
		// The hot list reloads through getAd without a dialog. The nearby list skips getAd and
		// loads page one with hot "0".
		if("1".equals(hot)){
			page = 1;
			isLoadMore = true;
			isRefresh = true;
			reTv.setVisibility(View.INVISIBLE);
			rePb.setVisibility(View.VISIBLE);
			getAd(false, hot);
		}else{
			pageNear = 1;
			isLoadMoreNear = true;
			isRefreshNear = true;
			reTv.setVisibility(View.INVISIBLE);
			rePb.setVisibility(View.VISIBLE);
			loadDataNear(pageNear+"", false, seq, "0");
		}
		

	}

	@Override
	public void onLoadMore() {
		// The counter is increased before the request. For example, page 1 becomes 2 and "2" is
		// requested; the counter is not rolled back on failure.
		if("1".equals(hot)){
			page++;
			isLoadMore = true;
			isRefresh = false;
			loadData(page + "", false, seq, hot);
		}else{
			pageNear++;
			isLoadMoreNear = true;
			isRefreshNear = false;
			loadDataNear(pageNear + "", false, seq, hot);
		}
	}

	@Override
	public void refresh(float whenMove) {
		// Moves the indicator up by one third of the drag. For example, a margin of 200 and a
		// whenMove of 60 gives 180, which setReTvTop then clamps.
		int topMargin = getReTvTop(reRl) - (int) (whenMove / 3);
		setReTvTop(reRl, topMargin);
	}

	@Override
	public void refreshUp() {
		// Resets the indicator to its full offset when the drag ends.
		setReTvTop(reRl, reMax);
	}

	private int getReTvTop(View v) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
		return lp.topMargin;
	}

	private void setReTvTop(View v, int top) {
		// Clamping to reMin..reMax applies only to the reRl view; any other view gets the value as
		// given.
		if (v.getId() == R.id.reRl) {
			if (top < reMin) {
				top = reMin;
			} else if (top > reMax) {
				top = reMax;
			}
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
		lp.topMargin = top;
		v.setLayoutParams(lp);
	}

	/**
	 * Fetches the ad data and then loads the list selected by hot. A null reply skips the list
	 * load entirely.
	 */
	private void getAd(final boolean isShow, final String hot) {
		// The false argument is passed to MyAsyncTask, unlike the list loaders, which pass
		// "loading...", true and isShow.
		MyAsyncTask<Void, Void, DateResultVo> myAsyncTask = new MyAsyncTask<Void, Void, DateResultVo>(context, false) {

			@Override
			public DateResultVo before(Void... params) throws Exception {

				return RemoteImpl.getInstance().getSquareVo("0");
			}

			@Override
			public void after(DateResultVo result) {
				if (result == null) {
					// do nothing ;
				} else {
					// A non-"0000" reply clears the banner list. A "0000" reply keeps the result
					// list as ad rows and uses the link results as banners, but only when both are
					// present and the link list is not empty.
					if (!"0000".equals(result.getRescode())) {
						dateMainViewpagerVos.clear();
					} else {
						dateListWithAd = result.getResult();
						if (result.getResult() != null && result.getLinkResult() != null && result.getLinkResult().size() != 0) {
							dateMainViewpagerVos = result.getLinkResult();
							dateAdapter.setDateMainViewpagerVos(dateMainViewpagerVos);
						} else {
							dateMainViewpagerVos.clear();
						}

					}
					// The adapter shows ads only when banner data exists and no filter is set.
					if (dateMainViewpagerVos.size() == 0) {
						dateAdapter.setHaveAd(false);
					}else{
						if (isNoLimit()) {
							dateAdapter.setHaveAd(true);
						}else{
							dateAdapter.setHaveAd(false);
						}
					}
					// The list load takes the page field for both modes, not pageNear, so callers
					// reset page before calling getAd.
					if ("0".equals(hot)) {
						loadDataNear(page + "", isShow, seq, hot);
					} else {
						loadData(page + "", isShow, seq, hot);

					}
				}
			}

			@Override
			public void exception() {
				// If the ad request fails, the list is still loaded, using the ad data from
				// earlier.
				if ("0".equals(hot)) {
					loadDataNear(page + "", isShow, seq, hot);
				} else {
					loadData(page + "", isShow, seq, hot);
				}
			}
		};
		myAsyncTask.execute();

	}

	/**
	 * True only when all six filter strings equal ""; selectaddress is not checked.
	 */
	private boolean isNoLimit() {
		return "".equals(selectdatetype)&&"".equals(selectsex) && "".equals(selectage) && "".equals(selecttime)
				&& "".equals(selectconsume)&&"".equals(selectperson);
	}
	/**
	 * Matches the four municipality names: 北京市, 重庆市, 上海市 and 天津市.
	 */
	private boolean isMunicipalities(String Province){
		return "北京市".equals(Province)||"重庆市".equals(Province)||"上海市".equals(Province)||"天津市".equals(Province);
	}
}
