/*
 * Displays game news entries one at a time on a shared actor layer: a header line with version,
 * build and date sits above a text panel, and arrow buttons step an index through GameNews. The
 * constructor takes over the layer, builds both panels and clamps the starting index. show() fills
 * the panels and adds the buttons and the fade overlay, and it must run before render(), which
 * bounces both arrows every frame. hasNext() and hasPrevious() keep every move within 0 to
 * getCount()-1, and each arrow draws itself only when a move in its direction is possible.
 */
package com.valrefen.joesurvivorisland.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.GameNews;
import com.valrefen.joesurvivorisland.battle2.SkillRegistry;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.hero.Perk;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.game.level.LevelScreen;
import com.valrefen.joesurvivorisland.ui.ActorLayer;
import com.valrefen.joesurvivorisland.ui.ScreenManager;
import com.valrefen.joesurvivorisland.units.StatusHud;

import java.util.ArrayList;

/**
 * Shows one news entry at a time with arrows to step through them. The index starts at the entry
 * show() opens: the first unseen one, or the newest once all are seen.
 */
public class NewsScreen implements GameScreen {
	/**
	 * Checked by handleTouch; while true, every touch is reported handled without reaching any
	 * actor.
	 */
	boolean launched = false;
	ActorLayer panelStage = null;

	BitmapFont titleFont = FontCache.getInstance().getOutlineFont(100);
	BitmapFont buttonFont = FontCache.getInstance().getOutlineFont(150);
	int step = 1;
	final int buildLimit = 18;
	int buildIndex = 0;
	CardWidget fadeOverlay;
	/**
	 * While set, render grows fadeOverlay's scale each frame until it reaches 1, then registers a
	 * LevelScreen.
	 */
	boolean fading;
	ArrayList<Perk> builds;
	CardWidget nextButton;
	CardWidget prevButton;
	CardWidget newsPanel;
	CardWidget imagePanel;

	public NewsScreen(ActorLayer stage) {
		panelStage = stage;
		// Drops whatever actors the previous screen left on the shared layer, then makes this
		// screen the layer's handler.
		panelStage.clearActors();
		panelStage.setHandler(this);

		fadeOverlay = new CardWidget(0, 0, (int) StatusHud.maxBarLimit, (int) StatusHud.hudHeight, "images/panels/transparent.png");
		fadeOverlay.addChild(new SpriteNode("images/misc/black.png", (int) StatusHud.maxBarLimit, (int) StatusHud.hudHeight));
		// Scale 0 keeps the full-screen black overlay invisible until a fade grows it.
		fadeOverlay.setScale(0);
		fading = false;

		builds = SkillRegistry.getInstance().getSkills();
		newsPanel = new CardWidget(150, (int) StatusHud.hudHeight - 400, (int) StatusHud.maxBarLimit, 500, "images/panels/transparent.png");
		stage.addActor(newsPanel);
		imagePanel = new CardWidget(200, 200, (int) StatusHud.maxBarLimit - 350, (int) StatusHud.hudHeight - 500, "images/panels/transparent.png");
		stage.addActor(imagePanel);
		// Clamps the saved last-seen position to the last valid index: lastSeen 7 with 5 entries
		// gives 4. With no entries the result is -1, so hasNext and hasPrevious are both false and
		// neither arrow is drawn.
		buildIndex = Math.min(GameNews.getInstance().getLastSeen(), GameNews.getInstance().getCount() - 1);
	}

