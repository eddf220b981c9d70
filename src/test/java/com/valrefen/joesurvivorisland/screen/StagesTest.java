package com.valrefen.joesurvivorisland.screen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.achievement.AchievementEntry;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.battle2.PackRegistry;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.event.StageResultPanel;
import com.valrefen.joesurvivorisland.stage.SurvivalLevel;

/** Plays the stages a player reaches; the enemies are struck down by a killing blow from the hero. */
class StagesTest extends GameWindow {

    @Test
    void tenWavesChallengeIsWonAfterWaveTenAndShowsTheRewards() {
        menuButton("playButton");
        press(layer(), "10 WAVES");
        waitFor(() -> Game.getScreen() instanceof com.valrefen.joesurvivorisland.screens.wave.WaveScreen);
        fightUntil(() -> PanelHelper.getInstance().getCurrentPanel() instanceof StageResultPanel);
        assertTrue(onGl(() -> AchievementManager.getInstance().getProgress().isUnlocked(11)));
        press(onGl(() -> PanelHelper.getInstance().getCurrentPanel()), "EXIT STAGE");
        waitFor(() -> Game.getScreen() instanceof WelcomeScreen);
    }

    @Test
    void baseVsBaseIsWonAfterWaveTen() {
        menuButton("playButton");
        press(layer(), "BASE");
        waitFor(() -> Game.getScreen() instanceof com.valrefen.joesurvivorisland.waves.WaveScreen);
        fightUntil(() -> PanelHelper.getInstance().getCurrentPanel() instanceof StageResultPanel);
        assertTrue(onGl(() -> AchievementManager.getInstance().getProgress().isUnlocked(10)));
    }

    @Test
    void testDriveFromTheStoreRunsItsWavesToTheEnd() {
        int wins = onGl(() -> soloWins());
        menuButton("purchaseButton");
        press(layer(), onGl(() -> PackRegistry.getInstance().getPacks().get(0).getTitle()));
        press(layer(), "Test Drive >");
        waitFor(() -> Game.getScreen() instanceof SurvivalLevel);
        fightUntil(() -> soloWins() > wins);
        assertFalse(onGl(() -> UnitHelper.getInstance().getHero().dead));
    }

    static int soloWins() {
        int count = 0;
        for (AchievementEntry e : AchievementManager.getInstance().getProgress().entries) {
            if (e.id == 11) count += e.progress + e.pendingProgress;
        }
        return count;
    }
}
