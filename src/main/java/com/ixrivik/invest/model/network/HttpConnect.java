package com.ixrivik.invest.model.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Single shared HTTP helper. Each request builds a new DefaultHttpClient with the timeouts below,
 * and only the latest one is kept for cancel().
 */
public class HttpConnect implements NetworkAction{

	private static HttpConnect instance;
	/**
	 * When true, every request goes through the fixed proxy host on port 80 passed to setProxy.
	 */
	public static boolean isNeedProxy;
	
	
	
	/**
	 * Both values are in ms: a connect attempt gives up after 22 s, and a stalled read after 25 s.
	 */
	private final static int timeoutConnection = 22000;// 定义请求超时时间，单位 ms
	private final static int timeoutSocket = 25000;// 定义读取超时时间，单位 ms
	
	public final static String POST = "POST";
	public final static String GET = "GET";
	public final static String UTF_8 = "utf-8";
	private HttpClient httpclient;
	
	public static HttpConnect getInstance() {
		if (instance == null) {
			instance = new HttpConnect();
		}
		return instance;
	}

	/**
	 * Dispatches only on the exact strings "GET" or "POST"; any other mode, including null,
	 * throws. Synchronized, so these calls run one at a time.
	 */
	@Override
	public synchronized InputStreamReader requestHttpConnect(RequestMSG _RequestMSG) throws Exception {
		
		InputStreamReader reader = null;
		if(GET.equals(_RequestMSG.getRequestModel())){
			reader = handleGetRequest(_RequestMSG);//处理GET方式请求
		}else if(POST.equals(_RequestMSG.getRequestModel())){
			reader = handlePostRequest(_RequestMSG);//处理post方式请求
		}else{
			throw new Exception("求情模式错误");
		}
		return reader;
	}

	/*处理GET请求*/
	private InputStreamReader handleGetRequest(RequestMSG requestMsg) throws Exception{

		// 拼地址
		int i = 0;
		String baseUrl = requestMsg.getRequestURL();
		// Parameters are appended straight after base URL + portID with no "?", values URL-encoded
		// as UTF-8. For example, a=1 and b=2 give base + port + "a=1&b=2", so the separator must
		// already be in the URL or portID.
		StringBuffer finalURL = new StringBuffer(baseUrl + requestMsg.getPortID());
		ArrayList<String> paramNameList = requestMsg.getParamName();
		if (paramNameList != null) {
			int k = 0;
			for (String paramName : paramNameList) {
				if (k == 0) {
					finalURL.append(paramName + "=" + URLEncoder.encode(requestMsg.getParamValue(paramName), UTF_8));
				} else {
					finalURL.append("&" + paramName + "=" + URLEncoder.encode(requestMsg.getParamValue(paramName), UTF_8));
				}
				k++;
			}
		}
		HttpGet  httpRequest =new HttpGet(finalURL.toString());
		
		HttpParams httpParameters = new BasicHttpParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		// 取得HttpClient对象
		httpclient = new DefaultHttpClient(httpParameters);
		if(isNeedProxy){  //如果需要代理
			setProxy(httpclient, "10.0.0.172", 80);
		}
		// 请求HttpClient，取得HttpRestponse
		HttpResponse httpResponse = httpclient.execute(httpRequest);
		// 若状态码为200 ok
		if (httpResponse.getStatusLine().getStatusCode() == 200)
		{
			// 取出回应字串
			// Only status 200 reaches here; the caller reads and closes the reader, which is
			// decoded with the request's encoding.
			return new InputStreamReader(httpResponse.getEntity().getContent(), requestMsg.getEncode());
		}else if(i == 0){
			// Every non-200 status ends in this exception.
			throw new Exception("服务器返回数据为空");
		}else{
			throw new Exception("连接网络失败");
		}
	}
	
	//添加代理
	private void setProxy(HttpClient httpclient,String proxyIP,int proxyPort){
		HttpHost proxy = new HttpHost(proxyIP, proxyPort);  
		httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
	}

