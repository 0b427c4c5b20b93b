// Stand-in for the NiftyNotification library's NiftyNotificationView, which no package registry
// serves: a bar with the icon and the message, slid into the given ViewGroup and taken away again.
package com.gitonway.lee.niftynotification.lib;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class NiftyNotificationView {
	private final Activity activity;
	private final String msg;
	private final int viewGroupId;
	private int iconId;

	private NiftyNotificationView(Activity activity, String msg, int viewGroupId) {
		this.activity = activity;
		this.msg = msg;
		this.viewGroupId = viewGroupId;
	}

	/** The effect is thumbSlider, the only one there is. */
	public static NiftyNotificationView build(Activity activity, String msg,
			Effects effect, int viewGroupId) {
		// The effect argument is ignored here and the bar always slides in from the top, whereas
		// the library animates according to the Effects value passed in.
		return new NiftyNotificationView(activity, msg, viewGroupId);
	}

	public NiftyNotificationView setIcon(int iconId) {
		this.iconId = iconId;
		return this;
	}

	public void show() {
		final ViewGroup group = (ViewGroup) activity.findViewById(viewGroupId);
		final TextView bar = new TextView(activity);
		bar.setText(msg);
		bar.setTextColor(0xFFFFFFFF);
		bar.setBackgroundColor(0xE0263238);
		bar.setPadding(16, 16, 16, 16);
		bar.setCompoundDrawablePadding(16);
		bar.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0);
		group.addView(bar);
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 0);
		slide.setDuration(400);
		bar.startAnimation(slide);
		bar.postDelayed(new Runnable() {
			@Override
			public void run() {
				group.removeView(bar);
			}
		}, 3000);
	}
}
