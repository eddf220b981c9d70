/*
 * Base of the store's packs: subclasses set the ids and texts in their constructors and override
 * buildPanels to lay out their page. Buying takes two steps. requestPurchase asks PurchaseManager
 * for the product, and purchase() later unlocks the pack only if PurchaseManager lists unlockId
 * among its purchases.
 */
package com.valrefen.joesurvivorisland.store.packs;

import com.valrefen.joesurvivorisland.hero.JoeType;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;

import java.util.ArrayList;

public class Pack {

    public int unlockId;
    public String title;
    public String purchaseKey;
    public String productId;
    /**
     * Empty until it is set, so a title line built from it reads "Pirate Pack - " with nothing
     * after the dash.
     */
    public String price = "";
    public JoeType category;
    public boolean unlocked;
    public ArrayList<CardWidget> panels = new ArrayList<>();
    public CardWidget buyButton;

    public void buildPanels() {
        // The base page is empty; subclasses replace this list with their own widgets.
        panels = new ArrayList<>();
    }

    /**
     * Applies a bought pack. The store records a purchase before it applies the pack, so a pack
     * that was never bought throws and stays locked.
     */
    public void purchase() {
        if (!PurchaseManager.getInstance().getPurchases().contains(unlockId))
            throw new IllegalStateException(title + " has not been bought");
        unlocked = true;
    }

    public void requestPurchase() {
        // Only starts the store's flow; nothing is unlocked here.
        PurchaseManager.getInstance().purchase(productId);
    }

    public int getUnlockId() { return unlockId; }

    public String getTitle() { return title; }

    public String getPurchaseKey() { return purchaseKey; }

    public String getProductId() { return productId; }

    public JoeType getCategory() { return category; }

    /**
     * Rebuilt on every call, so the page shows the current price and unlocked state.
     */
    public ArrayList<CardWidget> getPanels() {
        buildPanels();
        return panels;
    }
}
