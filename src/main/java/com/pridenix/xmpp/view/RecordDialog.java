/*
 * A dialog shown during voice recording: a record icon between two volume images, centred, with a
 * line of status text below. All views are built in code in onCreate, so the setters need the
 * dialog to have been created first; RecordButton calls show() before setText. setVolumeImg
 * changes both volume images together, and the hide and show methods toggle all three images as a
 * group.
 */
package com.pridenix.xmpp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.xmpp.R;
import com.pridenix.lntv.util.PxAndDip;

public class RecordDialog extends Dialog{

	ImageView ivVolumeLeft,ivVolumeRight,ivRecord;
	TextView tv;
	
	public RecordDialog(Context context) {
		// Applies the app's dialog style resource.
		super(context,R.style.dialog);
	}
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        init();
	 }
	
	private void init(){
		//线性布局
		ivVolumeLeft = new ImageView(getContext());
		ivVolumeRight = new ImageView(getContext());
		ivVolumeLeft.setImageResource(R.drawable.volume1);
		ivVolumeRight.setImageResource(R.drawable.volume1);
		ivRecord = new ImageView(getContext());
		ivRecord.setImageResource(R.drawable.record);
		LinearLayout ll= new LinearLayout(getContext());
		// A value of -2 is WRAP_CONTENT in both dimensions.
		LinearLayout.LayoutParams llParams =  new LinearLayout.LayoutParams(-2,-2);
		llParams.gravity =  Gravity.BOTTOM;
		ll.addView(ivVolumeLeft, llParams);
		ll.addView(ivRecord,llParams);
		ll.addView(ivVolumeRight,llParams);
		// The text view below uses this id to position itself under the row.
		ll.setId(R.id.l1);
		
		//相对布局
		RelativeLayout rl = new RelativeLayout(getContext());
		rl.setBackgroundResource(R.drawable.dialog_bg);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(-2,-2);
		// A value of -1 is RelativeLayout.TRUE, which turns the boolean centring rule on.
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
		lp1.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		rl.addView(ll, lp1);
		
		tv = new TextView(getContext());
		tv.setText("\ufffd\ufffd\ufffd\ufffd\u00bc\ufffd\ufffd");
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(-2,-2);
		lp2.addRule(RelativeLayout.BELOW,R.id.l1);
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
		// 48 dip, converted to pixels for the current screen density, separates the text from the
		// image row.
		lp2.setMargins(0, PxAndDip.dip2px(getContext(), 48), 0, 0);
		rl.addView(tv, lp2);
		setContentView(rl);
	}
	
	public void setText(String text){
		tv.setText(text);
	}
	
	/**
	 * GONE rather than INVISIBLE, so the images take up no space while the cancel prompt is shown.
	 */
	public void hideRecordeImg(){
		ivRecord.setVisibility(View.GONE);
		ivVolumeLeft.setVisibility(View.GONE);
		ivVolumeRight.setVisibility(View.GONE);
	}
	
	public void showRecordeImg(){
		ivRecord.setVisibility(View.VISIBLE);
		ivVolumeLeft.setVisibility(View.VISIBLE);
		ivVolumeRight.setVisibility(View.VISIBLE);
	}
	
	public void setVolumeImg(int imgRes){
		ivVolumeLeft.setImageResource(imgRes);
		ivVolumeRight.setImageResource(imgRes);
	}
}
