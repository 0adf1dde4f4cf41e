/*
 * Holds the advertising ID that AdActionHelper puts into its ad request.
 */
package com.ixrivik.ministore;

public class AdFilter
{
	
	// ADVERTISINGID：广告条ID

	private String advertisingid;

	public String getAdvertisingid()
	{
		return advertisingid;
	}

	public void setAdvertisingid(String advertisingid)
	{
		this.advertisingid = advertisingid;
	}
}
