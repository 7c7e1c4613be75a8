/*
 * Holds a routine's ID, name, description, duration and active flag. The empty constructor leaves
 * every field at its default. The four-argument constructor sets every field except the active
 * flag, which starts false.
 */
package com.ixterex.workit.model;

public class Routine {
	private boolean active;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	private int id;
	private String name, description;
	private int duration;

	public Routine() { }

	public Routine(int id, String name, String description, int duration) {
		super();
		this.id = id;
		this.name = name;
		this.description = description;
		this.duration = duration;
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

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
