/*
 * Shows chat messages as rows with the sender's name, the text and the message time, reusing row
 * views that the list recycles.
 */
package com.lanmelio.jyt_parent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.adapter.base.BaseListAdapter;
import com.lanmelio.jyt_parent.adapter.base.ViewHolder;
import com.lanmelio.jyt_parent.bean.ChatMsgBean;

import java.util.List;

public class ChatAdapter extends BaseListAdapter<ChatMsgBean> {

	public ChatAdapter(Context context, List<ChatMsgBean> msgList) {
		super(context, msgList);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final ChatMsgBean item = list.get(position);
		if (convertView == null) {
			// A row is inflated only when the list hands in no recycled view; a recycled row just
			// gets new text.
			convertView = createViewByType(R.layout.chat_item);
		}
		// ViewHolder caches these lookups in the row's tag, so each child is searched for once per
		// row view.
		TextView name = ViewHolder.get(convertView, R.id.name);
		TextView content = ViewHolder.get(convertView, R.id.content);
		TextView time = ViewHolder.get(convertView, R.id.time);
		name.setText(item.getFromName());
		content.setText(item.getContent());
		time.setText(item.getMsgTime());
		return convertView;
	}
}
