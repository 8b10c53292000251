/*
 * Runs a one-to-one text chat with the IM id passed as the "userId" extra. onCreate loads the
 * contact and the chat history stored for that id. The send button hands a text message to the IM
 * SDK. Only the SDK's success callback writes the message into the chat history and the
 * conversation list and then reloads the list from the database. A failed send shows a toast,
 * stores nothing and keeps the typed text.
 */
package com.lanmelio.jyt_parent.imhx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lanmelio.jyt.imhx.bean.User;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.activity.BaseActivity;
import com.lanmelio.jyt_parent.adapter.ChatAdapter;
import com.lanmelio.jyt_parent.bean.History;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.db.SQLiteDataController;
import com.lanmelio.jyt_parent.imhx.db.UserDao;
import com.lanmelio.jyt_parent.utils.AppToast;
import com.lanmelio.jyt_parent.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//单聊
public class ChatActivity extends BaseActivity {
	/**
	 * SimpleDateFormat is not thread-safe; here it is used only from saveMessage, which always
	 * runs through runOnUiThread.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private String userId;
	private User contact;
	private ChatAdapter adapter;
	private EditText message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		userId = getIntent().getStringExtra("userId");
		// getUser never returns null: with no stored contact the name falls back to the IM id, so
		// the title then shows the raw id.
		contact = new UserDao(this).getUser(userId);
		((TextView) findViewById(R.id.title)).setText(contact.Name);
		initTitle();
		message = (EditText) findViewById(R.id.message);
		addOnClickListener(R.id.send);
		// The list starts from what the database holds for this peer; sent messages reach it only
		// through the re-query in saveMessage.
		adapter = new ChatAdapter(this, SQLiteDataController.queryObjectChatHistoryData(this, userId));
		((ListView) findViewById(R.id.listView1)).setAdapter(adapter);
		SQLiteDataController.initHistoryCount(this, getCurrentUser().IMID, userId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			final String content = message.getText().toString();
			// Blank or whitespace-only input returns before anything is sent, so no toast appears
			// either.
			if (StringUtils.isEmptyAll(content)) {
				return;
			}
			EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
			msg.addBody(new TextMessageBody(content));
			// The receiver is the same userId that the stored history is keyed by.
			msg.setReceipt(userId);
			// Both callbacks post their work with runOnUiThread, so views, the database writes and
			// sdf are touched only on the UI thread.
			EMChatManager.getInstance().sendMessage(msg, new EMCallBack() {

				@Override
				public void onSuccess() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Saving only on success means a failed send leaves the database and
							// the list unchanged and the text still in the box.
							saveMessage(content);
						}
					});
				}

				@Override
				public void onError(int code, String error) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AppToast.toastShortMessage(mContext, "发送失败");
						}
					});
				}

				@Override
				public void onProgress(int progress, String status) {

				}
			});
			break;

		default:
			break;
		}
	}

	/** 发送成功：存入聊天记录和会话列表，刷新列表并清空输入框 */
	private void saveMessage(String content) {
		// The signed-in account fills the sender side of the stored row (IMID, name, numeric ID,
		// photo, phone), and the contact fills the receiver side.
		com.lanmelio.jyt_parent.bean.User me = getCurrentUser();
		Date now = new Date();
		// STATUS_SEND_SUCCESS is written straight away because this only runs after the SDK
		// reported success; the time string follows sdf's "yyyy-MM-dd HH:mm:ss".
		SQLiteDataController.addChatHistoryData(this, 0, me.IMID, userId, Constant.MMS_TYPE_TEXT,
				Constant.STATUS_SEND_SUCCESS, content, sdf.format(now), null, false, me.Name, me.ID + "", me.Photo,
				contact.Name, contact.IMID, contact.Photo, true, me.Tel);
		// The conversation-list entry takes the contact's name and photo and the same Date used
		// for the stored time, so both records share one timestamp.
		History history = new History();
		history.Contact = contact;
		history.MsgType = 1;
		history.Title = contact.Name;
		history.Content = content;
		history.Photo = contact.Photo;
		history.Date = now;
		SQLiteDataController.inserOrUpdateHistory(this, history);
		// The list is rebuilt from the database, so it shows exactly what was stored.
		adapter.setList(SQLiteDataController.queryObjectChatHistoryData(this, userId));
		// Clearing comes last, so the text stays in the box if an earlier step throws.
		message.setText("");
	}
}
