/*
 * Enumerates the joe types and answers each per-type question by switching on the constant: text,
 * sprite keys, ids, hit points, weapons, level thresholds, premium status, and starting gear and
 * skills. Methods that return weapons, lists or maps build a new object on each call.
 * getStartingSkills combines getJoeStartingSkill, getJoeTypeSkillOdds and getJoeTypeBannedSkill
 * with the global pool from SkillRegistry, drawing through RandomSource to produce a set of
 * tier-gated skills. A new constant needs a case in each switch, or it falls to the default branch
 * or to the value after the switch.
 */
package com.valrefen.joesurvivorisland.hero;

import com.valrefen.joesurvivorisland.attack.Attack;
import com.valrefen.joesurvivorisland.attack.club.LumberAxe;
import com.valrefen.joesurvivorisland.attack.club.Pole;
import com.valrefen.joesurvivorisland.attack.club.PunchCard;
import com.valrefen.joesurvivorisland.weapons.Bow;
import com.valrefen.joesurvivorisland.weapons.NecroBow;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.SkillRegistry;
import com.valrefen.joesurvivorisland.text.holder.TextHolder;
import com.valrefen.joesurvivorisland.graphic.CardButton;
import com.valrefen.joesurvivorisland.weapons2.WoodArrow;
import com.valrefen.joesurvivorisland.items.Item;
import com.valrefen.joesurvivorisland.aa.f.Decoy;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * loadState reads JoeSave through Gson, which matches enum constants by name, so renaming a
 * constant stops older saved entries from matching it, while reordering does not.
 */
public enum JoeType {
    HUNTER,
    COMMANDER,
    BODY_BUILDER,
    ALPHA,
    COMMANDER_MERC,
    HUNTER_NECRO,
    PIRATE,
    CRAZY,
    LUMBER_JACK,
    ACHIEVEMENT_HUNTER,
    ACHIEVEMENT_BODY_BUILDER,
    ACHIEVEMENT_COMMANDER;


    /**
     * The display name can differ from the constant name; BODY_BUILDER shows as Gangster Joe.
     */
    public String getName() {
        switch (this) {
            case HUNTER:
                return "Hunter Joe";
            case COMMANDER:
                return "Commander Joe";
            case BODY_BUILDER:
                return "Gangster Joe";
            case ALPHA:
                return "Alpha Joe";
            case COMMANDER_MERC:
                return "Mercenary Joe";
            case HUNTER_NECRO:
                return "Necro Joe";
            case PIRATE:
                return "Pirate Joe";
            case CRAZY:
                return "Crazy Joe";
            case LUMBER_JACK:
                return "Lumberjack Joe";
            case ACHIEVEMENT_HUNTER:
                return "Master Hunter Joe";
            case ACHIEVEMENT_BODY_BUILDER:
                return "Brawler Joe";
            case ACHIEVEMENT_COMMANDER:
                return "Captain Joe";
            default:
                return "...";
        }
    }

    /**
     * The first seven types have full multi-line texts; the other five return a single word.
     */
    public String getDescription() {
        switch (this) {
            case HUNTER:
                return "Hunter joes are best know for their innate skill with the bow.\n" +
                        "They have also mastered the art of traps.";
            case COMMANDER:
                return "Soldiers with rank stranded on the island.\n" +
                        "Commander joes take it on themselves to organize their fellow joes on their quest to return home.";
            case BODY_BUILDER:
                return "A joe with a questionable past. Gangster joes are quite violent and used to physical combat";
            case ALPHA:
                return "There is only one Alpha Joe. Alpha joes have high endurance and can dish out a lot of damage.\n" +
                        "> Cannot be recruited\n" +
                        "> Given out during alpha testing only";
            case COMMANDER_MERC:
                return "A dishonorably discharged soldier who can't get enough of combat. Mercenary Joe was known for his use of excessive force back in his army days.\n" +
                        "Mercenary Joe will do fine on this island...";
            case HUNTER_NECRO:
                return "The necromancers have done... things to this joe.\n" +
                        "No one knows exactly what was done, the joe does not speak. But clearly he has learned some of their... technology." +
                        "> Starts with a bow\n" +
                        "> Has Fletching Skill\n" +
                        "> Has Raise Skeleton Skill\n" +
                        "> Enemies hit by Necro Joe's arrows are cursed";
            case PIRATE:
                return "This joe believes he's a pirate. Even walks around with his pet parrot. The few who still laugh get a sample of his physical strength.\n" +
                        "> Starts with an iron pole\n" +
                        "> Has To The Moon skill\n" +
                        "> Has Summon Parrot skill";
            case CRAZY:
                return "Crazy";
            case LUMBER_JACK:
                return "Lumberjack";
            case ACHIEVEMENT_HUNTER:
                return "Master";
            case ACHIEVEMENT_BODY_BUILDER:
                return "Brawler";
            case ACHIEVEMENT_COMMANDER:
                return "Captain";
        }
        return "...";
    }

