/*
 * Holds one body-stat entry with its type, value, secondary value, label, date and note.
 * formatValue turns the stored value into text according to the type. Bodyweight is stored in
 * pounds and shown in kilograms when metric, body fat is shown unchanged as a percentage, and
 * every other type is stored in inches and shown in centimetres when metric.
 */
package com.ixterex.workit.model;

import com.ixterex.workit.bodystats.BodyStatType;
import com.ixterex.workit.util.AppUtils;

public class Measurement {
	private BodyStatType type;

	private float measurement, secondaryMeasurement;

	private long id;
	private String label, date, note;
	private boolean metric;

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public boolean isMetric() {
		return metric;
	}

	public void setMetric(boolean metric) {
		this.metric = metric;
	}

	public float getSecondaryMeasurement() {
		return secondaryMeasurement;
	}

	public void setSecondaryMeasurement(float secondaryMeasurement) {
		this.secondaryMeasurement = secondaryMeasurement;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public float getMeasurement() {
		return measurement;
	}

	public void setMeasurement(float measurement) {
		this.measurement = measurement;
	}

	public BodyStatType getType() {
		return type;
	}

	public void setType(BodyStatType type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Uses the metric parameter, not the metric field, to pick the units.
	 */
	public String formatValue(boolean metric, boolean includeUnit) {
		String value = "";
		String unit = "";
		// The switch needs type to be set; a null type throws NullPointerException here.
		switch (type) {
			case BODYWEIGHT:
				if (metric) {
					value = AppUtils.formatTwoDecimals(toKg());
					unit = " kg";
				}
				else {
					value = AppUtils.formatTwoDecimals(measurement);
					unit = " lbs";
				}
				break;

			// Body fat is a percentage in either system.
			case BODY_FAT:
				value = AppUtils.formatTwoDecimals(measurement);
				unit = " %";
				break;

			default:
				if (metric) {
					value = AppUtils.formatTwoDecimals(toCm());
					unit = " cm";
				}
				else {
					value = AppUtils.formatTwoDecimals(measurement);
					unit = " in";
				}
				break;
		}
		// Each unit text begins with a space, so the result is the number, a space and the unit.
		if (includeUnit) value += unit;

		return value;
	}

	private float toKg() {
		return AppUtils.poundsToKg(measurement);
	}

	private float toCm() {
		return AppUtils.inchesToCm(measurement);
	}

}
