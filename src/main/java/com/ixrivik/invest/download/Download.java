/*
 * Downloads one URL on a worker thread, resuming from the bytes already written when restarted.
 * resume() stamps the launch time once, marks the download active and starts a new thread running
 * run(); pause() and cancel() only change status, which the copy loop checks before each read. The
 * counters are volatile because the worker writes them while callers on other threads read
 * progress, speed and times.
 */
package com.ixrivik.invest.download;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observable;

/**
 * 一个文件的下载: 在自己的线程上把URL写入 DownloadService.getDownloadPath()/<URL最后一段>,
 * 每次进度或状态变化都通知观察者.
 */
public class Download extends Observable implements Runnable {
	private static final int MAX_BUFFER_SIZE = 4096;

	// 状态
	private static final int ADDED = -1;
	private static final int DOWNLOADING = 0;
	private static final int PAUSED = 1;
	private static final int COMPLETE = 2;
	private static final int CANCELLED = 3;
	private static final int ERROR = 4;

	private final URL url;
	private volatile int size = -1; // 文件大小, 未知时-1
	private volatile int downloaded; // 已下载字节数
	private volatile int status = ADDED;
	/**
	 * Set on the first resume only and never reset, so elapsed time and average speed include
	 * paused spans.
	 */
	private long launchTime;

	public Download(URL url, int position) {
		this.url = url;
	}

	public String getFileName() {
		String s = url.toString();
		return s.substring(s.lastIndexOf("/") + 1);
	}

	public int getStatus() {
		return status;
	}

	// 进度, 百分比
	public float getProgress() {
		return size > 0 ? ((float) downloaded / size) * 100 : 0;
	}

	public void pause() {
		status = PAUSED;
		stateChanged();
	}

	public void resume() {
		if (launchTime == 0)
			launchTime = System.currentTimeMillis();
		status = DOWNLOADING;
		stateChanged();
		new Thread(this).start();
	}

	public void cancel() {
		status = CANCELLED;
		stateChanged();
	}

	private void error() {
		status = ERROR;
		stateChanged();
	}

	public long getLaunchTime() {
		return launchTime;
	}

	public String getEllapsedTime() {
		return formatTime(launchTime == 0 ? 0 : System.currentTimeMillis() - launchTime);
	}

	public String getRemainingTime() {
		float speed = getSpeed();
		// Bytes left over 1024 gives KB, over KB/s gives seconds, times 1000 gives ms: 2048 bytes
		// left at 1 KB/s is 2000 ms, shown as 00:00:02. Empty while size or speed is unknown.
		return size > 0 && speed > 0 ? formatTime((long) ((size - downloaded) / 1024f / speed * 1000)) : "";
	}

	// 平均速度, KB/s
	public float getSpeed() {
		long ms = launchTime == 0 ? 0 : System.currentTimeMillis() - launchTime;
		return ms > 0 ? downloaded / 1024f / (ms / 1000f) : 0;
	}

	private static String formatTime(long ms) {
		long s = ms / 1000;
		// 3,725,000 ms becomes 3725 s and prints as 01:02:05; hours are not wrapped at 24.
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	public void run() {
		RandomAccessFile file = null;
		InputStream stream = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// 继续已下载的部分
			if (downloaded > 0)
				connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				error();
				return;
			}
			// A 200 reply means the whole file is coming from the start, so the byte count
			// restarts at zero.
			if (code == HttpURLConnection.HTTP_OK)
				downloaded = 0;
			int contentLength = connection.getContentLength();
			// For a 206 reply Content-Length covers only the remainder, so the bytes already held
			// are added: 1000 held plus 4000 sent gives a size of 5000.
			size = contentLength < 0 ? -1 : downloaded + contentLength;

			File target = new File(DownloadService.getDownloadPath(), getFileName());
			target.getParentFile().mkdirs();
			file = new RandomAccessFile(target, "rw");
			// Cutting the file to the counted length makes a full restart overwrite from the
			// beginning and a resume append at the right offset.
			file.setLength(downloaded);
			file.seek(downloaded);
			stream = connection.getInputStream();
			byte[] buffer = new byte[MAX_BUFFER_SIZE];
			int read;
			while (status == DOWNLOADING && (read = stream.read(buffer)) != -1) {
				file.write(buffer, 0, read);
				downloaded += read;
				stateChanged();
			}
			// Reached only when the stream ended without a pause or cancel; size takes the real
			// count so progress reads 100 even when the length was unknown.
			if (status == DOWNLOADING) {
				size = downloaded;
				status = COMPLETE;
				stateChanged();
			}
		} catch (Exception e) {
			error();
		} finally {
			try {
				if (file != null)
					file.close();
				if (stream != null)
					stream.close();
			} catch (Exception e) {
			}
		}
	}

	private void stateChanged() {
		setChanged();
		notifyObservers();
	}
}
