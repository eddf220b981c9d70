/*
 * Tracks one faction's force at a map position as a list of UnitGroup counts with per-group
 * reserved and assigned tallies. nextUnitClass hands out units round-robin by bumping assigned,
 * while reserveUnit and finish hold units back by bumping reserved. purgeDead then subtracts
 * reserved from count, drops emptied groups and clears both tallies. Merging, killing and draining
 * match groups by UnitType, while class lookups compare Combatant classes by identity. setQueued
 * merges a queued list in, and drainQueued later splits those amounts back out.
 */
package com.valrefen.joesurvivorisland.p.army;

import com.valrefen.joesurvivorisland.graphic.Vec2;
import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.aa.f.Decoy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Garrison {

    public Faction owner;
    public UnitGroup template;
    public ArrayList<UnitGroup> units;
    /**
     * Groups given to setQueued; drainQueued takes their amounts back out of units and then sets
     * this to null.
     */
    public ArrayList<UnitGroup> queued;
    public Vec2 position;
    /**
     * One-based position just past the group last handed out by nextUnitClass; 0 lets the scan
     * start from the first group.
     */
    public int rotation = 0;
    /**
     * Starts at -1 until setSlot is called; getLocationId returns it.
     */
    public int slot = -1;
    /**
     * Set by finish; once true, isReady reports true whatever units remain.
     */
    private boolean finished;

    /**
     * Builds a fresh one-unit group from the template's fields, so later count changes never touch
     * the template.
     */
    public Garrison(Faction owner, UnitGroup template, Vec2 position) {
        this.owner = owner;
        this.template = template;
        this.units = new ArrayList<>();
        UnitGroup group = new UnitGroup(template.title, template.unitClass, template.spriteName, 1, template.type);
        this.units.add(group);
        this.position = position;
    }

    public Garrison(Faction owner, UnitGroup template, Vec2 position, int amount) {
        this.owner = owner;
        this.template = template;
         this.units = new ArrayList<>();
        UnitGroup group = new UnitGroup(template.title, template.unitClass, template.spriteName, amount, template.type);
        this.units.add(group);
        this.position = position;
    }

    /**
     * Keeps the given list itself as units, so changes here show up in the caller's list and the
     * reverse.
     */
    public Garrison(Faction owner, UnitGroup template, ArrayList<UnitGroup> units, Vec2 position) {
        this.owner = owner;
        this.template = template;
        this.units = units;
        this.position = position;
    }

    private UnitGroup findUnitByType(UnitType target) {
        if (units == null) {
            return null;
        }
        for (UnitGroup group : units) {
            if (group.type == target) {
                return group;
            }
        }
        return null;
    }

    /**
     * Sums counts by title, so groups sharing a title print as one line, e.g. 3 and 2 become "x
     * 5". Lines follow HashMap's unspecified order. A null or empty garrison prints "None" under
     * the header, which defaults to "Garrison" when out is null.
     */
    public static String describe(Garrison garrison, String out){
        if (out == null) {
            out = "Garrison";
        }


        HashMap<String, Integer> tmpMap = new HashMap<String, Integer>();
        if (garrison != null) {
            for (UnitGroup group : garrison.units) {
                if (!tmpMap.containsKey(group.title)) {
                    tmpMap.put(group.title, 0);
                }

                int count = tmpMap.get(group.title);
                count += group.count;
                tmpMap.put(group.title, count);
            }
        }

        if (tmpMap.size() == 0) {
            out += "\n    " + "None";
        }



        Iterator it = tmpMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            out += "\n    " + pair.getKey() + " x " + pair.getValue();
            it.remove();
        }

        return out;
    }

    /**
     * Compares classes by identity, so a subclass does not match; returns null when nothing
     * matches.
     */
    public UnitGroup findUnitByClass( Class<? extends Combatant> unitClass ) {
        for (UnitGroup group : units) {
            if (group.unitClass == unitClass) {
                return group;
            }
        }
        return null;
    }

    // Round-robin over the groups that still have unassigned units
    public Class<? extends Combatant> nextUnitClass() {
        boolean anyLeft = false;
        int i = 0;
        for (UnitGroup group : units) {
            i++;
            if (group.count - group.assigned > 0) {
                if (i >= rotation) {
                    rotation = i + 1;
                    group.assigned++;
                    return group.unitClass;
                }
                anyLeft = true;
            }
        }

        // The recursion goes one level deep only, because with rotation 0 the first group with
        // units left always qualifies.
        if (anyLeft == true) {
            rotation = 0;
            return nextUnitClass();
        }

        return null;
    }

    /**
     * Damage above total strength finishes the garrison outright. Otherwise damage is split evenly
     * by group count, e.g. 12 over 3 groups is 4 each, however strong each group is.
     */
    public void takeDamage(float damage) {


        if (damage > getStrength()) {
            finish();
        } else {
            for (UnitGroup group : units) {
                group.takeDamage(damage / units.size());
            }
        }
    }

    public void setPosition(float x, float y) {
        position = new Vec2(x, y);
    }

    public void setSlot(int index) {
        slot = index;
    }

    /**
     * Empties only the first group of that type; purgeDead then also consumes every group's
     * reservations.
     */
    public void killUnit(UnitGroup unit) {
        for (UnitGroup group : units) {
            if (group.type == unit.type) {
                group.count = 0;
                break;
            }
        }
        purgeDead();
    }

    public void addUnits(UnitGroup unit, int amount){
        mergeUnits(unit, amount);
    }

    /**
     * With units null the queued list itself becomes units; otherwise each queued group is merged
     * by type as a copy.
     */
    public void setQueued(ArrayList<UnitGroup> newList) {
        queued = newList;
        if (units == null) {
            units = queued;
        } else {
            for (UnitGroup queued : queued ){
                mergeUnits(queued, queued.count);
            }
        }
    }

    /**
     * Reserved units are removed here for good, and survivors get assigned and reserved reset to
     * 0. Example: count 5 with 2 reserved keeps 3, while count 2 with 2 reserved is dropped.
     */
    public void purgeDead() {
        ArrayList<UnitGroup> newUnits = new ArrayList<UnitGroup>();
        for (UnitGroup group2: units) {
            group2.count -= group2.reserved;
            if (group2.count > 0) {
                group2.assigned = 0;
                group2.reserved = 0;
                newUnits.add(group2);
            }
        }
        units = newUnits;
    }

    public void removeUnit(UnitGroup unit) {
        for (UnitGroup group : units) {
            if (group.type == unit.type) {
                group.count--;
                break;
            }
        }

        purgeDead();
    }

    /**
     * Adds to the first group of the same UnitType, or appends a new group copied from unit's
     * fields, never unit itself.
     */
    public void mergeUnits(UnitGroup unit, int count) {
        for (UnitGroup group : units) {
            if (group.type == unit.type) {
                group.count += count;
                return;
            }
        }
        units.add(new UnitGroup(unit.title, unit.unitClass, unit.spriteName, count, unit.type));
    }

    /**
     * Reserves one unit in the first group of this class that still has unreserved units; does
     * nothing if every such group is fully reserved.
     */
    public void reserveUnit(Class<? extends Combatant> unitClass)  {
        for (UnitGroup group2: units) {
            if (group2.unitClass == unitClass) {
                if (group2.count > group2.reserved) {
                    group2.reserved++;
                    break;
                }
            }
        }
    }

    public void addUnit(UnitGroup unit) {
        mergeUnits(unit, 1);
    }

    /**
     * A player garrison whose template is Decoy is never ready unless finished; otherwise
     * readiness needs every group's count to be no more than its reserved.
     */
    public boolean isReady() {
        if (finished) {
            return true;
        }

        if (template != null) {
            if (owner == Faction.PLAYER && template.unitClass == Decoy.class) {
                return false;
            }
        }

        if (units != null) {
            for (UnitGroup group : units) {
                if (group.count - group.reserved > 0) {
                    return false;
                }
            }
        }

        return true;
    }

    public boolean hasUnit(Class<? extends Combatant> unitClass) {

        for (UnitGroup group: units) {
            if (group.unitClass == unitClass) {
                if (group.count > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Takes one unit from the first group of this class even if it is already empty, then purges.
     */
    public void killUnitOfClass(Class<? extends Combatant> unitClass){
        for (UnitGroup group: units) {
            if (group.unitClass == unitClass) {
                group.count--;
                break;
            }
        }
        purgeDead();
    }

    public boolean isEmpty() {
        if (units != null) {
            for (UnitGroup group : units) {
                if (group.count - group.reserved > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public Vec2 getPosition() {
        return position;
    }

    public int getLocationId() {
        return slot;
    }

    /**
     * Each addition truncates to int, so two groups of strength 2.5 give 4, not 5.
     */
    public int getStrength() {
        int out = 0;
        if (units != null) {
            for (UnitGroup group : units) {
                out += group.getTotalStrength();
            }
        }
        return out;
    }

    /**
     * Reserving every unit makes isEmpty true and lets the next purgeDead drop all groups.
     */
    public void finish() {
        if (units != null) {
            for (UnitGroup group : units ) {
                group.reserved = group.count;
            }
        }
        finished = true;
    }

    public void clearUnits() {
        units = new ArrayList<>();
    }

    public boolean isSiege() {
        return (template != null && template.unitClass == Decoy.class);
    }

    public boolean isFinished() {
        return finished;
    }

    public ArrayList<UnitGroup> getQueued() {
        return queued;
    }

    /**
     * Caps each queued group at what its type still holds and subtracts it, e.g. 5 queued against
     * 3 held returns 3 and leaves 0. Queued groups with no matching type are left out. The
     * returned groups are the queued objects themselves.
     */
    public ArrayList<UnitGroup> drainQueued() {
        ArrayList<UnitGroup> out = new ArrayList<>();
        if (queued != null) {
            for (UnitGroup group : queued) {
                UnitGroup source = findUnitByType(group.type);
                if (source != null) {
                    if (source.count < group.count) {
                        group.count = source.count;
                    }
                    out.add(group);
                    source.count -= group.count;
                }
            }
        }

        purgeDead();
        queued = null;
        return out;
    }
}
