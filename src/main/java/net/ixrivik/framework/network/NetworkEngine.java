/*
 * Keeps at most one DoRequestRunnable per request URL and starts NetHandleService with that URL as
 * an intent extra; getDoRequestRunnable returns the entry for a key. A second request to a busy
 * URL is dropped until the earlier handle reports finished, and then the old entry is replaced. A
 * separate listener list receives refreshUI calls, which fireDataChangedAsync posts through a
 * Handler created on the first addEventListener call. The runnable map and the listener list are
 * each guarded by their own monitor.
 */
package net.ixrivik.framework.network;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.LinkedList;

public class NetworkEngine implements NetworkAction {
	private static NetworkEngine instance;
	/**
	 * Keyed by request URL; an entry stays until removeItemsLoadingRunnable drops it.
	 */
	private final HashMap<String, DoRequestRunnable> myDoRequestRunnable = new HashMap<String, DoRequestRunnable>();
	private LinkedList<EventListener> myEventListeners = new LinkedList<EventListener>();
	/**
	 * Bound to the Looper of the thread that first calls addEventListener, so updateAllUI runs on
	 * that thread, which must have a Looper.
	 */
	private Handler myEventHandler;

	public static NetworkEngine getInstance() {
		if (null == instance)
			instance = new NetworkEngine();
		return instance;
	}

	public DoRequestRunnable getDoRequestRunnable(String key) {
		synchronized (myDoRequestRunnable) {
			return myDoRequestRunnable.get(key);
		}
	}

	public interface EventListener {
		public void refreshUI();
	}

	@Override
	public void parseNetworkRequest(Context context, NetworkRequestMsg msg, DoRequestHandle networkHandle) {
		// Only the URL forms the key, so two requests to one URL with different parameters or
		// types share one slot.
		String key = msg.getUrl();
		DoRequestRunnable runnable = getDoRequestRunnable(key);
		if (runnable == null) {
			startNetworkService(context, key, new DoRequestRunnable(context, networkHandle, msg));
		} else {
			// While the earlier request is unfinished, this call does nothing and networkHandle is
			// not used. After it finishes, the entry is dropped, listeners are notified and this
			// request starts.
			if (runnable.getMyHandler().isMyFinishProcessed()) {
				// Listeners are notified before the old entry is dropped and the new request is
				// started.
				fireDataChangedAsync();
				removeItemsLoadingRunnable(key, runnable);
				startNetworkService(context, key, new DoRequestRunnable(context, networkHandle, msg));
			}
		}
	}

	private void startNetworkService(Context context, String key, DoRequestRunnable runnable) {
		boolean doNetwork = false;
		synchronized (myDoRequestRunnable) {
			// only one pending request per key
			if (!myDoRequestRunnable.containsKey(key)) {
				myDoRequestRunnable.put(key, runnable);
				doNetwork = true;
			}
		}
		if (doNetwork) {
			// The service receives only the key string, not the runnable itself.
			context.startService(new Intent(context.getApplicationContext(), NetHandleService.class)
					.putExtra("net.zjyuan.framework.DoRequestRunnable", key));
		}
	}

	// Only while runnable is still the entry: a newer request to the URL may have taken its place.
	void removeItemsLoadingRunnable(String urlKey, DoRequestRunnable runnable) {
		synchronized (myDoRequestRunnable) {
			if (myDoRequestRunnable.get(urlKey) == runnable) {
				myDoRequestRunnable.remove(urlKey);
			}
		}
	}

	public final void addEventListener(EventListener listener) {
		synchronized (myEventListeners) {
			if (myEventHandler == null) {
				myEventHandler = new Handler() {
					public void handleMessage(Message message) {
						updateAllUI();
					}
				};
			}
			// Null and already registered listeners are skipped, though a call with null still
			// creates the handler.
			if (listener != null && !myEventListeners.contains(listener)) {
				myEventListeners.add(listener);
			}
		}
	}

	public final void removeEventListener(EventListener listener) {
		synchronized (myEventListeners) {
			myEventListeners.remove(listener);
		}
	}

	final void fireDataChangedAsync() {
		synchronized (myEventListeners) {
			if (myEventHandler != null) {
				// With no listener ever added there is no handler, so the call does nothing.
				myEventHandler.sendEmptyMessage(0);
			}
		}
	}

	// Notify all listeners to refresh their UI
	final void updateAllUI() {
		EventListener[] listeners;
		synchronized (myEventListeners) {
			// Copied under the lock so refreshUI callbacks can add or remove listeners without a
			// ConcurrentModificationException.
			listeners = myEventListeners.toArray(new EventListener[0]);
		}
		for (EventListener listener : listeners) {
			listener.refreshUI();
		}
	}

}
