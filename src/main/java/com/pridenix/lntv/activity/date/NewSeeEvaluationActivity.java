/*
 * Shows the evaluations for one appointId as a paged pull-to-refresh list. The page field tracks
 * the current page: onRefresh resets it to 1 and re-enables load-more, and onLoadMore increments
 * it. loadData fetches a page through RemoteImpl.seeEvaluation. Its after() replaces the adapter
 * data for page "1" and appends it for later pages. It switches to the empty placeholder or turns
 * load-more off when a page is empty or short, and exception() undoes the page increment.
 */
package com.pridenix.lntv.activity.date;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.adapter.NewSeeEvaluationAdapter;
import com.pridenix.lntv.beans.SeeEvaluationItemResultVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

/**
 * 另一种样式查看评论
 */
public class NewSeeEvaluationActivity extends AbstractActivity implements AbOnListViewListener,View.OnClickListener{

	private AbPullListView evaluationListView;

	private NewSeeEvaluationAdapter evaluateAdapter;

	/**
	 * 1-based page number; it is incremented before a load-more request and decremented again if
	 * that request throws.
	 */
	private int page = 1;
	// 定位到相应的人
	private String appointId;
	
	private TextView noData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateButtonRight.setVisibility(View.GONE);
		templateTextView.setText("查看评价");
		
		setContentView(R.layout.activity_new_see_evaluation);
		
		appointId = getIntent().getExtras().getString("appointId");
		
		evaluationListView = (AbPullListView)findViewById(R.id.see_evaluation_comment_list);
		
		noData = (TextView) findViewById(R.id.see_evaluation_no_data);
		
		evaluateAdapter = new NewSeeEvaluationAdapter(this);
		
		evaluationListView.setAdapter(evaluateAdapter);
		
		evaluationListView.setAbOnListViewListener(this);
		
		// Only the first load shows the progress dialog; refresh and load-more pass false.
		loadData(String.valueOf(page), true);

	}

	// 加载评论(详情页评论)列表数据
		private void loadData(final String page,boolean isshow) {
			new ItktAsyncTaskWithDialog<Void, Void, SeeEvaluationItemResultVo>(
					"正在获取数据...", isshow, true) {

				@Override
				public SeeEvaluationItemResultVo before(Void... arg0) throws Exception {
					return RemoteImpl.getInstance().seeEvaluation(appointId,page);
				}

				@Override
				public void after(SeeEvaluationItemResultVo result) {

					if (result != null) {
						if (!"0000".equals(result.getRescode())) {
							// Rescode "0301" is treated as no evaluations and shows the
							// placeholder; other failure codes show a toast. Both paths disable
							// load-more.
							if("0301".equals(result.getRescode())){
								evaluationListView.setVisibility(View.GONE);
								noData.setVisibility(View.VISIBLE);
							}else{//请求失败
								showShortToastMessage("糟糕~服务器正在发呆呢~");
							}
							noData.setVisibility(View.VISIBLE);
							evaluationListView.setPullLoadEnable(false);
							evaluationListView.stopLoadMore();
							evaluationListView.stopRefresh();
						} else {
							// An empty first page switches to the placeholder; an empty later page
							// only shows a "no more" toast.
							if(result.getResult()==null||result.getResult().size()==0){
								if("1".equals(page)){
									evaluationListView.setVisibility(View.GONE);
									noData.setVisibility(View.VISIBLE);
									evaluationListView.setPullLoadEnable(false);
								}else{
									showShortToastMessage("暂无更多信息");
								}
								evaluationListView.stopLoadMore();
								evaluationListView.stopRefresh();
								evaluateAdapter.notifyDataSetChanged();
							}else{
								if (result.getResult() != null) {
									// Page "1" replaces the adapter's list, and later pages are
									// appended to it.
									if ("1".equals(page)){
										evaluateAdapter.setEvaluationResultVos(result.getResult());
									}else{
										evaluateAdapter.setMoreEvaluationResultVos(result.getResult());
									}
								}
								// A page with fewer than 10 items is taken as the last one, so 7
								// items turn load-more off.
								if(result.getResult().size() == 0 || result.getResult().size() < 10){
									evaluationListView.setPullLoadEnable(false);
								}
								evaluationListView.stopLoadMore();
								evaluationListView.stopRefresh();
								evaluateAdapter.notifyDataSetChanged();
							}
							
							
						}

					}
				}

				@Override
				public void exception() {
					// Rolling the field back means the next load-more retries the same page; for
					// example, a failed page 3 resets the field to 2 and the next attempt requests
					// 3 again.
					if (!"1".equals(page)) {
						NewSeeEvaluationActivity.this.page--;
					}
					evaluationListView.stopLoadMore();
					evaluationListView.stopRefresh();
					showShortToastMessage("糟糕~服务器正在发呆呢~");
				}
			}.execute();
		}
	
	// 刷新
		@Override
		public void onRefresh() {
			page = 1;
			// Load-more is re-enabled because an earlier short or empty page may have turned it
			// off.
			evaluationListView.setPullLoadEnable(true);
			loadData(String.valueOf(page),false);
		}

		// 加载更多
		@Override
		public void onLoadMore() {
			page++;
			loadData(String.valueOf(page),false);
		}
		
	@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.see_evaluation_fine:
				break;
			default:
				break;
			}
		}
	
}
