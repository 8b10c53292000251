/*
 * Lists three fixed entries, each with an icon and a name, through a SimpleAdapter that binds the
 * "image" and "bookname" map keys to the row views. Tapping a row opens BabyBookDetailActivity and
 * passes the row position as "type", so the detail screen chooses its content by index 0 to 2.
 */
package com.lanmelio.jyt_parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanmelio.jyt_parent.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BabyBookListActivity extends BaseActivity implements OnItemClickListener{
	private ListView listView;
	private SimpleAdapter adapter;
	private ArrayList<HashMap<String, Object>> arrayList;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.babybook_list);
		initListView();
		Title();
	}
	
	public void Title(){
		title = (TextView) findViewById(R.id.title);
	    title.setText(getResources().getString(R.string.book_list));
	    initTitle();
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.listView1);
		String[] from = { "image","bookname"};
	    // Keys in from are matched by position with the view IDs, so "image" fills imageView1 and
	    // "bookname" fills bookname.
	    adapter = new SimpleAdapter(this, getData(), R.layout.babybook_list_item, from, new int[] { R.id.imageView1, R.id.bookname });
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(this);
	}
	
	ArrayList<HashMap<String, Object>> getData() {
		arrayList = new ArrayList<HashMap<String,Object>>();
		// bookname and image are parallel arrays; the loop runs for bookname.length, so image
		// needs at least that many entries.
		String[] bookname = {"贝瓦儿歌","贝瓦故事","贝瓦听听"};
		int[] image = {R.drawable.icon_preschoolresource1,
					R.drawable.icon_preschoolresource2,
					R.drawable.icon_preschoolresource3};
		int i = 0, len = bookname.length;
		for (; i < len; i++) {
			HashMap<String,Object> map = new HashMap<String, Object>();
			map.put("bookname", bookname[i]);
			map.put("image", image[i]);
			map.put("intent", BabyBookDetailActivity.class);
			arrayList.add(map);
		}
		return arrayList;
	}
	
	/**
	 * An empty override of BaseActivity's click handler; this screen reacts only to list item
	 * clicks.
	 */
	@Override
	public void onClick(View v) {
	
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		Intent intent = new Intent();
		intent.setClass(mContext, BabyBookDetailActivity.class);
		// The row index (0, 1 or 2) is the only data the detail screen receives.
		intent.putExtra("type", position);
		startActivity(intent);
	}
}
