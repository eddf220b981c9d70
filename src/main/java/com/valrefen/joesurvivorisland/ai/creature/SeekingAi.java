/*
 * Adds target acquisition to pursuit. While wandering it polls for a nearby target and switches to
 * ATTACKED once one is close enough vertically and overall. Otherwise it keeps the base random
 * wander.
 */
package com.valrefen.joesurvivorisland.ai.creature;

import com.valrefen.joesurvivorisland.ai2.MobState;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;

public class SeekingAi extends PursuitAi {
    float idleTimer = 0;
    public SeekingAi(){
        state = MobState.WANDERING;
    }

    @Override
    public void wander(float time){
        if(target == null){
            // Grows 10 per time unit, so a search runs roughly every half time unit while there is
            // no target.
            idleTimer += time * 10;
            if(idleTimer > 5) {
                target = UnitHelper.getInstance().findTarget(owner, 300, aggressive, defensive);
                idleTimer=0;
            }
        }
        if(target != null){
            float yDif = Math.abs(target.posY - owner.posY);
            // Thresholds: a plain owner needs yDif < 100 and distance < 300; aggressive gives 700
            // and 600; aggressive and defensive gives 700 and 900.
            int yAllowance = aggressive || defensive ? 600 : 0;
            yAllowance += 100;
            if( yDif < yAllowance) {
                float dis = (float) UnitHelper.getInstance().distance(owner, target);
                if (dis < ( (aggressive ? 300 : 0) + 300 + (defensive ? 300 : 0))) {
                    state = MobState.ATTACKED;
                    // Resets attackCooldown as the fight starts; returning here skips this tick's
                    // wander step.
                    owner.attackCooldown = 0;
                    return;
                }
            }
        }
        super.wander(time);
    }
}
