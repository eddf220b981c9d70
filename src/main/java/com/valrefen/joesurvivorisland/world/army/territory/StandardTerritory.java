/*
 * The plain territory kind, adding nothing to Territory; the small and large building territories
 * build on it.
 */
package com.valrefen.joesurvivorisland.world.army.territory;

import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.screen.BaseScreen;

public class StandardTerritory extends Territory {

    public StandardTerritory(int number, String name, Faction owner, float posX, float posY, Class<? extends BaseScreen> unitType) {
        super(number, name, owner, posX, posY, unitType);
    }
}
