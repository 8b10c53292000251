/*
 * Finds the child views of a row once and caches them by id in a SparseArray kept as the row's
 * tag.
 */
package com.lanmelio.jyt_parent.adapter.base;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

	/** 在 view 的 tag 中缓存子控件 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The tag must be null or this SparseArray; any other tag makes the cast fail.
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
