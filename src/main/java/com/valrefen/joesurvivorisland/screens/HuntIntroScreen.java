/*
 * Shows the hunt-mode introduction: a centred block of explanatory text, a hunt picture and a NEXT
 * button, each a CardWidget on a shared ActorLayer that sends its touches back here. The
 * constructor empties the layer, makes this screen its touch handler and builds a full-area black
 * fade panel at scale zero. show then adds the widgets, with the fade panel last. handleTouch
 * passes a tap to the first widget that contains it. While fadingIn is set, render grows the fade
 * panel and registers a LevelScreen with the ScreenManager once the panel reaches full scale.
 */
package com.valrefen.joesurvivorisland.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.game.level.LevelScreen;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.ActorLayer;
import com.valrefen.joesurvivorisland.ui.ScreenManager;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.units.StatusHud;

public class HuntIntroScreen implements GameScreen {

    /////////////////////////////////////////////////////////////////////////
    // fields
    /////////////////////////////////////////////////////////////////////////
    boolean started = false;
    ActorLayer stage = null;
    /**
     * Both fonts come from the shared FontCache when the object is created: size 100 for the intro
     * text and 150 for the NEXT label.
     */
    BitmapFont titleFont = FontCache.getInstance().getOutlineFont(100);
    BitmapFont buttonFont = FontCache.getInstance().getOutlineFont(150);
    /**
     * Full-area overlay made of a transparent card holding a black sprite of the same size; its
     * scale, from 0 to 1, is the fade progress.
     */
    CardWidget fadePanel;
    /**
     * render advances the fade only while this is true, and clears it when the fade completes.
     */
    boolean fadingIn;

    /////////////////////////////////////////////////////////////////////////
    // constructor
    /////////////////////////////////////////////////////////////////////////
    public HuntIntroScreen(ActorLayer stage) {
        super();

        this.stage = stage;
        // Clearing first and then claiming the handler removes any widgets left from the previous
        // screen before show adds new ones, and routes the layer's touches to this object.
        stage.clearActors();
        stage.setHandler(this);

        fadePanel = new CardWidget(0, 0, (int)StatusHud.maxBarLimit, (int)StatusHud.hudHeight, "images/panels/transparent.png");
        fadePanel.addChild(new SpriteNode("images/misc/black.png", (int)StatusHud.maxBarLimit, (int)StatusHud.hudHeight));
        // At scale 0 the black overlay is invisible until a fade runs.
        fadePanel.setScale(0);
        fadingIn = false;
    }

    /////////////////////////////////////////////////////////////////////////
    // start the screen
    /////////////////////////////////////////////////////////////////////////
    @Override
    public void show() {
        // While started is true the method adds nothing, so the widgets cannot be added twice.
        if (isStarted()) {
            return;
        }

        // The text card starts at x 1000 and is maxBarLimit minus 1400 wide, so its right edge
        // lies 400 units short of maxBarLimit.
        CardWidget intro = new CardWidget(1000, 10, (int)StatusHud.maxBarLimit - 1400, (int)StatusHud.hudHeight, "images/panels/transparent.png");
        intro.setTextCentered("Enjoy a relatively peaceful hunt on the island.\n" +
                "Hunt rabbits, moose and other animals.\n" +
                "Be careful of the wild ones, they will hurt.\n" +
                "The Tikis can be found hunting as well.\n" +
                "Be careful...", titleFont, true);
        stage.addActor(intro);

        // x is a fifth of what is left after subtracting 1800 from maxBarLimit, plus 20; for a
        // width of 2800 that gives 220. y is half the HUD height less half of the 600-unit card,
        // which centres the card vertically.
        CardWidget hunt = new CardWidget((StatusHud.maxBarLimit - 1800) / 5 + 20, StatusHud.hudHeight / 2 - 300, 600, 600, "images/misc/start-menus/button-hunt.png");
        stage.addActor(hunt);

        // This 250-unit button ends 25 units short of maxBarLimit.
        CardWidget next = new CardWidget(StatusHud.maxBarLimit - 275, 50, 250, 250, "images/panels/transparent.png");
        next.setTextCentered("NEXT", buttonFont, true);
        // Inside the anonymous callback, this refers to the EmptyCallback, so the screen is
        // captured in a local variable and passed to the ScreenManager.
        HuntIntroScreen screen = this;
        next.setCallback(new EmptyCallback() {
            @Override
            public void run() {
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
                ScreenManager.getInstance().setScreenAndShow(screen, stage);
            }
        });
        stage.addActor(next);

        // Added after the other widgets, so it is the last actor in the list and handleTouch tests
        // it last.
        stage.addActor(fadePanel);
    }

    /////////////////////////////////////////////////////////////////////////
    // the method that renders ourself
    /////////////////////////////////////////////////////////////////////////
    @Override
    public void render(float delta) {
        // Each frame adds the elapsed seconds, capped at 0.1, so one long frame cannot jump the
        // fade forward. At a delta of about 0.0167 the fade takes about 60 frames; with deltas of
        // 0.5 it takes ten steps of 0.1.
        if (fadingIn && fadePanel.getScale() < 1) {
            fadePanel.setScale(fadePanel.getScale() + (float)(1.0 * Math.min(0.1, delta)));
            // Once the scale is above 0.99, including past 1, it snaps to exactly 1. Clearing
            // fadingIn makes the level screen register only once.
            if (1-fadePanel.getScale() < 0.01f) {
                fadePanel.setScale(1);
                fadingIn = false;
                ScreenManager.getInstance().registerListener(new LevelScreen());
            }
        }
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

        // While started is true, every touch is consumed without reaching a widget.
        if (isStarted()) {
            return true;
        }

        // Actors are tested in list order and only the first hit is notified, so where widgets
        // overlap the one added earlier wins.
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
            // Only the actor list is emptied; the handler and the fade state stay as they are.
            stage.getActors().clear();
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // exit the screen an go to the menu
    /////////////////////////////////////////////////////////////////////////
    @Override
    public void exitToMenu() {
        // A new WelcomeScreen goes to the ScreenManager; this screen's actors are not cleared
        // here.
        ScreenManager.getInstance().registerListener(new WelcomeScreen(true));
    }

    /////////////////////////////////////////////////////////////////////////
    // return is started
    /////////////////////////////////////////////////////////////////////////
    public boolean isStarted() {
        return started;
    }

    /////////////////////////////////////////////////////////////////////////
    // return our enum type
    /////////////////////////////////////////////////////////////////////////
    @Override
    public Screen getScreen() {
        return Screen.HUNT;
    }

    /////////////////////////////////////////////////////////////////////////
    // get the BaseScreen for this
    /////////////////////////////////////////////////////////////////////////
    @Override
    public BaseScreen getNextScreen() {
        // Each call returns a fresh LevelScreen, separate from the one render registers.
        return new LevelScreen();
    }
}