	@Override
	public void show() {

		// The first entry shown comes from GameNews's current entry; from then on the arrows load
		// entries by buildIndex.
		GameNews.NewsEntry newsEntry = GameNews.getInstance().getCurrentNews();
		newsPanel.setTextCentered(newsEntry.version +" (Build "+newsEntry.build+") - "+newsEntry.date, FontCache.getInstance().getOutlineFont(100), true);
		imagePanel.setText(newsEntry.text, FontCache.getInstance().getOutlineFont(75));

		CardWidget buttonA = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
		buttonA.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
		buttonA.setListener(new EmptyCallback() {
			@Override
			public void act() {
				ScreenManager.getInstance().restart();
			}
		});
		panelStage.addActor(buttonA);

		// arrows are only drawn while there is an entry to move to
		nextButton = new CardWidget(StatusHud.maxBarLimit-150, StatusHud.hudHeight/2-125, 150, 250, "images/misc/transparent.png") {
			@Override
			public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
				if (hasNext()) {
					super.draw(batch);
				}
			}
		};
		SpriteNode right = new SpriteNode("images/misc/arrow-right-2-b.png", 100, 150);
		nextButton.addChild(right);
		nextButton.setListener(new EmptyCallback() {
			@Override
			public void act() {
				showNext();
				SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0f);
			}
		});
		panelStage.addActor(nextButton);

		prevButton = new CardWidget(25, StatusHud.hudHeight/2-125, 150, 250, "images/misc/transparent.png") {
			@Override
			public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
				if (hasPrevious()) {
					super.draw(batch);
				}
			}
		};
		// The left arrow reuses the right arrow's image through copy() and sits 25 in from its
		// button's left edge.
		SpriteNode left = right.copy();
		left.setFlipX(false);
		left.setPosition(25, 0);
		prevButton.addChild(left);
		prevButton.setListener(new EmptyCallback() {
			@Override
			public void act() {
				showPrevious();
				SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0f);
			}
		});
		panelStage.addActor(prevButton);

		buttonA = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
		buttonA.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
		buttonA.setListener(new EmptyCallback() {
			@Override
			public void act() {
				ScreenManager.getInstance().restart();
			}
		});
		panelStage.addActor(buttonA);

		// Added after every other widget, so it is last in the layer's actor list.
		panelStage.addActor(fadeOverlay);
	}

	/**
	 * Decrements first, then loads that entry into both panels; at index 0 nothing changes.
	 */
	protected void showPrevious() {
		if (hasPrevious()) {
			buildIndex--;
			GameNews.NewsEntry newsEntry = GameNews.getInstance().getNews(buildIndex);
			newsPanel.setTextCentered(newsEntry.version +" (Build "+newsEntry.build+") - "+newsEntry.date, FontCache.getInstance().getOutlineFont(100), true);
			imagePanel.setText(newsEntry.text, FontCache.getInstance().getOutlineFont(75));
		}
	}

	/**
	 * True while an entry exists after buildIndex; with 5 entries it holds for indexes 0 to 3.
	 */
	protected boolean hasNext() {
		return buildIndex < GameNews.getInstance().getCount()-1;
	}

	protected boolean hasPrevious() {
		return buildIndex > 0;
	}

	protected void showNext() {
		if (hasNext()) {
			buildIndex++;
			GameNews.NewsEntry newsEntry = GameNews.getInstance().getNews(buildIndex);
			newsPanel.setTextCentered(newsEntry.version +" (Build "+newsEntry.build+") - "+newsEntry.date, FontCache.getInstance().getOutlineFont(100), true);
			imagePanel.setText(newsEntry.text, FontCache.getInstance().getOutlineFont(75));
		}
	}

	@Override
	public void render(float deltaTime) {
		if (fading) {

			// The scale grows by deltaTime capped at 0.1, so at about 0.0167 per frame the overlay
			// needs about 60 frames to cover the screen, and one slow frame adds at most 0.1.
			if (fadeOverlay.getScale() < 1) {
				fadeOverlay.setScale(fadeOverlay.getScale()+(1*Math.min(0.1f, deltaTime)));

				// Once within 0.01 of 1, the scale snaps to exactly 1 and fading is cleared, so
				// the level screen is registered a single time.
				if (Math.abs(1-fadeOverlay.getScale()) < 0.01f) {
					fadeOverlay.setScale(1);
					fading = false;
					ScreenManager.getInstance().registerListener(new LevelScreen());
				}
			}
		}
		// Runs every frame, fading or not, with time scaled by three.
		prevButton.bounce(deltaTime*3);
		nextButton.bounce(deltaTime*3);
	}

	@Override
	public boolean handleTouch(float x, float y) {
		if (panelStage == null) return false;
		if (panelStage.getActors() == null) return false;
		if (isLaunched()) return true;
		// Actors are tested in the order they were added, so the first one that contains the point
		// gets the touch even where later actors overlap it.
		for (CardWidget actor : panelStage.getActors()) {
			if (actor.touches(x, y)) {
				actor.notifyListener();
				// a click blocker lets the touch through as unhandled
				return !(actor instanceof ClickBlocker);
			}
		}
		// A touch that misses every actor is still reported as handled.
		return true;
	}

	@Override
	public void clearActors() {
		if (panelStage != null) {
			// Empties the layer's actor list directly, dropping every widget this screen added.
			panelStage.getActors().clear();
		}
	}

	@Override
	public void exitToMenu() {
		ScreenManager.getInstance().registerListener(new WelcomeScreen(true));
	}

	public boolean isLaunched() {
		return launched;
	}

	@Override
	public Screen getScreen() {
		return Screen.NEWS;
	}

	@Override
	public BaseScreen getNextScreen() {
		return null;
	}

	/**
	 * A zero-sized widget with no image; if it receives a touch, handleTouch reports that touch as
	 * unhandled.
	 */
	private class ClickBlocker extends CardWidget {

		protected ClickBlocker() {
			super(0, 0, 0, 0, null);
		}
	}
}
