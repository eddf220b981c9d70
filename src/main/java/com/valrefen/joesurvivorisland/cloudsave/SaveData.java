/*
 * A snapshot of player state, uploaded as JSON by OnlineSaveManager and read back from downloads
 * for merging. build gathers the Joes, deck and schema cards, achievement entries, purchases,
 * signature, build number, stamp and next recruit time from their managers. mergeSaveData treats
 * each list as optional and skips the null ones.
 */
package com.valrefen.joesurvivorisland.cloudsave;

import com.valrefen.joesurvivorisland.battle2.GameNews;
import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.hero.JoeSave;
import com.valrefen.joesurvivorisland.manager.DeckManager;
import com.valrefen.joesurvivorisland.manager.SchemaManager;
import com.valrefen.joesurvivorisland.manager.model.DeckCard;
import com.valrefen.joesurvivorisland.manager.model.SchemaCard;
import com.valrefen.joesurvivorisland.achievement.AchievementEntry;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.store.packs.PurchaseManager;

import java.util.ArrayList;

public class SaveData {

    public ArrayList<JoeSave> joes;
    public ArrayList<DeckCard> cards;
    public ArrayList<SchemaCard> schemas;
    public ArrayList<AchievementEntry> achievements;
    public ArrayList<Integer> purchases;
    public String uuid;
    public int buildNumber;
    public long stamp;
    public long nextRecruit;

    public static SaveData build() {
        SaveData saveData = new SaveData();
        saveData.joes = JoeManager.getInstance().getJoeSaves();
        saveData.cards = DeckManager.getInstance().getDeck().getDeckCards();
        saveData.schemas = SchemaManager.getInstance().getSchema().getSchemaCards();
        // Assigns the live entries list of AchievementProgress itself, not a copy.
        saveData.achievements = AchievementManager.getInstance().getProgress().entries;
        saveData.purchases = PurchaseManager.getInstance().getPurchases();
        saveData.uuid = OnlineSaveManager.getInstance().getSignature();
        saveData.buildNumber = GameNews.getInstance().getLatestBuild();
        // Carries the stamp set by updateStamp, which uploadIfDirty calls just before build.
        saveData.stamp = OnlineSaveManager.getInstance().getStamp();
        saveData.nextRecruit = JoeManager.getInstance().getNextRecruitTime();
        return saveData;
    }

}
