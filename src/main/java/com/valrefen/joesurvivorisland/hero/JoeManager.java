/*
 * Keeps the player's roster of joes, a current selection and a recruit cooldown, all persisted
 * through Preferences. The single instance loads on the first getInstance call. Saved JSON is
 * rebuilt into profiles via JoeSave.toJoe and handed to JoeRoster, whose list becomes joes; with
 * nothing saved, default joes are created and saved at once. Most methods that change a profile or
 * the roster call save afterwards, which rewrites the JSON and marks the online save dirty.
 * gainExperience and isSelectedJoeReady read selectedJoe, so a selection must exist first, set by
 * getAvailableJoe, setSelectedJoe or selectFirstJoe.
 */
package com.valrefen.joesurvivorisland.hero;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.manager.DeckManager;
import com.valrefen.joesurvivorisland.manager.model.Card;
import com.valrefen.joesurvivorisland.battle2.JoeRoster;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.achievement.AchievementType;
import com.valrefen.joesurvivorisland.cloudsave.OnlineSaveManager;
import com.valrefen.joesurvivorisland.storage.Preferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;

public class JoeManager {
    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static JoeManager instance = null;
    /**
     * The list returned by JoeRoster.getJoes, fetched again after loadState and recruitJoe;
     * lookups and save iterate it.
     */
    private ArrayList<JoeProfile> joes;
    private JoeProfile selectedJoe = null;
    /**
     * Epoch seconds after which recruiting is allowed again; 0 means recruiting is open
     * immediately.
     */
    private long nextRecruitTime = 0;

    private JoeManager() {
        loadState();
    }

    public static JoeManager getInstance() {
        if (instance == null) {
            instance = new JoeManager();

        }
        return instance;
    }

    private void loadState() {
        String jsonString = Preferences.getInstance().getPreference("JoeManager_6");
        String nextRecruitTimeString = Preferences.getInstance().getPreference("JoeManager_nextJoeRecruitTime_1");

        // A missing key gives 0, so recruiting is open at once; a non-numeric stored value makes
        // Long.parseLong throw NumberFormatException.
        nextRecruitTime = nextRecruitTimeString != null ? Long.parseLong(nextRecruitTimeString) : 0;
        Gson gson = new GsonBuilder().create();
        if (jsonString != null) {
            Gdx.app.log("Extracted jsonString ", jsonString);
            // The saved JSON is an array of JoeSave records, and each one is rebuilt into a
            // profile before the whole set goes to the roster.
            JoeSave[] joeSaves = gson.fromJson(jsonString, JoeSave[].class);
            JoeProfile[] jps = new JoeProfile[joeSaves.length];
            for (int i = 0; i < joeSaves.length; i++) {
                jps[i] = joeSaves[i].toJoe();
            }
            JoeRoster.getInstance().addJoes(jps);
            joes = JoeRoster.getInstance().getJoes();
        } else {
            JoeRoster.getInstance().populateDefaultJoes();
            joes = JoeRoster.getInstance().getJoes();
            // Saving straight away means the next launch takes the saved branch instead of
            // creating defaults again.
            save();
        }

    }

    public JoeProfile getJoeByUuid(String uuid) {
        for (JoeProfile joe : joes) {
            // Profiles with a null uuid never match, and a null argument matches nothing, so both
            // cases return null.
            if (joe.getUuid() != null && joe.getUuid().equals(uuid)) return joe;
        }
        return null;
    }

    public JoeProfile getAvailableJoe(boolean alreadySelected) {
        // Keeps the current selection unless there is none, or alreadySelected is true and the
        // selection is no longer available. Otherwise it takes the first available joe in list
        // order, or null if there is none. With alreadySelected false, a selected joe that became
        // unavailable is still returned.
        if (selectedJoe == null || (alreadySelected && !selectedJoe.available())) {
            selectedJoe = null;
            for (JoeProfile joe : joes) {
                if (joe.available()) {
                    selectedJoe = joe;
                    break;
                }
            }
        }
        return selectedJoe;
    }

    public void setSelectedJoe(JoeProfile jp) {
        selectedJoe = jp;
    }

    public void lockJoe(JoeProfile jp, int i) {
        // Stores the key negated, so lockJoe(jp, 7) stores -7; getJoeByLockedSeconds(7) and
        // unlockJoe(7) match on that same -7.
        jp.setLockedSeconds(-i);
        save();
    }

    public void removeCard(JoeProfile jp, Card card, boolean restore) {
        jp.removeCard(card.getCardId());
        save();
        // The card goes back to the deck only after the profile change has been saved.
        if (restore) DeckManager.getInstance().addCardUntracked(card.getCardId());
    }


    public void addJoe(JoeType jt) {
        // Keeps at most one profile per JoeType: if one already exists this is a no-op and nothing
        // is saved.
        for (JoeProfile joeiterate : joes) {
            if (joeiterate.getJoeType() == jt) return;
        }
        JoeRoster.getInstance().addNewJoe(jt);
        save();
    }

