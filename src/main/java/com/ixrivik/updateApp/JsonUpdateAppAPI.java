/*
 * Turns the version-check reply into an AppVersionInfo through a lazily created shared instance.
 */
package com.ixrivik.updateApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析版本信息 (与com.ixrivik.Upgrade.AppUpgradeJsonAPI读同一接口的同一应答)
 */
public class JsonUpdateAppAPI {
    private static JsonUpdateAppAPI instance;

    public static JsonUpdateAppAPI getInstance() {
        // Created on first use; the object holds no state.
        if (instance == null)
            instance = new JsonUpdateAppAPI();
        return instance;
    }

    /**
     * 应答为JSON数组, 取第一个对象; 无法解析时返回null
     */
    public AppVersionInfo getAppVersionInfo(String jsonStr) {
        try {
            // Only the first element of the array is read, and an empty array, a reply that is not
            // an array, or a missing key all throw JSONException and end in null.
            JSONObject mJSONObject = new JSONArray(jsonStr).getJSONObject(0);
            AppVersionInfo info = new AppVersionInfo();
            info.setNewVersion(mJSONObject.getString("SOFT_VER_NUMBER"));
            info.setDownloadURL(mJSONObject.getString("SOFT_Download_PATH"));
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
