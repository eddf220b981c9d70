/*
 * A small mine built on OwnedTerritory, so it also keeps its home faction after capture.
 */
package com.valrefen.joesurvivorisland.world.army.territory.small;

import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.world.army.territory.OwnedTerritory;
import com.valrefen.joesurvivorisland.screen.BaseScreen;

public class SmallMine extends OwnedTerritory {
    public SmallMine(int number, String name, Faction owner, float posX, float posY, Class<? extends BaseScreen> unitType) {
        super(number, name, owner, posX, posY, unitType);
        // Overwrites the amounts of the stock made by the Territory constructor: 500 primary and
        // 200 secondary.
        cost.primaryAmount = 500;
        cost.secondaryAmount = 200;
    }
}
