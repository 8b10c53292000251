/*
 * Checks the update offer on the main tab screen against a test backend whose data is rewritten
 * for each test. A newer served version must show a dialog whose positive button downloads the
 * package and starts the installer on it. An installed version equal to the served one must show
 * no dialog. Each test gets its own temporary data folder, with the package copied into it.
 */
package com.lanmelio.jyt_parent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;

import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.tabhost.MainTabHostActivity;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The stand-in answers version 2 ("1.1"); the app is version 1. */
public class UpdateTest extends AppTestBase {
	/**
	 * Read relative to the working directory. It is copied into the backend's download folder and
	 * later compared with the downloaded bytes.
	 */
	private static final Path APK = Paths.get("stubs/server/files/download/jyt_parent.apk");

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The backend serves files from a files folder beside its data file, so the package is copied
	 * there and the data file is written next to it. The version is raised by exact text
	 * replacement: if the base data file spells those two fields differently, nothing changes and
	 * no update is offered.
	 */
	@Override
	protected File dataFile() {
		try {
			Path dir = folder.getRoot().toPath();
			Files.createDirectories(dir.resolve("files/download"));
			Files.copy(APK, dir.resolve("files/download/jyt_parent.apk"));
			String data = Files.readString(super.dataFile().toPath()).replace(
					"\"version_code\": 1, \"version_name\": \"1.0\"", "\"version_code\": 2, \"version_name\": \"1.1\"");
			return Files.writeString(dir.resolve("data.json"), data).toFile();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * ProgressDialog is itself an AlertDialog, so it is skipped to find the update offer rather
	 * than a download progress dialog; the first showing match is returned.
	 */
	private static AlertDialog updateDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	@Test
	public void newerVersionIsOfferedAndItsDownloadOpensTheInstaller() throws Exception {
		signedIn("13800000001");
		MainTabHostActivity main = launch(MainTabHostActivity.class);
		idleUntil(() -> updateDialog() != null);
		assertEquals("家园通家长端首个版本：通知、考勤、课程表、食谱、相册。", shadowOf(updateDialog()).getMessage().toString());
		assertEquals("发现新版本 1.1", shadowOf(updateDialog()).getTitle().toString());
		updateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity activity = main;
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer must point at the file saved under external storage, and that file's bytes
		// must equal the served package.
		File apk = new File(Environment.getExternalStorageDirectory(), Constant.VERSION_UPDATE_FILE_SAVE_PATH + "jyt_parent.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		assertArrayEquals(Files.readAllBytes(APK), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void sameVersionIsNotOffered() throws Exception {
		// Raising the installed version to 2 makes it equal to the rewritten served version.
		shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionCode = 2;
		signedIn("13800000001");
		launch(MainTabHostActivity.class);
		// A log under the UpdateManager tag marks the check as finished, so a missing dialog means
		// no offer rather than a slow one.
		idleUntil(() -> !ShadowLog.getLogsForTag("UpdateManager").isEmpty());
		assertNull(updateDialog());
	}
}
