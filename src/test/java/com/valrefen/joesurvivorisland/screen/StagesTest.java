package com.valrefen.joesurvivorisland.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.achievement.AchievementEntry;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.battle2.LocationManager;
import com.valrefen.joesurvivorisland.battle2.MapView;
import com.valrefen.joesurvivorisland.battle2.PackRegistry;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.event.StageResultPanel;
import com.valrefen.joesurvivorisland.router.ScreenRouter;
import com.valrefen.joesurvivorisland.stage.SurvivalLevel;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.world.army.territory.Territory;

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

    @Test
    void storyAttackOnAnOutpostCapturesItAndReturnsToTheMap() {
        menuButton("playButton");
        press(layer(), "STORY");
        CardWidget slotOne = layer().get(0);
        onGl(() -> { slotOne.notifyListener(); return null; });
        waitFor(() -> Game.getScreen() instanceof IslandScreen);
        Territory outpost = onGl(() -> LocationManager.getInstance().getLocation(3));
        assertEquals(Faction.TIKIS, outpost.getOwner());
        onGl(() -> {
            // The Attack button of the location's panel.
            outpost.setUnitType(com.valrefen.joesurvivorisland.screen.game.GameScreen2.class);
            IslandScreen.instance.startCombat(outpost);
            return null;
        });
        waitFor(() -> Game.getScreen() instanceof com.valrefen.joesurvivorisland.screen.game.GameScreen2);
        fightUntil(() -> outpost.getArmy().isReady());
        onGl(() -> { MapView.getInstance().showDialog(); return null; });
        press(onGl(() -> PanelHelper.getInstance().getCurrentPanel()), "Exit Stage");
        waitFor(() -> Game.getScreen() instanceof IslandScreen);
        assertEquals(Faction.PLAYER, outpost.getOwner());
        // The home panel's Exit Stage leaves the campaign.
        onGl(() -> { ScreenRouter.getInstance().leaveStage(); return null; });
        waitFor(() -> Game.getScreen() instanceof WelcomeScreen);
    }

    static int soloWins() {
        int count = 0;
        for (AchievementEntry e : AchievementManager.getInstance().getProgress().entries) {
            if (e.id == 11) count += e.progress + e.pendingProgress;
        }
        return count;
    }
}
