/*
 * A small farm territory with standard behaviour, differing from the others in its cost.
 */
package com.valrefen.joesurvivorisland.world.army.territory.small;

import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.world.army.territory.StandardTerritory;
import com.valrefen.joesurvivorisland.screen.BaseScreen;

public class SmallFarm extends StandardTerritory {

    public SmallFarm(int number, String name, Faction owner, float posX, float posY, Class<? extends BaseScreen> unitType) {
        super(number, name, owner, posX, posY, unitType);
        // Overwrites the amounts of the stock made by the Territory constructor: 500 primary and
        // 50 secondary.
        cost.primaryAmount = 500;
        cost.secondaryAmount = 50;
    }
}
