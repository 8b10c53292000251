/*
 * Checks two app-wide components on an open LoginActivity. The first is the AppException crash
 * handler, which writes a log to external storage and then passes the crash on to the previous
 * default handler, but only while a screen is open. The second is ChatVoiceDialog, which recolours
 * its prompt and swaps its image depending on the message and image number it is given.
 */
package com.lanmelio.jyt_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmelio.jyt_parent.activity.LoginActivity;
import com.lanmelio.jyt_parent.app.AppException;
import com.lanmelio.jyt_parent.app.AppManager;
import com.lanmelio.jyt_parent.utils.ChatVoiceDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class ComponentsTest extends AppTestBase {

	@Test
	public void uncaughtExceptionWritesACrashLogWhileAScreenIsOpen() throws Exception {
		// Shared storage must report as mounted, or there is nowhere for the crash log to be
		// written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File logs = new File(Environment.getExternalStorageDirectory(), "com.lanmelio.jyt/Log");
		// The app installs AppException as the default handler before the test body runs; the
		// handler's own instance is fetched below, after a recorder has replaced it as the
		// default.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppException);
		Throwable[] passedOn = new Throwable[1];
		// The recorder stands in for the system's handler, so the crash is captured in passedOn
		// instead of ending the test process.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn[0] = e);
		Thread.UncaughtExceptionHandler handler = AppException.getAppExceptionHandler();

		launch(LoginActivity.class);
		IllegalStateException boom = new IllegalStateException("boom");
		handler.uncaughtException(Thread.currentThread(), boom);
		// Exactly one file is expected, showing that a single crash produces a single log.
		File[] written = logs.listFiles();
		assertEquals(1, written.length);
		assertTrue(new String(Files.readAllBytes(written[0].toPath()), "UTF-8").contains("IllegalStateException: boom"));
		// the system's handler still ends the app
		assertSame(boom, passedOn[0]);

		// with no screen open the handler leaves the crash to the previous one and writes nothing
		AppManager.getAppManager().finishAllActivity();
		// With no previous handler and no open screen, the call below must neither throw nor
		// write; the log count stays at 1.
		Thread.setDefaultUncaughtExceptionHandler(null);
		AppException.getAppExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("late"));
		assertEquals(1, logs.listFiles().length);
	}

	@Test
	public void voicePromptShowsItsTextAndMarksTheCancelMessageRed() {
		LoginActivity activity = launch(LoginActivity.class);
		// The second argument decides whether the text is shown; the one-argument factory checked
		// at the end leaves it GONE.
		ChatVoiceDialog dialog = ChatVoiceDialog.getDialogInstance(activity, 1);
		dialog.show();
		TextView text = dialog.findViewById(R.id.chat_voice_dlg_tv);
		ImageView image = dialog.findViewById(R.id.chat_voice_dlg_img);
		assertEquals(View.VISIBLE, text.getVisibility());

		// Only the cancel string turns red; any other message, such as the slide-up hint, resets
		// the colour to white.
		dialog.setMessage(activity.getString(R.string.chat_finger_leave_cancel));
		assertEquals(activity.getResources().getColor(R.color.red), text.getCurrentTextColor());
		dialog.setMessage("手指上滑，取消发送");
		assertEquals(activity.getResources().getColor(R.color.white), text.getCurrentTextColor());

		// Image 2 uses a running AnimationDrawable, while image 1 replaces it with a static
		// background.
		dialog.setImage(2);
		assertTrue(((AnimationDrawable) image.getBackground()).isRunning());
		dialog.setImage(1);
		assertFalse(image.getBackground() instanceof AnimationDrawable);
		assertEquals(View.GONE, ChatVoiceDialog.getDialogInstance(activity).findViewById(R.id.chat_voice_dlg_tv).getVisibility());
	}
}
