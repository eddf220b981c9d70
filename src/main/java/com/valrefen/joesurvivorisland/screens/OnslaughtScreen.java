/*
 * Shows an intro for the onslaught mode, with a text panel, an image and a NEXT button, then moves
 * on to JoeSelectScreen after a fade to black. Pressing NEXT plays a click and calls launch(),
 * which sets launched and fading. render() then grows the black overlay until it covers the screen
 * and registers the new screen. Once launched, show() adds nothing and handleTouch() swallows
 * every touch, so the transition starts only once.
 */
package com.valrefen.joesurvivorisland.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.wave.JoeSelectScreen;
import com.valrefen.joesurvivorisland.ui.ActorLayer;
import com.valrefen.joesurvivorisland.ui.ScreenManager;
import com.valrefen.joesurvivorisland.units.StatusHud;

public class OnslaughtScreen implements GameScreen {
	/**
	 * Becomes true in launch() and is not reset anywhere in this class.
	 */
	boolean launched = false;
	ActorLayer panelStage = null;

	BitmapFont titleFont = FontCache.getInstance().getOutlineFont(100);
	BitmapFont buttonFont = FontCache.getInstance().getOutlineFont(150);

	CardWidget fadeOverlay;
	boolean fading;

	public OnslaughtScreen(ActorLayer stage) {
		panelStage = stage;
		panelStage.clearActors();
		panelStage.setHandler(this);

		fadeOverlay = new CardWidget(0, 0, (int) StatusHud.maxBarLimit, (int) StatusHud.hudHeight, "images/panels/transparent.png");
		fadeOverlay.addChild(new SpriteNode("images/misc/black.png", (int) StatusHud.maxBarLimit, (int) StatusHud.hudHeight));
		// Scale 0 keeps the black overlay invisible until launch starts the fade.
		fadeOverlay.setScale(0);
		fading = false;
	}

	@Override
	public void show() {
		// Returning early means a show() call after launch adds no second set of widgets.
		if (isLaunched()) return;

		CardWidget panel = new CardWidget(1000, 10, (int) StatusHud.maxBarLimit - 1400, (int) StatusHud.hudHeight, "images/panels/transparent.png");
		panel.setTextCentered("One of the outposts got surrounded.\nThe joes still manage to get some supplies in.\nIncoming waves just don't stop!", titleFont, true);
		panelStage.addActor(panel);

		CardWidget sprite = new CardWidget((StatusHud.maxBarLimit-1800)/5+20, StatusHud.hudHeight/2 - 300, 600, 600, "images/misc/start-menus/button-onslaught.png");
		panelStage.addActor(sprite);

		// A 250-square button placed 25 in from the right edge and 50 up from the bottom.
		CardWidget buttonA = new CardWidget(StatusHud.maxBarLimit - 275, 50, 250, 250, "images/panels/transparent.png");
		buttonA.setTextCentered("NEXT", buttonFont, true);
		buttonA.setListener(new EmptyCallback() {
			@Override
			public void act() {
				SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0f);
				launch();
			}
		});
		panelStage.addActor(buttonA);

		// Added after the other widgets, so it is last in the actor list.
		panelStage.addActor(fadeOverlay);
	}

	@Override
	public void render(float deltaTime) {
		if (fading) {

			if (fadeOverlay.getScale() < 1) {
				// Adds deltaTime, capped at 0.1 per frame; at 0.016 per frame the scale climbs
				// from 0 to about 0.99 in 62 frames.
				fadeOverlay.setScale(fadeOverlay.getScale()+(1*Math.min(0.1f, deltaTime)));

				// An overshoot also ends the fade: 0.995 plus 0.016 gives 1.011, and 1 - 1.011 =
				// -0.011 is below 0.01, so the scale snaps back to 1.
				if (1-fadeOverlay.getScale() < 0.01f) {
					fadeOverlay.setScale(1);
					fading = false;
					ScreenManager.getInstance().registerListener(new JoeSelectScreen());
				}
			}
		}
	}

	@Override
	public boolean handleTouch(float x, float y) {
		if (panelStage == null) return false;
		if (panelStage.getActors() == null) return false;
		if (isLaunched()) return true;
		// Actors are tested in the order they were added, and the first one that contains the
		// point gets the touch.
		for (CardWidget actor : panelStage.getActors()) {
			if (actor.touches(x, y)) {
				actor.notifyListener();
				return true;
			}
		}
		// A touch that misses every widget is reported as unhandled.
		return false;
	}

	@Override
	public void clearActors() {
		if (panelStage != null) {
			panelStage.getActors().clear();
		}
	}

	@Override
	public void exitToMenu() {
		// Empties the shared layer first so the intro widgets do not stay behind under the welcome
		// screen.
		clearActors();
		ScreenManager.getInstance().registerListener(new WelcomeScreen(true));
	}

	public boolean isLaunched() {
		return launched;
	}

	public void launch() {
		// The guard keeps repeated NEXT presses from restarting the fade.
		if (isLaunched()) return;
		launched = true;
		fading = true;
	}

	@Override
	public Screen getScreen() {
		return Screen.ONSLAUGHT;
	}

	@Override
	public BaseScreen getNextScreen() {
		// The same screen type that render registers once the fade completes.
		return new JoeSelectScreen();
	}
}
