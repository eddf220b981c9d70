/*
 * Holds one achievement's saved state as plain public fields for Gson, which uses the no-argument
 * constructor; the three-argument one leaves pendingProgress at zero.
 */
package com.valrefen.joesurvivorisland.achievement;

/**
 * Saved progress of one achievement, serialised by Gson.
 */
public class AchievementEntry {

    public int id;
    public int progress;
    public int pendingProgress;
    public boolean unlocked;

    public AchievementEntry() {
    }

    public AchievementEntry(int id, int progress, boolean unlocked) {
        this.id = id;
        this.progress = progress;
        this.unlocked = unlocked;
    }
}
