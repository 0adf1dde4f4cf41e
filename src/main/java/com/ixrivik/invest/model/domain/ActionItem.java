/*
 * Immutable pair of a display name and an integer id, both set once in the constructor with no
 * setters.
 */
package com.ixrivik.invest.model.domain;

/**
 * A fixed list entry: the name shown and the action id the page switches on.
 */
public class ActionItem {
	private String actionName;
	private int actionId;

	public ActionItem(String actionName, int actionId) {
		this.actionName = actionName;
		this.actionId = actionId;
	}

	public String getActionName() {
		return actionName;
	}

	public int getActionId() {
		return actionId;
	}
}
