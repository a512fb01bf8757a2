/*
 * Shows a copy / delete / forward dialog whose three text views cancel the dialog and then call
 * the matching OnVoteDialogClickListener method. The listener is taken from the context when it
 * implements the interface, or is set later through setOnVoteDialogClickListener; without one,
 * clicks only close the dialog.
 */
package com.pridenix.lntv.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridenix.lntv.R;

/**
 * 复制、删除、转发操作对话框
 */
public class MyDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Only this constructor inflates the layout and wires the clicks; the other two just build the
	 * Dialog and leave the views unset.
	 */
	public MyDialog(Context context, String strTitle) {
		super(context);
		this.context = context ;
		dialogInit() ;
	}

	private Context context ;
	private TextView copyTv;
	private TextView deleTv;
	private TextView transmitTv;
	
	private void dialogInit() {
		this.setContentView(R.layout.activity_image_space);
		if(context instanceof OnVoteDialogClickListener){
			onVoteDialogClickListener = (OnVoteDialogClickListener) context ;
		}
		this.setCanceledOnTouchOutside(false);
		
		// init must run before addListener, since addListener dereferences the three views that
		// init looks up.
		init();
		addListener() ;
	}

	
	private void addListener() {
		copyTv.setOnClickListener(this);
		deleTv.setOnClickListener(this);
		transmitTv.setOnClickListener(this);
	}

	private void init() {
		copyTv = (TextView) findViewById(R.id.tv_chart_copy);
		deleTv = (TextView) findViewById(R.id.tv_chart_delete);
		transmitTv = (TextView) findViewById(R.id.tv_chart_replace);

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private OnVoteDialogClickListener onVoteDialogClickListener;
	
	public MyDialog(Context context, int theme) {
		super(context, theme);
		this.context = context ;
	}
	
	public interface OnVoteDialogClickListener {
		
		public void copyItem() ;
		public void deleItem() ;
		public void transmitItem() ;

	}

	public MyDialog(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.tv_chart_copy:
			// cancel() is called before the callback, and a null listener leaves the click as a
			// plain close.
			cancel() ;
			if(onVoteDialogClickListener!=null){
				onVoteDialogClickListener.copyItem();
			}
			break;
		case R.id.tv_chart_delete:
			cancel() ;
			if(onVoteDialogClickListener!=null){
				onVoteDialogClickListener.deleItem();
			}
			break;
		case R.id.tv_chart_replace:
			cancel() ;
			if(onVoteDialogClickListener!=null){
				onVoteDialogClickListener.transmitItem();
			}
			break;
		default:
			break;
		}
	}

	public OnVoteDialogClickListener getOnVoteDialogClickListener() {
		return onVoteDialogClickListener;
	}

	/**
	 * Replaces any listener picked up from the context in dialogInit.
	 */
	public void setOnVoteDialogClickListener(OnVoteDialogClickListener onVoteDialogClickListener) {
		this.onVoteDialogClickListener = onVoteDialogClickListener;
	}

}
