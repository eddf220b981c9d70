/*
 * Builds a paged grid of achievement tiles on the shared ActorLayer, plus a detail view for a
 * single achievement. The constructor registers the screen as the layer's touch handler and
 * creates the header panel. show() then clears the layer and rebuilds the tiles, the page arrows
 * and the back button, and, when the game-services session is logged in, a button that opens the
 * online achievement list. Clicking a tile calls showDetail, which replaces the grid; its back
 * button calls show() again, so page is the only state kept between views. render() needs show()
 * to have run first, because it bounces arrow widgets that show() creates.
 */
package com.valrefen.joesurvivorisland.screens;

import com.valrefen.joesurvivorisland.achievement.Achievement;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.gameservices.GameServicesManager;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.ui.ActorLayer;
import com.valrefen.joesurvivorisland.ui.ScreenManager;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.units.StatusHud;

/* * * *
 * AchievementScreen.java
 *
 * Description: shows the achievements in pages of 18, with a detail view
 *
 */
public class AchievementScreen implements GameScreen
{
	/**
	 * Only read by isInputBlocked; while true, handleTouch swallows every touch.
	 */
	boolean inputBlocked = false;

	ActorLayer stage = null;

	//fonts
	com.badlogic.gdx.graphics.g2d.BitmapFont titleFont = FontCache.getInstance().getOutlineFont(100);
	com.badlogic.gdx.graphics.g2d.BitmapFont bodyFont = FontCache.getInstance().getOutlineFont(150);

	//page number (which group of 18 achievements to show)
	int page = 1;
	
	/**
	 * Tiles per page; show() lays them out six to a row, so a full page has three rows.
	 */
	final int itemsPerPage = 18;
	
	/**
	 * Full-screen black sheet that starts scaled to zero and is added last in show(), after every
	 * other actor.
	 */
	CardWidget overlay;
	
	boolean leaving;

	/**
	 * Header panel kept across rebuilds; show() and showDetail re-add it after clearing the layer
	 * and rewrite its title.
	 */
	CardWidget detailPanel;
	
	/**
	 * The layer is emptied before this screen claims it, so no actor from the previous screen
	 * stays in the list handleTouch walks.
	 */
	public AchievementScreen(ActorLayer layer)
	{
		stage = layer;

		//clear any actors
		stage.clearActors();

		//register this screen with the actor layer
		stage.setHandler(this);
		
		overlay = new CardWidget(0, 0, (int) StatusHud.maxBarLimit, (int) StatusHud.hudHeight, "images/panels/transparent.png");

		SpriteNode background = new SpriteNode("images/misc/black.png", (int) StatusHud.maxBarLimit, (int) StatusHud.hudHeight);
		overlay.addChild(background);

		overlay.setScale(0.0f);
		leaving = false;
		
		detailPanel = new CardWidget(0, (int) StatusHud.hudHeight - 400, (int) StatusHud.maxBarLimit, 500, "images/panels/transparent.png");
		stage.addActor(detailPanel);
		detailPanel.setTextCentered("Achievements", FontCache.getInstance().getOutlineFont(100), true);
	}

