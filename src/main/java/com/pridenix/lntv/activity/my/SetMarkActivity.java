package com.pridenix.lntv.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.pridenix.lntv.R;

//记家

public class SetMarkActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_mark);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.set_mark, menu);
		// Returning true shows the menu inflated from set_mark.
		return true;
	}

}
