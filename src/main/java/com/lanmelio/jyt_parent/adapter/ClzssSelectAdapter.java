/*
 * List adapter for class-selection entries, inflating class_select_item rows through a private
 * helper. setData runs only when a new row is created, not when a recycled row is reused. add
 * inserts an entry at a position and refreshes the list.
 */
package com.lanmelio.jyt_parent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.adapter.base.BaseListAdapter;
import com.lanmelio.jyt_parent.bean.ClzssSelectBean;

import java.util.List;

public class ClzssSelectAdapter extends BaseListAdapter<ClzssSelectBean> {

	public ClzssSelectAdapter(Context context, List<ClzssSelectBean> msgList) {
		super(context, msgList);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final ClzssSelectBean item = list.get(position);
		
		if (convertView == null) {
			convertView = createViewByType();
			setData(item, convertView);
		}

		return convertView;
	}

	
	/**
	 * location follows List.add and must lie between 0 and the current size.
	 */
	public void add(ClzssSelectBean e, int location) {
		list.add(location, e);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Takes no layout argument and always inflates class_select_item.
	 */
	private View createViewByType() {
		View convertView = mInflater.inflate(R.layout.class_select_item, null);
		return convertView;
	}
	
	private void setData(ClzssSelectBean item, View convertView) {
		
		
	}
	
	
}
