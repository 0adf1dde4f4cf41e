/*
 * Runs one request in a fixed order. doBefore checks the address, and doRequest passes this object
 * to NetworkCore.perform, whose returned string becomes the error. Every outcome is reduced to one
 * error string, with null meaning success.
 */
package net.ixrivik.framework.network;

import android.content.Context;

import java.io.InputStream;

/**
 * 执行一个请求: NetHandleService在工作线程上运行它, 结果经DoRequestHandle回到它的线程
 * (数据 onUpdateData, 然后 onFinish), 数据为空时也一样.
 */
public class DoRequestRunnable implements Runnable, DoRequestIntf {
	private DoRequestHandle myHandler;
	private NetworkRequestMsg mNetworkRequestMsg;

	public DoRequestRunnable(Context context, DoRequestHandle networkHandle, NetworkRequestMsg msg) {
		myHandler = networkHandle;
		mNetworkRequestMsg = msg;
	}

	public void run() {
		String error = doBefore();
		// A failed doBefore skips the request but still sends the update and the finish.
		if (error == null) {
			try {
				error = doRequest();
			} catch (RuntimeException e) {
				// HttpGet/HttpPost reject a URL that is no valid URI, the client one without a host
				error = NetworkError.ADDRESS_ILLEGAL;
			}
		}
		myHandler.sendUpdateNetworkData();
		myHandler.sendFinish(error);
		// returns after onFinish ran, so the engine may drop this runnable
		myHandler.ensureFinishProcessed();
	}

	public String doBefore() {
		if (mNetworkRequestMsg.getUrl() == null || "".equals(mNetworkRequestMsg.getUrl()))
			return NetworkError.ADDRESS_ILLEGAL;
		return null;
	}

	public String doRequest() {
		return NetworkCore.Instance().perform(this);
	}

	/**
	 * 解析返回数据; 解析不出数据时返回 PARSE_ERROR
	 */
	public String doHandleStream(InputStream is) {
		NetworkData data = null;
		try {
			data = myHandler.handleInputStream(is);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		myHandler.commitItems(data);
		// A null from the handler, whether it was returned or left after a RuntimeException, is
		// still committed and reported as PARSE_ERROR.
		return data == null ? NetworkError.PARSE_ERROR : null;
	}

	public DoRequestHandle getMyHandler() {
		return myHandler;
	}

	public NetworkRequestMsg getmNetworkRequestMsg() {
		return mNetworkRequestMsg;
	}
}
