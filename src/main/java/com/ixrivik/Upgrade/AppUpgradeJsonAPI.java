/*
 * Turns the version-check response, a JSON array, into an AppInfoJsonBean through one lazily
 * created shared instance.
 */
package com.ixrivik.Upgrade;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 应用更新...
 *
 */
public class AppUpgradeJsonAPI {

    private static AppUpgradeJsonAPI instance;

    /**
     * Reads only the first array element and six of its keys. Every key is read before any setter
     * runs, so a JSONException from malformed text, an empty array or a missing key prints the
     * stack trace and returns a bean whose fields are all null.
     */
    public AppInfoJsonBean getAppVersionInfo(String jsonStr) {
    	AppInfoJsonBean mAppInfoJsonBean = new AppInfoJsonBean(); 
		JSONObject mJSONObject = null;
		
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			mJSONObject = (JSONObject)jsonArray.get(0);
			
			String appid =  (String) mJSONObject.get("id");
			String newVersion = (String) mJSONObject.get("SOFT_VER_NUMBER");
			String upgrademode = (String) mJSONObject.get("FORCE_UPDATE");
			String softmd5 = (String) mJSONObject.get("SOFT_MD5");
			String downloadURL = (String) mJSONObject.get("SOFT_Download_PATH");
			String upgradedescribe = (String) mJSONObject.get("SOFT_VER_INTRO");
			
			
			
			mAppInfoJsonBean.setId(appid);
			mAppInfoJsonBean.setSOFT_VER_NUMBER(newVersion);
			mAppInfoJsonBean.setFORCE_UPDATE(upgrademode);
			mAppInfoJsonBean.setSOFT_MD5(softmd5);
			mAppInfoJsonBean.setSOFT_VER_INTRO(upgradedescribe);
			mAppInfoJsonBean.setSOFT_Download_PATH(downloadURL);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mAppInfoJsonBean;
	}

    /**
     * Creates the instance on the first call and returns that same one afterwards; the class keeps
     * no per-call state.
     */
    public static AppUpgradeJsonAPI getInstance() {
        if (instance == null)
            instance = new AppUpgradeJsonAPI();
        return instance;
    }

}
