/*
 * Serves as the app's home screen: it sizes twelve category tiles and eight menu icons to
 * fractions of the display, and wires each tile to spin and then open List with a category number
 * in the static List.parent. The menu button and the first menu icon toggle the menu's animation,
 * and the other icons open app screens or a web page. On creation an ad is loaded into homeads,
 * from the server when a network is active or from a bundled drawable otherwise, and shared
 * through the static ads fields of List, Single and SingleNews; a Timer polls homeads and animates
 * the banner once it is set. A background task downloads one RSS feed per category into RssItemSql
 * and writes the count of new items to the static addcounter, which a second Timer polls to show a
 * one-time notification. Both timers are created in onCreate and cancelled in onDestroy.
 */
package com.miravio.iranconferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;
import com.miravio.donyayekhodro.animation.Rotate3dAnimation;
import com.miravio.iranconferences.model.Ads;
import com.miravio.iranconferences.model.RssItem;
import com.miravio.iranconferences.model.RssItemSql;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class Home extends SherlockActivity {
	/**
	 * The twelve category tiles (four each for right, left and center) and the eight menu icons,
	 * all looked up and sized in onCreate.
	 */
	ImageView imgRight1, imgRight2, imgRight3, imgRight4, imgLeft1, imgLeft2,
			imgLeft3, imgLeft4, imgCenter1, imgCenter2, imgCenter3, imgCenter4,
			imgMenu1, imgMenu2, imgMenu3, imgMenu4, imgMenu5, imgMenu6,
			imgMenu7, imgMenu8;
	/**
	 * Static, so it is shared by every Home instance; while true, the next menu() call runs the
	 * first animation and flips it to false, and the call after that runs the second and flips it
	 * back. onCreate resets it to true.
	 */
	static boolean menu;
	Context context;
	/**
	 * Created on the background thread at the start of each RSS sync, so it is null until that
	 * task runs.
	 */
	RssItemSql favCatSQL;
	/**
	 * Written by getAdsFromServer on a background thread (or directly in onCreate when offline)
	 * and read by the UI-thread poll in adsHandler; null means no ad has loaded yet.
	 */
	Ads homeads;
	/**
	 * adsTimer comes from adsHandler and rssTimer from rssJobFinish; onCreate starts both on every
	 * path, which onDestroy relies on when it cancels them.
	 */
	Timer adsTimer, rssTimer;
	/**
	 * -1 means the RSS sync has not finished; any other value is the number of new items it
	 * stored, with 0 meaning none.
	 */
	public static int addcounter = -1;
	/**
	 * Keeps showToast from showing more than one notification per Home instance.
	 */
	boolean show = false;
	int idDrawable = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		context = this;
		getSupportActionBar().hide();

		// The poll is started before the sync, but each check is posted to the UI thread, which is
		// busy running onCreate, so no check can run until addcounter has been reset to -1 further
		// down.
		rssJobFinish();
		imgRight1 = (ImageView) findViewById(R.id.ImageView_right1);
		imgRight2 = (ImageView) findViewById(R.id.ImageView_right2);
		imgRight3 = (ImageView) findViewById(R.id.ImageView_right3);
		imgRight4 = (ImageView) findViewById(R.id.ImageView_right4);

		imgLeft1 = (ImageView) findViewById(R.id.ImageView_left1);
		imgLeft2 = (ImageView) findViewById(R.id.ImageView_left2);
		imgLeft3 = (ImageView) findViewById(R.id.ImageView_left3);
		imgLeft4 = (ImageView) findViewById(R.id.ImageView_left4);

		imgCenter1 = (ImageView) findViewById(R.id.ImageView_center1);
		imgCenter2 = (ImageView) findViewById(R.id.ImageView_center2);
		imgCenter3 = (ImageView) findViewById(R.id.ImageView_center3);
		imgCenter4 = (ImageView) findViewById(R.id.ImageView_center4);

		imgMenu1 = (ImageView) findViewById(R.id.img_menu_1);
		imgMenu2 = (ImageView) findViewById(R.id.img_menu_2);
		imgMenu3 = (ImageView) findViewById(R.id.img_menu_3);
		imgMenu4 = (ImageView) findViewById(R.id.img_menu_4);
		imgMenu5 = (ImageView) findViewById(R.id.img_menu_5);
		imgMenu6 = (ImageView) findViewById(R.id.img_menu_6);
		imgMenu7 = (ImageView) findViewById(R.id.img_menu_7);
		imgMenu8 = (ImageView) findViewById(R.id.img_menu_8);

		ViewGroup.LayoutParams params_icons;
		DisplayMetrics myDisplay = getResources().getDisplayMetrics();
		// Tiles take a third of the width and a sixth of the height; on a 1080 x 1920 display each
		// tile is 360 x 320 pixels.
		int width = myDisplay.widthPixels / 3;
		int height = myDisplay.heightPixels / 6;
		params_icons = imgRight1.getLayoutParams();
		params_icons.height = height;
		params_icons.width = width;
		imgRight1.setLayoutParams(params_icons);
		params_icons = imgRight2.getLayoutParams();
		params_icons.height = height;
		params_icons.width = width;
		imgRight2.setLayoutParams(params_icons);
		params_icons = imgRight3.getLayoutParams();
		params_icons.height = height;
		params_icons.width = width;
		imgRight3.setLayoutParams(params_icons);
		params_icons = imgRight4.getLayoutParams();
		params_icons.height = height;
		params_icons.width = width;
		imgRight4.setLayoutParams(params_icons);
		params_icons = imgLeft1.getLayoutParams();
		params_icons.height = height;
		params_icons.width = width;
		imgLeft1.setLayoutParams(params_icons);
		params_icons = imgLeft2.getLayoutParams();
		params_icons.height = height;
		params_icons.width = width;
		imgLeft2.setLayoutParams(params_icons);
		params_icons = imgLeft3.getLayoutParams();
		params_icons.height = height;
		params_icons.width = width;
		imgLeft3.setLayoutParams(params_icons);
		params_icons = imgLeft4.getLayoutParams();
		params_icons.height = height;
		params_icons.width = width;
		imgLeft4.setLayoutParams(params_icons);
		params_icons = imgCenter1.getLayoutParams();
		params_icons.height = height;
		params_icons.width = width;
		imgCenter1.setLayoutParams(params_icons);
		params_icons = imgCenter2.getLayoutParams();
		params_icons.height = height;
		params_icons.width = width;
		imgCenter2.setLayoutParams(params_icons);
		params_icons = imgCenter3.getLayoutParams();
		params_icons.height = height;
		params_icons.width = width;
		imgCenter3.setLayoutParams(params_icons);
		params_icons = imgCenter4.getLayoutParams();
		params_icons.height = height;
		params_icons.width = width;
		imgCenter4.setLayoutParams(params_icons);

		ImageView imgAds1 = (ImageView) findViewById(R.id.imageView_ads);
		params_icons = imgAds1.getLayoutParams();
		// The ad banner spans the full width and a fifth of the height, so 1080 x 384 on a 1080 x
		// 1920 display.
		params_icons.height = (myDisplay.heightPixels / 5);
		params_icons.width = myDisplay.widthPixels;
		imgAds1.setLayoutParams(params_icons);
		// Right buttons
		imgRight1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every tile uses the same 600 ms spin; the next screen opens only from
				// onAnimationEnd, so the spin is seen in full before List appears.
				final Rotate3dAnimation skew = new Rotate3dAnimation(0, 0, 0,
						-360, 0, 0);
				skew.setDuration(600);
				imgRight1.startAnimation(skew);
				// The listener is attached right after startAnimation; the animation is only
				// driven on later frames, so onAnimationEnd still reaches it.
				skew.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = new Intent(context, List.class);
						// The category goes to List through the static List.parent, not through
						// the intent, so it must be set before startActivity. The numbers used by
						// the tiles are 1, 3, 9, 12, 2, 6, 10, 11, 4, 7, 8 and List.NEWS, and the
						// eleven literals all appear in the feed list read by getRssFromServer.
						List.parent = 1;
						startActivity(intent);
					}
				});
			}
		});

		imgRight2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Rotate3dAnimation skew = new Rotate3dAnimation(0, 0, 0,
						-360, 0, 0);
				skew.setDuration(600);
				imgRight2.startAnimation(skew);
				skew.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = new Intent(context, List.class);
						List.parent = 3;
						startActivity(intent);
					}
				});
			}
		});

		imgRight3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Rotate3dAnimation skew = new Rotate3dAnimation(0, 0, 0,
						-360, 0, 0);
				skew.setDuration(600);
				imgRight3.startAnimation(skew);
				skew.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = new Intent(context, List.class);
						List.parent = 9;
						startActivity(intent);
					}
				});
			}
		});

		imgRight4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Rotate3dAnimation skew = new Rotate3dAnimation(0, 0, 0,
						-360, 0, 0);
				skew.setDuration(600);
				imgRight4.startAnimation(skew);
				skew.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = new Intent(context, List.class);
						List.parent = 12;
						startActivity(intent);
					}
				});
			}
		});
		// Center Button
		imgCenter1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Rotate3dAnimation skew = new Rotate3dAnimation(0, 0, 0,
						-360, 0, 0);
				skew.setDuration(600);
				imgCenter1.startAnimation(skew);
				skew.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = new Intent(context, List.class);
						List.parent = 2;
						startActivity(intent);
					}
				});
			}
		});

		imgCenter2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Rotate3dAnimation skew = new Rotate3dAnimation(0, 0, 0,
						-360, 0, 0);
				skew.setDuration(600);
				imgCenter2.startAnimation(skew);
				skew.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = new Intent(context, List.class);
						List.parent = 6;
						startActivity(intent);
					}
				});
			}
		});

		imgCenter3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Rotate3dAnimation skew = new Rotate3dAnimation(0, 0, 0,
						-360, 0, 0);
				skew.setDuration(600);
				imgCenter3.startAnimation(skew);
				skew.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = new Intent(context, List.class);
						List.parent = 10;
						startActivity(intent);
					}
				});
			}
		});

		imgCenter4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Rotate3dAnimation skew = new Rotate3dAnimation(0, 0, 0,
						-360, 0, 0);
				skew.setDuration(600);
				imgCenter4.startAnimation(skew);
				skew.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = new Intent(context, List.class);
						List.parent = 11;
						startActivity(intent);
					}
				});
			}
		});
		// left button

		imgLeft1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Rotate3dAnimation skew = new Rotate3dAnimation(0, 0, 0,
						-360, 0, 0);
				skew.setDuration(600);
				imgLeft1.startAnimation(skew);
				skew.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = new Intent(context, List.class);
						List.parent = 4;
						startActivity(intent);
					}
				});
			}
		});

		imgLeft2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Rotate3dAnimation skew = new Rotate3dAnimation(0, 0, 0,
						-360, 0, 0);
				skew.setDuration(600);
				imgLeft2.startAnimation(skew);
				skew.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = new Intent(context, List.class);
						List.parent = 7;
						startActivity(intent);
					}
				});
			}
		});

		imgLeft3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Rotate3dAnimation skew = new Rotate3dAnimation(0, 0, 0,
						-360, 0, 0);
				skew.setDuration(600);
				imgLeft3.startAnimation(skew);
				skew.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = new Intent(context, List.class);
						List.parent = 8;
						startActivity(intent);
					}
				});
			}
		});

		imgLeft4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Rotate3dAnimation skew = new Rotate3dAnimation(0, 0, 0,
						-360, 0, 0);
				skew.setDuration(600);
				imgLeft4.startAnimation(skew);
				skew.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = new Intent(context, List.class);
						// This tile takes its category from the List.NEWS constant instead of a
						// literal number.
						List.parent = List.NEWS;
						startActivity(intent);
					}
				});
			}
		});
		// ----Menu-------
		width = myDisplay.widthPixels / 6;
		// Menu icons are squares a sixth of the screen width, so 180 x 180 pixels on a 1080-wide
		// display; width is reused here after the tile sizing.
		params_icons = imgMenu1.getLayoutParams();
		params_icons.height = width;
		params_icons.width = width;
		imgMenu1.setLayoutParams(params_icons);
		params_icons = imgMenu2.getLayoutParams();
		params_icons.height = width;
		params_icons.width = width;
		imgMenu2.setLayoutParams(params_icons);
		params_icons = imgMenu3.getLayoutParams();
		params_icons.height = width;
		params_icons.width = width;
		imgMenu3.setLayoutParams(params_icons);
		params_icons = imgMenu4.getLayoutParams();
		params_icons.height = width;
		params_icons.width = width;
		imgMenu4.setLayoutParams(params_icons);
		params_icons = imgMenu5.getLayoutParams();
		params_icons.height = width;
		params_icons.width = width;
		imgMenu5.setLayoutParams(params_icons);
		params_icons = imgMenu6.getLayoutParams();
		params_icons.height = width;
		params_icons.width = width;
		imgMenu6.setLayoutParams(params_icons);
		params_icons = imgMenu7.getLayoutParams();
		params_icons.height = width;
		params_icons.width = width;
		imgMenu7.setLayoutParams(params_icons);
		params_icons = imgMenu8.getLayoutParams();
		params_icons.height = width;
		params_icons.width = width;
		imgMenu8.setLayoutParams(params_icons);
		// Because menu is static, this resets the toggle so each new Home starts with the first
		// animation branch.
		menu = true;
		ImageView btnMenu = (ImageView) findViewById(R.id.imageView_btn);
		btnMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu();
			}
		});
		imgMenu1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first menu icon calls the same toggle as the menu button.
				menu();
			}
		});
		imgMenu2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Search.class);
				startActivity(intent);
			}
		});
		imgMenu3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FavList.class);
				startActivity(intent);
			}
		});
		imgMenu4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Help.class);
				startActivity(intent);
			}
		});
		imgMenu5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, About.class);
				startActivity(intent);
			}
		});
		imgMenu6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a social media page in whatever app handles ACTION_VIEW for the URI.
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://www.facebook.com/sampleevents"));
				startActivity(browserIntent);
			}
		});
		imgMenu7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://twitter.com/sampleevents"));
				startActivity(browserIntent);
			}
		});
		imgMenu8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Miravio.class);
				startActivity(intent);
			}
		});
		// Both branches call adsHandler, so adsTimer always exists when onDestroy cancels it.
		if (isNetworkConnected()) {
			getAdsFromServer gafs = new getAdsFromServer();
			gafs.execute();
			adsHandler();
		} else {
			// Without a network, the bundled ad image and a fixed site link are used, so homeads
			// is already non-null when the banner poll first runs.
			Bitmap bMap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ads);
			homeads = new Ads(bMap, "http://www.sampleevents.example/");
			List.ads = homeads;
			Single.ads=homeads;
			SingleNews.ads=homeads;
			adsHandler();
		}
		// The sync sets addcounter again when it has read the feeds.
		addcounter = -1;
		new getRssFromServer().execute();
	}

	/**
	 * Stops the ad and sync timers, so that they no longer poll for a closed screen.
	 */
	@Override
	protected void onDestroy() {
		adsTimer.cancel();
		rssTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Both branches start one shared Rotate3dAnimation on all eight icons and make them visible;
	 * setFillAfter keeps each icon at the animation's final pose. Only the rotation values and the
	 * next value of menu differ between the branches.
	 */
	protected void menu() {
		Rotate3dAnimation skew;
		if (menu) {
			skew = new Rotate3dAnimation(0, 0, -90, 0, -45, 0);
			skew.setDuration(600);
			skew.setFillAfter(true);
			skew.setFillEnabled(true);
			imgMenu1.startAnimation(skew);
			imgMenu1.setVisibility(View.VISIBLE);
			imgMenu2.startAnimation(skew);
			imgMenu2.setVisibility(View.VISIBLE);
			imgMenu3.startAnimation(skew);
			imgMenu3.setVisibility(View.VISIBLE);
			imgMenu4.startAnimation(skew);
			imgMenu4.setVisibility(View.VISIBLE);
			imgMenu5.startAnimation(skew);
			imgMenu5.setVisibility(View.VISIBLE);
			imgMenu6.startAnimation(skew);
			imgMenu6.setVisibility(View.VISIBLE);
			imgMenu7.startAnimation(skew);
			imgMenu7.setVisibility(View.VISIBLE);
			imgMenu8.startAnimation(skew);
			imgMenu8.setVisibility(View.VISIBLE);
			menu = false;
		} else {
			skew = new Rotate3dAnimation(0, 0, 0, -90, 0, -45);
			skew.setDuration(600);
			skew.setFillAfter(true);
			skew.setFillEnabled(true);
			imgMenu1.startAnimation(skew);
			imgMenu1.setVisibility(View.VISIBLE);
			imgMenu2.startAnimation(skew);
			imgMenu2.setVisibility(View.VISIBLE);
			imgMenu3.startAnimation(skew);
			imgMenu3.setVisibility(View.VISIBLE);
			imgMenu4.startAnimation(skew);
			imgMenu4.setVisibility(View.VISIBLE);
			imgMenu5.startAnimation(skew);
			imgMenu5.setVisibility(View.VISIBLE);
			imgMenu6.startAnimation(skew);
			imgMenu6.setVisibility(View.VISIBLE);
			imgMenu7.startAnimation(skew);
			imgMenu7.setVisibility(View.VISIBLE);
			imgMenu8.startAnimation(skew);
			imgMenu8.setVisibility(View.VISIBLE);
			menu = true;
		}
	}

	/**
	 * Runs off the UI thread. It reads the ad list from the serverAds URL and, unless the reply is
	 * "ok", parses a JSON object whose "file" array gives an image URL and a link for each ad. Any
	 * failure before the loop is swallowed, leaving homeads unchanged, so when online the banner
	 * poll keeps waiting.
	 */
	private class getAdsFromServer extends AsyncTask<Object, Void, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			// fetching the ads list and loading the ad images
			try {
				String link = context.getString(R.string.serverAds);
				String data = "";
				URL mylink = new URL(link);
				URLConnection connect = mylink.openConnection();
				// With setDoOutput(true), an HTTP connection sends the empty body as a POST before
				// the reply is read.
				connect.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(
						connect.getOutputStream());
				wr.write(data);
				wr.flush();
				wr.close();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(connect.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line = null;
				// Read Server Response
				while ((line = reader.readLine()) != null) {
					// Append server response in string
					sb.append(line);
				}
				reader.close();
				String status = sb.toString();
				// A reply of "ok" in any letter case means there is nothing to parse, so no ad is
				// set.
				if (!status.equalsIgnoreCase("ok")) {
					String replaced = sb.toString();
					// A leading byte order mark before the opening brace is stripped, because
					// JSONObject would fail to parse it.
					replaced = replaced.replace("\uFEFF{", "{");
					JSONObject json = new JSONObject(replaced);
					JSONArray polls = json.getJSONArray("file");

					// Each entry that downloads successfully replaces homeads and the three static
					// ads fields, so after the loop the last such entry remains. The banner poll
					// can pick up an earlier one if it ticks while the loop is still running.
					for (int i = 0; i < polls.length(); i++) {

						JSONObject cObj = polls.getJSONObject(i);
						try {
							String url = cObj.getString("urlImageFile");
							URL url_ = new URL(url);
							HttpURLConnection connection = (HttpURLConnection) url_
									.openConnection();
							connection.setDoInput(true);
							connection.connect();
							InputStream input = connection.getInputStream();
							// decodeStream returns null when the data can't be decoded; the Ads is
							// still created and stored with that null bitmap.
							Bitmap myBitmap = BitmapFactory.decodeStream(input);
							homeads = new Ads(myBitmap,
									cObj.getString("urlLink"));
							List.ads = homeads;
						    Single.ads=homeads;
							SingleNews.ads=homeads;
							input.close();
						} catch (IOException e) {
							System.out.println(e.getMessage());
						} catch (Exception e) {
							System.out.println(e.getMessage());
						}
					}

				}
			} catch (Exception e) {

			}
			return null;
		}
	}

	/**
	 * Runs off the UI thread. Reads the RSS feed of each tile's category, stores its items with
	 * that category as their parent and sets addcounter to the number that were new. A feed that
	 * can't be read is skipped.
	 */
	private class getRssFromServer extends AsyncTask<Object, Void, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			int counter = 0;
			favCatSQL = new RssItemSql(context);
			// Each number is appended to the serverRss string to form one feed URL, so category 6
			// reads serverRss followed by "6". Feeds are fetched one after another, not in
			// parallel.
			for (int parent : new int[] { 1, 2, 3, 4, 6, 7, 8, 9, 10, 11, 12, 13 }) {
				try {
					InputStream input = new URL(context.getString(R.string.serverRss)
							+ parent).openStream();
					XmlPullParser parser = Xml.newPullParser();
					// A null encoding lets the pull parser detect the encoding from the stream.
					parser.setInput(input, null);
					HashMap<String, String> fields = null;
					for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
							.next()) {
						// Parsing works as a small state machine. A start tag named item opens a
						// fresh map, and every other start tag seen while the map exists stores
						// its text under its tag name. Tags outside an item, such as the channel's
						// own title, are ignored because fields is null there. If a tag repeats
						// within an item, the last value wins.
						if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
							fields = new HashMap<String, String>();
						} else if (event == XmlPullParser.START_TAG && fields != null) {
							// nextText reads the element's text and moves the parser to its end
							// tag, so the outer loop's next() continues after that element.
							fields.put(parser.getName(), parser.nextText());
						} else if (event == XmlPullParser.END_TAG && parser.getName().equals("item")) {
							// Only items that AddRssItem reports as added are counted. Fields
							// missing from the item are passed as null from the map, and the
							// literal zeros fill the remaining RssItem fields.
							if (favCatSQL.AddRssItem(new RssItem(0, parent, fields.get("title"),
									fields.get("link"), fields.get("guid"), fields
											.get("description"), fields.get("pubDate"), fields
											.get("category"), 0, 0))) {
								counter++;
							}
							// Clearing the map means tags between items are not recorded until the
							// next item starts.
							fields = null;
						}
					}
					input.close();
				} catch (Exception e) {
					// A feed that fails to open or parse keeps the items counted so far from it
					// and from earlier feeds, and the loop goes on to the next category.
					System.out.println(e.getMessage());
				}
			}
			// Written only once, after every feed has been tried; the rssJobFinish poll is waiting
			// for this value.
			addcounter = counter;
			return null;
		}
	}

	/**
	 * Polls once a second until homeads is non-null, then animates the banner once and cancels the
	 * timer. When offline, homeads is already set, so the first tick fires. When online, it waits
	 * for the background task, and never fires if no ad loads. onDestroy cancels it.
	 */
	public void adsHandler() {
		// The timer is kept both in adsTimer, for onDestroy, and in the final local tm, so the
		// posted runnable can cancel the same timer. The first check runs after 1 ms, then once
		// every 1000 ms.
		final Timer tm = adsTimer = new Timer();
		tm.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {						
						// The check runs on the UI thread, so a homeads value written by the
						// background task is only acted on at the next tick after it is set.
						if (homeads != null) {
							final ImageView imgAds = (ImageView) findViewById(R.id.imageView_ads);
							DisplayMetrics myDisplay = context.getResources().getDisplayMetrics();
							int width = myDisplay.widthPixels / 3;
							int height = myDisplay.heightPixels / 6;
							ViewGroup.LayoutParams params_icons = imgAds.getLayoutParams();
							params_icons.height = height;
							params_icons.width = width;
							// The same LayoutParams object is fetched again, so the third-width
							// sizing above is overwritten and the banner ends up full width and a
							// fifth of the height, as in onCreate.
							params_icons = imgAds.getLayoutParams();
							params_icons.height = (myDisplay.heightPixels / 5);
							params_icons.width = myDisplay.widthPixels;
							imgAds.setLayoutParams(params_icons);
							imgAds.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// homeads is read at click time, so the link always belongs to
									// whatever ad is current when the banner is tapped.
									Intent browserIntent = new Intent(
											Intent.ACTION_VIEW, Uri
													.parse(homeads.getUrl()));
									startActivity(browserIntent);
								}
							});
							// The banner slides 600 px left over 500 ms. When that ends, the new
							// image is set and it slides in from 450 px to its place, so the image
							// changes while the banner is out of view.
							Animation animation = new TranslateAnimation(0, -600, 0, 0);
							animation.setDuration(500);
							animation.setFillAfter(true);
							imgAds.startAnimation(animation);
							imgAds.setVisibility(View.VISIBLE);
							animation.setAnimationListener(new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(
												Animation arg0) {
										}

										@Override
										public void onAnimationRepeat(
												Animation arg0) {
										}

										@Override
										public void onAnimationEnd(
												Animation arg0) {
											imgAds.setImageBitmap(homeads
													.getImg());
											Animation animation = new TranslateAnimation(450, 0, 0, 0);
											animation.setDuration(500);
											animation.setFillAfter(true);
											imgAds.startAnimation(animation);
											imgAds.setVisibility(View.VISIBLE);
										}
									});
							// Cancelling here stops further ticks, so the banner animates only
							// once per Home instance.
							tm.cancel();
						}
					}
				});
			}
		}, 1, 1000);
	}

	/**
	 * Any non-null active network counts as online; this choice decides whether ads are fetched or
	 * the bundled ad is used.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return true;
	}

	/**
	 * Shows a NiftyNotificationView message with the thumbSlider effect inside the R.id.mLyout
	 * view; the cast holds because context is this activity.
	 */
	private void Toast(String text) {
		Effects effect = Effects.thumbSlider;
		NiftyNotificationView.build((Activity) context, text, effect,
				R.id.mLyout).setIcon(R.drawable.ic_launcher).show();
	}

	/**
	 * Polls once a second on a Timer thread, hopping to the UI thread for each check. When
	 * addcounter leaves -1 it shows the toast once and cancels the timer. If addcounter is never
	 * set, the timer keeps running until onDestroy cancels it.
	 */
	private void rssJobFinish() {
		final Timer tm = rssTimer = new Timer();
		tm.schedule(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(addcounter!=-1){							
							showToast();
							tm.cancel();
						}
					}
				});
			}
		}, 1, 1000);
	}
	/**
	 * A non-zero addcounter shows the first message with the count appended (for 5 the text ends
	 * in "5"); zero shows the second message. Both branches set show, so only the first call on a
	 * Home instance displays anything.
	 */
	public void showToast(){
		if(addcounter!=0 & !show){
			Toast("مورد جدید یافت شد"+addcounter);
			show = true;
		}else if(addcounter==0 & !show){
			Toast("مورد جدیدی یافت نشد");
			show = true;
		}
	}
}
