package com.ixrivik.updateApp;

import android.content.Context;

/**
 * 版本升级管理
 */
public interface AppMgrAction {
    /**
     * 请求服务器获取最新版本信息
     */
    public void checkVersion(Context context, AppRequestInfo appInfo);
}
