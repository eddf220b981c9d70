/*
 * Holds the player's cards as a list of DeckCard entries and applies count changes to them,
 * creating entries on demand.
 */
package com.valrefen.joesurvivorisland.manager.model;

import java.util.ArrayList;

public class Deck {
    ArrayList<DeckCard> deckCards;

    // Starting deck for a new save.
    private Deck createNew() {
        deckCards = new ArrayList<>();
         deckCards.add(new DeckCard(1, 3));
        deckCards.add(new DeckCard(1600, 3));
        deckCards.add(new DeckCard(20, 3));
        deckCards.add(new DeckCard(22, 1));
        deckCards.add(new DeckCard(1401, 1));

        return this;
    }

    public static Deck startup() {
        return new Deck().createNew();
    }

    public DeckCard getDeckCard(int id) {
        // Skips entries whose card is missing from ItemRegistry, so such ids read as absent even
        // though modifyCard still matches them.
        for (DeckCard deckCard : deckCards)
            if (deckCard.getCard() != null)
                if (deckCard.getCardId() == id)
                    return deckCard;
        return null;
    }

    public ArrayList<DeckCard> getDeckCards() {
        return deckCards;
    }

    public void modifyCard(int id, int count) {
        modifyCard(id, count, true);
    }

    public void modifyCard(int id, int count, boolean modifyTotal) {
        for (DeckCard deckCard : deckCards)
            if (deckCard.getCardId() == id) {
                deckCard.modifyCount(count, modifyTotal);
                return;
            }
        // A new entry gets count as both its count and its total, whatever modifyTotal says; for
        // example, removing one of an unheld id yields -1 and -1.
        deckCards.add(new DeckCard(id, count));
    }
}
