/*
 * Keeps wear records per card id and routes each use to the matching record.
 */
package com.valrefen.joesurvivorisland.manager.model;

import java.util.ArrayList;

public class UsedCards {
    ArrayList<UsedCard> usedCards;

    public UsedCards() {
        usedCards = new ArrayList<>();
    }

    public ArrayList<UsedCard> getUsedCards() {
        return usedCards;
    }

    public boolean usedCard(int id, float amount) {
        for (UsedCard usedCard : usedCards)
            if (usedCard.getCardId() == id)
                return usedCard.modifyWearAndTear(amount);
        // A first use of 100 or more counts as consumed at once and stores no record; a smaller
        // amount starts a record at that wear.
        if (amount >= 100)
            return true;
        usedCards.add(new UsedCard(id, amount));
        return false;
    }
}
