package com.valrefen.joesurvivorisland.battle2;

import com.valrefen.joesurvivorisland.save.FactionResources;
import com.valrefen.joesurvivorisland.graphic.faction.Faction;

import java.util.ArrayList;

/**
 * Shared registry of factions, seeded with five types including PLAYER.
 */
public class FactionManager
{
    private static FactionManager instance;

    private ArrayList<Faction> factions;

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
        factions.add(new Faction(com.valrefen.joesurvivorisland.constant.FactionType.TIKIS));
        factions.add(new Faction(com.valrefen.joesurvivorisland.constant.FactionType.ORCS));
        factions.add(new Faction(com.valrefen.joesurvivorisland.constant.FactionType.CAVE_MEN));
        factions.add(new Faction(com.valrefen.joesurvivorisland.constant.FactionType.UNDEAD));
        factions.add(new Faction(com.valrefen.joesurvivorisland.constant.FactionType.PLAYER));
    }

    /**
     * Never returns null: an unregistered type is created and kept, so it then takes part in
     * updateFactions and createSnapshots.
     */
    public Faction getFaction(com.valrefen.joesurvivorisland.constant.FactionType type)
    {
        for (Faction faction : factions)
        {
            if (faction.getType() == type)
            {
                return faction;
            }
        }

        //not registered yet: create and add it
        Faction faction = new Faction(type);
        factions.add(faction);
        return faction;
    }

    public void applySnapshots(ArrayList<FactionResources> snapshots)
    {
        // Counts are reset even when snapshots is null, so loading no snapshots still clears them.
        ResourceCounts.getInstance().resetValues(true);

        if (snapshots == null)
        {
            return;
        }

        // Snapshots apply in list order; a faction listed twice ends with its last values.
        for (FactionResources snapshot : snapshots)
        {
            Faction updatedFaction = getFaction(snapshot.faction);
            updatedFaction.setResources(snapshot.food, snapshot.wood);
        }
    }

    public void updateFactions()
    {
        for (Faction faction : factions)
        {
            faction.update();
        }
    }

    /**
     * One entry per registered faction, in registry order. PLAYER food and wood are read from
     * ResourceCounts values 1000 and 1001, not from its Faction.
     */
    public ArrayList<FactionResources> createSnapshots()
    {
        ArrayList<FactionResources> snapshot = new ArrayList<>();
        for (Faction faction : factions)
        {
            if (faction.getType() != com.valrefen.joesurvivorisland.constant.FactionType.PLAYER)
            {
                snapshot.add(new FactionResources(faction.getType(), faction.getResources().food, faction.getResources().wood));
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
