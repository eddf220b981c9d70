/*
 * Plain base behaviour: starts wandering, with range set to 1000.
 */
package com.valrefen.joesurvivorisland.ai.creature;

import com.valrefen.joesurvivorisland.ai2.MobState;

public class PassiveAi extends CreatureAi {
    public PassiveAi() {
        state = MobState.WANDERING;
        range = 1000;
    }
}
