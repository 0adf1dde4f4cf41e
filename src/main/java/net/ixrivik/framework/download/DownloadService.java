/*
 * Bound Android service that keeps a list of downloads and exposes control and progress queries
 * through a DLInterface binder. Clients add URLs by position, then start, pause, resume or clear
 * the entry at currentPosition, and read status and timing by position. Separately, onStart takes
 * a key and a URL from an intent, then reuses or creates a Download in a size-limited map and
 * resumes it. Those downloads never enter the list.
 */
package net.ixrivik.framework.download;

import android.app.Service;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixrivik.invest.download.DLInterface;
import com.ixrivik.invest.download.Download;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {
	/**
	 * Index into downloads last chosen by downloadFile; pause, resume and clearDownloadlist act on
	 * it.
	 */
	private int currentPosition;
	private List<Download> downloads = new ArrayList<Download>();
	private static DownloadService instance;

	/** The static object lock used to make the class thread safe */
	private static final Object locked = new Object();

	/**
	 * The download map that is used to register the downloads and make sure a
	 * download only appears only once
	 */
	private LinkedHashMap<Long, Download> downloadMap = new LinkedHashMap<Long, Download>(10, 1.0F, true) {

		// The map is in access order, so get and put move an entry to the end; when a put raises
		// the size to 21, the least recently used entry is dropped, leaving 20.
		@Override
		protected boolean removeEldestEntry(Map.Entry eldest) {

			return size() > 20;
		}
	};

	private static String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hs_daren";

	public static String getDownloadPath() {
		return downloadPath;
	}

	public static void setDownloadPath(String folderName) {
		
		// The folder name is appended to the fixed base path, not to the current one, so calling
		// with "a" and then "b" ends at .../hs_daren/b.
		downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hs_daren/" + folderName;
		new File(downloadPath).mkdirs();
	}

	private final DLInterface.Stub mBinder = new DLInterface.Stub() {

		public int getDownloadlistSize() throws RemoteException {
			return downloads.size();
		}

		// A malformed URL is swallowed, so nothing is added and the list size stays the same.
		public void addFileDownloadlist(String path,int position) throws DeadObjectException {
			try {
				downloads.add(new Download(new URL(path),position));
			} catch (Exception e) {
			}
		}
		
		public void downloadFile(int position) throws DeadObjectException {
			try {
				// currentPosition is set before the lookup, so an out-of-range position still
				// becomes current and later pause or resume calls do nothing.
				currentPosition = position;
				Download download = downloads.get(currentPosition);
				download.resume();
			} catch (IndexOutOfBoundsException ex) {
				// nothing to do
			}
		}

		// Only the current download is cancelled, if there is one, before the whole list is emptied.
		public void clearDownloadlist() throws DeadObjectException {
			try {
				Download download = downloads.get(currentPosition);
				download.cancel();
			} catch (IndexOutOfBoundsException ex) {
				// nothing to do
			}
			downloads.clear();
		}

		public void pause() throws DeadObjectException {
			try {
				Download download = downloads.get(currentPosition);
				download.pause();
			} catch (IndexOutOfBoundsException ex) {
				// nothing to do
			}
		}

		public void resume() throws DeadObjectException {
			try {
				Download download = downloads.get(currentPosition);
				download.resume();
			} catch (IndexOutOfBoundsException ex) {
				// nothing to do
			}
		}

		// These getters do not catch IndexOutOfBoundsException, so an out-of-range position throws
		// to the caller.
		public int getDownloadStatus(int position) throws RemoteException {
			Download download = downloads.get(position);
			return download.getStatus();
		}

		public int getDownloadProgress(int position) throws RemoteException {
			Download download = downloads.get(position);
			// The cast to int truncates the progress toward zero.
			return (int) download.getProgress();
		}

		public String getDownloadFilename(int position) throws RemoteException {
			Download download = downloads.get(position);
			return download.getFileName();
		}

		public String getDownloadEllapsedTime(int position) throws RemoteException {
			Download download = downloads.get(position);
			return download.getEllapsedTime();
		}

		public String getDownloadRemainingTime(int position) throws RemoteException {
			Download download = downloads.get(position);
			return download.getRemainingTime();
		}

		public float getDownloadSpeed(int position) throws RemoteException {
			Download download = downloads.get(position);
			return download.getSpeed();
		}

		public long getDownloadLaunchTime(int position) throws RemoteException {
			Download download = downloads.get(position);
			return download.getLaunchTime();
		}

	};

	/**
	 * Get a download from the download map
	 * 
	 * @param id
	 *            The id of the download
	 * @return The download, or null if there is no download in the download map
	 *         with that id
	 */
	public Download getDownloadByID(long id) {
		return downloadMap.get(id);
	}
	
	public Download getDownloadByPosition(int position){
		return downloads.get(position);
	}

	public static DownloadService getInstance() {
		return instance;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding sets the static instance and creates the download folder before returning the
		// binder.
		instance = this;
		new File(getDownloadPath()).mkdirs();
		return mBinder;
	}

	@Override
	public void onStart(Intent intent, final int startId) {
		super.onStart(intent, startId);
		instance = this;
		synchronized (locked) {
			if (null != intent) {
				long key = intent.getLongExtra("key", -1);
				String strUrl = intent.getStringExtra("url");
				// The intent is ignored unless the key is not -1 and the URL is non-empty.
				if (-1 != key && null != strUrl && !"".equals(strUrl)) {
					Download download = getDownloadByID(key);
					if (download == null) {
						try {
							download = new Download(new URL(strUrl),-1);
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
					}

					if (download != null) {
						// The download is resumed unless its status is 0, then stored under the
						// key, which also moves it to the newest place in the access order.
						if (download.getStatus() != 0) {
							download.resume();
						}

						this.downloadMap.put(key, download);
					}

				}
			}
		}
	}

}
