/*
 * Lists the chart kinds for exercise figures and body measurements, each with a display label that
 * fromLabel maps back to its constant.
 */
package com.ixterex.workit.graph;

public enum GraphType {
    VOLUME("Volume"),
    MAX_WEIGHT("Max Weight Lifted"),
    AVG_WEIGHT("Avg Weight Lifted"),
    MAX_REPS("Max Reps Completed"),
    AVG_REPS("Avg Reps Completed"),
    MAX_TIME("Time Completed (minutes)"),
    MAX_CALORIES("Calories Burned"),
    MAX_DISTANCE("Distance Travelled"),
    ONE_REP_MAX("One Rep Max"),
    BODYWEIGHT("Bodyweight"),
    BODY_FAT("Body Fat %"),
    NECK("Neck"),
    SHOULDERS("Shoulders"),
    CHEST("Chest"),
    ARMS("Right Bicep"),
    ARMS_2("Left Bicep"),
    FOREARMS("Right Forearm"),
    FOREARMS_2("Left Forearm"),
    WAIST("Waist"),
    HIPS("Hips"),
    THIGHS("Right Thigh"),
    THIGHS_2("Left Thigh"),
    CALVES("Right Calf"),
    CALVES_2("Left Calf");

    private String label;

    GraphType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * A case-insensitive linear search over the labels rather than the constant names: "right
     * bicep" gives ARMS, while "ARMS" gives null, as do null and any unmatched label. The labels
     * are all distinct, so at most one constant can match.
     */
    public static GraphType fromLabel(String label) {
        if(label != null) {
            for (GraphType type : GraphType.values()) {
                if (label.equalsIgnoreCase(type.label)) {
                    return type;
                }
            }
        }
        return null;
    }
}
