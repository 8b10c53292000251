/*
 * Base for list adapters backed by a List. The count, the item lookup and the id come from the
 * list, and each subclass only builds a row in bindView; the add, replace and remove helpers
 * refresh the list view after changing the data.
 */
package com.lanmelio.jyt_parent.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	/** 就是传入的那个 List，页面在 addAll 之后直接读它 */
	public List<T> list;
	protected Context mContext;
	protected LayoutInflater mInflater;

	public BaseListAdapter(Context context, List<T> list) {
		this.mContext = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent);
	}

	public abstract View bindView(int position, View convertView, ViewGroup parent);

	protected View createViewByType(int layoutId) {
		return mInflater.inflate(layoutId, null);
	}

	public void addAll(List<T> data) {
		list.addAll(data);
		notifyDataSetChanged();
	}

	public void setList(List<T> data) {
		// Unlike addAll, this swaps the reference, so the list given to the constructor stops
		// being the adapter's data.
		list = data;
		notifyDataSetChanged();
	}

	public void remove(T item) {
		list.remove(item);
		notifyDataSetChanged();
	}
}
