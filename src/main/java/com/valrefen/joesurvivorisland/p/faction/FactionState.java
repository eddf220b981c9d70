/*
 * Holds one faction's resources, territories, garrisons, capital and AI controller. Each update
 * first adds the income summed from its territories' getCost values, then runs the AI. For the
 * player faction, income and setResources go to the shared ResourceCounts singleton under keys
 * 1000 and 1001. Other factions build up income in their own ResourceStock.
 */
package com.valrefen.joesurvivorisland.p.faction;

import com.valrefen.joesurvivorisland.battle2.ResourceCounts;
import com.valrefen.joesurvivorisland.p.army.Garrison;
import com.valrefen.joesurvivorisland.world.army.territory.OwnedTerritory;
import com.valrefen.joesurvivorisland.world.army.territory.Territory;
import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.ai.AiController;
import com.valrefen.joesurvivorisland.ai.CavemenController;
import com.valrefen.joesurvivorisland.ai.JoeController;
import com.valrefen.joesurvivorisland.ai.OrcController;
import com.valrefen.joesurvivorisland.ai.TikiAiController;
import com.valrefen.joesurvivorisland.ai.UndeadAiController;

import java.util.ArrayList;

public class FactionState {

    private Faction type;
    private ResourceStock resources;
    private ArrayList<Garrison> garrisons;
    private ArrayList<Territory> entities;
    private Territory capital;
    private AiController ai;

    public FactionState(Faction type) {
        this.type = type;


        resources = new ResourceStock();
        garrisons = new ArrayList<>();
        entities = new ArrayList<>();
        // Starts with the base AiController and replaces it for the Tiki, orc, undead, cave-men
        // and player factions; every other faction keeps the base one.
        ai = new AiController(this);
        if (type == Faction.TIKIS) {
            ai = new TikiAiController(this);
        }

        if (type == Faction.ORCS) {
            ai = new OrcController(this);
        }

        if (type == Faction.UNDEAD) {
            ai = new UndeadAiController(this);
        }

        if (type == Faction.CAVE_MEN) {
            ai = new CavemenController(this);
        }

        // Every faction begins with 10000 of each resource in its own stock.
        resources.primaryAmount = 10000;
        resources.secondaryAmount = 10000;

        if (type == Faction.PLAYER) {
            ai = new JoeController(this);
        }


    }

    /**
     * Player income skips the local stock and only feeds ResourceCounts, so the player's
     * getResources shows only what setResources or addResources put there.
     */
    private void collectIncome() {
        ResourceStock income = calculateIncome();
        if (type == Faction.PLAYER) {

            ResourceCounts.getInstance().addValue(1000, income.primaryAmount);
            ResourceCounts.getInstance().addValue(1001, income.secondaryAmount);

        } else {
            addResources(income);
        }
    }

    public Faction getType() {
        return type;
    }

    public void addResources(int primary, int secondary) {
        resources.primaryAmount += primary;
        resources.secondaryAmount += secondary;
    }

    public void addResources(ResourceStock stock) {
        addResources(stock.primaryAmount, stock.secondaryAmount);
    }

    /**
     * An OwnedTerritory whose homeFaction is this faction becomes the capital, and the last one
     * added wins. Every entity is stored either way.
     */
    public void addEntity(Territory entity) {

        if (entity instanceof OwnedTerritory) {
            if (((OwnedTerritory) entity).homeFaction == type) {
               setCapital(entity);
            }
        }
        entities.add(entity);

    }

    public void addGarrison(Garrison garrison) {
        garrisons.add(garrison);
    }

    public ResourceStock getResources() {
        return resources;
    }

    /**
     * Overwrites the local stock and, for the player, also the shared ResourceCounts values.
     */
    public void setResources(int primary, int secondary) {
        this.resources.primaryAmount = primary;
        this.resources.secondaryAmount = secondary;

        if (type == Faction.PLAYER) {
            ResourceCounts.getInstance().setValue(1000, primary);
            ResourceCounts.getInstance().setValue(1001, secondary);
        }

    }

    /**
     * List.remove(Object) drops only the first equal entry.
     */
    public void removeEntity(Territory entity) {
        entities.remove(entity);
    }

    public void removeGarrison(Garrison garrison) {
        garrisons.remove(garrison);

    }

    public Territory getCapital() {
        return capital;
    }

    public void setCapital(Territory capital) {
        this.capital = capital;
    }

    public ArrayList<Territory> getEntities() {
        return entities;
    }

    public void update() {

        collectIncome();

        if (ai != null) {
            ai.update();
        }
    }

    /**
     * Builds a fresh total on each call; with no territories both amounts are 0.
     */
    public ResourceStock calculateIncome() {
        ResourceStock newStocks = new ResourceStock();
        for (Territory g : entities) {
            ResourceStock income = g.getCost();
            newStocks.secondaryAmount += income.secondaryAmount;
            newStocks.primaryAmount += income.primaryAmount;
        }
        return newStocks;
    }


}
