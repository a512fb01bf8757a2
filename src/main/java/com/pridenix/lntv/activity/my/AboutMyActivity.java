/*
 * Shows six tabs over one content frame, each tab bound to its own fragment type. The tab to open
 * first comes from the aboutMyType extra, and a click on a tab makes the same switch. Each switch
 * creates the tab's fragment if it is not cached yet, puts it into the frame with changeTab, then
 * recolours the tab row with changeTabState. changeTabState finds the selected tab by comparing
 * the fragment with the cached fields, so the field must be set before it is called.
 */
package com.pridenix.lntv.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.fragment.AboutMyAllFragment;
import com.pridenix.lntv.fragment.AboutMyApplyFragment;
import com.pridenix.lntv.fragment.AboutMyDoneFragment;
import com.pridenix.lntv.fragment.AboutMyEvaluateFragment;
import com.pridenix.lntv.fragment.AboutMyHandleFragment;
import com.pridenix.lntv.fragment.AboutMyJoinFragment;

public class AboutMyActivity extends AbstractActivity implements View.OnClickListener {

	private TextView all, apply, join, handle, evaluate, done;//上部选项卡：全部，申请中，报名中，待处理，待评价，已完成

	/**
	 * Each tab's fragment is created on first use and then kept, so coming back to a tab reuses
	 * the same instance.
	 */
	private AboutMyAllFragment aboutMyAllFragment;
	private AboutMyApplyFragment aboutMyApplyFragment;
	private AboutMyJoinFragment aboutMyJoinFragment;
	private AboutMyHandleFragment aboutMyHandleFragment;
	private AboutMyEvaluateFragment aboutMyEvaluateFragment;
	private AboutMyDoneFragment aboutMyDoneFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_my);

		initview();
	}

	private void initview() {
		// 隐藏右侧按钮，设置标题
		templateRightTextView.setVisibility(View.GONE);
		templateTextView.setText("我的约会");
		
		all = (TextView) findViewById(R.id.about_my_all);
		apply = (TextView) findViewById(R.id.about_my_apply);
		join = (TextView) findViewById(R.id.about_my_join);
		handle = (TextView) findViewById(R.id.about_my_handle);
		evaluate = (TextView) findViewById(R.id.about_my_evaluate);
		done = (TextView) findViewById(R.id.about_my_done);
		
		all.setOnClickListener(this);
		apply.setOnClickListener(this);
		join.setOnClickListener(this);
		handle.setOnClickListener(this);
		evaluate.setOnClickListener(this);
		done.setOnClickListener(this);
		
	    // The starting intent must carry extras; getInt returns 0 for a missing key. Values 1 to 6
	    // pick all, apply, join, handle, evaluate and done in that order; any other value, 0
	    // included, leaves the frame empty and no tab highlighted.
	    int aboutMyType =getIntent().getExtras().getInt("aboutMyType") ;
	    
	    currentFragment(aboutMyType) ;
	    
	}

	@Override
	public void onClick(View v) {
		// Each case follows the same steps as currentFragment, keyed by view id instead of by the
		// number from the intent.
		switch (v.getId()) {
		case R.id.about_my_all:
			if (aboutMyAllFragment == null) {
				aboutMyAllFragment = new AboutMyAllFragment();
			}
			changeTab(aboutMyAllFragment);
			changeTabState(aboutMyAllFragment);
			
			break;
		case R.id.about_my_apply:
			if (aboutMyApplyFragment == null) {
				aboutMyApplyFragment = new AboutMyApplyFragment();
			}
			changeTab(aboutMyApplyFragment);
			changeTabState(aboutMyApplyFragment);
			break;
		case R.id.about_my_join:
			if (aboutMyJoinFragment == null) {
				aboutMyJoinFragment = new AboutMyJoinFragment();
			}
			changeTab(aboutMyJoinFragment);
			changeTabState(aboutMyJoinFragment);
			break;
		case R.id.about_my_handle:
			if (aboutMyHandleFragment == null) {
				aboutMyHandleFragment = new AboutMyHandleFragment();
			}
			changeTab(aboutMyHandleFragment);
			changeTabState(aboutMyHandleFragment);
			break;
		case R.id.about_my_evaluate:
			if (aboutMyEvaluateFragment == null) {
				aboutMyEvaluateFragment = new AboutMyEvaluateFragment();
			}
			changeTab(aboutMyEvaluateFragment);
			changeTabState(aboutMyEvaluateFragment);
			break;
		case R.id.about_my_done:
			if (aboutMyDoneFragment == null) {
				aboutMyDoneFragment = new AboutMyDoneFragment();
			}
			changeTab(aboutMyDoneFragment);
			changeTabState(aboutMyDoneFragment);
			break;
			default:
				break;
		}
	}

	private void currentFragment(int type) {
		switch (type) {
			case 1:
				if(aboutMyAllFragment == null){
					aboutMyAllFragment = new AboutMyAllFragment();
				}
				changeTab(aboutMyAllFragment);
				changeTabState(aboutMyAllFragment);
				break;
			case 2:
				if(aboutMyApplyFragment == null){
					aboutMyApplyFragment = new AboutMyApplyFragment();
				}
				changeTab(aboutMyApplyFragment);
				changeTabState(aboutMyApplyFragment);
				break;
			case 3:
				if(aboutMyJoinFragment == null){
					aboutMyJoinFragment = new AboutMyJoinFragment();
				}
				changeTab(aboutMyJoinFragment);
				changeTabState(aboutMyJoinFragment);
				break;
			case 4:
				if(aboutMyHandleFragment == null){
					aboutMyHandleFragment = new AboutMyHandleFragment();
				}
				changeTab(aboutMyHandleFragment);
				changeTabState(aboutMyHandleFragment);
				break;
			case 5:
				if(aboutMyEvaluateFragment == null){
					aboutMyEvaluateFragment = new AboutMyEvaluateFragment();
				}
				changeTab(aboutMyEvaluateFragment);
				changeTabState(aboutMyEvaluateFragment);
				break;
			case 6:
				if(aboutMyDoneFragment == null){
					aboutMyDoneFragment = new AboutMyDoneFragment();
				}
				changeTab(aboutMyDoneFragment);
				changeTabState(aboutMyDoneFragment);
				break;
		default:
			break;
		}
		
	}

	/**
	 * 切换Fragment
	 * @param fragment
	 */
	private void changeTab(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction(); // 开启一个事务
		// replace removes whatever fragment the frame holds, so only one tab's fragment is
		// attached at a time; commit is scheduled rather than run at once.
		fragmentTransaction.replace(R.id.about_my_frame_content, fragment); 
		fragmentTransaction.commit();
	}

	/**
	 * 切换Fragment之后对上部选项卡的文字颜色和下划线图片进行处理
	 * @param fragment
	 */
	private void changeTabState(Fragment fragment) {
		// Fragments are compared by reference with the cached fields. A fragment created here
		// matches exactly one branch, because each field holds a different type; a fragment that
		// matches none leaves every tab as it was.
		if(fragment==aboutMyAllFragment){
			changeColor(all);
			noChange(apply);
			noChange(join);
			noChange(handle);
			noChange(evaluate);
			noChange(done);
		}
		if(fragment==aboutMyApplyFragment){
			changeColor(apply);
			noChange(all);
			noChange(join);
			noChange(handle);
			noChange(evaluate);
			noChange(done);
		}
		if(fragment==aboutMyJoinFragment){
			changeColor(join);
			noChange(apply);
			noChange(all);
			noChange(handle);
			noChange(evaluate);
			noChange(done);
		}
		if(fragment==aboutMyHandleFragment){
			changeColor(handle);
			noChange(apply);
			noChange(join);
			noChange(all);
			noChange(evaluate);
			noChange(done);
		}
		if(fragment==aboutMyEvaluateFragment){
			changeColor(evaluate);
			noChange(apply);
			noChange(join);
			noChange(handle);
			noChange(all);
			noChange(done);
		}
		if(fragment==aboutMyDoneFragment){
			changeColor(done);
			noChange(apply);
			noChange(join);
			noChange(handle);
			noChange(evaluate);
			noChange(all);
		}
	}
	
	/**
	 * Unselected look: item_date_time_color text and no compound drawables at all, which also
	 * removes the underline.
	 */
	private void noChange(TextView textView) {
		textView.setTextColor(getResources().getColor(R.color.item_date_time_color));
		textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}
	
	/**
	 * Selected look: main_orange text with the orange line set as the bottom compound drawable, so
	 * it shows under the text.
	 */
	private void changeColor(TextView textView) {
		textView.setTextColor(getResources().getColor(R.color.main_orange));
		textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.about_my_orange_line);
	}
	

}
