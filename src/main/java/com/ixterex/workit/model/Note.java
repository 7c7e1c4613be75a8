/*
 * Holds a note's ID, text and date; toString returns the text alone, so a Note shows as its text
 * wherever its string form is used.
 */
package com.ixterex.workit.model;

/**
 * POJO describing a Note object
 *
 */
public class Note {
	private String text, date;
	private long id;

	@Override
	public String toString() {
		return text;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
