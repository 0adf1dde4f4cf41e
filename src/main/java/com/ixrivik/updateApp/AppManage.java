/*
 * Asks a server for the latest app version and keeps the parsed answer. checkVersion takes phone
 * details from the AppRequestInfo and the app ID and channel from manifest metadata. It sends a
 * GET to the caller's URL through NetworkEngine, with appManageHandle as the handler. The handle
 * parses the body as JSON into an AppVersionInfo and stores it, and getmAppVersionInfo returns it
 * afterwards.
 */
package com.ixrivik.updateApp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.InputStream;
import java.io.InputStreamReader;

import net.ixrivik.framework.network.DoRequestHandle;
import net.ixrivik.framework.network.NetworkData;
import net.ixrivik.framework.network.NetworkEngine;
import net.ixrivik.framework.network.NetworkRequestMsg;
import net.ixrivik.framework.network.Parameter;
import net.ixrivik.framework.util.InputStreamTools;

public class AppManage implements AppMgrAction {
    private AppVersionInfo mAppVersionInfo = null;

    @Override
    public void checkVersion(Context context, AppRequestInfo appInfo) {

        Parameter param = new Parameter();
        try {
            param.addParam("os", appInfo.getPhoneInfo().getOsName()); // 操作系统名称
            param.addParam("osNo", appInfo.getPhoneInfo().getOsVersion()); // 操作系统版本
            param.addParam("res", appInfo.getPhoneInfo().getScreenW_H()); // 分辩率
            param.addParam("emei", appInfo.getPhoneInfo().getImei()); // 设备ID
            param.addParam("phone", appInfo.getPhoneInfo().getPhoneNum()); // phone
            try {
                // A missing metadata bundle or key falls back to ChannelId "0"; softId is added
                // only if its own key was found.
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                Object softId = info.metaData.get("INF_APP_ID");
                Object channel = info.metaData.get("CHANNEL_ID");
                param.addParam("softId", softId.toString()); // appID
                param.addParam("ChannelId", channel.toString()); // 渠道ID
            } catch (Exception e) {
                param.addParam("ChannelId", "0"); // 渠道ID
            }

        } catch (Exception e) {
            // A failure while reading phone details is printed and skipped, and the request is
            // still sent with whatever parameters were already added.
            e.printStackTrace();
        }

        // No proxy is used for this request: the flag is false, the host is null and the port is
        // 0.
        NetworkRequestMsg msg = new NetworkRequestMsg(appInfo.getRequestURL(),
                "GET", param, false, null, 0, null);
        NetworkEngine.getInstance().parseNetworkRequest(context, msg, appManageHandle);
    }

    private DoRequestHandle appManageHandle = new DoRequestHandle() {

        @Override
        public void onFinish(String message) {
            NetworkData appData = currentData;
            // A value is stored only for a null message with AppVersionInfo data; otherwise the
            // previous value is kept.
            if ((message == null) && (appData != null)) {
                if (appData instanceof AppVersionInfo) {
                    mAppVersionInfo = (AppVersionInfo) appData;
                }
            }
        }

        @Override
        public NetworkData handleInputStream(InputStream stream) {
            String info = InputStreamTools.Stream2String(new InputStreamReader(stream));
            return JsonUpdateAppAPI.getInstance().getAppVersionInfo(info);
        }

        @Override
        public void afterUpdateData() {

        }

        @Override
        public void onUpdateData(NetworkData currentData) {

        }
    };

    /**
     * Returns null until onFinish has stored a parsed version.
     */
    public AppVersionInfo getmAppVersionInfo() {
        return mAppVersionInfo;
    }

}