    /**
     * Several types share art: LUMBER_JACK and ACHIEVEMENT_HUNTER reuse the HUNTER sprite. For
     * every current constant, getDeadSpriteString returns this same key with -dead appended.
     */
    public String getSpriteString() {
        switch (this) {
            case HUNTER:
                return "archer-joe-hero";
            case COMMANDER:
                return "joe-commander";
            case BODY_BUILDER:
                return "body-builder";
            case HUNTER_NECRO:
                return "necro-joe-hero";
            case COMMANDER_MERC:
                return "joe-commander-merc";
            case ALPHA:
                return "body-builder";
            case PIRATE:
                return "pirate-joe";
            case CRAZY:
                return "joe-commander-crazy";
            case LUMBER_JACK:
                return "archer-joe-hero";
            case ACHIEVEMENT_HUNTER:
                return "archer-joe-hero";
            case ACHIEVEMENT_BODY_BUILDER:
                return "body-builder";
            case ACHIEVEMENT_COMMANDER:
                return "joe-commander";
            default:
                return "joe-1";
        }
    }

    public String getDeadSpriteString() {
        switch (this) {
            case HUNTER:
                return "archer-joe-hero-dead";
            case COMMANDER:
                return "joe-commander-dead";
            case BODY_BUILDER:
                return "body-builder-dead";
            case HUNTER_NECRO:
                return "necro-joe-hero-dead";
            case COMMANDER_MERC:
                return "joe-commander-merc-dead";
            case ALPHA:
                return "body-builder-dead";
            case PIRATE:
                return "pirate-joe-dead";
            case CRAZY:
                return "joe-commander-crazy-dead";
            case LUMBER_JACK:
                return "archer-joe-hero-dead";
            case ACHIEVEMENT_HUNTER:
                return "archer-joe-hero-dead";
            case ACHIEVEMENT_BODY_BUILDER:
                return "body-builder-dead";
            case ACHIEVEMENT_COMMANDER:
                return "joe-commander-dead";
            default:
                return "joe-1-dead";
        }
    }

