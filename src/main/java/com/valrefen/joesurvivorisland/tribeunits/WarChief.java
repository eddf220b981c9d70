/*
 * A Frenzy unit with only its display name and mask changed. Stats, axe attack, unit type and loot
 * all come from Frenzy.
 */
package com.valrefen.joesurvivorisland.tribeunits;

import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class WarChief extends Frenzy {


    public WarChief() {
        hitText = "War Chief";

        sprite = new SpriteNode(
                TextureCache.getInstance().loadRegion("images/units/units/tribes/mask-5.png"),
                45, 45
        );
    }


}
