/*
 * Exercises each tile of the kindergarten tab for parent 201 against an extended copy of the
 * server data. The tiles covered are in/out records, timetable, menu, albums, growth records,
 * experts, preschool books and monitoring, followed by class choice and double-back exit. Helpers
 * open screens from the activity that started them, can pin "today" before onCreate, and read list
 * rows through the adapter wrapped by the list. Loads run in the background, so each check waits
 * with idleUntil on a visible result before asserting.
 */
package com.lanmelio.jyt_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanmelio.jyt_parent.activity.AlbumActivity;
import com.lanmelio.jyt_parent.activity.AlbumDetailActivity;
import com.lanmelio.jyt_parent.activity.BaseActivity;
import com.lanmelio.jyt_parent.activity.BabyBookDetailActivity;
import com.lanmelio.jyt_parent.activity.ClzssSelectActivity;
import com.lanmelio.jyt_parent.activity.CourseActivity;
import com.lanmelio.jyt_parent.activity.CropDetailActivity;
import com.lanmelio.jyt_parent.activity.FoodActivity;
import com.lanmelio.jyt_parent.activity.KindergartenActivity;
import com.lanmelio.jyt_parent.gallery.PhotoActivity;
import com.lanmelio.jyt_parent.view.xlist.XListView;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class KindergartenTest extends AppTestBase {
	/**
	 * The toast a parent sees when long-pressing a growth record they did not create.
	 */
	private static final String NO_PERMISSION = "对不起，您没有权限删除该成长点滴！";

	/** The stand-in's data plus seven older in/out days of 王小明 (a second page) and an older record of parent 202 shared with him. */
	@Override
	protected File dataFile() {
		try {
			// The base data is copied into a temp file instead of being edited in place, so other
			// test classes keep seeing the original data.
			JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(super.dataFile().toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
			// Days 13 to 19 give seven extra records, enough to push student 101's in/out list
			// past one page of ten.
			for (int day = 13; day < 20; day++) {
				data.getAsJsonArray("attendance").add(JsonParser.parseString(
						"{'StudentID':101,'Date':'2016/12/" + day + "','InTime':'08:00','OutTime':'17:00'}"));
			}
			// Record 6 is created by parent 202 with type 2 and lists students 101 and 102, so
			// parent 201 sees it but cannot delete it.
			data.getAsJsonArray("growAlbums").add(JsonParser.parseString("{'ID':6,'ClzssID':11,'Name':'一起搭积木','CreatePersonID':202,"
					+ "'CreatePersonType':2,'VisibleRange':2,'Students':[101,102],'Date':'2016-12-19T10:00:00','Photos':[{'Path':'/Upload/photo1.png','SmallPath':'/Upload/thumb1.png'}]}"));
			File file = File.createTempFile("kindergarten", ".json");
			file.deleteOnExit();
			// The file lives only for this run through deleteOnExit.
			Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
			return file;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Signs in parent 201 (child 王小明, 小一班) and opens the kindergarten tab. */
	KindergartenActivity kindergarten() throws Exception {
		// Phone 13800000001 is parent 201, whose child is 王小明 of 小一班, so every tile shows that
		// child's data.
		signedIn("13800000001");
		return launch(KindergartenActivity.class);
	}

	/** Clicks a kindergarten tile and opens the screen it starts. */
	<T extends Activity> T tile(int id) throws Exception {
		KindergartenActivity k = kindergarten();
		k.findViewById(id).performClick();
		return follow(k);
	}

	/** Opens the screen {@code from} started with its "today" (curDate, and FoodActivity's curWeek) set to 2017-01-{day}. */
	static <T extends Activity> T openOn(Activity from, Class<T> cls, int day) throws Exception {
		// The started class is asserted first, so a wrong tile fails here instead of as a cast
		// error later.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// The activity is built but not yet created, so curDate can be overwritten before onCreate
		// reads it.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		GregorianCalendar today = new GregorianCalendar(2017, 0, day);
		set(controller.get(), "curDate", today);
		// FoodActivity also keeps a weekday number: GregorianCalendar counts Sunday as 1, so
		// 2017-01-02, a Monday, gives curWeek 2.
		if (cls == FoodActivity.class) {
			set(controller.get(), "curWeek", today.get(GregorianCalendar.DAY_OF_WEEK));
		}
		// setup runs only after the fields are set, since onCreate starts loading for the day they
		// hold.
		return controller.setup().get();
	}

	static void set(Object target, String name, Object value) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static BaseAdapter adapterOf(ListView list) {
		// The list wraps its real adapter in a HeaderViewListAdapter because of its header and
		// footer, so rows are read from the wrapped adapter to skip those.
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static String footerText(ListView list) {
		ListAdapter rows = list.getAdapter();
		// The footer is the last row of the outer adapter, and its first child holds the load-more
		// text.
		return ((TextView) ((ViewGroup) rows.getView(rows.getCount() - 1, null, list)).getChildAt(0)).getText().toString();
	}

	static int imageOf(View row, int id) {
		// The shadow reports which drawable resource the image was inflated from, so row icons can
		// be compared by resource id.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Clicks "确定" in the SelectDialog shown last. */
	static void confirmSelectDialog() {
		((LinearLayout) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.parent)).getChildAt(0).performClick();
	}

	@Test
	public void inOutRecordsTenAtATimeNewestFirstWithEmptyMarkerAndPhoto() throws Exception {
		Activity inOut = tile(R.id.imageView1);
		XListView list = inOut.findViewById(R.id.listView1);
		BaseAdapter adapter = adapterOf(list);
		// 10 rows together with the footer reading "查看更多" mean the first page of ten has finished
		// loading and more remain.
		idleUntil(() -> adapter.getCount() == 10 && footerText(list).equals("查看更多")); // the load has finished
		assertEquals("2016/12/15", text(adapter.getView(9, null, list), R.id.date));
		// A second page adds the two oldest records, 12 in total, ending at 2016/12/13.
		list.startLoadMore();
		idleUntil(() -> adapter.getCount() == 12);
		assertEquals("2016/12/13", text(adapter.getView(11, null, list), R.id.date));
		View newest = adapter.getView(0, null, list);
		assertEquals("2016/12/30", text(newest, R.id.date));
		assertEquals("08:01\t\t入园", text(newest, R.id.in));
		// Row icons alternate, with rows 0 and 2 using pic_color1 and row 1 using pic_color2.
		assertEquals(R.drawable.pic_color1, imageOf(newest, R.id.image1));
		// The newest day has no leaving photo, so its out image is hidden.
		assertEquals(View.INVISIBLE, newest.findViewById(R.id.outImage).getVisibility());
		View left = adapter.getView(1, null, list);
		assertEquals("17:30\t\t离园", text(left, R.id.out));
		assertEquals(R.drawable.pic_color2, imageOf(left, R.id.image1));
		assertEquals(R.drawable.pic_color1, imageOf(adapter.getView(2, null, list), R.id.image1));

		// Tapping the leaving photo opens the viewer on a single picture, shown as "1/1".
		left.findViewById(R.id.outImage).performClick();
		PhotoActivity photo = follow(inOut);
		assertEquals("1/1", text(photo, R.id.count));
	}

	@Test
	public void timetableSplitsMorningAndAfternoonAndShowsHolidays() throws Exception {
		KindergartenActivity k = kindergarten();
		k.findViewById(R.id.imageView2).performClick();
		// Day 2 pins today to Monday 2017-01-02, which has both morning and afternoon lessons.
		CourseActivity course = openOn(k, CourseActivity.class, 2);
		idleUntil(() -> text(course, R.id.week).equals("星期一"));
		assertEquals("2017-01-02", text(course, R.id.date));
		assertEquals("08:30", text(course, R.id.time1));
		assertEquals("语言", text(course, R.id.course11));
		assertEquals("14:00", text(course, R.id.time2));
		assertEquals("美术", text(course, R.id.course22));

		course.findViewById(R.id.next).performClick();
		idleUntil(() -> text(course, R.id.week).equals("星期二"));
		assertEquals("数学", text(course, R.id.course11));

		course.findViewById(R.id.pre).performClick();
		idleUntil(() -> text(course, R.id.week).equals("星期一"));
		// Two steps back from Tuesday reach Sunday 2017-01-01, which has no timetable, so the
		// lesson block hides and the holiday notice shows.
		course.findViewById(R.id.pre).performClick();
		idleUntil(() -> text(course, R.id.week).equals("星期日"));
		assertEquals("2017-01-01", text(course, R.id.date));
		assertEquals(View.GONE, course.findViewById(R.id.ll).getVisibility());
		assertEquals("放假无课程安排或课程安排尚未上传！", text(course, R.id.notice));
	}

	@Test
	public void menuOpensOnTodayAndSaysWhenNoneIsUploaded() throws Exception {
		KindergartenActivity k = kindergarten();
		k.findViewById(R.id.imageView3).performClick();
		FoodActivity food = openOn(k, FoodActivity.class, 2);
		idleUntil(() -> text(food, R.id.week).equals("星期一"));
		// Today's date is labelled "今天" instead of a date.
		assertEquals("今天", text(food, R.id.date));
		assertEquals("小米粥\n包子", text(food, R.id.food1));
		assertEquals("苹果\n饼干", text(food, R.id.food4));

		food.findViewById(R.id.imageView2).performClick();
		idleUntil(() -> text(food, R.id.week).equals("星期二"));
		assertEquals("本周", text(food, R.id.date));
		assertEquals("牛奶\n面包", text(food, R.id.food1));

		food.findViewById(R.id.imageView2).performClick();
		idleUntil(() -> text(food, R.id.week).equals("星期三"));
		// No menu is uploaded for Wednesday, so the food block is hidden and the notice is shown.
		assertEquals(View.GONE, food.findViewById(R.id.scrollView1).getVisibility());
		assertEquals("食谱尚未上传，敬请期待！", text(food, R.id.notice));
	}

	@Test
	public void timetableAndMenuThatFailToLoadCloseTheirLoadingDialog() throws Exception {
		signedIn("13800000001");
		// Adding a path suffix makes both screens' requests fail; the wait ends once each has
		// logged under its own tag.
		System.setProperty("jyt.server", System.getProperty("jyt.server") + "/missing");
		CourseActivity course = launch(CourseActivity.class);
		FoodActivity food = launch(FoodActivity.class);
		idleUntil(() -> !ShadowLog.getLogsForTag("CourseActivity").isEmpty() && !ShadowLog.getLogsForTag("FoodActivity").isEmpty());
		assertFalse(course.dialog.isShowing());
		assertFalse(food.dialog.isShowing());
	}

	/** Clicks FoodActivity's previous (imageView1) or next (imageView2) day and waits for that day's answer. */
	static void menuStep(FoodActivity food, int button, String date, String week, String breakfast) {
		food.findViewById(button).performClick();
		idleUntil(() -> text(food, R.id.week).equals(week));
		assertEquals(date, text(food, R.id.date));
		// A null breakfast means that day has no menu, so the notice must be visible and no food
		// is checked.
		assertEquals(breakfast == null ? View.VISIBLE : View.GONE, food.findViewById(R.id.notice).getVisibility());
		if (breakfast != null) {
			assertEquals(breakfast, text(food, R.id.food1));
		}
	}

	@Test
	public void menuWeekFlipsOnlyWhenCrossingBetweenSundayAndMonday() throws Exception {
		KindergartenActivity k = kindergarten();
		k.findViewById(R.id.imageView3).performClick();
		// Starting on Tuesday 2017-01-03 gives a walk that passes through Monday, the menuless
		// days and the week boundary.
		FoodActivity food = openOn(k, FoodActivity.class, 3);
		idleUntil(() -> text(food, R.id.week).equals("星期二"));
		assertEquals("今天", text(food, R.id.date));
		menuStep(food, R.id.imageView1, "本周", "星期一", "小米粥\n包子");
		menuStep(food, R.id.imageView2, "今天", "星期二", "牛奶\n面包");
		menuStep(food, R.id.imageView2, "本周", "星期三", null);
		menuStep(food, R.id.imageView2, "本周", "星期四", "豆浆\n花卷");
		menuStep(food, R.id.imageView2, "本周", "星期五", "鸡蛋\n南瓜粥");
		menuStep(food, R.id.imageView2, "本周", "星期六", null);
		// Sunday 01-08 still counts as "本周", while the next step to Monday 01-09 becomes "下周" and
		// stepping back returns to "本周"; the label changes only across Sunday and Monday.
		menuStep(food, R.id.imageView2, "本周", "星期日", null);
		menuStep(food, R.id.imageView2, "下周", "星期一", "八宝粥\n馒头");
		menuStep(food, R.id.imageView1, "本周", "星期日", null);
	}

	@Test
	public void albumGridThenPhotosThenPagedViewer() throws Exception {
		AlbumActivity albums = tile(R.id.imageView4);
		AdapterView<?> grid = albums.findViewById(R.id.gridView);
		idleUntil(() -> grid.getAdapter().getCount() == 2);
		View newest = grid.getAdapter().getView(0, null, grid);
		// Album titles include their photo count in brackets.
		assertEquals("元旦联欢会(3)", text(newest, R.id.album_title));
		grid.performItemClick(newest, 0, 0);

		AlbumDetailActivity detail = follow(albums);
		assertEquals("元旦联欢会", text(detail, R.id.title));
		AdapterView<?> photos = detail.findViewById(R.id.goods_gallery);
		idleUntil(() -> photos.getAdapter() != null);
		assertEquals(3, photos.getAdapter().getCount());
		// Position 1 is the second photo, so the viewer opens at "2/3".
		photos.performItemClick(null, 1, 1);

		PhotoActivity viewer = follow(detail);
		assertEquals("2/3", text(viewer, R.id.count));
		((ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(2);
		assertEquals("3/3", text(viewer, R.id.count));
	}

	@Test
	public void growthRecordsShowPhotoAndDeleteOwnRecord() throws Exception {
		Activity growing = tile(R.id.imageView5);
		ListView list = growing.findViewById(R.id.listView1);
		BaseAdapter adapter = adapterOf(list);
		// Four records are expected: the base data's three plus record 6 added by dataFile.
		idleUntil(() -> adapter.getCount() == 4);
		View own = adapter.getView(0, null, list);
		assertEquals("周末去公园", text(own, R.id.content));
		assertEquals("小明的手工作品", text(adapter.getView(1, null, list), R.id.content));
		assertEquals("@全部第一次画画", text(adapter.getView(2, null, list), R.id.content));

		own.findViewById(R.id.photo).performClick();
		PhotoActivity photo = follow(growing);
		assertEquals("1/2", text(photo, R.id.count));

		// held by a finger, the photo asks to delete and opens nothing; a failed delete ends the spinner
		View shown = list.getChildAt(1).findViewById(R.id.photo);
		// A real long press is simulated by sending a down event, letting the main looper run past
		// the long-press timeout, and then sending the up event; this checks that the press does
		// not also count as a tap.
		shown.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shown.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(growing).getNextStartedActivity());
		String server = System.getProperty("jyt.server");
		// Requests fail only for the confirmed delete below; the address is restored afterwards so
		// the later successful delete reaches the server.
		System.setProperty("jyt.server", server + "/missing");
		ShadowLog.clear();
		confirmSelectDialog();
		idleUntil(() -> !ShadowLog.getLogsForTag("JYT").isEmpty());
		// The loading dialog must close on the failure path, not just on success.
		assertFalse(((BaseActivity) growing).dialog.isShowing());
		System.setProperty("jyt.server", server);

		own.findViewById(R.id.photo).performLongClick();
		// The confirmed delete of the parent's own record removes it, leaving three rows topped by
		// the teacher's one.
		confirmSelectDialog();
		idleUntil(() -> adapter.getCount() == 3);
		assertEquals("小明的手工作品", text(adapter.getView(0, null, list), R.id.content));
	}

	@Test
	public void growthRecordsOfTeachersAndOtherParentsCannotBeDeleted() throws Exception {
		Activity growing = tile(R.id.imageView5);
		ListView list = growing.findViewById(R.id.listView1);
		BaseAdapter adapter = adapterOf(list);
		idleUntil(() -> adapter.getCount() == 4);
		// Row 1 is a teacher's record, so confirming the delete only shows the no-permission
		// toast.
		adapter.getView(1, null, list).findViewById(R.id.photo).performLongClick();
		confirmSelectDialog();
		assertEquals(NO_PERMISSION, ShadowToast.getTextOfLatestToast());

		View otherParents = adapter.getView(3, null, list);
		assertEquals("一起搭积木", text(otherParents, R.id.content));
		otherParents.findViewById(R.id.photo).performLongClick();
		confirmSelectDialog();
		// For another parent's record the toast only has to contain the message, so any extra
		// wording around it is allowed.
		assertTrue(ShadowToast.getTextOfLatestToast().contains(NO_PERMISSION));
	}

	@Test
	public void expertsListThenDetailThenCall() throws Exception {
		Activity experts = tile(R.id.imageView6);
		ListView list = experts.findViewById(R.id.listView1);
		idleUntil(() -> adapterOf(list).getCount() == 3);
		assertEquals("黄敏医生", text(adapterOf(list).getView(0, null, list), R.id.name));
		// The list has a header at position 0, so position 1 is the first expert, the same one
		// shown by adapter row 0.
		shadowOf(list).performItemClick(1);

		CropDetailActivity detail = follow(experts);
		idleUntil(() -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, detail.findViewById(R.id.loading).getVisibility());
		assertEquals("黄敏医生", text(detail, R.id.textView1));
		assertEquals("02088880001", text(detail, R.id.phone));

		detail.findViewById(R.id.l1).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02088880001", call.getDataString());
	}

	@Test
	public void expertDetailThatFailedToLoadLoadsAgainOnRetry() throws Exception {
		String server = System.getProperty("jyt.server");
		System.setProperty("jyt.server", server + "/missing");
		signedIn("13800000001");
		// cropid 3 selects the expert whose detail is shown once the retry succeeds.
		CropDetailActivity detail = launch(CropDetailActivity.class, new Intent(context(), CropDetailActivity.class).putExtra("cropid", 3));
		idleUntil(() -> detail.findViewById(R.id.error).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, detail.findViewById(R.id.progressBar).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.content).getVisibility());

		System.setProperty("jyt.server", server);
		// Retry reloads with the restored address, so the same screen goes from the error state to
		// the content.
		detail.findViewById(R.id.retry).performClick();
		idleUntil(() -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, detail.findViewById(R.id.loading).getVisibility());
		assertEquals("何倩营养师", text(detail, R.id.textView1));
	}

	@Test
	public void preschoolResourceDetailShowsTheChosenOne() throws Exception {
		Activity books = tile(R.id.imageView7);
		shadowOf((ListView) books.findViewById(R.id.listView1)).performItemClick(1);
		BabyBookDetailActivity detail = follow(books);
		assertEquals("贝瓦故事", text(detail, R.id.title));
		assertEquals("贝瓦故事", text(detail, R.id.bookname));
		assertEquals(R.drawable.icon_preschoolresource2,
				shadowOf(((ImageView) detail.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
		detail.findViewById(R.id.back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void monitoringOpensCameraListWithServerToken() throws Exception {
		KindergartenActivity k = kindergarten();
		k.findViewById(R.id.imageView8).performClick();
		idleUntil(() -> shadowOf(k).peekNextStartedActivity() != null);
		Activity cameras = follow(k);
		String shown = ((TextView) shadowOf(cameras).getContentView()).getText().toString();
		// The camera list shows its title followed by a 32-character lowercase hex token taken
		// from the server.
		assertTrue(shown, shown.matches("监控列表\n[0-9a-f]{32}"));
	}

	@Test
	public void choosingAClassSavesItAndCloses() {
		ClzssSelectActivity select = launch(ClzssSelectActivity.class);
		shadowOf((ListView) select.findViewById(R.id.listView1)).performItemClick(1);
		// Choosing list position 1 stores class id "2" as a string in the "clzss" preferences.
		assertEquals("2", context().getSharedPreferences("clzss", 0).getString("clzssid", null));
		assertTrue(select.isFinishing());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		Field firstTime = KindergartenActivity.class.getDeclaredField("firstTime");
		firstTime.setAccessible(true);
		// firstTime is static and survives between tests, so it is zeroed to make the first press
		// count as a first press.
		firstTime.set(null, 0L);
		KindergartenActivity k = kindergarten();
		k.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Moving the stored press back 2001 ms makes the next press count as a new first press,
		// giving a second toast and not exiting; only a third press within 2 s finishes the
		// screen.
		firstTime.set(null, (Long) firstTime.get(null) - 2001); // the first press was over 2 s ago
		k.onBackPressed();
		assertFalse(k.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		k.onBackPressed();
		assertTrue(k.isFinishing());
	}
}
