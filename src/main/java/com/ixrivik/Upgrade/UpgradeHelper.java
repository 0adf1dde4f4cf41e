/*
 * Runs the version check through the framework's network adapter. setNetworkRequestMsg builds a
 * GET to the version query address with device and app parameters, and handleInputStream turns the
 * response into an AppInfoJsonBean. onUpdateData then copies the bean's values onto the owning
 * UpgradeManager. The manager supplies the context and is set as currentData, so the result that
 * moves on is the manager, not the bean.
 */
package com.ixrivik.Upgrade;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.InputStream;

import net.ixrivik.framework.dataAdapter.DataUpdateAction;
import net.ixrivik.framework.dataAdapter.NetworkDataAdapter;
import net.ixrivik.framework.network.NetworkConfig;
import net.ixrivik.framework.network.NetworkData;
import net.ixrivik.framework.network.NetworkRequestMsg;
import net.ixrivik.framework.network.Parameter;
import net.ixrivik.framework.util.InputStreamTools;
import net.ixrivik.framework.util.PhoneInfoTools;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @describe  管理应用更新...
 *
 */
public class UpgradeHelper extends NetworkDataAdapter {
	
	private UpgradeManager mUpgradeManager = null;
	/**
	 * The manager's context must already be set, because the super call reads it through
	 * mUpgradeManager before this field is assigned.
	 */
	public UpgradeHelper(UpgradeManager mUpgradeManager,DataUpdateAction action) {
		super(mUpgradeManager.getContext(), action);
		this.mUpgradeManager = mUpgradeManager;
	}

	@Override
	public NetworkRequestMsg setNetworkRequestMsg() {//设置URL 设置参数
		Parameter param = new Parameter();
		try {
			param.addParam("os", "android");
            // Device details come from PhoneInfoTools; an exception here jumps to the outer catch,
            // which skips softId and ChannelId, yet the request is still built.
            param.addParam("osNo",PhoneInfoTools.getSdkVersion());
            param.addParam("res",PhoneInfoTools.getDisplayMetrics(mUpgradeManager.getContext()));
            param.addParam("emei",PhoneInfoTools.getIMEI(mUpgradeManager.getContext()));
            param.addParam("phone",PhoneInfoTools.getPhoneNum(mUpgradeManager.getContext()));
            try
            {
            	ApplicationInfo ai = mUpgradeManager.getContext().getPackageManager().getApplicationInfo(mUpgradeManager.getContext().getPackageName(),PackageManager.GET_META_DATA);
                Object softID = ai.metaData.get("INF_APP_ID");
                Object channelId = ai.metaData.get("CHANNEL_ID");
                // If INF_APP_ID is absent, this toString throws before either id is added; if only
                // CHANNEL_ID is absent, softId has already been added when the next line throws,
                // and the catch then adds ChannelId 0.
                param.addParam("softId", softID.toString());
                param.addParam("ChannelId", channelId.toString());
            }
            catch (Exception e){
            	// 读取meta-data失败时使用默认渠道
            	param.addParam("ChannelId", "0");
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached even when parameter collection failed, so a request is always produced with
		// whatever parameters were added.
		return new NetworkRequestMsg(
				AppUpgradeConfig.UPDATE_HOST, "GET", param, false, NetworkConfig.DEFAULT_PROXY, NetworkConfig.DEFAULT_PROXYPORT, null);
	}

	@Override
	public NetworkData handleInputStream(InputStream inputStream) {//转化成应用需要的数据JSONAPI.
		AppInfoJsonBean mAppInfoJsonBean = new AppInfoJsonBean();
		try {
			String jsondata = InputStreamTools.Stream2String(inputStream);
			JSONArray array = new  JSONArray(jsondata);
			// 校验返回数据中至少有一个对象
			array.getJSONObject(0);
			
			mAppInfoJsonBean = AppUpgradeJsonAPI.getInstance().getAppVersionInfo(jsondata);
		}catch (JSONException e)  {
			e.printStackTrace();
			mAppInfoJsonBean = null; // no version info: the request ends with a parse error
		}
		return mAppInfoJsonBean;
	}

	@Override
	public void onUpdateData(NetworkData data) {//保存数据
		// A null result from handleInputStream fails this check, so the manager keeps its earlier
		// values but is still published as currentData.
		if (data instanceof AppInfoJsonBean) {
			AppInfoJsonBean mAppInfoJsonBean = (AppInfoJsonBean) data;
			this.mUpgradeManager.setAppId(mAppInfoJsonBean.getId());
			this.mUpgradeManager.setVersionName(mAppInfoJsonBean.getSOFT_VER_NUMBER());
			this.mUpgradeManager.setUpgradeMode(mAppInfoJsonBean.getFORCE_UPDATE());
			this.mUpgradeManager.setSoftMD5(mAppInfoJsonBean.getSOFT_MD5());
			this.mUpgradeManager.setUpgradeDescribe(mAppInfoJsonBean.getSOFT_VER_INTRO());
			this.mUpgradeManager.setDownloadURL(mAppInfoJsonBean.getSOFT_Download_PATH());
		}
		currentData = mUpgradeManager;
	}

}
