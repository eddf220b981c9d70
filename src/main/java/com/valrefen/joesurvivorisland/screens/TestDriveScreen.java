/*
 * Shows a single intro page for a survival mode: a description text, a gauntlet image and a NEXT
 * button on a shared ActorLayer, topped by a full-screen black fade overlay built in the
 * constructor. NEXT passes this screen and the layer to ScreenManager.setScreenAndShow, and
 * getNextScreen supplies a new WaveScreen. render() grows the overlay while fading is set and,
 * once it reaches full scale, registers a new SurvivalLevel.
 */
package com.valrefen.joesurvivorisland.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.ui.ActorLayer;
import com.valrefen.joesurvivorisland.ui.ScreenManager;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.stage.SurvivalLevel;
import com.valrefen.joesurvivorisland.screens.wave.WaveScreen;

public class TestDriveScreen implements GameScreen {

    boolean locked = false;
    ActorLayer stage = null;

    BitmapFont largeFont = FontCache.getInstance().getOutlineFont(100);
    BitmapFont hugeFont = FontCache.getInstance().getOutlineFont(150);

    CardWidget fadeOverlay;
    boolean fading;

    public TestDriveScreen(ActorLayer menu) {
        this.stage = menu;
        this.stage.clearActors();
        this.stage.setHandler(this);
        fadeOverlay = new CardWidget(0, 0, (int) StatusHud.maxBarLimit, (int) StatusHud.hudHeight, "images/panels/transparent.png");
        fadeOverlay.addChild(new SpriteNode("images/misc/black.png", (int) StatusHud.maxBarLimit, (int) StatusHud.hudHeight));
        fadeOverlay.setScale(0);
        fading = false;
    }

    @Override
    public void show() {
        // While locked, show() adds nothing and leaves the layer empty.
        if (isLocked()) {
            return;
        }
        // The text panel starts at x = 1000, is 1400 narrower than the HUD width and spans the
        // full HUD height.
        CardWidget description = new CardWidget(1000, 10, (int) StatusHud.maxBarLimit - 1400, (int) StatusHud.hudHeight, "images/panels/transparent.png");
        description.setTextCentered("Joe is surrounded by many many enemies.\nTake down as many as you can.\nMake them bleed!", largeFont, true);
        stage.addActor(description);

        // No listener is set on the gauntlet image, yet a touch on it still makes handleTouch
        // return true. Its x shifts with the width beyond 1800, so a 2300-wide HUD gives 20 + 100
        // = 120.
        CardWidget gauntletButton = new CardWidget(20 + (StatusHud.maxBarLimit - 1800) / 5.0f, StatusHud.hudHeight / 2 - 300, 600, 600, "images/misc/start-menus/button-gauntlet.png");
        stage.addActor(gauntletButton);

        //// next button -----------------------
        final CardWidget nextButton = new CardWidget(StatusHud.maxBarLimit - 275, 50, 250, 250, "images/panels/transparent.png");
        nextButton.setTextCentered("NEXT", hugeFont, true);
        // The anonymous listener needs this screen as a GameScreen, so it is captured in a final
        // local.
        final GameScreen screen = this;
        nextButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
                ScreenManager.getInstance().setScreenAndShow(screen, stage);
            }
        });
        stage.addActor(nextButton);

        // The overlay is added last, after the buttons.
        stage.addActor(fadeOverlay);
    }

    @Override
    public void render(float delta) {
        if (fading) {
            if (fadeOverlay.getScale() < 1.0f) {
                // At most 0.1 of growth per frame; within 0.01 of 1, or past it, it snaps to 1,
                // clears fading and registers a fresh SurvivalLevel once.
                fadeOverlay.setScale(fadeOverlay.getScale() + (float) (1.0 * Math.min(0.1, delta)));
                if (1.0f - fadeOverlay.getScale() < 0.01f) {
                    fadeOverlay.setScale(1.0f);
                    fading = false;

                    SurvivalLevel level = new SurvivalLevel();
                    ScreenManager.getInstance().registerListener(level);
                }
            }
        }
    }

    @Override
    public boolean handleTouch(float x, float y) {
        if (stage == null) {
            return false;
        }
        if (stage.getActors() == null) {
            return false;
        }
        if (isLocked()) {
            return true;
        }
        // The first actor under the touch has its listener notified and the touch counts as
        // handled. A miss returns false, unlike SkillsScreen, which reports misses as handled.
        for (CardWidget actor : stage.getActors()) {
            if (actor.touches(x, y)) {
                actor.notifyListener();
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearActors() {
        if (stage != null) {
            stage.getActors().clear();
        }
    }

    @Override
    public void exitToMenu() {
        ScreenManager.getInstance().registerListener(new WelcomeScreen(true));
    }


    /**
     * While true, show() builds nothing and handleTouch swallows every touch.
     */
    public boolean isLocked() {
        return locked;
    }

    @Override
    public Screen getScreen() {
        return Screen.TEST_DRIVE;
    }

    @Override
    public BaseScreen getNextScreen() {
        // Each call builds a new WaveScreen rather than returning a stored one.
        return new WaveScreen();
    }
}
