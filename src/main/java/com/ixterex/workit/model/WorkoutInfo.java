/*
 * Holds a workout's ID, name, description, days string, color and position. These are set together
 * through the six-argument constructor or one at a time through setters. The empty constructor
 * leaves the strings null and the numbers 0, and NewWorkoutDialog fills only the ID, name and
 * description.
 */
package com.ixterex.workit.model;

public class WorkoutInfo {
	private int id;
	private String name, description, days, color;
	private int position;

	public WorkoutInfo() {
	}

	public WorkoutInfo(int id, String name, String description, String days, String color, int position) {
		super();
		this.id = id;
		this.name = name;
		this.description = description;
		this.days = days;
		this.color = color;
		this.position = position;
	}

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
