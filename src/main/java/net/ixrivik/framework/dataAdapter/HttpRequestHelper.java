/*
 * Single-method contract for starting a request, which NetworkDataAdapter implements.
 */
package net.ixrivik.framework.dataAdapter;

public interface HttpRequestHelper {

    public void process();
}
