/*
 * Shows a picker screen for organizing a date. Three rows of six category labels slide in with
 * overshoot animations when the screen opens. Tapping a label starts OrganizeActivity with the
 * chosen category text and an index string, then closes this screen. onCreate must set the layout
 * before init, because init looks up the views and starts the entry animations on them. Tapping
 * the exit area or its image plays the exit animations and finishes.
 */
package com.pridenix.lntv.activity.date;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;

/**
 * 约会大杂烩类型选择
 */
public class OrganizeFirstActivity extends AbstractActivity implements View.OnClickListener {
	/**
	 * The exit area and its image are wired to the same close action in onClick.
	 */
	private RelativeLayout exitLy;
	private ImageView exitImg;
	private TextView typeEat; //吃喝
	private TextView typeSing; //唱歌
	private TextView typeMovie; //电影
	private TextView typeShopping; //逛街
	private TextView typeSport; //运动
	private TextView typeEntertainment; //休闲娱乐
	
	private LinearLayout typeLy1; 
	private LinearLayout typeLy2; 
	private LinearLayout typeLy3; 
	
	/**
	 * The plain in/out pair is used only for the middle row, and the variants ending in 1 for the
	 * outer rows, so rows 1 and 3 move differently from row 2.
	 */
	private Animation animationIn;
	private Animation animationIn1;
	private Animation animationOut;
	private Animation animationOut1;
	/**
	 * Last category text chosen, set in onClick just before it is passed to intentNext.
	 */
	private String type;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the values are already in place when the base class's
		// onCreate runs.
		isTemplate = false;
		isCloud = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organize_first);
		
		init();
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.organize_first, menu);
		return true;
	}
	
	public void init(){
		animationIn = AnimationUtils.loadAnimation(this, R.anim.organ_type_in);
		// Overshoot with tension 0.9 makes the entry pass its end point slightly and settle back;
		// the exit animations keep whatever interpolator their resources define.
		animationIn.setInterpolator(new OvershootInterpolator(0.9f));
		animationIn1 = AnimationUtils.loadAnimation(this, R.anim.organ_type_in1);
		animationIn1.setInterpolator(new OvershootInterpolator(0.9f));
		animationOut = AnimationUtils.loadAnimation(this, R.anim.organ_type_out);
		animationOut1 = AnimationUtils.loadAnimation(this, R.anim.organ_type_out1);
		typeLy1 =(LinearLayout) findViewById(R.id.first_oran_ly1); 
		typeLy2 =(LinearLayout) findViewById(R.id.first_oran_ly2); 
		typeLy3 =(LinearLayout) findViewById(R.id.first_oran_ly3); 
		exitLy =(RelativeLayout) findViewById(R.id.first_oran_exit); 
		exitImg =(ImageView) findViewById(R.id.first_oran_exit_img); 
		typeEat = (TextView) findViewById(R.id.first_oran_type1);
		typeSing= (TextView) findViewById(R.id.first_oran_type2);
		typeMovie= (TextView) findViewById(R.id.first_oran_type3);
		typeShopping= (TextView) findViewById(R.id.first_oran_type4);
		typeSport= (TextView) findViewById(R.id.first_oran_type5);
		typeEntertainment= (TextView) findViewById(R.id.first_oran_type6);
		
		// Entry animations start only after all three rows have been looked up, since fadeIn uses
		// them.
		fadeIn();
		
		exitLy.setOnClickListener(this);
		exitImg.setOnClickListener(this);
		typeEat.setOnClickListener(this);
		typeSing.setOnClickListener(this);
		typeMovie.setOnClickListener(this);
		typeShopping.setOnClickListener(this);
		typeSport.setOnClickListener(this);
		typeEntertainment.setOnClickListener(this);
	}
	
	/**
	 * Passes the chosen category to OrganizeActivity as two strings under TYPE and TYPENUM, and
	 * finishes so back navigation skips this picker.
	 */
	public void intentNext(String type,String typeNum){
		Intent intent = new Intent(this,OrganizeActivity.class);
		intent.putExtra("TYPE", type);
		intent.putExtra("TYPENUM", typeNum);
		startActivity(intent);
		finish();
	}

	
	public void fadeIn(){
		// Each row is made visible before its animation starts so the animation is drawn.
		typeLy1.setVisibility(View.VISIBLE);
		typeLy1.startAnimation(animationIn1);
		
		typeLy2.setVisibility(View.VISIBLE);
		typeLy2.startAnimation(animationIn);
		
		typeLy3.setVisibility(View.VISIBLE);
		typeLy3.startAnimation(animationIn1);
	}
	
	/**
	 * Called from the exit click just before finish().
	 */
	public void fadeOut(){
		typeLy1.startAnimation(animationOut1);
		typeLy2.startAnimation(animationOut);
		typeLy3.startAnimation(animationOut1);
		typeLy1.setVisibility(View.INVISIBLE);
		typeLy2.setVisibility(View.INVISIBLE);
		typeLy3.setVisibility(View.INVISIBLE);
	}
	

	@Override
	public void onClick(View v) {
		// Each label sends a fixed index string: type1 "0", type2 "1", type3 "2", type4 "3", type5
		// "4", type6 "5". For example, tapping first_oran_type4 sends "逛街" with "3". The index
		// follows the number in the resource id, not the order of the cases.
		switch (v.getId()) {
			// Both exit views fall through to the same close handling.
			case R.id.first_oran_exit:
			case R.id.first_oran_exit_img:
				fadeOut();
				finish();
				break;
			case R.id.first_oran_type1://吃喝
				type = "吃喝";
				intentNext(type,"0");
				break;
			case R.id.first_oran_type4://逛街
				type = "逛街";
				intentNext(type,"3");
				break;
			case R.id.first_oran_type2:
				type = "唱歌";
				intentNext(type,"1");
				break;
			case R.id.first_oran_type5:
				type = "运动";
				intentNext(type,"4");
				break;
			case R.id.first_oran_type6:
				type = "休闲娱乐";
				intentNext(type,"5");
				break;
			case R.id.first_oran_type3:
				type = "看电影";
				intentNext(type,"2");
				break;
			// Clicks from any other view id are ignored.
			default:
				break;
		}
	}
}
