/*
 * Covers the sign-in paths that lead to the main tab screen or back to the login form: password
 * sign-in, auto sign-in from saved preferences at IndexActivity, and sign-in by SMS code. Each
 * test seeds the "login" preferences or server state, then waits for the activity the screen
 * starts. Failure cases point jyt.server at an unserved path or send wrong credentials, then check
 * the toast, the saved choices and that no main screen opens.
 */
package com.lanmelio.jyt_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanmelio.jyt_parent.activity.GetCaptchaActivity;
import com.lanmelio.jyt_parent.activity.IndexActivity;
import com.lanmelio.jyt_parent.activity.LoginActivity;
import com.lanmelio.jyt_parent.tabhost.MainTabHostActivity;

import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	/**
	 * Only fills the fields; the caller decides what to tick and when to press login.
	 */
	private static LoginActivity signIn(String phone, String password) {
		LoginActivity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.username)).setText(phone);
		((EditText) login.findViewById(R.id.password)).setText(password);
		return login;
	}

	private static String started(Activity from) {
		// Starts happen after a background request, so this waits until one is queued and then
		// returns and consumes it.
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	private static SharedPreferences loginPrefs() {
		return context().getSharedPreferences("login", 0);
	}

	/** Gives parent 13800000001 a password with characters that a query string reserves. */
	private String changePassword(String password) throws Exception {
		// The password is URL-encoded so '+' and '&' reach the server literally; the app must then
		// send them correctly itself to sign in.
		new URL("http://127.0.0.1:" + server.getPort() + "/api/User/GetChangePassword?Type=1&Tel=13800000001&Password="
				+ URLEncoder.encode(password, "UTF-8")).openStream().close();
		return password;
	}

	@Test
	public void goodPasswordOpensMainScreenAndSavesUserAndChoices() throws Exception {
		LoginActivity login = signIn("13800000001", changePassword("pass+word&1"));
		((CheckBox) login.findViewById(R.id.autologin)).setChecked(true);
		login.findViewById(R.id.login).performClick();
		assertEquals(MainTabHostActivity.class.getName(), started(login));
		// The saved user JSON must belong to the phone that signed in.
		assertTrue(context().getSharedPreferences("JYT_Parent", 0).getString("user", "").contains("\"Tel\":\"13800000001\""));
		assertEquals("pass+word&1", loginPrefs().getString("password", null));
		assertTrue(loginPrefs().getBoolean("rememberpsd", false));
		assertTrue(loginPrefs().getBoolean("autologin", false));
		// the sign-in answer carries the IM password, which stays out of the log
		assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("im201")));
	}

	@Test
	public void wrongPasswordShowsServersMessageAndNoMainScreen() {
		LoginActivity login = signIn("13800000001", "654321");
		login.findViewById(R.id.login).performClick();
		idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused sign-in starts no screen at all.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void savedAutoLoginOpensMainScreenWithoutTheForm() throws Exception {
		String password = changePassword("pass+word&1");
		loginPrefs().edit().putString("username", "13800000001").putString("password", password)
				.putBoolean("rememberpsd", true).putBoolean("autologin", true).commit();
		// IndexActivity signs in from the saved preferences and goes straight to the main screen
		// without showing the form.
		assertEquals(MainTabHostActivity.class.getName(), started(launch(IndexActivity.class)));
	}

	@Test
	public void savedAutoLoginThatCannotReachTheServerLeadsToLoginScreenKeepingThePassword() {
		System.setProperty("jyt.server", System.getProperty("jyt.server") + "/missing");
		loginPrefs().edit().putString("username", "13800000001").putString("password", "123456")
				.putBoolean("rememberpsd", true).putBoolean("autologin", true).commit();
		// When the server cannot be reached, the saved password is kept so the form can offer it
		// again.
		assertEquals(LoginActivity.class.getName(), started(launch(IndexActivity.class)));
		assertEquals("123456", loginPrefs().getString("password", null));
	}

	@Test
	public void savedPasswordTheServerRefusesLeadsToLoginScreen() {
		loginPrefs().edit().putString("username", "13800000001").putString("password", "654321")
				.putBoolean("rememberpsd", true).putBoolean("autologin", true).commit();
		assertEquals(LoginActivity.class.getName(), started(launch(IndexActivity.class)));
		// A refused saved password turns auto sign-in off, so the next start does not retry it.
		assertFalse(loginPrefs().getBoolean("autologin", true));
	}

	@Test
	public void codeSignInOpensMainScreenAndTheNextStartShowsTheForm() {
		LoginActivity login = launch(LoginActivity.class);
		login.findViewById(R.id.textView1).performClick();
		GetCaptchaActivity captcha = follow(login);
		Button getCode = captcha.findViewById(R.id.getcaptcha);
		((EditText) captcha.findViewById(R.id.phonenum)).setText("13800000001");
		getCode.performClick();
		idleUntil(() -> "发送成功!".equals(ShadowToast.getTextOfLatestToast()));
		// The countdown may already have ticked once, so both 60 and 59 seconds are accepted.
		assertTrue(getCode.getText().toString().matches("(60|59)秒"));
		((EditText) captcha.findViewById(R.id.captcha)).setText(server.codeSentTo("13800000001"));
		captcha.findViewById(R.id.next).performClick();
		assertEquals(MainTabHostActivity.class.getName(), started(captcha));

		// A code sign-in saves no auto sign-in, so the next start opens the form with the phone
		// number filled in.
		IndexActivity index = launch(IndexActivity.class);
		idleUntil(() -> shadowOf(index).peekNextStartedActivity() != null);
		LoginActivity again = follow(index);
		assertEquals("13800000001", ((EditText) again.findViewById(R.id.username)).getText().toString());
	}

	@Test
	public void shortPhoneIsRefusedOnItsFieldAndWrongCodeShowsServersMessage() {
		GetCaptchaActivity captcha = launch(GetCaptchaActivity.class);
		EditText phone = captcha.findViewById(R.id.phonenum);
		phone.setText("1380000000");
		captcha.findViewById(R.id.getcaptcha).performClick();
		// Ten digits are rejected on the phone field itself, before any request or loading dialog.
		assertEquals(captcha.getString(R.string.login_checkNull), phone.getError());
		assertFalse(captcha.dialog.isShowing());

		phone.setText("13800000001");
		((EditText) captcha.findViewById(R.id.captcha)).setText("000000");
		captcha.findViewById(R.id.next).performClick();
		idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(captcha).getNextStartedActivity());

		// With requests failing, the toast carries the HTTP status 404 and the loading dialog is
		// closed.
		System.setProperty("jyt.server", System.getProperty("jyt.server") + "/missing");
		captcha.findViewById(R.id.getcaptcha).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast().contains("404"));
		assertFalse(captcha.dialog.isShowing());
	}
}
