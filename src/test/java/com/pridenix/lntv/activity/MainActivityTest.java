package com.pridenix.lntv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.fragment.MessageFragment;
import com.pridenix.lntv.fragment.SquareFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * MainActivity, the tab home, opens at the tab its intent names and switches fragments with the tabs. (Robolectric's
 * TabHost shadow keeps the tabs to itself, so the indicator views and their red dots can't be looked at here.)
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void opensTheTabTheIntentNames() {
		Jobs.boundTalkService();
		MainActivity a = Jobs.buildActivity(MainActivity.class,
				new Intent().putExtra("notificationTab", 3)).setup().get();
		FragmentTabHost tabs = (FragmentTabHost) a.findViewById(android.R.id.tabhost);
		assertEquals("3", tabs.getCurrentTabTag());
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("3") instanceof SquareFragment);
		tabs.setCurrentTab(1);
		a.getSupportFragmentManager().executePendingTransactions();
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("1") instanceof MessageFragment);
	}
}