    /**
     * Unique ID based on Joe Type
     *
     * @return unique ID for each joe
     */
    public int getId() {
        // Ids 101 to 111 cover every type except ALPHA, which is 1; -1 is reached only by a
        // constant with no case.
        switch (this) {
            case HUNTER:
                return 101;
            case COMMANDER:
                return 102;
            case BODY_BUILDER:
                return 103;
            case HUNTER_NECRO:
                return 105;
            case COMMANDER_MERC:
                return 104;
            case PIRATE:
                return 106;
            case CRAZY:
                return 107;
            case LUMBER_JACK:
                return 108;
            case ACHIEVEMENT_HUNTER:
                return 109;
            case ACHIEVEMENT_BODY_BUILDER:
                return 110;
            case ACHIEVEMENT_COMMANDER:
                return 111;
            case ALPHA:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Only HUNTER, COMMANDER and BODY_BUILDER scale with tier; HUNTER at tier 3 has 475 + 3 * 20 =
     * 535. Every other type returns a fixed value whatever the tier.
     */
    public int getBaseHP(int tier) {
        switch (this) {
            case HUNTER:
                return 475 + tier * 20;
            case COMMANDER:
                return 550 + tier * 30;
            case BODY_BUILDER:
                return 650 + tier * 50;
            case ALPHA:
                return 1000;
            case COMMANDER_MERC:
                return 750;
            case HUNTER_NECRO:
                return 600;
            case PIRATE:
                return 800;
            case CRAZY:
                return 700;
            case LUMBER_JACK:
                return 650;
            case ACHIEVEMENT_HUNTER:
                return 500;
            case ACHIEVEMENT_BODY_BUILDER:
                return 750;
            case ACHIEVEMENT_COMMANDER:
                return 600;
            default:
                return 1;
        }
    }

    /**
     * Builds a new weapon on each call. PIRATE, ALPHA and ACHIEVEMENT_BODY_BUILDER get a Pole with
     * reach 20, 25 and 15. BODY_BUILDER gets a Pole as constructed and LUMBER_JACK a LumberAxe.
     * Every other type gets a PunchCard.
     */
    public Attack getBasicWeapon() {
        switch (this) {
            case PIRATE:
                // The cast is needed because reach belongs to Pole, not to Attack.
                Attack pole = new Pole();
                ((Pole) pole).reach = 20;
                return pole;
            case ALPHA:
                Attack alphapole = new Pole();
                ((Pole) alphapole).reach = 25;
                return alphapole;
            case BODY_BUILDER:
                return new Pole();
            case LUMBER_JACK:
                return new LumberAxe();
            case ACHIEVEMENT_BODY_BUILDER:
                Attack AchBodyBuilderPole = new Pole();
                ((Pole) AchBodyBuilderPole).reach = 15;
                return AchBodyBuilderPole;
        }
        return new PunchCard();
    }

    /**
     * Only HUNTER_NECRO, HUNTER, LUMBER_JACK and ACHIEVEMENT_HUNTER get a ranged weapon; every
     * other type gets null, which callers must check for.
     */
    public Attack getRangedWeapon() {
        switch (this) {
            case HUNTER_NECRO:
                return new NecroBow();
            case HUNTER:
                return new Bow();
            case LUMBER_JACK:
                return new Bow();
            case ACHIEVEMENT_HUNTER:
                return new Bow();
        }
        return null;
    }

    /**
     * Experience needed to leave the given tier: 200, plus 350 for each tier above 1, plus tier *
     * 250 from tier 5, plus another tier * 450 from tier 8. So tier 1 needs 200, tier 5 needs 200
     * + 1400 + 1250 = 2850, and tier 8 needs 200 + 2450 + 2000 + 3600 = 8250.
     */
    public int getNextExp(int tier) {
        return 200 + ((tier - 1) * 350) + (tier > 4 ? (tier) * 250 : 0) + (tier > 7 ? (tier) * 450 : 0);
    }

    /**
     * Nine of the twelve types are premium; only HUNTER, COMMANDER and BODY_BUILDER are not.
     * JoeManager counts premium joes as always ready and allows one profile per premium type in
     * addPremiumJoe.
     */
    public boolean isPremium() {
        return this == ALPHA || this == COMMANDER_MERC || this == HUNTER_NECRO || this == PIRATE ||
                this == CRAZY || this == LUMBER_JACK || this == ACHIEVEMENT_BODY_BUILDER ||
                this == ACHIEVEMENT_COMMANDER || this == ACHIEVEMENT_HUNTER;
    }

    /**
     * Returns null for every type.
     */
    public TextHolder getBasicBodyArmor() {
        return null;
    }

    /**
     * Collects the type's candidate ids and returns one picked through RandomSource, so HUNTER
     * yields 100, 101 or 102. Each current constant has a case; a constant without one would leave
     * the list empty, with no index for get to return.
     */
    public Integer getJoeStartingSkill() {
        ArrayList<Integer> joeTypeSkills = new ArrayList<Integer>();
        switch (this) {
            case ALPHA:
            case PIRATE:
            case ACHIEVEMENT_BODY_BUILDER:
                joeTypeSkills.add(120);
                break;
            case HUNTER:
                joeTypeSkills.add(100);
                joeTypeSkills.add(101);
                joeTypeSkills.add(102);
                break;
            case COMMANDER:
                joeTypeSkills.add(110);
                joeTypeSkills.add(111);
                joeTypeSkills.add(112);
                break;
            case LUMBER_JACK:
            case ACHIEVEMENT_HUNTER:
                joeTypeSkills.add(100);
                break;
            case BODY_BUILDER:
                joeTypeSkills.add(120);
                joeTypeSkills.add(121);
                joeTypeSkills.add(122);
                break;
            case HUNTER_NECRO:
                joeTypeSkills.add(1705);
                break;
            case COMMANDER_MERC:
                joeTypeSkills.add(113);
                break;
            case CRAZY:
            case ACHIEVEMENT_COMMANDER:
                joeTypeSkills.add(111);
                break;
        }
        return joeTypeSkills.get(RandomSource.getInstance().nextInt(joeTypeSkills.size()));
    }

    public ArrayList<Integer> getJoeTypeBannedSkill() {
        ArrayList<Integer> joeTypeBannedSkill = new ArrayList<Integer>();
        // These three ids start out banned for every type.
        joeTypeBannedSkill.add(1400);
        joeTypeBannedSkill.add(1401);
        joeTypeBannedSkill.add(1402);

        switch (this) {
            case HUNTER:
                // HUNTER replaces the defaults entirely, banning only 1201 and 1202.
                joeTypeBannedSkill.clear();
                joeTypeBannedSkill.add(1201);
                joeTypeBannedSkill.add(1202);
                break;
            case BODY_BUILDER:
                // BODY_BUILDER has no break and continues into COMMANDER, ending with 1400, 1401,
                // 1402, 1405, 1406 and 1407; COMMANDER gets the defaults plus 1406 and 1407.
                joeTypeBannedSkill.add(1405);
            case COMMANDER:
                joeTypeBannedSkill.add(1406);
                joeTypeBannedSkill.add(1407);
                break;
        }

        return joeTypeBannedSkill;
    }

    /**
     * Extra weighted entries for the type's skill pool, where each repeat of an id is one more
     * chance in the draw. HUNTER lists ten entries with 1405 three times, so within this list 1405
     * has 3 chances in 10. Types without a case add nothing.
     */
    public ArrayList<Integer> getJoeTypeSkillOdds() {
        ArrayList<Integer> joeTypeSkills = new ArrayList<Integer>();
        switch (this) {
            case HUNTER:
                joeTypeSkills.add(1010);
                joeTypeSkills.add(1011);
                joeTypeSkills.add(1011);
                joeTypeSkills.add(1012);
                joeTypeSkills.add(1405);
                joeTypeSkills.add(1405);
                joeTypeSkills.add(1405);
                joeTypeSkills.add(1406);
                joeTypeSkills.add(1406);
                joeTypeSkills.add(1407);
                break;
            case COMMANDER:
                joeTypeSkills.add(1000);
                joeTypeSkills.add(1000);
                joeTypeSkills.add(1000);
                joeTypeSkills.add(1001);
                joeTypeSkills.add(1001);
                joeTypeSkills.add(1405);
                joeTypeSkills.add(1405);
                joeTypeSkills.add(1200);
                joeTypeSkills.add(1201);
                joeTypeSkills.add(1010);
                joeTypeSkills.add(1010);

                joeTypeSkills.add(200);
                joeTypeSkills.add(200);
                joeTypeSkills.add(200);
                joeTypeSkills.add(200);
                joeTypeSkills.add(201);
                joeTypeSkills.add(201);
                joeTypeSkills.add(201);
                joeTypeSkills.add(202);
                break;
            case BODY_BUILDER:
                joeTypeSkills.add(1011);
                joeTypeSkills.add(1011);
                joeTypeSkills.add(1000);
                joeTypeSkills.add(1000);
                joeTypeSkills.add(1001);
                joeTypeSkills.add(1001);
                joeTypeSkills.add(1002);
                joeTypeSkills.add(1200);
                joeTypeSkills.add(1201);
                joeTypeSkills.add(1201);
                joeTypeSkills.add(1202);
                break;
            default:
                break;
        }
        return joeTypeSkills;
    }

    public ArrayList<SkillMapping> getStartingSkills() {
        ArrayList<SkillMapping> skills = new ArrayList<SkillMapping>();
        // The generic ids and the type's weighted ids form one pool, and each entry is equally
        // likely to be drawn.
        ArrayList<Integer> genericSkills = SkillRegistry.getInstance().getSkillIds();
        genericSkills.addAll(this.getJoeTypeSkillOdds());

        ArrayList<Integer> bannedSkills = getJoeTypeBannedSkill();

        // Joe Type skill chosen at random from available
        skills.add(new SkillMapping(getJoeStartingSkill(), 2, -1));

        // Eight more skills fill required tiers 3 to 10 (i + 2 for i from 1 to 8), each with value
        // -1, for nine mappings in total. A banned draw undoes the increment and retries the same
        // tier, so the pool must hold at least one allowed id or the loop never ends. Draws are
        // not checked against earlier picks, so one skill can appear at several tiers.
        for (int i = 1; i < 9; i++) {
            int skill = genericSkills.get(RandomSource.getInstance().nextInt(genericSkills.size()));
            if (bannedSkills.contains(skill)) {
                i--;
                continue;
            }
            skills.add(new SkillMapping(skill, i + 2, -1));
        }

        return skills;
    }

    /**
     * A short label that is not always the first word of getName: COMMANDER_MERC gives Merc and
     * BODY_BUILDER gives Gangster.
     */
    public String getType() {
        switch (this) {
            case HUNTER:
                return "Hunter";
            case COMMANDER:
                return "Commander";
            case BODY_BUILDER:
                return "Gangster";
            case ALPHA:
                return "Alpha";
            case COMMANDER_MERC:
                return "Merc";
            case HUNTER_NECRO:
                return "Necro";
            case PIRATE:
                return "Pirate";
            case CRAZY:
                return "Crazy";
            case LUMBER_JACK:
                return "Lumberjack";
            case ACHIEVEMENT_HUNTER:
                return "Master";
            case ACHIEVEMENT_BODY_BUILDER:
                return "Brawler";
            case ACHIEVEMENT_COMMANDER:
                return "Captain";
            default:
                return "...";
        }
    }

    /**
     * Only HUNTER and ACHIEVEMENT_HUNTER start with an item, a new WoodArrow; every other type
     * gets an empty list.
     */
    public ArrayList<Item> getStartingEquipment() {
        ArrayList<Item> equipment = new ArrayList<Item>();
        switch (this) {
            case HUNTER:
                equipment.add(new WoodArrow());
                break;
            case ACHIEVEMENT_HUNTER:
                equipment.add(new WoodArrow());
                break;
        }

        return equipment;
    }

    /**
     * Maps key 3 to 50 for HUNTER, LUMBER_JACK and ACHIEVEMENT_HUNTER; every other type gets an
     * empty map.
     */
    public HashMap<Integer, Integer> getStartingInventory() {
        HashMap<Integer, Integer> inventory = new HashMap<Integer, Integer>();
        switch (this) {
            case HUNTER:
                inventory.put(3, 50);
                break;
            case LUMBER_JACK:
                inventory.put(3, 50);
                break;
            case ACHIEVEMENT_HUNTER:
                inventory.put(3, 50);
                break;
        }
        return inventory;
    }


    /**
     * No case breaks before the last group, so each listed type falls through to the end and
     * leaves both buttons cleared. HUNTER and ALPHA have no case and change nothing.
     */
    public void setSkill(Decoy decoy, CardButton b1, CardButton b2) {
        switch (this) {
            case COMMANDER_MERC:
                b1.clearSelection();
                b2.clearSelection();
            case HUNTER_NECRO:
                b1.clearSelection();
                b2.clearSelection();
            case PIRATE:
                b1.clearSelection();
                b2.clearSelection();
            case CRAZY:
                b1.clearSelection();
                b2.clearSelection();
            case LUMBER_JACK:
                b1.clearSelection();
                b2.clearSelection();
            case ACHIEVEMENT_BODY_BUILDER:
                b1.clearSelection();
                b2.clearSelection();
            case ACHIEVEMENT_COMMANDER:
                b1.clearSelection();
                b2.clearSelection();
            case COMMANDER:
            case BODY_BUILDER:
            case ACHIEVEMENT_HUNTER:
                b1.clearSelection();
                b2.clearSelection();
                break;
        }
    }
}
