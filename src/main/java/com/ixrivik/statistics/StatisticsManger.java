/*
 * Decides whether to send the statistics report, skipping it once an earlier report has stored
 * success unless the caller forces a repeat. setNotifyObj must run first, because statistics()
 * needs its context for both the helper and the preferences lookup.
 */
package com.ixrivik.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import net.ixrivik.framework.dataAdapter.DataUpdateAction;

/**
 * 数据统计工具类
 */
public class StatisticsManger {
    private Context mContext;
    private DataUpdateAction mDataUpdateAction;
    private AppStatisticsHelper mAppStatisticsHelper;

    /**
     * @param isRepeat 是否重复启动app调用
     */
    public void statistics(boolean isRepeat) {
        mAppStatisticsHelper = new AppStatisticsHelper(mContext, mDataUpdateAction);
        if (!isSuccess(isRepeat)) {
            mAppStatisticsHelper.process();
        }
    }

    private static final String SUCCESS_FLAG_KEY = "success_flag";
    private static final String PERSISTENT_NAME = "CONFIG_INFO";

    /**
     * Returns false when _isRepeat is true, so the report is resent; otherwise returns the stored
     * flag, which is false if it was never written.
     */
    private boolean isSuccess(boolean _isRepeat) {
        SharedPreferences settings = mContext.getSharedPreferences(PERSISTENT_NAME, 0);
        boolean flag = false;
        if (_isRepeat) {
            flag = false;
        } else {
            flag = settings.getBoolean(SUCCESS_FLAG_KEY, false);
        }
        return flag;
    }

    public void setNotifyObj(Context _Context, DataUpdateAction _DataUpdateAction) {
        mContext = _Context;
        mDataUpdateAction = _DataUpdateAction;
    }
}
