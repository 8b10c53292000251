/*
 * Shows one preschool resource: its name as title and body text and its drawable image, taken from
 * a new BabyBookListActivity's getData list at the index in the "type" extra, which defaults to
 * the first entry.
 */
package com.lanmelio.jyt_parent.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmelio.jyt_parent.R;

import java.util.HashMap;

//学前资源详情
public class BabyBookDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.babybook_detail);
		// The resources are the list screen's, picked by the list position passed as "type".
		HashMap<String, Object> book = new BabyBookListActivity().getData().get(getIntent().getIntExtra("type", 0));
		((TextView) findViewById(R.id.title)).setText((String) book.get("bookname"));
		((ImageView) findViewById(R.id.imageView1)).setImageResource((Integer) book.get("image"));
		((TextView) findViewById(R.id.bookname)).setText((String) book.get("bookname"));
		initTitle();
	}
}
