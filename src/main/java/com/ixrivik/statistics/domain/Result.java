/*
 * Holds the result string of a statistics reply in a NetworkData subclass.
 */
package com.ixrivik.statistics.domain;

import net.ixrivik.framework.network.NetworkData;

/**
 * 统计接口的应答
 */
public class Result extends NetworkData {
    private static final long serialVersionUID = 1L;
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
