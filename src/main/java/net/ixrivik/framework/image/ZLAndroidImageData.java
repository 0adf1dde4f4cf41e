/*
 * Keeps an image's raw bytes and decodes them on demand, reusing the last bitmap while it is not
 * recycled and the same bounds are asked for again.
 */
package net.ixrivik.framework.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片数据: 按需缩小解码, 保留最后一次解码的位图
 */
public class ZLAndroidImageData {
	private final byte[] myData;
	private Bitmap myBitmap;
	private int myMaxWidth;
	private int myMaxHeight;

	public ZLAndroidImageData(byte[] data) {
		myData = data;
	}

	/**
	 * 解码为不超过 maxWidth x maxHeight 的位图 (按2的幂缩小), 失败返回null
	 */
	public synchronized Bitmap getBitmap(int maxWidth, int maxHeight) {
		if (myBitmap != null && !myBitmap.isRecycled() && maxWidth == myMaxWidth && maxHeight == myMaxHeight)
			return myBitmap;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(myData, 0, myData.length, options);
		// inJustDecodeBounds reads only the size, and a non-positive size means the bytes are not
		// a decodable image.
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;
		int scale = 1;
		// Doubling continues until both sides fit: a 1000 x 600 image with bounds 200 x 120 goes
		// 1, 2, 4, 8, giving 125 x 75.
		while (options.outWidth / scale > maxWidth || options.outHeight / scale > maxHeight) {
			scale *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		myBitmap = BitmapFactory.decodeByteArray(myData, 0, myData.length, options);
		myMaxWidth = maxWidth;
		myMaxHeight = maxHeight;
		return myBitmap;
	}

	public Bitmap getMyBitmap() {
		return myBitmap;
	}
}
