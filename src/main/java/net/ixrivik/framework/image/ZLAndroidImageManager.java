/*
 * Loads a downloaded NetworkImage's cached file fully into memory and wraps the bytes in a new
 * ZLAndroidImageData. Any other ZLImage, a file not yet downloaded, or a read error gives null.
 */
package net.ixrivik.framework.image;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 取图片数据: 已下载的网络图片从缓存文件读出, 每次返回新的数据对象
 */
public class ZLAndroidImageManager {
	private static ZLAndroidImageManager ourInstance;

	/**
	 * Lazily created shared instance that keeps no state.
	 */
	public static ZLAndroidImageManager getInstance() {
		if (ourInstance == null)
			ourInstance = new ZLAndroidImageManager();
		return ourInstance;
	}

	public ZLAndroidImageData getImageData(ZLImage image) {
		if (!(image instanceof NetworkImage) || !((NetworkImage) image).isSynchronized())
			return null;
		try {
			InputStream in = new FileInputStream(((NetworkImage) image).getFileName());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return new ZLAndroidImageData(out.toByteArray());
		} catch (Exception e) {
			return null;
		}
	}
}
