/*
 * Builds and swaps the card-collection menus on one shared ActorLayer: a paged grid of owned
 * cards, a detail view for each card, a dismantle view, a paged grid of schemas with a detail and
 * crafting view, and a help page. Each view method empties the layer's actor list and refills it
 * with CardWidget panels. Their click listeners call the next view method, so moving between views
 * is one method calling another. handleTouch routes each touch to the first widget under it.
 * render animates the page arrows, the black fade overlay and the gold highlight on the last
 * crafted result. The deck and schema grids keep separate page counters, so each grid reopens on
 * the page last viewed.
 */
package com.valrefen.joesurvivorisland.screens;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.ItemRegistry;
import com.valrefen.joesurvivorisland.battle2.LootTable;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.p.stock.ItemBundle;
import com.valrefen.joesurvivorisland.p.stock.ItemStack;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.manager.DeckManager;
import com.valrefen.joesurvivorisland.manager.SchemaManager;
import com.valrefen.joesurvivorisland.manager.UsedCardManager;
import com.valrefen.joesurvivorisland.manager.model.Card;
import com.valrefen.joesurvivorisland.manager.model.Deck;
import com.valrefen.joesurvivorisland.manager.model.DeckCard;
import com.valrefen.joesurvivorisland.manager.model.SchemaCard;
import com.valrefen.joesurvivorisland.ui.ActorLayer;
import com.valrefen.joesurvivorisland.ui.ScreenManager;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.game.level.LevelScreen;
import com.valrefen.joesurvivorisland.units.StatusHud;

import java.util.ArrayList;

public class DeckScreen implements GameScreen{

	/**
	 * Arrow buttons are rebuilt by every call to show or showSchemaList. render bounces them each
	 * frame, so both are null until one of those methods has run.
	 */
	CardWidget nextButton;
	CardWidget prevButton;
	/**
	 * When true, handleTouch consumes every touch without notifying any widget.
	 */
	boolean inputBlocked = false;
	ActorLayer stage = null;
	/**
	 * Instance font that showCrafting overwrites while sizing ingredient titles, because no local
	 * of that name is in scope in its second loop.
	 */
	BitmapFont buttonFont = FontCache.getInstance().getOutlineFont(100);
	/**
	 * Large outline font for the CRAFT and DISMANTLE action buttons.
	 */
	BitmapFont actionFont = FontCache.getInstance().getOutlineFont(150);
	/**
	 * 1-based page indices for the deck grid and the schema grid. They are kept separately so each
	 * grid reopens on its own page.
	 */
	int deckPage = 1;
	int schemaPage = 1;
	/**
	 * Both page sizes are 18, which is three rows of six. The schema grid slices by pageSize but
	 * its arrows test cardsPerPage, so the two values must stay equal.
	 */
	final int cardsPerPage = 18;
	final int pageSize = 18;
	/**
	 * Card id returned by the last craft roll, or -1 before any roll. showCrafting draws a gold
	 * fading frame over the outcome with this id.
	 */
	int craftTargetId = -1;
	/**
	 * Full-screen black layer created at scale 0. render grows it towards 1 while fadingIn is
	 * true.
	 */
	CardWidget fadeOverlay;
	boolean fadingIn;
	/**
	 * Registry item list taken once in the constructor. show pages through it, while the page
	 * checks re-read the registry size each time.
	 */
	ArrayList<Card> deckCards;
	/**
	 * Gold highlight on the rolled craft result. render shrinks it every frame while it is
	 * non-null.
	 */
	FadingPanel selectedFrame;
	/**
	 * Decides which cards the grids list. The deck grid's Back button also hands it back to
	 * ScreenManager.
	 */
	Screen mode;
	
	/**
	 * Takes over the layer by clearing its actors and making this screen its handler, so touches
	 * arrive at handleTouch. Nothing visible is built here; show must be called to fill the layer.
	 */
	public DeckScreen(ActorLayer stage, Screen mode) {
		super();
		this.stage = stage;
		stage.clearActors();
		stage.setHandler(this);
		// The overlay spans the HUD's full width and height. Scale 0 keeps it invisible until a
		// fade starts.
		fadeOverlay = new CardWidget(0, 0, (int)StatusHud.maxBarLimit, (int)StatusHud.hudHeight, "images/panels/transparent.png"); 
		fadeOverlay.addChild(new SpriteNode("images/misc/black.png", (int)StatusHud.maxBarLimit, (int)StatusHud.hudHeight));
		fadeOverlay.setScale(0f);
		fadingIn = false;
		deckCards = ItemRegistry.getInstance().getItems();
		this.mode = mode;
	}

