/*
 * Base side-view creature AI that drives an owner Combatant. update dispatches on state, either
 * wander (random 50-unit walks along the same floor) or engage (face and move relative to the
 * target). engage falls back to WANDERING once the target is gone or beyond 800 units. Subclasses
 * override wander and engage and share owner, target, targetX and pauseTimer.
 */
package com.valrefen.joesurvivorisland.ai.creature;

import com.valrefen.joesurvivorisland.ai2.MobState;
import com.valrefen.joesurvivorisland.battle2.LevelLayout;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.units.Combatant;

public class CreatureAi {
    /**
     * Stopping distances read by PursuitAi: nearRange for a plain target, farRange for a target
     * with a companion.
     */
    public static double nearRange = 50;
    public static double farRange = 90;
    /**
     * -1 means no waypoint yet, which lets wander pick one as soon as the pause has run.
     */
    public float targetX =-1;
    /**
     * Grows by the frame time; wander picks a new waypoint only after it exceeds 5.
     */
    public float pauseTimer;
    public Combatant owner, target;
    public MobState state;
    public boolean aggressive = false;
    public boolean defensive = false;
    public float range = 1000;
    /**
     * Set by a WoodTower while it holds the unit; a held unit walks to anchorX instead of
     * wandering.
     */
    public boolean held = false;
    public float anchorX;
    /**
     * While false the AI still picks targets and attacks, but does not walk the owner.
     */
    public boolean canMove = true;
    /**
     * Call once per frame; time is the frame delta that feeds both the pause timer and movement
     * speed.
     */
    public void update(float time){
        pauseTimer += time;
        if(held) {
            targetX = anchorX;
        }
        // A dead or unhealable target ends the fight before engage runs, clearing movement so the
        // owner does not keep walking.
        if(state == MobState.ATTACKED) {
            if(target == null || target.dead || target.cannotHeal) {
                state = MobState.WANDERING;
                owner.movingRight =false;
                owner.movingLeft = false;
                target = null;
                return;
            }
        }
        if(state == MobState.WANDERING){
            wander(time);
        }
        else if(state == MobState.ATTACKED) {
            engage(time);
        }
        // Applied last, so it overrides whatever wander or engage set this tick.
        if(!canMove) {
            owner.movingRight = false;
            owner.movingLeft = false;
        }
    }

    public void wander(float time) {
        // Picks a new waypoint only after the pause and once any previous one is reached (within
        // 15). pauseTimer restarts at nextFloat(5), so the next pick waits until it climbs past 5
        // again.
        if(pauseTimer > 5 && (targetX == -1 || Math.abs(targetX - owner.posX) < 15)){
            pauseTimer = RandomSource.getInstance().nextFloat(5);
            targetX = owner.posX + (RandomSource.getInstance().nextBoolean() ? 50 : -50);
            // The step is taken only if the surface at the target's 50-unit column equals the
            // current floorY. Otherwise targetX collapses to posX and the owner stays put.
            if(LevelLayout.getInstance().getSurfaceY((int)targetX/50, (int)owner.posY/50) == owner.floorY){
                owner.velX = (targetX > owner.posX ? 50 : -50);
            }
            else {
                targetX = owner.posX;
            }
        }
        if(canMove && Math.abs(targetX - owner.posX) > 10){
            float posX = owner.posX;
            // Walks at 50 units per time unit toward targetX; the 10-unit dead zone above stops
            // jitter around it.
            owner.posX += (targetX > owner.posX ? (time * 50) : (time * -50));
            // After a step, traps are triggered and floorY is re-read from the surface at the new
            // column.
            if (posX/50 != owner.posX/50) {
                UnitHelper.getInstance().triggerTraps(owner);
                owner.floorY = LevelLayout.getInstance().getSurfaceY((int)owner.posX/50, (int)owner.posY/50);
            }

            owner.facingRight = targetX > owner.posX;
        }
    }

    public void engage(float time){
        // Drops the target when it is null or beyond 800 units, returning to WANDERING with
        // movement cleared.
        if(target == null || (UnitHelper.getInstance().distance(owner, target) > 800  )){
            state = MobState.WANDERING;
            owner.movingRight =false;
            owner.movingLeft = false;
            target = null;
            return;
        }
        //act
        if (target.posX > owner.posX) {
            owner.movingLeft = true;
            owner.movingRight = false;
            owner.facingRight= false;
        }
        else if (target.posX < owner.posX) {
            owner.movingLeft = false;
            owner.movingRight = true;
            owner.facingRight= true;
        }
    }
}
