/*
 * Checks the first screens when no login is saved. The splash must start LoginActivity, but only
 * once queued work has run. The login screen must refuse an empty phone, then an empty password,
 * by setting an error on the field itself, without starting any screen or showing its dialog.
 */
package com.lanmelio.jyt_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lanmelio.jyt_parent.activity.IndexActivity;
import com.lanmelio.jyt_parent.activity.LoginActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void splashThenLoginScreenWhenNothingIsSaved() {
		IndexActivity index = launch(IndexActivity.class, new Intent(Intent.ACTION_MAIN).setClass(context(), IndexActivity.class));
		// Nothing may start before the queued work runs.
		assertNull(shadowOf(index).peekNextStartedActivity());
		idleUntil(() -> shadowOf(index).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyPhoneThenEmptyPasswordAreRefusedOnTheirFields() {
		LoginActivity login = launch(LoginActivity.class);
		EditText phone = login.findViewById(R.id.username);
		EditText password = login.findViewById(R.id.password);
		login.findViewById(R.id.login).performClick();
		assertEquals(login.getString(R.string.login_checkNull), phone.getError());
		assertNull(password.getError());

		phone.setText("13800000001");
		login.findViewById(R.id.login).performClick();
		assertEquals(login.getString(R.string.login_password_text), password.getError());
		assertNull(shadowOf(login).getNextStartedActivity());
		// Written so that a showing dialog fails the test with the text request sent in its
		// report.
		assertNull(login.dialog.isShowing() ? "request sent" : null);
	}
}
