/*
 * Holds one question-and-answer record as strings, along with a delete flag, a creation date and
 * paging values. The getters and setters pass values through unchanged, and every field is null
 * until set.
 */
package com.ixrivik.invest.model.domain;

/**
 * 问答实体类
 */
public class QuestionEntity {
	/**
	 * 问题编号
	 */
	private String id;
	/**
	 * 问题
	 */
	private String Question;
	/**
	 * 回答者
	 */
	private String Quizmaster;
	/**
	 * 问题回答
	 */
	private String Answer;
	/**
	 * 删除标记
	 */
	private String DELETE_FLAG;

	/**
	 * The creation date is kept as text, in whatever form the caller supplies.
	 */
	private String CREATED_DATE;
	private String PageNow;
	private String pageAll;

	public String getCREATED_DATE() {
		return CREATED_DATE;
	}

	/**
	 * The parameter differs from the field only in case, so the plain assignment still writes the
	 * field. The same holds for the other capitalized fields.
	 */
	public void setCREATED_DATE(String cREATED_DATE) {
		CREATED_DATE = cREATED_DATE;
	}

	public String getPageNow() {
		return PageNow;
	}

	public void setPageNow(String pageNow) {
		PageNow = pageNow;
	}

	public String getPageAll() {
		return pageAll;
	}

	public void setPageAll(String pageAll) {
		this.pageAll = pageAll;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuestion() {
		return Question;
	}

	public void setQuestion(String question) {
		Question = question;
	}

	public String getQuizmaster() {
		return Quizmaster;
	}

	public void setQuizmaster(String quizmaster) {
		Quizmaster = quizmaster;
	}

	public String getAnswer() {
		return Answer;
	}

	public void setAnswer(String answer) {
		Answer = answer;
	}

	public String getDELETE_FLAG() {
		return DELETE_FLAG;
	}

	public void setDELETE_FLAG(String dELETE_FLAG) {
		DELETE_FLAG = dELETE_FLAG;
	}
}
