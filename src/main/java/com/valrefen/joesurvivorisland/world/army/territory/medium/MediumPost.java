/*
 * A medium post built on OwnedTerritory, so it also keeps its home faction after capture.
 */
package com.valrefen.joesurvivorisland.world.army.territory.medium;

import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.world.army.territory.OwnedTerritory;
import com.valrefen.joesurvivorisland.screen.BaseScreen;

public class MediumPost extends OwnedTerritory{
    public MediumPost(int number, String name, Faction owner, float posX, float posY, Class<? extends BaseScreen> unitType) {
        super(number, name, owner, posX, posY, unitType);
        // Overwrites the amounts of the stock made by the Territory constructor: 200 primary and
        // 100 secondary.
        cost.primaryAmount = 200;
        cost.secondaryAmount = 100;
    }
}
