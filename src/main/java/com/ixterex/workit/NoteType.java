/*
 * Note categories, each carrying a readable label set at construction.
 */
package com.ixterex.workit;

public enum NoteType {
	
	BODY_STAT("Body Stat Note");
	
	private NoteType(String label) {this.label = label;}

	private String label;

}
