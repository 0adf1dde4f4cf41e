/*
 * Serializable base type for a parsed response; it declares no fields of its own.
 */
package net.ixrivik.framework.network;

import java.io.Serializable;

/**
 * 用于记录接收的报文,子类需要存储报文信息
 */
public class NetworkData implements Serializable {
	private static final long serialVersionUID = -8999732590575983769L;
}
