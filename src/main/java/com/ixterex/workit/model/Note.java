package com.ixterex.workit.model;

/**
 * POJO describing a Note object
 *
 */
public class Note {
	private String title, body;
	private long timestamp;

	@Override
	public String toString() {
		return title;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
