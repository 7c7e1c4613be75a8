package com.ixterex.workit.model;

/**
 * getId and setId use sessionId, so the inherited workout id cannot be read through this class
 * once overridden.
 */
public class WorkoutDetails extends Workout {
	private int sessionId, rating, duration, sets;
	private String title;

	@Override
	public int getId() {
		return sessionId;
	}

	@Override
	public void setId(int sessionId) {
		this.sessionId = sessionId;
	}

	public int getSets() {
		return sets;
	}

	public void setSets(int sets) {
		this.sets = sets;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Rating can be set but has no getter.
	 */
	public void setRating(int rating) {
		this.rating = rating;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
