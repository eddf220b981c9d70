package com.valrefen.joesurvivorisland.store.packs;

import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.PackRegistry;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;

public class PurchaseListener implements com.badlogic.gdx.f.i {

    public static CardWidget panel;

    @Override
    public void b() {
    }

    @Override
    public void a(com.badlogic.gdx.f.j[] transactions) {
        for(com.badlogic.gdx.f.j transaction : transactions){
            PackRegistry.getInstance().getPackByProductId(transaction.a()).purchase();
        }

        if(panel != null){
            panel.setTextCentered("RESTORED", FontCache.getInstance().getOutlineFont(150), true);
        }
    }

    @Override
    public void a(com.badlogic.gdx.f.j purchase) {
        PurchaseManager.getInstance().unlockPack(purchase.a());
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Throwable e) {
    }

    @Override
    public void b(Throwable e) {
    }

    @Override
    public void c(Throwable e) {
        if("Purchase failed: Item is already owned.".equals(e.getMessage())) {
            PurchaseManager.getInstance().disconnect();

        }
    }
}
