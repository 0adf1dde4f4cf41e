/*
 * Ordered name-value store for request parameters plus an optional raw body. The map keeps each
 * name's latest value while the list records every addParam call in order, so a name added twice
 * appears twice in getParamNames, both times resolving to the last value.
 */
package net.ixrivik.framework.network;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 在请求过程中需要的参数，封装在此类中
 */
public class Parameter {
	private HashMap<String, String> param;
	private ArrayList<String> allParamNames;
	private String body;

	public Parameter() {
		param = new HashMap<String, String>();
		allParamNames = new ArrayList<String>();
		this.clearCache();
	}

	public String getParamValue(String _name) {

		return param.get(_name);
	}

	/**
	 * 添加参数
	 * 
	 * @param _name
	 *            参数名
	 * @param _value
	 *            参数值
	 * @throws Exception
	 *             参数名或参数值为空
	 */
	public void addParam(String _name, String _value) throws Exception {
		// Either null throws a checked Exception, so every caller must catch or declare it.
		if (_name == null || _value == null)
			throw new Exception("请求参数非法");
		this.param.put(_name, _value);
		this.allParamNames.add(_name);
	}

	public ArrayList<String> getParamNames() {
		return allParamNames;
	}

	/**
	 * 清空所有参数
	 */
	public void clearCache() {
		if (this.param != null)
			this.param.clear();
		if (this.allParamNames != null)
			this.allParamNames.clear();
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
