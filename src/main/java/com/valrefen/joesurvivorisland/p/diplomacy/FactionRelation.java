/*
 * Pairs two factions with a numeric relation score and a war flag, starting at 50 and at peace.
 */
package com.valrefen.joesurvivorisland.p.diplomacy;

import com.valrefen.joesurvivorisland.constant.Faction;

public class FactionRelation {
    public Faction factionA;
    public Faction factionB;

    public int relation;
    public boolean war;

    public FactionRelation(Faction _factionA, Faction _factionB) {
        factionA = _factionA;
        factionB = _factionB;
        relation = 50;
        war = false;
    }
}
