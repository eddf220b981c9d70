/*
 * Shows the opening story for the island map: an instruction text card, a map picture and a NEXT
 * button, added to a shared ActorLayer whose touches come back here. The constructor empties the
 * layer and takes over as its handler. show fills the layer once and sets started so later calls
 * add nothing. A tap goes to the first widget containing it; NEXT plays a click and, through
 * startMap, registers a new IslandScreen with the ScreenManager. clearActors also returns the
 * ScreenManager to a WelcomeScreen, and exitToMenu settles panels, the battle outcome and unit
 * flags before shutting the manager down.
 */
package com.valrefen.joesurvivorisland.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.valrefen.joesurvivorisland.battle2.BattleManager;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.ui.ActorLayer;
import com.valrefen.joesurvivorisland.ui.ScreenManager;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.IslandScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.units.StatusHud;

public class MapIntroScreen implements GameScreen {

    /////////////////////////////////////////////////////////////////////////
    // fields
    /////////////////////////////////////////////////////////////////////////
    boolean started = false;
    ActorLayer stage = null;
    /**
     * Fonts come from the shared FontCache at construction: size 100 for the story text and 150
     * for the NEXT label.
     */
    BitmapFont titleFont = FontCache.getInstance().getOutlineFont(100);
    BitmapFont buttonFont = FontCache.getInstance().getOutlineFont(150);

    /////////////////////////////////////////////////////////////////////////
    // constructor
    /////////////////////////////////////////////////////////////////////////
    public MapIntroScreen(ActorLayer stage) {
        super();

        this.stage = stage;
        // Clearing before taking the handler removes the previous screen's widgets and routes the
        // layer's touches to this object.
        stage.clearActors();
        stage.setHandler(this);
    }

    /////////////////////////////////////////////////////////////////////////
    // start the screen
    /////////////////////////////////////////////////////////////////////////
    @Override
    public void show() {
        if (isStarted()) {
            return;
        }
        // started is set before any widget is built, so a repeated show call returns early and
        // adds no duplicate widgets.
        started = true;

        // The text card starts at x 1050 and is maxBarLimit minus 1400 wide, so its right edge
        // lies 350 units short of maxBarLimit.
        CardWidget instructions = new CardWidget(1050, 10, (int)StatusHud.maxBarLimit - 1400, (int)StatusHud.hudHeight, "images/panels/transparent.png");
        instructions.setTextCentered("The joes have crash landed on a weird island.\n" +
                "The island is not... normal.\n" +
                "Help the joes fend off inhabitants of the island.\n" +
                "Help them survive...", titleFont, true);
        stage.addActor(instructions);

        // x is (maxBarLimit - 1800) / 5 + 20, for example 220 when maxBarLimit is 2800; y centres
        // the 600-unit card on half the HUD height.
        CardWidget map = new CardWidget((StatusHud.maxBarLimit - 1800) / 5 + 20, StatusHud.hudHeight / 2 - 300, 600, 600, "images/misc/start-menus/button-map.png");
        stage.addActor(map);

        CardWidget next = new CardWidget(StatusHud.maxBarLimit - 275, 50, 250, 250, "images/panels/transparent.png");
        next.setTextCentered("NEXT", buttonFont, true);
        // The callback calls the outer startMap directly, so no screen reference has to be
        // captured.
        next.setCallback(new EmptyCallback() {
            @Override
            public void run() {
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
                startMap();
            }
        });
        stage.addActor(next);
    }

    /////////////////////////////////////////////////////////////////////////
    // the method that renders ourself
    /////////////////////////////////////////////////////////////////////////
    @Override
    public void render(float delta) {
        // nothing
    }

    /////////////////////////////////////////////////////////////////////////
    // handle the touch
    /////////////////////////////////////////////////////////////////////////
    @Override
    public boolean handleTouch(float x, float y) {
        // When the layer or its actor list is missing, the touch is reported as unhandled.
        if (stage == null) {
            return false;
        }
        if (stage.getActors() == null) {
            return false;
        }

        // There is no started check here, so touches reach the widgets after show; they are tested
        // in list order and only the first hit is notified.
        for(CardWidget widget : stage.getActors()) {
            if (widget.touches(x, y)) {
                widget.notifyListener();
                return true;
            }
        }
        return false;
    }

    /////////////////////////////////////////////////////////////////////////
    // clear the actors, we are done showing them
    /////////////////////////////////////////////////////////////////////////
    @Override
    public void clearActors() {
        if (stage != null) {
            stage.getActors().clear();
        }
        // These two calls run even when stage is null, so clearing this screen always sets the
        // mode to Screen.NONE and registers a new WelcomeScreen.
        ScreenManager.getInstance().setMode(Screen.NONE, stage);
        ScreenManager.getInstance().registerListener(new WelcomeScreen(true));

    }

    /////////////////////////////////////////////////////////////////////////
    // exit the screen an go to the menu
    /////////////////////////////////////////////////////////////////////////
    @Override
    public void exitToMenu() {
        // The steps run in this order: panels are cleared, the battle outcome is resolved and unit
        // flags are updated, and only then is the ScreenManager shut down.
        PanelHelper.getInstance().clearPanels();
        BattleManager.getInstance().resolveBattleOutcome();
        UnitHelper.getInstance().updateFlags();
        ScreenManager.getInstance().shutdown();
    }

    /////////////////////////////////////////////////////////////////////////
    // start the map
    /////////////////////////////////////////////////////////////////////////
    public void startMap() {
        // Each call registers a new IslandScreen; the NEXT callback is its only caller here.
        ScreenManager.getInstance().registerListener(new IslandScreen());
    }

    /////////////////////////////////////////////////////////////////////////
    // return our enum type
    /////////////////////////////////////////////////////////////////////////
    @Override
    public Screen getScreen() {
        return Screen.MAP;
    }

    /////////////////////////////////////////////////////////////////////////
    // get the BaseScreen for this
    /////////////////////////////////////////////////////////////////////////
    @Override
    public BaseScreen getNextScreen() {
        // This returns a fresh IslandScreen, separate from the one startMap registers.
        return new IslandScreen();
    }

    /////////////////////////////////////////////////////////////////////////
    // return if this screen is started
    /////////////////////////////////////////////////////////////////////////
    public boolean isStarted() {
        return started;
    }
}
