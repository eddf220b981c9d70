/*
 * Owns the player's card deck as a lazily created singleton, loading it from Preferences on first
 * use and writing it back after every change. The deck is stored as Gson JSON under the key
 * "DeckManager_11", and each save also marks the online save dirty. Reads through getCount2 and
 * getTotal2 return 0 for ids the deck does not hold.
 */
package com.valrefen.joesurvivorisland.manager;

import com.valrefen.joesurvivorisland.cloudsave.OnlineSaveManager;
import com.valrefen.joesurvivorisland.manager.model.Deck;
import com.valrefen.joesurvivorisland.storage.Preferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class DeckManager {
    private Deck deck;
    private static DeckManager instance;

    private DeckManager() {
        load();
    }

    public static DeckManager getInstance() {
        if (instance == null)
            instance = new DeckManager();
        return instance;
    }

    private void load() {
        String encodedDeck = Preferences.getInstance().getPreference("DeckManager_11");
        Gson gson = new GsonBuilder().create();
        if (encodedDeck != null) {
            deck = gson.fromJson(encodedDeck, Deck.class);
        } else {
            // No stored deck: build the starter deck and save it at once, so the next load reads
            // it from Preferences.
            deck = Deck.startup();
            save();
        }
    }

    public void addCard(int id) {
        deck.modifyCard(id, 1);
        save();
    }

    public void modifyCard(int id, int count, boolean modifyTotal) {
        deck.modifyCard(id, count, modifyTotal);
        save();
    }

    public void save() {
        String encodedDeck = new GsonBuilder().create().toJson(deck, Deck.class);
        Preferences.getInstance().setPreference("DeckManager_11", encodedDeck);
        OnlineSaveManager.getInstance().markDirty();
    }

    public void addCardUntracked(int id) {
        // Changes the count only and leaves the total alone, so the two drift apart; for example,
        // count 3 and total 3 become count 4 and total 3.
        deck.modifyCard(id, 1, false);
        save();
    }

    public Deck getDeck() {
        return deck;
    }

    public void removeCardUntracked(int id) {
        deck.modifyCard(id, -1, false);
        save();
    }

    public int getCount2(int id) {
        if (deck.getDeckCard(id) == null)
            return 0;
        return deck.getDeckCard(id).getCount();
    }

    public int getTotal2(int id) {
        if (deck.getDeckCard(id) == null)
            return 0;
        return deck.getDeckCard(id).getTotal();
    }
}
