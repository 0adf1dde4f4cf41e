/*
 * Callbacks for when an ad arrives or a connection fails.
 */
package com.ixrivik.ministore.widget;

public interface AdListener {

	public void onReceiveAd();

	public void onConnectFailed();
}
