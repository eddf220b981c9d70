/*
 * Holds one achievement's display data and target level. It also grants a Joe when milestone 6, 12
 * or 18 unlocks, through AchievementProgress.unlockAchievement, which calls
 * checkMilestoneAchievements once for each id it unlocks.
 */
package com.valrefen.joesurvivorisland.achievement;

import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.hero.JoeType;

public class Achievement {

    private int id;
    private String title;
    private String description;
    private String rewards;
    private String icon;
    private int level;

    /**
     * Defaults the level to 1, so a single applied event completes the achievement.
     */
    public Achievement(int id, String title, String description, String rewards, String icon) {
        this(id, title, description, rewards, icon, 1);
    }

    public Achievement(int id, String title, String description, String rewards, String icon, int level) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.rewards = rewards;
        this.icon = icon;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Text is returned only for milestones with non-empty rewards: id 12 with rewards "x" gives
     * "Rewards:\nx", and id 7 gives "".
     */
    public String getRewardsText() {
        if (rewards != null && !rewards.equals("")) {
            if (isMilestone()) {
                return "Rewards:\n" + rewards;
            }
        }
        return "";
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Any multiple of six counts, so among the ids used elsewhere only 6, 12 and 18 are
     * milestones.
     */
    public boolean isMilestone() {
        return id % 6 == 0;
    }

    /**
     * Each of ids 6, 12 and 18 adds its own Joe type, and any other id adds nothing.
     */
    public void checkMilestoneAchievements() {
        if (id == 6) {
            JoeManager.getInstance().addJoe(JoeType.ACHIEVEMENT_HUNTER);
        }
        if (id == 12) {
            JoeManager.getInstance().addJoe(JoeType.ACHIEVEMENT_BODY_BUILDER);
        }
        if (id == 18) {
            JoeManager.getInstance().addJoe(JoeType.ACHIEVEMENT_COMMANDER);
        }
    }

}
