/*
 * Shows one news item from the static field item, rendering its description as HTML in a WebView
 * inside a centred, right-to-left page template. The bookmark, open-link and share buttons act on
 * that same item, and bookmark changes are saved through RssItemSql at once. After setup, onCreate
 * marks the item read and saves it. adsHandler sizes and wires the optional banner from the static
 * ads field.
 */
package com.miravio.iranconferences;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.miravio.iranconferences.model.Ads;
import com.miravio.iranconferences.model.RssItem;
import com.miravio.iranconferences.model.RssItemSql;

public class SingleNews extends SherlockActivity {
	/**
	 * The caller sets this before starting the activity; onCreate dereferences it without a null
	 * check.
	 */
	static RssItem item;
	public static Ads ads;
	TextView tvTitle, tvtitle, tvDescription;
	WebView webView;
	ImageView imgFav, imgshear, imgGoto;
	LinearLayout lyFav, lyshear, lyGoto;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_news);
		getSupportActionBar().hide();

		webView = (WebView) findViewById(R.id.webView1);
		context = this;
		imgFav = (ImageView) findViewById(R.id.single_imageView_fav);
		imgshear = (ImageView) findViewById(R.id.single_imageView_shear);
		imgGoto = (ImageView) findViewById(R.id.single_imageView_goto);

		lyFav = (LinearLayout) findViewById(R.id.single_linearLayout_fav);
		lyshear = (LinearLayout) findViewById(R.id.single_linearLayout_shear);
		lyGoto = (LinearLayout) findViewById(R.id.single_linearLayout_goto);

		tvTitle = (TextView) findViewById(R.id.textView_title);
		tvtitle = (TextView) findViewById(R.id.single_textView_title);
		tvDescription = (TextView) findViewById(R.id.textView_description);

		tvTitle.setText(item.getTitle());
		tvtitle.setText(item.getTitle());
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// The template has a single %s where the description goes. String.format interprets only
		// the template, so a % inside the description is copied as is, and "<p>50%</p>" stays
		// intact. The description goes in as raw markup, so its tags render.
		String data = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"> <style> body,*{ text-align: center !important; direction: rtl !important;line-height:1.4 ;   } body { font-size: 15px !important; } p { font-size: 15px !important; } img{ width: 150px; height:150px; margin:0 auto;border-radius: 80px ; background-color: #ffffff; -webkit-border-radius: 80px;\t-moz-border-radius: 80px; box-shadow: 0 0 8px rgba(0, 0, 0, .8); \t-webkit-box-shadow: 0 0 8px rgba(0, 0, 0, .8);\t-moz-box-shadow: 0 0 8px rgba(0, 0, 0, .8);} ul { list-style-type: none; list-style: none; } h1{font-size: 18px !important ;} </style>  <body><div> %s </div></body> </Html>";
		String mydata = String.format(data, item.getDescription());

		// The page is loaded as literal text, so a '#' or '%' in it is an ordinary character. The
		// encoding argument lets non-ASCII text decode correctly.
		// setDefaultTextEncodingName covers content with no charset declared.
		webView.loadDataWithBaseURL(null, mydata, "text/html", "utf-8", null);

		// Only 1 means bookmarked; any other value keeps the layout's default icon.
		if (item.getFav() == 1) {
			imgFav.setImageResource(R.drawable.bookmarked);
		}
		lyGoto.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(item.getLink()));
				// An empty link opens no browser, even though the Intent was already built.
				if (!item.getLink().equalsIgnoreCase(""))
					startActivity(browserIntent);

			}
		});

		lyFav.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				RssItemSql rsql = new RssItemSql(context);
				// This toggles between 1 and 0 as Single does, but reports with a plain long Toast
				// instead of the in-layout notification. The database update comes before the icon
				// change.
				if (item.getFav() == 1) {
					Toast.makeText(
							context,
							item.getTitle() + "\n" + "از علاقه مندی ها حذف شد.",
							Toast.LENGTH_LONG).show();
					item.setFav(0);
					rsql.UpdateRssItem(item);
					imgFav.setImageResource(R.drawable.unbookmarked);
				} else {
					Toast.makeText(
							context,
							item.getTitle() + "\n"
									+ "به علاقه مندی ها اضافه شد.",
							Toast.LENGTH_LONG).show();
					item.setFav(1);
					rsql.UpdateRssItem(item);
					imgFav.setImageResource(R.drawable.bookmarked);
				}
			}
		});

		lyshear.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "ایران کنفرانس مرجع همایش های داخلی و خارجی"
						+ "\n" + "http://www.event-guide.example" + "\n";
				shareBody += "نام همایش:" + "\n" + item.getTitle();
				if (!item.getDescription().equalsIgnoreCase("")) {
					// The description is appended raw and without a label, and it is the same
					// string the WebView renders as HTML.
					shareBody += item.getDescription();
				}
				if (!item.getLink().equalsIgnoreCase("")) {
					shareBody += " لینک این  مطلب در سایت ایران کنفرانس :" + "\n"
							+ item.getLink();
				}
				shareBody += "\n";
				shareBody += "به اشتراک گذاشته شده توسط اپلیکیشن ایران کنفرانس" + "\n";
				shareBody += "ایران کنفرانس مرجع همایش های داخلی و خارجی"
						+ "\n" + "http://www.event-guide.example";
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "ایران کنفرانس");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "اشتراک"));
			}
		});

		adsHandler();
		// The item is marked read on each creation, after the listeners and banner are set up.
		RssItemSql riSQl = new RssItemSql(context);
		item.setRead(1);
		riSQl.UpdateRssItem(item);

	}

	public void adsHandler() {
		// This uses the view imageView_ads2 rather than Single's imageView_ads, so the layout must
		// hold this id or findViewById returns null.
		ImageView imgAds = (ImageView) findViewById(R.id.imageView_ads2);
		if (ads != null) {
			imgAds.setImageBitmap(ads.getImg());
			DisplayMetrics myDisplay = getResources().getDisplayMetrics();
			int width = myDisplay.widthPixels / 3;
			int height = myDisplay.heightPixels / 6;
			ViewGroup.LayoutParams params_icons = imgAds.getLayoutParams();
			params_icons.height = height;
			params_icons.width = width;
			params_icons = imgAds.getLayoutParams();
			// The applied size is full screen width by one fifth of the height, so 720 x 1280
			// gives 720 x 256.
			params_icons.height = myDisplay.heightPixels / 5;
			params_icons.width = myDisplay.widthPixels;
			imgAds.setLayoutParams(params_icons);
			imgAds.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(ads.getUrl()));
					startActivity(browserIntent);
				}
			});
		} else
			imgAds.setVisibility(View.INVISIBLE);

	}

}
