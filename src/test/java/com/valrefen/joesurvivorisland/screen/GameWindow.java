/*
 * Base for the window tests: each test class runs one game in a real libGDX window on its own
 * thread. Tests never touch the game from their own thread. Every read and every action is posted
 * through onGl, which blocks the test until the GL thread has run it. Before each test the menu is
 * rebuilt, and the helpers find buttons by their text or by reflection and fire their listeners
 * directly.
 */
package com.valrefen.joesurvivorisland.screen;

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

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.desktop.DesktopLauncher;
import com.valrefen.joesurvivorisland.desktop.UnpaidPurchaseManager;
import com.valrefen.joesurvivorisland.event.Widget;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.units.Combatant;

import de.golfgl.gdxgamesvcs.NoGameServiceClient;

/**
 * The game in one window (under Xvfb in CI) with its own preferences, shared by the test classes
 * that play it; each class runs in its own JVM. Buttons are pressed through their listeners, as a
 * touch on them does, and every call into the game runs on its GL thread.
 */
public abstract class GameWindow {

    /**
     * The process id makes the name unique per JVM, so test classes running at the same time keep
     * separate saves.
     */
    static final String PREFS = ".prefs-joesurvivorisland-window-" + ProcessHandle.current().pid();
    /** The addresses handed to the browser. */
    static final List<String> browsed = new ArrayList<>();
    static Thread window;

    @BeforeAll
    static void startGame() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(320, 160);
        config.setPreferencesConfig(PREFS, Files.FileType.External);
        // Lwjgl3Application runs the game loop inside its constructor, so it gets its own thread
        // and the test thread stays free.
        window = new Thread(() -> new Lwjgl3Application(
                new Game(DesktopLauncher.BASE64, browsed::add, new NoGameServiceClient(), new UnpaidPurchaseManager()), config));
        window.start();
        // Spins for up to 60 s until create() has set the first screen; onGl cannot be used before
        // then because Gdx.app is still null.
        long end = System.currentTimeMillis() + 60_000;
        while (Gdx.app == null || Game.getScreen() == null) {
            if (System.currentTimeMillis() > end) fail("the game did not start");
            Thread.yield();
        }
    }

    @AfterAll
    static void closeGame() throws InterruptedException {
        // The exit is posted to the GL thread, and the join gives the loop up to 30 s to wind down
        // before the preferences directory is deleted, so a run leaves no saves behind.
        act(() -> Gdx.app.exit());
        window.join(30_000);
        Gdx.files.external(PREFS).deleteDirectory();
    }

    /** Each job starts on the main menu, where leaving a stage returns with its panels cleared. */
    @BeforeEach
    void openMenu() {
        // Panels are cleared first, then a WelcomeScreen built with true replaces whatever screen
        // the previous test left.
        act(() -> {
            PanelHelper.getInstance().clearPanels();
            Game.setScreen(new WelcomeScreen(true));
        });
        waitFor(() -> ((WelcomeScreen) Game.getScreen()).menuReady);
    }

    /** A button of the main menu, by its field in WelcomeScreen (playButton, joesButton...). */
    static void menuButton(String field) {
        onGl(() -> {
            // No setAccessible call here, so the field must be visible from this package.
            Field button = WelcomeScreen.class.getDeclaredField(field);
            ((CardWidget) button.get(Game.getScreen())).notifyListener();
            return null;
        });
    }

    /** The widgets of the menu's current sub-screen. */
    static List<CardWidget> layer() {
        // Copied on the GL thread, so the test iterates a snapshot that later frames cannot
        // change.
        return onGl(() -> new ArrayList<>(((WelcomeScreen) Game.getScreen()).overlay.getActors()));
    }

    static void press(List<CardWidget> widgets, String text) {
        onGl(() -> {
            for (CardWidget w : widgets) {
                // The first match wins, so of two widgets with the same text the earlier one in
                // the list is always pressed.
                if (text.equals(w.getText())) {
                    w.notifyListener();
                    return null;
                }
            }
            // Thrown on the GL thread, this comes back from onGl as an AssertionError that wraps
            // it.
            throw new AssertionError("no button " + text);
        });
    }

    /** A panel's buttons are its children, which it keeps to itself. */
    static void press(Widget panel, String text) {
        press(children(panel), text);
    }

    @SuppressWarnings("unchecked")
    static List<CardWidget> children(Widget panel) {
        return onGl(() -> {
            // children is private to Widget, so it is opened with setAccessible and copied before
            // the list leaves the GL thread.
            Field children = Widget.class.getDeclaredField("children");
            children.setAccessible(true);
            return new ArrayList<>((List<CardWidget>) children.get(panel));
        });
    }

    /** The panel on top, whose buttons press() reaches. */
    static Widget panel() {
        return onGl(() -> PanelHelper.getInstance().getCurrentPanel());
    }

    /** On the GL thread: the enemies still standing in the stage. */
    static List<Combatant> enemies() {
        List<Combatant> enemies = new ArrayList<>();
        for (Combatant unit : UnitHelper.getInstance().getUnits()) {
            // Enemies are the units whose mirrored flag is false; dead units and units with no
            // combatState are left out.
            if (!unit.mirrored && !unit.dead && unit.combatState != null) enemies.add(unit);
        }
        return enemies;
    }

    /** Strikes every standing enemy down, frame after frame, until the condition holds. */
    static void fightUntil(Callable<Boolean> done) {
        waitFor(() -> {
            for (Combatant unit : enemies()) {
                // Each poll deals 1,000,000 damage from the hero to every standing enemy, and the
                // hits are dealt again on every frame until done holds.
                unit.takeDamageFrom(UnitHelper.getInstance().getHero(), 1_000_000f);
            }
            return done.call();
        });
    }

    static void waitFor(Callable<Boolean> condition) {
        // Waits up to 180 s, with each check run as its own posted GL job, so frames render
        // between checks; the failure message names the current screen.
        long end = System.currentTimeMillis() + 180_000;
        while (!onGl(condition)) {
            if (System.currentTimeMillis() > end) fail("timed out in " + onGl(Game::getScreen));
        }
    }

    static void act(Runnable task) {
        onGl(() -> { task.run(); return null; });
    }

    /**
     * Must not be called from the GL thread: the posted job could only run after the caller
     * returns, so get would wait out its full 30 s.
     */
    static <T> T onGl(Callable<T> task) {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                // Any Throwable, assertion failures included, is carried back through the future
                // instead of stopping the loop.
                result.complete(task.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        try {
            // A timeout, an interruption or a failure inside the task all surface as an
            // AssertionError, which fails the test.
            return result.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
