/*
 * Caches the screen size in static fields and maps widths to banner sizes. getScreenW(Context)
 * reads the display once and stores the width and height, getCacheScreenW caps the stored width at
 * 480, and getAdHeight and getSpace turn widths and heights into banner height and spacing.
 */
package com.ixrivik.ministore.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class AdViewParameter {
	public static int screenW;
	public static int screenH;
	public static boolean bIsInitialize = false;
	public static final int HVGA_AD_H = 48;
	public static final int QVGA_AD_H = 38;
	public static final int WVGA_AD_H = 64;
	public static final int HVGA_W = 320;
	public static final int QVGA_W = 240;
	public static final int WVGA_W = 480;

	public static int getScreenW() {
		return screenW;
	}

	public static void setScreenW(int screenW) {
		AdViewParameter.screenW = screenW;
	}

	public static int getScreenH() {
		return screenH;
	}

	public static void setScreenH(int screenH) {
		AdViewParameter.screenH = screenH;
	}

	/**
	 * Clamps the width to 480 first, then picks by band: 720 becomes 480 and gives 64, 300 gives
	 * 48, and 240 or less gives 38.
	 */
	public static int getAdHeight(int screenWidth) {
		if (screenWidth > WVGA_W) {
			screenWidth = WVGA_W;
		}
		if (screenWidth <= QVGA_W) {
			return QVGA_AD_H;
		} else if (screenWidth <= HVGA_W) {
			return HVGA_AD_H;
		} else {
			return WVGA_AD_H;
		}
	}

	public static int getCacheScreenW() {
		return screenW < WVGA_W ? screenW : WVGA_W;
	}

	/**
	 * Once initialized, returns the capped cached width. The cast to Activity is outside the try,
	 * so a context that is not an Activity throws. A failed display read keeps the old width,
	 * which may be 0.
	 */
	public static int getScreenW(Context context) {
		if (bIsInitialize && getCacheScreenW() != 0) {
			return getCacheScreenW();
		}
		Activity activity = (Activity) context;
		if (activity != null) {
			try {
				DisplayMetrics dm = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				screenW = dm.widthPixels;
				screenH = dm.heightPixels;
				bIsInitialize = true;
			} catch (Exception e) {
				bIsInitialize = false;
			}
		}
		return getCacheScreenW();
	}

	public static int getSpace(int adHeight) {
		switch (adHeight) {
		case QVGA_AD_H:// 38
			return 3;
		default:
			return 4;
		}
	}
}
