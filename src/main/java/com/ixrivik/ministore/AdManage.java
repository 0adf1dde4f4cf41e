/*
 * Entry point for ad network calls. setNotifyObj stores the context and callback; each method then
 * builds a fresh helper, gives it the filter or ad, and calls process(). Call setNotifyObj first,
 * or the helpers get a null context and callback.
 */
package com.ixrivik.ministore;

import android.content.Context;

import com.ixrivik.ministore.domain.Ad;

import net.ixrivik.framework.dataAdapter.DataUpdateAction;

/**
 * 广告管理类
 * 
 */
public class AdManage implements NotifyUIable
{
	private Context mContext;
	private DataUpdateAction mDataUpdateAction;

	public void getAdMessage(AdFilter _AdFilter)
	{
		AdActionHelper mAdActionHelper = new AdActionHelper(mContext,
				this.mDataUpdateAction);
		mAdActionHelper.setmAdFilter(_AdFilter);
		mAdActionHelper.process();
	}

	public void uploadAdShow(Ad _ad)
	{
		AdShowHelper mAdShowHelper = new AdShowHelper(mContext,mDataUpdateAction);
		mAdShowHelper.setmAd(_ad);
		mAdShowHelper.process();
	}
	public void uploadAdClick(Ad _ad)
	{
		AdClickStatisticsHelper mAdClickStatisticsHelper = new AdClickStatisticsHelper(mContext,mDataUpdateAction);
		mAdClickStatisticsHelper.setmAd(_ad);
		mAdClickStatisticsHelper.process();
	}

	@Override
	public void setNotifyObj(Context context,
			DataUpdateAction dataUpdateAction)
	{
		this.mContext=context;
		this.mDataUpdateAction=dataUpdateAction;
		
	}
}
