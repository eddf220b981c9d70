/*
 * A ShieldArmor variant that differs only in its spiked wood image; health, damage and attachment
 * all come from ShieldArmor.
 */
package com.valrefen.joesurvivorisland.units.armor;

import com.badlogic.gdx.math.Rectangle;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class WoodSpikeArmor extends ShieldArmor {
    
    /**
     * Runs after ShieldArmor's constructor, replacing its sprite and rebuilding matching boxes.
     */
    public WoodSpikeArmor() {
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/armor/wood-spike.png"), 23, 50);
        hidden = true;

        hitBox = new Rectangle();
        hitBox.width = 23;
        hitBox.height = 50;

        hiddenBox = new Rectangle(-1000, -1000, 1, 1);
        baseOffset = offsetX;
    }

}
