/*
 * A contact screen with two image buttons. One opens a fixed web address in the browser. The other
 * opens the messaging app addressed to a fixed number, with an order message prefilled. The
 * outcome of the message attempt is reported through myToast, which needs context set in onCreate
 * first.
 */
package com.miravio.iranconferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;

public class Miravio extends SherlockActivity {
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_miravio);
		getSupportActionBar().hide();

		context = this;

		ImageView siteImage = (ImageView) findViewById(R.id.imageView6);
		siteImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.app-studio.example"));
				startActivity(browserIntent);

			}
		});

		ImageView aboutimage = (ImageView) findViewById(R.id.imageView5);
		aboutimage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The message is only prefilled; nothing is sent until the user confirms it in the
				// messaging app.
				String phoneNo = "+10000000000";
				String message = "سفارش اپ";
				try {
					// opens the SMS app with the order message prefilled
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("sms:" + phoneNo));
					intent.putExtra("sms_body", message);
					startActivity(intent);
					// This shows only after startActivity returns; if no app handles the sms: URI,
					// startActivity throws and the failure message shows instead.
					myToast("درحال ارسال درخواست شما ");
				} catch (Exception e) {
					myToast("درخواست شما ارسال نشد! مجدد تلاش کنید.");
					e.printStackTrace();
				}

			}
		});

	}

	private void myToast(String msg) {
		Effects effect = Effects.thumbSlider;
		NiftyNotificationView.build((Activity) context, msg, effect,
				R.id.mLyout).setIcon(R.drawable.icon_miravio).show();

	}

}
