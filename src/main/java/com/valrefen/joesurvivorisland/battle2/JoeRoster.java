/*
 * Keeps one shared, mutable list of JoeProfile entries for battle use, reached through the lazily
 * created instance from getInstance. Profiles enter it one at a time, from arrays, as premium
 * builds of a given type, as one preset per non-premium type, or as a random non-premium type.
 * Nothing removes single entries; resetJoes is the only way to empty the list.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.valrefen.joesurvivorisland.hero.JoeProfile;
import com.valrefen.joesurvivorisland.hero.JoeType;
import java.util.ArrayList;

public class JoeRoster {

    ArrayList<JoeProfile> joes;
    /**
     * Creating the list here means a new instance never holds a null list.
     */
    protected JoeRoster(){
        resetJoes();
    }

    private static JoeRoster instance;

    /**
     * The first call builds the instance, and later calls return that same object, so every caller
     * shares one list.
     */
    public static JoeRoster getInstance() {
        if (instance == null) {
            instance = new JoeRoster();
        }
        return instance;
    }

    public void addJoe(JoeProfile joe){
        joes.add(joe);
    }

    public void addNewJoe(JoeType type){
        // Uses argument 5 and then buildPremium, unlike the argument 2 that the preset and random
        // paths use.
        JoeProfile joe = new JoeProfile(type,5).buildPremium();
        joes.add(joe);
    }

    public void addJoes(JoeProfile[] joeArray){
        for (int i = 0; i < joeArray.length; i++){
            joes.add(joeArray[i]);
        }
    }

    public void resetJoes(){
        // This swaps in a new list rather than clearing the old one, so a list already returned by
        // getJoes keeps its old contents.
        joes = new ArrayList<>();
    }

    /**
     * Entries are appended, not replaced, so calling this twice adds every preset twice.
     */
    public void populateDefaultJoes(){
        for (int i = 0; i < getJoeTypes().length; i++){
            // The index counts down from the end: with n types, i = 0 picks values()[n-1], so
            // presets go in reverse declaration order.
            JoeProfile joe = new JoeProfile(getJoeTypes()[getJoeTypes().length-i-1],2);
            if (!joe.getJoeType().isPremium()) {
                // Starting skills are set first so that the switch below can overwrite the ids at
                // fixed positions.
                joe.setJoeSkillMappings(joe.getJoeType().getStartingSkills());
                switch (getJoeTypes()[getJoeTypes().length - i - 1]) {
                    case HUNTER:
                        joe.getJoeSkillMappings().get(0).skillId = 101;
                        joe.setUuid("0465a72d-84c0-4d83-a519-1496e27387f6");
                        break;
                    case CRAZY:
                        joe.getJoeSkillMappings().get(0).skillId = 111;
                        joe.getJoeSkillMappings().get(1).skillId = 2001;
                        joe.addTier(3);
                        break;
                    case ALPHA:
                        // The ALPHA starting skills must hold at least nine mappings, or get(8)
                        // throws.
                        joe.getJoeSkillMappings().get(0).skillId = 120;
                        joe.getJoeSkillMappings().get(1).skillId = 121;
                        joe.getJoeSkillMappings().get(2).skillId = 1202;
                        joe.getJoeSkillMappings().get(3).skillId = 1202;
                        joe.getJoeSkillMappings().get(4).skillId = 1202;
                        joe.getJoeSkillMappings().get(5).skillId = 1202;
                        joe.getJoeSkillMappings().get(6).skillId = 1202;
                        joe.getJoeSkillMappings().get(7).skillId = 1202;
                        joe.getJoeSkillMappings().get(8).skillId = 1202;
                        joe.addTier(3);
                        break;
                    case PIRATE:
                        joe.getJoeSkillMappings().get(0).skillId = 2002;
                        joe.getJoeSkillMappings().get(1).skillId = 2000;
                        joe.addTier(3);
                        break;
                    case LUMBER_JACK:
                        joe.getJoeSkillMappings().get(0).skillId = 100;
                        joe.getJoeSkillMappings().get(1).skillId = 2003;
                        joe.addTier(3);
                        break;
                    case COMMANDER:
                        joe.getJoeSkillMappings().get(0).skillId = 111;
                        joe.setUuid("0465a72d-84c0-4d83-a519-1496e27387f7");
                        break;
                    case BODY_BUILDER:
                        joe.getJoeSkillMappings().get(0).skillId = 120;
                        joe.setUuid("0465a72d-84c0-4d83-a519-1496e27387f5");
                        break;
                    case COMMANDER_MERC:
                        joe.getJoeSkillMappings().get(0).skillId = 113;
                        joe.getJoeSkillMappings().get(1).skillId = 110;
                        joe.getJoeSkillMappings().get(1).skillValue = 5;
                        joe.addTier(3);
                        break;
                    case HUNTER_NECRO:
                        joe.getJoeSkillMappings().get(0).skillId = 102;
                        joe.getJoeSkillMappings().get(1).skillId = 1705;
                        joe.addTier(3);
                        break;
                    // Non-premium types with no case keep their starting skills unchanged but are
                    // still added.
                    default:
                        break;
                }
                joes.add(joe);
            }
        }
    }

    public JoeType[] getJoeTypes() {
        return JoeType.values();
    }

    /**
     * Returns the live list, so changes made by callers change the roster itself.
     */
    public ArrayList<JoeProfile> getJoes(){
        return joes;
    }

    public void addRandomJoe(){
        JoeProfile joe = new JoeProfile(getJoeTypes()[RandomSource.getInstance().nextInt(getJoeTypes().length)],2);
        // Draws again until a non-premium type comes up, so JoeType must have at least one
        // non-premium value or this loop never ends.
        while (joe.getJoeType().isPremium()) {
            joe = new JoeProfile(getJoeTypes()[RandomSource.getInstance().nextInt(getJoeTypes().length)], 2);
        }
        joe.setJoeSkillMappings(joe.getJoeType().getStartingSkills());
        joes.add(joe);
    }
}
