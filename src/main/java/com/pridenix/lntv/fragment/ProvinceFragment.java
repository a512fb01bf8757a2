/*
 * Shows a list of provinces for address picking. The list is read from the inherited sqLiteManager
 * on a background thread and loaded into a CityAdapter created in onCreate. Tapping a row builds a
 * CityFragment whose arguments carry that province's id. It then passes the chosen item, this
 * fragment and the new fragment to the host activity through BaseFragment.AddressInterface.
 */
package com.pridenix.lntv.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.adapter.CityAdapter;
import com.pridenix.lntv.beans.CityVo;
import com.pridenix.lntv.util.ListViewUtils;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 省份
 */
public class ProvinceFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private AbPullListView cityListView;
	private CityAdapter adapter;
	
	/**
	 * Assigned only when the attached activity implements AddressInterface. Otherwise it stays
	 * null.
	 */
	private BaseFragment.AddressInterface addressInterface;
	private Animation operatingAnim;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//等待动画
		operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.show_waiting_dialog_tween);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        // Created before the view exists, so the background load can fill it even if it finishes
        // before onCreateView. onCreateView then attaches this same adapter.
        adapter = new CityAdapter(getActivity(), new ArrayList<CityVo>());
        getProvice();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.shopwarecomment_view, null);
		initView(view);
		cityListView.setAdapter(adapter);
		return view;
	}
	
	private void initView(View view){
		// The shared layout is reused: its other content is hidden, and only the list is shown.
		view.findViewById(R.id.shop_detail_bi).setVisibility(View.GONE);
		cityListView=(AbPullListView) view.findViewById(R.id.listView1);
		cityListView.setVisibility(View.VISIBLE);
		cityListView.getHeaderView()
		.setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		cityListView.getFooterView()
				.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		// Pull-to-load and pull-to-refresh are both off, because the province list is loaded once
		// in onCreate.
		cityListView.setPullLoadEnable(false);
		cityListView.setPullRefreshEnable(false);
		cityListView.setDivider(null);
		cityListView.setOnItemClickListener(this);
		ListViewUtils.setListViewHeightBasedOnChildrenThree(cityListView);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof BaseFragment.AddressInterface){
			addressInterface=(BaseFragment.AddressInterface)activity;
		}
	}


	/**
	 * 获取省份
	 */
	private void getProvice(){
		new AsyncTask<Void, Void, List<CityVo>>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected List<CityVo> doInBackground(Void... params) {
				// Runs off the main thread. A null result leaves the adapter empty.
				return sqLiteManager.getProvince();
			}

			@Override
			protected void onPostExecute(List<CityVo> result) {
				super.onPostExecute(result);
				if(result!=null){
					adapter.addList(result);
				}
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list's header row takes position 0, so list position n maps to adapter item n - 1.
		// For example, a tap at position 1 selects item 0.
		CityVo cityVo=adapter.getItem(position-1);
		CityFragment fragment=new CityFragment();
		Bundle bundle=new Bundle();
		// The province's getCityId value is passed to CityFragment under the key "province".
		bundle.putString("province", cityVo.getCityId());
		fragment.setArguments(bundle);
		addressInterface.setCity(cityVo, this, fragment);
	}

}
