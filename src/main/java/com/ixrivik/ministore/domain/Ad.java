/*
 * Holds the data for one ad: three identifier strings, a close flag and a list of AdView items.
 * AdJsonApi.getAd sets every field except CLOSEFLAG.
 */
package com.ixrivik.ministore.domain;

import java.util.List;

import net.ixrivik.framework.network.NetworkData;

/**
 * Filled by HttpJsonAdapter, field by field from the keys of the same name, CLOSEFLAG included.
 */
public class Ad extends NetworkData {

	private String ADVERTISINGID;

	private String ADVERTISERSID;

	private String ADID;

	private String CLOSEFLAG;

	/**
	 * After a successful getAd this list is non-null, and it is empty when the adInfo array is
	 * empty.
	 */
	private List<AdView> adInfo;

	public List<AdView> getAdInfo() {
		return adInfo;
	}

	public void setAdInfo(List<AdView> adInfo) {
		this.adInfo = adInfo;
	}

	public String getADVERTISINGID() {
		return ADVERTISINGID;
	}

	public void setADVERTISINGID(String aDVERTISINGID) {
		ADVERTISINGID = aDVERTISINGID;
	}

	public String getADID() {
		return ADID;
	}

	public void setADID(String aDID) {
		ADID = aDID;
	}

	public String getADVERTISERSID() {
		return ADVERTISERSID;
	}

	public void setADVERTISERSID(String aDVERTISERSID) {
		ADVERTISERSID = aDVERTISERSID;
	}

	public String getCLOSEFLAG() {
		return CLOSEFLAG;
	}

	public void setCLOSEFLAG(String cLOSEFLAG) {
		CLOSEFLAG = cLOSEFLAG;
	}

}
