/*
 * Shows the unit types from UnitTrainer.getAllJoeTypes that have a card sprite as a paged grid of
 * portraits, 18 per page, on an ActorLayer that it clears and becomes the handler of. show builds
 * the current page plus paging arrows and a back button, and each portrait's callback replaces the
 * grid with showCardDetails, whose own back button rebuilds the page by calling show again. Paging
 * clears the layer, moves page and calls show, so the layer holds one page at a time. render
 * advances a fade overlay and bounces the arrows.
 */
package com.valrefen.joesurvivorisland.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.manager.DeckManager;
import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.UnitTrainer;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.ui.ActorLayer;
import com.valrefen.joesurvivorisland.ui.ScreenManager;
import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.game.level.LevelScreen;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

public class SkillsScreen2 implements GameScreen {

	CardWidget nextPageButton;
	CardWidget previousPageButton;
	
	boolean inputLocked = false;
	ActorLayer stage = null;
	BitmapFont titleFont = FontCache.getInstance().getOutlineFont(100);
	BitmapFont headerFont = FontCache.getInstance().getOutlineFont(150);
	
	/**
	 * 1-based page; show draws the sprite-bearing cards numbered (page-1)*18+1 to page*18, e.g. 19
	 * to 36 on page 2.
	 */
	int page = 1;
	final int cardsPerPage = 18;
	/**
	 * Full-screen black overlay that render scales from 0 up to 1 while fadingIn is true; reaching
	 * full size switches to LevelScreen.
	 */
	CardWidget fadePanel;
	boolean fadingIn;
	UnitType[] cards;

	/**
	 * Clears the layer's actors and registers this screen as its handler, then builds the fade
	 * overlay hidden at scale 0.
	 */
	public SkillsScreen2(ActorLayer layer) {
		stage = layer;
		stage.clearActors();
		stage.setHandler(this);
		fadePanel = new CardWidget(0, 0, (int)StatusHud.maxBarLimit,(int)StatusHud.hudHeight, "images/panels/transparent.png");
		SpriteNode blackNode = new SpriteNode("images/misc/black.png",(int) StatusHud.maxBarLimit,(int) StatusHud.hudHeight);
		fadePanel.addChild(blackNode);
		fadePanel.setScale(0);
		fadingIn = false;
		cards = UnitTrainer.getInstance().getAllJoeTypes();
	}

