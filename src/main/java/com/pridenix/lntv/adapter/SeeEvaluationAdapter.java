/*
 * Shows evaluations as single lines of text: nickname, a label for the evaluation type, then the
 * comment. The labels come from a string array resource loaded once in the constructor, and each
 * item's numeric type selects one. setEvaluationResultVos replaces the list and
 * setMoreEvaluationResultVos appends, neither refreshing the list view.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.SeeEvaluationResultVo;
import com.pridenix.lntv.util.LogUtil;

import java.util.ArrayList;

public class SeeEvaluationAdapter extends BaseAdapter {

	private Context context;
	
	/**
	 * Labels indexed by an item's type; loaded in the constructor from R.array.evaluation.
	 */
	private String[] evaluationType;
	
	private ArrayList<SeeEvaluationResultVo> evaluationResultVos = new ArrayList<SeeEvaluationResultVo>();
	
	public SeeEvaluationAdapter(Context context) {
		this.context = context;
		evaluationType = this.context.getResources().getStringArray(R.array.evaluation);
	}
	
	public ArrayList<SeeEvaluationResultVo> getEvaluationResultVos() {
		return evaluationResultVos;
	}

	public void setEvaluationResultVos(
			ArrayList<SeeEvaluationResultVo> evaluationResultVos) {
		this.evaluationResultVos = evaluationResultVos;
	}
	
	public void setMoreEvaluationResultVos(
			ArrayList<SeeEvaluationResultVo> evaluationResultVos) {
		// Appends to the current list object and leaves the refresh to the caller.
		this.evaluationResultVos.addAll(evaluationResultVos);
	}

	@Override
	public int getCount() {
		return this.evaluationResultVos.size();
	}

	@Override
	public Object getItem(int position) {
		return evaluationResultVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_see_evaluation, null);
			viewHolder.evaluationComment = (TextView) convertView
					.findViewById(R.id.item_see_evaluation_comment);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Type must be a decimal string within the label array's bounds; otherwise parseInt or the
		// array lookup throws. For type "2" the line reads nickname, ": ", label 2, "。", then the
		// content.
		int type = Integer
				.parseInt(evaluationResultVos.get(position).getType());
		viewHolder.evaluationComment.setText(evaluationResultVos.get(position)
				.getNickName()
				+ ": "
				+ evaluationType[type]
				+ "。"
				+ evaluationResultVos.get(position).getContent());
		// Logs the label and content on every bind.
		LogUtil.i("返回的用户评论+=====" + evaluationType[type] + "。"
				+ evaluationResultVos.get(position).getContent());
		return convertView;
	}

	class ViewHolder {

		TextView evaluationComment;
	}
}
