/*
 * Builds the square screen: a banner pager on top and four entry tiles. onCreateView inflates the
 * layout, then initView binds the tiles, shows or hides a red dot from the stored "isShowRed"
 * preference, and creates a static Handler through which messages can show or hide that dot.
 * loadViewPager then fetches the banner data remotely, sorts it by seq and adds a MyViewPater
 * built from the image and link values. getData fetches a program list and records the red-dot
 * flag. Clicks open the program or game screens; the other two tiles only show a toast.
 */
package com.pridenix.lntv.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.square.GameActivity;
import com.pridenix.lntv.activity.square.ProgramActivity;
import com.pridenix.lntv.beans.DateMainViewpagerVo;
import com.pridenix.lntv.beans.DateResultVo;
import com.pridenix.lntv.beans.ProgramListVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.widget.MyViewPater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SquareFragment extends Fragment implements View.OnClickListener {
	/**
	 * Static and written both by newMessageFragment and by onAttach; onAttach overwrites it with
	 * the attaching activity.
	 */
	private static Context context;
	private ArrayList<DateMainViewpagerVo> squareResultVos = new ArrayList<DateMainViewpagerVo>();
	/**
	 * Empty until loadviewpager sizes this array and squareAppointId to the banner count.
	 */
	private String[] viewPagerUrl = new String[] {};
	private String[] squareAppointId = new String[] {};
	private MyAsyncTask<Void, Void, ProgramListVo> listmyAsyncTask;
	/**
	 * Public and static, and replaced each time initView runs, so messages reach the dot of the
	 * latest view: what 1 shows it, what 2 hides it.
	 */
	public static Handler handler;
	private LinearLayout viewPagerLinearLayout;
	private RelativeLayout shopRel;
	private RelativeLayout signRel;
	private RelativeLayout programRel;
	private RelativeLayout gameRel;
	private ImageView squareProgramRedicon;
	private Intent intent;
	private String[] imgurls = {
			"http://d.hiphotos.baidu.com/image/w%3D1440%3Bcrop%3D0%2C0%2C1440%2C900/sign=e8943672fa1986184147eb807edd1510/962bd40735fae6cd200618720db30f2442a70f76.jpg",
			"http://a.hiphotos.baidu.com/image/w%3D1440%3Bcrop%3D0%2C0%2C1440%2C900/sign=2b84171efadcd100cd9cfc2546bb7c73/2cf5e0fe9925bc314c23bc8b5cdf8db1cb1370a2.jpg",
			"http://a.hiphotos.baidu.com/image/w%3D1440%3Bcrop%3D0%2C0%2C1440%2C900/sign=2b84171efadcd100cd9cfc2546bb7c73/2cf5e0fe9925bc314c23bc8b5cdf8db1cb1370a2.jpg",
			"http://a.hiphotos.baidu.com/image/w%3D1440%3Bcrop%3D0%2C0%2C1440%2C900/sign=2b84171efadcd100cd9cfc2546bb7c73/2cf5e0fe9925bc314c23bc8b5cdf8db1cb1370a2.jpg",
			"http://f.hiphotos.baidu.com/image/w%3D1440%3Bcrop%3D0%2C0%2C1440%2C900/sign=ac67dd784dc2d562f208d4e9d321ab8c/d439b6003af33a87fc0f7302c45c10385343b543.jpg" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.square, null);
		initView(view);
		// initView must run first, because loadviewpager adds the pager to viewPagerLinearLayout.
		loadViewPager();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	/**
	 * 获取轮播图数据
	 */
	private void loadViewPager() {
		MyAsyncTask<Void, Void, DateResultVo> myAsyncTask = new MyAsyncTask<Void, Void, DateResultVo>(
				context, "loading...", true, true) {

			@Override
			public DateResultVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getSquareVo("1");
			}

			@Override
			public void after(DateResultVo result) {

				// A null result is ignored, with no message to the user.
				if (result == null) {
				} else {
					// "0000" is success. "0301" shows a no-more-data toast and returns before the
					// pager is built. Any other code shows a server toast but still falls through
					// and builds the pager if a result is present.
					if (!"0000".equals(result.getRescode())) {
						if ("0301".equals(result.getRescode())) {
							Toast.makeText(getActivity(), "亲~没有更多数据啦~",
									Toast.LENGTH_SHORT).show();
							return;
						} else
							Toast.makeText(getActivity(), "糟糕~服务器正在发呆呢~",
									Toast.LENGTH_SHORT).show();
					}
					// The check is on getResult, but the banners come from getLinkResult.
					if (result.getResult() != null) {
						squareResultVos = result.getLinkResult();
						if (null != squareResultVos) {
							loadviewpager(squareResultVos);
						}
					}
				}

			}

			@Override
			public void exception() {
			}
		};
		myAsyncTask.execute();

	}

	/**
	 * Sorts the field squareResultVos, which is the same list the caller passes in. seq values are
	 * compared as integers, so "3" sorts before "10", unlike string order; a seq that is not a
	 * number makes parseInt throw NumberFormatException.
	 */
	private void loadviewpager(ArrayList<DateMainViewpagerVo> SquareResultVo) {
		Collections.sort(squareResultVos, new Comparator<DateMainViewpagerVo>() {
			@Override
			public int compare(DateMainViewpagerVo lhs,
					DateMainViewpagerVo rhs) {
				return Integer.parseInt(lhs.getSeq()) > Integer
						.parseInt(rhs.getSeq()) ? 1 : (Integer.parseInt(lhs
						.getSeq()) < Integer.parseInt(rhs.getSeq()) ? -1 : 0);
			}
		});
		// Parallel arrays: index i holds the image and the link value of the i-th banner after
		// sorting.
		squareAppointId = new String[squareResultVos.size()];
		viewPagerUrl = new String[squareResultVos.size()];

		for (int i = 0; i < squareResultVos.size(); i++) {
			viewPagerUrl[i] = squareResultVos.get(i).getImage();
			squareAppointId[i] = squareResultVos.get(i).getLinkUrl();
		}
		// No pager is built for an empty list. Each call appends a new pager view, and nothing
		// removes an earlier one.
		if (squareResultVos.size() != 0) {
			MyViewPater my = new MyViewPater(context, "2");
			my.setImgurls(viewPagerUrl);
			my.setAdAppointId(squareAppointId);
			my.setAuto_ViewPager(false);
			viewPagerLinearLayout.addView(my.loadView());
		}
	}

	/**
	 * Requests one page of programs, with pageNum sent as a string; isShowProgress is passed
	 * through to the task.
	 */
	private void getData(final int pageNum, boolean isShowProgress) {

		listmyAsyncTask = new MyAsyncTask<Void, Void, ProgramListVo>(context,
				"loading...", true, isShowProgress) {

			@Override
			public ProgramListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getProgramList(
						String.valueOf(pageNum));
			}

			@Override
			public void after(ProgramListVo result) {

				if (result == null) {
				} else {
					if (!"0000".equals(result.getRescode())) {
						showShortToastMessage("糟糕~服务器正在发呆呢~");
					} else {
						// All three branches store false, so any "0000" reply clears the red-dot
						// flag; failures and null results leave it as it was.
						if (result.getResult() != null) {
							if (result.getResult().size() == 0) {
								SharedPreferenceUtil.saveBoolean(SquareFragment.context,
										"isShowRed", false);
							} else {
								SharedPreferenceUtil.saveBoolean(SquareFragment.context,
										"isShowRed", false);
							}
						} else {
							SharedPreferenceUtil
									.saveBoolean(SquareFragment.context, "isShowRed", false);
						}
					}

				}
			}

			@Override
			public void exception() {
			}
		};
		listmyAsyncTask.execute();
	}

	private void initView(View view) {
		viewPagerLinearLayout = (LinearLayout) view
				.findViewById(R.id.viewpager_ll);
		shopRel = (RelativeLayout) view.findViewById(R.id.square_shop_rel);
		signRel = (RelativeLayout) view.findViewById(R.id.square_sign_rel);
		// The field names are crossed with the ids, but onClick dispatches on view ids, so the
		// right activity still opens.
		programRel = (RelativeLayout) view.findViewById(R.id.square_game_rel);
		gameRel = (RelativeLayout) view.findViewById(R.id.square_program_rel);
		squareProgramRedicon = (ImageView) view
				.findViewById(R.id.square_program_redicon);
		shopRel.setOnClickListener(this);
		signRel.setOnClickListener(this);
		programRel.setOnClickListener(this);
		gameRel.setOnClickListener(this);
		// The dot is visible only when the stored preference is true.
		if (SharedPreferenceUtil.getBoolean(getActivity(), "isShowRed")) {
			squareProgramRedicon.setVisibility(View.VISIBLE);
		} else {
			squareProgramRedicon.setVisibility(View.GONE);
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					squareProgramRedicon.setVisibility(View.VISIBLE);
					break;
				case 2:
					squareProgramRedicon.setVisibility(View.GONE);
					break;
				}

			}

		};
	}

	/**
	 * Stores the context statically and returns a fragment without arguments.
	 */
	public static SquareFragment newMessageFragment(Context context) {
		SquareFragment.context = context;
		return new SquareFragment();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.square_shop_rel:
			Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.square_sign_rel:
			Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.square_program_rel:
			// INVISIBLE keeps the dot's space, unlike GONE from handler message 2. The stored
			// preference is not changed, so the dot returns the next time initView runs if the
			// flag is still true.
			squareProgramRedicon.setVisibility(View.INVISIBLE);
			intent = new Intent(getActivity(), ProgramActivity.class);
			startActivity(intent);
			break;
		case R.id.square_game_rel:
			startActivity(new Intent(getActivity(), GameActivity.class));
			break;
		}
	}

}
