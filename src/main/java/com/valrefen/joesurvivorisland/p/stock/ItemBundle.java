/*
 * Groups item stacks under an id; adding a stack whose itemId is already present adds its count to
 * the existing stack instead.
 */
package com.valrefen.joesurvivorisland.p.stock;

import java.util.ArrayList;

public class ItemBundle {
    public int id;
    public ArrayList<ItemStack> items;

    public ItemBundle(int itemId) {
        this.id = itemId;
        items = new ArrayList<>();
    }

    public void addItem(ItemStack item) {
        for (ItemStack itm : items) {
            if (itm.itemId == item.itemId) {
                itm.count += item.count;
                return;
            }
        }

        items.add(item);
    }
}
