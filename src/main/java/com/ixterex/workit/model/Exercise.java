/*
 * Holds an exercise's long ID, its name and its category as a name string, with plain getters and
 * setters.
 */
package com.ixterex.workit.model;

public class Exercise {
	private long id;
	private String name;
	private String category;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
