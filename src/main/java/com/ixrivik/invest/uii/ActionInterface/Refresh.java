/*
 * Declares a single action that reloads whatever the implementer displays.
 */
package com.ixrivik.invest.uii.ActionInterface;

public interface Refresh {
    public void refresh();
}
