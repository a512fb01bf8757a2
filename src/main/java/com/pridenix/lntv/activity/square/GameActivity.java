/*
 * Menu screen with two entries; tapping one starts GameBirdActivity or GameGoldActivity, and each
 * is opened on top of this screen so back returns here.
 */
package com.pridenix.lntv.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;

/**
 * 游戏列表页面
 */
public class GameActivity extends AbstractActivity implements View.OnClickListener {

	private RelativeLayout birdRel;
	
	private RelativeLayout goldRel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		// templateButtonRight and templateTextView are inherited from AbstractActivity; the right
		// button is hidden on this screen.
		templateButtonRight.setVisibility(View.GONE);
		templateTextView.setText("游戏");
		birdRel = (RelativeLayout) findViewById(R.id.game_bird_rel);
		goldRel = (RelativeLayout) findViewById(R.id.game_jinbi_rel);
		
		birdRel.setOnClickListener(this);
		goldRel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_bird_rel:
			Intent intent = new Intent(GameActivity.this, GameBirdActivity.class);
			startActivity(intent);
			break;
		case R.id.game_jinbi_rel:
			Intent intentGold = new Intent(GameActivity.this, GameGoldActivity.class);
			startActivity(intentGold);
			break;
		default:
			break;
		}
	}
	
}
