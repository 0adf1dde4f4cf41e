/*
 * Describes one HTTP request: base URL plus a port suffix, the method name, the charset used to
 * read the reply, and parameters kept in the order they were set. HttpConnect reads these back to
 * build the GET URL or POST form.
 */
package com.ixrivik.invest.model.network;

import java.util.ArrayList;
import java.util.HashMap;

public class RequestMSG {

	/**
	 * Charset for decoding the response body; stays UTF-8 unless changed.
	 */
	private String encode="UTF-8";
	private String requestModel;
	private String requestURL;
	private String portID;
	/**
	 * Both collections stay null until the first accepted setParam, so callers must check
	 * getParamName for null before calling getParamValue, as HttpConnect does.
	 */
	private ArrayList<String> paramNameList = null;
	private HashMap<String, String> paramValues = null;
	
	public String getEncode() {
		return encode;
	}
	public void setEncode(String encode) {
		this.encode = encode;
	}
	public String getPortID(){
		return portID;
	}
	public void setPortID(String portID){
		this.portID = portID;
	}
	public RequestMSG(String httpURL){
		this.requestURL = httpURL;
	}
	public String getRequestModel() {
		return requestModel;
	}
	public void setRequestModel(String requestModel) {
		this.requestModel = requestModel;
	}
	/**
	 * Pairs with a null name or value are skipped. A repeated name is listed twice while the map
	 * keeps only its last value, so both entries send that value.
	 */
	public void setParam(String _name,String _value){
		if(_name != null && _value != null){
			this.initParamObject();
			paramNameList.add(_name);
			paramValues.put(_name, _value);
		}
	}
	
	public ArrayList<String> getParamName(){
		return this.paramNameList;
	}
	
	public String getParamValue(String _name){
		return this.paramValues.get(_name);
	}
	
	public String getRequestURL() {
		return requestURL;
	}
	public void setRequestURL(String requestURL) {
		this.requestURL = requestURL;
	}

	private void initParamObject(){
		paramNameList =  paramNameList == null ? new ArrayList<String>() : paramNameList;
		paramValues = paramValues == null ? new HashMap<String, String>() : paramValues;
	}
}
