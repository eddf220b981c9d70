/*
 * Records one card id with a current count and a total; the Card itself is looked up in
 * ItemRegistry on each getCard call.
 */
package com.valrefen.joesurvivorisland.manager.model;

import com.valrefen.joesurvivorisland.battle2.ItemRegistry;

public class DeckCard {
    private int cardId;
    private int count;
    private int total;

    public DeckCard(int id, int count) {
        this.cardId = id;
        this.total = this.count = count;
    }

    public Card getCard() {
        return ItemRegistry.getInstance().getItemById(cardId);
    }

    public int getCardId() {
        return cardId;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public void modifyCount(int amount) {
        modifyCount(amount, true);
    }

    /**
     * Amounts are added without bounds, so count can go negative; with modifyTotal false, only
     * count moves.
     */
    public void modifyCount(int amount, boolean modifyTotal) {
        this.count += amount;
        if (modifyTotal)
            this.total += amount;
    }

    public void setTotal(int i) {
        total = i;
    }
}
