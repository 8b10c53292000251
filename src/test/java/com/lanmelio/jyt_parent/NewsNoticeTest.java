/*
 * Checks the news tab and the notice screens against the test backend and the app's local
 * database. The news list must show one row for platform notices, one for school notices and one
 * for each chat history, each with its unread badge. Tapping a row opens the chat or the school's
 * notice list and clears the matching unread counts. The detail screen must show a notice's
 * fields, hide the photo where the notice does not allow it, and show an error for an unknown
 * notice.
 */
package com.lanmelio.jyt_parent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelio.jyt_parent.activity.NewsActivity;
import com.lanmelio.jyt_parent.activity.NoticeActivity;
import com.lanmelio.jyt_parent.activity.NoticeDetailActivity;
import com.lanmelio.jyt_parent.adapter.NoticeAdapter;
import com.lanmelio.jyt_parent.bean.Contact;
import com.lanmelio.jyt_parent.bean.History;
import com.lanmelio.jyt_parent.bean.NoticeBean;
import com.lanmelio.jyt_parent.db.SQLiteDataController;
import com.lanmelio.jyt_parent.imhx.activity.ChatActivity;

import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewsNoticeTest extends AppTestBase {

	/**
	 * Builds the row afresh through the adapter, with no recycled view, and returns one child's
	 * text. It returns null when that child is not VISIBLE, so a hidden badge reads as null.
	 */
	private static String text(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		TextView view = row.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	/**
	 * A notice of the given type, dated now. The tests use type 1 for platform notices and type 2
	 * for school notices, the two values the test backend's notice list accepts.
	 */
	private static NoticeBean notice(int type, String title) {
		NoticeBean notice = new NoticeBean();
		notice.type = type;
		notice.Title = title;
		notice.Date = new Date();
		return notice;
	}

	@Test
	public void newsTabShowsNewestNoticesOfThisParentThenConversationWhichOpensTheChat() throws Exception {
		// The notices below are stored while different parents are signed in. The assertions then
		// require the platform row's badge to stay hidden for the first parent.
		signedIn("13800000001");
		SQLiteDataController.inserOrUpdateNoticeKeepCount(context(), notice(1, "旧公告"));
		signedIn("13800000004");
		SQLiteDataController.inserOrUpdateNotice(context(), notice(1, "别的家长的公告"));
		signedIn("13800000001");
		History history = new History();
		history.Contact = new Contact("jyt_t301", "周静", "/Upload/teacher.png");
		history.Title = "周静";
		history.Content = "明天见";
		history.Date = new Date();
		history.IsReceive = true;
		SQLiteDataController.inserOrUpdateHistory(context(), history);

		NewsActivity news = launch(NewsActivity.class);
		ListView list = news.findViewById(R.id.listView1);
		// The rows settle only after background loading, so the test waits until there are three
		// and both notice rows show the expected newest titles.
		idleUntil(() -> list.getCount() == 3 && "寒假安全提示".equals(text(list, 0, R.id.content))
				&& "元旦放假通知".equals(text(list, 1, R.id.content)));
		assertEquals("平台公告", text(list, 0, R.id.title));
		assertEquals(null, text(list, 0, R.id.num));
		assertEquals("学校公告", text(list, 1, R.id.title));
		assertEquals("周静", text(list, 2, R.id.title));
		assertEquals("明天见", text(list, 2, R.id.content));
		// One received history gives the conversation row a badge of 1.
		assertEquals("1", text(list, 2, R.id.num));

		shadowOf(list).performItemClick(2);
		Intent chat = shadowOf(news).peekNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("jyt_t301", chat.getStringExtra("userId"));
		// Opening the chat must reset that conversation's stored unread count to zero.
		follow(news);
		assertEquals(0, SQLiteDataController.queryAllHistoryData(context()).get(0).Count);
	}

	@Test
	public void schoolEntryListsThatSchoolsNoticesAndClearsItsUnreadCount() throws Exception {
		signedIn("13800000001");
		SQLiteDataController.inserOrUpdateNotice(context(), notice(2, "元旦放假通知"));
		// The same notice stored twice counts twice, so the school row's badge must read 2.
		SQLiteDataController.inserOrUpdateNotice(context(), notice(2, "元旦放假通知"));
		NewsActivity news = launch(NewsActivity.class);
		ListView list = news.findViewById(R.id.listView1);
		idleUntil(() -> "寒假安全提示".equals(text(list, 0, R.id.content)));
		assertEquals("2", text(list, 1, R.id.num));

		shadowOf(list).performItemClick(1);
		NoticeActivity notices = follow(news);
		ListView noticeList = notices.findViewById(R.id.notice);
		// The list wraps its adapter to add extra rows, so the notice adapter is unwrapped to
		// count notices only.
		NoticeAdapter adapter = (NoticeAdapter) ((HeaderViewListAdapter) noticeList.getAdapter()).getWrappedAdapter();
		idleUntil(() -> adapter.getCount() > 0);
		assertEquals(2, adapter.getCount());
		assertEquals("元旦放假通知", adapter.getItem(0).Title);
		assertEquals("家长开放日", adapter.getItem(1).Title);
		assertEquals("学校公告", ((TextView) notices.findViewById(R.id.title)).getText().toString());
		// Opening the school list must set the unread count of every stored notice to zero.
		for (NoticeBean stored : SQLiteDataController.queryAllNotice(context())) {
			assertEquals(0, stored.count);
		}
	}

	@Test
	public void noticeDetailShowsItsFieldsAndThePhotoOnlyWhenAllowedOrTheFailure() throws Exception {
		signedIn("13800000001");
		// The id extra of 2 gives the same two school notices that the school entry opened above.
		NoticeActivity notices = launch(NoticeActivity.class, new Intent(context(), NoticeActivity.class).putExtra("id", 2));
		ListView noticeList = notices.findViewById(R.id.notice);
		// The four rows are the two notices plus the rows the wrapper adds, which puts the first
		// notice at position 1 and the second at position 2.
		idleUntil(() -> noticeList.getAdapter().getCount() == 4);

		shadowOf(noticeList).performItemClick(1);
		NoticeDetailActivity detail = follow(notices);
		idleUntil(() -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE);
		assertEquals("元旦放假通知", ((TextView) detail.findViewById(R.id.notice_title)).getText().toString());
		assertEquals("阳光幼儿园", ((TextView) detail.findViewById(R.id.school)).getText().toString());
		// The date must show to the minute, without seconds.
		assertEquals("2016-12-29 15:08", ((TextView) detail.findViewById(R.id.date)).getText().toString());
		assertEquals("1月1日至1月3日放假，1月4日正常入园。", ((TextView) detail.findViewById(R.id.notice_content)).getText().toString());
		// The first notice allows its photo in the detail and the second does not, so the photo
		// view is shown here and hidden below.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.photo).getVisibility());

		shadowOf(noticeList).performItemClick(2);
		NoticeDetailActivity hidden = follow(notices);
		idleUntil(() -> hidden.findViewById(R.id.content).getVisibility() == View.VISIBLE);
		assertEquals("家长开放日", ((TextView) hidden.findViewById(R.id.notice_title)).getText().toString());
		assertEquals(View.GONE, hidden.findViewById(R.id.photo).getVisibility());

		// The test backend answers an unknown notice id with a failure. The screen must show that
		// failure as a toast, show the error view and hide the content.
		NoticeDetailActivity missing = launch(NoticeDetailActivity.class,
				new Intent(context(), NoticeDetailActivity.class).putExtra("noticeid", 99L));
		idleUntil(() -> missing.findViewById(R.id.error).getVisibility() == View.VISIBLE);
		assertEquals("公告不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, missing.findViewById(R.id.content).getVisibility());
	}
}
