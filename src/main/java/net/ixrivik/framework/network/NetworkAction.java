/*
 * Accepts a request description and the DoRequestHandle that should receive its results.
 */
package net.ixrivik.framework.network;

import android.content.Context;

public interface NetworkAction {
	public void parseNetworkRequest(Context context, NetworkRequestMsg msg, DoRequestHandle networkHandle);
}
