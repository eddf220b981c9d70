/*
 * Records which packs are owned, in memory and in preferences, and connects the game to the
 * gdx-pay billing service. getInstance lazily creates the single instance. Its constructor loads
 * the saved ids and flags those packs unlocked, so PackRegistry must already hold every pack.
 * setBilling must run before purchase, setRestorePanel or disconnect, because those call billing
 * directly. setBilling also installs PurchaseListener with one entitlement offer per registered
 * pack.
 */
package com.valrefen.joesurvivorisland.store.packs;

import com.valrefen.joesurvivorisland.battle2.PackRegistry;
import com.valrefen.joesurvivorisland.storage.Preferences;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class PurchaseManager {

    private static PurchaseManager instance;
    private com.badlogic.gdx.pay.PurchaseManager billing;
    private PurchaseData data;

    public PurchaseManager(){
        load();
    }

    public static PurchaseManager getInstance(){
        if (instance == null)
            instance = new PurchaseManager();

        return instance;
    }

    /**
     * Every recorded purchase is written to preferences at once.
     */
    public void recordPurchase(int packId){
        data.addPurchase(packId);
        save();
    }

    public void setBilling(com.badlogic.gdx.pay.PurchaseManager billing) {
        this.billing = billing;
        queryInventory();
    }

    public void setRestorePanel(CardWidget panel){
        PurchaseListener.panel = panel;
        billing.purchaseRestore();
    }

    public void purchase(String productId){
        billing.purchase(productId);
    }

    /**
     * This updates the list and the unlocked flags only. It neither saves nor calls Pack.purchase,
     * so no schemas are granted here.
     */
    public void markOwned(ArrayList<Integer> packIds){
        for(Integer packId : packIds){
            data.addPurchase(packId);
            Pack p = PackRegistry.getInstance().getPackByUnlockId(packId);
            p.unlocked = true;
        }
    }

    public void queryInventory() {
        // A second install is skipped when the service reports it is already installed.
        if (billing.installed())
            return;

        com.badlogic.gdx.pay.PurchaseManagerConfig query = new com.badlogic.gdx.pay.PurchaseManagerConfig();

        for(Pack pack : PackRegistry.getInstance().getPacks()){
            query.addOffer(new com.badlogic.gdx.pay.Offer().setType(com.badlogic.gdx.pay.OfferType.ENTITLEMENT).setIdentifier(pack.productId));
        }

        billing.install(new com.valrefen.joesurvivorisland.store.packs.PurchaseListener(), query, true);

    }

    public void unlockPack(String productId){
        Pack pack = PackRegistry.getInstance().getPackByProductId(productId);
        // The purchase is saved before pack.purchase, which grants items only if the pack was not
        // already unlocked.
        recordPurchase(pack.unlockId);
        pack.purchase();
    }

    public void disconnect(){
        // This asks the billing service for a restore, whose results arrive in
        // PurchaseListener.handleRestore.
        billing.purchaseRestore();
    }

    public void load() {
        // A missing key means nothing was saved yet, which gives an empty PurchaseData.
        String json = Preferences.getInstance().getPreference("GooglePurchaseManager");
        Gson gson = new GsonBuilder().create();
        if (json != null) {
            data = gson.fromJson(json, PurchaseData.class);

            for (int packId : data.purchases) {
                Pack p = PackRegistry.getInstance().getPackByUnlockId(packId);
                p.unlocked = true;
            }
        } else {
            data = new PurchaseData();
        }
    }

    public void save() {
        String json = new GsonBuilder().create().toJson(data, PurchaseData.class);
        Preferences.getInstance().setPreference("GooglePurchaseManager", json);
    }

    public ArrayList<Integer> getPurchases() {
        // This returns the live list, so caller changes alter what save writes next.
        return data.purchases;
    }


}
