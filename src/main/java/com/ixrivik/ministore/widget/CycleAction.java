/*
 * Three lifecycle calls, resume, stop and destroy, implemented here by AdViewSwitch.
 */
package com.ixrivik.ministore.widget;

public interface CycleAction {
	public void resume();
	public void stop();
	public void destroy();
}
