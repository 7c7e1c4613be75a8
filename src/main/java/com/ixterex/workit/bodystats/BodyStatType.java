package com.ixterex.workit.bodystats;

/**
 * Body measurements a user can log. name() is stored in the Type column and passed in bundles, so
 * renaming a constant breaks existing rows.
 */
public enum BodyStatType {
    BODYWEIGHT("Bodyweight"),
    BODY_FAT("Body Fat %"),
    NECK("Neck"),
    SHOULDERS("Shoulders"),
    CHEST("Chest"),
    /**
     * Constants without a suffix are the right side and the _2 constants are the left side, as
     * their labels show.
     */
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

    BodyStatType(String label) {
        this.label = label;
    }

    /**
     * Returns the display label of the body statistic.
     *
     * @return The label as a UI string.
     */
    public String getLabel() {
        return label;
    }
}
