/*
 * Shows the growth-album list for the first student of the signed-in parent and loads pages on
 * demand. Each page request sends the parent, student and class IDs plus the adapter's current
 * item count as Start, so the list grows by appending. The loadfinish flag keeps one request in
 * flight at a time. The title action opens AddGrowingActivity, and a result code of 9 clears the
 * list and starts loading again.
 */
package com.lanmelio.jyt_parent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.adapter.GrowingAdapter;
import com.lanmelio.jyt_parent.bean.DataPackage;
import com.lanmelio.jyt_parent.bean.GrowAlbum;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.constant.NetRequestConstant;
import com.lanmelio.jyt_parent.utils.AppToast;
import com.lanmelio.jyt_parent.utils.CollectionUtils;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.LogUtil;
import com.lanmelio.jyt_parent.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 *@Description: 成长记录列表
 */
public class GrowingActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener{
	
	private static final String TAG = "ServiceApplyActivity";

	private TextView title, nextaction;
	private Activity mContext = this;
	
	private XListView listView;
	private List<GrowAlbum> mList;
	private GrowingAdapter adapter;
	
	private Long STUDENTID, PARENTID;
	private boolean loadfinish = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.growing);
		Title();
		
		// Both IDs are fixed at creation from the current user. The class ID is read again from
		// Students[0] on every request.
		STUDENTID = getCurrentUser().Students[0].ID;
		PARENTID = getCurrentUser().ID;
		initListView();
	}
	
	public void Title() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.growing));
		
		nextaction = (TextView) findViewById(R.id.action);
		nextaction.setText(getResources().getString(R.string.appear));
		nextaction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(GrowingActivity.this, AddGrowingActivity.class);
				startActivityForResult(intent, 9);
			}
		});
		
		initTitle();
	}
	
	private void initListView(){
		listView = (XListView) findViewById(R.id.listView1);

		mList = new ArrayList<GrowAlbum>();
		adapter = new GrowingAdapter(this, mList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(true);// 可上拉加载
		listView.setPullRefreshEnable(false);// 不可刷新
		listView.setXListViewListener(this);
		// Called after the adapter and listener are set, so the list's first load finds them in
		// place.
		listView.startLoadMore();
		registerForContextMenu(listView);
	}

	private void loadData() {
		// Start is the number of items already shown. With one full page loaded, Start equals
		// Constant.PAGE_SIZE and the next page follows it.
		String url = NetRequestConstant.GetGrowAlbumParentList + "?ParentID=" + PARENTID + "&StudentID=" + STUDENTID 
				+ "&ClzssID=" + getCurrentUser().Students[0].ClzssID + "&Start=" + adapter.getCount() + "&Count=" + Constant.PAGE_SIZE;
		HttpUtil.get(url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String responce) {
				TypeToken<DataPackage<List<GrowAlbum>>> token = new TypeToken<DataPackage<List<GrowAlbum>>>() {
				};
				DataPackage<List<GrowAlbum>> dp = GSONUtils.fromJson(responce,
						token);
				if (dp.State == 1) {
					// An empty page adds nothing, so Start stays the same on the next pull.
					if (CollectionUtils.isNotEmpty(dp.Body)) {
						adapter.addAll(dp.Body);
					}
				} else {
					AppToast.toastShortMessage(mContext, dp.CustomMessage);
				}
			}

			@Override
			public void onStart() {
				loadfinish = false;
			}

			// Runs after both success and failure, so the load-more footer is stopped and
			// loadfinish is reset either way.
			@Override
			public void onFinish() {
				listView.stopLoadMore();
				loadfinish = true;
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				LogUtil.e(TAG, url, arg3);
			}
		});
	}

	/**
	 * Left empty because pull-to-refresh is disabled in initListView.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Ignores pulls while a request is running, so two requests can't use the same Start and
		// append the same page twice.
		if(loadfinish){
			loadData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	@Override
	public void onClick(View view) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code, not the request code 9 passed above, so the add screen must
		// return 9 for the list to reload.
		switch (resultCode) {
		case 9:
			// Clears the adapter's list before reloading, so the new pages are not appended after
			// the old entries.
			adapter.list.clear();
			listView.startLoadMore();
			break;
		default:
			break;
		}
	}
}
