/*
 * Companion AI that trails the hero while not fighting, then reuses the attack behaviour when a
 * target is engaged. wander first steers toward a random spot near the hero and may jump, then
 * runs the inherited seeking wander. engage resets lingerTime so following pauses briefly after
 * each fight tick.
 */
package com.valrefen.joesurvivorisland.ai.creature;

import com.valrefen.joesurvivorisland.ai2.MobState;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;

public class FollowAi extends AttackAi {
    /**
     * Rises 30 per time unit; following resumes only once it exceeds 30, for example one time unit
     * after the last engage.
     */
    float lingerTime = 100;
    public boolean chasing = false;
    public FollowAi(){
        state = MobState.WANDERING;
    }

    @Override
    public void wander(float time) {
        lingerTime += time * 30;
        // Keeps the base wander's pause below 5 so it never picks its own random waypoint.
        pauseTimer = -1000;
        if(target == null && lingerTime > 30) {
            if (chasing) {
                if (Math.abs(owner.posX - UnitHelper.getInstance().getHero().posX) > 50) {
                    // Only when more than 50 away does it re-aim, at the hero's x plus 50 minus
                    // nextFloat(100).
                    targetX = UnitHelper.getInstance().getHero().posX + 50 - RandomSource.getInstance().nextFloat( 100);
                }
            }
            if (Math.abs(targetX - owner.posX) > 10) {
                float posX = owner.posX;
                // Moves at 100 units per time unit, twice the base wander speed.
                owner.posX += (targetX > owner.posX ? (time * 100) : (time * -100));
                if (posX / 50 != owner.posX / 50) {
                    UnitHelper.getInstance().triggerTraps(owner);
                }
                owner.facingRight = targetX > owner.posX;
            }
            if (chasing) {
                if ((owner.grounded && owner.posY == owner.floorY) || (UnitHelper.getInstance().getHero().posY > owner.posY + 50 && owner.posY == owner.floorY && Math.abs(UnitHelper.getInstance().getHero().posX - owner.posX) < 100)) {
                    // Jumps whenever standing on its floor. The +1 nudge moves posY off floorY so
                    // the same check fails next tick.
                    owner.jump();
                    owner.posY += 1;
                }
            }
        }

        super.wander(time);
    }

    @Override
    public void engage(float time) {
        super.engage(time);
        lingerTime = 0;
        // Parks the waypoint at the current spot so the owner does not walk back to an old one
        // after fighting.
        targetX = owner.posX;
    }
}
