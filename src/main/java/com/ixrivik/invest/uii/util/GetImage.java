/*
 * Downloads a URL into a Bitmap and prepares a "Demo" folder on external storage. getSdCardPath
 * sets fileDirectory and then calls createFile, so it must run before createFile has a real folder
 * to create.
 */
package com.ixrivik.invest.uii.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class GetImage {
	// 文件夹路径
	private String fileDirectory = "";

	public Bitmap getImage(URL url) throws IOException {
		Bitmap bm = null;
		URLConnection conn = url.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		BufferedInputStream temp = new BufferedInputStream(is);

		// decodeStream returns null when the bytes are not a decodable image, so callers must
		// handle a null result.
		bm = BitmapFactory.decodeStream(temp);

		temp.close();
		is.close();
		return bm;
	}

	/**
	 * 获取Sd Card路径
	 */
	public void getSdCardPath() {
		String dir = "";

		// 得到SD卡的路径
		File sdcardDir = android.os.Environment.getExternalStorageDirectory();

		// 得到一个路径，内容是sdcard的文件夹路径和名字
		dir = sdcardDir.getParent() + File.separator + sdcardDir.getName();

		fileDirectory = dir + File.separator + "Demo";

		createFile();
	}

	/**
	 * 创建文件夹
	 */
	public void createFile() {
		File fileDir = null;
		// The folder is only created while external storage reports the "mounted" state; otherwise
		// the method does nothing.
		if ("mounted".equals(Environment.getExternalStorageState())) {
			// 创建文件夹
			fileDir = new File(fileDirectory);

			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
		}
	}
}
