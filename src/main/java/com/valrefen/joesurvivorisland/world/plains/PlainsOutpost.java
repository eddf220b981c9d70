/*
 * An owned territory whose cost is set to no primary and 500 secondary after the parent
 * constructor runs.
 */
package com.valrefen.joesurvivorisland.world.plains;

import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.world.army.territory.OwnedTerritory;
import com.valrefen.joesurvivorisland.screen.BaseScreen;

public class PlainsOutpost extends OwnedTerritory
{
    public PlainsOutpost(int city, String label, Faction challenger, float centerX, float centerY, Class<? extends BaseScreen> gotoScreen)
    {
        super(city, label, challenger, centerX, centerY, gotoScreen);

        // Zero primary leaves secondary as the only nonzero amount.
        this.cost.primaryAmount = 0;
        this.cost.secondaryAmount = 500;
    }
}
