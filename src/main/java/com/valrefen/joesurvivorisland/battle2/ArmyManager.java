/*
 * Keeps the list of garrisons the battle layer works with and fills it either with one default
 * player garrison or from saved locations. Garrisons owned by a faction other than PLAYER or
 * NEUTRAL are registered with that faction in FactionManager when the list is built, and
 * unregistered before a reload clears it. The player garrison is also handed to BattleManager.
 * getArmyPlacements turns the list back into SavedLocation entries, and isPlayerAt compares the
 * player garrison with a territory on a 50-unit grid.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.graphic.Vec2;
import com.valrefen.joesurvivorisland.p.army.Garrison;
import com.valrefen.joesurvivorisland.p.army.UnitGroup;
import com.valrefen.joesurvivorisland.world.army.territory.Territory;
import com.valrefen.joesurvivorisland.save.SavedLocation;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.aa.f.ArcherJoe;
import com.valrefen.joesurvivorisland.aa.f.AverageJoe;
import com.valrefen.joesurvivorisland.aa.f.CombatJoe;
import com.valrefen.joesurvivorisland.aa.f.Decoy;
import com.valrefen.joesurvivorisland.aa.f.MarksmanJoe;

import java.util.ArrayList;

public class ArmyManager {
    /**
     * Created lazily by getInstance; the constructor runs initArmies, so the list is never null
     * once the singleton exists.
     */
    private static ArmyManager instance = null;
    private ArrayList<Garrison> armies;

    protected ArmyManager() {
        initArmies();
    }

    public static ArmyManager getInstance() {
        if (instance == null) instance = new ArmyManager();
        return instance;
    }

    public void addArmy(Garrison army) {
        armies.add(army);
    }

    public void loadArmies(ArrayList<SavedLocation> locations) {
        // Faction-owned garrisons are removed from their faction before the list is cleared, so
        // factions drop the garrisons being replaced.
        for(Garrison g: armies) {
            if(g.owner != Faction.PLAYER && g.owner != Faction.NEUTRAL) {
                FactionManager.getInstance().getFaction(g.owner).removeGarrison(g);
            }
        }
        armies.clear();
        for(SavedLocation l: locations) {
            // Each location rebuilds its garrison with its own saved faction, so the list follows
            // the saved order.
            Garrison g = l.getArmy(l.faction);
            armies.add(g);
            if(g.owner != Faction.PLAYER && g.owner != Faction.NEUTRAL) {
                FactionManager.getInstance().getFaction(g.owner).addGarrison(g);
            }
            if(l.faction == Faction.PLAYER) {
                // A saved player position of exactly (0, 0) is treated as unset and moved to the
                // same spawn point that initArmies uses.
                if(g.position.x == 0 && g.position.y == 0) {
                    g.position.x = 400;
                    g.position.y = 450;
                }
                // If several locations are saved as PLAYER, the last one loaded becomes
                // BattleManager's player army.
                BattleManager.getInstance().setPlayerArmy(g);
            }
        }
    }

    // Compares both positions snapped to the 50-unit grid
    public boolean isPlayerAt(Territory territory) {
        Garrison g = getPlayerArmy();
        // Subtracting the remainder snaps each coordinate to a multiple of 50. For example, a
        // player at (437.5, 462) and a territory at (410, 499) both snap to (400, 450), so the
        // method returns true. Float % keeps the sign of its operand, so negative values truncate
        // toward zero: -30 becomes 0.
        float px = g.position.x - (g.position.x % 50.0F);
        float py = g.position.y - (g.position.y % 50.0F);
        float tx = territory.getPosX() - (territory.getPosX() % 50.0F);
        float ty = territory.getPosY() - (territory.getPosY() % 50.0F);
        return px == tx && py == ty;
    }

    public void initArmies() {
        armies = new ArrayList<Garrison>();

        ArrayList<UnitGroup> troops = new ArrayList<UnitGroup>();
        troops.add(new UnitGroup("Average Joe", AverageJoe.class, "images/units/joes/archer-joe.png", 10, UnitType.AVERAGE_JOE));
        troops.add(new UnitGroup("Combat Joe", CombatJoe.class, "images/units/joes/joe-2.png", 10, UnitType.COMBAT_JOE));
        troops.add(new UnitGroup("Archer Joe", ArcherJoe.class, "images/units/joes/joel.png", 10, UnitType.ARCHER_JOE));
        troops.add(new UnitGroup("Marksman Joe", MarksmanJoe.class, "images/units/joes/joel-3.png", 15, UnitType.MARKSMAN_JOE));

        Garrison player = new Garrison(Faction.PLAYER, new UnitGroup("Joe", Decoy.class, "images/units/joes/joe.png", 1, UnitType.AVERAGE_JOE), troops, new Vec2(400, 450));
        armies.add(player);
        BattleManager.getInstance().setPlayerArmy(player);
        for(Garrison g: armies) {
            if(g.owner != Faction.PLAYER && g.owner != Faction.NEUTRAL) {
                FactionManager.getInstance().getFaction(g.owner).addGarrison(g);
            }
        }
    }

    public ArrayList<Garrison> getArmies() {
        return armies;
    }

    public ArrayList<SavedLocation> getArmyPlacements() {
        ArrayList<SavedLocation> locations = new ArrayList<SavedLocation>();
        for(Garrison g: armies) {
            // Garrisons whose isReady is true are left out of the placements. The rest are stored
            // with id -1 and their positions truncated to int.
            if(g.isReady()) continue;
            locations.add(new SavedLocation(-1, g.owner, g, (int)g.position.x, (int)g.position.y));
        }
        return locations;
    }

    /**
     * The player garrison is found by its template unit class being Decoy, as set in initArmies,
     * and not by its owner. Without such a garrison the first entry is returned, and an empty list
     * makes get(0) throw IndexOutOfBoundsException.
     */
    public Garrison getPlayerArmy() {
        for(Garrison g: armies) {
            if(g.template != null && g.template.unitClass == Decoy.class) {
                return g;
            }
        }
        return armies.get(0); // fall back to the first army
    }
}
