/*
 * Shows the user's points and the point tasks in four lists: new-user, daily, date and game tasks.
 * The score comes from an Intent extra. loadData then requests the task lists in the background
 * and, on a "0000" reply, gives each list to its own MyIntegralAdapter. It hides the heading of
 * any list that comes back null or empty. The running task is kept in a field so onDestroy can
 * close it.
 */
package com.pridenix.lntv.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.adapter.MyIntegralAdapter;
import com.pridenix.lntv.beans.MyIntegralItemVo;
import com.pridenix.lntv.beans.MyIntegralVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;

import java.util.ArrayList;

/**
 * 我的积分
 * 
 *
 */
public class MyIntegralActivity extends AbstractActivity {

	/**我的积分Listview*/
	private ListView codeList;

	
	/**每日积分Listview*/
	private ListView everydayList;
	
	/**约会积分Listview*/
	private ListView dateList;

	
	/**游戏积分Listview*/
	private ListView gameList;

	
	/**我的积分*/
	private TextView myCodeNumTv;
	
	/**去商城*/
	private TextView toShopTv;
	
	/**
	 * This heading and the next three are hidden in loadData when their list is null or empty;
	 * nothing here shows them again.
	 */
	private TextView freshmanTask;
	
	private TextView everydayTask;
	
	private TextView dateTask;
	
	private TextView gameTask;
	
	private MyIntegralAdapter myIntegralAdapter; //我的积分
	 
	/**
	 * Kept in a field so onDestroy can pass it to closeAsynctask.
	 */
	private MyAsyncTask<Void, Void, MyIntegralVo> myAsyncTask; 

	private MyIntegralAdapter everydayAdapter; //每日积分
	private MyIntegralAdapter dateAdapter; //约会
	private MyIntegralAdapter gameAdapter; //游戏
	
	private int myScore;
	
	/**
	 * These lists start empty and are replaced by the response's lists, which are also passed to
	 * the adapters.
	 */
	private ArrayList<MyIntegralItemVo> myIntegralItemVos = new ArrayList<MyIntegralItemVo>();
	private ArrayList<MyIntegralItemVo> everydayVos = new ArrayList<MyIntegralItemVo>();
	private ArrayList<MyIntegralItemVo> dateVos = new ArrayList<MyIntegralItemVo>();
	private ArrayList<MyIntegralItemVo> gameVos = new ArrayList<MyIntegralItemVo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText(getResources().getString(R.string.my_integral_name));
		templateRightTextView.setVisibility(View.GONE);
		setContentView(R.layout.activity_my_integral);
		myCodeNumTv = (TextView) findViewById(R.id.my_code_num_tv);
		toShopTv = (TextView) findViewById(R.id.my_see_shop_tv);

		/**任务状态*/
		freshmanTask = (TextView) findViewById(R.id.freshman_task); //新手任务
		everydayTask = (TextView) findViewById(R.id.everyday_task); //每日任务
		dateTask = (TextView) findViewById(R.id.date_task);  //约会任务
		gameTask = (TextView) findViewById(R.id.game_task); //游戏任务
		codeList = (ListView) findViewById(R.id.list_code);
		everydayList = (ListView) findViewById(R.id.everyday_list);
		dateList = (ListView) findViewById(R.id.date_list);
		gameList = (ListView) findViewById(R.id.game_list);
		
		myIntegralAdapter = new MyIntegralAdapter(this);
		everydayAdapter = new MyIntegralAdapter(this);
		dateAdapter = new MyIntegralAdapter(this);
		gameAdapter = new MyIntegralAdapter(this);
		
		codeList.setAdapter(myIntegralAdapter);
		everydayList.setAdapter(everydayAdapter);
		dateList.setAdapter(dateAdapter);
		gameList.setAdapter(gameAdapter);

		// The score shown at the top is the "myCode" int extra, not part of the loaded data;
		// onCreate expects the Intent to carry extras.
		myScore = getIntent().getExtras().getInt("myCode");
		myCodeNumTv.setText(String.valueOf(myScore));
		loadData();
         toShopTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Duration 0 is Toast.LENGTH_SHORT; the shop link only shows this notice.
				Toast.makeText(MyIntegralActivity.this, "敬请期待", 0).show();
			}
		});
	}
	/**
	 * 网络请求数据
	 */
	private void loadData() {
		myAsyncTask=new MyAsyncTask<Void, Void, MyIntegralVo>(MyIntegralActivity.this, "loading...", true, true) {

			@Override
			public MyIntegralVo before(Void... params) throws Exception {

				return RemoteImpl.getInstance().getDefiniteScore("1"); 
			}

			@Override
			public void after(MyIntegralVo result) {
				// A null result and any rescode other than "0000" give the same toast and leave
				// all four lists as they were.
				if(result==null){
					showShortToastMessage("糟糕~服务器正在发呆呢~");
				}else if (!result.getRescode().equals("0000")) {
					showShortToastMessage("糟糕~服务器正在发呆呢~");
										
				}else {
					//新手任务
					if(result.getResult() !=null){
						// Each section follows one pattern: a non-null list replaces the field and
						// refreshes its adapter, then a null or empty list hides the heading. For
						// example, an empty dayResult gives everydayAdapter an empty list and
						// hides everydayTask.
						myIntegralItemVos = result.getResult();
						myIntegralAdapter.setMyIntegralVos(myIntegralItemVos);
						myIntegralAdapter.notifyDataSetChanged();
					}
					if(result.getResult() == null || result.getResult().size()==0){
						// Only the heading is hidden; the ListView itself keeps its visibility.
						freshmanTask.setVisibility(View.GONE);
					}
					//每日任务
					if(result.getDayResult() !=null){
						everydayVos = result.getDayResult();
						everydayAdapter.setMyIntegralVos(everydayVos);
						everydayAdapter.notifyDataSetChanged();
					}
					if(result.getDayResult() == null || result.getDayResult().size()==0){
						everydayTask.setVisibility(View.GONE);
					}
				
					//约会任务
					if(result.getAppoResult() !=null){
						dateVos = result.getAppoResult();
						dateAdapter.setMyIntegralVos(dateVos);
						dateAdapter.notifyDataSetChanged();
					}
					if(result.getAppoResult() == null || result.getAppoResult().size()==0){
						dateTask.setVisibility(View.GONE);
					}
					//game
					if(result.getGameResult() !=null){
						gameVos = result.getGameResult();
						gameAdapter.setMyIntegralVos(gameVos);
						gameAdapter.notifyDataSetChanged();
					}
					if(result.getGameResult() == null || result.getGameResult().size()==0){
						gameTask.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void exception() {

			}
		};
		
		myAsyncTask.execute();
			
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The task from loadData is handed to the base class's closeAsynctask when the screen is
		// destroyed.
		closeAsynctask(myAsyncTask);
	}
	


}
