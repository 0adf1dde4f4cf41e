/*
 * Lets a caller hand over the Android context and the callback that will receive the request
 * results.
 */
package com.ixrivik.Upgrade;

import android.content.Context;

import net.ixrivik.framework.dataAdapter.DataUpdateAction;

/**
 * @describe ...
 *
 */
public interface NotifyUIable {

	public void setNotifyObj(Context context, DataUpdateAction mAction);

}
