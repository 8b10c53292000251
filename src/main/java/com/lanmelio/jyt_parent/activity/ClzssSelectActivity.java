/*
 * Shows a fixed list of four class names. Tapping a row saves its 1-based position as "clzssid"
 * through ShareService under the name "clzss" and closes the screen. A touch that no view consumes
 * also closes the screen, without saving anything.
 */
package com.lanmelio.jyt_parent.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.utils.ShareService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClzssSelectActivity extends Activity implements OnItemClickListener {
	private ListView listView;
	private ArrayList<HashMap<String, Object>> arrayList;
	private SimpleAdapter adapter;
	private ShareService service;
	Map<String, ?> map = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_select);

		service = new ShareService(this);

		initListView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reaches the activity only for touches that no view consumed, such as touches outside the
		// list rows.
		finish();
		return true;
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.listView1);
		adapter = new SimpleAdapter(this, getData(), R.layout.class_select_item, new String[] { "content" }, new int[] { R.id.clzss });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private ArrayList<HashMap<String, Object>> getData() {
		arrayList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> tempHashMap = new HashMap<String, Object>();
		tempHashMap.put("content", "1小班");
		HashMap<String, Object> tempHashMap1 = new HashMap<String, Object>();
		tempHashMap1.put("content", "2小班");
		HashMap<String, Object> tempHashMap2 = new HashMap<String, Object>();
		tempHashMap2.put("content", "3小班");
		HashMap<String, Object> tempHashMap3 = new HashMap<String, Object>();
		tempHashMap3.put("content", "4小班");
		arrayList.add(tempHashMap);
		arrayList.add(tempHashMap1);
		arrayList.add(tempHashMap2);
		arrayList.add(tempHashMap3);
		return arrayList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Converts the 0-based row index into a 1-based string; tapping the first row stores "1".
		String num = String.valueOf(position + 1);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("clzssid", num);
		// The choice is written through ShareService before finish, so it is saved by the time the
		// screen closes.
		service.saveSharePreference("clzss", map);
		finish();
	}
}
