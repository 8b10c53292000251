/*
 * Drives the main tab screen under Robolectric and checks two things. Horizontal flings must
 * switch tabs one at a time, stopping at both ends, with the search view shown only on the last
 * tab, and the more button must start MoreActivity. A disconnect reported through a connection
 * listener registered with the IM stub must end the session and return to LoginActivity. Both
 * tests begin with signedIn from the shared base class.
 */
package com.lanmelio.jyt_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.lanmelio.jyt_parent.activity.LoginActivity;
import com.lanmelio.jyt_parent.activity.MoreActivity;
import com.lanmelio.jyt_parent.tabhost.MainTabHostActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

	/** A horizontal fling of dx pixels (negative: to the left). */
	private static void fling(MainTabHostActivity main, int dx) {
		// Sends a down, a move halfway and an up, 10 ms apart, all at y 200. A leftward fling
		// starts at x 300 and a rightward one at x 10, so for dx of -120 the points are 300, 240
		// and 180.
		long t = SystemClock.uptimeMillis();
		float x = dx < 0 ? 300 : 10;
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2f, 200, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, 200, 0));
	}

	@Test
	public void opensOnKindergartenAndFlingsMoveOneTabUpToEitherEnd() throws Exception {
		signedIn("13800000001");
		MainTabHostActivity main = launch(MainTabHostActivity.class);
		TabHost tabs = main.getTabHost();
		View search = main.findViewById(R.id.search);
		// The test treats this field as the fling threshold: a fling one pixel shorter must leave
		// the tab unchanged, and one of exactly this length must switch it.
		int third = main.flaggingWidth;
		assertEquals(3, tabs.getTabWidget().getTabCount());
		assertEquals(1, tabs.getCurrentTab());
		assertEquals(View.GONE, search.getVisibility());

		fling(main, -(third - 1));
		assertEquals(1, tabs.getCurrentTab());
		// Leftward flings raise the tab index and rightward ones lower it; a further fling at
		// index 2 or 0 changes nothing.
		fling(main, -third);
		assertEquals(2, tabs.getCurrentTab());
		assertEquals(View.VISIBLE, search.getVisibility());
		fling(main, -third);
		assertEquals(2, tabs.getCurrentTab());
		fling(main, third);
		assertEquals(1, tabs.getCurrentTab());
		assertEquals(View.GONE, search.getVisibility());
		fling(main, third);
		fling(main, third);
		assertEquals(0, tabs.getCurrentTab());
		assertEquals(View.GONE, search.getVisibility());

		main.findViewById(R.id.more).performClick();
		assertEquals(MoreActivity.class.getName(), shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void signingInOnAnotherDeviceLogsOutToTheLoginScreen() throws Exception {
		signedIn("13800000001");
		EMChatManager.getInstance().login("jyt_p201", "im201", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		// The stub keeps its listeners in a private list with no getter, so reflection reads the
		// live list; its size before any screen runs is the baseline.
		Field field = EMChatManager.class.getDeclaredField("listeners");
		field.setAccessible(true);
		List<EMConnectionListener> listeners = (List<EMConnectionListener>) field.get(EMChatManager.getInstance());
		int registered = listeners.size();
		// a main screen that was destroyed leaves no listener behind
		Robolectric.buildActivity(MainTabHostActivity.class).setup().destroy();
		MainTabHostActivity main = launch(MainTabHostActivity.class);
		// One listener more than the baseline means the destroyed screen left none behind and this
		// screen added exactly one.
		assertEquals(registered + 1, listeners.size());
		// the IM service reports the conflict to the listener the main screen registered
		listeners.get(listeners.size() - 1).onDisconnected(-1014);
		// Running the queued main-looper work lets anything the listener posted take effect before
		// the toast, the cleared IM user and the started LoginActivity are checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("该帐号在其他设备登陆", ShadowToast.getTextOfLatestToast());
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertEquals(LoginActivity.class.getName(), shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
	}
}
