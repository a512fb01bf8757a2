/*
 * Shows a bottom-anchored birthday picker with year, month and day wheels, seeded from a caller's
 * {year, month 1-12, day} array or from today. The constructor runs window setup, view lookup,
 * click wiring, then wheel setup, whose listeners rebuild the day wheel when year or month changes
 * so its length fits the month and leap year. On confirm the wheels are read back into a date,
 * checked against today and an 18-year minimum age, and passed to the IOnAge callback.
 */
package com.pridenix.lntv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.IBase;
import com.pridenix.lntv.util.DateUtils;
import com.pridenix.lntv.util.PxAndDip;
import com.pridenix.lntv.widget.wheelview.NumericWheelAdapter;
import com.pridenix.lntv.widget.wheelview.OnWheelChangedListener;
import com.pridenix.lntv.widget.wheelview.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 更新年龄弹窗
 */
public class UpdateAgeDialog extends Dialog implements IBase,android.view.View.OnClickListener {

	/**
	 * Both buttons go through onClick, which closes the dialog for either; only update_dialog_yes
	 * goes on to validate.
	 */
	private LinearLayout updateDialogNo,updateDialogYes;
	
	private Context context;
	
	 private WheelView wv_year;  
     private WheelView wv_month;  
     private WheelView wv_day; 
     /**
      * First year of the year wheel, whose index i stands for year START_YEAR + i; e.g. index 25
      * is 1995, and the wheel ends at the current year.
      */
     private static int START_YEAR = 1970;
     
     /** 需要设置的生日  [0]年[1]月[2]日**/
     private int[] birthday = null;
     /** 获取当前时间  **/
     private Calendar calendar = Calendar.getInstance();;
     
     /**
      * Used in onClick with no null check, so setiOnAge must be called before the user can press
      * confirm.
      */
     private IOnAge iOnAge;

	public IOnAge getiOnAge() {
		return iOnAge;
	}

	public void setiOnAge(IOnAge iOnAge) {
		this.iOnAge = iOnAge;
	}

	/**
	 * 需要设置的生日  [0]年[1]月[2]日
	 * @param context
	 */
	public UpdateAgeDialog(Context context,int[] birthday) {
		// The layout must be set before init and showDateTimePicker call findViewById, and init
		// must run before addListener uses the buttons; calendar holds construction time, so
		// getTime compares against when the dialog was built.
		super(context, R.style.custom_dialog);
		calendar = Calendar.getInstance();
		// The caller's array itself is kept, not a copy; onClick writes the chosen date into it
		// even when validation then rejects it.
		this.birthday = birthday;
		this.context = context;
		setContentView(R.layout.update_age_dialog);
		settingDialog();
		init();
		addListener();
		showDateTimePicker();
	}

	/**
	 * 设置弹窗自定义效果
	 */
	private void settingDialog() {
		// Pins the window to the bottom at full screen width with wrapped height, keeps the soft
		// keyboard hidden, and lets back or an outside touch cancel.
		WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
		localLayoutParams.x = FlyApplication.WIDTHPIXELS;// 设置x坐标
		localLayoutParams.y = -2;// 设置y坐标
		// 设置宽高
		localLayoutParams.width = FlyApplication.WIDTHPIXELS;
		localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(localLayoutParams); // 激活修改后的属性
		// dialog不能自动弹出软键盘（主要针对dialog里有编辑框的）
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setCancelable(true);// 返回键可取消
		setCanceledOnTouchOutside(true);// 设置是否点击外部可取消
	}

	private void showDateTimePicker() {
		  int year,month,day;  
	        // A given birthday holds a 1-based month, so 1 is subtracted to get the 0-based month
	        // wheel index; e.g. {1995, 3, 7} selects index 2, March.
	        if(birthday != null){  
	            year = birthday[0];  
	            month = birthday[1] - 1;  
	            day = birthday[2];  
	        }else{  
	            // Without a birthday, today's date seeds the wheels and a new array is created so
	            // onClick's null check passes and it has somewhere to write the chosen date.
	            Calendar calendar = Calendar.getInstance();  
	            year = calendar.get(Calendar.YEAR);  
	            month = calendar.get(Calendar.MONTH);  
	            day = calendar.get(Calendar.DATE);  
	            birthday = new int[3];  
	            birthday[0] = year;  
	            birthday[1] = month;  
	            birthday[2] = day;  
	        }  
	          
	        // Months with 31 and with 30 days, compared as strings against the 1-based month; a
	        // month in neither list is February.
	        String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };  
	        String[] months_little = { "4", "6", "9", "11" };  
	  