    public boolean gainExperience(int exp) {
        // Requires a selected joe. Leftover experience carries over, but a call gains at most one
        // tier: at tier 1, 150 exp plus 100 gives 250 against the 200 threshold, leaving 50 exp at
        // tier 2 and returning true.
        selectedJoe.addExperience(exp);
        if (selectedJoe.getExperience() >= selectedJoe.getJoeType().getNextExp(selectedJoe.getTier())) {
            selectedJoe.addExperience(-selectedJoe.getJoeType().getNextExp(selectedJoe.getTier()));
            selectedJoe.addTier(1);
            save();
            return true;
        }
        save();
        return false;
    }

    public boolean applyCard(JoeProfile j, Card c) {
        // A joe holds at most tier - 1 applied cards, so a tier 1 joe takes none and a tier 3 joe
        // that already has 2 is refused.
        if (j.getAppliedCards().size() >= j.getTier() - 1) return false;

        // The card must be in the deck with a count of at least one; it then moves from the deck
        // to the joe.
        if (DeckManager.getInstance().getDeck().getDeckCard(c.getCardId()) != null &&
                DeckManager.getInstance().getDeck().getDeckCard(c.getCardId()).getCount() >= 1) {

            j.addCard(c.getCardId());
            save();
            DeckManager.getInstance().removeCardUntracked(c.getCardId());
            return true;
        }
        return false;
    }


    public JoeProfile getJoeByLockedSeconds(int i) {
        for (JoeProfile joeiterate : joes) {
            if (joeiterate.getLockedSeconds() == -i) return joeiterate;
        }
        return null;
    }

    public ArrayList<JoeSave> getJoeSaves() {
        ArrayList<JoeSave> result = new ArrayList<JoeSave>();
        for (int i = 0; i < joes.size(); i++) {
            result.add(new JoeSave(joes.get(i)));
        }
        return result;
    }

    public void addPremiumJoe(JoeProfile joeProfile) {
        // Duplicates are checked only for premium types; a non-premium profile is always added.
        if (joeProfile.getJoeType().isPremium()) {
            for (JoeProfile joeiterate : joes) {
                if (joeiterate.getJoeType() == joeProfile.getJoeType()) return;
            }
        }
        JoeRoster.getInstance().addJoe(joeProfile);
    }

    public void save() {
        Gson gson = new GsonBuilder().create();
        JoeSave[] joeSaves = new JoeSave[joes.size()];
        for (int i = 0; i < joes.size(); i++) {
            joeSaves[i] = new JoeSave(joes.get(i));
        }
        // Writes under the same key that loadState reads, then calls markDirty on
        // OnlineSaveManager.
        String jsonString = gson.toJson(joes.toArray(), JoeSave[].class);
        Preferences.getInstance().setPreference("JoeManager_6", jsonString);
        OnlineSaveManager.getInstance().markDirty();
    }

    public void onReset() {

    }

    public void unlockJoe(int i) {
        for (JoeProfile joeiterate : joes) {
            // Resets every profile stored under -i to 0, not just the first one, and saves even
            // when none matched.
            if (joeiterate.getLockedSeconds() == -i) joeiterate.setLockedSeconds(0);
        }
        save();
    }

    public boolean recruitJoe() {
        if (!canRecruit()) return false;
        // recruit cooldown of three hours, in seconds
        nextRecruitTime = (new Date().getTime() / 1000) + 10800L;
        // Stored as a decimal string under its own key, which loadState parses back.
        Preferences.getInstance().setPreference("JoeManager_nextJoeRecruitTime_1", nextRecruitTime + "");
        JoeRoster.getInstance().addRandomJoe();
        // Fetched again because the roster has gained a member.
        joes = JoeRoster.getInstance().getJoes();
        save();
        AchievementManager.getInstance().recordEvent(AchievementType.RECRUIT_JOE);
        return true;
    }


    public long getNextRecruitTime() {
        return nextRecruitTime;
    }

    protected boolean canRecruit() {
        // Uses a strict comparison: after a recruit at second 1,000,000 the next time is
        // 1,010,800, so recruiting opens from second 1,010,801.
        return getNextRecruitTime() < (new Date().getTime() / 1000);
    }

    public ArrayList<JoeProfile> getJoes() {
        return joes;
    }

    public JoeProfile getNextAvailableJoe() {
        // Passes true, so an unavailable selection is replaced by the first available joe.
        return getAvailableJoe(true);
    }

    public void selectFirstJoe() {
        // Throws IndexOutOfBoundsException when the roster is empty.
        selectedJoe = joes.get(0);
    }

    public boolean isSelectedJoeReady() {
        // Requires a selected joe; premium types count as ready whatever their experience.
        return selectedJoe.maxExperience() || selectedJoe.getJoeType().isPremium();
    }
}
