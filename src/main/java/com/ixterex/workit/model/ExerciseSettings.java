/*
 * Plain data holder with one boolean per kind of input and the record and exercise IDs, each with
 * a getter and setter.
 */
package com.ixterex.workit.model;

/**
 * Per-exercise inputs: which values a set of the exercise records; all values default to false and 0.
 */
public class ExerciseSettings {
	/**
	 * Each flag is independent, so any combination, including none, can be set.
	 */
	private boolean timeInput, weightInput, repsInput, caloriesInput, distanceInput;

	/**
	 * id identifies this settings record and exerciseId the exercise it applies to; the two are
	 * set independently.
	 */
	private int id, exerciseId;

	public boolean isWeightInput() {
		return weightInput;
	}

	public void setWeightInput(boolean weightInput) {
		this.weightInput = weightInput;
	}

	public boolean isRepsInput() {
		return repsInput;
	}

	public void setRepsInput(boolean repsInput) {
		this.repsInput = repsInput;
	}

	public boolean isCaloriesInput() {
		return caloriesInput;
	}

	public void setCaloriesInput(boolean caloriesInput) {
		this.caloriesInput = caloriesInput;
	}

	public boolean isDistanceInput() {
		return distanceInput;
	}

	public void setDistanceInput(boolean distanceInput) {
		this.distanceInput = distanceInput;
	}

	public boolean isTimeInput() {
		return timeInput;
	}

	public void setTimeInput(boolean timeInput) {
		this.timeInput = timeInput;
	}

	public int getExerciseId() {
		return exerciseId;
	}

	public void setExerciseId(int exerciseId) {
		this.exerciseId = exerciseId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
