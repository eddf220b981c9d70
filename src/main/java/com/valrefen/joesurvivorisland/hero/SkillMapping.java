/*
 * A public-field record pairing a skill id with its required tier and a value; getStartingSkills
 * fills tiers 2 to 10, each with value -1.
 */
package com.valrefen.joesurvivorisland.hero;

public class SkillMapping {
    public int skillId;
    public int skillRequiredTier;
    public int skillValue;

    public  SkillMapping(int skillId, int skillRequiredTier, int skillValue) {
        this.skillId = skillId;
        this.skillRequiredTier = skillRequiredTier;
        this.skillValue = skillValue;
    }
}
