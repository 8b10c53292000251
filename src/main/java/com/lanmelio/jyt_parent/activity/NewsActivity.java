/*
 * Builds the message list: two fixed notice rows, platform then school, followed by stored
 * conversation rows. Each resume first redraws from the local database, then asks the server for
 * the newest notice of each type. Every successful answer is saved and triggers another redraw.
 * Tapping a notice row opens the notice list for its type, while a conversation row opens chat
 * with its contact.
 */
package com.lanmelio.jyt_parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.adapter.HistoryAdapter;
import com.lanmelio.jyt_parent.bean.DataPackage;
import com.lanmelio.jyt_parent.bean.History;
import com.lanmelio.jyt_parent.bean.NoticeBean;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.constant.NetRequestConstant;
import com.lanmelio.jyt_parent.db.SQLiteDataController;
import com.lanmelio.jyt_parent.imhx.activity.ChatActivity;
import com.lanmelio.jyt_parent.utils.AppToast;
import com.lanmelio.jyt_parent.utils.CollectionUtils;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

//消息：平台公告、学校公告和会话
public class NewsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private static final String TAG = NewsActivity.class.getSimpleName();
	private HistoryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		ListView listView = (ListView) findViewById(R.id.listView1);
		adapter = new HistoryAdapter(this, new ArrayList<History>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Drawing before the requests return keeps cached content visible, and the two requests
		// run independently, so they may finish in either order.
		setData();
		loadNotice(Constant.NOTICE_FLAT);
		loadNotice(Constant.NOTICE_SCHOOL);
	}

	private void loadNotice(final int type) {
		final String url = NetRequestConstant.GetNoticeList + "?Type=" + type + "&" + "SchoolID="
				+ getCurrentUser().Students[0].SchoolID + "&" + "Start=0&Count=1";
		HttpUtil.get(url, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				LogUtil.e(TAG, url, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<DataPackage<List<NoticeBean>>> token = new TypeToken<DataPackage<List<NoticeBean>>>() {
				};
				DataPackage<List<NoticeBean>> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.State == 1) {
					if (CollectionUtils.isNotEmpty(dataPackage.Body)) {
						NoticeBean notice = dataPackage.Body.get(0);
						// The type is stamped on the notice before saving so that noticeHistory
						// can later match it to the right row.
						notice.type = type;
						SQLiteDataController.inserOrUpdateNoticeKeepCount(mContext, notice);
						setData();
					}
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.CustomMessage);
				}
			}
		});
	}

	/** 两条公告在前（按类型），会话在后 */
	private void setData() {
		List<NoticeBean> notices = SQLiteDataController.queryAllNotice(this);
		List<History> list = new ArrayList<History>();
		list.add(noticeHistory(Constant.NOTICE_FLAT, R.string.platformnotice, notices));
		list.add(noticeHistory(Constant.NOTICE_SCHOOL, R.string.schoolnotice, notices));
		list.addAll(SQLiteDataController.queryAllHistoryData(this));
		adapter.setList(list);
	}

	/** 公告条目的 ID 是公告类型，Contact 为空 */
	private History noticeHistory(int type, int title, List<NoticeBean> notices) {
		History history = new History();
		// The row id holds the notice type, which onItemClick passes on as the "id" extra.
		history.ID = (long) type;
		history.Title = getString(title);
		history.Content = "暂无公告";
		history.Date = new Date();
		// Every stored notice is checked, and if several match the type and the parent's phone
		// number, the last one in the query's order wins; with no match the row keeps the
		// placeholder text and the current time.
		for (NoticeBean notice : notices) {
			// queryAllNotice 不分用户，只取当前家长的
			if (notice.type == type && getCurrentUser().Tel.equals(notice.UserName)) {
				history.Content = notice.Title;
				history.Date = notice.Date;
				history.Count = notice.count;
			}
		}
		return history;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		History history = adapter.getItem(position);
		Intent intent;
		// Rows built by noticeHistory leave Contact null; rows from the history table that carry a
		// contact open chat with its IM id.
		if (history.Contact == null) {
			intent = new Intent(this, NoticeActivity.class);
			intent.putExtra("id", history.ID.intValue());
		} else {
			intent = new Intent(this, ChatActivity.class);
			intent.putExtra("userId", history.Contact.IMID);
		}
		startActivity(intent);
	}
}
