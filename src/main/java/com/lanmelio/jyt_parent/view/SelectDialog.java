/*
 * Builds a list-style selection dialog whose rows are created in code from a data list, with an
 * optional title. The constructors show and at once dismiss an AlertDialog so that its window
 * exists and the layout views can be found. setData then fills the list. show(Object) attaches a
 * context object, which each row click passes to the listener along with its position.
 */
package com.lanmelio.jyt_parent.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.utils.CollectionUtils;
import com.lanmelio.jyt_parent.utils.DensityUtil;

import java.util.Arrays;
import java.util.List;

public class SelectDialog {
	private OnItemClickListener l;
	private List data;
	private Context context;
	private AlertDialog ad;
	private LinearLayout parent;
	private TextView titleView;
	private View titleLine;
	
	/**
	 * Set by show(Object), cleared by dismiss and hide, and passed to the listener on each click;
	 * plain show() leaves it unchanged.
	 */
	protected Object curData;

	public SelectDialog(Context context, String title, OnItemClickListener l) {
		this.context = context;
		this.l = l;
		init();
		setTitle(title);
	}
	
	public SelectDialog(Context context, OnItemClickListener l) {
		this.context = context;
		this.l = l;
		init();
		removeTitle();
	}
	
	public interface OnItemClickListener {
		public void onItemClick(View v, int position, Object data);
	}

	public void init() {
		ad = new AlertDialog.Builder(context).create();
		// The window takes custom content only after show, so the dialog is shown once to set the
		// layout and look up the views, then dismissed. The views stay in the window for later
		// shows.
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.select_dialog);
		titleView = (TextView) window.findViewById(R.id.title);
		titleLine = window.findViewById(R.id.titleLine);
		parent = (LinearLayout) window.findViewById(R.id.parent);
		ad.dismiss();
	}

	private TextView getItemView(String value) {
		TextView view = new TextView(context);
		// Each row is 45 dp tall with 12 dp of left padding, both converted to pixels for this
		// context.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 45));
		view.setLayoutParams(params);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setTextColor(0xffffffff);
		view.setTextSize(18);
		view.setBackgroundResource(R.drawable.dialog_item_bg);
		view.setPadding(DensityUtil.dip2px(context, 12), 0, 0, 0);
		view.setText(value);
		return view;
	}
	
	private LinearLayout createLine() {
		LinearLayout line = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		line.setLayoutParams(params);
		line.setBackgroundColor(0xffffffff);
		return line;
	}
	
	public SelectDialog setData(Object[] data) {
		// Arrays.asList gives a fixed-size list backed by the array.
		this.data = Arrays.asList(data);
		return setData(this.data);
	}

	public synchronized SelectDialog setData(List data) {
		this.data = data;
		// Old rows are removed first, so each call replaces the list rather than adding to it.
		parent.removeAllViews();
		if (CollectionUtils.isNotEmpty(data)) {
			for (int i=0; i<data.size(); i++) {
				final int position = i;
				TextView view = getItemView(data.get(i).toString());
				// A 1-pixel white separator goes before every row except the first, so n rows get
				// n-1 lines.
				if (i != 0) {
					parent.addView(createLine());
				}
				parent.addView(view);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is the index in data, so getItemAt(position) returns the
						// clicked item. curData is read at click time, not when the row was built.
						l.onItemClick(v, position, curData);
					}
				});
			}
		}
		return this;
	}
	
	public synchronized SelectDialog setTitle(String title) {
		titleView.setText(title);
		titleLine.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}
	
	public synchronized SelectDialog removeTitle() {
		// Hides both the title and its divider line so that neither takes up space.
		titleView.setText(null);
		titleLine.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		return this;
	}

	public void show() {
		ad.show();
	}
	
	public void show(Object curData) {
		ad.show();
		this.curData = curData;
	}

	public void dismiss() {
		curData = null;
		ad.dismiss();
	}
	
	public void hide() {
		curData = null;
		ad.hide();
	}
	
	/**
	 * The cast is unchecked: a wrong T fails with a ClassCastException at the caller's assignment,
	 * and an out-of-range position throws from the list.
	 */
	public <T> T getItemAt(int position) {
		return (T) data.get(position);
	}
}
