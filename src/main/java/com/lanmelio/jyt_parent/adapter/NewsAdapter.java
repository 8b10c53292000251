/*
 * Adapter for NewsBean rows built from news_apply_item, with add for inserting an item at a given
 * position.
 */
package com.lanmelio.jyt_parent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.adapter.base.BaseListAdapter;
import com.lanmelio.jyt_parent.bean.NewsBean;

import java.util.List;

public class NewsAdapter extends BaseListAdapter<NewsBean> {
	
	/**
	 * location must be between 0 and the list size, or List.add throws IndexOutOfBoundsException.
	 * notifyDataSetChanged makes the list rebind its rows.
	 */
	public void add(NewsBean e, int location) {
		list.add(location, e);
		notifyDataSetChanged();
	}
	
	public NewsAdapter(Context context, List<NewsBean> msgList) {
		super(context, msgList);
	}

	/**
	 * 创建Item类型View
	 */
	private View createViewByType() {
		return mInflater.inflate(R.layout.news_apply_item, null);
	}


	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// setData runs only when a new row is inflated; a recycled convertView is returned as it
		// is.
		final NewsBean item = list.get(position);
		if (convertView == null) {
			convertView = createViewByType();
			setData(item, convertView);
		}

		return convertView;
	}

	private void setData(final NewsBean item, View convertView) {
	}



}
