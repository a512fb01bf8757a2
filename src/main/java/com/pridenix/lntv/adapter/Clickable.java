/*
 * Text span whose clicks are forwarded to the listener given at construction.
 */
package com.pridenix.lntv.adapter;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字片段，点击交给传入的监听
 */
public class Clickable extends ClickableSpan {

	private final View.OnClickListener mListener;

	public Clickable(View.OnClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		mListener.onClick(v);
	}
}
