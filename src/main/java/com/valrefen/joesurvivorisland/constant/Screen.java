/*
 * Enumerates screen identifiers; getScreen builds a fresh screen object for GAUNTLET, BASEVSBASE
 * and TEST_DRIVE only.
 */
package com.valrefen.joesurvivorisland.constant;

import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screens.wave.WaveScreen;
import com.valrefen.joesurvivorisland.stage.SurvivalLevel;

public enum Screen {
    NONE,
    HUNT, GAUNTLET, ONSLAUGHT,
    MAP, DECK, JOES_DECK, JOES, PickAJoe, PickACard, ChooseMode, BASEVSBASE, CHOOSECRASHSAVE,
    CHOOSE_LIBRARY, SKILLS, UNITS,
    NEWS, SERVICES, SERVICES_ACHIEVEMENTS, SERVICES_PURCHASE, TEST_DRIVE, DISCORD;

    public BaseScreen getScreen() {
        switch (this) {
            case GAUNTLET: return new WaveScreen();
            // A WaveScreen from a different package than the one GAUNTLET uses.
            case BASEVSBASE: return new com.valrefen.joesurvivorisland.waves.WaveScreen();
            case TEST_DRIVE: return new SurvivalLevel();
        }
        // Every other constant, NONE included, yields null, so callers must check the result
        // before using it.
        return null;
    }
}
