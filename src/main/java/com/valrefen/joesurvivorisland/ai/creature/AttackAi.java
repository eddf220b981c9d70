/*
 * Gives a seeking creature ranged ability use on top of chasing. Each engage tick it measures the
 * distance to the target and may stop the owner, turn it toward the target and activate its
 * ability. It falls back to the inherited pursuit movement only while the owner is not busy, then
 * may switch to a closer target.
 */
package com.valrefen.joesurvivorisland.ai.creature;

import com.valrefen.joesurvivorisland.ai2.MobState;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.units.Combatant;

public class AttackAi extends SeekingAi {
    public AttackAi(){
        state = MobState.WANDERING;
    }

    @Override
    public void engage(float time){
        double dis = UnitHelper.getInstance().distance(owner, target);
        // Within nearRange (50) with an ability ready, the owner stands still even when no
        // activation follows below.
        if(dis < nearRange && owner.ability != null && owner.ability.canUse()){
            owner.movingRight =false;
            owner.movingLeft = false;
        }
        // First firing window: same exact height and a distance strictly between 200 and 400
        // against a non-disabled target. For example, 300 qualifies but 150 or 450 does not, and
        // the cooldown here is a flat 50.
        if(owner.ability != null && target.posY == owner.posY && owner.ability.canUse() && dis < 400 && dis > 200 && !target.disabled){
            owner.movingRight = false;
            owner.movingLeft = false;
            owner.facingRight = target.posX > owner.posX;
            if(!owner.busy && owner.stunTimer < 0) {
                owner.attackCooldown=50;
                owner.busy = true;
                owner.usingAbility = true;
                owner.ability.activate();
            }
        }
        // Second, wider window, only for aggressive or defensive owners beyond 100 units. The
        // owner must be above y 100 unless it is defensive.
        if((aggressive || defensive) && dis > 100) {
            if(owner.ability != null && (owner.posY > 100 || defensive) && owner.ability.canUse()) {
                boolean canDiveBomb = defensive;
                int hdis = 0;
                // hdis is 0, so the bound is 650. It also needs an aggressive owner at y 75 or
                // more, or a target above y 100.
                if (dis < 650 + hdis && !target.disabled &&( (aggressive && owner.posY >=75) || target.posY > 100)) {
                    owner.movingRight = false;
                    owner.movingLeft = false;
                    owner.facingRight = target.posX > owner.posX;
                    if (!owner.busy && owner.stunTimer < 0) {
                        // The cooldown varies: 40 plus nextFloat(20).
                        owner.attackCooldown = 40 + RandomSource.getInstance().nextFloat( 20);
                        owner.busy = true;
                        owner.usingAbility = true;
                        owner.ability.activate();
                    }

                }
            }
        }
        // Chasing runs only while idle, so an activation above keeps the cleared movement flags
        // for this tick.
        if(!owner.busy){
            owner.usingAbility = false;
            super.engage(time);
        }
        // A target found within 300 replaces the current one only when strictly closer.
        Combatant possibleTarget = UnitHelper.getInstance().findTarget(owner, 300, aggressive, defensive);
        if(possibleTarget != null) {
            if (UnitHelper.getInstance().distance(owner, target) > UnitHelper.getInstance().distance(owner, possibleTarget))
                target = possibleTarget;
        }
    }
}
