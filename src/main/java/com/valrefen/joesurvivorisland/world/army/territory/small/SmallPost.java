/*
 * A small post territory with standard behaviour, differing from the others in its cost.
 */
package com.valrefen.joesurvivorisland.world.army.territory.small;

import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.world.army.territory.StandardTerritory;
import com.valrefen.joesurvivorisland.screen.BaseScreen;

public class SmallPost extends StandardTerritory {

    public SmallPost(int number, String name, Faction owner, float posX, float posY, Class<? extends BaseScreen> unitType) {
        super(number, name, owner, posX, posY, unitType);
        // Overwrites the amounts of the stock made by the Territory constructor: 50 primary and
        // 300 secondary.
        cost.primaryAmount = 50;
        cost.secondaryAmount = 300;
    }
}
