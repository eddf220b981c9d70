package com.valrefen.joesurvivorisland.ai.creature;

import com.valrefen.joesurvivorisland.ai2.MobState;
import com.valrefen.joesurvivorisland.battle2.LevelLayout;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.units.Combatant;

/**
 * Melee chaser. Each engage tick it walks toward a target its attack cannot yet reach,
 * periodically looks for a closer target, and stops inside a set distance. It randomly starts an
 * attack, jumps to follow terrain or a higher target, and can make the owner drop to a lower
 * surface. Movement flags set early can be cleared by the range check that follows.
 */
public class PursuitAi extends CreatureAi {
    float retargetTimer;
    public PursuitAi(){
        state = MobState.WANDERING;
    }

    @Override
    public void engage(float time){
        double dis = UnitHelper.getInstance().distance(owner, target);
        // Out of reach: non-aggressive owners walk toward the target. Aggressive owners leave
        // movement as it was.
        if(target != null && !UnitHelper.getInstance().canEngage(owner.attack, target)){
            if( !aggressive) {
                if (target.posX > owner.posX) {
                    owner.movingRight = true;
                    owner.movingLeft = false;
                    owner.facingRight = true;
                } else if (target.posX < owner.posX) {
                    owner.movingRight = false;
                    owner.movingLeft = true;
                    owner.facingRight = false;
                }
            }
            // Grows by 10 per call regardless of time, so 10, then 20 passes 15 and a retarget
            // runs on every second out-of-reach call.
            retargetTimer +=  10;
            if(retargetTimer > 15){
                Combatant possibleTarget = UnitHelper.getInstance().findTarget(owner, 300);
                if(possibleTarget != null) {
                    // Switches only to a strictly closer candidate within 300.
                    if(UnitHelper.getInstance().distance(owner, target) > UnitHelper.getInstance().distance(owner, possibleTarget))
                        target = possibleTarget;
                }
                retargetTimer = 0;
            }
        }
        else {
            owner.movingRight =false;
            owner.movingLeft = false;
        }
        // Stops within nearRange (50) of a plain target, or farRange (90) of one with a companion.
        if((target.companion == null && dis < nearRange) || (target.companion != null && dis < farRange)){
            owner.movingRight =false;
            owner.movingLeft = false;
        }
        // When idle, not stunned and the attack has a target, nextInt(10) < 3 starts an attack,
        // which halts horizontal velocity.
        if(!owner.busy && owner.stunTimer < 0 && RandomSource.getInstance().nextInt(10)<3 && UnitHelper.getInstance().hasTarget(owner.attack)){
            owner.busy = true;
            owner.attackCooldown=50;
            owner.velX = 0;
            UnitHelper.getInstance().engageUnit(owner.attack, target);
        }
        // Jumps whenever standing on its floor, or to reach a target more than 50 below within 100
        // horizontally. The +1 nudge takes posY off floorY so the check fails next tick.
        if((owner.grounded && owner.posY == owner.floorY) || (target.posY > owner.posY + 50 && owner.posY == owner.floorY && Math.abs(target.posX - owner.posX) < 100)){
            owner.jump();
            owner.posY += 1;
        }
        // When walking left on its floor, with the target's floorY not below its own, it reads the
        // surface one column left. It jumps if that value is smaller than floorY.
        if(owner.posY == owner.floorY && target != null && owner.floorY <=target.floorY) {
            if(owner.movingLeft){
                int yPos = (int)(owner.posY/50);
                int tXpos = ((int)(owner.posX - 50)/50);
                int newY =LevelLayout.getInstance().getSurfaceY(tXpos, yPos);
                if(newY < owner.floorY) {
                    owner.jump();
                    owner.posY += 1;
                }
            }
        }
        // Same check mirrored for walking right, using the column at posX + 50.
        if(owner.posY == owner.floorY && target != null && owner.floorY <=target.floorY) {
            if(owner.movingRight){
                int yPos = (int)(owner.posY/50);
                int tXpos = ((int)(owner.posX + 50)/50);
                int newY =LevelLayout.getInstance().getSurfaceY(tXpos, yPos);
                if(newY < owner.floorY) {
                    owner.jump();
                    owner.posY += 1;
                }
            }
        }
        // For a non-aggressive, nearly still owner with floorY above 150, a target more than 50
        // smaller in y within 100 horizontally sets floorY from the surface two rows up. It then
        // gives the owner an upward velocity of -50.
        if (!aggressive && target.posY < owner.posY - 100+50 && owner.posY == owner.floorY && owner.floorY > 150 && Math.abs(target.posX - owner.posX) < 100 
                && Math.abs(owner.velX) < 10) {//aggressives shouldnt jump 
            owner.floorY = LevelLayout.getInstance().getSurfaceY((int)owner.posX/50, (int)owner.posY/50-2);
            owner.velY = -50;
        }
    }
}
