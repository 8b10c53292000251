package com.lanmelio.jyt_parent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelio.jyt_parent.activity.IndexActivity;

import org.junit.Test;

/**
 * The start command (not part of the test run): starts the backend stand-in, launches the app as
 * the launcher intent would, lets the splash pass and prints the screen then shown.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		System.out.println("Backend stand-in at " + System.getProperty("jyt.server"));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(context(), IndexActivity.class);
		IndexActivity index = launch(IndexActivity.class, launcher);
		// The splash starts the next screen only after a delay, so this idles until it does.
		idleUntil(() -> shadowOf(index).peekNextStartedActivity() != null);
		Activity screen = follow(index);
		System.out.println("On screen: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
	}

	/**
	 * Prints visible text views, showing an empty one as its hint in brackets, and recurses into
	 * visible groups. A hidden group hides its whole subtree.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
			System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
