/*
 * Wraps a ListView of shop ware types inflated by loadView and reports taps to a Handler supplied
 * by the caller. Each tap stores the position in the adapter's num field and in a shared Constants
 * slot, sends a message with the list type in what and the position in arg1, then redraws the
 * list. Type 1 also records the tapped item's id in ShopWareListActivity.cat_id.
 */
package com.pridenix.lntv.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.shop.ShopWareListActivity;
import com.pridenix.lntv.adapter.ScreenListAdapter;
import com.pridenix.lntv.beans.ShopWareTypeVo;
import com.pridenix.lntv.util.constants.Constants;

import java.util.ArrayList;

/**
 * 分类
 */
public class ScreenListView implements AdapterView.OnItemClickListener {

	private Context context;
	private LinearLayout popwindowView;
	private ListView popWindow;
	private ScreenListAdapter screenlist;
	private ArrayList<ShopWareTypeVo> shopWareTypeList;
	private int type;
	private Handler handler;
	/**
	 * @param context
	 * @param shopWareTypeList
	 * @param type
	 */
	public ScreenListView(Context context,
			ArrayList<ShopWareTypeVo> shopWareTypeList, int type,Handler handler) {
		super();
		this.context = context;
		this.shopWareTypeList = shopWareTypeList;
		this.type = type;
		this.handler=handler;
	}
	

	/**
	 * @return the shopWareTypeList
	 */
	public ArrayList<ShopWareTypeVo> getShopWareTypeList() {
		return shopWareTypeList;
	}


	/**
	 * @param shopWareTypeList the shopWareTypeList to set
	 */
	public void setShopWareTypeList(ArrayList<ShopWareTypeVo> shopWareTypeList) {
		this.shopWareTypeList = shopWareTypeList;
	}


	/**
	 * Must run before updateData, since init creates the adapter that updateData uses.
	 */
	public View loadView() {
		popwindowView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.activity_popwindow_lv, null);
		init();
		return popwindowView;
	}

	public void init() {
		popWindow = (ListView) popwindowView.findViewById(R.id.popwindow);
		popWindow.setOnItemClickListener(this);
		screenlist = new ScreenListAdapter(context, type);
		screenlist.setAreaListVo(shopWareTypeList);
		popWindow.setAdapter(screenlist);
	}
	
	/**
	 * 更新数据源
	 * @param shopWareTypeList
	 */
	public void updateData(ArrayList<ShopWareTypeVo> shopWareTypeList){
		screenlist.updateData(shopWareTypeList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only taps from the popwindow list are handled; this listener is registered only on that
		// list.
		switch (parent.getId()) {
		case R.id.popwindow:
			Message msg=handler.obtainMessage();
			// Type 1 is the first-level list; any other type writes SORT_POSITION instead of
			// Type_POSITION and sets no category id.
			if(type==1)//一级列表
			{
				ShopWareListActivity.cat_id = shopWareTypeList.get(position).getId();
				screenlist.num=position;
				msg.what=type;
				msg.arg1=position;
				handler.sendMessage(msg);
				Constants.Type_POSITION=position;
			}else{
				screenlist.num=position;
				msg.what=type;
				msg.arg1=position;
				handler.sendMessage(msg);
				Constants.SORT_POSITION=position;
			}
			// Redraws the rows so they reflect the new num value.
			screenlist.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
