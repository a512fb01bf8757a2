/*
 * Lists the zones of one city, read from the local SQLite database, and reports the chosen zone to
 * the host activity through AddressInterface. onCreate reads the "city" argument and starts a
 * background query whose results are appended to the adapter. onCreateView attaches that adapter
 * to a list with pulling in both directions turned off. When the query finds nothing, setCity is
 * called with all nulls so the host can react.
 */
package com.pridenix.lntv.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.adapter.CityAdapter;
import com.pridenix.lntv.beans.CityVo;
import com.pridenix.lntv.util.ListViewUtils;
import com.pridenix.lntv.util.SQLiteManager;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

import java.util.ArrayList;
import java.util.List;

public class ZoneFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private SQLiteManager sqLiteManager;

	private CityAdapter adapter;

	/**
	 * Set only if the host activity implements AddressInterface; onItemClick and the empty-result
	 * path both call it, so they need such a host.
	 */
	private AddressInterface addressInterface;

	private AbPullListView cityListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sqLiteManager = new SQLiteManager(getActivity());
		adapter = new CityAdapter(getActivity(), new ArrayList<CityVo>());
		// Needs arguments; without a "city" entry no query runs and the list stays empty.
		CityVo cityVo = (CityVo) getArguments().getSerializable("city");
		if (cityVo != null) {
			// The query starts before any view exists; the adapter was created just above, so
			// results can be added to it before it is attached.
			getZone(cityVo.getCityId());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shopwarecomment_view, null);
		initView(view);
		cityListView.setAdapter(adapter);

		return view;
	}

	private void initView(View view) {
		// Reuses the shop list layout and hides its loading view.
		view.findViewById(R.id.shop_detail_bi).setVisibility(View.GONE);
		cityListView = (AbPullListView) view.findViewById(R.id.listView1);
		cityListView.setVisibility(View.VISIBLE);
		cityListView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		cityListView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		cityListView.setPullLoadEnable(false);
		cityListView.setPullRefreshEnable(false);
		cityListView.setDivider(null);
		cityListView.setOnItemClickListener(this);
		ListViewUtils.setListViewHeightBasedOnChildrenThree(cityListView);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof AddressInterface) {
			addressInterface = (AddressInterface) activity;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// Offset by one for the pull list's header row.
		CityVo cityVo = adapter.getItem(position - 1);
		addressInterface.setCity(cityVo, null, null);
	}

	private void getZone(final String cityId) {
		new AsyncTask<Void, Void, List<CityVo>>() {

			@Override
			protected List<CityVo> doInBackground(Void... arg0) {
				return sqLiteManager.getZone(cityId);
			}

			@Override
			protected void onPostExecute(List<CityVo> result) {
				super.onPostExecute(result);
				// The query runs off the main thread, and this method runs on the main thread; a
				// null or empty result reports no city.
				if (result != null && result.size() > 0) {
					adapter.addList(result);
				} else {
					addressInterface.setCity(null, null, null);
				}
			}
		}.execute();
	}
}
