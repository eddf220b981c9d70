/*
 * Per-achievement counters, kept as a flat list of entries that Gson stores as JSON. Each entry
 * holds applied progress, a pending count waiting for AchievementManager.applyPendingProgress, and
 * an unlocked flag; completion compares progress with the achievement's level. Lookups stop at the
 * first entry with a matching id, and an id with no entry reads as 0, incomplete and locked.
 */
package com.valrefen.joesurvivorisland.achievement;

import com.valrefen.joesurvivorisland.battle2.Achievements;

import java.util.ArrayList;

public class AchievementProgress {

    public ArrayList<AchievementEntry> entries = new ArrayList<AchievementEntry>();

    public int getCount(int id) {
        for (AchievementEntry e : entries) {
            if (e.id == id) {
                return e.progress;
            }
        }
        return 0;
    }

    /**
     * Converts a fraction to a count by truncation, so 0.75 of level 10 gives 7. Progress only
     * rises here, reaching the level unlocks, and pending counts are left untouched.
     */
    public void setFractionProgress(int id, float fraction) {
        int synthProgress = (int)(fraction * Achievements.getInstance().getAchievement(id).getLevel());
        for (AchievementEntry e : entries) {
            if (e.id == id) {
                if (e.progress < synthProgress) {
                    e.progress = synthProgress;
                    if (e.progress >= Achievements.getInstance().getAchievement(id).getLevel()) {
                        unlockAchievement(e.id);
                    }
                }
                return;
            }
        }
        entries.add(new AchievementEntry(id, synthProgress, false));
        if (synthProgress >= Achievements.getInstance().getAchievement(id).getLevel()) {
            unlockAchievement(id);
        }
    }

    /**
     * Adds to the existing entry or creates one with zero progress, so this path keeps a single
     * entry per id.
     */
    public void addPendingProgress(int id, int progress) {
        for (AchievementEntry e: entries) {
            if (e.id == id) {
                e.pendingProgress += progress;
                return;
            }
        }
        AchievementEntry e = new AchievementEntry(id, 0, false);
        e.pendingProgress += progress;
        entries.add(e);
    }

    /**
     * Records one occurrence of the event with this id as pending progress, like
     * AchievementManager.recordEvent does for its typed events.
     */
    public void recordEvent(int id) {
        addPendingProgress(id, 1);
    }

    public boolean isComplete(int id) {
        for (AchievementEntry e : entries) {
            if (e.id == id) {
                return (e.progress >= Achievements.getInstance().getAchievement(id).getLevel());
            }
        }
        return false;
    }

    public boolean isUnlocked(int id) {
        for (AchievementEntry e : entries) {
            if (e.id == id) {
                return e.unlocked;
            }
        }
        return false;
    }

    /**
     * Does nothing when the id is already unlocked or has no entry, so the milestone reward check
     * runs only on the first unlock.
     */
    public void unlockAchievement(int id) {
        if (isUnlocked(id)) {
            return;
        }
        for (AchievementEntry e : entries) {
            if (e.id == id) {
                e.unlocked = true;
                Achievements.getInstance().getAchievement(id).checkMilestoneAchievements();
                break;
            }
        }
    }

}
