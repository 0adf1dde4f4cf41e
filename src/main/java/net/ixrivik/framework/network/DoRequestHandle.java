/*
 * Android Handler that carries a request's results from a worker thread to the thread that owns
 * its Looper, and lets the worker block until they are handled. A worker stores parsed data with
 * commitItems, then calls sendUpdateNetworkData so handleMessage runs onUpdateData followed by
 * afterUpdateData, and ends with sendFinish, which posts onFinish. ensureNetworkDataProcessed
 * waits until currentData is non-null and ensureFinishProcessed waits until the finish message has
 * been handled; both ignore interrupts and keep waiting.
 */
package net.ixrivik.framework.network;

import android.os.Handler;
import android.os.Message;

public abstract class DoRequestHandle extends Handler implements DataProtocol {
	public static final int WHAT_UPDATE_ITEMS = 0;
	public static final int WHAT_FINISHED = 1;
	private volatile boolean myFinishProcessed;
	private final Object myFinishMonitor = new Object();
	private final Object myItemsMonitor = new Object();
	protected NetworkData currentData;

	// 请求失败 错误信息
	public final void sendFinish(String error) {
		// Reset before posting, so ensureFinishProcessed and isMyFinishProcessed see false until
		// doProcessFinish has run onFinish.
		myFinishProcessed = false;
		sendMessage(obtainMessage(WHAT_FINISHED, error));
	}

	// 设置数据
	public final void commitItems(NetworkData data) {
		synchronized (myItemsMonitor) {
			currentData = data;
			myItemsMonitor.notifyAll();
		}
	}

	// 更新数据
	public final void sendUpdateNetworkData() {
		sendEmptyMessage(WHAT_UPDATE_ITEMS);
	}

	// 请求失败结束
	public final void ensureFinishProcessed() {
		synchronized (myFinishMonitor) {
			while (!myFinishProcessed) {
				try {
					myFinishMonitor.wait();
				} catch (InterruptedException ex) {
				}
			}
		}
	}

	// 更新数据
	public final void ensureNetworkDataProcessed() {
		synchronized (myItemsMonitor) {
			// Returns as soon as commitItems has stored non-null data, not when onUpdateData has
			// run.
			while (currentData == null) {
				try {
					myItemsMonitor.wait();
				} catch (InterruptedException ex) {
				}
			}
		}
	}

	private final void doUpdateItems() {
		synchronized (myItemsMonitor) {
			onUpdateData(currentData);
			myItemsMonitor.notifyAll();
		}
		// Runs outside the monitor, so a worker waiting on myItemsMonitor is not held up by it.
		afterUpdateData();
	}

	private final void doProcessFinish(String error) {
		synchronized (myFinishMonitor) {
			onFinish(error);
			myFinishProcessed = true;
			myFinishMonitor.notifyAll();
		}
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case WHAT_UPDATE_ITEMS:
			doUpdateItems();
			break;
		case WHAT_FINISHED:
			doProcessFinish((String) message.obj);
			break;
		}
	}

	public boolean isMyFinishProcessed() {
		return myFinishProcessed;
	}

	public abstract void afterUpdateData();

	public abstract void onFinish(String error);

	// 回调方法分发数据包
	public abstract void onUpdateData(NetworkData networkData);

}
