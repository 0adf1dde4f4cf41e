/*
 * Base class that sends a request built by its subclass through NetworkEngine and passes the
 * finished result to an optional DataUpdateAction.
 */
package net.ixrivik.framework.dataAdapter;

import android.content.Context;

import net.ixrivik.framework.network.DoRequestHandle;
import net.ixrivik.framework.network.NetworkEngine;
import net.ixrivik.framework.network.NetworkRequestMsg;

/**
 * ClassName: NetworkDataAdapter Function: 针对网络请求增加DataUpdateAction回调
 */
public abstract class NetworkDataAdapter extends DoRequestHandle implements
        HttpRequestHelper {
    private DataUpdateAction mDataUpdateAction;
    protected Context mContext;

    public NetworkDataAdapter(Context _Context,
                              DataUpdateAction _DataUpdateAction) {
        mContext = _Context;
        mDataUpdateAction = _DataUpdateAction;

    }

    public interface Process {

    }

    @Override
    public void afterUpdateData() {
    }

    @Override
    public void onFinish(String message) {
        // Forwards the message with the inherited currentData; with no callback set, the result is
        // dropped.
        if (mDataUpdateAction != null) {
            mDataUpdateAction.dataUpdate(message, currentData);
        }
    }

    public void process() {
        // A fresh request message is built on every call, and this adapter is passed as the
        // request's handler.
        NetworkEngine.getInstance().parseNetworkRequest(mContext,
                setNetworkRequestMsg(), this);

    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public abstract NetworkRequestMsg setNetworkRequestMsg();

}
