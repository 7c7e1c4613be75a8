/*
 * Extends Workout with session, rating, workout and exercise IDs and a note.
 */
package com.ixterex.workit.model;

public class WorkoutDetails extends Workout {
	private int sessionId, rating, workoutId, exerciseId;
	private String note;

	/**
	 * getId and setId use sessionId, so these accessors never read or write the id field inherited
	 * from Workout.
	 */
	@Override
	public int getId() {
		return sessionId;
	}

	@Override
	public void setId(int sessionId) {
		this.sessionId = sessionId;
	}

	public int getExerciseId() {
		return exerciseId;
	}

	public void setExerciseId(int exerciseId) {
		this.exerciseId = exerciseId;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public int getWorkoutId() {
		return workoutId;
	}

	public void setWorkoutId(int workoutId) {
		this.workoutId = workoutId;
	}
}
