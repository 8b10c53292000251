/*
 * Base for Robolectric tests that run the app against a local BackendServer loaded from a JSON
 * data file. Before each test it starts the server on a free port and publishes its address as the
 * jyt.server system property. It also clears the signed-in user and the DbHelper singleton so no
 * state carries over between tests. After each test it tears down the app's singletons, stops the
 * server and removes the property. Subclasses drive screens with launch, follow and idleUntil, and
 * can seed a saved sign-in with signedIn.
 */
package com.lanmelio.jyt_parent;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;



import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelio.jyt_parent.activity.BaseActivity;
import com.lanmelio.jyt_parent.app.AppManager;
import com.lanmelio.jyt_parent.db.DbHelper;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import jytserver.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the backend stand-in for each test and points the app at it with the jyt.server setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the OS pick any free port, so every URL built later reads the real port back
		// from getPort.
		server = BackendServer.start(0, dataFile());
		System.setProperty("jyt.server", "http://127.0.0.1:" + server.getPort());
		// Static state outlives a single test, so the signed-in user and the database helper are
		// reset before the screens under test are created.
		BaseActivity.user = null;
		setStatic(DbHelper.class, "myHelper", null);
	}

	/** The stand-in's data file; a test may give its own. */
	protected File dataFile() {
		return new File("stubs/server/data.json");
	}

	@After
	public void stopServer() {
		// The activity stack, chat session and image loader are process-wide singletons; each is
		// shut down here so the next test starts from nothing.
		AppManager.getAppManager().finishAllActivity();
		EMChatManager.getInstance().logout(null);
		ImageLoader.getInstance().destroy();
		server.stop();
		System.clearProperty("jyt.server");
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(context(), cls));
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// setup drives the activity through create, start and resume, so the returned activity is
		// already visible and has run its onCreate work.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the activity that {@code from} started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from) {
		// getNextStartedActivity removes the intent it returns, so a second call on the same
		// activity sees the next start, or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		try {
			// The target class is resolved from the intent's component name, and the same intent
			// is passed on so the new screen gets its extras.
			return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static void idleUntil(BooleanSupplier done) {
		Idle.until(done, 10000);
	}

	/** Saves the parent's sign-in as LoginActivity does, fetched from the stand-in. */
	protected JsonObject signedIn(String tel) throws Exception {
		// Every seeded account signs in with password 123456, and Type=1 is sent as the parent
		// sign-in type.
		URL url = new URL("http://127.0.0.1:" + server.getPort() + "/api/User/GetLogin?Type=1&Tel=" + tel + "&Password=123456");
		try (InputStream in = url.openStream()) {
			JsonObject user = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
					.getAsJsonObject().getAsJsonObject("Body");
			// commit writes synchronously, so a screen launched straight after this call already
			// finds the user under "JYT_Parent".
			context().getSharedPreferences("JYT_Parent", 0).edit().putString("user", user.toString()).commit();
			return user;
		}
	}

	/**
	 * Reflection is needed because the field is private and has no setter; passing null as the
	 * target is what makes this work on a static field.
	 */
	private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
