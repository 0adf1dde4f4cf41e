/*
 * Turns a JSON response string into an Ad and its list of AdView items using org.json. getAd is
 * static and needs no instance, while getInstance creates one shared object on its first call and
 * returns it after that.
 */
package com.ixrivik.ministore.api;

import com.ixrivik.ministore.domain.Ad;
import com.ixrivik.ministore.domain.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdJsonApi {

	public static AdJsonApi instance;

	public static AdJsonApi getInstance() {
		if (instance == null) {
			instance = new AdJsonApi();
		}
		return instance;
	}

	/**
	 * Returns null for null input and for any JSONException, such as malformed text or a missing
	 * key, so a partly filled Ad is never returned. CLOSEFLAG is not read here and stays null.
	 */
	public static Ad getAd(String res) {
		Ad ad = null;
		if (res != null) {
			ad = new Ad();
			List<AdView> adInfo=new ArrayList<AdView>();
			try {
				JSONObject jsonObject = new JSONObject(res);
				ad.setADVERTISINGID(jsonObject.getString("ADVERTISINGID"));
				ad.setADVERTISERSID(jsonObject.getString("ADVERTISERSID"));
				ad.setADID(jsonObject.getString("ADID"));
				JSONArray adViewArray=jsonObject.getJSONArray("adInfo");
				for (int i = 0; i < adViewArray.length(); i++) {
					AdView adView=new AdView();
					JSONObject object = adViewArray.getJSONObject(i);
					adView.setCLICKEVENT(object.getString("CLICKEVENT"));
					adView.setIMAGEURL(object.getString("IMAGEURL"));
					adView.setJUMPURL(object.getString("JUMPURL"));
					adView.setWORD(object.getString("WORD"));
					adInfo.add(adView);
				}
				ad.setAdInfo(adInfo);
			} catch (JSONException e) {
				return null;
			}
		}
		return ad;
	}
}
