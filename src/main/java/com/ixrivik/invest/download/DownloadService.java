/*
 * Runs downloads for two kinds of client, each through its own registry. Bound clients use the
 * binder's methods on an ordered list addressed by index. downloadFile records the chosen index,
 * and the later pause, resume and clear calls act on that recorded index, so downloadFile must be
 * called first to target anything but the first entry. Started clients send a key and a URL in the
 * intent, and onStart keeps those downloads in a small keyed cache. Both paths publish the running
 * service through a static instance.
 */
package com.ixrivik.invest.download;

import android.app.Service;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: DownloadService
 * @Description: 下载服务
 */
public class DownloadService extends Service {

	/**
	 * Index last chosen by downloadFile. It starts at 0, so pause, resume and clearDownloadlist
	 * target the first entry if downloadFile was never called.
	 */
	private int currentPosition;
	
	/**
	 * Set in onBind and onStart, so getInstance returns null until one of them has run.
	 */
	private static DownloadService instance;
	
	private List<Download> downloads = new ArrayList<Download>();

	private static final Object locked = new Object(); 
	
	/**
	 * Appends the folder name to the external storage root. onBind creates the folder with mkdirs,
	 * which leaves an existing folder as it is.
	 */
	public static String getDownloadPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/yueshenglicai";
	}
	@Override
	public IBinder onBind(Intent intent) {
		instance = this;
		File file = new File(getDownloadPath());
		file.mkdirs();
		return mBinder;  
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a position outside the list, unlike the binder's
	 * control methods, which ignore it.
	 */
	public Download getDownloadByPosition(int position) {
		return this.downloads.get(position);
	}
	
	/**
	 * Positions passed to these methods are list indices in the order entries were added, not the
	 * position number handed to addFileDownloadlist.
	 */
	private final DLInterface.Stub mBinder = new DLInterface.Stub() {
		@Override
		public void downloadFile(int position) throws DeadObjectException {
			try {
				// Recorded before the lookup, so an out-of-range position is still kept, and later
				// pause or resume calls find no entry and do nothing.
				DownloadService.this.currentPosition = position;
				
				Download download = DownloadService.this.downloads.get(DownloadService.this.currentPosition);
				download.resume();
			} catch (IndexOutOfBoundsException ex) {

			}
		}

		@Override
		public void addFileDownloadlist(String path, int position)
				throws DeadObjectException {
			try {
				// A malformed path, or any other exception, leaves the list unchanged and tells
				// the caller nothing.
				DownloadService.this.downloads.add(new Download(new URL(path), position));
			} catch (Exception e) {

			}
		}

		@Override
		public void clearDownloadlist() throws DeadObjectException {
			try {
				// Cancels only the entry at currentPosition before emptying the list; other
				// entries are dropped without cancel. currentPosition keeps its value, so later
				// control calls find nothing until new entries are added.
				Download download = DownloadService.this.downloads.get(DownloadService.this.currentPosition);
				download.cancel();
			} catch (IndexOutOfBoundsException ex) {

			}
			DownloadService.this.downloads.clear();

		}

		@Override
		public void pause() throws DeadObjectException {
			try {
				Download download = DownloadService.this.downloads.get(DownloadService.this.currentPosition);
				download.pause();
			} catch (IndexOutOfBoundsException ex) {

			}
		}

		@Override
		public void resume() throws DeadObjectException {
			try {
				Download download = DownloadService.this.downloads.get(DownloadService.this.currentPosition);
				download.resume();
			} catch (IndexOutOfBoundsException ex) {

			}
		}

		@Override
		public int getDownloadStatus(int position) throws RemoteException {
			// The query methods below do no range check, so a bad position reaches the caller as
			// IndexOutOfBoundsException.
			Download download = DownloadService.this.downloads.get(position);
			return download.getStatus();
		}

		@Override
		public int getDownloadProgress(int position) throws RemoteException {
			Download download = DownloadService.this.downloads.get(position);
			// getProgress's value is narrowed to int by the cast before crossing the binder.
			return (int) download.getProgress();
		}

		@Override
		public int getDownloadlistSize() throws RemoteException {
			return DownloadService.this.downloads.size();
		}

		@Override
		public String getDownloadFilename(int position) throws RemoteException {
			Download download = DownloadService.this.downloads.get(position);
			return download.getFileName();
		}

		@Override
		public String getDownloadEllapsedTime(int position) throws RemoteException {
			Download download = DownloadService.this.downloads.get(position);
			return download.getEllapsedTime();
		}

		@Override
		public String getDownloadRemainingTime(int position)
				throws RemoteException {
			Download download = DownloadService.this.downloads.get(position);
			return download.getRemainingTime();
		}

		@Override
		public float getDownloadSpeed(int position) throws RemoteException {
			Download download = DownloadService.this.downloads.get(position);
			return download.getSpeed();
		}

		@Override
		public long getDownloadLaunchTime(int position) throws RemoteException {
			Download download = DownloadService.this.downloads.get(position);
			return download.getLaunchTime();
		}
	};

	public static DownloadService getInstance() {
		return instance;
	}
	
	/**
	 * The third argument true makes the map access-ordered, so each get or put moves a key to the
	 * end. Once a put makes 21 entries, the least recently used entry is evicted, which keeps the
	 * map at 20 entries at most.
	 */
	private LinkedHashMap<Long, Download> downloadMap = new LinkedHashMap<Long, Download>(10, 1, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry eldest) {
			return size() > 20;
		}
	};
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		instance = this;
		
		synchronized (locked) {
			if (intent != null) {
				// -1 marks a missing key. An intent without a key, or with a null or empty URL,
				// changes nothing.
				long key = intent.getLongExtra("key", -1);
				String url = intent.getStringExtra("url");
				
				if (key != -1 && url != null && !"".equals(url)) {
					 
					// Reusing a cached download makes repeated starts with the same key act on one
					// object instead of creating a second.
					Download download = downloadMap.get(key);
					
					if (download == null) {
						try {
							download = new Download(new URL(url), -1);
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
					}
					
					if (download != null) {
						// Any status other than 0 triggers resume; a status of 0 leaves the
						// download as it is.
						if (download.getStatus() != 0) {
							download.resume();
						}
						// put also refreshes the entry's access order when the key was already
						// cached.
						downloadMap.put(key, download);
					}
				}
			}
				
		}
	}
	
	public Download getDownloadByID(long id) {
		return downloadMap.get(id);
	}
}
