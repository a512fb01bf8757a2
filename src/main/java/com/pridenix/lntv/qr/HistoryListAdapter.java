/*
 * Binds scan-history entries to list rows, showing each entry's content, a type label and a date
 * made relative to the moment the adapter was built. Entries live in an internal list that
 * setHistoryList appends to before notifying the ListView. Nothing ever removes entries, so
 * callers start over by creating a new adapter. getView recycles row views through a holder kept
 * in each view's tag.
 */
package com.pridenix.lntv.qr;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryListAdapter extends BaseAdapter {
	
	LayoutInflater mInflater;

	/**
	 * Today's date is read once, when the adapter is constructed, and every row is compared
	 * against that snapshot.
	 */
	Calendar calendar = Calendar.getInstance();
	int dayNow = calendar.get(Calendar.DAY_OF_MONTH);
	/**
	 * Calendar.MONTH is zero-based, so 1 is added to compare with the stored month and print it as
	 * is.
	 */
	int monthNow = calendar.get(Calendar.MONTH) + 1;
	int yearNow = calendar.get(Calendar.YEAR);
	
	
	Activity activity;

	
	public HistoryListAdapter(Activity activity){
		
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
		
	}
	
	List<HistoryMessageVo> historyList = new ArrayList<HistoryMessageVo>();

	
	
	
	public List<HistoryMessageVo> getHistoryList() {
		return historyList;
	}



	public void setHistoryList(List<HistoryMessageVo> historyList) {
		
		// Adds to the existing items instead of replacing them; the caller's list itself is not
		// kept.
		this.historyList.addAll(historyList);
		this.notifyDataSetChanged();
	}



	public int getCount() {
		return historyList.size();
	}

	public Object getItem(int position) {
		return historyList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		HistoryViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new HistoryViewHolder();
			convertView = mInflater.inflate(R.layout.qr_history_list_item1, null);
			
			viewHolder.content = ((TextView)convertView.findViewById(R.id.history_content));
			viewHolder.type = ((TextView)convertView.findViewById(R.id.history_type));
			viewHolder.time = ((TextView)convertView.findViewById(R.id.history_time));
			
			convertView.setTag(viewHolder);
		}
		// On both paths the holder comes from the tag, whether it was just created or set when the
		// view was first inflated.
		viewHolder = (HistoryViewHolder) convertView.getTag();
		try {
			
			String type =  historyList.get(position).getType();
			String history = historyList.get(position).getContent();
			int day = historyList.get(position).getDay();
			int month = historyList.get(position).getMonth();
			int year = historyList.get(position).getYear();
			LogUtil.i("=======adapterList=======" + type);
			
			if("1".equals(type)){
				viewHolder.type.setText("网址");
				viewHolder.content.setText(history);
			}else if("2".equals(type)){
				viewHolder.type.setText("文本信息");
				viewHolder.content.setText(history);
			}
			
			String date = "";
			
			// For example, with dayNow 15 in the current month and year, day 15 gives today, 14
			// gives yesterday, 13 gives the day before, and 10 gives month and day. A different
			// month gives month and day, and a different year adds the year.
			if(year == yearNow){
				if(month == monthNow){
					if(dayNow - day == 0){
						date  = "今天";
					}else if(1 == dayNow - day){
						date  = "昨天";
					}else if(2 == dayNow - day){
						date  = "前天";
					}else{
						date  = month + "月" + day + "日";
					}
				}else{
					date  = month + "月" + day + "日";
				}
			}else{
				date  = year + "年" + month + "月" + day + "日";
			}
			
			viewHolder.time.setText(date);
			LogUtil.i("=======adapter=======" + viewHolder.content.getText().toString());
			
		} catch (Exception e) {
			// Any exception while binding is printed, and the row is returned with whatever was
			// set before the failure.
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Caches the three TextViews so findViewById runs only when a row is first inflated.
	 */
	class HistoryViewHolder {
		
		public TextView content;
		public TextView type;
		public TextView time;

	}

}
