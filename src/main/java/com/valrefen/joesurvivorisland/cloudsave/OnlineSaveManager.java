/*
 * Keeps the bookkeeping for cloud saves: a random signature, the time of the last upload and a
 * dirty flag, all persisted as strings in preferences. Local changes call markDirty, and
 * uploadIfDirty then stamps the time, snapshots the game through SaveData.build and sends the JSON
 * to the game services. A downloaded save is merged by keeping the larger of each local and saved
 * value. If local changes were still unsent, the merged result is uploaded back.
 */
package com.valrefen.joesurvivorisland.cloudsave;

import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.hero.JoeProfile;
import com.valrefen.joesurvivorisland.hero.JoeSave;
import com.valrefen.joesurvivorisland.manager.DeckManager;
import com.valrefen.joesurvivorisland.manager.SchemaManager;
import com.valrefen.joesurvivorisland.manager.model.DeckCard;
import com.valrefen.joesurvivorisland.manager.model.SchemaCard;
import com.valrefen.joesurvivorisland.gameservices.GameServicesManager;
import com.valrefen.joesurvivorisland.store.packs.PurchaseManager;
import com.valrefen.joesurvivorisland.storage.Preferences;
import com.google.gson.GsonBuilder;

import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

public class OnlineSaveManager {

    private static OnlineSaveManager instance;
    private String signature = "";
    /**
     * Stays -1 until the first updateStamp call.
     */
    private long stamp = -1;
    private boolean dirty = false;

    protected OnlineSaveManager() {
        loadState();
    }

    public static OnlineSaveManager getInstance() {
        if (instance == null) {
            instance = new OnlineSaveManager();
        }
        return instance;
    }

    private void loadState() {
        // Load or create the save signature
        signature = Preferences.getInstance().getPreference("OnlineSaveManager_signature");
        // On first load persistState writes all three keys, with stamp as "-1" and dirty as
        // "false".
        if (signature == null) {
            signature = UUID.randomUUID().toString();
            persistState();
        }
        // Load time stamp
        String stampStr = Preferences.getInstance().getPreference("OnlineSaveManager_stamp");
        if (stampStr != null) {
            stamp = Long.parseLong(stampStr);
        }
        // Load dirty data flag
        String dirtyStr = Preferences.getInstance().getPreference("OnlineSaveManager_dirtyData");
        if (dirtyStr != null) {
            // Boolean.parseBoolean gives true only for "true", ignoring case.
            dirty = Boolean.parseBoolean(dirtyStr);
        }
    }

    /**
     * Merging never lowers local state. Unknown Joes are added as premium Joes, and known ones are
     * raised to the saved tier and experience: local tier 2 and saved tier 4 call addTier(2).
     * Schema counts and deck totals are topped up by the difference, and saved purchases are
     * marked owned. The sync state becomes SAVED even for a null save.
     */
    public void mergeSaveData(SaveData saveData) {
        if (saveData == null) {
            // do nothing
        } else {
            if (saveData.joes != null) {
                for (JoeSave joeSave : saveData.joes) {
                    JoeProfile joeProfile = JoeManager.getInstance().getJoeByUuid(joeSave.uuid);
                    if (joeProfile == null) {
                        JoeManager.getInstance().addPremiumJoe(joeSave.toJoe());
                    } else {
                        if (joeProfile.getTier() < joeSave.tier) {
                            joeProfile.addTier(joeSave.tier - joeProfile.getTier());
                        }
                        if (joeProfile.getExperience() < joeSave.experience) {
                            joeProfile.addExperience(joeSave.experience - joeProfile.getExperience());
                        }
                    }
                }
            }
            if (saveData.schemas != null) {
                for (SchemaCard card : saveData.schemas) {
                    if (SchemaManager.getInstance().getCount3(card.getCardId()) < card.getCount()) {
                        SchemaManager.getInstance().modifyCard(
                                card.getCardId(),
                                card.getCount() - SchemaManager.getInstance().getCount3(card.getCardId())
                        );
                    }
                }
            }
            if (saveData.cards != null) {
                for (DeckCard card : saveData.cards) {
                    if (DeckManager.getInstance().getTotal2(card.getCardId()) < card.getTotal()) {
                        DeckManager.getInstance().modifyCard(
                                card.getCardId(),
                                card.getTotal() - DeckManager.getInstance().getTotal2(card.getCardId()),
                                true
                        );
                    }
                }
            }
            if (saveData.purchases != null) {
                PurchaseManager.getInstance().markOwned(saveData.purchases);
            }
            if (saveData.nextRecruit > 0) {
                // the next recruit time is not restored
            }
        }
        GameServicesManager.getInstance().setSyncState(SaveStatus.SAVED);
    }

    public void applyDownloadedSave(byte[] data) {
        String dataStr = new String(data, Charset.forName("UTF-8"));
        SaveData saveData = new GsonBuilder().create().fromJson(dataStr, SaveData.class);
        // The flag is read before merging so that unsent local changes are detected. Those changes
        // are pushed back merged with the download; otherwise the flag is cleared and persisted.
        boolean wasDirty = dirty;
        mergeSaveData(saveData);
        if (wasDirty) {
            OnlineSaveManager.getInstance().uploadIfDirty();
        } else {
            dirty = false;
            persistState();
        }
    }

    public void uploadIfDirty() {
        if (dirty == false) {
            return;
        }
        // Stamping first means the uploaded SaveData carries the new time, and the flag is cleared
        // only after the data is handed to the game services.
        updateStamp();
        SaveData saveData = SaveData.build();
        String saveDataString = new GsonBuilder().create().toJson(saveData, SaveData.class);
        GameServicesManager.getInstance().saveToCloud(saveDataString);
        dirty = false;
        persistState();
    }

    public String getSignature() {
        return signature;
    }

    public long getStamp() {
        return stamp;
    }

    public void markDirty() {
        dirty = true;
        persistState();
    }

    public void updateStamp() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Milliseconds since the epoch, a value that does not depend on the calendar's time zone.
        stamp = cal.getTime().getTime();
        persistState();
    }

    /**
     * The long and boolean are written through string concatenation so loadState can parse them
     * back.
     */
    public void persistState() {
        Preferences.getInstance().setPreference("OnlineSaveManager_signature", signature);
        Preferences.getInstance().setPreference("OnlineSaveManager_stamp", "" + stamp);
        Preferences.getInstance().setPreference("OnlineSaveManager_dirtyData", "" + dirty);
    }

}
