/*
 * Robolectric tests for the address book, contact search and one-to-one chat. The address-book tab
 * is reached through the main tab host and waited on until its three groups have loaded. Search
 * results, user details and the chat screen are then followed from one activity to the next. The
 * chat tests send through ChatActivity and check what reaches its list, the stored chat history
 * and the news tab. They run both with an IM login and without one, where sending fails.
 */
package com.lanmelio.jyt_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.lanmelio.jyt_parent.activity.AddressbookActivity;
import com.lanmelio.jyt_parent.activity.NewsActivity;
import com.lanmelio.jyt_parent.activity.SearchActivity;
import com.lanmelio.jyt_parent.adapter.AddressbookAdapter;
import com.lanmelio.jyt_parent.bean.ChatMsgBean;
import com.lanmelio.jyt_parent.bean.Contact;
import com.lanmelio.jyt_parent.bean.ContactFriendBean;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.db.SQLiteDataController;
import com.lanmelio.jyt_parent.imhx.activity.ChatActivity;
import com.lanmelio.jyt_parent.imhx.activity.UserDetailsActivity;
import com.lanmelio.jyt_parent.tabhost.MainTabHostActivity;
import com.lanmelio.jyt_parent.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddressbookChatTest extends AppTestBase {

	/**
	 * Returns the text of the TextView with the given id under the given view.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Builds each row fresh, with no view to reuse, so every adapter entry is read, including rows
	 * off screen.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(text(list.getAdapter().getView(i, null, list), R.id.name));
		}
		return names;
	}

	/** The address-book tab of the main screen once its contacts arrived. */
	private static AddressbookActivity addressbookTab(MainTabHostActivity main) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		AddressbookActivity addressbook = (AddressbookActivity) main.getLocalActivityManager().getCurrentActivity();
		ExpandableListView exList = addressbook.findViewById(R.id.expandableListView1);
		// Three groups means the contact data has arrived.
		idleUntil(() -> exList.getExpandableListAdapter().getGroupCount() == 3);
		return addressbook;
	}

	@Test
	public void addressBookShowsTheThreeGroupsWithTheServersPeople() throws Exception {
		signedIn("13800000001");
		ExpandableListView exList = addressbookTab(launch(MainTabHostActivity.class)).findViewById(R.id.expandableListView1);
		ExpandableListAdapter adapter = exList.getExpandableListAdapter();
		// Each inner array starts with the group header, followed by the expected names in display
		// order.
		String[][] expected = { { "校长", "孙红" }, { "老师", "周静", "吴霞" }, { "宝宝家长", "李强", "张芳" } };
		for (int group = 0; group < 3; group++) {
			assertEquals(expected[group][0], text(adapter.getGroupView(group, true, null, exList), R.id.group));
			assertEquals(expected[group].length - 1, adapter.getChildrenCount(group));
			for (int child = 1; child < expected[group].length; child++) {
				assertEquals(expected[group][child], text(adapter.getChildView(group, child - 1, false, null, exList), R.id.name));
			}
			// Every group is expanded without any tap.
			assertTrue(exList.isGroupExpanded(group));
		}
		// the rows just shown were saved again by IMID: still one stored contact each, phone kept
		assertEquals(1, SQLiteDataController.listContact(context(), "13800000003").size());
		assertEquals(1, SQLiteDataController.listContact(context(), "张").size());

		// a school without principals: teachers and parents stay in their groups
		Map<String, Contact[]> noPrincipals = new HashMap<>();
		// The teacher and parent arrays are reused from the current adapter, under the keys
		// setContacts reads.
		noPrincipals.put("Teachers", (Contact[]) adapter.getGroup(1));
		noPrincipals.put("Parents", (Contact[]) adapter.getGroup(2));
		((AddressbookAdapter) adapter).setContacts(noPrincipals);
		// Group 0 stays in place but empty, so the other groups keep their positions, and group 2
		// still shows its two entries expanded.
		assertEquals(0, adapter.getChildrenCount(0));
		assertEquals(2, adapter.getChildrenCount(2));
		assertTrue(exList.isGroupExpanded(2));
	}

	@Test
	public void contactsUnderTheSameSignKeepTheirOrder() {
		List<ContactFriendBean> contacts = new ArrayList<>();
		// Two sign groups interleaved: "#" at indexes 0 and 2, "@" at 1 and 3.
		for (String alpha : new String[] { "#", "@", "#", "@" }) {
			ContactFriendBean contact = new ContactFriendBean();
			contact.setAlpha(alpha);
			contacts.add(contact);
		}
		List<ContactFriendBean> sorted = new ArrayList<>(contacts);
		sorted.sort(new PinyinComparator());
		// The comparator puts "@" ahead of "#". Because List.sort is stable, the two contacts
		// under each sign keep their original order.
		assertEquals(List.of(contacts.get(1), contacts.get(3), contacts.get(0), contacts.get(2)), sorted);
	}

	@Test
	public void searchFindsByNameOrPhonePrefixAndItsDetailsOpenTheChat() throws Exception {
		signedIn("13800000001");
		MainTabHostActivity main = launch(MainTabHostActivity.class);
		addressbookTab(main);
		main.findViewById(R.id.search).performClick();
		SearchActivity search = follow(main);
		EditText box = search.findViewById(R.id.search_text);
		ListView results = search.findViewById(R.id.listView1);

		// Queries cover a name character, a ten-digit phone prefix matching one contact, then one
		// matching two.
		box.setText("张");
		assertEquals(List.of("张芳"), names(results));
		box.setText("1390000040");
		assertEquals(List.of("孙红"), names(results));
		box.setText("1390000030");
		assertEquals(List.of("周静", "吴霞"), names(results));
		// An empty query lists nobody rather than everyone.
		box.setText("");
		assertEquals(0, results.getAdapter().getCount());

		box.setText("张");
		// The first result for the name opens its details, and the send button there opens the
		// chat addressed to that contact's IM id.
		shadowOf(results).performItemClick(0);
		UserDetailsActivity details = follow(search);
		assertEquals("张芳", text(details.getWindow().getDecorView(), R.id.name));
		details.findViewById(R.id.send_msg).performClick();
		ChatActivity chat = follow(details);
		assertEquals("jyt_p203", chat.getIntent().getStringExtra("userId"));
		// The chat title comes from the stored contact, not the raw id.
		assertEquals("张芳", text(chat.getWindow().getDecorView(), R.id.title));
	}

	@Test
	public void sentMessageIsStoredAndShownInTheChatAndOnTheNewsTab() throws Exception {
		// signedIn returns the account JSON; its IMID and IMPW log the IM SDK in, which lets the
		// send succeed.
		JsonObject me = signedIn("13800000001");
		EMChatManager.getInstance().login(me.get("IMID").getAsString(), me.get("IMPW").getAsString(), new EMCallBack() {
			public void onSuccess() {}
			public void onError(int code, String message) {}
			public void onProgress(int progress, String status) {}
		});
		AddressbookActivity addressbook = addressbookTab(launch(MainTabHostActivity.class));
		ExpandableListView exList = addressbook.findViewById(R.id.expandableListView1);
		// Group 1, child 0 is the first teacher; tapping that row opens the chat with them.
		exList.getExpandableListAdapter().getChildView(1, 0, false, null, exList).performClick();
		ChatActivity chat = follow(addressbook);
		assertEquals("周静", text(chat.getWindow().getDecorView(), R.id.title));
		EditText box = chat.findViewById(R.id.message);
		box.setText("周老师好");
		// The checks come right after the click, so they expect the send callback and saveMessage
		// to have run already.
		chat.findViewById(R.id.send).performClick();

		ListView messages = chat.findViewById(R.id.listView1);
		assertEquals(1, messages.getAdapter().getCount());
		View row = messages.getAdapter().getView(0, null, messages);
		// The row shows the sender name of the signed-in account, the text, and the same time
		// string that was stored.
		assertEquals("王丽", text(row, R.id.name));
		assertEquals("周老师好", text(row, R.id.content));
		assertEquals("", box.getText().toString());
		// The history is stored under the receiver's IM id: one row, marked as sent, with status
		// 1.
		List<ChatMsgBean> stored = SQLiteDataController.queryObjectChatHistoryData(context(), "jyt_t301");
		assertEquals(1, stored.size());
		assertTrue(stored.get(0).getSend());
		assertEquals(1, stored.get(0).getStatus());
		assertEquals(stored.get(0).getMsgTime(), text(row, R.id.time));

		NewsActivity news = launch(NewsActivity.class);
		ListView list = news.findViewById(R.id.listView1);
		// The news tab lists three entries. The new conversation is the third, titled with the
		// contact and showing the last text. Its count view is hidden.
		assertEquals(3, list.getAdapter().getCount());
		View conversation = list.getAdapter().getView(2, null, list);
		assertEquals("周静", text(conversation, R.id.title));
		assertEquals("周老师好", text(conversation, R.id.content));
		assertEquals(View.GONE, conversation.findViewById(R.id.num).getVisibility());

		// a later send state for the first message (row 1) leaves the second one alone
		box.setText("明天见");
		chat.findViewById(R.id.send).performClick();
		SQLiteDataController.updateChatHistorySendStateData(context(), 1, Constant.STATUS_SEND_FAIL);
		// Both messages read back in sending order, so index 0 is the first message.
		stored = SQLiteDataController.queryObjectChatHistoryData(context(), "jyt_t301");
		assertEquals(Constant.STATUS_SEND_FAIL, stored.get(0).getStatus());
		assertEquals(Constant.STATUS_SEND_SUCCESS, stored.get(1).getStatus());
	}

	@Test
	public void blankBoxSendsNothingAndSendingWithoutImSignInFailsAndStoresNothing() throws Exception {
		signedIn("13800000001");
		// No address book is loaded here, so no contact is stored and the title falls back to the
		// raw IM id.
		ChatActivity chat = launch(ChatActivity.class, new Intent(context(), ChatActivity.class).putExtra("userId", "jyt_t301"));
		assertEquals("jyt_t301", text(chat.getWindow().getDecorView(), R.id.title));
		EditText box = chat.findViewById(R.id.message);
		// Whitespace only counts as empty: nothing is sent, so no toast appears.
		box.setText("  ");
		chat.findViewById(R.id.send).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());

		box.setText("周老师好");
		// Without an IM login the SDK reports an error. The checks below expect a failure toast,
		// the text still in the box, and nothing in the list, the chat history or the conversation
		// list.
		chat.findViewById(R.id.send).performClick();
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
		assertEquals("周老师好", box.getText().toString());
		assertEquals(0, ((ListView) chat.findViewById(R.id.listView1)).getAdapter().getCount());
		assertEquals(0, SQLiteDataController.queryObjectChatHistoryData(context(), "jyt_t301").size());
		assertEquals(0, SQLiteDataController.queryAllHistoryData(context()).size());
	}
}
