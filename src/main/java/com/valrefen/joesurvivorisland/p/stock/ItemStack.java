/*
 * Count of one item id; the one-argument constructor starts the count at 1.
 */
package com.valrefen.joesurvivorisland.p.stock;

public class ItemStack {
    public int itemId;
    public int count;

    public ItemStack(int itemId) {
        this.itemId = itemId;
        this.count = 1;
    }

    public ItemStack(int id, int countt) {
        this.itemId = id;
        this.count = countt;
    }
}
