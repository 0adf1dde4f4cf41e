/*
 * Shows a titled bitmap, turned 90 degrees, in a dialog built from the zimagedialog layout. The
 * constructor stores the bitmap and title before calling init, because init reads both. A tap on
 * the close button or on the image dismisses the dialog.
 */
package com.ixrivik.invest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivik.invest.uii.R;

public class ZImageDialog extends Dialog {
	private TextView tvtitle;
	private ImageView img;
	private Button close;
	private Bitmap bitmap;
	private String title;

	public ZImageDialog(Activity context, int theme, Bitmap _bitMap, String title) {
		super(context, theme);
		bitmap = _bitMap;
		this.title = title;
		init(context);
	}

	private void init(final Activity context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zimagedialog);
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		img = (ImageView) findViewById(R.id.iv01);
		tvtitle.setText(title);

		// 关闭弹出窗
		close = (Button) findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ZImageDialog.this.dismiss();
			}
		});

		// 取得屏幕像素
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 取得bitmap的像素
		int bmpWidth = bitmap.getWidth();
		// The matrix holds only the rotation and no scale, so the new bitmap keeps its pixel count
		// with width and height swapped: a 640x480 source comes out 480x640.
		int bmpHeight = bitmap.getHeight();

		// 图片变换矩阵
		Matrix matrix = new Matrix();

		// 照片旋转90度
		matrix.postRotate(90f);

		// 产生旋转后的Bitmap对象
		Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth,
				bmpHeight, matrix, true);

		@SuppressWarnings("deprecation")
		BitmapDrawable myNewBitmapDrawable = new BitmapDrawable(resizeBitmap);
		// The bitmap is set as the background rather than the image content, so it is stretched to
		// the view's bounds instead of being fitted by the ImageView's scale type.
		img.setBackgroundDrawable(myNewBitmapDrawable);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ZImageDialog.this.dismiss();
			}
		});
	}
}
