/*
 * Receives gdx-pay billing callbacks and turns completed or restored transactions into pack
 * unlocks through PurchaseManager.unlockPack. The static panel is set by setRestorePanel before a
 * restore is requested. It gets a RESTORED label once all restored transactions are processed. An
 * "already owned" purchase error triggers another restore, so that pack is unlocked through
 * handleRestore. Cancellations, install events and other errors are ignored.
 */
package com.valrefen.joesurvivorisland.store.packs;

import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.PackRegistry;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;

public class PurchaseListener implements com.badlogic.gdx.pay.PurchaseObserver {

    public static CardWidget panel;

    @Override
    public void handlePurchaseCanceled() {
    }

    @Override
    public void handleRestore(com.badlogic.gdx.pay.Transaction[] transactions) {
        for(com.badlogic.gdx.pay.Transaction transaction : transactions){
            PurchaseManager.getInstance().unlockPack(transaction.getIdentifier());
        }

        if(panel != null){
            panel.setTextCentered("RESTORED", FontCache.getInstance().getOutlineFont(150), true);
        }
    }

    @Override
    public void handlePurchase(com.badlogic.gdx.pay.Transaction purchase) {
        PurchaseManager.getInstance().unlockPack(purchase.getIdentifier());
    }

    @Override
    public void handleInstall() {
    }

    @Override
    public void handleInstallError(Throwable e) {
    }

    @Override
    public void handleRestoreError(Throwable e) {
    }

    @Override
    public void handlePurchaseError(Throwable e) {
        if("Purchase failed: Item is already owned.".equals(e.getMessage())) {
            PurchaseManager.getInstance().disconnect();

        }
    }
}
