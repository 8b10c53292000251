/*
 * Robolectric tests for publishing a growth record from the growth list screen. Each test signs in
 * a parent account, opens the growth list, waits for its three records and follows the add button.
 * It then fills in text, picks a generated picture through the gallery intent, optionally chooses
 * children in a separate list, and publishes. After the add screen finishes with result code 9,
 * that result is handed back to the growth list. The tests then check the newly loaded first
 * record and its row.
 */
package com.lanmelio.jyt_parent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanmelio.jyt_parent.activity.AddGrowingActivity;
import com.lanmelio.jyt_parent.activity.BabyListActivity;
import com.lanmelio.jyt_parent.activity.GrowingActivity;
import com.lanmelio.jyt_parent.adapter.GrowingAdapter;
import com.lanmelio.jyt_parent.bean.GrowAlbum;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AddGrowingTest extends AppTestBase {

	private GrowingActivity growing;
	/**
	 * The intent that opened the add screen; publishAndReload answers against it, so the growth
	 * list gets a reply to its own request.
	 */
	private Intent addIntent;

	/** The stand-in's data with seventeen more children in 小一班, more than its list shows at once. */
	@Override
	protected File dataFile() {
		// Reads the base JSON, appends 17 students with IDs 107 to 123 in class 11, and writes the
		// result to a temporary file that is removed when the JVM exits.
		try {
			JsonObject data = JsonParser.parseString(Files.readString(super.dataFile().toPath())).getAsJsonObject();
			for (int id = 107; id < 124; id++) {
				// The single-quoted JSON parses because JsonParser.parseString reads leniently.
				data.getAsJsonArray("students").add(JsonParser.parseString("{'ID':" + id + ",'Name':'孩子" + id + "','ClzssID':11,'Photo':'/Upload/student1.png'}"));
			}
			File file = File.createTempFile("growing", ".json");
			file.deleteOnExit();
			return Files.writeString(file.toPath(), data.toString()).toFile();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private AddGrowingActivity openAddGrowing() throws Exception {
		signedIn("13800000001");
		growing = launch(GrowingActivity.class);
		// Waiting for three records first means the later count of four shows exactly one new
		// record.
		idleUntil(() -> records().size() == 3);
		growing.findViewById(R.id.action).performClick();
		// Peeking leaves the started intent queued for follow, while a reference is kept in
		// addIntent for the reply.
		addIntent = shadowOf(growing).peekNextStartedActivity();
		return follow(growing);
	}

	private List<GrowAlbum> records() {
		ListView list = growing.findViewById(R.id.listView1);
		// The list wraps its adapter in a HeaderViewListAdapter because it has extra header or
		// footer rows; the GrowingAdapter inside holds the records.
		return ((GrowingAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).list;
	}

	/** Picks a picture from the gallery as the system would answer. */
	private static void choosePhoto(AddGrowingActivity add) throws Exception {
		add.findViewById(R.id.add_photo).performClick();
		// The photo button opens a popup window; its choose entry is the one that starts the
		// gallery pick.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_choose).performClick();
		Intent pick = shadowOf(add).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = File.createTempFile("blocks", ".png");
		// A 40×30 RGB image is written as PNG, so the app has a real file to decode.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		// The result carries the file Uri, the way a gallery answer would.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	/** Publishes, hands the answer back to the growth list as the system would and waits for its reload. */
	private GrowAlbum publishAndReload(AddGrowingActivity add) {
		add.findViewById(R.id.action).performClick();
		// Waits until the add screen has closed itself after publishing.
		idleUntil(add::isFinishing);
		// The add screen must finish with result code 9. The same code is then passed to the
		// growth list with no data, and the wait below expects it to reload.
		assertEquals(9, shadowOf(add).getResultCode());
		shadowOf(growing).receiveResult(addIntent, 9, null);
		idleUntil(() -> records().size() == 4);
		// The newest record is expected at index 0.
		return records().get(0);
	}

	@Test
	public void publishingTextWithPhotoAndTwoChildrenShowsFirstInGrowthList() throws Exception {
		AddGrowingActivity add = openAddGrowing();
		((EditText) add.findViewById(R.id.content)).setText("小明和思思搭积木");

		choosePhoto(add);
		// One chosen picture gives one child view in the photo strip.
		assertEquals(1, ((LinearLayout) add.findViewById(R.id.photos)).getChildCount());

		add.findViewById(R.id.choose_child).performClick();
		Intent choose = shadowOf(add).peekNextStartedActivity();
		BabyListActivity babies = follow(add);
		ListView list = babies.findViewById(R.id.listView1);
		// Twenty rows in the adapter but fewer laid out means row views are reused while
		// scrolling, which the scrolling steps below rely on.
		idleUntil(() -> list.getAdapter().getCount() == 20 && list.getChildCount() > 0);
		assertTrue(list.getChildCount() < 20);
		((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox1)).performClick();
		((CheckBox) list.getChildAt(1).findViewById(R.id.checkBox1)).performClick();
		// Scrolling as a finger does hands the ticked rows on to other children, then back.
		idleUntil(() -> {
			// Scrolls in 100 px steps until row 19, the last one, is visible.
			list.scrollListBy(100);
			return list.getLastVisiblePosition() == 19;
		});
		idleUntil(() -> {
			list.scrollListBy(-100);
			// Scrolls back until the first row is fully shown again at the top.
			return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0;
		});
		babies.findViewById(R.id.action).performClick();
		Intent chosen = shadowOf(babies).getResultIntent();
		// The child list returns code 10. The ids arrive as Long values, and the names as one
		// comma-joined string in list order.
		assertEquals(10, shadowOf(babies).getResultCode());
		assertArrayEquals(new Object[] { 101L, 102L }, (Object[]) chosen.getSerializableExtra("ids"));
		assertEquals("王小明,李思思", chosen.getStringExtra("value"));
		// The reply goes against the intent that opened the child list, and the add screen then
		// shows the names it received.
		shadowOf(add).receiveResult(choose, 10, chosen);
		assertEquals("王小明,李思思", ((TextView) add.findViewById(R.id.children)).getText().toString());

		GrowAlbum record = publishAndReload(add);
		// The published record reads back with ID "6", a visibility range of 2 when specific
		// children were chosen, and the chosen IDs as strings.
		assertEquals("6", record.ID);
		assertEquals(2, record.VisibleRange);
		assertArrayEquals(new String[] { "101", "102" }, record.Students);
		ListView rows = growing.findViewById(R.id.listView1);
		// Position 1 holds the new record because the list's extra header row takes position 0.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("小明和思思搭积木", ((TextView) row.findViewById(R.id.content)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.num)).getText().toString());
		ImageView photo = row.findViewById(R.id.photo);
		// The photo loads asynchronously, so the test waits until a bitmap drawable is set.
		idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void emptyTextOrNoPhotoSendsNothingAndWithoutChosenChildrenTheRecordIsForAll() throws Exception {
		AddGrowingActivity add = openAddGrowing();
		// Publishing with nothing entered only shows the missing-content toast.
		add.findViewById(R.id.action).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.content)).setText("第一次自己穿鞋");
		add.findViewById(R.id.action).performClick();
		assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
		// The screen stays open after the missing-photo toast, so nothing was published.
		assertFalse(add.isFinishing());

		choosePhoto(add);
		GrowAlbum record = publishAndReload(add);
		// With no child chosen, the range is 1 and the record still lists student 101. The row
		// text also gains the "@全部" prefix.
		assertEquals(1, record.VisibleRange);
		assertArrayEquals(new String[] { "101" }, record.Students);
		ListView rows = growing.findViewById(R.id.listView1);
		assertEquals("@全部第一次自己穿鞋",
				((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.content)).getText().toString());
	}
}
