/*
 * Callback that receives a finished request's message and its parsed network data.
 */
package net.ixrivik.framework.dataAdapter;

import net.ixrivik.framework.network.NetworkData;

/**
 * ClassName: DataUpdateAction Function: 通知更新数据到主界面
 */
public interface DataUpdateAction {

    public void dataUpdate(String message, NetworkData netData);

}
