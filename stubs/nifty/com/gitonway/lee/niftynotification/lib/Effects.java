// Stand-in for the NiftyNotification library's Effects, which no package registry serves.
package com.gitonway.lee.niftynotification.lib;

/** How a notification comes in: thumbSlider slides it down from the top of its ViewGroup. */
public enum Effects {
	/**
	 * This is the only value here, while the library's enum offers several effects.
	 */
	thumbSlider
}
