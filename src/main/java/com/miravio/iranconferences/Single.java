/*
 * Shows one conference item from the static field item and lets the user bookmark it, open its
 * link or share it as text, with an optional banner ad. onCreate fills the text views from the
 * item, wires the three buttons and sets up the banner. It then marks the item read and writes it
 * back through RssItemSql. Bookmark toggles are written to the database at once, so the stored row
 * follows the in-memory item. The static adsHandler lets another screen size and wire the same
 * kind of banner.
 */
package com.miravio.iranconferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;
import com.miravio.iranconferences.model.Ads;
import com.miravio.iranconferences.model.RssItem;
import com.miravio.iranconferences.model.RssItemSql;

public class Single extends SherlockActivity {

	/**
	 * The caller must assign this before the activity starts; onCreate reads it with no null
	 * check. Being static, the last assignment is the one shown.
	 */
	static RssItem item;
	TextView tvTitle, tvDescription, tvPubdate, tvCategory, tvGuid,
			single_textView_title;
	ImageView imgFav, imgshear, imgGoto;
	LinearLayout lyFav, lyshear, lyGoto;
	Context context;
	/**
	 * The ad is optional; null makes adsHandler hide the banner view.
	 */
	public static Ads ads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single);
		getSupportActionBar().hide();
		context = this;
		imgFav = (ImageView) findViewById(R.id.single_imageView_fav);
		imgshear = (ImageView) findViewById(R.id.single_imageView_shear);
		imgGoto = (ImageView) findViewById(R.id.single_imageView_goto);

		lyFav = (LinearLayout) findViewById(R.id.single_linearLayout_fav);
		lyshear = (LinearLayout) findViewById(R.id.single_linearLayout_shear);
		lyGoto = (LinearLayout) findViewById(R.id.single_linearLayout_goto);

		tvTitle = (TextView) findViewById(R.id.textView_title);
		tvGuid = (TextView) findViewById(R.id.textView_guid);
		tvDescription = (TextView) findViewById(R.id.textView_description);
		tvPubdate = (TextView) findViewById(R.id.textView_pubdate);
		tvCategory = (TextView) findViewById(R.id.textView_category);

		single_textView_title = (TextView) findViewById(R.id.single_textView_title);

		single_textView_title.setText(item.getTitle());
		tvTitle.setText(item.getTitle());
		tvGuid.setText(item.getGuid());
		tvDescription.setText(item.getDescription());
		tvPubdate.setText(item.getPubDate());
		tvCategory.setText(item.getCategory());

		// Only a value of exactly 1 counts as bookmarked; any other value keeps the layout's
		// default icon.
		if (item.getFav() == 1) {
			imgFav.setImageResource(R.drawable.bookmarked);
		}

		lyGoto.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(item.getLink()));
				// An empty link makes the button do nothing: the Intent is built first but is
				// started only for a non-empty link.
				if (!item.getLink().equalsIgnoreCase(""))
					startActivity(browserIntent);
			}
		});

		lyFav.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				RssItemSql rsql = new RssItemSql(context);
				// The flag toggles so that 1 becomes 0 and any other value becomes 1. For example,
				// a fav of 0 goes to 1 and the bookmarked icon is set. The change is saved before
				// the icon updates.
				if (item.getFav() == 1) {
					Toast_off(item.getTitle() + "\n"
							+ "از علاقه مندی ها حذف شد.");
					item.setFav(0);
					rsql.UpdateRssItem(item);
					imgFav.setImageResource(R.drawable.unbookmarked);
				} else {
					myToast(item.getTitle() + "\n" + "به علاقه مندی ها اضافه شد.");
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
				// Each optional field is appended with its label only when non-empty, so a blank
				// field leaves no bare label in the shared text.
				if (!item.getGuid().equalsIgnoreCase("")) {
					shareBody += "تاریخ برگزاری:" + item.getGuid();
				}
				if (!item.getDescription().equalsIgnoreCase("")) {
					shareBody += "مهلت ارسال چکیده:" + "\n"
							+ item.getDescription();
				}
				if (!item.getPubDate().equalsIgnoreCase("")) {
					shareBody += "مهلت ارسال اصل مطالب :" + "\n"
							+ item.getPubDate();
				}
				if (!item.getCategory().equalsIgnoreCase("")) {
					shareBody += "برگزارکننده :" + "\n" + item.getCategory()
							+ "\n";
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
		// Opening the screen counts as reading the item. The flag is saved on every creation,
		// including when the activity is recreated after a rotation.
		RssItemSql riSQl = new RssItemSql(context);
		item.setRead(1);
		riSQl.UpdateRssItem(item);

	}

	public void adsHandler() {
		adsHandler(this, (ImageView) findViewById(R.id.imageView_ads), ads);
	}

	/**
	 * Shows the ad in imgAds when one is set. Otherwise it hides the view with INVISIBLE, which
	 * keeps the view's space in the layout. List shows its banner with this too.
	 */
	static void adsHandler(final Activity activity, ImageView imgAds, final Ads ads) {
		if (ads != null) {
			imgAds.setImageBitmap(ads.getImg());
			DisplayMetrics myDisplay = activity.getResources().getDisplayMetrics();
			int width = myDisplay.widthPixels / 3;
			int height = myDisplay.heightPixels / 6;
			ViewGroup.LayoutParams params_icons = imgAds.getLayoutParams();
			params_icons.height = height;
			params_icons.width = width;
			params_icons = imgAds.getLayoutParams();
			// The size applied is the one set just before setLayoutParams: full screen width by a
			// fifth of the height, so 1080 x 1920 pixels gives 1080 x 384.
			params_icons.height = myDisplay.heightPixels / 5;
			params_icons.width = myDisplay.widthPixels;
			imgAds.setLayoutParams(params_icons);
			imgAds.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The link is that of the ad shown.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(ads.getUrl()));
					activity.startActivity(browserIntent);
				}
			});
		} else
			imgAds.setVisibility(View.INVISIBLE);

	}

	private void myToast(String msg) {
		Effects effect = Effects.thumbSlider;
		// The cast holds because context is this activity. The notification sits in the view
		// R.id.mLyout and uses the bookmarked icon, while Toast_off uses the unbookmarked one.
		NiftyNotificationView.build((Activity) context, msg, effect,
				R.id.mLyout).setIcon(R.drawable.bookmarked).show();

	}

	private void Toast_off(String msg) {
		Effects effect = Effects.thumbSlider;
		NiftyNotificationView.build((Activity) context, msg, effect,
				R.id.mLyout).setIcon(R.drawable.unbookmarked).show();
	}

}
