/*
 * Seeking creature that holds its ground: it chases as usual, then stops moving while its ability
 * is ready and a target on the same floor is within stayRange.
 */
package com.valrefen.joesurvivorisland.ai.creature;

import com.valrefen.joesurvivorisland.ai2.MobState;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;

public class GuardAi extends SeekingAi {
    public float stayRange=300;


    public GuardAi(){
        state = MobState.WANDERING;
    }

    @Override
    public void engage(float time){
        super.engage(time);
        if(target == null || owner.floorY != target.floorY){

            return;
        }
        {
            // With stayRange 300, a ready ability and a target 250 away on the same floor stop the
            // owner; at 350 it keeps moving.
            if(owner.ability != null && owner.ability.canUse() && UnitHelper.getInstance().distance(owner, target) < stayRange){
                owner.movingRight =false;
                owner.movingLeft = false;
            }
        }
    }
}
