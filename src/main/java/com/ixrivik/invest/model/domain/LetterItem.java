/*
 * Holds two counts as strings, the letter count and its maximum, with plain getters and setters;
 * both stay null until set.
 */
package com.ixrivik.invest.model.domain;

public class LetterItem {
	private String letterCount;

	private String maxLetterCount;

	public String getLetterCount() {
		return letterCount;
	}

	public void setLetterCount(String letterCount) {
		this.letterCount = letterCount;
	}

	public String getMaxLetterCount() {
		return maxLetterCount;
	}

	public void setMaxLetterCount(String maxLetterCount) {
		this.maxLetterCount = maxLetterCount;
	}
}
