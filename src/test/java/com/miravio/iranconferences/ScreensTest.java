/*
 * Each test starts from a Home freshly synced from stubs/data and then walks the screens with
 * these helpers: list taps a tile and opens List, open taps a row and opens its screen, and titles
 * and text read what is shown. icon and shared read the bookmark icon and the shared text, and
 * stored reads items back from the database to check that read and fav were written.
 */
package com.miravio.iranconferences;

import static com.miravio.iranconferences.HomeTest.click;
import static com.miravio.iranconferences.HomeTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miravio.iranconferences.model.RssItem;
import com.miravio.iranconferences.model.RssItemSql;
import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

/** The screens that show stored items, reached from Home after a sync from the stub data. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	HttpServer server;
	Home home;

	@Before
	public void syncFromStubData() throws Exception {
		server = StubServer.start(Paths.get("stubs/data"));
		home = HomeTest.startHome();
	}

	@After
	public void stopServer() {
		// Stops the server started in @Before, so the next test can bind the same port.
		server.stop(0);
	}

	/** Taps the tile and opens List when its spin is over. */
	Activity list(int tile) throws Exception {
		home.findViewById(tile).performClick();
		// 700 ms of looper time lets the tile's spin finish, after which Home starts List.
		HomeTest.idle(700);
		return next(home);
	}

	static ArrayList<String> titles(Activity activity) {
		ListView listView = (ListView) activity.findViewById(R.id.listView);
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < listView.getCount(); i++) {
			// Each row's item prints as its title through RssItem.toString.
			titles.add(listView.getItemAtPosition(i).toString());
		}
		return titles;
	}

	/** Taps the item at position and opens its screen. */
	static Activity open(Activity activity, int position) throws Exception {
		ListView listView = (ListView) activity.findViewById(R.id.listView);
		// A null view is enough, because the listener in List.show uses only the position.
		listView.performItemClick(null, position, 0);
		return next(activity);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int icon(Activity activity, int id) {
		ImageView view = (ImageView) activity.findViewById(id);
		// Reads back which drawable resource the icon's bitmap was made from, to tell bookmarked
		// from unbookmarked.
		return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	static String shared(Activity activity) {
		Intent chooser = click(activity, R.id.single_linearLayout_shear);
		// The click starts a chooser, and the share intent itself travels inside it as
		// EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		return share.getStringExtra(Intent.EXTRA_TEXT);
	}

	RssItem stored(int parent) {
		// Gives the first item of the category by id, the same order that List shows, so stored(1)
		// is the row opened at position 0 of the first tile.
		return new RssItemSql(home).GetRssItemsByParent(parent).get(0);
	}

	@Test
	public void tileListsItsCategoryAndAnItemOpensSingle() throws Exception {
		Activity list = list(R.id.ImageView_right1);
		// ImageView_right1 has the value 1, and its two items in stubs/data come in this order.
		assertEquals(Arrays.asList("همایش ملی مهندسی برق", "کنفرانس بین المللی مهندسی کامپیوتر"), titles(list));
		ImageView banner = (ImageView) list.findViewById(R.id.imageView_ads);
		assertSame(home.homeads.getImg(), ((BitmapDrawable) banner.getDrawable()).getBitmap());
		Activity single = open(list, 1);
		assertTrue(single instanceof Single);
		assertEquals("کنفرانس بین المللی مهندسی کامپیوتر", text(single, R.id.single_textView_title));
	}

	@Test
	public void newsTileItemOpensSingleNews() throws Exception {
		Activity list = list(R.id.ImageView_left4);
		assertEquals(2, titles(list).size());
		assertTrue(open(list, 0) instanceof SingleNews);
	}

	@Test
	public void singleShowsMarksReadBookmarksSharesAndOpensLink() throws Exception {
		Activity single = open(list(R.id.ImageView_right1), 0);
		assertEquals("۱۴۰۵/۱۲/۱۰", text(single, R.id.textView_guid));
		assertEquals("دانشگاه تهران", text(single, R.id.textView_category));
		// Opening the item has already written read = 1 to its row.
		assertEquals(1, stored(1).getRead());

		// Each tap toggles fav in the database, the icon and the notification text; two taps bring
		// fav back to 0.
		single.findViewById(R.id.single_linearLayout_fav).performClick();
		assertEquals(1, stored(1).getFav());
		assertEquals(R.drawable.bookmarked, icon(single, R.id.single_imageView_fav));
		assertEquals("همایش ملی مهندسی برق\nبه علاقه مندی ها اضافه شد.", HomeTest.notification(single));
		single.findViewById(R.id.single_linearLayout_fav).performClick();
		assertEquals(0, stored(1).getFav());
		assertEquals(R.drawable.unbookmarked, icon(single, R.id.single_imageView_fav));
		assertEquals("همایش ملی مهندسی برق\nاز علاقه مندی ها حذف شد.", HomeTest.notification(single));

		String text = shared(single);
		// The shared text joins the title and the date with no line break between them, so the
		// check includes that exact joint.
		assertTrue(text, text.contains("نام همایش:\nهمایش ملی مهندسی برقتاریخ برگزاری:۱۴۰۵/۱۲/۱۰"));
		assertTrue(text, text.contains("برگزارکننده :\nدانشگاه تهران\n"));
		Intent link = click(single, R.id.single_linearLayout_goto);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.event-guide.example/conf/101", link.getDataString());
		// An item with no link has no page to open, and nothing on the device can view an empty one.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The link button is expected to use Single.item as it stands at tap time, so replacing it
		// here is enough.
		Single.item = new RssItem(0, 1, "t", "", "", "", "", "", 0, 0);
		assertNull(click(single, R.id.single_linearLayout_goto));
	}

	@Test
	public void singleNewsShowsHtmlBookmarksSharesAndOpensLink() throws Exception {
		Activity news = open(list(R.id.ImageView_left4), 0);
		WebView webView = (WebView) news.findViewById(R.id.webView1);
		// Loaded as literal HTML: the template's '#' and any '%' neither cut nor garble the page.
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<b>همایش ملی مهندسی برق</b>"));
		assertEquals(1, stored(13).getRead());
		ImageView banner = (ImageView) news.findViewById(R.id.imageView_ads2);
		assertSame(home.homeads.getImg(), ((BitmapDrawable) banner.getDrawable()).getBitmap());

		news.findViewById(R.id.single_linearLayout_fav).performClick();
		assertEquals(1, stored(13).getFav());
		assertEquals(R.drawable.bookmarked, icon(news, R.id.single_imageView_fav));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("به علاقه مندی ها اضافه شد."));
		news.findViewById(R.id.single_linearLayout_fav).performClick();
		assertEquals(0, stored(13).getFav());
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("از علاقه مندی ها حذف شد."));

		// The shared news text keeps the raw HTML tags of its description.
		assertTrue(shared(news).contains("آغاز ثبت نام همایش ملی مهندسی برق<h1>"));
		assertEquals("http://www.event-guide.example/news/1", click(news, R.id.single_linearLayout_goto).getDataString());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		SingleNews.item = new RssItem(0, 13, "t", "", "", "", "", "", 0, 0);
		assertNull(click(news, R.id.single_linearLayout_goto));
	}

	@Test
	public void searchListsTitlesHoldingTheText() throws Exception {
		home.findViewById(R.id.imageView_btn).performClick();
		home.findViewById(R.id.img_menu_2).performClick();
		Activity search = next(home);
		search.findViewById(R.id.button_search).performClick();
		// An empty box matches every title, which here means all seven items in stubs/data.
		assertEquals(7, titles(search).size());
		((EditText) search.findViewById(R.id.editText_search)).setText("پزشکی");
		search.findViewById(R.id.button_search).performClick();
		assertEquals(Arrays.asList("کنگره سالانه پزشکی", "تمدید مهلت ارسال مقاله کنگره پزشکی"), titles(search));
		assertTrue(open(search, 0) instanceof Single);
		// Search results open according to each item's own parent, so the second result, a news
		// item, goes to SingleNews.
		assertTrue(open(search, 1) instanceof SingleNews);
	}

	@Test
	public void favListShowsBookmarkedItemsAgainOnReturn() throws Exception {
		open(list(R.id.ImageView_right1), 0).findViewById(R.id.single_linearLayout_fav).performClick();
		// Position 1 of the news tile, so the bookmarks span two categories and are listed by id.
		open(list(R.id.ImageView_left4), 1).findViewById(R.id.single_linearLayout_fav).performClick();
		home.findViewById(R.id.imageView_btn).performClick();
		// Built through a controller so that the test can pause and resume it later.
		ActivityController<FavList> favList = Robolectric.buildActivity(FavList.class,
				click(home, R.id.img_menu_3)).setup();
		assertEquals(Arrays.asList("همایش ملی مهندسی برق", "تمدید مهلت ارسال مقاله کنگره پزشکی"), titles(favList.get()));
		// Un-bookmarks from Single while FavList stays built; only the resume below refreshes
		// FavList's rows.
		open(favList.get(), 0).findViewById(R.id.single_linearLayout_fav).performClick();
		favList.pause().resume();
		assertEquals(Arrays.asList("تمدید مهلت ارسال مقاله کنگره پزشکی"), titles(favList.get()));
	}
}
