/*
 * An owned territory whose cost is set to 500 primary and 200 secondary after the parent
 * constructor runs.
 */
package com.valrefen.joesurvivorisland.world.forest;

import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.world.army.territory.OwnedTerritory;
import com.valrefen.joesurvivorisland.screen.BaseScreen;

public class ForestStronghold extends OwnedTerritory
{
    public ForestStronghold(int city, String label, Faction challenger, float centerX, float centerY, Class<? extends BaseScreen> gotoScreen)
    {
        super(city, label, challenger, centerX, centerY, gotoScreen);

        // Higher primary than secondary, the reverse of the other forest and plains territories
        // shown.
        this.cost.primaryAmount = 500;
        this.cost.secondaryAmount = 200;
    }
}
