/*
 * Declares a download service's operations, most of them addressed by a list position. Stub is a
 * Binder that registers itself as the local implementation under DESCRIPTOR, so a service can hand
 * it out as its binder and a caller in the same process gets the object back through asInterface.
 * With no proxy, every call is a direct method call on the stub's subclass.
 */
package com.ixrivik.invest.download;

/**
 * 下载服务接口 (aidl的形式; 只在本进程内绑定, 故无Proxy)
 */
public interface DLInterface extends android.os.IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements DLInterface {
		/**
		 * The key that attachInterface stores and queryLocalInterface looks up; both sides must
		 * use this exact string.
		 */
		private static final java.lang.String DESCRIPTOR = "com.ixrivik.invest.download.DLInterface";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an DLInterface interface (the local object itself).
		 */
		public static DLInterface asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof DLInterface))) {
				return ((DLInterface) iin);
			}
			// A binder from another process has no local interface, so it yields null here rather
			// than a proxy, and callers must handle null.
			return null;
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}
	}

	public void downloadFile(int position) throws android.os.RemoteException;

	public void addFileDownloadlist(java.lang.String path, int position) throws android.os.RemoteException;

	public void clearDownloadlist() throws android.os.RemoteException;

	public void pause() throws android.os.RemoteException;

	public void resume() throws android.os.RemoteException;

	public int getDownloadStatus(int position) throws android.os.RemoteException;

	public int getDownloadProgress(int position) throws android.os.RemoteException;

	public int getDownloadlistSize() throws android.os.RemoteException;

	public java.lang.String getDownloadFilename(int position) throws android.os.RemoteException;

	public java.lang.String getDownloadEllapsedTime(int position) throws android.os.RemoteException;

	public java.lang.String getDownloadRemainingTime(int position) throws android.os.RemoteException;

	public float getDownloadSpeed(int position) throws android.os.RemoteException;

	public long getDownloadLaunchTime(int position) throws android.os.RemoteException;
}