	@Override
	public void show()
	{
		// Starting from an empty layer lets show() run again on a page change or on leaving the
		// detail view without stacking duplicate widgets.
		stage.clearActors();
		stage.addActor(detailPanel);
		detailPanel.setTextCentered("Achievements", FontCache.getInstance().getOutlineFont(100), true);

		// index counts every achievement seen, cell is the column (1 to 6) and offset the row of
		// the current tile.
		int index = 0;
		int cell = 0;
		int offset = 0;
		
		for (final Achievement entry : AchievementManager.getInstance().getAchievements())
		{
			index++;
			// Only positions (page-1)*18+1 through page*18 pass both checks; page 2, for example,
			// shows the 19th to 36th achievements.
			if (index <= (page - 1) * itemsPerPage) continue;
			if (index > (page * itemsPerPage)) continue;
				cell++;
				// When cell reaches 7 it wraps to column 1 of the next row, so the sixth tile sits
				// at x 6*300+75 = 1875 and the seventh starts a row 300 lower at x 375.
				if (cell%7 == 0) {
					offset++;
					cell = 1;
				}

				CardWidget select = new CardWidget(cell * 300 + 75, (int) StatusHud.hudHeight - 500 - offset*300, 250, 250, "images/panels/transparent.png");
				SpriteNode portraitBorder = new SpriteNode("images/panels/portrait-white-3.png", 250, 250);
				// Milestone achievements get a gold frame instead of the white one.
				if (entry.isMilestone()) {
					portraitBorder = new SpriteNode("images/panels/portrait-gold.png", 250, 250);
				}
				select.addChild(portraitBorder);

				SpriteNode portrait = CardSpriteFactory.getInstance().createCardSprite(entry.getIcon(), 150, 150, 250, 250);
				portrait.translate(0, -15);
				select.addChild(portrait);

				float large = 250;
				com.badlogic.gdx.graphics.g2d.GlyphLayout layout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
				String name = entry.getTitle();
				com.badlogic.gdx.graphics.g2d.BitmapFont checkFront;
				//shrink the font until the title fits
				int size = 50;
				// Tries sizes 50, 40, 30 and so on, keeping the first font that renders the title
				// no wider than 220 (the 250 tile minus 30); size drops after each fetch, so
				// checkFront is the font last measured.
				do {
					checkFront = FontCache.getInstance().getBigBlackFont(size);
					layout.setText(checkFront, name);
					size -= 10;
				} while (layout.width > large - 30);
				// Right-aligns the title with a 20-pixel margin: a 180-wide title starts at 250 -
				// 180 - 20 = 50.
				select.setTextAt(name, checkFront, 250 - layout.width - 20, 85);
				
				// Each loop pass captures its own final entry, so each tile opens its own detail
				// view.
				select.setListener(new EmptyCallback() {
					
					@Override
					public void onClick() {
						showDetail(entry);
						SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
					}
				});
				 
				// Tiles whose recorded count is still below the achievement's level are drawn at
				// 80% size.
				if (AchievementManager.getInstance().getProgress().getCount(entry.getId()) < entry.getLevel()) {
					select.setScale(0.8f);
				}
				
				stage.addActor(select);
		}

		float width = StatusHud.maxBarLimit;
		float height = StatusHud.hudHeight;

		int nextCell = (cell + 1) % 7;

		// The arrow is only hidden when there is no later page; handleTouch can still reach it, so
		// nextPage repeats the canGoNext check.
		nextButton = new CardWidget(StatusHud.maxBarLimit - 150, StatusHud.hudHeight / 2 - 125, 150, 250, "images/misc/transparent.png") {
			@Override
			public void draw(com.badlogic.gdx.graphics.g2d.Batch batch)
			{
				if (!canGoNext()) return;
				super.draw(batch);
			}			
		};
		SpriteNode next = new SpriteNode("images/misc/arrow-right-2-b.png", 100, 150);
		nextButton.addChild(next);

		nextButton.setListener(new EmptyCallback() {
			@Override
			public void onClick() {
				nextPage();
				SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
			}
		});
		
		stage.addActor(nextButton);

		// Like the right arrow this one is only hidden, and previousPage refuses to go below page
		// 1.
		previousButton = new CardWidget(25, StatusHud.hudHeight / 2 - 125, 150, 250, "images/misc/transparent.png") {
			@Override
			public void draw(com.badlogic.gdx.graphics.g2d.Batch batch)
			{
				if (!canGoPrevious()) return;
				super.draw(batch);
			}			
		};
		// The left arrow reuses a copy of the right arrow's sprite, placed 25 pixels into its
		// panel.
		SpriteNode previous = next.copy();
		previous.setFlipX(false);
		previous.setPosition(25,0);
		previousButton.addChild(previous);

		previousButton.setListener(new EmptyCallback() {
			@Override
			public void onClick() {
				previousPage();
				SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
			}
		});
		stage.addActor(previousButton);
		
		//"View Online" button, only shown when logged in
		if (GameServicesManager.getInstance().isLoggedIn())
		{						
			CardWidget signedIn = new LockedPanel(width - 400, (int) height - 200, 100, 100, "images/panels/transparent.png");
			signedIn.setTextCentered("View Online", FontCache.getInstance().getOutlineFont(100), true);
			signedIn.setListener(new EmptyCallback() {

				@Override
				public void onClick() {
					GameServicesManager.getInstance().showAchievements();
					SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
				}
			});
			
			stage.addActor(signedIn);
		}

		// This back button only plays the click sound; being a LockedPanel, a touch on it also
		// makes handleTouch return false.
		CardWidget back = new LockedPanel(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
		back.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
		back.setListener(new EmptyCallback() {

			@Override
			public void onClick() {
				SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
			}
		});
		
		stage.addActor(back);

		stage.addActor(overlay);
	}

	@Override
	public void render(float delta)
	{
		// The 3x factor speeds up the bounce of both arrows.
		previousButton.bounce(delta * 3.0f);
		nextButton.bounce(delta * 3.0f);
	}

	CardWidget previousButton;
	
	CardWidget nextButton;

	/**
	 * Replaces the grid with one achievement: a 400-pixel framed icon, a progress line, and the
	 * description followed by the rewards text. page is untouched, so the back button rebuilds the
	 * same grid page.
	 */
	public void showDetail(Achievement item) {
		stage.getActors().clear();
		stage.addActor(detailPanel);
		detailPanel.setTextCentered("Achievements - " + item.getTitle(), FontCache.getInstance().getOutlineFont(100), true);
		
		CardWidget card = new CardWidget(150, (int) StatusHud.hudHeight - 700, 500, 500, "images/panels/transparent.png");
		SpriteNode portraitBorder = new SpriteNode("images/panels/portrait-white-3.png", 400, 400);
		if (item.isMilestone()) {
			portraitBorder = new SpriteNode("images/panels/portrait-gold.png", 400, 400);
		}
		card.addChild(portraitBorder);
		SpriteNode portrait = CardSpriteFactory.getInstance().createCardSprite(item.getIcon(), 300, 300, 400, 400);
		card.addChild(portrait);
		stage.addActor(card);

		int progress = AchievementManager.getInstance().getProgress().getCount(item.getId());

		// Below the level the line shows a count such as 3 / 10; at or above it, Completed! is
		// shown instead.
		if (progress < item.getLevel()) {
			CardWidget total = new CardWidget(150, (int) StatusHud.hudHeight - 900, 400, 250, "images/panels/transparent.png");
			total.setTextCentered(progress + " / " + item.getLevel(), FontCache.getInstance().getOutlineFont(100), true);
			stage.addActor(total);
		} else {
			CardWidget total = new CardWidget(150, (int) StatusHud.hudHeight - 900, 400, 250, "images/panels/transparent.png");
			total.setTextCentered("Completed!", FontCache.getInstance().getOutlineFont(100), true);
			stage.addActor(total);			
		}
		
		CardWidget desc = new CardWidget(600, (int) StatusHud.hudHeight - 785, (int) StatusHud.maxBarLimit - 600, 500, "images/panels/transparent.png");
		desc.setTextCentered(item.getDescription() + "\n\n" + item.getRewardsText(), FontCache.getInstance().getOutlineFont(100), false);
		stage.addActor(desc);

		
		CardWidget back = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
		back.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
		back.setListener(new EmptyCallback() {

			@Override
			public void onClick() {
				// show() clears again and then rebuilds the grid for the current page.
				stage.getActors().clear();
				show();
			}
		});
		
		stage.addActor(back);

	}
	
	@Override
	public boolean handleTouch(float x, float y)
	{
		// Notifies the first actor in layer order whose bounds contain the point and stops there,
		// since that listener may have cleared and refilled the actor list. A hit on a LockedPanel
		// returns false; any other hit, a miss, or blocked input returns true.
		if (stage == null) return false;
		if (stage.getActors() == null) return false;
		if (isInputBlocked()) return true;
		
		//input from touching
		for (CardWidget actor : stage.getActors())
		{
			if (actor.touches(x, y)) {
				actor.notifyListener();
				if (actor instanceof LockedPanel) {
					return false;
				}
				return true;
			}
		}
				
		return true;
	}

	//clear the actors
	@Override
	public void clearActors()
	{
		if (stage != null) stage.getActors().clear();
	}

	@Override
	public void exitToMenu()
	{
		ScreenManager.getInstance().setScreen(new WelcomeScreen(true));
	}

	public boolean isInputBlocked()
	{
		return inputBlocked;
	}

	@Override
	public Screen getScreen() {
		return Screen.JOES;
	}
	
	@Override
	public BaseScreen getNextScreen()
	{
		return null;
	}
		
	protected void previousPage() {

		// Leaves page 1 as it is; otherwise clears, steps back one page and rebuilds.
		if (page <= 1) return;

		//go back a page
		stage.getActors().clear();
		page--;
		show();
	}

	protected boolean canGoPrevious() {
		return page > 1;
	}

	protected void nextPage() {

		if (!canGoNext()) return;

		//go next page
		stage.getActors().clear();
		page++;
		show();
	}

	protected boolean canGoNext() {
		// True while page is below count/18 as a float: with 40 achievements 40/18 is about 2.22,
		// so pages 1 and 2 can advance and page 3 cannot; with exactly 36, page 2 is the last.
		return page < (AchievementManager.getInstance().getAchievements().size() / (float) itemsPerPage);
	}

	/**
	 * Adds no behaviour; handleTouch tests for this type to choose its return value.
	 */
	private class LockedPanel extends CardWidget {

		public LockedPanel(float x, float y, int width, int height,
				String path) {
			super(x, y, width, height, path);
		}

	}
}
