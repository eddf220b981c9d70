/*
 * Checks that the real desktop launch reaches the welcome screen. A daemon thread polls every 50
 * ms until Gdx.app and a current screen exist. It then posts a runnable that posts a second one,
 * so the screen is read and the app is told to exit at least one frame after start-up.
 * DesktopLauncher.main blocks until that exit, and the assertion then reads the screen the thread
 * saved.
 */
package com.valrefen.joesurvivorisland;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.desktop.DesktopLauncher;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;

/** Starts the game as the launcher does (a real window; under Xvfb in CI) and closes it after the first frames. */
class GameStartTest {

    @Test
    @Timeout(120)
    void launcherOpensTheWelcomeScreen() {
        AtomicReference<BaseScreen> opened = new AtomicReference<>();
        Thread closer = new Thread(() -> {
            while (Gdx.app == null || Game.getScreen() == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
            Gdx.app.postRunnable(() -> Gdx.app.postRunnable(() -> {
                opened.set(Game.getScreen());
                Gdx.app.exit();
            }));
        });
        // Daemon, so a closer that is still polling cannot keep the JVM alive.
        closer.setDaemon(true);
        closer.start();
        DesktopLauncher.main(new String[0]);
        assertTrue(opened.get() instanceof WelcomeScreen);
    }
}
