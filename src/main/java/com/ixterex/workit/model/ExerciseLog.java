/*
 * Holds one logged set of an exercise: reps, weight, distance, time, calories, date, note, flags
 * and the related Workout. Weight is stored in pounds and distance in miles. The metric-aware
 * setters convert on the way in, and the value and format methods convert to kilograms or
 * kilometres on the way out, with two decimals. Duration is held both as separate hour, minute and
 * second fields and as one timeInSeconds value, each with its own formatter.
 */
package com.ixterex.workit.model;

import com.ixterex.workit.util.AppUtils;

public class ExerciseLog {

	private int id, hours, minutes, seconds, calories, exerciseId, reps, setNumber;

	private float weight, distance;

	private String date, note;
	
	private int timeInSeconds;

	private boolean warmup, selected;

	private Workout workout;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getExerciseId() {
		return exerciseId;
	}

	public void setExerciseId(int exerciseId) {
		this.exerciseId = exerciseId;
	}

	public int getReps() {
		return reps;
	}

	public float getWeight() {
		return weight;
	}

	public int getSetNumber() {
		return setNumber;
	}

	public void setSetNumber(int setNumber) {
		this.setNumber = setNumber;
	}

	/**
	 * Reads the stored pound value; callers reach it through the methods that take a metric flag.
	 */
	private float getWeightKg() {
		return AppUtils.poundsToKg(weight);
	}

	private float getDistanceKm() {
		return AppUtils.milesToKm(distance);
	}

	public float getDistanceValue(boolean metric) {
		// Returns a number, while formatDistance returns text; both convert miles to kilometres
		// only when metric is true.
		return (metric) ? AppUtils.roundToTwoDecimals(getDistanceKm()) : AppUtils.roundToTwoDecimals(distance);
	}

	public String formatDistance(boolean metric, boolean withUnit) {
		String text, unit;
		if (metric) {
			text = AppUtils.formatTwoDecimals(getDistanceKm());
			unit = " km";
		}
		else {
			text = AppUtils.formatTwoDecimals(distance);
			unit = " mi";
		}
		// With withUnit the unit is appended after a space; without it only the number text is
		// returned.
		text = withUnit ? text + unit : text;
		return text;
	}

	public float getWeightValue(boolean metric) {
		return (metric) ? AppUtils.roundToTwoDecimals(getWeightKg()) : AppUtils.roundToTwoDecimals(weight);
	}

	public String formatWeight(boolean metric, boolean withUnit) {
		String text, unit;
		if (metric) {
			text = AppUtils.formatTwoDecimals(getWeightKg());
			unit = " kg";
		}
		else {
			text = AppUtils.formatTwoDecimals(weight);
			unit = " lbs";
		}
		text = withUnit ? text + unit : text;
		return text;
	}

	public String formatOneRepMax(boolean metric, boolean withUnit) {
		float weight;
		String unit;
		if (metric) {
			weight = getWeightKg();
			unit = "kg";
		}
		else {
			// Imperial uses the stored pound value directly, with no rounding before the estimate.
			weight = getWeight();
			unit = "lbs";
		}

		// The one-rep-max estimate from weight and reps, with no
		// space before the unit.
		String text = withUnit ? AppUtils.estimateOneRepMax(weight, reps) + unit : AppUtils.estimateOneRepMax(weight, reps);
		return text;
	}

	/**
	 * Metric input is converted to pounds; imperial input is stored as given.
	 */
	public void setWeight(float weight, boolean metric) {
		if (metric)
			this.weight = AppUtils.toPoundsIf(weight, metric);
		else
			this.weight = weight;
	}

	/**
	 * Metric input goes through toMilesIf so the field holds miles; imperial input is stored as
	 * given.
	 */
	public void setDistance(float distance, boolean metric) {
		if (metric)
			this.distance = AppUtils.toMilesIf(distance, metric);
		else
			this.distance = distance;
	}

	public String formatDuration() {
		// Each part is zero-padded to two digits, so 1 h, 5 min and 9 s give "01:05:09"; a value
		// of 100 or more is printed in full.
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}
	
	public String formatTimeInSeconds() {
		// The time in seconds is formatted with the duration helper.
		return AppUtils.formatDuration(timeInSeconds);
	}
		
	/**
	 * Separate from the hours, minutes and seconds fields; setting one does not update the other.
	 */
	public void setTimeInSeconds(int timeInSeconds) {
		this.timeInSeconds = timeInSeconds;
	}

	/**
	 * Stores the value as given, so callers must pass pounds; the two-argument setWeight converts
	 * metric input.
	 */
	public void setWeight(float weight) {
		this.weight = weight;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getHours() {
		return hours;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public int getSeconds() {
		return seconds;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	public float getDistance() {
		return distance;
	}

	public int getCalories() {
		return calories;
	}

	public void setCalories(int calories) {
		this.calories = calories;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Workout getWorkout() {
		return workout;
	}

	public void setWorkout(Workout workout) {
		this.workout = workout;
	}

	public boolean isWarmup() {
		return warmup;
	}

	public void setWarmup(boolean warmup) {
		this.warmup = warmup;
	}

	public void setReps(int reps) {
		this.reps = reps;		
	}

}
