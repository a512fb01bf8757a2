/*
 * Shows a list of places, each row with a name, the expend amount with a yuan sign, an address, a
 * distance and a star rating, and hands the tapped place back to the calling activity. setView
 * fills one row. The distance comes either from the item's own distance string (type "1") or from
 * gps2m, using the location stored in FlyApplication, and getKm formats it. Tapping the distance
 * passes the item to the optional map callback. Tapping the row runs getArea, which geocodes the
 * place within its city, fills in province, city and district, and finishes the hosting activity
 * with the item as its result.
 */
package com.pridenix.lntv.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.FloatMath;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.beans.HotAddressVo;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.TextUtil;

import java.util.List;

public class PositionAdapter extends AbBaseAdapter<HotAddressVo> {
	/**
	 * Optional listener; while it is null, taps on the distance view do nothing.
	 */
	IMapIconClickCallBack mapIconClickCallBack;

	public PositionAdapter(Context context, List<HotAddressVo> data) {
		super(context, R.layout.address_list_item, data);
	}

	public void setMapIconClickCallBack(IMapIconClickCallBack mapIconClickCallBack) {
		this.mapIconClickCallBack = mapIconClickCallBack;
	}

	public interface IMapIconClickCallBack {
		void iconMapClicked(HotAddressVo hotAddressVo, View view);
	}

