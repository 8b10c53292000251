/*
 * Filters stored contacts as the user types in the search box, and opens the tapped contact's
 * detail screen by its IM id.
 */
package com.lanmelio.jyt_parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.adapter.SearchAdapter;
import com.lanmelio.jyt_parent.bean.Contact;
import com.lanmelio.jyt_parent.db.SQLiteDataController;
import com.lanmelio.jyt_parent.imhx.activity.UserDetailsActivity;

import java.util.ArrayList;

//搜索通讯录：姓名或手机号开头
public class SearchActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener {
	private SearchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		initTitle();
		((EditText) findViewById(R.id.search_text)).addTextChangedListener(this);
		ListView listView = (ListView) findViewById(R.id.listView1);
		adapter = new SearchAdapter(this, new ArrayList<Contact>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Only afterTextChanged reacts to input; the other two TextWatcher callbacks are left empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An emptied box clears the results instead of querying with an empty string.
		if (s.length() == 0) {
			adapter.setList(new ArrayList<Contact>());
		} else {
			// Every edit runs a fresh local database query with the whole current text, and
			// nothing is fetched from the server.
			adapter.setList(SQLiteDataController.listContact(this, s.toString()));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, UserDetailsActivity.class);
		// The detail screen receives the contact's IM id under the "userId" key.
		intent.putExtra("userId", adapter.getItem(position).IMID);
		startActivity(intent);
	}
}
