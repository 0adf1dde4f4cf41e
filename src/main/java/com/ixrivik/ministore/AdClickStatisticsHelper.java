/*
 * Reports one ad click. setNetworkRequestMsg POSTs device details and the ad's IDs as form
 * parameters to the click URL. The reply is ignored: handleInputStream returns null and
 * onUpdateData does nothing. Call setmAd before process().
 */
package com.ixrivik.ministore;

import android.content.Context;
import android.net.Uri;

import com.ixrivik.ministore.domain.Ad;

import java.io.InputStream;

import net.ixrivik.framework.dataAdapter.DataUpdateAction;
import net.ixrivik.framework.dataAdapter.NetworkDataAdapter;
import net.ixrivik.framework.network.NetworkData;
import net.ixrivik.framework.network.NetworkRequestMsg;
import net.ixrivik.framework.network.Parameter;
import net.ixrivik.framework.util.PhoneInfoTools;

/**
 * 广告统计控制类
 * 
 */
public class AdClickStatisticsHelper extends NetworkDataAdapter
{
	private Ad mAd;
	private Context mContext;

	public Ad getmAd()
	{
		return mAd;
	}

	public void setmAd(Ad mAd)
	{
		this.mAd = mAd;
	}

	public AdClickStatisticsHelper(Context _Context,
			DataUpdateAction dataUpdateAction)
	{
		super(_Context, dataUpdateAction);
		this.mContext = _Context;
	}

	@Override
	public NetworkRequestMsg setNetworkRequestMsg()
	{
		Parameter mParameter = new Parameter();

		// Without an ad, the POST is sent with no parameters.
		if (mAd != null)
		{
			// Any failure, such as trim on a null value, stops further parameters from being
			// added, and the request is sent with whatever was added before it.
			try
			{
				mParameter.addParam("IMEI",
						PhoneInfoTools.getIMEI(mContext).trim());
				mParameter.addParam("OSMSG",
						PhoneInfoTools.getSdkVersion().trim());
				mParameter.addParam("MONILENUM",
						PhoneInfoTools.getPhoneNum(mContext).trim());
				// The user agent is URI-encoded because it can contain spaces and other reserved
				// characters.
				mParameter.addParam("BROWSER",
						Uri.encode(PhoneInfoTools.getUA(mContext).trim()));
				mParameter.addParam("IP",
						PhoneInfoTools.getLocalIpAddress().trim());
				mParameter
						.addParam("ADVERTISINGID", mAd.getADVERTISINGID().trim());
				mParameter
						.addParam("ADVERTISERSID", mAd.getADVERTISERSID().trim());
				mParameter.addParam("ADID", mAd.getADID().trim());

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		return new NetworkRequestMsg(
				MiniConfig.clickUrl, "POST", mParameter, false, "10.0.0.172",
				80, null);
	}

	@Override
	public void onUpdateData(NetworkData data)
	{

	}

	@Override
	public NetworkData handleInputStream(InputStream inputStream)
	{
		return null;
	}

}
