/*
 * Caches one network image per address on external storage, in a file named by the MD5 of the
 * address. synchronize writes the download into a .tmp file and renames it into place only after
 * the copy finishes. Because isSynchronized checks only the final file, it never sees a partial
 * download, and ZLAndroidImageManager then reads the cached bytes.
 */
package net.ixrivik.framework.image;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.ixrivik.framework.util.MD5Encryption;

/**
 * 网络图片: 下载一次存入本地缓存文件, 之后从文件读取
 */
public class NetworkImage implements ZLImage {
	public final String Url;

	/**
	 * @param type 图片类型 (地址最后一个"."之后的部分)
	 */
	public NetworkImage(String url, String type) {
		// The type argument is not kept.
		Url = url;
	}

	// 缓存文件, 每个地址一个
	public String getFileName() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/hs_daren/image/" + MD5Encryption.encode(Url);
	}

	public boolean isSynchronized() {
		return new File(getFileName()).exists();
	}

	/**
	 * 下载到缓存文件 (在工作线程上调用); 只有返回200时才保存
	 */
	boolean synchronize() {
		if (isSynchronized())
			return true;
		File file = new File(getFileName());
		File tmp = new File(file.getPath() + ".tmp");
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(Url).openConnection();
			// A status other than 200 returns false before any temp file is created, so a later
			// call tries again.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			// The result is false if the rename fails, and the temp file is then left in place.
			return tmp.renameTo(file);
		} catch (Exception e) {
			tmp.delete();
			return false;
		}
	}
}
