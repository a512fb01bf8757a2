/*
 * Shows the person-count options in a list and returns the choice to the caller. Tapping a row
 * returns that label under "number" with result code 100, and the bottom button returns an empty
 * string with the same code.
 */
package com.pridenix.lntv.activity.date;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.adapter.SelectAddressAdater;
import com.pridenix.lntv.util.LogUtil;

/**
 * 选择人数
 * 
 */
public class SelectPersonNumActivity extends Activity{

	private ListView listview;
	private String[] number;
	private SelectAddressAdater selectAddressAdater;
	private Button bottomBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_person_num);
		number = getResources().getStringArray(R.array.select_person_number);
		listview = (ListView) findViewById(R.id.select_address_listview);
		bottomBtn = (Button) findViewById(R.id.select_address_bottom_btn);
		selectAddressAdater = new SelectAddressAdater(number, this);
		listview.setAdapter(selectAddressAdater);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				LogUtil.i("the city you choose is===="+number[position]);
				// The launching intent is reused as the result, so any extras it carries go back
				// with "number".
				Intent intent = getIntent();
				intent.putExtra("number", number[position]);
				setResult(100, intent);
				finish();
			}
		});
		bottomBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				intent.putExtra("number", "");
				setResult(100, intent);
				finish();
			}
		});
	}
	/**
	 * finish runs after the default back handling, and no result is set on this path.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
