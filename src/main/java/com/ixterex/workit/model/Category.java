/*
 * Holds a category's ID, name and sort order as plain fields with getters and setters, with no
 * logic or checks.
 */
package com.ixterex.workit.model;

public class Category {
	private int id;
	private String name;
	private int sortOrder;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
