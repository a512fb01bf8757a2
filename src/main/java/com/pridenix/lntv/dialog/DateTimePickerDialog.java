/*
 * Shows a dialog with three wheels for day, hour and minute, and reports the chosen moment in
 * milliseconds. The constructor anchors firstDay at midnight of the given time, fills the day
 * wheel with 365 labels starting there, and presets hour and minute from that time while the day
 * wheel starts at index 0. On confirm, onClick rebuilds the moment from firstDay plus the picked
 * day offset, hour and minute, and passes it to the listener set through setOnDateTimeSetListener.
 * Seconds and milliseconds are always zero.
 */
package com.pridenix.lntv.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.pridenix.lntv.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期和时间的对话框：日期（从给定时间那天起一年内）、小时、分钟三个滚轮，点确定回调选中的毫秒数
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	/**
	 * Receives the dialog and the chosen moment as epoch milliseconds.
	 */
	public interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, long date);
	}

	/**
	 * Number of selectable days, so the last choice is 364 days after firstDay.
	 */
	private static final int DAYS = 365;

	private OnDateTimeSetListener onDateTimeSetListener;
	private NumberPicker datePicker;
	private NumberPicker hourPicker;
	private NumberPicker minutePicker;
	/** 第一天的零点 */
	private Calendar firstDay = Calendar.getInstance();

	public DateTimePickerDialog(Context context, long date) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.datedialog, null);
		setView(view);
		setTitle("选择时间");
		Calendar current = Calendar.getInstance();
		current.setTimeInMillis(date);
		// Copies the given time and then zeroes every field below the day, e.g. 15:40 becomes
		// 00:00 of the same day, so day offsets land on midnight.
		firstDay.setTimeInMillis(date);
		firstDay.set(Calendar.HOUR_OF_DAY, 0);
		firstDay.set(Calendar.MINUTE, 0);
		firstDay.set(Calendar.SECOND, 0);
		firstDay.set(Calendar.MILLISECOND, 0);

		String[] days = new String[DAYS];
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日 EEE", Locale.CHINA);
		// Works on a clone so that advancing day does not move firstDay itself.
		Calendar day = (Calendar) firstDay.clone();
		for (int i = 0; i < DAYS; i++) {
			days[i] = format.format(day.getTime());
			// Adding by DAY_OF_YEAR rolls over month and year ends, so the labels stay correct
			// across a new year.
			day.add(Calendar.DAY_OF_YEAR, 1);
		}
		// Index 0 is the day of the given time, so the day wheel always opens on that day whatever
		// hour was passed.
		datePicker = initPicker(view, R.id.np_date, days, 0);
		hourPicker = initPicker(view, R.id.np_hour, twoDigits(24), current.get(Calendar.HOUR_OF_DAY));
		minutePicker = initPicker(view, R.id.np_minute, twoDigits(60), current.get(Calendar.MINUTE));

		setButton(BUTTON_POSITIVE, "确定", this);
		// A null listener makes this button just dismiss the dialog with no callback.
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	private NumberPicker initPicker(View view, int id, String[] values, int value) {
		NumberPicker picker = (NumberPicker) view.findViewById(id);
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		picker.setValue(value);
		// Blocking descendant focus keeps the wheel's text field from taking focus and opening the
		// keyboard.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		return picker;
	}

	private static String[] twoDigits(int count) {
		String[] values = new String[count];
		for (int i = 0; i < count; i++) {
			// Pads to two digits, e.g. 5 becomes "05". Locale.US keeps the digits ASCII.
			values[i] = String.format(Locale.US, "%02d", i);
		}
		return values;
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		onDateTimeSetListener = listener;
	}

	/**
	 * Only the positive button is wired to this listener, so which is not checked.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no listener set, pressing confirm only closes the dialog.
		if (onDateTimeSetListener != null) {
			Calendar calendar = (Calendar) firstDay.clone();
			// For example, picker value 2 with hour 9 and minute 5 gives 09:05 two days after
			// firstDay. Seconds stay zero because firstDay was zeroed.
			calendar.add(Calendar.DAY_OF_YEAR, datePicker.getValue());
			calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
			calendar.set(Calendar.MINUTE, minutePicker.getValue());
			onDateTimeSetListener.OnDateTimeSet(this, calendar.getTimeInMillis());
		}
	}
}
