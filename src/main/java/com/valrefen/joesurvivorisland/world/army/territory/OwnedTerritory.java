/*
 * A standard territory that also remembers the faction it was created for, separately from the
 * owner that setOwner can change later.
 */
package com.valrefen.joesurvivorisland.world.army.territory;

import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.screen.BaseScreen;

public class OwnedTerritory extends StandardTerritory {

    /**
     * Set once from the constructor's faction; setOwner does not touch it, so it still names the
     * original faction after a capture.
     */
    public Faction homeFaction;

    public OwnedTerritory(int number, String name, Faction homeFaction, float posX, float posY, Class<? extends BaseScreen> unitType) {
        super(number, name, homeFaction, posX, posY, unitType);
        this.homeFaction = homeFaction;
    }
}