	/**
	 * Fills the layer with the current deck page: up to 18 registry items, six per row, each with
	 * its title and, for owned cards, an "xN" count. The arrows, Back, Schemas and the fade
	 * overlay are added after the cards. Items are counted from 1, so page 2 covers items 19
	 * through 36.
	 */
	@Override
	public void show() {
		stage.getActors().clear();
		final Deck deck = DeckManager.getInstance().getDeck();
		int i = 0;
		int j = 0;
		int page = 0;
		for(final Card card : deckCards) {
			i++;
			// Keeps only items whose 1-based position lies in ((deckPage-1)*18, deckPage*18]. For
			// example, deckPage 2 keeps i from 19 to 36.
			if(i <= (deckPage-1)*cardsPerPage || i > deckPage*cardsPerPage) {
				continue;
			}
			final DeckCard deckCard = deck.getDeckCard(card.getCardId());
			// Owned cards, or every card in CHOOSE_LIBRARY mode, advance the column j. When j
			// reaches 7 it wraps to column 1 of the next row, which gives six columns at x = 375,
			// 675 … 1875. In JOES mode unowned cards are skipped. In other modes they are drawn at
			// the current column without advancing it.
			if(deckCard != null || mode == Screen.CHOOSE_LIBRARY) {
				j++;
				if(j % 7 == 0) {
					page += 1;
					j = 1;
				}
			} else if(mode == Screen.JOES){
				continue;
			}
			float x = j*300+75;
			// Each row sits 300 units below the one before it: row 0 at hudHeight-500, row 1 at
			// hudHeight-800.
			CardWidget cardPanel = new CardWidget(x, (int)StatusHud.hudHeight - 500 - (page * 300), 250, 250, "images/panels/transparent.png");
			SpriteNode whiteFrame = new SpriteNode("images/panels/portrait-white-3.png", 250, 250);
			cardPanel.addChild(whiteFrame);
			SpriteNode cardSprite = CardSpriteFactory.getInstance().createCardSprite(card.getImagePath(), 150, 150, 250, 250);
			cardSprite.translate(0, -15);
			cardPanel.addChild(cardSprite);
			GlyphLayout glyphLayout = new GlyphLayout();
			String title = card.getName();
			// Unowned cards are drawn at 80% opacity.
			if(deckCard == null) {
				whiteFrame.setAlpha(0.8f);
				cardSprite.setAlpha(0.8f);
			}
			BitmapFont buttonFont;
			int fontSize = 50;
			// Shrink the font until the title fits into the card panel
			do {
				buttonFont = FontCache.getInstance().getBigBlackFont(fontSize);
				glyphLayout.setText(buttonFont, title);
				fontSize -= 10;
			} while (glyphLayout.width > 230);
			// The loop steps the size down by 10 from 50 and exits holding the first font whose
			// title width is at most 230. The title is then right-aligned with a 20-unit margin
			// inside the 250-wide panel, so a 180-wide title starts at x 50.
			cardPanel.setTextAt(title, buttonFont, 250 - glyphLayout.width - 20, 85);
			// Clicking a card opens its detail view, which rebuilds the layer in place.
			cardPanel.setListener(new EmptyCallback() {
				@Override
				public void onClick() {
					showCardDetails(card);
					SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0f);
				}
			});
			stage.addActor(cardPanel);
			
			// Only owned cards get a count overlay. It is a separate panel at the same position,
			// so its text sits over the card.
			if(deckCard == null) {
				continue;
			}
			
			CardWidget countPanel = new CardWidget(x, (int)StatusHud.hudHeight - 500 - (page * 300), 250, 250, "images/panels/transparent.png");
			glyphLayout.setText(FontCache.getInstance().getBigBlackFont(50), "x"+deckCard.getCount());
			// The count is right-aligned to x 230 and drawn below the panel's origin at y -75.
			countPanel.setTextAt("x"+deckCard.getCount(), FontCache.getInstance().getBigBlackFont(50), 230 - glyphLayout.width, -75);
			stage.addActor(countPanel);
		}
		// The arrow is drawn only while another page exists. Its listener is registered either
		// way, but nextDeckPage rechecks the bound, so a click on the hidden arrow changes
		// nothing.
		nextButton = new CardWidget(StatusHud.maxBarLimit-150, StatusHud.hudHeight/2 - 125, 150, 250, "images/misc/transparent.png") {
			
			@Override
			public void draw(Batch batch) {
				if(hasNextDeckPage()) {
					super.draw(batch);	
				} 
			}
		};
		SpriteNode arrow = new SpriteNode("images/misc/arrow-right-2-b.png", 100, 150);
		nextButton.addChild(arrow);
		nextButton.setListener(new EmptyCallback() {
			@Override
			public void onClick() {	
				nextDeckPage();	
				SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0f);
			}
		});
		stage.addActor(nextButton);
		
		prevButton = new CardWidget(25, StatusHud.hudHeight/2 - 125, 150, 250, "images/misc/transparent.png") {
			
			@Override
			public void draw(Batch batch) {
				if(hasPrevDeckPage()) {
					super.draw(batch);	
				} 
			}
		};
		// The left arrow is a copy of the right arrow sprite, placed 25 units into its own panel.
		SpriteNode prevArrow = arrow.copy();
		prevArrow.setFlipX(false);
		prevArrow.setPosition(25, 0);
		prevButton.addChild(prevArrow);
		prevButton.setListener(new EmptyCallback() {
			@Override
			public void onClick() {	
				previousDeckPage();	
				SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0f);
			}
		});
		stage.addActor(prevButton);
		
		// Back hands control to ScreenManager with the mode this screen was opened with, then
		// resumes it.
		CardWidget backButton = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
		backButton.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
		backButton.setListener(new EmptyCallback() {
			@Override
			public void onClick() {
				ScreenManager.getInstance().setMode(mode, stage);
				ScreenManager.getInstance().resume();
			}
		});
		stage.addActor(backButton);
				
		CardWidget schemasButton = new CardWidget(StatusHud.maxBarLimit - 250, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
		schemasButton.setTextCentered("Schemas >", FontCache.getInstance().getOutlineFont(100), true);
		schemasButton.setListener(new EmptyCallback() {
			@Override
			public void onClick() {
				showSchemaList();
			}
		});
		stage.addActor(schemasButton);
		 
		// The overlay is added after every other widget.
		stage.addActor(fadeOverlay);
	}

	/**
	 * Advances the fade overlay by the frame time, capped at 0.1 per frame. A 0.016 s frame adds
	 * 0.016, so the fade takes about 63 frames, while a stalled 0.5 s frame adds only 0.1. Once
	 * the scale lands within 0.01 of 1 it snaps to 1, the fade stops and a LevelScreen is
	 * registered with ScreenManager.
	 */
	@Override
	public void render(float delta) {
		if(fadingIn && fadeOverlay.getScale() < 1) {
			fadeOverlay.setScale(fadeOverlay.getScale() + (float) (Math.min(0.1, delta)*1.0));
			if(Math.abs(1f - fadeOverlay.getScale()) < 0.01f) {
				fadeOverlay.setScale(1f);
				fadingIn = false;
				ScreenManager.getInstance().registerListener(new LevelScreen());
			}
		}
		// These calls need prevButton and nextButton, which only show and showSchemaList create.
		prevButton.bounce(delta*3f);
		nextButton.bounce(delta*3f);
		// selectedFrame stays set after leaving the crafting view, so its shrink continues in
		// other views.
		if(selectedFrame != null) {
			selectedFrame.act(delta);
		}
	}
	
	/**
	 * Detail view for one registry card, replacing whichever grid is showing. It shows a large
	 * portrait, name, description, tier, deck count and flavor text, plus durability for owned
	 * non-currency cards. It adds Back to the deck grid and, when the card has loot, a Dismantle
	 * button.
	 */
	void showCardDetails(final Card card) {
		stage.getActors().clear();
		CardWidget cardSprite = new CardWidget(150, (int)StatusHud.hudHeight - 700, 500, 500, "images/panels/transparent.png");
		cardSprite.addChild(new SpriteNode("images/panels/portrait-white-3.png", 400, 400));
		cardSprite.addChild(CardSpriteFactory.getInstance().createCardSprite(card.getImagePath(), 300, 300, 400, 400));
		stage.addActor(cardSprite);

		GlyphLayout glyphLayout = new GlyphLayout();
		BitmapFont buttonFont;
		int fontSize = 100;
		// The loop measures first and then lowers fontSize by 10, so it exits holding 10 less than
		// the first size whose width is at most 600. If 100 already fits, fontSize ends at 90. The
		// name and description below are drawn in the outline font at that lowered size.
		do {
			buttonFont = FontCache.getInstance().getBigBlackFont(fontSize);
			glyphLayout.setText(buttonFont, card.getName());
			fontSize -= 10;
		} while (glyphLayout.width > 600);
		CardWidget nameLabel = new CardWidget(150, (int)StatusHud.hudHeight - 900, 400, 250, "images/panels/transparent.png");
		nameLabel.setTextCentered(card.getName(), FontCache.getInstance().getOutlineFont(fontSize), true);
		stage.addActor(nameLabel);
		
		CardWidget descriptionLabel = new CardWidget(150, (int)StatusHud.hudHeight - 1000, 400, 250, "images/panels/transparent.png");
		descriptionLabel.setTextCentered(card.getDescription(), FontCache.getInstance().getOutlineFont(fontSize), true);
		stage.addActor(descriptionLabel);
		
		CardWidget levelLabel = new CardWidget(150, (int)StatusHud.hudHeight - 1100, 400, 250, "images/panels/transparent.png");
		levelLabel.setTextCentered("Tier "+card.getLevel()+" card", FontCache.getInstance().getOutlineFont(100), true);
		stage.addActor(levelLabel);
			
		// A null DeckCard means the card is not in the deck. The count label then reads "Card not
		// found" and no durability is shown.
		final DeckCard deckCard = DeckManager.getInstance().getDeck().getDeckCard(card.getCardId());
		CardWidget countLabel = new CardWidget(150, (int)StatusHud.hudHeight - 1200, 400, 250, "images/panels/transparent.png");
		countLabel.setTextCentered(deckCard != null ? deckCard.getCount()+" in deck" : "Card not found", FontCache.getInstance().getOutlineFont(100), true);
		stage.addActor(countLabel);
				
		if(deckCard != null && !LootTable.getInstance().isCurrencyItem(deckCard.getCardId())) {
			// Durability is 100 minus the wear recorded for the card, truncated by the int cast.
			// For example, wear 12.5 gives 87.5 and the label reads "87%".
			float durabilityPercent = 100f - UsedCardManager.getInstance().getWearAndTear(card.getCardId());
			CardWidget durabilityLabel = new CardWidget(StatusHud.maxBarLimit - 360, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
			durabilityLabel.setTextCentered("Durability: "+(int)durabilityPercent+"%", FontCache.getInstance().getOutlineFont(100), true);
			stage.addActor(durabilityLabel);
		}
		
		CardWidget flavorTextLabel = new CardWidget(600, (int)StatusHud.hudHeight - 785, (int)StatusHud.maxBarLimit - 600, 500, "images/panels/transparent.png");
		flavorTextLabel.setTextCentered(card.getFlavor(), FontCache.getInstance().getOutlineFont(100), false);
		stage.addActor(flavorTextLabel);
				
		CardWidget backButton = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
		backButton.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
		backButton.setListener(new EmptyCallback() {
			@Override
			public void onClick() {
				stage.getActors().clear();
				DeckScreen.this.show();
			}
		});
		stage.addActor(backButton);
								
		// Dismantle is offered whenever LootTable has a non-null entry with at least one item for
		// this card, even if the deck holds none. In that case showDismantle leaves out its action
		// button.
		if(LootTable.getInstance().getLoot(card.getCardId()) != null && LootTable.getInstance().getLoot(card.getCardId()).items.size() != 0) {
			CardWidget dismantleButton = new CardWidget(StatusHud.maxBarLimit - 275, 100, 100, 100, "images/panels/transparent.png");
			dismantleButton.setTextCentered("Dismantle >", FontCache.getInstance().getOutlineFont(100), true);
			dismantleButton.setListener(new EmptyCallback() {
				@Override
				public void onClick() {
					showDismantle(card);
				}
			});
			stage.addActor(dismantleButton);
		}
	}
	
	public boolean isInputBlocked() {
		return this.inputBlocked;
	}
	
	@Override
	public Screen getScreen() {
		return Screen.DECK;
	}

	/**
	 * Routes a touch to the first widget under the point, in the layer's list order, and notifies
	 * its listener. Returns false when there is no layer or actor list, or when the touched widget
	 * is an EmptyPanel. Returns true for a blocked screen, for any other touched widget, and for a
	 * touch on no widget.
	 */
	@Override
	public boolean handleTouch(float x, float y) {
		if(stage == null) {
			return false;
		}
		if (stage.getActors() == null) {
			return false;
		}
		if (isInputBlocked()) {
			return true;
		}
		for (CardWidget actor : stage.getActors()) {
			if (actor.touches(x, y)) {
				// The method returns straight after notifying because many listeners clear and
				// refill the very actor list this loop is walking.
				actor.notifyListener();
				// Touches on an empty panel are not consumed
				return !(actor instanceof EmptyPanel);
			}
		}
		return true;
	}
	
	/**
	 * Empties the layer's actors. With no layer it does nothing.
	 */
	@Override
	public void clearActors() {
		if (stage != null) {
			stage.getActors().clear();
		}
	}

	/**
	 * Crafting view for a card that has a schema. The top row shows the possible results from
	 * card.getCardIds(), with deck counts and, when there are several, each one's chance. The
	 * bottom row shows the ingredients scaled by the schema count. CRAFT appears only when every
	 * ingredient is covered; a roll stores the result id and redraws this view to highlight it.
	 * The card needs a SchemaCard, which showSchemaDetails checks before offering Craft.
	 */
	void showCrafting(final Card card) {
		stage.getActors().clear();
		// Ingredient amounts scale with how many schemas are held for this card.
		ItemBundle scaledLoot = LootTable.getInstance().getLootScaled(card.getCardId(), SchemaManager.getInstance().getSchema().getSchemaCard(card.getCardId()).getCount());
		int cs = scaledLoot.items.size();
		
		for(int i=0;i < card.getCardIds().size();i++) {
			// Results are centred on maxBarLimit/2 - 100. With three results the first adjustment
			// gives offsets -325, -25 and 275. With two results, both adjustments add up to -200
			// and +200. A single result sits at the centre.
			int posX = (int)StatusHud.maxBarLimit / 2 - 100;
			if(card.getCardIds().size() != 1) {
				posX = posX + (((i + (2 - card.getCardIds().size())) * 300)-25);
			}
			if(card.getCardIds().size() == 2) {
				posX = posX + (((i - (card.getCardIds().size())) * 225)+275) + (i==1?-125:0);
			}
			final Card materialCard = ItemRegistry.getInstance().getItemById(card.getCardIds().get(i));
			// A result's count label reads "x0" when the deck lacks it. Counts of 10 or more start
			// 15 units further left to fit two digits.
			DeckCard deckCard = DeckManager.getInstance().getDeck().getDeckCard(materialCard.getCardId());
			CardWidget cardPanel = new CardWidget(posX, (int)StatusHud.hudHeight - 300, 250, 250, "images/panels/transparent.png");
			SpriteNode whiteFrame = new SpriteNode("images/panels/portrait-white-3.png", 250, 250);
			cardPanel.addChild(whiteFrame);
			SpriteNode cardSprite = CardSpriteFactory.getInstance().createCardSprite(materialCard.getImagePath(), 150, 150, 250, 250);
			cardSprite.translate(0, -15);
			cardPanel.addChild(cardSprite);
			GlyphLayout glyphLayout = new GlyphLayout();
			String title = materialCard.getName();
			BitmapFont buttonFont;
			int fontSize = 50;
			do {
				buttonFont = FontCache.getInstance().getBigBlackFont(fontSize);
				glyphLayout.setText(buttonFont, title);
				fontSize -= 10;
			} while (glyphLayout.width > 230);
			cardPanel.setTextAt(title, buttonFont, 250 - glyphLayout.width - 20, 85);
			stage.addActor(cardPanel);
			if(deckCard != null) {
				cardPanel = new CardWidget(posX, (int)StatusHud.hudHeight - 300, 250, 250, "images/panels/transparent.png");
				if(deckCard.getCount() >= 10) {
					cardPanel.setTextAt("x"+deckCard.getCount(), FontCache.getInstance().getBigBlackFont(50), 165, -75);
				} else {
					cardPanel.setTextAt("x"+deckCard.getCount(), FontCache.getInstance().getBigBlackFont(50), 180, -75);
				}
			} else {
				cardPanel = new CardWidget(posX, (int) StatusHud.hudHeight - 300, 250, 250, "images/panels/transparent.png");
				cardPanel.setTextAt("x0", FontCache.getInstance().getBigBlackFont(50), 180, -75);
			}
			stage.addActor(cardPanel);
			
			// Highlights the result that the last roll picked. The FadingPanel is kept in
			// selectedFrame so render can shrink it.
			if(craftTargetId == materialCard.getCardId()) {
				selectedFrame = new FadingPanel(posX, (int)StatusHud.hudHeight - 300, 250, 250, "images/panels/transparent.png");
				selectedFrame.addChild(new SpriteNode("images/panels/portrait-gold.png", 250, 250));
				stage.addActor(selectedFrame);
			}
			
			// Chances are looked up by result index and shown only when there is more than one
			// possible result.
			if(card.getCardIds().size() != 1) {
				int successChance = LootTable.getInstance().getRewardChance(card.getCardId(),i);
				cardPanel = new CardWidget(posX - 75, (int)StatusHud.hudHeight - 380, 250, 250, "images/panels/transparent.png");
				cardPanel.setTextAt(successChance+"%", FontCache.getInstance().getOutlineFont(50), 180, -75);
				stage.addActor(cardPanel);
			}
		}
		
		// Any ingredient the deck cannot cover clears this flag and is also dimmed.
		boolean canCraft = true;
		for(int i=0;i < cs;i++) {
			// Ingredient columns are 500 apart around maxBarLimit/2 - 175. One ingredient gives
			// offset 0, two give -250 and 250, and three give -575, -75 and 425.
			final int posX = ((i)*500)-(cs*250) + (cs == 3 ? 175 : 250);
			Card materialCard = ItemRegistry.getInstance().getItemById(scaledLoot.items.get(i).itemId);
			DeckCard deckCard = DeckManager.getInstance().getDeck().getDeckCard(materialCard.getCardId());
			// Enough means the deck holds at least the scaled amount. A missing DeckCard never
			// counts as enough.
			boolean hasEnough = deckCard != null && deckCard.getCount() >= scaledLoot.items.get(i).count;
			CardWidget cardPanel = new CardWidget((StatusHud.maxBarLimit/2 + (-175) + (posX)), (int)StatusHud.hudHeight - 850, 500, 500, "images/panels/transparent.png");
			SpriteNode blackFrame = new SpriteNode("images/panels/portrait-white-3.png", 400, 400);
			cardPanel.addChild(blackFrame);
			SpriteNode cardSprite = CardSpriteFactory.getInstance().createCardSprite(materialCard.getImagePath(), 300, 300, 400, 400);
			cardPanel.addChild(cardSprite);
			stage.addActor(cardPanel);
			if(!hasEnough) {
				canCraft = false;
				blackFrame.setAlpha(0.8f);
				cardSprite.setAlpha(0.8f);
			}
			
			GlyphLayout glyphLayout = new GlyphLayout();
			String title = materialCard.getName();
			int fontSize = 50;
			do {
				// Assigns the instance field buttonFont, because the local of that name belongs to
				// the first loop's block.
				buttonFont = FontCache.getInstance().getBigBlackFont(fontSize);
				glyphLayout.setText(buttonFont, title);
				fontSize -= 10;
			} while (glyphLayout.width > 300);
			cardPanel.setTextAt(title, buttonFont, 375 - glyphLayout.width - 20, 85);
			
			cardPanel = new CardWidget((StatusHud.maxBarLimit/2 + (-175) + (posX)), (int)StatusHud.hudHeight - 850, 500, 500, "images/panels/transparent.png");
			// The label reads "have / need", for example "3 / 5".
			String count = ((deckCard != null ? deckCard.getCount() : 0) + " / " + scaledLoot.items.get(i).count);
			fontSize=50;
			do {
				buttonFont = FontCache.getInstance().getBigBlackFont(fontSize);
				glyphLayout.setText(buttonFont, count);
				fontSize -= 10;
			} while (glyphLayout.width > 300);
			cardPanel.setTextAt(count, buttonFont, 400 - glyphLayout.width - 40, -175);
			stage.addActor(cardPanel);
		}

		CardWidget backButton = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
		backButton.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
		backButton.setListener(new EmptyCallback() {
			@Override
			public void onClick() {
				stage.getActors().clear();
				showSchemaDetails(card);
			}
		});
		stage.addActor(backButton);
		// CRAFT appears only when canCraft held for every ingredient. With no ingredients at all,
		// the flag stays true.
		if(canCraft) {
			CardWidget craftButton = new CardWidget(StatusHud.maxBarLimit - 450, 30, 250, 250, "images/panels/transparent.png");
			craftButton.setTextCentered("CRAFT", actionFont, true);
			craftButton.setListener(new EmptyCallback() {
				@Override
				public void onClick() {
					// The rolled id is kept in craftTargetId so the redraw below can highlight it.
					craftTargetId = LootTable.getInstance().rollCardReward(card.getCardId());
					SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0f);
					showCrafting(card);
				}
			});
			stage.addActor(craftButton);
		}
	}

	
	/**
	 * Dismantle view. The card and its deck count sit at top centre. Below it is each material
	 * LootTable lists for the card, with the deck's count and the listed amount prefixed by "+".
	 * DISMANTLE appears while the deck holds at least one copy, and each press calls grantLoot and
	 * redraws the view so the counts refresh.
	 */
	void showDismantle(final Card card) {
		stage.getActors().clear();

		final DeckCard deckCard = DeckManager.getInstance().getDeck().getDeckCard(card.getCardId());
		ItemBundle scaledLoot = LootTable.getInstance().getLootWithBonus(card.getCardId(), true);
		int cs = scaledLoot.items.size();

		int posX = (int)StatusHud.maxBarLimit / 2 - 100;
		CardWidget cardPanel = new CardWidget(posX, (int)StatusHud.hudHeight - 300, 250, 250, "images/panels/transparent.png");
		SpriteNode whiteFrame = new SpriteNode("images/panels/portrait-white-3.png", 250, 250);
		cardPanel.addChild(whiteFrame);
		SpriteNode cardSprite = CardSpriteFactory.getInstance().createCardSprite(card.getImagePath(), 150, 150, 250, 250);
		cardSprite.translate(0, -15);
		cardPanel.addChild(cardSprite);
		GlyphLayout glyphLayout = new GlyphLayout();
		String title = card.getName();
		BitmapFont buttonFont;
		int fontSize = 50;
		do {
			buttonFont = FontCache.getInstance().getBigBlackFont(fontSize);
			glyphLayout.setText(buttonFont, title);
			fontSize -= 10;
		} while (glyphLayout.width > 230);
		cardPanel.setTextAt(title, buttonFont, 250 - glyphLayout.width - 20, 85);
		stage.addActor(cardPanel);
		
		if(deckCard != null) {
			cardPanel = new CardWidget((int)StatusHud.maxBarLimit / 2 - 100, (int)StatusHud.hudHeight - 300, 250, 250, "images/panels/transparent.png");
			// The count's x offset is 180 for one digit and 165 for two or more.
			cardPanel.setTextAt(deckCard.getCount() < 10 ? "x"+deckCard.getCount() : "x"+deckCard.getCount(), FontCache.getInstance().getBigBlackFont(50), deckCard.getCount() < 10 ? 180 : 165, -75);
			stage.addActor(cardPanel);
		}

		for(int i=0;i < cs;i++) {
			// Material columns are 500 apart around maxBarLimit/2 - 175. Three materials give
			// offsets -750, -250 and 250, two give -250 and 250, and one sits at 0.
			final int offsetX = ((i)*500)-(cs*250) + (cs == 3 ? 0 : 250);
			Card materialCard = ItemRegistry.getInstance().getItemById(scaledLoot.items.get(i).itemId);
			DeckCard deckCard2 = DeckManager.getInstance().getDeck().getDeckCard(materialCard.getCardId());
			// Materials the deck holds fewer of than the listed amount are dimmed. This does not
			// block dismantling.
			boolean hasEnough = deckCard2 != null && deckCard2.getCount() >= scaledLoot.items.get(i).count;
			cardPanel = new CardWidget((StatusHud.maxBarLimit/2 + (-175) + (offsetX)), (int)StatusHud.hudHeight - 800, 500, 500, "images/panels/transparent.png");
			SpriteNode blackFrame = new SpriteNode("images/panels/portrait-white-3.png", 400, 400);
			cardPanel.addChild(blackFrame);
			SpriteNode cardSprite2 = CardSpriteFactory.getInstance().createCardSprite(materialCard.getImagePath(), 300, 300, 400, 400);
			cardPanel.addChild(cardSprite2);
			stage.addActor(cardPanel);
			if(!hasEnough) {
				blackFrame.setAlpha(0.8f);
				cardSprite2.setAlpha(0.8f);
			}
			
			String materialTitle = materialCard.getName();
			BitmapFont buttonFont2;
			int fontSize2 = 50;
			do {
				buttonFont2 = FontCache.getInstance().getBigBlackFont(fontSize2);
				// The glyphLayout used for the source card's title is reused for every measurement
				// in this loop.
				glyphLayout.setText(buttonFont2, materialTitle);
				fontSize2 -= 10;
			} while (glyphLayout.width > 300);
			cardPanel.setTextAt(materialTitle, buttonFont2, 375 - glyphLayout.width - 20, 85);
			
			cardPanel = new CardWidget((StatusHud.maxBarLimit/2 + (-175) + (offsetX)), (int)StatusHud.hudHeight - 800, 500, 500, "images/panels/transparent.png");
			// The label reads "have / +gain", for example "4 / +2".
			String count = ((deckCard2 != null ? deckCard2.getCount() : 0) + " / +" + scaledLoot.items.get(i).count);
			int fontSize3 = 50;
			BitmapFont buttonFont3;
			do {
				buttonFont3 = FontCache.getInstance().getBigBlackFont(fontSize3);
				glyphLayout.setText(buttonFont3, count);
				fontSize3 -= 10;
			} while (glyphLayout.width > 300);
			cardPanel.setTextAt(count, buttonFont3, 400 - glyphLayout.width - 40, -175);
			stage.addActor(cardPanel);
		}

		CardWidget backButton = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
		backButton.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
		backButton.setListener(new EmptyCallback() {
			@Override
			public void onClick() {
				stage.getActors().clear();
				showCardDetails(card);
			}
		});
		stage.addActor(backButton);
		
		// The button shows only while the deck count is positive.
		if(deckCard != null && deckCard.getCount() > 0) {
			CardWidget dismantleButton = new CardWidget(StatusHud.maxBarLimit - 600, 30, 500, 250, "images/panels/transparent.png");
			dismantleButton.setTextCentered("DISMANTLE", actionFont, true);
			dismantleButton.setListener(new EmptyCallback() {
				@Override
				public void onClick() {
					// LootTable grants the loot. The view is then rebuilt so the new counts and
					// the button's visibility are read again.
					LootTable.getInstance().grantLoot(card.getCardId());
					SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0f);
					showDismantle(card);
				}
			});
			stage.addActor(dismantleButton);
		}
	}

	@Override
	public void exitToMenu() {
		ScreenManager.getInstance().registerListener(new WelcomeScreen(true));
	}

	/**
	 * Schema detail view: portrait, name, description, schema count, flavor text followed by the
	 * recipe, Back to the schema grid and, when allowed, Craft. The recipe comes from
	 * getLootScaled, using the count returned by SchemaManager.getCount3.
	 */
	void showSchemaDetails(final Card card) {
		stage.getActors().clear();
		String recipe = "";
		ItemBundle bundle = LootTable.getInstance().getLootScaled(card.getCardId(), SchemaManager.getInstance().getCount3(card.getCardId()));
		if(bundle != null && bundle.items != null && bundle.items.size() > 0) {
			for(ItemStack pair : bundle.items) {
				// Each ingredient adds a line of the form "> name x count". With no ingredients
				// the recipe stays empty and only the flavor text shows.
				recipe += "\n> " + ItemRegistry.getInstance().getItemById(pair.itemId).getName() + " x " + pair.count;
			}
		}
		CardWidget cardSprite = new CardWidget(150, (int)StatusHud.hudHeight - 700, 500, 500, "images/panels/transparent.png");
		cardSprite.addChild(new SpriteNode("images/panels/portrait-white-3.png", 400, 400));
		cardSprite.addChild(CardSpriteFactory.getInstance().createCardSprite(card.getImagePath(), 300, 300, 400, 400));
		stage.addActor(cardSprite);

		CardWidget nameLabel = new CardWidget(150, (int)StatusHud.hudHeight - 900, 400, 250, "images/panels/transparent.png");
		nameLabel.setTextCentered(card.getName(), FontCache.getInstance().getOutlineFont(100), true);
		stage.addActor(nameLabel);
		
		CardWidget descriptionLabel = new CardWidget(150, (int)StatusHud.hudHeight - 1000, 400, 250, "images/panels/transparent.png");
		descriptionLabel.setTextCentered(card.getDescription(), FontCache.getInstance().getOutlineFont(100), true);
		stage.addActor(descriptionLabel);

		final SchemaCard schemaCard = SchemaManager.getInstance().getSchema().getSchemaCard(card.getCardId());
		CardWidget countLabel = new CardWidget(150, (int)StatusHud.hudHeight - 1200, 400, 250, "images/panels/transparent.png");
		countLabel.setTextCentered(schemaCard != null ? schemaCard.getCount()+" schemas" : "Schema not found", FontCache.getInstance().getOutlineFont(100), true);
		stage.addActor(countLabel);
		
		CardWidget flavorTextLabel = new CardWidget(600, (int)StatusHud.hudHeight - 785, (int)StatusHud.maxBarLimit - 600, 500, "images/panels/transparent.png");
		flavorTextLabel.setTextCentered(card.getFlavor() + recipe, FontCache.getInstance().getOutlineFont(100), false);
		stage.addActor(flavorTextLabel);
				
		CardWidget backButton = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
		backButton.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
		backButton.setListener(new EmptyCallback() {
			@Override
			public void onClick() {
				stage.getActors().clear();
				showSchemaList();
			}
		});
		stage.addActor(backButton);
		// Craft is offered only with at least one schema and a non-empty loot entry, which means
		// showCrafting always finds a SchemaCard.
		if(schemaCard != null && schemaCard.getCount() > 0 && LootTable.getInstance().getLoot(card.getCardId()) != null && LootTable.getInstance().getLoot(card.getCardId()).items.size() != 0) {
			CardWidget dismantleLabel = new CardWidget(StatusHud.maxBarLimit - 225, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
			dismantleLabel.setTextCentered("Craft >", FontCache.getInstance().getOutlineFont(100), true);
			dismantleLabel.setListener(new EmptyCallback() {
				@Override
				public void onClick() {					
					showCrafting(card);
				}
			});
			stage.addActor(dismantleLabel);
		}
	}

	
	/**
	 * Returns null. The Back button and exitToMenu leave this screen through ScreenManager.
	 */
	@Override
	public BaseScreen getNextScreen() {
		return null;
	}

	/**
	 * Moves back one page and rebuilds the grid. On page 1 it does nothing.
	 */
	protected void previousDeckPage() {
		if(deckPage > 1) {
			stage.getActors().clear();
			deckPage--;
			show();
		}
	}

	/**
	 * Float division counts a partial last page. With 40 items, 40/18 is about 2.22, so pages 1
	 * and 2 have a next page and page 3 does not. With exactly 36 items, page 2 is the last.
	 */
	protected boolean hasNextDeckPage() {
		return deckPage < (ItemRegistry.getInstance().getItems().size() / (float)cardsPerPage);
	}
	
	protected boolean hasPrevDeckPage() {
		return deckPage > 1;
	}
	
	/**
	 * Uses the same bound as hasNextDeckPage, so a click on the hidden arrow of the last page does
	 * nothing.
	 */
	protected void nextDeckPage() {
		if(deckPage < (ItemRegistry.getInstance().getItems().size() / (float)cardsPerPage)) {
			stage.getActors().clear();
			deckPage++;
			show();
		}
	}
	
	/**
	 * Schema grid with the same layout and paging as show, but driven by schemaPage,
	 * SchemaManager's SchemaCards and "xN" schema counts. Its cards open showSchemaDetails, and
	 * Help takes the place of Schemas. Back returns to the deck grid through show.
	 */
	public void showSchemaList() {
		stage.getActors().clear();
		int i = 0;
		int j = 0;
		int page = 0;
		for(final Card card : ItemRegistry.getInstance().getItems()) {
			i++;
			if(i <= (schemaPage-1)*pageSize || i > schemaPage*pageSize) {
				continue;
			}
			final SchemaCard schemaCard = SchemaManager.getInstance().getSchema().getSchemaCard(card.getCardId());
			// Same column rules as the deck grid: CHOOSE_LIBRARY lists every item, and JOES skips
			// items without a schema.
			if(schemaCard != null || mode == Screen.CHOOSE_LIBRARY) {
				j++;
				if(j % 7 == 0) {
					page += 1;
					j = 1;
				}
			} else if(mode == Screen.JOES){
				continue;
			}
			float x = j*300+75;
			CardWidget cardPanel = new CardWidget(x, (int)StatusHud.hudHeight - 500 - (page * 300), 250, 250, "images/panels/transparent.png");
			SpriteNode whiteFrame = new SpriteNode("images/panels/portrait-white-3.png", 250, 250);
			cardPanel.addChild(whiteFrame);
			SpriteNode cardSprite = CardSpriteFactory.getInstance().createCardSprite(card.getImagePath(), 150, 150, 250, 250);
			cardSprite.translate(0, -15);
			cardPanel.addChild(cardSprite);
			GlyphLayout glyphLayout = new GlyphLayout();
			String title = card.getName();
			// Items without a schema are dimmed and get no count overlay.
			if(schemaCard == null) {
				whiteFrame.setAlpha(0.8f);
				cardSprite.setAlpha(0.8f);
			}
			BitmapFont buttonFont;
			int fontSize = 50;
			do {
				buttonFont = FontCache.getInstance().getBigBlackFont(fontSize);
				glyphLayout.setText(buttonFont, title);
				fontSize -= 10;
			} while (glyphLayout.width > 230);
			cardPanel.setTextAt(title, buttonFont, 250 - glyphLayout.width - 20, 85);
			cardPanel.setListener(new EmptyCallback() {
				@Override
				public void onClick() {
					showSchemaDetails(card);
					SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0f);
				}
			});
			stage.addActor(cardPanel);
			
			if(schemaCard == null) {
				continue;
			}
			
			CardWidget countPanel = new CardWidget(x, (int)StatusHud.hudHeight - 500 - (page * 300), 250, 250, "images/panels/transparent.png");
			glyphLayout.setText(FontCache.getInstance().getBigBlackFont(50), "x"+schemaCard.getCount());
			countPanel.setTextAt("x"+schemaCard.getCount(), FontCache.getInstance().getBigBlackFont(50), 230 - glyphLayout.width, -75);
			stage.addActor(countPanel);
		}
		// Arrows are rebuilt for schema paging, replacing the deck grid's buttons that render
		// bounces.
		nextButton = new CardWidget(StatusHud.maxBarLimit-150, StatusHud.hudHeight/2 - 125, 150, 250, "images/misc/transparent.png") {
			
			@Override
			public void draw(Batch batch) {
				if(hasNextSchemaPage()) {
					super.draw(batch);	
				} 
			}
		};
		SpriteNode arrow = new SpriteNode("images/misc/arrow-right-2-b.png", 100, 150);
		nextButton.addChild(arrow);
		nextButton.setListener(new EmptyCallback() {
			@Override
			public void onClick() {	
				nextSchemaPage();	
				SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0f);
			}
		});
		stage.addActor(nextButton);
		
		prevButton = new CardWidget(25, StatusHud.hudHeight/2 - 125, 150, 250, "images/misc/transparent.png") {
			
			@Override
			public void draw(Batch batch) {
				if(hasPrevSchemaPage()) {
					super.draw(batch);	
				} 
			}
		};
		SpriteNode prevArrow = arrow.copy();
		prevArrow.setFlipX(false);
		prevArrow.setPosition(25, 0);
		prevButton.addChild(prevArrow);
		prevButton.setListener(new EmptyCallback() {
			@Override
			public void onClick() {	
				previousSchemaPage();	
				SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0f);
			}
		});
		stage.addActor(prevButton);
		
		CardWidget backButton = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
		backButton.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
		backButton.setListener(new EmptyCallback() {
			@Override
			public void onClick() {
				show();
			}
		});
		stage.addActor(backButton);
								
		// Opens the help page.
		CardWidget dismantleLabel = new CardWidget(StatusHud.maxBarLimit - 250, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
		dismantleLabel.setTextCentered("Help >", FontCache.getInstance().getOutlineFont(100), true);
		dismantleLabel.setListener(new EmptyCallback() {
			@Override
			public void onClick() {					
				showHelp();
			}
		});
		stage.addActor(dismantleLabel);
		stage.addActor(fadeOverlay);
	}
	
	/**
	 * Moves back one schema page and rebuilds the grid. On page 1 it does nothing.
	 */
	protected void previousSchemaPage() {
		if(schemaPage > 1) {
			stage.getActors().clear();
			schemaPage--;
			showSchemaList();
		}
	}

	/**
	 * Divides by cardsPerPage although the grid slices by pageSize. Both are 18, so a registry of
	 * 40 items gives three schema pages.
	 */
	protected boolean hasNextSchemaPage() {
		return schemaPage < (ItemRegistry.getInstance().getItems().size() / (float)cardsPerPage);
	}
	
	protected boolean hasPrevSchemaPage() {
		return schemaPage > 1;
	}
	
	/**
	 * Uses the same bound as hasNextSchemaPage, so clicks past the last page change nothing.
	 */
	protected void nextSchemaPage() {
		if(schemaPage < (ItemRegistry.getInstance().getItems().size() / (float)cardsPerPage)) {
			stage.getActors().clear();
			schemaPage++;
			showSchemaList();
		}
	}

	/**
	 * Static help page listing the breakage and crafting rules shown to the player, with Back to
	 * the schema grid.
	 */
	void showHelp() {
		stage.getActors().clear();

		CardWidget backButton = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
		backButton.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
		backButton.setListener(new EmptyCallback() {
			@Override
			public void onClick() {
				showSchemaList();
			}
		});
		stage.addActor(backButton);
				
		CardWidget help = new CardWidget(200, 200, (int)StatusHud.maxBarLimit - 350, (int) StatusHud.hudHeight - 450, "images/panels/transparent.png");
		help.setText("> The more an item is used by the joes, the more likely the item will break."
					+ "\n> When an item breaks, a card of its type is lost."
					+ "\n> If there are no cards left in deck, joe will unequip the card."
					+ "\n> Schemas can be looted from locations in story mode."
					+ "\n> You need at least one schema to craft an item."
					+ "\n> However, a single schema is incomplete."
					+ "\n> Having more schemas leads to better results."
					+ "\n> For some items, not having enough schemas may lead to bad results..."
					+ "\n> Items can be dismantled for crafting wood, iron and stone without schemas."
					+ "\n> More schemas does not mean more yield from dismantling.",
				FontCache.getInstance().getOutlineFont(75));
		stage.addActor(help);

		stage.addActor(fadeOverlay);
	}
	
	/**
	 * Highlight panel whose act lowers its scale by half a unit per second, clamped at 0. Starting
	 * from scale 1, it vanishes after 2 seconds.
	 */
	private class FadingPanel extends CardWidget {

		public FadingPanel(float x, float y, int width, int height, String filePath) {
			super(x, y, width, height, filePath);
		}

		public void act(float delta) {
			setScale((float) Math.max(0, getScale() - delta*0.5));
		}
	}
	
	/**
	 * Zero-sized widget with no image. handleTouch reports touches on it as not consumed.
	 */
	private class EmptyPanel extends CardWidget {

		protected EmptyPanel() {
			super(0, 0, 0, 0, null);
		}
		
	}
}
