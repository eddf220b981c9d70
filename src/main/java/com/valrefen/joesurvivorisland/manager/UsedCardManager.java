/*
 * Tracks wear on cards as a lazily created singleton, persisted as Gson JSON under the Preferences
 * key "UsedCardManager". useCard adds wear through UsedCards and, when a card wears out, takes one
 * copy from DeckManager's deck.
 */
package com.valrefen.joesurvivorisland.manager;

import com.valrefen.joesurvivorisland.manager.model.UsedCard;
import com.valrefen.joesurvivorisland.manager.model.UsedCards;
import com.valrefen.joesurvivorisland.storage.Preferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class UsedCardManager {
    private UsedCards usedCards;
    private static UsedCardManager instance;

    private UsedCardManager() {
        load();
    }

    public static UsedCardManager getInstance() {
        if (instance == null)
            instance = new UsedCardManager();
        return instance;
    }

    private void load() {
        String encodedDeck = Preferences.getInstance().getPreference("UsedCardManager");
        Gson gson = new GsonBuilder().create();
        if (encodedDeck != null) {
            usedCards = gson.fromJson(encodedDeck, UsedCards.class);
        } else {
            usedCards = new UsedCards();
            save();
        }
    }

    /**
     * Linear scan; a card that was never used reads as 0.
     */
    public float getWearAndTear(int id) {
        for (UsedCard deckCard : usedCards.getUsedCards())
            if (deckCard.getCardId() == id)
                return deckCard.getWearAndTear();
        return 0f;
    }

    /**
     * Example: wear 80 plus 30 reaches 110, resets to 0 and counts as consumed; if copies are
     * left, one is taken from both count and total and the result is false. True means the card
     * wore out while the deck held no copy of it.
     */
    public boolean useCard(int id, float amount) {
        boolean consumed = usedCards.usedCard(id, amount);
        save();
        if (consumed) {
            if (DeckManager.getInstance().getCount2(id) > 0) {
                DeckManager.getInstance().modifyCard(id, -1, true);
            } else {
                return true;
            }
        }
        return false;
    }

    public void save() {
        String encodedUsedCards = new GsonBuilder().create().toJson(usedCards, UsedCards.class);
        Preferences.getInstance().setPreference("UsedCardManager", encodedUsedCards);
    }
}
