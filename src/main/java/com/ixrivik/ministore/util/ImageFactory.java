/*
 * Builds solid-colour ARGB bitmaps from an RGB colour and a separate alpha value.
 */
package com.ixrivik.ministore.util;

import android.graphics.Bitmap;

/**
 * 广告条背景图
 */
public class ImageFactory {
	/**
	 * 按下时的背景色
	 */
	public static final int PRESSED_COLOR = 0xFF3366CC;

	/**
	 * width x height 的位图, 以color填满, 透明度transparent (0..255); 尺寸无效时返回null
	 */
	public static Bitmap createBitmap(int width, int height, int color, int transparent) {
		if (width <= 0 || height <= 0)
			return null;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Alpha goes into the top byte and only the colour's low 24 bits are kept, so transparent
		// 128 with 0x3366CC gives 0x803366CC.
		bitmap.eraseColor((transparent << 24) | (color & 0x00FFFFFF));
		return bitmap;
	}
}
