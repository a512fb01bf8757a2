/*
 * Builds a goods filter panel with four radio modes (all, money, score, money and score) and two
 * range bars. Choosing a mode recolors the buttons, shows at most one bar and sets type. Moving a
 * bar writes start and end through getNum. Confirm passes type and the range to the hosting
 * context through ScreenGoodsInterface, with empty strings for the all and combined modes.
 */
package com.pridenix.lntv.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.edmodo.rangebar.RangeBar;

public class ScreenView implements View.OnClickListener {

	/**
	 * Mode codes held in type and passed unchanged to screen on confirm.
	 */
	public static final String SCRRENALL = "1";
	public static final String SCRRENMONEY = "2";
	public static final String SCRRENSCORE = "3";
	public static final String SCRRENMONEYANDSCORE = "4";

	private RadioButton tvAll;
	private RadioButton tvMoney;
	private RadioButton tvScore;
	private RadioButton tvMoneyandccore;
	private TextView btnConfirm;
	private RangeBar barMoney;
	private RangeBar barScore;
	private TextView tvMoneyStart;
	private TextView tvMoneyEnd;
	private TextView tvScoreStart;
	private TextView tvScoreEnd;

	private LinearLayout scoreLayout;

	private LinearLayout moneyLayout;

	private Context context;

	private ScreenGoodsInterface screenGoodsInterface;
	private View view;

	private String type = SCRRENALL;
	/**
	 * Both bars share these fields, so whichever bar moved last sets them; an end of -1 means no
	 * upper bound.
	 */
	private int start = 0;
	private int end = 0;

	public ScreenView(Context context) {
		super();
		this.context = context;
		// The context must implement ScreenGoodsInterface, or this cast throws ClassCastException.
		screenGoodsInterface = (ScreenGoodsInterface) context;
	}

	public View init() {
		view = LayoutInflater.from(context).inflate(R.layout.screen_view, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		tvAll = (RadioButton) view.findViewById(R.id.all);
		tvAll.setTextColor(Color.parseColor("#575755"));
		tvMoney = (RadioButton) view.findViewById(R.id.money);
		tvScore = (RadioButton) view.findViewById(R.id.score);
		tvMoneyandccore = (RadioButton) view.findViewById(R.id.moneyandscore);
		scoreLayout = (LinearLayout) view.findViewById(R.id.score_bar);
		barScore = (RangeBar) view.findViewById(R.id.rag_score);
		tvScoreStart = (TextView) view.findViewById(R.id.start_score);
		tvScoreEnd = (TextView) view.findViewById(R.id.end_score);
		moneyLayout = (LinearLayout) view.findViewById(R.id.money_bar);
		barMoney = (RangeBar) view.findViewById(R.id.rag_money);
		tvMoneyStart = (TextView) view.findViewById(R.id.money_score);
		tvMoneyEnd = (TextView) view.findViewById(R.id.end_money);
		btnConfirm = (TextView) view.findViewById(R.id.confirm);
		btnConfirm.setOnClickListener(this);
		tvAll.setOnClickListener(this);
		tvMoney.setOnClickListener(this);
		tvScore.setOnClickListener(this);
		tvMoneyandccore.setOnClickListener(this);

		// Score runs in steps of 100 and money in steps of 10; with the right thumb at index 10
		// the money end reads ￥9999+, one below getNum(10, 10) = 10000.
		tvScoreStart
				.setText(String.valueOf(getNum(barScore.getLeftIndex(), 100)));
		tvScoreEnd.setText("10万+");
		tvMoneyStart.setText(String.format("￥%s",
				getNum(barMoney.getLeftIndex(), 10)));
		tvMoneyEnd.setText(String.format("￥%s+", getNum(
				barMoney.getRightIndex(), 10) - 1));
		barScore.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

			@Override
			public void onIndexChangeListener(RangeBar rangeBar,
					int leftThumbIndex, int rightThumbIndex) {
				start = getNum(leftThumbIndex, 100);
				tvScoreStart.setText(String.valueOf(start));
				end = getNum(rightThumbIndex, 100);
				// Index 10 is the top of the scale: getNum(10, 100) = 100000, which is shown as
				// "10万+" and sent as -1 for an open-ended range.
				if (rightThumbIndex == 10) {
					tvScoreEnd.setText("10万+");
					end = -1;
				} else {
					tvScoreEnd.setText(String.valueOf(end));
				}

			}
		});
		barMoney.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

