/*
 * Contract for turning a raw response stream into a NetworkData result.
 */
package net.ixrivik.framework.network;

import java.io.InputStream;

public interface DataProtocol {
	public NetworkData handleInputStream(InputStream input);
}
