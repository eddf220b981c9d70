/*
 * Aggressive grid AI. Each turn it does a short, depth-limited search for a hostile unit or enemy
 * territory and steps toward the nearest one found. When standing on one it starts a fight.
 * Otherwise it follows the path planned to its party's location, merges into its own territory at
 * the end of that path, or steps randomly.
 */
package com.valrefen.joesurvivorisland.ai.grid;

import com.valrefen.joesurvivorisland.battle2.LocationManager;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.graphic.Vec2;
import com.valrefen.joesurvivorisland.world.army.territory.Territory;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.screen.IslandScreen;

import java.util.ArrayList;
import java.util.HashMap;

public class GridChaseAi extends GridAi {

    public GridChaseAi(IslandScreen.MapUnit owner) {
        super(owner);
    }
    /**
     * Depth-first search from (x, y) that returns the cell list from the start to the first
     * hostile unit or enemy territory. An empty list is a dead end; null results when no branch
     * finds one.
     */
    ArrayList<Vec2> searchPath(HashMap<String, CardWidget> grid, ArrayList<IslandScreen.MapUnit> otherUnits,
                                        float x, float y,  ArrayList<Vec2> path, Vec2 before) {
        // The limit is checked on entry, so a list already holding five cells stops the search: at
        // most the start plus four steps.
        if(path.size() >4){
            return new ArrayList<>(); //end recursion
        }
        if(!hasCellAt(grid, x,y)) {
            return new ArrayList<>();
        }
        Vec2 here = new Vec2(x, y);

        // A live, non-empty hostile party on this cell ends the search here with this cell
        // appended.
        if(hasCellAt(grid, here.x, here.y)) {
            for(IslandScreen.MapUnit other : otherUnits) {
                if (!other.isDead() && !other.party.isEmpty() && other.getX() == here.x && other.getY() == here.y) {
                    if(isHostile(other.party.owner, owner.party.owner)) {
                        path.add(here);
                        return path;
                    }
                }
            }
        }
        if(hasEnemyAt(here.x, here.y, owner.party.owner)){
            path.add(here);
            return path;
        }

        path.add(here);

        // Each branch gets its own copy of the path so sibling searches do not see each other's
        // cells.
        ArrayList<Vec2>  newPathLeft = new ArrayList<>();
        for(Vec2 p : path){
            newPathLeft.add(new Vec2(p.x, p.y));
        }
        // Skips only the cell just came from. Longer loops are bounded by the depth limit rather
        // than by a visited set.
        ArrayList<Vec2> left = before != null && before.x == x-50 ? null : searchPath(grid, otherUnits, x-50, y, newPathLeft, here);
        ArrayList<Vec2>  newPathRight = new ArrayList<>();
        for(Vec2 p : path){
            newPathRight.add(new Vec2(p.x, p.y));
        }
        ArrayList<Vec2> right = before != null && before.x == x+50 ? null : searchPath(grid, otherUnits, x+50, y, newPathRight, here);
        ArrayList<Vec2>  newPathup = new ArrayList<>();
        for(Vec2 p : path){
            newPathup.add(new Vec2(p.x, p.y));
        }
        ArrayList<Vec2> up = before != null && before.y == y+50 ? null : searchPath(grid, otherUnits, x, y+50, newPathup, here);

        ArrayList<Vec2> newPathdown = new ArrayList<>();
        for (Vec2 p : path) {
            newPathdown.add(new Vec2(p.x, p.y));
        }
        ArrayList<Vec2> down = before != null && before.y == y - 50 ? null : searchPath(grid, otherUnits, x, y - 50, newPathdown, here);

        // Keeps the shortest non-empty branch; ties favour the earlier one in the order left,
        // right, down, up.
        ArrayList<Vec2> shortest  =null;
        if(left != null && left.size() != 0){
            shortest = left;
        }

        if(right != null && right.size() != 0){
            if(shortest == null || right.size() < shortest.size())
                shortest = right;
        }

        if(down != null && down.size() != 0){
            if(shortest == null || down.size() < shortest.size()){
                shortest = down;
            }
        }
        if(up != null && up.size() != 0){
            if(shortest == null || up.size() < shortest.size()){
                shortest = up;
            }
        }

        return shortest;
    }

    @Override
    public boolean attackNearby(ArrayList<IslandScreen.MapUnit> otherUnits) {
        // A territory on the owner's cell that belongs to another, hostile faction starts an
        // engagement with it and ends the turn.
        for(Territory loc : LocationManager.getInstance().getLocations()){
            float posX = loc.posX - loc.posX%50;
            float posY = loc.posY - loc.posY%50;
            if(posX == owner.getX() && posY == owner.getY() ) {
                if(owner.party.owner != loc.getOwner()) {
                    if(!isHostile(owner.party.owner, loc.getOwner()))
                        continue;
                    IslandScreen.instance.engageUnit(loc, owner.party);
                    return true;
                }
            }
        }
        for(IslandScreen.MapUnit other : otherUnits) {
            if (other.getX() == owner.getX() && other.getY() == owner.getY()) {
                // Otherwise a live, non-empty hostile party on the same cell starts an encounter;
                // the territory check above takes priority.
                if(other.party.owner != owner.party.owner && !other.isDead() && !owner.isDead() && !other.party.isEmpty() && !owner.party.isEmpty()) {
                    if(!isHostile(owner.party.owner, other.party.owner))
                        continue;
                    IslandScreen.instance.startEncounter(other.party, owner.party);
                    return true;
                }
            }
        }
        return false;

    }

    @Override
    public void wander(HashMap<String, CardWidget> grid, ArrayList<IslandScreen.MapUnit> otherUnits, IslandScreen.UnitMover mover){
        // The route to the party's location is planned once, on the first wander.
        if(!pathPlanned){
            planPath(grid);
        }

        ArrayList<Vec2> targetPath = searchPath(grid, otherUnits, owner.getX(), owner.getY(), new ArrayList<Vec2>(), null);
        if(targetPath != null )
        {
            // Entry 0 is the current cell, so entry 1 is the next step toward the enemy.
            if(targetPath.size() > 1) {
                mover.setTarget(owner, targetPath.get(1).x, targetPath.get(1).y);
                return;
            }
            else {
                // Already at the found enemy: attacking here ends the turn. If no fight starts, it
                // falls through to the planned route.
                if(attackNearby(otherUnits)){
                    mover.nextTurn(owner);
                    return;
                }
            }
        }
        else {
            // With nothing found in reach, it still checks for a fight on the current cell before
            // moving on.
            if(attackNearby(otherUnits)){
                mover.nextTurn(owner);
                return;
            }
        }





        // The planned route is consumed one cell per turn.
        if(path != null && path.size() > 0){
            Vec2 p = path.get(0);
            path.remove(p);
            mover.setTarget(owner,p.x , p.y);
            return;
        }
        else if(path != null && path.size() == 0){
            strikeTarget();
            mover.nextTurn(owner);
            return;
        }
        // Without a planned route the unit steps to a random neighbour or stays, as in GridAi.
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
