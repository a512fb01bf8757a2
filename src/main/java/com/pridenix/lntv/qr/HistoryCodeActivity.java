/*
 * Shows the saved scan history in a list, read as a JSON string from shared preferences under the
 * key historyListStr and parsed with fastjson into a HistoryListVo. Each onResume builds a new
 * HistoryListAdapter, rebinds the views, reloads the stored data and reattaches the listeners, so
 * the list matches storage whenever the screen returns. setListView shows at most 50 entries and
 * shows the empty-state text when there are none. The right title button asks for confirmation,
 * then removes the stored key and binds an empty adapter. Tapping a row opens QrStrResultActivity
 * with that entry's content.
 */
package com.pridenix.lntv.qr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class HistoryCodeActivity extends AbstractActivity{
	
	private HistoryListAdapter adapter;
	
	private ListView history;
	
	private TextView noData;
	
	private HistoryListVo historyMessage;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.qr_history_code);
		templateTextView.setText("历史记录");
		templateRightTextView.setVisibility(View.VISIBLE);
		// The text is cleared so that only the delete drawable shows on the inherited right title
		// button.
		templateRightTextView.setText("");
		templateRightTextView.setBackgroundResource(R.drawable.qr_history_del);
		
		
	}

	@Override
	public void onResume() {
		// A fresh adapter is needed on every resume because setHistoryList appends; reusing one
		// would list every stored entry again after returning from a result screen.
		adapter = new HistoryListAdapter(this);
		
		// init has to run before getHistoryData, because setListView and the empty branch use the
		// views that init looks up.
		init();
		getHistoryData();
		setOnClickListener();
		
		super.onResume();
	}
	
	private void setOnClickListener(){
		
		templateRightTextView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				new SweetAlertDialog(HistoryCodeActivity.this)
				.setTitleText("确定要清空历史记录吗？")
				.showCancelButton(true)
				.setCancelText("取消")
				.setConfirmText("清空")
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(
									SweetAlertDialog sweetAlertDialog) {
								deleteHistory();
								noData.setVisibility(View.VISIBLE);
								sweetAlertDialog.dismiss();
							}
						})
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener(){

					@Override
					public void onClick(
							SweetAlertDialog sweetAlertDialog) {

						sweetAlertDialog.dismiss();
						
					}
					
				}).show();
				
			}
		});
		
		history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				
				LogUtil.i("=======history List View ======" + position );
				
				
				Intent intent = new Intent(HistoryCodeActivity.this, QrStrResultActivity.class);
				// The position indexes the adapter's own list, which holds only the entries that
				// were shown, at most the first 50 stored ones.
				intent.putExtra("captureResult", adapter.getHistoryList().get(position).getContent());
				startActivity(intent);
				
			}
			
			
			
		});
		
	}
	
	private void init(){
		
		noData = ((TextView)findViewById(R.id.no_data));
		history = ((ListView)findViewById(R.id.history_list));
		
		history.setAdapter(adapter);
		
	}
	
	/**
	 * A new HistoryListVo starts with an empty list, so setListView takes its empty branch, which
	 * hides the delete button and shows noData.
	 */
	private void deleteHistory(){
		
		SharedPreferenceUtil.removeString(getApplicationContext(), "historyListStr");
		adapter = new HistoryListAdapter(this);
		init();
		historyMessage = new HistoryListVo();
		setListView(historyMessage);
		
	}
	
	private void setListView(HistoryListVo historyMessage){
		
		List<HistoryMessageVo> historyList = historyMessage.getJson();
		
		LogUtil.i("=======historyResultList=======" + historyList.toString());
		
		if(historyList == null || historyList.isEmpty()){
			
			templateRightTextView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
			
		}else if(historyList.size() > 50){
			
			// only the first 50 entries are shown
			List<HistoryMessageVo> historyListLimit = new ArrayList<HistoryMessageVo>();
			// For example, with 73 stored entries, indices 0 to 49 are copied and the other 23 are
			// not shown, though they stay in storage.
			for(int i = 0; i<50; i++){
				
				historyListLimit.add(historyList.get(i));
			
			}
			adapter.setHistoryList(historyListLimit);
		}else{
			adapter.setHistoryList(historyList);
		}
		
	}
	
	private void getHistoryData(){
		
		try{
			String data = SharedPreferenceUtil.getString(getApplicationContext(), "historyListStr");
			if(data != null && data.length() > 0){
				// A parse failure is caught below and only printed, and the adapter that init
				// bound stays empty.
				historyMessage = JSON.parseObject(data, HistoryListVo.class);
				setListView(historyMessage);
			}else{
				// A missing or empty stored string hides the delete button, since there is nothing
				// to clear.
				templateRightTextView.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
