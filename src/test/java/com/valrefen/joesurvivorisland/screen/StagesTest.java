package com.valrefen.joesurvivorisland.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.achievement.AchievementEntry;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.battle2.LocationManager;
import com.valrefen.joesurvivorisland.battle2.MapView;
import com.valrefen.joesurvivorisland.battle2.PackRegistry;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.desktop.DesktopLauncher;
import com.valrefen.joesurvivorisland.desktop.UnpaidPurchaseManager;
import com.valrefen.joesurvivorisland.event.StageResultPanel;
import com.valrefen.joesurvivorisland.event.Widget;
import com.valrefen.joesurvivorisland.router.ScreenRouter;
import com.valrefen.joesurvivorisland.stage.SurvivalLevel;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.world.army.territory.Territory;

import de.golfgl.gdxgamesvcs.NoGameServiceClient;

/**
 * Plays the stages a player reaches, in one window (under Xvfb in CI) with its own preferences.
 * Buttons are pressed through their listeners, as a touch on them does; the enemies are struck
 * down by a killing blow from the hero.
 */
class StagesTest {

    static final String PREFS = ".prefs-joesurvivorisland-stages-" + ProcessHandle.current().pid();
    static Thread window;

    @BeforeAll
    static void startGame() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(320, 160);
        config.setPreferencesConfig(PREFS, Files.FileType.External);
        window = new Thread(() -> new Lwjgl3Application(
                new Game(DesktopLauncher.BASE64, url -> { }, new NoGameServiceClient(), new UnpaidPurchaseManager()), config));
        window.start();
        long end = System.currentTimeMillis() + 60_000;
        while (Gdx.app == null || Game.getScreen() == null) {
            if (System.currentTimeMillis() > end) fail("the game did not start");
            Thread.yield();
        }
    }

    @AfterAll
    static void closeGame() throws InterruptedException {
        onGl(() -> { Gdx.app.exit(); return null; });
        window.join(30_000);
        Gdx.files.external(PREFS).deleteDirectory();
    }

    /** Each job starts on the main menu, where leaving a stage returns. */
    @BeforeEach
    void openMenu() {
        onGl(() -> {
            WelcomeScreen menu = new WelcomeScreen(true);
            Game.setScreen(menu);
            return null;
        });
        waitFor(() -> ((WelcomeScreen) Game.getScreen()).menuReady);
    }

    @Test
    void tenWavesChallengeIsWonAfterWaveTenAndShowsTheRewards() {
        menuButton("PLAY");
        press(layer(), "10 WAVES");
        waitFor(() -> Game.getScreen() instanceof com.valrefen.joesurvivorisland.screens.wave.WaveScreen);
        fightUntil(() -> PanelHelper.getInstance().getCurrentPanel() instanceof StageResultPanel);
        assertTrue(onGl(() -> AchievementManager.getInstance().getProgress().isUnlocked(11)));
        press(onGl(() -> PanelHelper.getInstance().getCurrentPanel()), "EXIT STAGE");
        waitFor(() -> Game.getScreen() instanceof WelcomeScreen);
    }

    @Test
    void baseVsBaseIsWonAfterWaveTen() {
        menuButton("PLAY");
        press(layer(), "BASE");
        waitFor(() -> Game.getScreen() instanceof com.valrefen.joesurvivorisland.waves.WaveScreen);
        fightUntil(() -> PanelHelper.getInstance().getCurrentPanel() instanceof StageResultPanel);
        assertTrue(onGl(() -> AchievementManager.getInstance().getProgress().isUnlocked(10)));
    }

    @Test
    void testDriveFromTheStoreRunsItsWavesToTheEnd() {
        int wins = onGl(() -> soloWins());
        menuButton("Store");
        press(layer(), onGl(() -> PackRegistry.getInstance().getPacks().get(0).getTitle()));
        press(layer(), "Test Drive >");
        waitFor(() -> Game.getScreen() instanceof SurvivalLevel);
        fightUntil(() -> soloWins() > wins);
        assertFalse(onGl(() -> UnitHelper.getInstance().getHero().dead));
    }

    @Test
    void storyAttackOnAnOutpostCapturesItAndReturnsToTheMap() {
        menuButton("PLAY");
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

    static void menuButton(String name) {
        onGl(() -> {
            WelcomeScreen menu = (WelcomeScreen) Game.getScreen();
            (name.equals("PLAY") ? menu.playButton : menu.purchaseButton).notifyListener();
            return null;
        });
    }

    /** The widgets of the menu's current sub-screen. */
    static List<CardWidget> layer() {
        return onGl(() -> new ArrayList<>(((WelcomeScreen) Game.getScreen()).overlay.getActors()));
    }

    static void press(List<CardWidget> widgets, String text) {
        onGl(() -> {
            for (CardWidget w : widgets) {
                if (text.equals(w.getText())) {
                    w.notifyListener();
                    return null;
                }
            }
            throw new AssertionError("no button " + text);
        });
    }

    /** A panel's buttons are its children, which it keeps to itself. */
    @SuppressWarnings("unchecked")
    static void press(Widget panel, String text) {
        press(onGl(() -> {
            Field children = Widget.class.getDeclaredField("children");
            children.setAccessible(true);
            return (List<CardWidget>) children.get(panel);
        }), text);
    }

    /** Strikes every standing enemy down, frame after frame, until the condition holds. */
    static void fightUntil(Callable<Boolean> done) {
        waitFor(() -> {
            Combatant hero = UnitHelper.getInstance().getHero();
            for (Combatant unit : new ArrayList<>(UnitHelper.getInstance().getUnits())) {
                if (unit != hero && !unit.mirrored && !unit.dead && unit.combatState != null) {
                    unit.takeDamageFrom(hero, 1_000_000f);
                }
            }
            return done.call();
        });
    }

    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 180_000;
        while (!onGl(condition)) {
            if (System.currentTimeMillis() > end) fail("timed out in " + onGl(Game::getScreen));
        }
    }

    static <T> T onGl(Callable<T> task) {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        try {
            return result.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
