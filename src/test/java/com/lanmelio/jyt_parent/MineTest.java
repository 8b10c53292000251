/*
 * Exercises the account screens against the test backend. The about screen must show the app name
 * and version. A password change must reach both local stores and the backend, so that afterwards
 * only the new password signs in. Signing out from the mine screen must start LoginActivity,
 * finish the screens and clear the IM user. Screens reached by clicks are taken with the base
 * class's follow, and asynchronous work is waited out with idleUntil.
 */
package com.lanmelio.jyt_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.lanmelio.jyt_parent.activity.AboutActivity;
import com.lanmelio.jyt_parent.activity.LoginActivity;
import com.lanmelio.jyt_parent.activity.MineActivity;
import com.lanmelio.jyt_parent.activity.MoreActivity;
import com.lanmelio.jyt_parent.activity.SetNewPsdActivity;
import com.lanmelio.jyt_parent.tabhost.MainTabHostActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MineTest extends AppTestBase {

	@Test
	public void aboutShowsTheVersion() {
		MoreActivity more = launch(MoreActivity.class);
		more.findViewById(R.id.about).performClick();
		AboutActivity about = follow(more);
		assertEquals("家园通", ((TextView) about.findViewById(R.id.app_name)).getText().toString());
		assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
	}

	/**
	 * Fills in the phone and the given password on a fresh login screen and clicks login without
	 * waiting; callers idle until the outcome shows.
	 */
	private static LoginActivity signIn(String password) {
		LoginActivity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.username)).setText("13800000001");
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	@Test
	public void changedPasswordSignsInAndTheOldOneIsRefused() throws Exception {
		signedIn("13800000001");
		// Seeds a remembered login, without auto-login, holding the old password, so the test can
		// check that the change rewrites the stored password.
		SharedPreferences login = context().getSharedPreferences("login", 0);
		login.edit().putString("username", "13800000001").putString("password", "123456")
				.putBoolean("rememberpsd", true).putBoolean("autologin", false).commit();
		MineActivity mine = launch(MineActivity.class);
		mine.findViewById(R.id.psdlayout).performClick();
		SetNewPsdActivity set = follow(mine);
		EditText password = set.findViewById(R.id.password);
		EditText password2 = set.findViewById(R.id.password2);
		// With both fields empty, the new-password field must carry the error text.
		set.findViewById(R.id.confirm).performClick();
		assertEquals(set.getString(R.string.login_password_text), password.getError());
		password.setText("654321");
		password2.setText("654320");
		set.findViewById(R.id.confirm).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// A mismatch is refused on the device: the toast shows and the screen's dialog is not
		// showing.
		assertFalse(set.dialog.isShowing());

		password2.setText("654321");
		set.findViewById(R.id.confirm).performClick();
		// The screen finishing marks the end of the change; only then are the two stores read.
		idleUntil(set::isFinishing);
		assertEquals("654321", login.getString("password", null));
		assertTrue(context().getSharedPreferences("JYT_Parent", 0).getString("user", "").contains("\"Password\":\"654321\""));

		// The test backend keeps the changed password in memory, so from here on the old password
		// is refused with a toast and no screen starts, while the new one opens the main tab
		// screen.
		LoginActivity old = signIn("123456");
		idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(old).getNextStartedActivity());
		LoginActivity changed = signIn("654321");
		idleUntil(() -> shadowOf(changed).peekNextStartedActivity() != null);
		assertEquals(MainTabHostActivity.class.getName(), shadowOf(changed).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signOutReturnsToLoginAndFinishesTheOthers() {
		// The IM user checked next is set during sign-in through the IM stub's login.
		LoginActivity login = signIn("123456");
		idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals("jyt_p201", EMChatManager.getInstance().getCurrentUser());
		MainTabHostActivity main = follow(login);
		main.findViewById(R.id.more).performClick();
		MoreActivity more = follow(main);
		more.findViewById(R.id.mine).performClick();
		MineActivity mine = follow(more);
		// Clicking finish must start LoginActivity, finish this screen and the tab's current
		// activity, and log out of the IM stub, leaving no current user.
		mine.findViewById(R.id.finish).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		assertTrue(mine.isFinishing());
		// on a device a finishing tab activity finishes its TabActivity too (Robolectric's finish does not pass it on)
		assertTrue(main.getLocalActivityManager().getCurrentActivity().isFinishing());
		assertNull(EMChatManager.getInstance().getCurrentUser());
	}
}
