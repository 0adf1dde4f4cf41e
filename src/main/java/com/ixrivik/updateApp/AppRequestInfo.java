/*
 * Carries the address a version check is sent to, together with the PhoneInfo that describes the
 * device, as passed to AppMgrAction.checkVersion.
 */
package com.ixrivik.updateApp;

/**
 * 版本检查请求: 地址和手机信息
 */
public class AppRequestInfo {
    private String requestURL;
    private PhoneInfo phoneInfo;

    public String getRequestURL() {
        return requestURL;
    }

    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }

    public PhoneInfo getPhoneInfo() {
        return phoneInfo;
    }

    public void setPhoneInfo(PhoneInfo phoneInfo) {
        this.phoneInfo = phoneInfo;
    }
}
