/*
 * Callback pair that receives a query ID with a result object on success or failure.
 */
package com.ixrivik.invest.model;

public interface RequestCallBack {
	public void success(int mQueryID,Object object);
	
	public void fail(int mQueryID,Object object);
}
