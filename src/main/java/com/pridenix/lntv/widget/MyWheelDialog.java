/*
 * Builds the dialog's layout in code and pins the window to the bottom at full width. Changing the
 * province reloads cities, and changing the city reloads areas. The constructor loads provinces
 * and then runs the same cascade once, so all three wheels start filled. Each wheel's current item
 * is read through its CityWheelAdapter, and an empty wheel gives an empty name. Only the confirm
 * button writes the choice and notifies the handler, while any button dismisses the dialog.
 */
package com.pridenix.lntv.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.beans.CityVo;
import com.pridenix.lntv.util.SQLiteManager;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.widget.wheelview.OnWheelChangedListener;
import com.pridenix.lntv.widget.wheelview.WheelAdapter;
import com.pridenix.lntv.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区三级滚轮选择框，数据来自SQLiteManager的城市库。点确定后把所选写入
 * FlyApplication.mCurrentProviceName/mCurrentCityName/mCurrentAreaName，并向handler发送what为type的消息。
 */
public class MyWheelDialog extends Dialog implements OnWheelChangedListener, View.OnClickListener {

	/**
	 * Sent back as the message's what, so one handler can tell apart dialogs opened with different
	 * type values.
	 */
	private int type;
	private Handler handler;
	private SQLiteManager sqLiteManager;
	private WheelView provinceWheel, cityWheel, areaWheel;
	private TextView cancelBtn, ensureBtn;

	public MyWheelDialog(Context context, int type, Handler handler) {
		super(context);
		this.type = type;
		this.handler = handler;
		sqLiteManager = new SQLiteManager(context);
		// Window features must be requested before content is set, so this call comes before
		// setContentView.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(createView(context));
		// Window attributes are changed after the content is set: the window sits at the bottom
		// and fills the width.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(true);

		// The province adapter must exist before updateCities, which reads the selected province
		// from it.
		provinceWheel.setAdapter(new CityWheelAdapter(sqLiteManager.getProvince()));
		provinceWheel.addChangingListener(this);
		// The area wheel gets no listener, because nothing depends on the area choice.
		cityWheel.addChangingListener(this);
		updateCities();
	}

	private View createView(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(context);
		cancelBtn = button(context, "取消");
		ensureBtn = button(context, "确定");
		View space = new View(context);
		bar.addView(cancelBtn);
		// The weight-1 spacer pushes the confirm button to the right edge.
		bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
		bar.addView(ensureBtn);
		root.addView(bar);
		LinearLayout wheels = new LinearLayout(context);
		provinceWheel = new WheelView(context);
		cityWheel = new WheelView(context);
		areaWheel = new WheelView(context);
		for (WheelView wheel : new WheelView[] { provinceWheel, cityWheel, areaWheel }) {
			// A width of 0 with weight 1 splits the row into three equal columns.
			wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(wheels);
		return root;
	}

	private TextView button(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextSize(16);
		view.setPadding(30, 20, 30, 20);
		view.setOnClickListener(this);
		return view;
	}

	/** 省变了换市，市变了换区 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
			updateCities();
		} else if (wheel == cityWheel) {
			updateAreas();
		}
	}

	private void updateCities() {
		CityVo province = selected(provinceWheel);
		// With no provinces, the city wheel gets an empty adapter. Otherwise cities are looked up
		// by the province's cityId.
		cityWheel.setAdapter(new CityWheelAdapter(province == null ? null : sqLiteManager.getCity(province.getCityId())));
		// Resets to the first item, since an index kept from the old list could point past the end
		// of the new one. Then the areas are refreshed for that city.
		cityWheel.setCurrentItem(0);
		updateAreas();
	}

	private void updateAreas() {
		CityVo city = selected(cityWheel);
		areaWheel.setAdapter(new CityWheelAdapter(city == null ? null : sqLiteManager.getZone(city.getCityId())));
		// Same reset as for cities, applied to the new area list.
		areaWheel.setCurrentItem(0);
	}

	private CityVo selected(WheelView wheel) {
		// Every wheel here is given a CityWheelAdapter, so the cast holds, and its list is never
		// null.
		List<CityVo> list = ((CityWheelAdapter) wheel.getAdapter()).list;
		int index = wheel.getCurrentItem();
		// Gives null when the index is past the end, such as on an empty list.
		return index < list.size() ? list.get(index) : null;
	}

	private String selectedName(WheelView wheel) {
		CityVo vo = selected(wheel);
		return vo == null ? "" : vo.getCityName();
	}

	@Override
	public void onClick(View v) {
		// Only confirm changes the shared fields. Cancel falls through to dismiss and sends
		// nothing.
		if (v == ensureBtn) {
			FlyApplication.mCurrentProviceName = selectedName(provinceWheel);
			FlyApplication.mCurrentCityName = selectedName(cityWheel);
			FlyApplication.mCurrentAreaName = selectedName(areaWheel);
			// 不是定位或热门城市得来的
			SharedPreferenceUtil.saveString(getContext(), "cityFrom", "1");
			if (handler != null) {
				handler.sendEmptyMessage(type);
			}
		}
		dismiss();
	}

	private static class CityWheelAdapter implements WheelAdapter {
		List<CityVo> list;

		CityWheelAdapter(List<CityVo> list) {
			// A null list becomes an empty one, so list is never null.
			this.list = list == null ? new ArrayList<CityVo>() : list;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		public String getItem(int index) {
			// Out-of-range indexes give null.
			return index >= 0 && index < list.size() ? list.get(index).getCityName() : null;
		}

		@Override
		public int getMaximumLength() {
			int max = 0;
			for (CityVo vo : list) {
				// The width is measured in characters of the longest name, and a null name counts
				// as 0.
				max = Math.max(max, vo.getCityName() == null ? 0 : vo.getCityName().length());
			}
			return max;
		}
	}
}
