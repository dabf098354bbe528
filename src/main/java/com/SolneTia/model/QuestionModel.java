/*
 * Bean for one assessment question: id, age, title, a numeric index, the question text and four
 * answer texts a to d, each with a getter and setter.
 */
package com.SolneTia.model;

/**
 * 测评题目: age is the age band the question belongs to, title its category
 */
public class QuestionModel {
	private String id;
	private String age;
	private String title;
	/**
	 * index is a primitive int, so it reads 0 when never set, while the String fields read null.
	 */
	private int index;
	private String content;
	/**
	 * There are exactly four answer slots; a question with fewer options leaves the unused setters
	 * uncalled, so those slots stay null.
	 */
	private String answer_a;
	private String answer_b;
	private String answer_c;
	private String answer_d;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAnswer_a() {
		return answer_a;
	}

	public void setAnswer_a(String answer_a) {
		this.answer_a = answer_a;
	}

	public String getAnswer_b() {
		return answer_b;
	}

	public void setAnswer_b(String answer_b) {
		this.answer_b = answer_b;
	}

	public String getAnswer_c() {
		return answer_c;
	}

	public void setAnswer_c(String answer_c) {
		this.answer_c = answer_c;
	}

	public String getAnswer_d() {
		return answer_d;
	}

	public void setAnswer_d(String answer_d) {
		this.answer_d = answer_d;
	}
}
