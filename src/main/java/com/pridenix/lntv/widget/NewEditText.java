/*
 * EditText subclass for use in layouts that adds no behavior.
 */
package com.pridenix.lntv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 发起约会页"补充说明"的输入框，布局里使用，行为同EditText。
 */
public class NewEditText extends EditText {

	public NewEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
