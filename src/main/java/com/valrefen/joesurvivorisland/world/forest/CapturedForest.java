/*
 * A standard territory with a capture cost of 200 primary and 400 secondary that records a
 * captured-forest achievement event when the player faction becomes its owner.
 */
package com.valrefen.joesurvivorisland.world.forest;

import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.achievement.AchievementType;
import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.world.army.territory.StandardTerritory;
import com.valrefen.joesurvivorisland.screen.BaseScreen;

public class CapturedForest extends StandardTerritory
{
    public CapturedForest(int city, String label, Faction challenger, float centerX, float centerY, Class<? extends BaseScreen> gotoScreen)
    {
        super(city, label, challenger, centerX, centerY, gotoScreen);


        // Replaces whatever amounts cost holds after the parent constructor.
        this.cost.primaryAmount = 200;
        this.cost.secondaryAmount = 400;
    }

    @Override
    public void setOwner(Faction owner)
    {
        super.setOwner(owner);

        // Ownership is stored by the parent first; every call with PLAYER records the event, even
        // a repeat assignment, and other factions record nothing.
        if(owner == Faction.PLAYER)
        {
            AchievementManager.getInstance().recordEvent(AchievementType.CAPTURED_FOREST);
        }
    }
}
