/*
 * Turn-based AI for a party marker moving on a grid of 50-unit cells, where a cell exists if the
 * map holds the key "column_row". think dispatches on state between wander (a random step to a
 * neighbour or staying) and chase, which does nothing here. Helpers test cells, hostility and
 * territory ownership, and plan a path to the party's location. Moves go through the UnitMover
 * rather than changing the owner directly.
 */
package com.valrefen.joesurvivorisland.ai.grid;

import com.valrefen.joesurvivorisland.ai2.MobState;
import com.valrefen.joesurvivorisland.battle2.FactionRelations;
import com.valrefen.joesurvivorisland.battle2.LocationManager;
import com.valrefen.joesurvivorisland.battle2.PathFinder;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.graphic.Vec2;
import com.valrefen.joesurvivorisland.world.army.territory.Territory;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.screen.IslandScreen;

import java.util.ArrayList;
import java.util.HashMap;

public class GridAi {
    /**
     * Route from planPath; each entry is a cell position snapped to the 50-unit grid.
     */
    protected ArrayList<Vec2> path;
    protected boolean pathPlanned = false;
    protected IslandScreen.MapUnit owner;
    public MobState state;
    public void chase(HashMap<String, CardWidget> grid){}
    public GridAi(IslandScreen.MapUnit owner){
        this.owner = owner;
        state = MobState.WANDERING;
    }
    /**
     * On arrival at a location id of 1 or more whose Territory the party's faction owns and that
     * has an army, the party's units are queued into that army and the party is finished.
     */
    protected void strikeTarget(){
        //take units into territory
        if(owner.party.getLocationId() <1){
            return;
        }
        Territory loc = LocationManager.getInstance().getLocation(owner.party.getLocationId());
        if(loc == null){
            return;
        }
        if(loc.getOwner() == owner.party.owner &&  loc.getArmy() != null){
            loc.getArmy().setQueued(owner.party.units);
            owner.party.finish();
        }
    }

    /**
     * Dead owners and empty parties take no action.
     */
    public void think(HashMap<String, CardWidget> grid, ArrayList<IslandScreen.MapUnit> otherUnits, IslandScreen.UnitMover mover){
        if(owner.isDead() || owner.party.isEmpty())
            return;
        if(state == MobState.WANDERING ){
            wander(grid, otherUnits, mover);
        }
        else if(state == MobState.ATTACKED) {
            chase(grid);
        }
    }
    boolean hasEnemyAt(float x, float y, Faction faction){
        for(Territory loc : LocationManager.getInstance().getLocations()){
            // Snaps the territory position down to its cell, for example 137 becomes 100, to
            // compare with grid coordinates.
            float posX = loc.posX - loc.posX%50;
            float posY = loc.posY - loc.posY%50;
            if(posX == x && posY == y) {
                if(isHostile(faction, loc.getOwner()))
                    return true;
            }
        }
        return false;
    }

    protected boolean isHostile(Faction fact1, Faction fact2){
        if(fact1 == fact2)
            return false;
        // Hostile means a different faction whose relation value is below 30; a faction is never
        // hostile to itself.
        return FactionRelations.getInstance().getRelation(fact1, fact2).relation < 30;
    }
    public boolean attackNearby(ArrayList<IslandScreen.MapUnit> otherUnits){
        return false;
    }

    boolean hasCellAt(HashMap<String, CardWidget> grid, float x, float y){
        // Truncating division maps a coordinate to its cell key, so (120, 60) becomes "2_1".
        String key = (int)x/50+"_"+(int)y/50;
        return grid.containsKey(key);
    }

    protected void planPath(HashMap<String, CardWidget> grid) {
        // Marked planned even when no location exists, so a failed plan is not retried.
        pathPlanned = true;
        if(owner.party.getLocationId() <1){
            return;
        }
        Territory loc = LocationManager.getInstance().getLocation(owner.party.getLocationId());
        if(loc == null){
            return;
        }
        float posX = loc.posX - loc.posX%50;
        float posY = loc.posY - loc.posY%50;
        Vec2 target = new Vec2(posX, posY);
        path = PathFinder.findPath(target, grid, owner.getX(), owner.getY(), new ArrayList<Vec2>(), null);
    }
    /**
     * Collects up to four existing neighbour cells plus the current cell and picks one uniformly,
     * so staying put is always a possible choice.
     */
    public void wander(HashMap<String, CardWidget> grid, ArrayList<IslandScreen.MapUnit> otherUnits, IslandScreen.UnitMover mover){
        ArrayList<Vec2> available = new ArrayList<>();
        if(hasCellAt(grid, owner.getX(), owner.getY()-50)){
            available.add(new Vec2(owner.getX(), owner.getY()-50));
        }
        if(hasCellAt(grid, owner.getX(), owner.getY()+50)){
            available.add(new Vec2(owner.getX(), owner.getY()+50));
        }
        if(hasCellAt(grid, owner.getX()-50, owner.getY())){
            available.add(new Vec2(owner.getX()-50, owner.getY()));
        }
        if(hasCellAt(grid, owner.getX()+50, owner.getY())){
            available.add(new Vec2(owner.getX()+50, owner.getY()));
        }
        available.add(new Vec2(owner.getX(), owner.getY()));
        Vec2 path = available.get(RandomSource.getInstance().nextInt(available.size()));
        mover.setTarget(owner,path.x , path.y);
    }
}
