/*
 * Each start id is stopped on its own, and stopSelf(startId) ends the service only when that start
 * is the most recent, so a request finishing early does not end later ones.
 */
package net.ixrivik.framework.network;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 网络请求服务: 在新线程上运行NetworkEngine登记的DoRequestRunnable, 结束后把它从引擎移除并通知监听者.
 */
public class NetHandleService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String key = intent.getStringExtra("net.zjyuan.framework.DoRequestRunnable");
		final DoRequestRunnable runnable = NetworkEngine.getInstance().getDoRequestRunnable(key);
		if (runnable == null) {
			stopSelf(startId);
			// START_NOT_STICKY means the system does not restart the service with a null intent
			// after killing it.
			return START_NOT_STICKY;
		}
		new Thread() {
			public void run() {
				try {
					runnable.run();
				} finally {
					NetworkEngine.getInstance().removeItemsLoadingRunnable(key, runnable);
					NetworkEngine.getInstance().fireDataChangedAsync();
					stopSelf(startId);
				}
			}
		}.start();
		return START_NOT_STICKY;
	}
}
