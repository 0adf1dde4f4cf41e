/*
 * Settings from the host that child ad views read: colors, transparency, size and running state.
 */
package com.ixrivik.ministore.widget;

public interface AdView {

	public int getBackgroundColor();

	public int getTextColor();

	public int getBackgroundTransparent();

	public int getAdW();

	public int getAdH();

	public boolean isRunning();

	public void AdSeted(final ActualView ad);
}
