/*
 * Resolves the launcher activity through the package manager rather than naming Home, builds it
 * with Robolectric, then alternates real sleeps with main-looper idles before printing each child
 * of mLyout.
 */
package com.miravio.iranconferences;

import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

/**
 * The start, not a test: with the stand-in server on stubs/data, launches the manifest's launcher
 * screen under Robolectric, runs the main looper for a few seconds and prints the notification
 * that Home shows. The README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		HttpServer server = StubServer.start(Paths.get("stubs/data"));
		try {
			Context context = RuntimeEnvironment.getApplication();
			// The launch intent comes from the manifest, so the started class follows the
			// manifest's launcher entry.
			Intent launcher = context.getPackageManager().getLaunchIntentForPackage(
					context.getPackageName());
			Activity home = Robolectric.buildActivity(Class.forName(launcher.getComponent()
					.getClassName()).asSubclass(Activity.class), launcher).setup().get();
			// Four rounds of a real one-second sleep followed by an idle, so the timer threads get
			// time to run and the looper then runs what they queued.
			for (int i = 0; i < 4; i++) {
				Thread.sleep(1000);
				shadowOf(Looper.getMainLooper()).idle();
			}
			ViewGroup bars = (ViewGroup) home.findViewById(R.id.mLyout);
			// Prints every bar, not only the newest, because mLyout can hold more than one.
			for (int i = 0; i < bars.getChildCount(); i++) {
				System.out.println("Home shows: " + ((TextView) bars.getChildAt(i)).getText());
			}
		} finally {
			// The finally block frees the port even when the launch fails.
			server.stop(0);
		}
	}
}
