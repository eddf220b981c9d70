/*
 * Starts a headless libGDX application with its own preferences directory and the desktop billing
 * manager. It then checks that stored preferences read back as written and that a pack unlocks
 * only through a handled purchase. The setup order matters: the application must exist before the
 * codec and billing manager are set, and both are needed before the first preference or purchase
 * call.
 */
package com.valrefen.joesurvivorisland.store.packs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.pay.Transaction;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.battle2.PackRegistry;
import com.valrefen.joesurvivorisland.desktop.DesktopLauncher;
import com.valrefen.joesurvivorisland.desktop.UnpaidPurchaseManager;
import com.valrefen.joesurvivorisland.storage.Preferences;

/** The store and the encrypted preferences it saves to, on the headless backend. */
class StoreTest {

    /**
     * The process id keeps runs that happen at the same time out of each other's preferences. The
     * directory is deleted after all tests.
     */
    static final String PREFS = ".prefs-joesurvivorisland-test-" + ProcessHandle.current().pid();

    @BeforeAll
    static void startHeadless() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = PREFS;
        new HeadlessApplication(new ApplicationAdapter() {}, config);
        // The codec needs its base64 set before any preference is read or written.
        Game.codec.base64 = DesktopLauncher.BASE64;
        PurchaseManager.getInstance().setBilling(new UnpaidPurchaseManager());
    }

    @AfterAll
    static void removePreferences() {
        Gdx.files.external(PREFS).deleteDirectory();
    }

    @Test
    void encryptedPreferencesRoundTrip() {
        Preferences.getInstance().setPreference("StoreTest", "[1,2]");
        assertEquals("[1,2]", Preferences.getInstance().getPreference("StoreTest"));
        Preferences.getInstance().deletePreference("StoreTest");
        // A deleted key reads back as null.
        assertEquals(null, Preferences.getInstance().getPreference("StoreTest"));
    }

    @Test
    void unpaidStoreLeavesPacksLockedAndOnlyABoughtPackUnlocks() {
        List<Pack> packs = PackRegistry.getInstance().getPacks();
        Pack brawler = packs.get(0);
        // With the unpaid billing manager the request does not unlock the pack.
        brawler.requestPurchase();
        assertFalse(brawler.unlocked);
        // Buying a MercPack directly throws IllegalStateException, and no purchase is recorded.
        assertThrows(IllegalStateException.class, () -> new MercPack().purchase());
        assertTrue(PurchaseManager.getInstance().getPurchases().isEmpty());

        Transaction bought = new Transaction();
        bought.setIdentifier(brawler.getProductId());
        // A transaction carrying the pack's product id, handled directly, unlocks that pack only,
        // and its unlock id becomes the single recorded purchase.
        new PurchaseListener().handlePurchase(bought);
        assertTrue(brawler.unlocked);
        assertEquals(List.of(brawler.getUnlockId()), PurchaseManager.getInstance().getPurchases());
        assertFalse(packs.get(1).unlocked);
    }
}
