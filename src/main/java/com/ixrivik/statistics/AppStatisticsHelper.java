/*
 * Sends a one-shot statistics report and records whether the server accepted it.
 * setNetworkRequestMsg builds a signed GET request from app metadata, device details and a
 * timestamp, and the inherited process() hands it to NetworkEngine with this object as the
 * handler. handleInputStream wraps the response text in a Result. onUpdateData then stores a
 * success flag in the "CONFIG_INFO" preferences, which StatisticsManger reads to decide whether to
 * report again.
 */
package com.ixrivik.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.ixrivik.statistics.domain.Result;
import com.ixrivik.statistics.util.Base64Coder;

import java.io.InputStream;

import net.ixrivik.framework.dataAdapter.DataUpdateAction;
import net.ixrivik.framework.dataAdapter.NetworkDataAdapter;
import net.ixrivik.framework.network.NetworkData;
import net.ixrivik.framework.network.NetworkRequestMsg;
import net.ixrivik.framework.network.Parameter;
import net.ixrivik.framework.util.InputStreamTools;
import net.ixrivik.framework.util.MD5Encryption;
import net.ixrivik.framework.util.PhoneInfoTools;

/**
 * 数据统计工具
 */
public class AppStatisticsHelper extends NetworkDataAdapter {
    /**
     * Compared exactly, with equals, against the stored response text; any other text counts as
     * failure.
     */
    private static final String SUCCESS = "0";
    private static final String TAG = "AppMgrAction.RESULT";
    private Context mcontext;
    private String appID;
    private String channelId;

    public AppStatisticsHelper(Context _Context,
                               DataUpdateAction _DataUpdateAction) {
        super(_Context, _DataUpdateAction);
        mcontext = _Context;
    }

    @Override
    public NetworkRequestMsg setNetworkRequestMsg() {
        Parameter param = new Parameter();
        String key = "YOUR_API_KEY";
        String session = "YOUR_API_SECRET";
        // Milliseconds since the epoch as decimal text; this one string feeds both the timestamp
        // parameter and the signature.
        String time = System.currentTimeMillis() + "";
        boolean isCmwap = false;
        try {
            ApplicationInfo info = mcontext.getPackageManager().getApplicationInfo(
                    mcontext.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metadata bundle or key throws here, and the catch below only logs, so
            // appID and channelId keep their earlier values, which are null on a new instance.
            Object ID = info.metaData.get("INF_APP_ID");
            Object channel = info.metaData.get("CHANNEL_ID");
            appID = ID.toString();
            channelId = channel.toString();
        } catch (Exception e) {
            Log.v("AppMgrAction", "statistics.ApplicationInfo.INF_APP_ID");
        }
        String apnCode = PhoneInfoTools.getAPN(mcontext);
        // Any of these case-sensitive APN substrings sets isCmwap, which is passed to the request
        // together with the fixed host and port below.
        if (apnCode.contains("3gwap")) {
            isCmwap = true;
        } else if (apnCode.contains("cmwap")) {
            isCmwap = true;
        } else if (apnCode.contains("uniwap")) {
            isCmwap = true;
        }
        try {
            // Any exception while adding parameters is swallowed, so the request is still built
            // with only the parameters added before the failure.
            param.addParam("softId", appID);
            param.addParam("ChannelId", channelId);
            param.addParam("os", "android");
            param.addParam("osNo", android.os.Build.VERSION.RELEASE);
            param.addParam("res", PhoneInfoTools.getDisplayMetrics(mcontext));
            param.addParam("emei", PhoneInfoTools.getIMEI(mcontext));
            param.addParam("phone", PhoneInfoTools.getPhoneNum(mcontext));
            param.addParam("api_key", Base64Coder.encodeString(key));
            param.addParam("timestamp", Base64Coder.encodeString(time));
            // The signature is MD5(key + MD5(session + time) + time + session), then
            // Base64-encoded, just as api_key and timestamp are Base64-encoded above.
            String keyValue = MD5Encryption.encode(key + MD5Encryption.encode(session + time) + time + session);
            param.addParam("api_sig", Base64Coder.encodeString(keyValue));
        } catch (Exception e) {

        }
        // The endpoint string is kept Base64-encoded and decoded at call time; the trailing
        // arguments carry the isCmwap flag with a fixed host and port.
        NetworkRequestMsg mNetworkRequestMsg = new NetworkRequestMsg(
                Base64Coder.decodeString("aHR0cDovL3NvZnQuaW5mLXRlY2hub2xvZ3kuY29tL3NvZnRNYW5hZ2UvZ2V0Q29sbGVjdGlvbi5hc3B4Pw=="),
                "GET", param, isCmwap, "10.0.0.172", 80, null);
        return mNetworkRequestMsg;
    }

    private static final String SUCCESS_FLAG_KEY = "success_flag";
    private static final String PERSISTENT_NAME = "CONFIG_INFO";

    @Override
    public void onUpdateData(NetworkData currentData) {
        // Only Result data is handled; any other type leaves the stored flag unchanged.
        if (currentData instanceof Result) {
            if (SUCCESS.equals(((Result) currentData).getResult())) {
                setSuccessFlag(true);
                Log.i(TAG + "onFinish", "OK");
            } else {
                setSuccessFlag(false);
                Log.i(TAG + "onFinish", "FAIL");
            }
        }
    }

    private void setSuccessFlag(boolean flag) {
        // Mode 0 is Context.MODE_PRIVATE, and commit() writes synchronously. The file and key
        // names must match the ones StatisticsManger reads.
        SharedPreferences settings = mcontext.getSharedPreferences(PERSISTENT_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SUCCESS_FLAG_KEY, flag);
        editor.commit();
    }

    @Override
    public NetworkData handleInputStream(InputStream stream) {
        Result result = new Result();
        // The whole body is kept as one string with no parsing, logged, and returned as the Result
        // for onUpdateData.
        String info = InputStreamTools.Stream2String(stream);
        result.setResult(info);
        Log.i(TAG + "handleInputStream", result.getResult());
        return result;
    }
}
