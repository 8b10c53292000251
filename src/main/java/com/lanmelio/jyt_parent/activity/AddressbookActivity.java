/*
 * Shows the class contact book in an expandable list. The adapter starts with an empty map, one
 * GET for the first student's class fills it, and the same grouped contacts are written to the
 * local database.
 */
package com.lanmelio.jyt_parent.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.adapter.AddressbookAdapter;
import com.lanmelio.jyt_parent.bean.Contact;
import com.lanmelio.jyt_parent.bean.DataPackage;
import com.lanmelio.jyt_parent.constant.NetRequestConstant;
import com.lanmelio.jyt_parent.db.SQLiteDataController;
import com.lanmelio.jyt_parent.utils.AppToast;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

//通讯录：校长、老师、宝宝家长
public class AddressbookActivity extends BaseActivity {
	private static final String TAG = AddressbookActivity.class.getSimpleName();
	private AddressbookAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addressbook);
		ExpandableListView exList = (ExpandableListView) findViewById(R.id.expandableListView1);
		adapter = new AddressbookAdapter(this, new HashMap<String, Contact[]>(), exList);
		exList.setAdapter(adapter);
		loadData();
	}

	private void loadData() {
		// Only the first student's class is queried, so a parent with several students sees that
		// class's contacts alone.
		final String url = NetRequestConstant.GetContactParent + "?ClzssID="
				+ getCurrentUser().Students[0].ClzssID;
		HttpUtil.get(url, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A network failure is only logged, and the list stays as it was.
				LogUtil.e(TAG, url, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<DataPackage<Map<String, Contact[]>>> token = new TypeToken<DataPackage<Map<String, Contact[]>>>() {
				};
				DataPackage<Map<String, Contact[]>> dataPackage = GSONUtils.fromJson(data, token);
				// On State 1 the grouped map replaces the adapter's contents and is also passed to
				// SQLiteDataController.insertContact; otherwise the server's message is shown and
				// nothing changes.
				if (dataPackage.State == 1) {
					adapter.setContacts(dataPackage.Body);
					SQLiteDataController.insertContact(dataPackage.Body, mContext);
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.CustomMessage);
				}
			}
		});
	}
}
