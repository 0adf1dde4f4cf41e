/*
 * Plain holder for the device details sent with a version check: device id, OS name and version,
 * screen size and phone number, all as strings. Fields start null and hold whatever the setters
 * were given, with nothing validated.
 */
package com.ixrivik.updateApp;

/**
 * 手机信息
 */
public class PhoneInfo {
    private String imei;
    private String osName;
    private String osVersion;
    private String screenW_H;
    private String phoneNum;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getScreenW_H() {
        return screenW_H;
    }

    public void setScreenW_H(String screenW_H) {
        this.screenW_H = screenW_H;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
