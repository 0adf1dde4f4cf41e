/*
 * Lets a manager receive a context and update callback before it makes network calls.
 */
package com.ixrivik.ministore;

import android.content.Context;

import net.ixrivik.framework.dataAdapter.DataUpdateAction;

public interface NotifyUIable
{
	public void setNotifyObj(Context context,DataUpdateAction dataUpdateAction);
}