	@Override
	public void show() {
		//draw cards

		DeckManager.getInstance().getDeck();
		
		UnitType[] cards = this.cards;

		int column = 0;
		int row = 0;
		int totalDrawn = 0;
		for(final UnitType card: cards)
		{

			if(card.getCardSpriteString() != null)
			{
				// totalDrawn counts only cards with a sprite, so the paging window skips
				// sprite-less entries.
				totalDrawn++;

				//skip paged out cards
				if(totalDrawn <= (page - 1)* cardsPerPage) continue;
				if(totalDrawn > page * cardsPerPage) continue;
				// Columns run 1 to 6: when the increment reaches 7 the row advances and the column
				// resets to 1, so the 7th card on a page lands at column 1, row 1 (x = 375) and
				// the 13th at column 1, row 2.
				column++;
				if(column %7 ==0 )
				{
					row++;
					column = 1;
				}
				

				final CardWidget joeBox = new CardWidget(column *300 + 75, (int)StatusHud.hudHeight - 500 - (row*300), 250,250, "images/panels/transparent.png");
				
				SpriteNode frame = new SpriteNode("images/panels/portrait-white-3.png",250,250);
				if(card.isPremium())
				{
				SpriteNode goldNode = new SpriteNode("images/panels/portrait-gold.png",250,250);
				joeBox.addChild(goldNode);
				}
				else
				{
					joeBox.addChild(frame);
				}
				SpriteNode artNode = CardSpriteFactory.getInstance().createCardSprite(card.getCardSpriteString(),150,150,250,250);
				artNode.translate(0, -15);
				joeBox.addChild(artNode);
				String drawString = card.getTitle();
				int fontScale = 50;

				BitmapFont f;
				GlyphLayout g = new GlyphLayout();
				// Tries font sizes 50, 40, 30 and so on until the title fits in 230 pixels; f and
				// g keep the last size tried, because fontScale is lowered after each attempt.
				do
				{
					f = FontCache.getInstance().getBigBlackFont(fontScale);
					g.setText(f,drawString);
					fontScale-=10;

				}while(g.width > 230);
				
				// Right-aligns the title with a 20-pixel margin, so a 200-pixel-wide title starts
				// at x = 30.
				joeBox.setTextAt(drawString,f,250-g.width-20, 85);


				final UnitType card2 = card;

				joeBox.registerListener(new EmptyCallback()
				{
					@Override
					public void doCallback() {
						showCardDetails(card2);
						SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);

					}

				});
				stage.addActor(joeBox);

			}

		}
		// Only drawing is suppressed on the last page; a tap there still reaches nextPage, which
		// repeats the same check and does nothing.
		nextPageButton = new CardWidget(StatusHud.maxBarLimit- 150, (StatusHud.hudHeight/2) -125, 150, 250, "images/misc/transparent.png")
		{
			@Override
						public void draw( com.badlogic.gdx.graphics.g2d.Batch batch) {
							if(hasNextPage())
							{
								super.draw(batch);
							}
						}
		};
		SpriteNode nextPageNodeTemplate = new SpriteNode("images/misc/arrow-right-2-b.png",100,150);
		nextPageButton.addChild(nextPageNodeTemplate);
		nextPageButton.registerListener(new EmptyCallback()
		{
			@Override
			public void doCallback() {
				nextPage();
				SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);

			}

		});
		stage.addActor(nextPageButton);
		previousPageButton = new CardWidget(25, (StatusHud.hudHeight/2) -125, 150, 250, "images/misc/transparent.png")
				{
					@Override
								public void draw( com.badlogic.gdx.graphics.g2d.Batch batch) {
									if(hasPreviousPage())
									{
										super.draw(batch);
									}
								}
				};
		SpriteNode flippedPreviousPageNode = nextPageNodeTemplate.copy();
		flippedPreviousPageNode.setFlipX(false);
		flippedPreviousPageNode.setPosition(25,0);
		previousPageButton.addChild(flippedPreviousPageNode);
		previousPageButton.registerListener(new EmptyCallback()
		{
			@Override
			public void doCallback() {
				previousPage();
				SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);

			}

		});
		stage.addActor(previousPageButton);
		
		//add back button
				CardWidget backButton = new CardWidget(100,(int)StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
				backButton.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
				backButton.registerListener(new EmptyCallback()
				{
					@Override
					public void doCallback() {
						ScreenManager.getInstance().setMode(Screen.CHOOSE_LIBRARY, stage);
						ScreenManager.getInstance().resume();

					}

				});	
				stage.addActor(backButton);

				stage.addActor(fadePanel);
	}



	@Override
	public void render(float delta) {
		// Grows the overlay by the frame time, capped at 0.1 per frame; at 60 fps (delta about
		// 0.0167) it takes roughly 60 frames, then the scale is snapped to exactly 1 and the level
		// screen starts.
		if(fadingIn && fadePanel.getScale() < 1)
		{
			fadePanel.setScale(fadePanel.getScale() + (float)(Math.min(0.1,delta) * 1));
		
			if(Math.abs(1 - fadePanel.getScale()) < 0.01f)
			{
				fadePanel.setScale(1);
				fadingIn = false;
				ScreenManager.getInstance().setScreen(new LevelScreen());
			}
		}
		previousPageButton.bounce(delta * 3.0f);
		nextPageButton.bounce(delta * 3.0f);

	}

	/**
	 * Replaces the grid with one card's portrait, description and unit stats; the stats box
	 * overrides draw to paint the card's stats, and the back button calls show, which rebuilds the
	 * page that was open.
	 */
	void showCardDetails(final UnitType card)
	{
		stage.getActors().clear();

		final CardWidget joeBox = new CardWidget((int)StatusHud.maxBarLimit/2 - 100, (int)StatusHud.hudHeight - 300, 250,250, "images/panels/transparent.png");
		
		SpriteNode frame = new SpriteNode("images/panels/portrait-white-3.png",250,250);
		if(card.isPremium())
		{
		SpriteNode goldNode = new SpriteNode("images/panels/portrait-gold.png",250,250);
		joeBox.addChild(goldNode);
		}
		else
		{
			joeBox.addChild(frame);
		}
		
		SpriteNode artNode = CardSpriteFactory.getInstance().createCardSprite(card.getCardSpriteString(),150,150,250,250);
		artNode.translate(0, -15);
		joeBox.addChild(artNode);
		String drawString = card.getTitle();
		int fontScale = 50;

		BitmapFont f;
		GlyphLayout g = new GlyphLayout();
		do
		{
			f = FontCache.getInstance().getBigBlackFont(fontScale);
			g.setText(f,drawString);
			fontScale-=10;

		}while(g.width > 230);
		
		joeBox.setTextAt(drawString,f,250-g.width-20, 85);
		stage.addActor(joeBox);
		
		CardWidget textBox = new CardWidget((int)StatusHud.maxBarLimit/2 - 300, (int)StatusHud.hudHeight - 830, 1500, 500, "images/panels/transparent.png");
		textBox.setTextAt(card.getDescription(), FontCache.getInstance().getOutlineFont(100), 0, 0);
		stage.addActor(textBox);
		
		CardWidget skillsBox = new CardWidget(150, (int)StatusHud.hudHeight - 850, 500, 500, "images/panels/transparent.png")
				{
			@Override
			public void draw( com.badlogic.gdx.graphics.g2d.Batch batch) {
				card.getUnitStats().draw(batch);
			}
				};
		stage.addActor(skillsBox);
		
		//add back button
		CardWidget backButton = new CardWidget(100,(int)StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
		backButton.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
		backButton.registerListener(new EmptyCallback()
		{
			@Override
			public void doCallback() {
				stage.getActors().clear();
				show();

			}

		});	
		stage.addActor(backButton);
	
	}

	/**
	 * Returns true with no action while input is locked, and true for a tap on empty space. Only
	 * the first actor under the tap is notified, and the loop returns at once because callbacks
	 * such as paging or showCardDetails clear and rebuild the actor list. A hit on an InertButton
	 * reports false.
	 */
	@Override
	public boolean handleTouch(float screenX, float screenY) {
		if(stage == null)
		{
			return false;
		}

		if(stage.getActors() == null) return false;

		if(isInputLocked()) { return true; }
		boolean result = false;
		for ( CardWidget actor: stage.getActors()) {
			if(actor.touches(screenX,screenY))
			{
				actor.notifyListener();

				//touches on inert buttons are reported as unhandled

				if(actor instanceof InertButton == false)
				{
					result = true;
				}
				return result;
			}

		}

		return true;
	}

	@Override
	public void clearActors() {
		if(stage != null)
		{
			stage.getActors().clear();
		}
	}

	@Override
	public void exitToMenu() {
		ScreenManager.getInstance().setScreen(new WelcomeScreen(true));

	}

	public boolean isInputLocked() {
		return inputLocked;
	}

	@Override
	public Screen getScreen() {
		return Screen.SKILLS;
	}

	private class InertButton extends CardWidget
	{
		protected InertButton()
		{
			super(0,0,0,0,null);
		}
	}


	@Override
	public BaseScreen getNextScreen() {
		return null;
	}

	protected void previousPage()
	{
		if(page > 1)
		{
			stage.getActors().clear();
			page--;
			show();
		}
	}
	/**
	 * Compares against cards.length / 18 as a float, so a partial last page counts: with 40 cards,
	 * 40/18 ≈ 2.22 allows pages 1 to 3. The count uses cards.length, including entries that show
	 * leaves out for lacking a sprite.
	 */
	protected boolean hasNextPage()
	{
		return page < (cards.length)/(float)cardsPerPage;
	}

	protected boolean hasPreviousPage()
	{
		return page > 1;
	}

	protected void nextPage()
	{
		if(page < (cards.length)/(float)cardsPerPage)
		{
			stage.getActors().clear();
			page++;
			show();
		}
	}

}
