/*
 * Shows a static screen titled from oc_name_title with the header's right-hand text hidden; the
 * layout supplies the rest and no listeners are set.
 */
package com.pridenix.lntv.activity.my;

import android.os.Bundle;
import android.view.View;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;

public class AdministratorActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText(getResources().getString(R.string.oc_name_title));
		templateRightTextView.setVisibility(View.GONE);
		setContentView(R.layout.activity_administrator);
	}

}
