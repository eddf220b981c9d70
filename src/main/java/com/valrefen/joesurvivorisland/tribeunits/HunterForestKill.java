/*
 * A Hunter that records the forest-kill achievement event after its normal death handling and
 * weapon drop.
 */
package com.valrefen.joesurvivorisland.tribeunits;

import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.achievement.AchievementType;

public class HunterForestKill extends Hunter {

    @Override
    public void die() {
        super.die();
        AchievementManager.getInstance().recordEvent(AchievementType.TIKI_HUNTER_FOREST_KILL);


    }


}
