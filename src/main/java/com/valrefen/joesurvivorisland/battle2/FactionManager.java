/*
 * Keeps one shared list of faction states, seeded with five factions and grown on demand, and
 * converts it to and from FactionResources save snapshots. applySnapshots clears ResourceCounts
 * and writes each snapshot's food and wood into the matching state. createSnapshots reads every
 * faction's resource pair back out, but takes the player's pair from ResourceCounts entries 1000
 * and 1001. updateFactions advances each state once per call.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.valrefen.joesurvivorisland.save.FactionResources;
import com.valrefen.joesurvivorisland.p.faction.FactionState;

import java.util.ArrayList;

public class FactionManager
{
    /**
     * Built lazily on the first getInstance call; nothing shown clears it afterwards.
     */
    private static FactionManager instance;

    /**
     * Order is the seed order followed by any factions getFaction appends later; updateFactions
     * and createSnapshots both walk it in that order.
     */
    private ArrayList<FactionState> factions;

    private FactionManager()
    {
        initFactions();
    }

    public static FactionManager getInstance()
    {
        if (instance == null)
        {
            instance = new FactionManager();
        }
        return instance;
    }

    private void initFactions()
    {
        factions = new ArrayList<>();
        factions.add(new FactionState(com.valrefen.joesurvivorisland.constant.Faction.TIKIS));
        factions.add(new FactionState(com.valrefen.joesurvivorisland.constant.Faction.ORCS));
        factions.add(new FactionState(com.valrefen.joesurvivorisland.constant.Faction.CAVE_MEN));
        factions.add(new FactionState(com.valrefen.joesurvivorisland.constant.Faction.UNDEAD));
        factions.add(new FactionState(com.valrefen.joesurvivorisland.constant.Faction.PLAYER));
    }

    /**
     * Linear scan by enum identity that returns the first match. An unregistered type is appended,
     * so the result is never null and later calls return that same object.
     */
    public FactionState getFaction(com.valrefen.joesurvivorisland.constant.Faction type)
    {
        for (FactionState faction : factions)
        {
            if (faction.getType() == type)
            {
                return faction;
            }
        }

        //not registered yet: create and add it
        FactionState faction = new FactionState(type);
        factions.add(faction);
        return faction;
    }

    public void applySnapshots(ArrayList<FactionResources> snapshots)
    {
        // Runs before the null check, so passing null still clears the counters.
        ResourceCounts.getInstance().resetValues(true);

        if (snapshots == null)
        {
            return;
        }

        for (FactionResources snapshot : snapshots)
        {
            // getFaction registers any faction missing from the seed list, so a snapshot can add
            // entries.
            FactionState updatedFaction = getFaction(snapshot.faction);
            updatedFaction.setResources(snapshot.food, snapshot.wood);
        }
    }

    public void updateFactions()
    {
        for (FactionState faction : factions)
        {
            faction.update();
        }
    }

    public ArrayList<FactionResources> createSnapshots()
    {
        ArrayList<FactionResources> snapshot = new ArrayList<>();
        for (FactionState faction : factions)
        {
            if (faction.getType() != com.valrefen.joesurvivorisland.constant.Faction.PLAYER)
            {
                snapshot.add(new FactionResources(faction.getType(), faction.getResources().primaryAmount, faction.getResources().secondaryAmount));
            }
            else
            {
                snapshot.add(new FactionResources(faction.getType(),
                        ResourceCounts.getInstance().getValue(1000),
                        ResourceCounts.getInstance().getValue(1001)));
            }
        }
        return snapshot;
    }
}
