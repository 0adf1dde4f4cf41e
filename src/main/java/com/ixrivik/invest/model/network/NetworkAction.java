/*
 * Contract for issuing a RequestMSG and cancelling the in-flight request.
 */
package com.ixrivik.invest.model.network;

import java.io.InputStreamReader;

public interface NetworkAction {
	public InputStreamReader requestHttpConnect(RequestMSG _RequestMSG) throws Exception;
	public void cancel();
}
