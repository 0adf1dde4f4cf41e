/*
 * Reports one ad display. setNetworkRequestMsg packs device details, the ad's IDs and a stored
 * count into one JSON string. That string is POSTed as the showMsg parameter, with the advertising
 * ID in the query string. The reply is ignored: handleInputStream returns null and onUpdateData
 * does nothing.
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

import org.json.JSONObject;

/**
 * 广告显示次数
 * 
 */
public class AdShowHelper extends NetworkDataAdapter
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

	public AdShowHelper(Context _Context, DataUpdateAction dataUpdateAction)
	{
		super(_Context, dataUpdateAction);
		this.mContext = _Context;
	}

	@Override
	public NetworkRequestMsg setNetworkRequestMsg()
	{
		Parameter mParameter = new Parameter();

		if (mAd != null)
		{
			try
			{
				// The count is read from a private SharedPreferences file named after the ad's
				// ADID and defaults to "0"; nothing in this class writes it.
				String count = mContext.getSharedPreferences(
						mAd.getADID(),Context.MODE_PRIVATE).getString(
						"count", "0");

				JSONObject json = new JSONObject();
				json.put("IMEI", PhoneInfoTools.getIMEI(mContext).trim());
				json.put("OSMSG", PhoneInfoTools.getSdkVersion().trim());
				json.put("MONILENUM", PhoneInfoTools.getPhoneNum(mContext)
						.trim());
				json.put("BROWSER", Uri.encode(PhoneInfoTools.getUA(mContext)
						.trim()));
				json.put("IP", PhoneInfoTools.getLocalIpAddress().trim());
				json.put("ADVERTISINGID", mAd.getADVERTISINGID().trim());
				json.put("ADVERTISERSID", mAd.getADVERTISERSID().trim());
				json.put("ADID", mAd.getADID().trim());
				json.put("COUNT", count.trim());
				// If building any field throws, this line is skipped, so the request is sent
				// without showMsg.
				mParameter.addParam("showMsg", json.toString());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		return new NetworkRequestMsg(
				MiniConfig.showUrl + (mAd != null ? "ADVERTISINGID="+mAd.getADVERTISINGID() : ""), "POST", mParameter,
				false, "10.0.0.172", 80, null);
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
