/*
 * Stores the accumulated wear for one card id and reports when that wear reaches 100.
 */
package com.valrefen.joesurvivorisland.manager.model;

import com.valrefen.joesurvivorisland.battle2.ItemRegistry;

public class UsedCard {
    private int cardId;
    private float wearAndTear;

    public UsedCard(int id, float wearAndTear) {
        this.cardId = id;
        this.wearAndTear = wearAndTear;
    }

    public Card getCard() {
        return ItemRegistry.getInstance().getItemById(cardId);
    }

    public int getCardId() {
        return cardId;
    }

    public float getWearAndTear() {
        return wearAndTear;
    }

    // Returns true when the wear reaches 100 and resets it.
    public boolean modifyWearAndTear(float amount) {
        wearAndTear += amount;
        if (wearAndTear >= 100) {
            // Overflow is dropped rather than carried: wear 90 plus 15 gives 105, which resets to
            // 0, not 5.
            wearAndTear = 0f;
            return true;
        }
        return false;
    }
}
