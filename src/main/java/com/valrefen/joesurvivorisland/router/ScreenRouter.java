/*
 * Sends the player from a stage back to the main menu by clearing the menu mode and registering a
 * welcome screen that skips the intro.
 */
package com.valrefen.joesurvivorisland.router;

import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.ui.ScreenManager;

/**
 * Singleton that takes the player out of the campaign map.
 */
public class ScreenRouter {

    private static ScreenRouter instance;

    /**
     * Created on first use and reused afterwards; it holds no state of its own.
     */
    public static ScreenRouter getInstance() {
        if (instance == null) {
            instance = new ScreenRouter();
        }
        return instance;
    }

    /**
     * Back to the main menu with the intro skipped, as MapIntroScreen.clearActors does. The menu
     * mode is reset first, so a later stage exit no longer routes back to the map.
     */
    public void leaveStage() {
        ScreenManager.getInstance().setMode(Screen.NONE, null);
        ScreenManager.getInstance().registerListener(new WelcomeScreen(true));
    }
}
