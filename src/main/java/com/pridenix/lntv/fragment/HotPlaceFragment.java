/*
 * Shows a list of hot-spot addresses handed in through the fragment arguments under the key
 * "hotPlace". onCreateView reads that serialized list and binds it to a HotAddressAdapter on the
 * ListView.
 */
package com.pridenix.lntv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.adapter.HotAddressAdapter;
import com.pridenix.lntv.beans.HotAddressVo;

import java.util.ArrayList;

/**
 * 热点地址
 *
 */
public class HotPlaceFragment extends Fragment {

	private ListView hotpalce;
	private HotAddressAdapter hotAddressAdatper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments must be set before the fragment is shown, since the bundle is read without a
		// null check.
		Bundle bundle = getArguments();
		@SuppressWarnings("unchecked")
		ArrayList<HotAddressVo> hotPlaces = (ArrayList<HotAddressVo>) bundle.getSerializable("hotPlace");
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.hot_place, null);
		hotpalce = (ListView) view.findViewById(R.id.gv_hot_place);		
		// Without a list no adapter is attached, so the ListView stays empty.
		if(hotPlaces!=null){
			hotAddressAdatper = new HotAddressAdapter(getActivity());
			hotAddressAdatper.setHotAddressVos(hotPlaces);
			hotpalce.setAdapter(hotAddressAdatper);
		}
		return view;
	}
}