	/**
	 * "1" means show the distance the item already carries; any other value, including the default
	 * "0", means recompute it from coordinates.
	 */
	private String type = "0";

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	void setView(final int position, View convertView) {
		final HotAddressVo hotAddressVo = getItem(position);
		TextView tvName = (TextView) ViewHolder.getViewById(convertView, R.id.tv1);
		tvName.setText(hotAddressVo.getHotName());
		TextView tvExpend = (TextView) ViewHolder.getViewById(convertView, R.id.tv2);
		if (TextUtil.stringIsNotNull(hotAddressVo.getExpend())) {
			tvExpend.setText("￥" + hotAddressVo.getExpend());
		} else {
			tvExpend.setText("");
		}
		TextView tvAddress = (TextView) ViewHolder.getViewById(convertView, R.id.tv3);
		tvAddress.setText(getItem(position).getAddress());

		TextView tvDistance = (TextView) ViewHolder.getViewById(convertView, R.id.tv4);
		// Cleared first so the row shows no distance when neither branch can produce one.
		tvDistance.setText("");
		if ("1".equals(type)) {// type 为 1 时直接使用已有的距离
			if (TextUtil.stringIsNotNull(hotAddressVo.getDistance())) {
				getKm(hotAddressVo, tvDistance, hotAddressVo.getDistance());
			}
		} else {
			// 否则在本地根据经纬度重新计算一下距离
			if (TextUtil.stringIsNotNull(hotAddressVo.getLat()) && TextUtil.stringIsNotNull(hotAddressVo.getLon())) {
				// The device position and the item's coordinates are parsed as floats, and the
				// metre result becomes a decimal string such as "1534.2" that getKm then formats.
				final String distance = new StringBuilder().append(gps2m(Float.parseFloat(FlyApplication.LATITUDE + ""),
						Float.parseFloat(FlyApplication.LONGITUDE + ""), Float.parseFloat(hotAddressVo.getLat()),
						Float.parseFloat(hotAddressVo.getLon()))).toString();
				getKm(hotAddressVo, tvDistance, distance);
			}
		}
		// The listener captures this row's item, so the callback gets the item that was bound
		// here.
		tvDistance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mapIconClickCallBack != null) {
					mapIconClickCallBack.iconMapClicked(hotAddressVo, v);
				}
			}
		});
		RatingBar rtRate = (RatingBar) ViewHolder.getViewById(convertView, R.id.rangeSeekBar);
		// A grade that is null or not a number throws inside the try and leaves the rating at 0
		// stars.
		float rate = 0;
		try {
			rate = Float.parseFloat(getItem(position).getGrade());
		} catch (Exception e) {
			e.printStackTrace();
		}
		rtRate.setRating(rate);
		// A row tap ends the screen through getArea instead of opening anything.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getArea(getItem(position).getHotName(), getItem(position).getCity(), getItem(position));
			}
		});
	}

	/**
	 * 计算距离
	 * 
	 * @param hotAddressVo
	 * @param tvDistance
	 * @param distance
	 */
	private void getKm(HotAddressVo hotAddressVo, TextView tvDistance, String distance) {
		// The value is cut to whole metres. Under 1000 it shows as metres; otherwise as kilometres
		// with one decimal in the default locale. For example "820.9" becomes "820m" and "1534.7"
		// becomes 1534, shown as "1.5km".
		try {
			int distn = (int) Float.parseFloat(distance);

			if (distn < 1000) {
				tvDistance.setText(new StringBuilder().append(distn).append("m"));
			} else {
				tvDistance.setText(new StringBuilder().append(String.format("%.1f", distn * 1.0 / 1000)).append("km"));
			}
		} catch (Exception e) {
			// 计算距离失败 直接显示原有的距离字符串
			tvDistance.setText(hotAddressVo.getDistance());
			e.printStackTrace();
		}
	}

	/**
	 * 根据传递过来的title，获取其省市区
	 * 
	 * @param title
	 * @param city
	 * @param hotAddressVo
	 */
	public void getArea(String title, String city, final HotAddressVo hotAddressVo) {
		// The lookup is asynchronous. The activity finishes only when rCode is 0, so on any other
		// code the screen stays open and nothing is returned. The context must be an Activity for
		// the cast below.
		LogUtil.i("根据传递过来的title，获取其省市区====" + title + "和=" + city);
		GeocodeSearch geocoderSearch = new GeocodeSearch(context);
		GeocodeQuery query = new GeocodeQuery(title, city);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onGeocodeSearched(GeocodeResult geocodeSearchResult, int rCode) {// 地址--坐标转换
				LogUtil.i("返回的GeocodeResult-=====" + rCode);
				if (rCode == 0) {
					if (geocodeSearchResult != null && geocodeSearchResult.getGeocodeAddressList() != null
							&& geocodeSearchResult.getGeocodeAddressList().size() > 0) {

						GeocodeAddress address = geocodeSearchResult.getGeocodeAddressList().get(0);
						LogUtil.i("翻译的address===" + address.getProvince() + "和" + address.getCity() + "和" + address.getDistrict());
						// Only non-null parts overwrite the item, so a partial answer keeps the
						// item's existing values for the rest.
						if (address.getProvince() != null) {
							hotAddressVo.setProvince(address.getProvince());
						}
						if (address.getCity() != null) {
							hotAddressVo.setCity(address.getCity());
						}
						if (address.getDistrict() != null) {
							hotAddressVo.setArea(address.getDistrict());
						}

						// 将选择的地址传值回去
						Intent data = new Intent();
						// The extra key is the class's canonical name, which the receiving
						// activity must use to read it back.
						data.putExtra(HotAddressVo.class.getCanonicalName(), hotAddressVo);
						Activity activity = (Activity) context;
						activity.setResult(Activity.RESULT_OK, data);
						activity.finish();
					} else {
						// 将选择的地址传值回去
						Intent data = new Intent();
						data.putExtra(HotAddressVo.class.getCanonicalName(), hotAddressVo);
						Activity activity = (Activity) context;
						activity.setResult(Activity.RESULT_OK, data);
						activity.finish();
					}
				}
			}

			@Override
			public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {

			}
		});
		geocoderSearch.getFromLocationNameAsyn(query);// 发起异步地理编码请求
	}

	/**
	 * 计算两点间距离
	 * 
	 * @param lat_a
	 * @param lng_a
	 * @param lat_b
	 * @param lng_b
	 * @return
	 */
	private double gps2m(float lat_a, float lng_a, float lat_b, float lng_b) {
		// pk converts degrees to radians. t1+t2+t3 equals
		// cos(latA)cos(latB)cos(lngA-lngB)+sin(latA)sin(latB), the spherical law of cosines, and
		// the angle is scaled by a 6366000 m radius. Two equator points one degree apart give
		// about 0.017453 rad, or about 111107 m, shown as "111.1km". If float rounding pushes the
		// sum past 1, acos gives NaN, which getKm turns into 0 and shows as "0m".
		float pk = (float) (180 / Math.PI);

		float a1 = lat_a / pk;
		float a2 = lng_a / pk;
		float b1 = lat_b / pk;
		float b2 = lng_b / pk;
		float t1 = FloatMath.cos(a1) * FloatMath.cos(a2) * FloatMath.cos(b1) * FloatMath.cos(b2);
		float t2 = FloatMath.cos(a1) * FloatMath.sin(a2) * FloatMath.cos(b1) * FloatMath.sin(b2);
		float t3 = FloatMath.sin(a1) * FloatMath.sin(b1);
		double tt = Math.acos(t1 + t2 + t3);

		return 6366000 * tt;
	}
}
