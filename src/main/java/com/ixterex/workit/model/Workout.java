/*
 * Plain holder for an exercise's IDs, texts, two image strings, muscle info and user-made flag,
 * with getters and setters. WorkoutDetails extends it and redirects the ID accessors.
 */
package com.ixterex.workit.model;

/**
 * An exercise row, with its two frame images, its muscles and whether the user made it.
 */
public class Workout {
	private int id, primaryMuscleId;
	private String name, description, imageA, imageB,muscleInfo;
	private boolean userMade;

	/**
	 * remoteId has a setter but no getter here, so this class only lets it be written.
	 */
	private int remoteId;

	public void setRemoteId(int remoteId) {
		this.remoteId = remoteId;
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

	public String getImageA() {
		return imageA;
	}

	public void setImageA(String imageA) {
		this.imageA = imageA;
	}

	public String getImageB() {
		return imageB;
	}

	public void setImageB(String imageB) {
		this.imageB = imageB;
	}

	public boolean isUserMade() {
		return userMade;
	}

	public void setUserMade(boolean userMade) {
		this.userMade = userMade;
	}

	public int getPrimaryMuscleId() {
		return primaryMuscleId;
	}

	/**
	 * The value passed is stored as the primary muscle ID as given, with no check.
	 */
	public void setPrimaryMuscleId(int order) {
		this.primaryMuscleId = order;
	}

	public String getMuscleInfo() {
		return muscleInfo;
	}

	public void setMuscleInfo(String muscleInfo) {
		this.muscleInfo = muscleInfo;
	}
}
