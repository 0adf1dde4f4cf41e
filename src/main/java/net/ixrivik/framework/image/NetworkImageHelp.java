/*
 * Coalesces downloads per address. The map of waiting callbacks per address is also the set of
 * downloads in progress, and every access to it locks this object. The first request starts
 * image.synchronize on one of three pool threads, later ones join its list, and the list runs on
 * the main thread only if the download succeeded.
 */
package net.ixrivik.framework.image;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片下载: 每个地址同时只下载一次, 在后台线程下载, 下载成功后在主线程上执行等待它的回调.
 */
public class NetworkImageHelp {
	private static NetworkImageHelp ourInstance;
	private final ExecutorService myPool = Executors.newFixedThreadPool(3);
	private final HashMap<String, LinkedList<Runnable>> myOnCoverSyncRunnables = new HashMap<String, LinkedList<Runnable>>();

	public static NetworkImageHelp Instance() {
		if (ourInstance == null)
			ourInstance = new NetworkImageHelp();
		return ourInstance;
	}

	public synchronized boolean isCoverLoading(String url) {
		return myOnCoverSyncRunnables.containsKey(url);
	}

	public synchronized void addCoverSynchronizationRunnable(String url, Runnable runnable) {
		LinkedList<Runnable> runnables = myOnCoverSyncRunnables.get(url);
		// With no download pending, the callback is dropped.
		if (runnables != null)
			runnables.add(runnable);
	}

	public synchronized void performCoverSynchronization(final NetworkImage image, Runnable runnable) {
		if (isCoverLoading(image.Url)) {
			addCoverSynchronizationRunnable(image.Url, runnable);
			return;
		}
		LinkedList<Runnable> runnables = new LinkedList<Runnable>();
		runnables.add(runnable);
		myOnCoverSyncRunnables.put(image.Url, runnables);
		myPool.execute(new Runnable() {
			public void run() {
				final boolean done = image.synchronize();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						LinkedList<Runnable> runnables;
						synchronized (NetworkImageHelp.this) {
							// Removing the entry before running callbacks lets a new request for
							// the same address start a fresh download, even after a failure.
							runnables = myOnCoverSyncRunnables.remove(image.Url);
						}
						// 下载失败时不回调, 下次显示时再试
						if (done) {
							for (Runnable r : runnables) {
								r.run();
							}
						}
					}
				});
			}
		});
	}
}
