/*
 * Holds the app's update state and starts the version check. setNotifyObj must run first to supply
 * the context and callback; upgrade then creates a fresh UpgradeHelper and calls process on it.
 */
package com.ixrivik.Upgrade;

import android.content.Context;

import net.ixrivik.framework.dataAdapter.DataUpdateAction;
import net.ixrivik.framework.dataAdapter.HttpRequestHelper;

/**
 * @describe  管理应用更新...
 *
 */
public class UpgradeManager extends AppBaseInfo implements AppAction,NotifyUIable{

	private static final long serialVersionUID = -2571606566533598722L;
	private Context mContext = null;

	private HttpRequestHelper mHttpRequestHelper = null;
	
	private DataUpdateAction mDataUpdateAction;


	@Override
	public void upgrade() {
		
		// A new helper on each call picks up the current callback, and the helper writes its
		// results back into this object through its set methods.
		mHttpRequestHelper = new UpgradeHelper(this, mDataUpdateAction);
		mHttpRequestHelper.process();
	
	}


	/**
	 * @return the mContext
	 */
	public Context getContext() {
		return mContext;
	}


	/**
	 * @param mContext the mContext to set
	 */
	public void setContext(Context mContext) {
		this.mContext = mContext;
	}


	@Override
	public void setNotifyObj(Context context, DataUpdateAction mAction) {
		mContext = context;
		mDataUpdateAction = mAction;
	}
	
}
