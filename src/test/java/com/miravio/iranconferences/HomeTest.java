/*
 * Robolectric tests of the Home screen, each run either against a StubServer on a data folder or
 * with no server at all, so that feeds and the ad can't be read. startHome launches Home and waits
 * until its sync and ad are done. idle, next, click and notification are static helpers that
 * ScreensTest also uses to drive screens and read what they start or show. @After stops the server
 * so the fixed port is free for the next test.
 */
package com.miravio.iranconferences;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * The twelve tiles, in the order that the values array in eachTileSpinsThenOpensListOfItsValue
	 * pairs with them.
	 */
	static final int[] TILES = { R.id.ImageView_right1, R.id.ImageView_right2,
			R.id.ImageView_right3, R.id.ImageView_right4, R.id.ImageView_center1,
			R.id.ImageView_center2, R.id.ImageView_center3, R.id.ImageView_center4,
			R.id.ImageView_left1, R.id.ImageView_left2, R.id.ImageView_left3, R.id.ImageView_left4 };
	HttpServer server;

	@After
	public void stopServer() {
		// Null in the tests that start no server.
		if (server != null) {
			server.stop(0);
		}
	}

	/** Starts Home as the launcher does and waits until its sync and its timers are done. */
	static Home startHome() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Home home = Robolectric.buildActivity(Home.class, launcher).setup().get();
		View banner = home.findViewById(R.id.imageView_ads);
		// Home's timers look once a second, in real time, for the sync's count and for the ad.
		for (int i = 0; i < 100 && !(home.show && (home.homeads == null || banner.hasOnClickListeners())); i++) {
			Thread.sleep(100);
			// The real sleep lets the timer threads run; idle then runs whatever is queued on the
			// main looper.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Advances the looper clock by 500 ms so that delayed tasks still queued at the end also
		// run.
		idle(500);
		return home;
	}

	static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts the screen that from asked for last, as Android would. */
	static Activity next(Activity from) throws Exception {
		// getNextStartedActivity takes the intent off the shadow's queue, so each started screen
		// is read only once. The class is then built from the intent's component name.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	static String notification(Activity activity) {
		ViewGroup bars = (ViewGroup) activity.findViewById(R.id.mLyout);
		// The last child of mLyout is the newest notification bar. NiftyNotificationView removes a
		// bar 3 s after adding it, so this must be read before that much looper time passes.
		return ((TextView) bars.getChildAt(bars.getChildCount() - 1)).getText().toString();
	}

	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Returns the intent that the click started, or null when it started none.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startShowsTilesAdAndCountOfNewItems() throws Exception {
		server = StubServer.start(Paths.get("stubs/data"));
		Home home = startHome();
		for (int id : TILES) {
			assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
		}
		assertTrue(home.findViewById(R.id.imageView_btn).isShown());
		assertTrue(home.findViewById(R.id.imageView_ads).isShown());
		// On a fresh database every line of items.tsv is new, so the count in the message equals
		// the number of lines.
		int items = Files.readAllLines(Paths.get("stubs/data/items.tsv")).size();
		assertEquals("مورد جدید یافت شد" + items, notification(home));
	}

	@Test
	public void syncAddsOnlyItemsNotStoredYet() throws Exception {
		server = StubServer.start(Paths.get("stubs/data"));
		startHome();
		// The database survives between the two launches within one test, so the second sync finds
		// every item already stored.
		assertEquals("مورد جدیدی یافت نشد", notification(startHome()));
		server.stop(0);
		Path data = Files.createTempDirectory("data");
		Files.write(data.resolve("ads.tsv"), new byte[0]);
		// Three items: the middle one reuses a link that is already stored, so only the other two
		// count, giving 2.
		Files.write(data.resolve("items.tsv"), ("7\tnew\thttp://n/1\t\t\t\t\n"
				+ "1\tstored\thttp://www.event-guide.example/conf/101\t\t\t\t\n"
				+ "8\tnew too\thttp://n/2\t\t\t\t\n").getBytes());
		server = StubServer.start(data);
		assertEquals("مورد جدید یافت شد2", notification(startHome()));
	}

	@Test
	public void feedsThatCantBeReadFindNothing() throws Exception {
		// No server runs, so every feed request fails and nothing is added.
		assertEquals("مورد جدیدی یافت نشد", notification(startHome()));
	}

	@Test
	public void onlineBannerShowsServersAdAndOpensItsLink() throws Exception {
		server = StubServer.start(Paths.get("stubs/data"));
		Home home = startHome();
		ImageView banner = (ImageView) home.findViewById(R.id.imageView_ads);
		assertSame(home.homeads.getImg(), ((BitmapDrawable) banner.getDrawable()).getBitmap());
		// Home hands the very same Ads object to the static ads fields of List, Single and
		// SingleNews.
		assertTrue(List.ads == home.homeads && Single.ads == home.homeads && SingleNews.ads == home.homeads);
		assertEquals("http://www.event-guide.example/ads/1", click(home, R.id.imageView_ads).getDataString());
	}

	@Test
	public void offlineBannerShowsBundledAd() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the banner falls back to the bundled ads drawable and its fixed
		// link.
		shadowOf(cm).setActiveNetworkInfo(null);
		Home home = startHome();
		ImageView banner = (ImageView) home.findViewById(R.id.imageView_ads);
		assertEquals(R.drawable.ads, shadowOf(((BitmapDrawable) banner.getDrawable()).getBitmap()).getCreatedFromResId());
		assertEquals("http://www.sampleevents.example/", click(home, R.id.imageView_ads).getDataString());
	}

	@Test
	public void closingHomeBeforeAdAndCountStopsItsTimers() throws Exception {
		// Records the threads alive before Home is built, so only the Timer threads that Home
		// creates are checked; each must end within 2 s of destroy.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Robolectric.buildActivity(Home.class).setup().destroy();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && thread.getName().startsWith("Timer")) {
				thread.join(2000);
				assertFalse(thread.isAlive());
			}
		}
	}

	@Test
	public void eachTileSpinsThenOpensListOfItsValue() throws Exception {
		Home home = startHome();
		// One category value per tile, in TILES order; the last tile, ImageView_left4, gives 13,
		// the news.
		int[] values = { 1, 3, 9, 12, 2, 6, 10, 11, 4, 7, 8, 13 };
		for (int i = 0; i < TILES.length; i++) {
			home.findViewById(TILES[i]).performClick();
			// Nothing starts on the tap itself; List starts only after 700 ms of looper time, when
			// the spin is over.
			assertNull(shadowOf(home).getNextStartedActivity());
			idle(700);
			assertEquals(List.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			assertEquals(values[i], List.parent);
		}
	}

	@Test
	public void menuButtonOpensAndIconOneClosesTheMenu() throws Exception {
		Home home = startHome();
		View icon = home.findViewById(R.id.img_menu_8);
		assertFalse(icon.isShown());
		home.findViewById(R.id.imageView_btn).performClick();
		assertTrue(icon.isShown());
		// Home.menu is false while the menu is open, becomes true after icon 1, and is false again
		// after the button.
		assertFalse(Home.menu);
		home.findViewById(R.id.img_menu_1).performClick();
		assertTrue(Home.menu);
		home.findViewById(R.id.imageView_btn).performClick();
		assertFalse(Home.menu);
	}

	@Test
	public void menuIconsOpenHelpAboutPagesAndMiravio() throws Exception {
		Home home = startHome();
		home.findViewById(R.id.imageView_btn).performClick();
		home.findViewById(R.id.img_menu_4).performClick();
		assertEquals(home.getString(R.string.help), text(next(home)));
		home.findViewById(R.id.img_menu_5).performClick();
		assertEquals(home.getString(R.string.about), text(next(home)));
		Intent facebook = click(home, R.id.img_menu_6);
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals("https://www.facebook.com/sampleevents", facebook.getDataString());
		assertEquals("https://twitter.com/sampleevents", click(home, R.id.img_menu_7).getDataString());
		home.findViewById(R.id.img_menu_8).performClick();
		Activity miravio = next(home);
		assertEquals("http://www.app-studio.example", click(miravio, R.id.imageView6).getDataString());
		Intent sms = click(miravio, R.id.imageView5);
		assertEquals("sms:+10000000000", sms.getDataString());
		assertEquals("سفارش اپ", sms.getStringExtra("sms_body"));
		assertEquals("درحال ارسال درخواست شما ", notification(miravio));
	}

	static String text(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The help and about layouts have a TextView as the content view's first child, which is
		// read here as the page text.
		return ((TextView) content.getChildAt(0)).getText().toString();
	}
}
