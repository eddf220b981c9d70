/*
 * A large tower territory with standard behaviour, differing from the others in its cost.
 */
package com.valrefen.joesurvivorisland.world.army.territory.large;

import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.world.army.territory.StandardTerritory;
import com.valrefen.joesurvivorisland.screen.BaseScreen;

public class LargeTower  extends StandardTerritory {
    public LargeTower(int number, String name, Faction owner, float posX, float posY, Class<? extends BaseScreen> unitType) {
        super(number, name, owner, posX, posY, unitType);
        // Overwrites the amounts of the stock made by the Territory constructor: 300 primary and
        // 1000 secondary.
        cost.primaryAmount = 300;
        cost.secondaryAmount = 1000;
    }
}
