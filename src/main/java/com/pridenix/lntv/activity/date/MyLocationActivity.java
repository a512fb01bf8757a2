/*
 * Shows one marker on a 2D map at the coordinates in the intent extras, titled with the address.
 * The map view needs every activity lifecycle call forwarded to it, so each override passes its
 * callback on to mapView. Unreadable coordinates fall back to 0 rather than failing.
 */
package com.pridenix.lntv.activity.date;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;

/**
 * 约会地点地图：在 maplatitude/maplongitude 处标出 mapaddress
 */
public class MyLocationActivity extends AbstractActivity {

	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mylocation);
		Bundle extras = getIntent().getExtras();
		// With no extras the title is "". A missing mapaddress key makes String.valueOf produce
		// the text "null".
		String address = extras == null ? "" : String.valueOf(extras.get("mapaddress"));
		templateTextView.setText(address);
		templateRightTextView.setVisibility(View.GONE);

		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		AMap aMap = mapView.getMap();
		LatLng latLng = new LatLng(toDouble(extras, "maplatitude"), toDouble(extras, "maplongitude"));
		Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(address));
		// The marker's info window is opened at once, so the address shows without a tap.
		marker.showInfoWindow();
		// Centers on the point at zoom level 16.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
	}

	/** 经纬度可能以 String 或数字传进来，解析失败为 0 */
	private static double toDouble(Bundle extras, String key) {
		try {
			// Covers both a String and a numeric extra, since String.valueOf turns either into
			// text. A missing key becomes "null" and fails to parse, and null extras throw here.
			// In both cases the catch returns 0.
			return Double.parseDouble(String.valueOf(extras.get(key)));
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
