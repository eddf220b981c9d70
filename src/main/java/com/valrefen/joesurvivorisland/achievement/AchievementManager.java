/*
 * Turns game events into achievement progress, stores that progress as JSON in preferences and
 * reports increments and unlocks to the game services. recordEvent only queues pending counts in
 * the shared AchievementProgress. applyPendingProgress moves them into progress, reports each
 * change and saves, then lets unlockMilestones queue milestone ids 6, 12 and 18 once their five
 * preceding achievements are complete. Each save also marks the cloud save dirty, so
 * OnlineSaveManager uploads the new state on its next upload.
 */
package com.valrefen.joesurvivorisland.achievement;

import com.valrefen.joesurvivorisland.battle2.Achievements;
import com.valrefen.joesurvivorisland.gameservices.GameServicesManager;
import com.valrefen.joesurvivorisland.cloudsave.OnlineSaveManager;
import com.valrefen.joesurvivorisland.storage.Preferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class AchievementManager {

    private static AchievementManager instance;
    private AchievementProgress progress;

    /**
     * Loading in the constructor means progress is set before any other method of the singleton
     * runs.
     */
    protected AchievementManager() {
        load();

    }

    public static AchievementManager getInstance() {
        if (instance == null) {
            instance = new AchievementManager();
        }
        return instance;
    }

    /**
     * When no preference is stored, empty progress is created and saved at once, which also marks
     * the cloud save dirty.
     */
    private void load() {
        String s = Preferences.getInstance().getPreference("AchievementManager");
        Gson g = new GsonBuilder().create();

        if (s != null) {
            progress = g.fromJson(s, AchievementProgress.class);
        } else {
            progress = new AchievementProgress();
            save();
        }

    }

    private void save() {
        String s = new GsonBuilder().create().toJson(progress, AchievementProgress.class);
        Preferences.getInstance().setPreference("AchievementManager", s);
        OnlineSaveManager.getInstance().markDirty();
    }

    /**
     * Each event adds one count to one of ids 1–5, 7–11 or 13–17, and milestone ids are never fed
     * from here. Only RECRUIT_JOE and CAPTURED_FOREST apply immediately. Other events wait until a
     * caller runs applyPendingProgress, which then applies all queued counts together.
     */
    public void recordEvent(AchievementType type) {
        if (type == AchievementType.CHICKEN_KILLED) {
            progress.addPendingProgress(1, 1);
        }
        if (type == AchievementType.ANIMAL_HUNTED) {
            progress.addPendingProgress(2, 1);
        }
        if (type == AchievementType.TIKI_HUNTER_FOREST_KILL) {
            progress.addPendingProgress(3, 1);
        }
        if (type == AchievementType.DINOSAUR_KILLED) {
            progress.addPendingProgress(4, 1);
        }
        if (type == AchievementType.KING_TREX_KILL) {
            progress.addPendingProgress(5, 1);
        }
        if (type == AchievementType.RECRUIT_JOE) {
            progress.addPendingProgress(7, 1);
            applyPendingProgress();
        }
        if (type == AchievementType.LAST_8_WAVES_BASE) {
            progress.addPendingProgress(8, 1);
        }
        if (type == AchievementType.LAST_8_WAVES_SOLO_CHALLENGE) {
            progress.addPendingProgress(9, 1);
        }
        if (type == AchievementType.WIN_BASE_VS_BASE) {
            progress.addPendingProgress(10, 1);
        }
        if (type == AchievementType.WIN_SOLO) {
            progress.addPendingProgress(11, 1);
        }
        if (type == AchievementType.CAPTURED_FOREST) {
            progress.addPendingProgress(13, 1);
            applyPendingProgress();
        }
        if (type == AchievementType.SAVE_JOE) {
            progress.addPendingProgress(14, 1);
        }
        if (type == AchievementType.WIN_OUTNUMBERED_DEFENCE) {
            progress.addPendingProgress(15, 1);
        }
        if (type == AchievementType.WIN_OUTNUMBERED_INVASION) {
            progress.addPendingProgress(16, 1);
        }
        if (type == AchievementType.WIN_MAP) {
            progress.addPendingProgress(17, 1);
        }
    }

    public ArrayList<Achievement> getAchievements() {
        return Achievements.getInstance().getAchievements();
    }

    public AchievementProgress getProgress() {
        return progress;
    }

    /**
     * Adds each entry's pending count to its progress. While progress is still below the level it
     * reports an increment with a percentage (level 5 and progress 2 give 40.0); otherwise it
     * unlocks the achievement both remotely and locally. Clearing pending per entry stops counts
     * from being applied twice.
     */
    public void applyPendingProgress() {
        boolean requireReapplyPendingProgress = false;
        for (AchievementEntry e : progress.entries) {
            if (e.pendingProgress > 0) {
                e.progress += e.pendingProgress;
                int level = Achievements.getInstance().getAchievement(e.id).getLevel();
                float percentage = ((float) e.progress) / ((float) level) * 100.0f;
                if (e.progress < level) {
                    GameServicesManager.getInstance().incrementAchievement(Achievements.getInstance().tokenForId(e.id), e.pendingProgress, percentage);
                } else {
                    GameServicesManager.getInstance().unlockAchievement(Achievements.getInstance().tokenForId(e.id));
                    progress.unlockAchievement(e.id);
                    requireReapplyPendingProgress = true;
                }
                e.pendingProgress = 0;
            }
        }
        // Saving before the milestone check keeps the applied counts even when no milestone
        // follows.
        save();
        // Recursion happens only when something unlocked and a milestone was queued; the second
        // pass applies that milestone's pending count.
        if (requireReapplyPendingProgress) {
            if (unlockMilestones()) {
                applyPendingProgress();
            }
        }
    }

    /**
     * For each milestone that is not both complete and unlocked, this checks its five preceding
     * ids in order and stops at the first incomplete one. If all five are complete, it queues one
     * count for the milestone. It returns true when at least one milestone was queued.
     */
    public boolean unlockMilestones() {
        boolean requireReapplyPendingProgress = false;
        if (!progress.isComplete(6) || !progress.isUnlocked(6)) {
            boolean unlockable = true;
            for (int lp = 1; lp < 6; lp++) {
                if (progress.isComplete(lp)) {
                    // OK
                } else {
                    unlockable = false;
                    break;
                }
            }
            if (unlockable) {
                progress.addPendingProgress(6, 1);
                requireReapplyPendingProgress = true;
            }
        }
        if (!progress.isComplete(12) || !progress.isUnlocked(12)) {
            boolean unlockable = true;
            for (int lp = 7; lp < 12; lp++) {
                if (progress.isComplete(lp)) {
                    // OK
                } else {
                    unlockable = false;
                    break;
                }
            }
            if (unlockable) {
                progress.addPendingProgress(12, 1);
                requireReapplyPendingProgress = true;
            }
        }
        if (!progress.isComplete(18) || !progress.isUnlocked(18)) {
            boolean unlockable = true;
            for (int lp = 13; lp < 18; lp++) {
                if (progress.isComplete(lp)) {
                    // OK
                } else {
                    unlockable = false;
                    break;
                }
            }
            if (unlockable) {
                progress.addPendingProgress(18, 1);
                requireReapplyPendingProgress = true;
            }
        }
        return requireReapplyPendingProgress;
    }

}
