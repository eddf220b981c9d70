/*
 * Inventory item in slot 0 that opens the map view's dialog when used, whatever combatant and
 * count are passed in.
 */
package com.valrefen.joesurvivorisland.items2;

import com.valrefen.joesurvivorisland.battle2.MapView;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.items.Item;
import com.valrefen.joesurvivorisland.units.Combatant;

import java.util.ArrayList;

public class BackPackItem extends Item {

    public BackPackItem() {
        slot = 0;
        name = "Back Pack";
        sprites = new ArrayList<SpriteNode>();
        sprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/olive-green.png"),80.0f,100.0f));
        icon = "backpack";
    }

    @Override
    public int getCount() {
        // Returns -1 here rather than a stack count.
        return -1;
    }

    @Override
    public void use(Combatant c, int count) {
        MapView.getInstance().showDialog();

    }

    @Override
    public boolean canAfford(int amount) {
        return true;
    }
}
