/*
 * Declares a single action that clears every item the implementer holds.
 */
package com.ixrivik.invest.uii.ActionInterface;

public interface DeleteAll {
    public void deleteAll();
}
