/*
 * Lists the cities of the province whose id arrives in the "province" argument, loading them from
 * the local database through the inherited sqLiteManager. onCreate creates the adapter and starts
 * the query before any view exists, and results are added to the adapter whenever they arrive.
 * Tapping a city builds a ZoneFragment carrying that city under "city" and hands both fragments to
 * the host activity through AddressInterface.
 */
package com.pridenix.lntv.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridenix.lntv.R;
import com.pridenix.lntv.adapter.CityAdapter;
import com.pridenix.lntv.beans.CityVo;
import com.pridenix.lntv.util.ListViewUtils;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

import java.util.ArrayList;
import java.util.List;

/**地区fragment**/
public class CityFragment extends BaseFragment implements  AdapterView.OnItemClickListener {
	private AbPullListView cityListView;
	private LinearLayout shopDetailLoaddata;
	private CityAdapter adapter;
	private AddressInterface addressInterface;
	private ImageView imageView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Created here, before the query starts, so onPostExecute always has an adapter to fill.
		adapter = new CityAdapter(getActivity(),new ArrayList<CityVo>());
		// When "province" is absent, no query runs and the list stays empty.
		String city = getArguments().getString("province");
		if (city != null) {
			getCity(city);
		}
		
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shopwarecomment_view,null);
		initView(view);
		
		cityListView.setAdapter(adapter);
		return view;
	}

	private void initView(View view) {
		view.findViewById(R.id.shop_detail_bi).setVisibility(View.GONE);
		cityListView = (AbPullListView) view.findViewById(R.id.listView1);
		cityListView.setVisibility(View.VISIBLE);
		cityListView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		cityListView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		// Both pulls are off, so the list shows one fixed result set.
		cityListView.setPullLoadEnable(false);
		cityListView.setPullRefreshEnable(false);
		cityListView.setOnItemClickListener(this);
		ListViewUtils.setListViewHeightBasedOnChildrenThree(cityListView);
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// addressInterface stays null if the host does not implement AddressInterface.
		if(activity instanceof AddressInterface) {
			addressInterface =(AddressInterface) activity;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// Subtracts one for the header row, so tapping position 1 selects city 0.
		CityVo cityVo = adapter.getItem(position - 1);
		ZoneFragment zoneFragment = new ZoneFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("city", cityVo);
		zoneFragment.setArguments(bundle);
		addressInterface.setCity(cityVo,CityFragment.this,zoneFragment);
		
	}
	private void getCity(final String proId) {
		new AsyncTask<Void, Void, List<CityVo>>() {

			@Override
			
			protected List<CityVo> doInBackground(Void... arg0) {

				// Runs on the AsyncTask worker thread, keeping the database read off the UI
				// thread.
				return sqLiteManager.getCity(proId);
			}

			@Override
			protected void onPostExecute(List<CityVo> result) {

				super.onPostExecute(result);
				// A null result leaves the adapter unchanged; otherwise the cities are appended
				// through addList.
				if (result != null) {
					adapter.addList(result);
				} 
			}
		}.execute();
	}

}
