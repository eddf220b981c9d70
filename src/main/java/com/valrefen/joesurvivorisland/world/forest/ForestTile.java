/*
 * A standard territory that hands every argument to the parent unchanged and keeps the cost the
 * parent leaves; its first parameter is named x.
 */
package com.valrefen.joesurvivorisland.world.forest;

import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.world.army.territory.StandardTerritory;
import com.valrefen.joesurvivorisland.screen.BaseScreen;

public class ForestTile extends StandardTerritory
{
    public ForestTile(int x, String label, Faction defaultFaction, float centerX, float centerY, Class<? extends BaseScreen> gotoScreen)
    {
        super(x, label, defaultFaction, centerX, centerY, gotoScreen);
    }
}
