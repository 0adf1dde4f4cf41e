/*
 * Mutable description of one HTTP request: URL, GET or POST type, parameters, headers and proxy
 * settings, plus status fields such as retcode, cancel and sendTime. The constructor sets only the
 * request fields; the status fields keep their defaults until their setters are called.
 * NetworkCore empties its parameters and headers while sending and, for GET, replaces url with the
 * expanded query URL, while NetworkEngine uses url as the key for its one-request-per-URL map.
 */
package net.ixrivik.framework.network;

import java.util.ArrayList;

import net.ixrivik.framework.Message;

import org.apache.http.message.BasicHeader;

/**
 * 网络数据消息结构
 */
public class NetworkRequestMsg extends Message {
	/**
	 * 客户端发送的请求类型
	 */
	public static final String GET = "GET";
	/**
	 * NetworkCore compares type with this constant; any other value, including null, is sent as
	 * GET.
	 */
	public static final String POST = "POST";

	/**
	 * Shared by all instances and changed only through setID; separate from each instance's id
	 * field.
	 */
	private static short ID = 0;
	/**
	 * 请求id
	 */
	private short id = 0;
	/**
	 * 请求网址
	 */
	private String url;
	/**
	 * 服务器处理请求返回数据
	 * 
	 * 0 ＝ 成功 1 ＝ 失败
	 */
	private byte retcode = -1;

	/**
	 * 该请求是否已取消
	 */
	private boolean cancel = false;

	/**
	 * 该请求是否正在发送
	 */
	private boolean sending = false;

	/**
	 * 表示此请求是否正在下载数据中
	 */
	private boolean download = false;
	/**
	 * 此请求发送次数
	 */
	private byte sendTime = 0;
	/**
	 * 协议
	 */
	private String protocol;
	/**
	 * May be null, in which case no parameters or body are sent; NetworkCore clears it after
	 * reading.
	 */
	private Parameter param;
	private String type;// 请求类型，GET方式参数在url上，POST方式参数在data中。
	/**
	 * 是否需要代理
	 * */
	private boolean isNeedProxy;
	/**
	 * 代理服务器
	 * */
	private String proxyAddress;
	/**
	 * 代理端口
	 * */
	private int proxyPort;
	/**
	 * The same list object passed to the constructor or setter, so clearHeads empties the caller's
	 * list too.
	 */
	private ArrayList<BasicHeader> heads;

	/**
	 * When _isNeedProxy is true, a null _proxyAddress or a _proxyPort of 0 makes NetworkCore use
	 * the NetworkConfig defaults instead.
	 */
	public NetworkRequestMsg(String _url, String _type, Parameter _param, boolean _isNeedProxy,
			String _proxyAddress, int _proxyPort, ArrayList<BasicHeader> _heads) {
		super();
		this.url = _url;
		this.type = _type;
		this.isNeedProxy = _isNeedProxy;
		this.param = _param;
		this.proxyAddress = _proxyAddress;
		this.proxyPort = _proxyPort;
		this.heads = _heads;
	}

	public static short getID() {
		return ID;
	}

	public static void setID(short iD) {
		ID = iD;
	}

	public short getId() {
		return id;
	}

	public void setId(short id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Also the NetworkEngine map key; after a GET is sent it holds the URL with its parameters
	 * appended.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public byte getRetcode() {
		return retcode;
	}

	public void setRetcode(byte retcode) {
		this.retcode = retcode;
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public boolean isSending() {
		return sending;
	}

	public void setSending(boolean sending) {
		this.sending = sending;
	}

	public boolean isDownload() {
		return download;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}

	public byte getSendTime() {
		return sendTime;
	}

	public void setSendTime(byte sendTime) {
		this.sendTime = sendTime;
	}

	public Parameter getParam() {
		return param;
	}

	public void setParam(Parameter param) {
		this.param = param;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public boolean isNeedProxy() {
		return isNeedProxy;
	}

	public void setNeedProxy(boolean isNeedProxy) {
		this.isNeedProxy = isNeedProxy;
	}

	public String getProxyAddress() {
		return proxyAddress;
	}

	public void setProxyAddress(String proxyAddress) {
		this.proxyAddress = proxyAddress;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}

	public ArrayList<BasicHeader> getHeads() {
		return heads;
	}

	public void setHeads(ArrayList<BasicHeader> heads) {
		this.heads = heads;
	}

	/**
	 * Empties the list in place and keeps the same reference; a null list stays null.
	 */
	public void clearHeads() {
		if (this.heads != null)
			this.heads.clear();
	}
}
