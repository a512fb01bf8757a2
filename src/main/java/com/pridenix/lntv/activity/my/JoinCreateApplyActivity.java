/*
 * Shows a paged list of dates belonging to the current user or to another user, picked by the
 * "isMy" and "isFromWhere" intent extras, and opens DateDetailActivity when a row is tapped.
 * onCreate builds the views and the adapter in init, sets the row click handler, then requests
 * page 1; loadData chooses a remote call by isFrom, and its after callback either shows a no-data
 * hint or hands the rows to the shared AboutMyDateAdapter. The fields page and selectType hold the
 * current page and tab across pull-to-refresh, load-more, tab clicks and the static handler's
 * reload message. Three lists keep the rows per tab, and the click handler passes the list that
 * matches selectType to the detail screen.
 */
package com.pridenix.lntv.activity.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.date.DateDetailActivity;
import com.pridenix.lntv.adapter.AboutMyDateAdapter;
import com.pridenix.lntv.beans.DateListDetailVo;
import com.pridenix.lntv.beans.DateResultVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

import java.io.Serializable;
import java.util.ArrayList;

public class JoinCreateApplyActivity extends AbstractActivity implements AbOnListViewListener{
	public static Handler handler;
	/**
	 * Kept per instance so onDestroy can check whether the static handler still belongs to this
	 * activity before clearing it.
	 */
	private Handler ownHandler;
	/**
	 * 定义成员变量
	 */
	private AbPullListView joinCreateApplyListView;
	private AboutMyDateAdapter dateAdapter;
	/**
	 * Rows of the all, apply and past tabs; any tab click clears all three, and the click handler
	 * reads the one matching selectType.
	 */
	private ArrayList<DateListDetailVo> dateResultVos=new ArrayList<DateListDetailVo>();
	private ArrayList<DateListDetailVo> dateResultVosApply=new ArrayList<DateListDetailVo>();
	private ArrayList<DateListDetailVo> dateResultVosPast=new ArrayList<DateListDetailVo>();
	private ImageView dateAll;
	private ImageView  dateApply;
	private ImageView datePast;
	/**
	 * Filled from the isFromWhere extra; it picks the title and adapter mode in init and the
	 * remote call in loadData ("0", "1", "2" or "5"; for any other value loadData returns null and
	 * nothing is shown).
	 */
	private String isFrom="";
	/**
	 * These seven filter preferences are read from SharedPreferences in initData.
	 */
	private String selectsex;
	private String selectage;
	private String selecttime;
	private String selectaddress;
	private String selectdatetype;
	private String selectperson;
	private String selectconsume;
	/**
	 * True lists the current user's dates; false lists those of the user given in the friendId
	 * extra.
	 */
	private boolean isMy=true;
	private int page=1;//参加过的约会，创建的约会，活动约会的请求加载页数
	private String selectType="0";//参加过的约会，创建的约会中的类型，0:全部，1：报名，2：过期
	private LinearLayout selectTypeLL;
	private TextView jionTextNoDataTishi;
	private RelativeLayout reRl;
	private TextView reTv;
	private ProgressBar rePb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already set while
		// AbstractActivity.onCreate runs.
		isCloud=true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date);
		templateButtonRight.setVisibility(View.GONE);
		// init must come first, because setHeadHeight and the after callback of loadData use the
		// list view and the adapter it creates.
		init();
		setHeadHeight();
		loadData(isFrom,page+"",true, selectType);
		// Static, replaced on every onCreate and cleared when that instance is destroyed. Message 1
		// reloads the current page and tab, with the progress dialog shown.
		handler=ownHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1://刷新
					loadData(isFrom,page+"",true, selectType);
					break;

				default:
					break;
				}
			}
		};
	}
	@Override
	protected void onDestroy() {
		// Dropping queued messages stops a pending reload from running against this destroyed
		// activity, and the identity check leaves alone a handler installed by a newer instance.
		ownHandler.removeCallbacksAndMessages(null);
		if (handler == ownHandler) {
			handler = null;
		}
		super.onDestroy();
	}
	/**
	 *初始化操作
	 */
	private void init(){
		reTv = (TextView)findViewById(R.id.tv2);
		reRl= (RelativeLayout) findViewById(R.id.reRl);
		rePb= (ProgressBar) findViewById(R.id.pb);
		// getExtras() is null when the intent carries no extras, so callers must supply them; a
		// missing isMy reads as false and a missing isFromWhere as null.
		isMy=getIntent().getExtras().getBoolean("isMy");
		isFrom=getIntent().getExtras().getString("isFromWhere");
		LogUtil.i("参与过的约会的isFrom===="+isFrom);
		selectTypeLL=(LinearLayout) findViewById(R.id.selectType);
		dateAll=(ImageView) findViewById(R.id.date_all);
		jionTextNoDataTishi=(TextView) findViewById(R.id.join_date_tishi);
		dateApply=(ImageView) findViewById(R.id.date_apply);
		datePast=(ImageView) findViewById(R.id.date_past);
		dateAll.setImageResource(R.drawable.tab_all_selected);
		joinCreateApplyListView = (AbPullListView) findViewById(R.id.date_listview);
		
		
		// Adapter modes: for the own list, "0" gives "1" and both "1" and "2" give "2"; for
		// another user, "0" gives "5" and anything else gives "3". The tab bar is made visible
		// only for own list mode "1".
		if (dateAdapter ==null) {
			if (isMy) {
				if("0".equals(isFrom)){
					templateTextView.setText("我发起的");
					 dateAdapter = new AboutMyDateAdapter(this,"1");
				}else if("2".equals(isFrom)){
					templateTextView.setText("我参与的");
					 dateAdapter = new AboutMyDateAdapter(this,"2");//参与的
				}else if("1".equals(isFrom)){
					templateTextView.setText("我报名的");
					selectTypeLL.setVisibility(View.VISIBLE);
					 dateAdapter = new AboutMyDateAdapter(this,"2");//参与的
				}
			} else {
				if("0".equals(isFrom)){
					templateTextView.setText("发起的约会");
					dateAdapter = new AboutMyDateAdapter(this,"5");//他发起的
				}else{
					templateTextView.setText("参与过的约会");
					dateAdapter = new AboutMyDateAdapter(this,"3");//他参与的
				}
			}
		}	
		// The list stays hidden until a load returns rows, and load-more starts disabled.
		joinCreateApplyListView.setVisibility(View.GONE);
		joinCreateApplyListView.setPullRefreshEnable(true);
		joinCreateApplyListView.setPullLoadEnable(false);
		joinCreateApplyListView.setDivider(null);
		joinCreateApplyListView.setAbOnListViewListener(this);
		joinCreateApplyListView.setAdapter(dateAdapter);
		initData();	
	}
	
	/** 
	 *获取个人喜好
	 **/
	private void initData(){
		selectsex=getSharedData("selectsex");
		selectage=getSharedData("selectage");
		selecttime=getSharedData("selecttime");
		selectaddress=getSharedData("selectaddress");
		selectdatetype=getSharedData("selectdatetype");
		selectperson=getSharedData("selectperson");
		selectconsume=getSharedData("selectconsume");
		dateAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tab resets to page 1, empties the visible list at once, then reloads with
				// the progress dialog shown.
				selectType="0";
				dateAll.setImageResource(R.drawable.tab_all_selected);
				dateApply.setImageResource(R.drawable.tab_apply_normal);
				datePast.setImageResource(R.drawable.tab_pastl_normal);
				dateResultVos.clear();
				dateResultVosApply.clear();
				dateResultVosPast.clear();
				dateAdapter.setDateListDetailVos(dateResultVos);
				dateAdapter.notifyDataSetChanged();
				page = 1;
				// Passes "1" as isFrom because the tab bar appears only in that mode; the field
				// isFrom is left unchanged.
				loadData("1", "1", true,selectType);
			}
		});
		dateApply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				page=1;
				selectType="1";
				dateAll.setImageResource(R.drawable.tab_all_normal);
				dateApply.setImageResource(R.drawable.tab_apply_selected);
				datePast.setImageResource(R.drawable.tab_pastl_normal);
				dateResultVos.clear();
				dateResultVosApply.clear();
				dateResultVosPast.clear();
				dateAdapter.setDateListDetailVos(dateResultVos);
				dateAdapter.notifyDataSetChanged();
				loadData("1", "1", true,selectType);	
			}
		});
		datePast.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectType="2";
				page=1;
				dateAll.setImageResource(R.drawable.tab_all_normal);
				dateApply.setImageResource(R.drawable.tab_apply_normal);
				datePast.setImageResource(R.drawable.tab_pastl_selected);
				dateResultVos.clear();
				dateResultVosApply.clear();
				dateResultVosPast.clear();
				dateAdapter.setDateListDetailVos(dateResultVos);
				dateAdapter.notifyDataSetChanged();
				loadData("1", "1", true,selectType);	
			}
		});

	}
	/** 
	 *获取保存在本地的个人喜好数据
	 **/
	private String getSharedData(String Key){
		// Reads the value through SharedPreferenceUtil, keyed by the preference name.
		return SharedPreferenceUtil.getString(this, Key);
	}
	
	/**
	 * listview的Item点击事件建立，同时将数据传递到下一个界面
	 */
	@SuppressLint("InflateParams")
	private void setHeadHeight() {
		joinCreateApplyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are read at index position-1 from both the adapter and the tab lists. The
				// dateDetail extra carries the whole list of the current tab plus that index,
				// except for a fixed-friend-id row in the apply tab, which sends a single item.
				if("1".equals(selectType)){
					// A row whose friend id equals this fixed value is opened with isAdvertise
					// "1", isFromWhere "2" and isMy false, unlike other rows.
					if("54ab87862df9701d0c9808bd".equals(dateAdapter.getItem(position-1).getFriendId())){
						Intent mIntent = new Intent(JoinCreateApplyActivity.this,
								DateDetailActivity.class);
						mIntent.putExtra("appointId", dateAdapter.getItem(position-1).getAppointId());
						mIntent.putExtra("isAdvertise", "1");//是广告
						mIntent.putExtra("position", position-1);
						mIntent.putExtra("isFromWhere", "2");
						mIntent.putExtra("isMy", false);//是他的
						mIntent.putExtra("dateDetail", (Serializable) dateResultVosApply.get(position-1));
						startActivity(mIntent);
					}else{
						Intent mIntent = new Intent(JoinCreateApplyActivity.this,
								DateDetailActivity.class);
						mIntent.putExtra("position", position-1);
						mIntent.putExtra("isAdvertise", "0");//不是广告
						mIntent.putExtra("dateDetail", dateResultVosApply);
						// The detail screen gets isFromWhere "1" when this list is mode "1" or "2"
						// and "0" otherwise, for example "0" for the own created list.
						if("1".equals(isFrom)||"2".equals(isFrom)){
							mIntent.putExtra("isFromWhere", "1");//我发起的，或者我参与
						}else{
							mIntent.putExtra("isFromWhere", "0");//我发起的，或者我参与
						}
						mIntent.putExtra("appointId", dateAdapter.getItem(position-1).getAppointId());
						startActivity(mIntent);
					}
				}else if("2".equals(selectType)){
					Intent mIntent = new Intent(JoinCreateApplyActivity.this,
							DateDetailActivity.class);
					mIntent.putExtra("position", position-1);
					mIntent.putExtra("isAdvertise", "0");//不是广告
					mIntent.putExtra("dateDetail", dateResultVosPast);
					if("1".equals(isFrom)||"2".equals(isFrom)){
						mIntent.putExtra("isFromWhere", "1");//我发起的，或者我参与
					}else{
						mIntent.putExtra("isFromWhere", "0");//我发起的，或者我参与
					}
					mIntent.putExtra("appointId", dateAdapter.getItem(position-1).getAppointId());
					startActivity(mIntent);
				}else{
					if (!isMy) {
						Intent mIntent = new Intent(JoinCreateApplyActivity.this,
								DateDetailActivity.class);
						mIntent.putExtra("position", position-1);
						mIntent.putExtra("isAdvertise", "0");//不是广告
						mIntent.putExtra("dateDetail", dateResultVos);
						// For another user's list, modes "1", "2" and "5" map to "1" and any other
						// mode to "3".
						if("1".equals(isFrom)||"2".equals(isFrom)||"5".equals(isFrom)){//我发起我的，或者我参与我的
							mIntent.putExtra("isFromWhere", "1");
						}else{
							mIntent.putExtra("isFromWhere", "3");//他发起他的，或者他参与他的
						}	
						mIntent.putExtra("isMy", false);
						mIntent.putExtra("appointId", dateAdapter.getItem(position-1).getAppointId());
						startActivity(mIntent);
					} else {
						// The own all-tab list applies the same fixed-friend-id check as the apply
						// tab, but sends the whole dateResultVos list.
						if("54ab87862df9701d0c9808bd".equals(dateAdapter.getItem(position-1).getFriendId())){
							Intent mIntent = new Intent(JoinCreateApplyActivity.this,
									DateDetailActivity.class);
							mIntent.putExtra("appointId", dateAdapter.getItem(position-1).getAppointId());
							mIntent.putExtra("isAdvertise", "1");//是广告
							mIntent.putExtra("position", position-1);
							mIntent.putExtra("isFromWhere", "2");
							mIntent.putExtra("isMy", false);//是他的
							mIntent.putExtra("dateDetail", dateResultVos);
							startActivity(mIntent);
						}else{
							Intent mIntent = new Intent(JoinCreateApplyActivity.this,
									DateDetailActivity.class);
							mIntent.putExtra("position", position-1);
							mIntent.putExtra("isAdvertise", "0");//不是广告
							mIntent.putExtra("dateDetail", dateResultVos);//把数据传递过去
							mIntent.putExtra("isMy", true);//是自己的
							if("1".equals(isFrom)||"2".equals(isFrom)){
								mIntent.putExtra("isFromWhere", "1");//我发起的，或者我参与
							}else{
								mIntent.putExtra("isFromWhere", "0");//我发起的，或者我参与
							}
							mIntent.putExtra("appointId", dateAdapter.getItem(position-1).getAppointId());
							startActivity(mIntent);
						}
					}
				}
				
			}
		});
	}
	
	
	//加载数据
	private void loadData(final String isFrom,final String page, final boolean isShow,final String applyType) {
		// isShow controls the "loading..." progress dialog: tab clicks, the first load and reloads
		// from the handler show it, while pull-to-refresh and load-more pass false.
		MyAsyncTask<Void, Void, DateResultVo> myAsyncTask = new MyAsyncTask<Void, Void, DateResultVo>(this, "loading...",isShow,true) {

			@Override
			public DateResultVo before(Void... params) throws Exception {
				// isFrom and page here are the parameters, which shadow the fields, so a call can
				// pass its own mode and page string without changing the fields.
				if("0".equals(isFrom)){
					if(isMy){
						return RemoteImpl.getInstance().getCreateDate(FlyApplication.USER_ID,page+"",FlyApplication.LONGITUDE+"",FlyApplication.LATITUDE+"","1" );		
					}else{
						// Another user's created dates are fetched by the friendId extra instead
						// of USER_ID, with the last argument "0" in place of "1".
						return RemoteImpl.getInstance().getCreateDate( getIntent().getExtras().getString("friendId"),page+"",FlyApplication.LONGITUDE+"",FlyApplication.LATITUDE+"","0");		
					}
				}else if("1".equals(isFrom)){
                    // Only this mode sends applyType, so the all, apply and past tabs each get
                    // their own server list.
                    return RemoteImpl.getInstance().getCreatedJoinedDate(FlyApplication.USER_ID,applyType,FlyApplication.LONGITUDE+"",FlyApplication.LATITUDE+"","0", page+"");
                }else if("2".equals(isFrom)){
					return RemoteImpl.getInstance().getJoinDate(FlyApplication.USER_ID,page,FlyApplication.LONGITUDE+"",FlyApplication.LATITUDE+"","2");		
				}else if("5".equals(isFrom)){
					return RemoteImpl.getInstance().getJoinDate( getIntent().getExtras().getString("friendId"),page,FlyApplication.LONGITUDE+"",FlyApplication.LATITUDE+"","2");		
				}
				// An unknown mode returns null, and after then leaves every view as it was.
				return null;
			}

			@Override
			public void after(DateResultVo result) {
				if(result!=null){
					// "0000" marks success. Any other code stops both pull indicators and disables
					// both pulls; "0301" on page 1 shows the no-data hint, and any other code
					// shows a toast.
					if (!"0000".equals(result.getRescode())) {
						joinCreateApplyListView.stopRefresh();
						joinCreateApplyListView.stopLoadMore();
						joinCreateApplyListView.setPullLoadEnable(false);
						joinCreateApplyListView.setPullRefreshEnable(false);
						if("0301".equals(result.getRescode())){
							if("1".equals(page)){
								jionTextNoDataTishi.setVisibility(View.VISIBLE);
								joinCreateApplyListView.setVisibility(View.GONE);
							}
						}else{
							showShortToastMessage("糟糕~服务器正在发呆呢~");
						}
						
					} else {
						LogUtil.i("applyTYpe的值====="+applyType);
						// An empty result on page 1 shows the hint and hides the list; on later
						// pages this block leaves the views as they are.
						if (result.getResult() == null || result.getResult().size() == 0) {
						   if("1".equals(page)){
							   jionTextNoDataTishi.setVisibility(View.VISIBLE);
							   joinCreateApplyListView.setVisibility(View.GONE);
							   joinCreateApplyListView.setPullRefreshEnable(false);
							   joinCreateApplyListView.setPullLoadEnable(false);
					 	  }
						} else {
							jionTextNoDataTishi.setVisibility(View.GONE);
							joinCreateApplyListView.setPullRefreshEnable(true);
							joinCreateApplyListView.setPullLoadEnable(false);
							joinCreateApplyListView.setVisibility(View.VISIBLE);
						}
						if(result.getResult()!=null){
							// For another user's list, page "1" replaces dateResultVos and the
							// adapter data, and later pages are appended with
							// setMoreDateListDetailVos.
							if (!isMy) {
								if ("1".equals(page)) {
									dateResultVos = result.getResult();
									dateAdapter.setDateListDetailVos(dateResultVos);
								} else {
									dateAdapter.setMoreDateListDetailVos(result.getResult());
								}
								if (result.getResult().size() != 0) {
									if (result.getResult().size() < 10) {
										joinCreateApplyListView.setPullLoadEnable(false);
									} else {
										joinCreateApplyListView.setPullLoadEnable(false);
									}
								} else {
									joinCreateApplyListView.setPullLoadEnable(false);
								}
								joinCreateApplyListView.stopRefresh();
								joinCreateApplyListView.stopLoadMore();
								joinCreateApplyListView.setVisibility(View.VISIBLE);
								dateAdapter.notifyDataSetChanged();
								
							} else {
								// For the own list, page "1" stores the rows in the list of the
								// matching tab. For example, applyType "2" with page "1" sets
								// dateResultVosPast, and the adapter then shows that list.
								if("1".equals(applyType)){
									if ("1".equals(page)) {
										dateResultVosApply = result.getResult();
									}
								}else if("2".equals(applyType)){
									if ("1".equals(page)) {
										dateResultVosPast = result.getResult();
									}
								}else{
									if ("1".equals(page)) {
										dateResultVos=result.getResult();
									}
								}
								//对集合进行赋值操作
								if ("1".equals(page)) {
									if("1".equals(applyType)){
										dateAdapter.setDateListDetailVos(dateResultVosApply);//把请求到数据存入到dateAdapter中
									}else if("2".equals(applyType)){
										dateAdapter.setDateListDetailVos(dateResultVosPast);//把请求到数据存入到dateAdapter中
									}else{
										dateAdapter.setDateListDetailVos(dateResultVos);//把请求到数据存入到dateAdapter中
									}
								} else {
									// Pages after the first go only to the adapter through
									// setMoreDateListDetailVos; each branch makes the same call.
									if("1".equals(applyType)){
										dateAdapter.setMoreDateListDetailVos(result.getResult());//把请求到数据存入到dateAdapter中
									}else if("2".equals(applyType)){
										dateAdapter.setMoreDateListDetailVos(result.getResult());//把请求到数据存入到dateAdapter中
									}else{
										dateAdapter.setMoreDateListDetailVos(result.getResult());//把请求到数据存入到dateAdapter中
									}
								}
								// Load-more ends up disabled for every result size, including full
								// pages of 10.
								if (result.getResult().size() != 0) {
									if (result.getResult().size() < 10) {
										joinCreateApplyListView.setPullLoadEnable(false);
									} else {
										joinCreateApplyListView.setPullLoadEnable(false);
									}
								} else {
									joinCreateApplyListView.setPullLoadEnable(false);
								}
								joinCreateApplyListView.stopRefresh();
								joinCreateApplyListView.stopLoadMore();
								joinCreateApplyListView.setVisibility(View.VISIBLE);
								dateAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			}

			@Override
			public void exception() {
				// Stops both pull indicators so a failed request does not leave the list stuck in
				// a refreshing state.
				joinCreateApplyListView.stopLoadMore();
				joinCreateApplyListView.stopRefresh();
			}
		};
		myAsyncTask.execute();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts at page 1 in the same mode and tab, without the progress
		// dialog.
		page = 1;
		loadData(isFrom,page+"",false, selectType);
	}
	@Override
	public void onLoadMore() {
		// The page is raised before the request, so from page 1 this asks for page "2".
		page++;
		loadData(isFrom,page+"",	false,selectType);
	}
}
