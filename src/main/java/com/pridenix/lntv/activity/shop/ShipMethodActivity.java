/*
 * Lists the shipping methods passed in the intent's shipList extra and returns the one the user
 * taps. Each row shows the method's name and cost. A tap sets the result code
 * SubmitOrderFormActivity.SHIPMETHOD with the chosen method under the methodVo extra and closes
 * the screen.
 */
package com.pridenix.lntv.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.adapter.ViewHolder;
import com.pridenix.lntv.beans.ShipMethodVo;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

import java.util.ArrayList;
import java.util.List;

public class ShipMethodActivity extends AbstractActivity  implements AdapterView.OnItemClickListener
{
	private MyAdapter adapter;
	private AbPullListView listView;
	private ArrayList<ShipMethodVo> shipList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		templateButtonRight.setVisibility(View.GONE);
		templateTextView.setText("配送方式");
		setContentView(R.layout.activity_ship_method);
		initView();
		initData();
	}
	
	private void initData()
	{
		// The intent must carry extras holding a serializable shipList. The adapter keeps this
		// same list, so marks made in its constructor change these objects.
		shipList = (ArrayList<ShipMethodVo>) getIntent().getExtras().getSerializable("shipList");
		adapter = new MyAdapter(getApplicationContext(),shipList);
		listView.setAdapter(adapter);
	}

	/**
	 * 查找控件
	 */
	private void initView()
	{
		listView = (AbPullListView) findViewById(R.id.shipmethodlist);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);
	}
	
	private class MyAdapter extends BaseAdapter{
	private Context context;
	private List<ShipMethodVo> data;
	/**
	 * Starts at -1 until a row is tapped.
	 */
	private int selectPosition = -1;
		/**
		 * Marks the first method as selected on the objects passed in. The loop acts only at index
		 * 0, so an empty list is left unchanged.
		 */
		public MyAdapter(Context context, List<ShipMethodVo> data) {
		for (int i = 0; i < data.size(); i++) {
			if(i==0){
				data.get(i).setSelect(true);
			}
		}
		this.data = data;
		this.context = context;
	}
		
		public void setSelectPosition(int position)
		{
			selectPosition = position;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if(convertView==null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_ship_method_item, null);
			}
			TextView tvShip = (TextView) ViewHolder.getViewById(convertView, R.id.ship);
			// Row text is the name, two spaces, then the cost followed by 元; for example, Express
			// and 10 give Express  10元.
			tvShip.setText(String.format("%s  %s元", data.get(position).getName(),data.get(position).getCost()));
			return convertView;
		}
		
	} 

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// One is subtracted from the list's position to get the adapter index, so a tap reported
		// as position 1 selects data item 0.
		adapter.setSelectPosition(position-1);
		adapter.notifyDataSetChanged();
		Intent intent = new Intent();
		ShipMethodVo methodVo = (ShipMethodVo)adapter.getItem(position-1);
		intent.putExtra("methodVo", methodVo);
		// The caller receives SHIPMETHOD as the result code, not RESULT_OK, and must check for
		// that value.
		setResult(SubmitOrderFormActivity.SHIPMETHOD, intent);
		finish();
	}
}
