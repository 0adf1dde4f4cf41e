/*
 * Holds the newest version string and its download address as read from the server's reply, and
 * JsonUpdateAppAPI fills both from the SOFT_VER_NUMBER and SOFT_Download_PATH keys.
 */
package com.ixrivik.updateApp;

import net.ixrivik.framework.network.NetworkData;

/**
 * 服务器上的最新版本信息
 */
public class AppVersionInfo extends NetworkData {
    private static final long serialVersionUID = 1L;
    private String newVersion;
    private String downloadURL;

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
