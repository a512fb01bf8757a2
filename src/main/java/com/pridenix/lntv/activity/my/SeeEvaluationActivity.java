/*
 * Shows the evaluations of one date: the date time, the starter's comment and a pull-to-refresh
 * list of replies loaded one page at a time. onCreate sets up the views and asks for page 1.
 * LoadData's after() decides from the rescode, the starter's text and the reply count what to show
 * and whether more pages can be pulled. onRefresh and onLoadMore reset or advance the shared page
 * counter.
 */
package com.pridenix.lntv.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.adapter.SeeEvaluationAdapter;
import com.pridenix.lntv.beans.SeeEvaluationVo;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

public class SeeEvaluationActivity extends AbstractActivity implements
		AbOnListViewListener {

	private AbPullListView evaluationListView;
	private SeeEvaluationAdapter seeEvaluationAdapter;
	private TextView evaluationTime;
	private TextView evaluationComment;
	/**
	 * Labels taken from R.array.evaluation, indexed by the numeric type of the starter's comment.
	 */
	private String[] evaluationType;
	private int page = 1;
	/**
	 * Filled from the "datetime" extra in initView and shown after the date-time label.
	 */
	private String dateTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so its value is already in place while the base class's
		// onCreate runs.
		isCloud=true;
		super.onCreate(savedInstanceState);
		templateButtonRight.setVisibility(View.GONE);
		templateTextView.setText("查看评价");
		evaluationType = getResources().getStringArray(R.array.evaluation);
		setContentView(R.layout.see_evaluation);
		initView();
		LoadData(page + "", true);
	}

	private void initView() {
		dateTime = getIntent().getExtras().getString("datetime");
		evaluationTime = (TextView) findViewById(R.id.see_evaluation_join_time);
		evaluationComment = (TextView) findViewById(R.id.see_evaluation_comment);
		evaluationListView = (AbPullListView) findViewById(R.id.see_evaluation_join_comment_list);
		evaluationListView.setPullRefreshEnable(true);
		evaluationListView.setPullLoadEnable(true);
		evaluationListView.setAbOnListViewListener(this);
		seeEvaluationAdapter = new SeeEvaluationAdapter(this);
		evaluationListView.setAdapter(seeEvaluationAdapter);
	}

	private void LoadData(final String page, boolean isshow) {
		new ItktAsyncTaskWithDialog<Void, Void, SeeEvaluationVo>("正在获取数据...",
				isshow, true) {
			@Override
			public SeeEvaluationVo before(Void... params) throws Exception {
				return null;
			}

			@Override
			public void after(SeeEvaluationVo result) {
				if (result != null) {
						// Any rescode other than "0000" gives a toast ("0301" means no data) and
						// turns off load-more.
						if (!"0000".equals(result.getRescode())) {
							if ("0301".equals(result.getRescode())) {
								showShortToastMessage("暂无数据");
							} else {
								showShortToastMessage("糟糕~服务器正在发呆呢~");
							}
							evaluationListView.setPullLoadEnable(false);
						} else if ("".equals(result.getStartContent()) && result.getResult().size() == 0) {
							// With no starter text and no reply rows, both the time and comment
							// lines hide.
							evaluationTime.setVisibility(View.GONE);
							evaluationComment.setVisibility(View.GONE);
							showShortToastMessage("暂无评价");
							evaluationListView.setPullLoadEnable(false);
						} else {
							evaluationTime.setText("约会时间："+dateTime);
							if ("".equals(result.getStartContent())) {
								evaluationComment.setVisibility(View.GONE);
							}else {
								evaluationComment.setVisibility(View.VISIBLE);
								// The type string is parsed as an index into evaluationType: "2"
								// picks the third label, and a non-numeric type makes parseInt
								// throw.
								int type = Integer.parseInt(result.getType());
								evaluationComment.setText(result.getStartName()+"(发起人)"+": " + evaluationType[type]+"。" + result.getStartContent());
							}
							if (result.getResult() != null) {
								// Page "1" replaces the adapter rows; later pages are appended.
								if ("1".equals(page)) {
									seeEvaluationAdapter.setEvaluationResultVos(result.getResult());
								} else {
									seeEvaluationAdapter.setMoreEvaluationResultVos(result.getResult());
								}
							}
							// Pages hold up to 10 replies: 7 rows turn load-more off, while
							// exactly 10 leave it on for another pull.
							if (result.getResult().size() == 0 || result.getResult().size()<10 ) { // 数据为0或不足一页
								evaluationListView.setPullLoadEnable(false);
							}

							// The pull indicators stop only in this branch.
							evaluationListView.stopLoadMore();
							evaluationListView.stopRefresh();
							seeEvaluationAdapter.notifyDataSetChanged();
						}
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes after() replace the rows instead of appending.
		page = 1;
		LoadData(page + "", false);
	}

	@Override
	public void onLoadMore() {
		page++;
		LoadData(page + "", false);
	}

}