	// 获取当前网络的APN信息
	public static String getAPN(Context context) {
		// Returns the active network's extra info, or this placeholder when there is no active
		// network or it has no extra info.
		String apninfo ="手机未取到网络信息";
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo info = mConnectivityManager.getActiveNetworkInfo(); 
		
		  if (info != null) 
	         { 
	         	apninfo= info.getExtraInfo(); 
	             if (apninfo == null) 
	             { 
	                 return "手机未取到网络信息"; 
	             }
	         } 
	        return apninfo; 
	}

	/**
	 * Builds the URL and client the same way as GET but returns the raw byte stream. It is not
	 * synchronized, and it also replaces httpclient, so cancel() shuts down whichever request ran
	 * last.
	 */
	public InputStream handleGetRequestImage(RequestMSG requestMsg) throws Exception {
		// 拼地址
		int i = 0;
		String baseUrl = requestMsg.getRequestURL();
		StringBuffer finalURL = new StringBuffer(baseUrl + requestMsg.getPortID());
		ArrayList<String> paramNameList = requestMsg.getParamName();
		if (paramNameList != null) {
			int k = 0;
			for (String paramName : paramNameList) {
				if (k == 0) {
					finalURL.append(paramName + "=" + requestMsg.getParamValue(paramName));
				} else {
					finalURL.append("&" + paramName + "=" + requestMsg.getParamValue(paramName));
				}
				k++;
			}
		}
		HttpGet httpRequest = new HttpGet(finalURL.toString());
		
		HttpParams httpParameters = new BasicHttpParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		// 取得HttpClient对象
		httpclient = new DefaultHttpClient(httpParameters);
		if(isNeedProxy){  //如果需要代理
			setProxy(httpclient, "10.0.0.172", 80);
		}
		// 请求HttpClient，取得HttpRestponse
		HttpResponse httpResponse = httpclient.execute(httpRequest);
		// 若状态码为200 ok
		if (httpResponse.getStatusLine().getStatusCode() == 200)
		{
			// 取出回应流
			return  httpResponse.getEntity().getContent();
		}else if(i == 0){
			throw new Exception("服务器返回数据为空");
		}else{
			throw new Exception("连接网络失败");
		}
	
	}
	
	/*处理POST请求*/
	private InputStreamReader handlePostRequest(RequestMSG requestMsg) throws Exception{
		int i = 0;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 把参数转换为键值对
		ArrayList<String> paramNameList = requestMsg.getParamName();
		if (paramNameList != null) {
			for (String paramName : paramNameList) {
				params.add(new BasicNameValuePair(paramName, requestMsg.getParamValue(paramName)));
			}
		}
		// 转换为Entity
		HttpEntity httpentity = new UrlEncodedFormEntity(params, UTF_8);
		// The form body is always UTF-8 encoded, while the response is decoded with
		// requestMsg.getEncode().
		HttpPost httpRequest = new HttpPost(requestMsg.getRequestURL() + requestMsg.getPortID());
		// 设置请求Entity,即请求参数
		httpRequest.setEntity(httpentity);

		HttpParams httpParameters = new BasicHttpParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		// 取得HttpClient对象
		httpclient = new DefaultHttpClient(httpParameters);
		if(isNeedProxy){  //如果需要代理
			setProxy(httpclient, "10.0.0.172", 80);
		}
		// 请求HttpClient，取得HttpRestponse
		HttpResponse httpResponse = httpclient.execute(httpRequest);
		// 若状态码为200 ok
		if (httpResponse.getStatusLine().getStatusCode() == 200)
		{
			// 取出回应字串
			return new InputStreamReader(httpResponse.getEntity().getContent(), requestMsg.getEncode());
		}else if(i == 0){
			throw new Exception("服务器返回数据为空");
		}else{
			throw new Exception("连接网络失败");
		}
	}

	@Override
	public void cancel() {
		// Shuts down only the client of the most recent request; before any request there is none
		// to shut down.
		if(httpclient != null){
			httpclient.getConnectionManager().shutdown();
		}
	}
}
