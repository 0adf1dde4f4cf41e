/*
 * Fetches ad data through the network framework. setNetworkRequestMsg builds a GET request to the
 * ad URL with the filter's advertising ID, handleInputStream parses the JSON reply into an Ad, and
 * onUpdateData stores the result as the current data. Set the filter before calling process().
 */
package com.ixrivik.ministore;

import android.content.Context;

import com.ixrivik.ministore.domain.Ad;

import java.io.InputStream;

import net.ixrivik.framework.dataAdapter.DataUpdateAction;
import net.ixrivik.framework.dataAdapter.NetworkDataAdapter;
import net.ixrivik.framework.jsonadapter.HttpJsonAdapter;
import net.ixrivik.framework.network.NetworkData;
import net.ixrivik.framework.network.NetworkRequestMsg;
import net.ixrivik.framework.network.Parameter;
import net.ixrivik.framework.util.InputStreamTools;

/**
 * 广告控制器
 * 
 */
public class AdActionHelper extends NetworkDataAdapter
{
	private AdFilter mAdFilter;

	public AdFilter getmAdFilter()
	{
		return mAdFilter;
	}

	public void setmAdFilter(AdFilter mAdFilter)
	{
		this.mAdFilter = mAdFilter;
	}

	public AdActionHelper(Context _Context, DataUpdateAction dataUpdateAction)
	{
		super(_Context, dataUpdateAction);
	}

	@Override
	public NetworkRequestMsg setNetworkRequestMsg()
	{
		Parameter param = new Parameter();
		if (mAdFilter != null)
		{
			try
			{
				if (mAdFilter != null)
				{
					param.addParam("ADVERTISINGID",
							mAdFilter.getAdvertisingid());

				}
			}
			catch (Exception e)
			{

			}
		}
		// With no filter the base URL is used bare; otherwise ADVERTISINGID=<id> is appended
		// directly to baseUrl.
		return new NetworkRequestMsg(
				MiniConfig.baseUrl + (mAdFilter != null ? "ADVERTISINGID="
						+ mAdFilter.getAdvertisingid() : ""), "GET", null, false,
				"10.0.0.172", 80, null);
	}

	@Override
	public void onUpdateData(NetworkData data)
	{
		// A null or non-Ad result is replaced by an empty Ad, so currentData is never null after
		// this.
		if (data != null && data instanceof Ad)
		{
			this.currentData = data;
		}
		else
		{
			this.currentData = new Ad();
		}

	}

	@Override
	public NetworkData handleInputStream(InputStream inputStream)
	{
		String jsondata = InputStreamTools.Stream2String(inputStream);
		Ad ad = null;
		try
		{
			// A parse failure is printed, and the method then returns null.
			ad = (Ad) HttpJsonAdapter.getInstance().get(jsondata, Ad.class);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ad;

	}

}
