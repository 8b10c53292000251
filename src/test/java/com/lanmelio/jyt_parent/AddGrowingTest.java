package com.lanmelio.jyt_parent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.lanmelio.jyt_parent.activity.AddGrowingActivity;
import com.lanmelio.jyt_parent.activity.BabyListActivity;
import com.lanmelio.jyt_parent.activity.GrowingActivity;
import com.lanmelio.jyt_parent.adapter.GrowingAdapter;
import com.lanmelio.jyt_parent.bean.GrowAlbum;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AddGrowingTest extends AppTestBase {

	private GrowingActivity growing;
	private Intent addIntent;

	private AddGrowingActivity openAddGrowing() throws Exception {
		signedIn("13800000001");
		growing = launch(GrowingActivity.class);
		idleUntil(() -> records().size() == 3);
		growing.findViewById(R.id.action).performClick();
		addIntent = shadowOf(growing).peekNextStartedActivity();
		return follow(growing);
	}

	private List<GrowAlbum> records() {
		ListView list = growing.findViewById(R.id.listView1);
		return ((GrowingAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).list;
	}

	/** Publishes, hands the answer back to the growth list as the system would and waits for its reload. */
	private GrowAlbum publishAndReload(AddGrowingActivity add) {
		add.findViewById(R.id.action).performClick();
		idleUntil(add::isFinishing);
		assertEquals(9, shadowOf(add).getResultCode());
		shadowOf(growing).receiveResult(addIntent, 9, null);
		idleUntil(() -> records().size() == 4);
		return records().get(0);
	}

	@Test
	public void publishingTextWithPhotoAndTwoChildrenShowsFirstInGrowthList() throws Exception {
		AddGrowingActivity add = openAddGrowing();
		((EditText) add.findViewById(R.id.content)).setText("小明和思思搭积木");

		add.findViewById(R.id.add_photo).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_choose).performClick();
		Intent pick = shadowOf(add).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = File.createTempFile("blocks", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals(1, ((LinearLayout) add.findViewById(R.id.photos)).getChildCount());

		add.findViewById(R.id.choose_child).performClick();
		Intent choose = shadowOf(add).peekNextStartedActivity();
		BabyListActivity babies = follow(add);
		ListView list = babies.findViewById(R.id.listView1);
		idleUntil(() -> list.getAdapter().getCount() == 3);
		((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox1)).performClick();
		((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.checkBox1)).performClick();
		babies.findViewById(R.id.action).performClick();
		Intent chosen = shadowOf(babies).getResultIntent();
		assertEquals(10, shadowOf(babies).getResultCode());
		assertArrayEquals(new Object[] { 101L, 102L }, (Object[]) chosen.getSerializableExtra("ids"));
		assertEquals("王小明,李思思", chosen.getStringExtra("value"));
		shadowOf(add).receiveResult(choose, 10, chosen);
		assertEquals("王小明,李思思", ((TextView) add.findViewById(R.id.children)).getText().toString());

		GrowAlbum record = publishAndReload(add);
		assertEquals("6", record.ID);
		assertEquals(2, record.VisibleRange);
		assertArrayEquals(new String[] { "101", "102" }, record.Students);
		ListView rows = growing.findViewById(R.id.listView1);
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("小明和思思搭积木", ((TextView) row.findViewById(R.id.content)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.num)).getText().toString());
		ImageView photo = row.findViewById(R.id.photo);
		idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void emptyTextSendsNothingAndWithoutChosenChildrenTheRecordIsForAll() throws Exception {
		AddGrowingActivity add = openAddGrowing();
		add.findViewById(R.id.action).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		((EditText) add.findViewById(R.id.content)).setText("第一次自己穿鞋");
		GrowAlbum record = publishAndReload(add);
		assertEquals(1, record.VisibleRange);
		assertArrayEquals(new String[] { "101" }, record.Students);
		ListView rows = growing.findViewById(R.id.listView1);
		assertEquals("@全部第一次自己穿鞋",
				((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.content)).getText().toString());
	}
}
