/*
 * Lists the game's factions with display names, and gives each a colour word and a starting
 * garrison. getEmptyArmy picks a UnitType for the faction, builds one UnitGroup of size 1 from it,
 * and wraps that group in a new Garrison owned by this faction, with an empty list of extra groups
 * and a fixed Vec2. Each call creates new objects, so callers get independent garrisons.
 */
package com.valrefen.joesurvivorisland.constant;

import com.valrefen.joesurvivorisland.graphic.Vec2;
import com.valrefen.joesurvivorisland.p.army.Garrison;
import com.valrefen.joesurvivorisland.p.army.UnitGroup;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.aa.f.Decoy;

import java.util.ArrayList;

public enum Faction {
    PLAYER("The Joes"),
    NEUTRAL("Neutral"),
    TIKIS("Tiki Tribe"),
    ORCS("The Orcs"),
    UNDEAD("Undead"),
    CAVE_MEN("Cavemen"),;

    private String name;

    Faction(String name) {
        this.name = name;
    }

    /**
     * Every constant has a case here; the trailing return exists because Java requires a value
     * after a switch over an enum, and it only applies to a constant added later and left out of
     * the switch.
     */
    public String getColor() {
        switch (this) {
            case NEUTRAL: return "white";
            case PLAYER: return "red";
            case TIKIS: return "green";
            case ORCS: return "orange";
            case UNDEAD: return "black";
            case CAVE_MEN: return "brown";
        }
        return "white";
    }

    public Garrison getEmptyArmy() {
        // Fallback group titled "Error" with the ARCHER_JOE type; NEUTRAL has no case below, so it
        // keeps this group.
        UnitGroup unitGroup = new UnitGroup("Error", UnitType.ARCHER_JOE.getUnitClass(), UnitType.ARCHER_JOE.getSpriteString(), 1, UnitType.ARCHER_JOE);
        switch (this) {
            case PLAYER:
                // The player's group takes Decoy as its unit class, while the other factions use
                // their UnitType's own unit class.
                unitGroup = new UnitGroup(UnitType.AVERAGE_JOE.getTitle(), Decoy.class, UnitType.AVERAGE_JOE.getSpriteString(), 1, UnitType.AVERAGE_JOE);
                break;
            case TIKIS:
                unitGroup = new UnitGroup(UnitType.TIKI_INITIATE.getTitle(), UnitType.TIKI_INITIATE.getUnitClass(), UnitType.TIKI_INITIATE.getSpriteString(), 1, UnitType.TIKI_INITIATE);
                break;
            case ORCS:
                unitGroup = new UnitGroup(UnitType.ORC_GOBLIN.getTitle(), UnitType.ORC_GOBLIN.getUnitClass(), UnitType.ORC_GOBLIN.getSpriteString(), 1, UnitType.ORC_GOBLIN);
                break;
            case UNDEAD:
                unitGroup = new UnitGroup(UnitType.UNDEAD_SKELETON.getTitle(), UnitType.UNDEAD_SKELETON.getUnitClass(), UnitType.UNDEAD_SKELETON.getSpriteString(), 1, UnitType.UNDEAD_SKELETON);
                break;
            case CAVE_MEN:
                unitGroup = new UnitGroup(UnitType.CAVEMEN_CAVEMAN.getTitle(), UnitType.CAVEMEN_CAVEMAN.getUnitClass(), UnitType.CAVEMEN_CAVEMAN.getSpriteString(), 1, UnitType.CAVEMEN_CAVEMAN);
                break;
        }
        return new Garrison(this, unitGroup, new ArrayList<UnitGroup>(), new Vec2(400f, 450f));
    }

    public String getName() {
        return name;
    }
}