	        final List<String> list_big = Arrays.asList(months_big);  
	        final List<String> list_little = Arrays.asList(months_little);  
	        // 年  
	        wv_year = (WheelView) findViewById(R.id.year);  
	        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, calendar  
	                .get(Calendar.YEAR)));// 设置"年"的显示数据  
	        wv_year.setCyclic(true);// 可循环滚动  
	        wv_year.setLabel("年");// 添加文字  
	        wv_year.setCurrentItem(year - START_YEAR);
	        // 月  
	        wv_month = (WheelView) findViewById(R.id.month);  
	        wv_month.setAdapter(new NumericWheelAdapter(1, 12));  
	        wv_month.setCyclic(true);  
	        wv_month.setLabel("月");  
	        wv_month.setCurrentItem(month);  
	  
	        // 日  
	        wv_day = (WheelView) findViewById(R.id.day);  
	        wv_day.setCyclic(true);  
	        // Day wheel length follows the month: 31, 30, or for February 29 in a Gregorian leap
	        // year and 28 otherwise; e.g. 2000 is divisible by 400 so gets 29, while 1999 gets 28.
	        if (list_big.contains(String.valueOf(month + 1))) {  
	            wv_day.setAdapter(new NumericWheelAdapter(1, 31));  
	        } else if (list_little.contains(String.valueOf(month + 1))) {  
	            wv_day.setAdapter(new NumericWheelAdapter(1, 30));  
	        } else {  
	            // 闰年  
	            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)  
	                wv_day.setAdapter(new NumericWheelAdapter(1, 29));  
	            else  
	                wv_day.setAdapter(new NumericWheelAdapter(1, 28));  
	        }  
	        wv_day.setLabel("日");  
	        wv_day.setCurrentItem(day - 1);
	  
	        // 添加"年"监听  
	        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {  
	            // A new year only changes the outcome for February: the month wheel's index plus 1
	            // picks the list, and the new year decides 28 or 29.
	            public void onChanged(WheelView wheel, int oldValue, int newValue) {  
	                int year_num = newValue + START_YEAR;  
	                // 判断大小月及是否闰年,用来确定"日"的数据  
	                if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {  
	                    wv_day.setAdapter(new NumericWheelAdapter(1, 31));  
	                } else if (list_little.contains(String.valueOf(wv_month  
	                        .getCurrentItem() + 1))) {  
	                    wv_day.setAdapter(new NumericWheelAdapter(1, 30));  
	                } else {  
	                    if ((year_num % 4 == 0 && year_num % 100 != 0)  
	                            || year_num % 400 == 0)  
	                        wv_day.setAdapter(new NumericWheelAdapter(1, 29));  
	                    else  
	                        wv_day.setAdapter(new NumericWheelAdapter(1, 28));  
	                }  
	            }  
	        };  
	        // 添加"月"监听  
	        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {  
	            // Same length rule with the new month, reading the year from the year wheel; e.g.
	            // index 1 (February) in 2004 gives 29 days.
	            public void onChanged(WheelView wheel, int oldValue, int newValue) {  
	                int month_num = newValue + 1;  
	                // 判断大小月及是否闰年,用来确定"日"的数据  
	                if (list_big.contains(String.valueOf(month_num))) {  
	                    wv_day.setAdapter(new NumericWheelAdapter(1, 31));  
	                } else if (list_little.contains(String.valueOf(month_num))) {  
	                    wv_day.setAdapter(new NumericWheelAdapter(1, 30));  
	                } else {  
	                    if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year  
	                            .getCurrentItem() + START_YEAR) % 100 != 0)  
	                            || (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)  
	                        wv_day.setAdapter(new NumericWheelAdapter(1, 29));  
	                    else  
	                        wv_day.setAdapter(new NumericWheelAdapter(1, 28));  
	                }  
	            }  
	        };  
	        // Listeners are added only after all three wheels hold their initial items, so
	        // selecting those items above does not rebuild the day wheel.
	        wv_year.addChangingListener(wheelListener_year);  
	        wv_month.addChangingListener(wheelListener_month);  
	  
	        // 根据屏幕密度来指定选择器字体的大小  
	        int textSize = PxAndDip.sp2px(getContext(),
					20);  
	  
	        wv_day.TEXT_SIZE = textSize;  
	        wv_month.TEXT_SIZE = textSize;  
	        wv_year.TEXT_SIZE = textSize;  
	        
	        wv_day.VALUE_TEXT_COLOR = R.color.whole_text_hui;  
	        wv_month.VALUE_TEXT_COLOR = R.color.whole_text_hui; 
	        wv_year.VALUE_TEXT_COLOR = R.color.whole_text_hui; 
	        wv_day.ITEMS_TEXT_COLOR = R.color.whole_text_danhui;  
	        wv_month.ITEMS_TEXT_COLOR = R.color.whole_text_danhui; 
	        wv_year.ITEMS_TEXT_COLOR = R.color.whole_text_danhui; 
	        
	}

	/**
	 * Does nothing beyond the superclass; layout and wheels are all set up in the constructor.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void init() {
		updateDialogNo=(LinearLayout)findViewById(R.id.update_dialog_no);
		updateDialogYes=(LinearLayout)findViewById(R.id.update_dialog_yes);
	}

	@Override
	public void addListener() {
		updateDialogNo.setOnClickListener(this);;
		updateDialogYes.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The dialog is cancelled before the button is identified, so it closes on both buttons
		// and also when the chosen date is rejected.
		cancel();
		switch (v.getId()) {
		case R.id.update_dialog_yes:
			if(birthday != null){
				// Wheel indices turn back into a date with 1-based month and day; e.g. indices 25,
				// 2, 6 give {1995, 3, 7}.
				birthday[0] = wv_year.getCurrentItem() + START_YEAR;
				birthday[1] = wv_month.getCurrentItem() + 1;
				birthday[2] = wv_day.getCurrentItem() + 1;
				String newDay = getTime(birthday);
				// A future date is reported before an under-18 age; only a date passing both
				// checks reaches the callback, as the same array that was passed in.
				int newAge = DateUtils.getAge(birthday[0],birthday[1],birthday[2]);
				if("false".equals(newDay)){
					Toast.makeText(context, "出生日期不能超过当前日期!", Toast.LENGTH_SHORT).show();
				}else if(newAge < 18){  
					Toast.makeText(context, "请确保已满18周岁", Toast.LENGTH_SHORT).show();
				}else{
					iOnAge.getAge(birthday);
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 判断设置时间是否在当前时间之后
	 */
	public String getTime(int[] birthday){
		// Returns "false" only when the year is the current one and the month, or the same month's
		// day, is later than today's; the year wheel offers no later year. Other dates come back
		// without zero padding, e.g. {1995, 3, 7} gives "1995-3-7".
		String s;
		// Calendar.MONTH is 0-based, so 1 is added to compare with the 1-based birthday[1].
		if(birthday[0] == calendar.get(Calendar.YEAR) &&
				(birthday[1] > calendar.get(Calendar.MONTH)+1 
					|| (birthday[1] == calendar.get(Calendar.MONTH)+1 && birthday[2] > calendar.get(Calendar.DAY_OF_MONTH)))){
			s = "false";
		}else{
			StringBuffer sb = new StringBuffer();
			sb.append(birthday[0]).append("-").append(birthday[1]).append("-").append(birthday[2]);
			s = sb.toString();
		}
		return s;
	}
	
	/**
	 * Callback for a confirmed birthday; the array holds year, 1-based month and day.
	 */
	public interface IOnAge{
		void getAge(int[] age);
	}

	
	
}
