/*
 * Keeps the fixed list of store packs and looks one up by unlock id or by product id. populate
 * builds the list once per instance, in a set order. reset discards the shared instance, so the
 * next getInstance builds a fresh list.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.valrefen.joesurvivorisland.store.packs.BrawlerPack;
import com.valrefen.joesurvivorisland.store.packs.FieryPack;
import com.valrefen.joesurvivorisland.store.packs.LumberPack;
import com.valrefen.joesurvivorisland.store.packs.MercPack;
import com.valrefen.joesurvivorisland.store.packs.NecroPack;
import com.valrefen.joesurvivorisland.store.packs.Pack;
import com.valrefen.joesurvivorisland.store.packs.PiratePack;

import java.util.ArrayList;

public class PackRegistry  {
    private static PackRegistry instance;

    private ArrayList<Pack> packs;

    protected PackRegistry() {
        populate();
    }

    public static PackRegistry getInstance() {
        if (instance == null) {
            instance = new  PackRegistry();
        }
        return instance;
    }
    public static void reset() { instance = null; }

    /**
     * Searches in list order, so the first pack with a matching id wins. A miss returns a new
     * empty Pack rather than null, so a null check never detects it.
     */
    public Pack getPackByUnlockId(int id) {
        for (Pack p : packs) {
            if (p.getUnlockId() == id) {
                return p;
            }
        }
        return new Pack();
    }

    /**
     * Follows the same first-match and fallback rules, comparing ids with equals.
     */
    public Pack getPackByProductId(String productId) {
        for (Pack p : packs) {
            if (p.getProductId().equals(productId)) {
                return p;
            }
        }
        return new Pack();
    }


    public void populate() {
        packs = new ArrayList<>();
        packs.add(new BrawlerPack());
        packs.add(new MercPack());
        packs.add(new NecroPack());
        packs.add(new PiratePack());
        packs.add(new FieryPack());
        packs.add(new LumberPack());
    }

    public ArrayList<Pack> getPacks() { return packs; }

}
