/*
 * Holds the persisted list of unlocked pack ids, which PurchaseManager serializes with Gson.
 * addPurchase keeps each id at most once.
 */
package com.valrefen.joesurvivorisland.store.packs;

import java.util.ArrayList;

public class PurchaseData {
    public ArrayList<Integer> purchases;

    public PurchaseData() {
        purchases = new ArrayList<>();
    }

    public void addPurchase(int packId) {
        for (Integer purchase : purchases) {
            if (purchase == packId)
                return;
        }

        purchases.add(packId);
    }
}
