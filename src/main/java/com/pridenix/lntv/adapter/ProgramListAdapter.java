/*
 * Shows program names in a list, with a marker icon on entries flagged as new. setProgramVos
 * replaces the list and setMoreProgramVos appends a page; both refresh the list view. getView
 * reuses row views through a holder stored in the view's tag.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.ProgramVo;

import java.util.ArrayList;

public class ProgramListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Stays null until setProgramVos runs; getCount reports 0 in that state, but setMoreProgramVos
	 * needs a list to already be set.
	 */
	private ArrayList<ProgramVo> programVos;

	public ProgramListAdapter(Context context) {
		this.context = context;
	}

	public ArrayList<ProgramVo> getProgramVos() {
		return programVos;
	}

	public void setProgramVos(ArrayList<ProgramVo> programVos) {
		this.programVos = programVos;
		notifyDataSetChanged();
	}
	
	public void setMoreProgramVos(ArrayList<ProgramVo> programVos) {
		// Appends into the list object last passed to setProgramVos, so the caller's own list
		// grows too.
		this.programVos.addAll(programVos);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return programVos == null ? 0 : programVos.size();
	}

	@Override
	public Object getItem(int position) {
		return programVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.program_list_item, null);
			holder = new ViewHolder();
			holder.listItem = (LinearLayout) convertView.findViewById(R.id.view1);
			holder.programName = (TextView) convertView.findViewById(R.id.program_name);
			holder.programIcon = (ImageView) convertView.findViewById(R.id.program_icon);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches are needed because a recycled row may still show the icon from an earlier
		// item; INVISIBLE keeps the icon's space so names stay aligned.
		if(programVos.get(position).isNew()){
			holder.programIcon.setVisibility(View.VISIBLE);
		}else{
			holder.programIcon.setVisibility(View.INVISIBLE);
		}
		holder.programName.setText(programVos.get(position).getName());
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout listItem;
		TextView programName;
		ImageView programIcon;
	}

}
