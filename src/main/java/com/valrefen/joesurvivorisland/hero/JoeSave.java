/*
 * A flat record of one joe's persisted state: the constructor copies it out of a JoeProfile, and
 * toJoe builds a new profile from it. JoeManager uses it for both saving and loading.
 */
package com.valrefen.joesurvivorisland.hero;

import java.util.ArrayList;
import java.util.UUID;

public class JoeSave {
    public String uuid;
    public JoeType joeType;
    public int tier;
    public ArrayList<SkillMapping> joeSkillMappings;
    public ArrayList<Integer> appliedCards;
    public long lockedStamp;
    public int experience;

    public JoeSave(JoeProfile jp) {
        uuid = jp.getUuid();
        // A profile without a uuid gets a new random one in each JoeSave; the profile itself only
        // receives it when toJoe rebuilds it.
        if (uuid == null) uuid = UUID.randomUUID().toString();
        joeType = jp.getJoeType();
        tier = jp.getTier();
        joeSkillMappings = jp.getJoeSkillMappings();
        appliedCards = jp.getAppliedCards();
        lockedStamp = jp.getLockedSeconds();
        experience = jp.getExperience();
    }

    public JoeProfile toJoe() {
        JoeProfile joeProfile = new JoeProfile(joeType, tier);
        joeProfile.setJoeSkillMappings(joeSkillMappings);
        // Cards go in through addCard and experience through addExperience, on top of whatever the
        // JoeProfile constructor sets up for the type and tier.
        for (Integer i : appliedCards) {
            joeProfile.addCard(i);
        }
        joeProfile.addExperience(experience);

        joeProfile.setLockedSeconds(lockedStamp);

        joeProfile.setUuid(uuid);
        return joeProfile;
    }
}
