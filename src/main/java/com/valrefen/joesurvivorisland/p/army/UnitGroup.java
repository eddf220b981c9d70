/*
 * Holds a count of one unit type with its title, sprite name and Combatant class, plus the
 * reserved and assigned tallies Garrison uses; strength grows linearly with count.
 */
package com.valrefen.joesurvivorisland.p.army;

import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.units.Combatant;

public class UnitGroup {
    public String title;
    public String spriteName;
    public int count;
    public int reserved;
    public int assigned;
    public Class<? extends Combatant> unitClass;
    public UnitType type;

    public UnitGroup(UnitType type, int count) {
        this(type.getTitle(), type.getUnitClass(), type.getSpriteString(), count, type);

    }

    public UnitGroup(String title, Class<? extends Combatant> unitClass, String spriteName, int count, UnitType type) {
        this.title = title;
        this.unitClass = unitClass;
        this.spriteName = spriteName;
        this.count = count;
        this.type = type;
    }

    public float getTotalStrength() {
        return (float)count * getUnitStrength();
    }

    /**
     * The compound assignment truncates: count 10, unit strength 2 and damage 5 give 7.5, stored
     * as 7; negatives clamp to 0.
     */
    public void takeDamage(float damage) {
        count -= damage / getUnitStrength();
        if (count < 0) {
            count = 0;
        }
    }

    public float getUnitStrength() {
        return type.getUnitStats().power / 10;
    }
}
