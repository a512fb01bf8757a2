/*
 * Caches a list row's child views in a SparseArray kept as the row view's tag, so later lookups of
 * an id already found skip findViewById.
 */
package com.pridenix.lntv.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 通用的 ViewHolder：把找到的子 view 缓存在 convertView 的 tag 里
 */
public final class ViewHolder {

	private ViewHolder() {
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T getViewById(View convertView, int id) {
		// The cast expects the tag to be unset or a SparseArray put there by this method; any
		// other tag object makes it throw ClassCastException.
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		// A null entry means the id was never cached or findViewById found nothing, so such an id
		// is looked up again on every call.
		if (childView == null) {
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}
		// T is inferred from the caller's target type, so a mismatched view class fails with
		// ClassCastException at the call site.
		return (T) childView;
	}
}
