/*
 * A large keep built on OwnedTerritory, so it also keeps its home faction after capture.
 */
package com.valrefen.joesurvivorisland.world.army.territory.large;

import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.world.army.territory.OwnedTerritory;
import com.valrefen.joesurvivorisland.screen.BaseScreen;

public class LargeKeep extends OwnedTerritory {

    public LargeKeep(int number, String name, Faction owner, float posX, float posY, Class<? extends BaseScreen> unitType) {
        super(number, name, owner, posX, posY, unitType);
        // Overwrites the amounts of the stock made by the Territory constructor: 750 primary and
        // 250 secondary.
        cost.primaryAmount = 750;
        cost.secondaryAmount = 250;
    }
}
