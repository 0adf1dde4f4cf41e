/*
 * Runs one HTTP exchange for a DoRequestRunnable with the Apache HttpClient. perform takes the
 * POST path when the message type equals POST and the GET path otherwise; each path builds a fresh
 * client with connect and read timeouts and an optional proxy. The body of a 200 response goes to
 * the runnable's doHandleStream, whose string perform returns; other statuses give
 * NetworkError.NODATA and an IOException gives NetworkError.CONNECT_ERROR. The stream, if any, is
 * closed on the way out, and both paths empty the message's parameters and headers after reading
 * them.
 */
package net.ixrivik.framework.network;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * 核心http协议处理
 * */
public class NetworkCore {
	/**
	 * Created on the first Instance call and shared afterwards.
	 */
	private static NetworkCore instance;
	/**
	 * Milliseconds allowed to open a connection, applied to each new client.
	 */
	private static final int timeoutConnection = 30000;
	/**
	 * Milliseconds of read inactivity allowed on the socket (SO_TIMEOUT).
	 */
	private static final int timeoutSocket = 50000;
	/**
	 * While true, each GET logs its final URL under the tag NetworkCore.
	 */
	private boolean debug = true;

	public static NetworkCore Instance() {
		if (instance == null)
			instance = new NetworkCore();
		return instance;
	}

	public String perform(DoRequestRunnable _doRequest) {
		InputStream is = null;
		NetworkRequestMsg networkRequestMsg = _doRequest.getmNetworkRequestMsg();
		try {
			// Exact match on the POST constant: null, GET or any other value takes the GET path.
			if (NetworkRequestMsg.POST.equals(networkRequestMsg.getType())) {
				// 处理post请求
				is = handlePostRequest(networkRequestMsg);
			} else {
				is = handleGetRequest(networkRequestMsg);
			}

			if (is != null) {
				return _doRequest.doHandleStream(is);
			}
		} catch (IOException e) {
			// ClientProtocolException and connect or read timeouts are IOExceptions as well, so
			// they also map to this code.
			return NetworkError.CONNECT_ERROR;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		// Reached when the status was not 200, because then neither builder returns a stream.
		return NetworkError.NODATA;
	}

	/**
	 * get请求 并加入头文件
	 * 
	 * @param networkRequestMsg
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private InputStream handleGetRequest(NetworkRequestMsg networkRequestMsg) throws ClientProtocolException,
			IOException {
		InputStream is = null;
		// The URL is used verbatim as a prefix and pairs are appended as key=value joined by '&'
		// without encoding; for example a URL ending in '?' with a=1 then b=2 ends as ...?a=1&b=2.
		StringBuffer finalURL = new StringBuffer(networkRequestMsg.getUrl());
		int i = 0;
		if (networkRequestMsg.getParam() != null) {
			ArrayList<String> paramNames = networkRequestMsg.getParam().getParamNames();
			// Follows addParam order; a name added twice is appended twice, both times with its
			// latest value.
			for (String key : paramNames) {

				if (i == 0) {
					finalURL.append(key + "=" + networkRequestMsg.getParam().getParamValue(key));
				} else {
					finalURL.append("&" + key + "=" + networkRequestMsg.getParam().getParamValue(key));
				}
				i++;
			}
			// The expanded URL is written back and the parameters emptied, so sending the same
			// message again reuses that URL instead of appending the pairs twice.
			networkRequestMsg.getParam().clearCache();
			networkRequestMsg.setUrl(finalURL.toString());
		}
		HttpGet httpRequest = new HttpGet(finalURL.toString());
		if (debug) {
			Log.i("NetworkCore", "request:" + finalURL.toString());
		}

		if (networkRequestMsg.getHeads() != null) {
			for (BasicHeader head : networkRequestMsg.getHeads()) {
				httpRequest.addHeader(head);
			}
			// Headers are used once; the same list remains on the message, emptied.
			networkRequestMsg.clearHeads();
		}
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		// A null proxy address or a port of 0 falls back to the NetworkConfig defaults.
		if (networkRequestMsg.isNeedProxy()) {
			String proxyAddress;
			int proxyPort;
			if (networkRequestMsg.getProxyAddress() == null)
				proxyAddress = NetworkConfig.DEFAULT_PROXY;
			else
				proxyAddress = networkRequestMsg.getProxyAddress();

			if (networkRequestMsg.getProxyPort() == 0)
				proxyPort = NetworkConfig.DEFAULT_PROXYPORT;
			else
				proxyPort = networkRequestMsg.getProxyPort();
			setProxy(httpclient, proxyAddress, proxyPort);
		}
		HttpResponse httpResponse = httpclient.execute(httpRequest);
		// Only exactly 200 yields a stream; any other status, including other 2xx codes, returns
		// null.
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			is = httpResponse.getEntity().getContent();
		}
		return is;
	}

	/**
	 * Sends every request of this client through the given host and port by setting the
	 * DEFAULT_PROXY route parameter.
	 */
	private void setProxy(HttpClient httpclient, String proxyAddress, int proxyPort) {
		HttpHost proxy = new HttpHost(proxyAddress, proxyPort);
		httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
	}

	/**
	 * post请求
	 * 
	 * @param networkRequestMsg
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private InputStream handlePostRequest(NetworkRequestMsg networkRequestMsg) throws ClientProtocolException,
			IOException {
		InputStream is = null;
		HttpEntity entity = null;

		// Named pairs take precedence: if any exist they go out as a UTF-8 form body and the raw
		// body is ignored; only with no pairs is a non-empty body sent as a StringEntity.
		// clearCache leaves body untouched, so it can still be read after the clear.
		if (networkRequestMsg.getParam() != null) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			ArrayList<String> paramNames = networkRequestMsg.getParam().getParamNames();
			for (String key : paramNames) {
				nameValuePairs.add(new BasicNameValuePair(key, networkRequestMsg.getParam().getParamValue(key)));
			}
			networkRequestMsg.getParam().clearCache();
			if (nameValuePairs.size() > 0) {
				entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
			} else {
				if (networkRequestMsg.getParam().getBody() != null && !"".equals(networkRequestMsg.getParam().getBody()))
					entity = new StringEntity(networkRequestMsg.getParam().getBody());
			}
		}
		// The URL is sent as is; unlike GET, parameters never go into it, and with no entity the
		// POST has no body.
		HttpPost httpRequest = new HttpPost(networkRequestMsg.getUrl());
		if (networkRequestMsg.getHeads() != null) {
			for (BasicHeader head : networkRequestMsg.getHeads()) {
				httpRequest.addHeader(head);
			}
			networkRequestMsg.clearHeads();
		}
		if (entity != null) {
			httpRequest.setEntity(entity);
		}
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		if (networkRequestMsg.isNeedProxy()) {
			String proxyAddress;
			int proxyPort;
			if (networkRequestMsg.getProxyAddress() == null)
				proxyAddress = NetworkConfig.DEFAULT_PROXY;
			else
				proxyAddress = networkRequestMsg.getProxyAddress();

			if (networkRequestMsg.getProxyPort() == 0)
				proxyPort = NetworkConfig.DEFAULT_PROXYPORT;
			else
				proxyPort = networkRequestMsg.getProxyPort();
			setProxy(httpclient, proxyAddress, proxyPort);
		}

		HttpResponse httpResponse = httpclient.execute(httpRequest);
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			is = httpResponse.getEntity().getContent();
		}
		return is;
	}
}
