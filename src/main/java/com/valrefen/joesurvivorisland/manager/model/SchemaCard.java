package com.valrefen.joesurvivorisland.manager.model;

import com.valrefen.joesurvivorisland.battle2.ItemRegistry;
import com.valrefen.joesurvivorisland.battle2.LootTable;
import com.valrefen.joesurvivorisland.p.stock.ItemBundle;

/**
 * How many of one schema the player owns. The card is looked up in ItemRegistry, as DeckCard does.
 */
public class SchemaCard {
    private int cardId;
    private int count;

    public SchemaCard(int id, int count) {
        this.cardId = id;
        this.count = count;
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

    /**
     * There is no lower bound, so count can drop below zero.
     */
    public void modifyCount(int amount) {
        this.count += amount;
    }

    public ItemBundle getCrafting() {
        return LootTable.getInstance().getLoot(cardId);
    }
}