			@Override
			public void onIndexChangeListener(RangeBar rangeBar,
					int leftThumbIndex, int rightThumbIndex) {
				start = getNum(leftThumbIndex, 10);
				tvMoneyStart.setText(String.format("￥%s",
						getNum(leftThumbIndex, 10)));
				end = getNum(rightThumbIndex, 10);
				if (rightThumbIndex == 10) {
					end = -1;
					tvMoneyEnd.setText(String.format("￥%s+",
							getNum(rightThumbIndex, 10) - 1));
				} else {
					tvMoneyEnd.setText(String.format("￥%s", end));
				}
			}
		});
	}

	/**
	 * Shows only the money bar and resets the range to the full, open-ended span.
	 */
	private void moneyScreen() {
		tvMoney.setTextColor(Color.parseColor("#575755"));
		tvAll.setTextColor(Color.parseColor("#000000"));
		tvScore.setTextColor(Color.parseColor("#000000"));
		tvMoneyandccore.setTextColor(Color.parseColor("#000000"));

		moneyLayout.setVisibility(View.VISIBLE);
		scoreLayout.setVisibility(View.GONE);
		tvAll.setChecked(false);
		tvScore.setChecked(false);
		tvMoneyandccore.setChecked(false);
		type = SCRRENMONEY;
		start = 0;
		end = -1;

	}

	private void scoreScreen() {
		tvMoney.setTextColor(Color.parseColor("#000000"));
		tvAll.setTextColor(Color.parseColor("#000000"));
		tvScore.setTextColor(Color.parseColor("#575755"));
		tvMoneyandccore.setTextColor(Color.parseColor("#000000"));

		tvMoney.setChecked(false);
		tvAll.setChecked(false);
		tvMoneyandccore.setChecked(false);
		moneyLayout.setVisibility(View.GONE);
		scoreLayout.setVisibility(View.VISIBLE);
		type = SCRRENSCORE;
		start = 0;
		end = -1;

	}

	/**
	 * Used for the all and combined modes: both bars are hidden and the range is left as it is,
	 * because confirm sends empty filters for these modes.
	 */
	private void chooseScreen(String type) {
		if (type.equals(SCRRENALL)) {
			tvMoney.setTextColor(Color.parseColor("#000000"));
			tvAll.setTextColor(Color.parseColor("#575755"));
			tvScore.setTextColor(Color.parseColor("#000000"));
			tvMoneyandccore.setTextColor(Color.parseColor("#000000"));
			tvMoney.setChecked(false);
			tvScore.setChecked(false);
			tvMoneyandccore.setChecked(false);
		} else {
			tvMoney.setTextColor(Color.parseColor("#000000"));
			tvAll.setTextColor(Color.parseColor("#000000"));
			tvScore.setTextColor(Color.parseColor("#000000"));
			tvMoneyandccore.setTextColor(Color.parseColor("#575755"));
			tvMoney.setChecked(false);
			tvAll.setChecked(false);
			tvScore.setChecked(false);
		}
		// INVISIBLE keeps the money bar's space in the layout; GONE does not.
		moneyLayout.setVisibility(View.INVISIBLE);
		scoreLayout.setVisibility(View.GONE);
		this.type = type;
	}

	/**
	 * Maps a thumb index to a 1-2-5 scale multiplied by rate: index 0 gives 0; otherwise index
	 * minus one picks 1, 2 or 5, and each full group of three multiplies by 10. For index 5 and
	 * rate 10, 4 % 3 = 1 picks 2 and 4 / 3 = 1 gives 10, so the result is 2 * 10 * 10 = 200.
	 */
	public static int getNum(int index, int rate) {
		int[] nums = { 1, 2, 5 };
		if (index == 0) {
			return 0;
		} else {
			index--;
		}
		return (int) (nums[index % 3] * Math.pow(10, index / 3)) * rate;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all:
			// Switching modes returns the bars to their full span, from index 0 to 10.
			barMoney.setThumbIndices(0, 10);
			barScore.setThumbIndices(0, 10);
			chooseScreen(SCRRENALL);
			break;
		case R.id.money:
			barScore.setThumbIndices(0, 10);
			moneyScreen();
			break;
		case R.id.score:
			barMoney.setThumbIndices(0, 10);
			scoreScreen();
			break;
		case R.id.moneyandscore:
			barMoney.setThumbIndices(0, 10);
			barScore.setThumbIndices(0, 10);
			chooseScreen(SCRRENMONEYANDSCORE);
			break;
		case R.id.confirm:
			String filter1 = String.valueOf(start);
			String filter2 = String.valueOf(end);
			// For example, money mode with thumbs at 1 and 4 sends "10" and "100"; the all and
			// combined modes send two empty strings.
			if (SCRRENALL.equals(type) || SCRRENMONEYANDSCORE.equals(type)) {
				filter1 = "";
				filter2 = "";
			}
			screenGoodsInterface.screen(type, filter1, filter2);
			break;
		default:
			break;
		}
	}

	public interface ScreenGoodsInterface {
		void screen(String type, String filter1, String filter2);
	}
}
