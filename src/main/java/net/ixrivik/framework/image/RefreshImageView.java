/*
 * The cache map is shared with the caller and keyed by cache file name, so several views of one
 * address reuse one decoded ZLAndroidImageData. When the parent is a ViewSwitcher, it flips to the
 * view that got the image.
 */
package net.ixrivik.framework.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ViewSwitcher;

import java.util.HashMap;

/**
 * 图片下载完成后的回调 (在主线程上): doBefore, 然后把图片设为parent中以地址为tag的视图的背景.
 */
public class RefreshImageView implements Runnable {
	private final View myParent;
	private final String myUrl;
	private final HashMap<String, ZLAndroidImageData> myCache;
	private final int myWidth;
	private final int myHeight;

	public RefreshImageView(Activity activity, View parent, String url, HashMap<String, ZLAndroidImageData> cache,
			int width, int height) {
		myParent = parent;
		myUrl = url;
		myCache = cache;
		myWidth = width;
		myHeight = height;
	}

	/**
	 * Empty hook for subclasses, called first in run.
	 */
	public void doBefore() {
	}

	public void run() {
		doBefore();
		NetworkImage image = new NetworkImage(myUrl, myUrl.substring(myUrl.lastIndexOf(".") + 1));
		ZLAndroidImageData data = myCache.get(image.getFileName());
		if (data == null) {
			data = ZLAndroidImageManager.getInstance().getImageData(image);
			// A null result is cached as well, but get still returns null for it, so the next run
			// reloads.
			myCache.put(image.getFileName(), data);
		}
		View view = myParent.findViewWithTag(myUrl);
		// For width 100 and height 60, the bitmap is at most 200 x 120.
		Bitmap bitmap = data == null ? null : data.getBitmap(2 * myWidth, 2 * myHeight);
		if (view != null && bitmap != null) {
			view.setBackgroundDrawable(new BitmapDrawable(bitmap));
			if (myParent instanceof ViewSwitcher)
				((ViewSwitcher) myParent).showNext();
		}
	}
}
