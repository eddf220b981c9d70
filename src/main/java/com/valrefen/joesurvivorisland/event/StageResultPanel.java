/*
 * Builds the modal rewards screen for a finished stage. The constructor adds a "REWARDS" header
 * and an "EXIT STAGE" footer; clicking the footer clears the panels, disposes the current screen
 * and plays a click sound. addExpPanel adds one line of experience text on the right. addCards
 * lays out reward cards on the left: one row for any count but four, a two-by-two grid for exactly
 * four, and a "NO CARD" label for an empty list. Each card gets a name label and an "x"-plus-level
 * label, and both are shrunk until they fit.
 */
package com.valrefen.joesurvivorisland.event;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.manager.model.Card;
import com.valrefen.joesurvivorisland.ui.ScreenManager;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;

import java.util.ArrayList;

/** Shows the rewards of a finished stage and the button to leave it. */
public class StageResultPanel extends Widget {

	int counter = 0;

	public StageResultPanel(int x, int y, int width, int height, String filePath, BitmapFont font) {
		super(x, y, width, height, null, font);
		modal = true;
		// header
		CardWidget panel = new CardWidget(0, height - 50, width, height, "images/panels/transparent.png");
		panel.setTextCentered("REWARDS", FontCache.getInstance().getOutlineFont(200), true);
		addChild(panel);
		// footer
		CardWidget panel2 = new CardWidget(0, height - 750, width, height, "images/panels/transparent.png");
		panel2.setTextCentered("EXIT STAGE", FontCache.getInstance().getOutlineFont(200), true);
		panel2.setOnClick(new EmptyCallback() {
			@Override
			public void call() {
				PanelHelper.getInstance().clearPanels();
				ScreenManager.getInstance().dispose();
				SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0f);
			}
		});
		addChild(panel2);
	}

	public void addExpPanel(int exp, boolean levelup, boolean premium) {
		CardWidget cardPanel = new CardWidget(width / 2 + 130, 0, width / 2, height, "images/panels/transparent.png");
		addChild(cardPanel);
		CardWidget panel2 = new CardWidget(width / 2 + 270, height - 250, 200, 250, "images/panels/transparent.png");
		GlyphLayout glyphLayout = new GlyphLayout();
		String display = "+" + exp + " EXP";
		// Later checks override earlier ones: premium beats a maxed value (exp -1), which beats
		// the normal EXP text. For example, exp 120 with levelup gives "+120 EXP (LEVEL UP!)", and
		// exp -1 with premium gives "Premium Joe (+50% loot)".
		if (levelup) {
			display += " (LEVEL UP!)";
		}
		if (exp == -1) {
			display = "Joe maxed (+25% loot)";
		}
		if (premium) {
			display = "Premium Joe (+50% loot)";
		}
		glyphLayout.setText(FontCache.getInstance().getOutlineFont(100), display); // used to get size
		panel2.setTextCentered(display, FontCache.getInstance().getOutlineFont(100), true);
		addChild(panel2);
	}

	public void addCards(ArrayList<Card> cards) {
		CardWidget cardPanel = new CardWidget(0, 0, width / 2, height, "images/panels/transparent.png");
		addChild(cardPanel);
		if (cards.size() != 0) {
			int index = 0;
			if (cards.size() != 4) {
				// Start of the row, with cards 300 apart. One card sits at -50, and two sit at
				// -350 and -50. Three start at -50 - 600 + 50 = -600, which gives -600, -300 and
				// 0.
				int beginning = -50 - (cards.size() - 1) * 300 + (cards.size() == 3 ? 50 : 0);
				for (Card card : cards) {
					index++;
					float xPos = (index - 1) * 300 + beginning;
					CardWidget cardPanel2 = new CardWidget(xPos, height - 250, 250, 250, "images/panels/transparent.png");
					cardPanel2.addImage(new SpriteNode("images/panels/portrait-white-3.png", 250, 250));
					SpriteNode image = card.getImage().copy();
					image.translate(0, -15);
					cardPanel2.addImage(image);

					GlyphLayout glyphLayout2 = new GlyphLayout();
					int textSize = 50;
					BitmapFont useFont;
					String display = card.getName();
					// shrink the font until the text fits
					do {
						useFont = FontCache.getInstance().getBigBlackFont(textSize);
						glyphLayout2.setText(useFont, display); // used to get size
						textSize -= 10;
					} while (glyphLayout2.width > 230);

					// Right-aligns the name so it ends at x 230: a name 180 pixels wide starts at
					// 250 - 180 - 20 = 50.
					cardPanel2.setTextAt(display, useFont, (250 - glyphLayout2.width - 20), 85);
					addChild(cardPanel2);

					// The level label gets its own widget at the same position. Its text is at y
					// -80 and ends at x 220, which is 10 further in than the name.
					CardWidget levelPanel2 = new CardWidget(xPos, height - 250, 250, 250, "images/panels/transparent.png");
					textSize = 50;
					String display2 = "x" + card.getLevel();
					do {
						useFont = FontCache.getInstance().getBigBlackFont(textSize);
						glyphLayout2.setText(useFont, display2); // used to get size
						textSize -= 10;
					} while (glyphLayout2.width > 230);

					levelPanel2.setTextAt(display2, useFont, (250 - glyphLayout2.width - 30), -80);
					addChild(levelPanel2);
				}
			} else {
				CardWidget cardPanel2;
				for (Card card : cards) {
					index++;
					// two columns, the last two cards go on a second row
					float xPos = (index - 1) % 2 * 300 - 350;
					cardPanel2 = new CardWidget(xPos, height - 200 - (index > 2 ? 300 : 0), 250, 250, "images/panels/transparent.png");
					cardPanel2.addImage(new SpriteNode("images/panels/portrait-white-3.png", 250, 250));
					SpriteNode image = card.getImage().copy();
					image.translate(0, -15);
					cardPanel2.addImage(image);

					GlyphLayout glyphLayout2 = new GlyphLayout();
					int textSize = 50;
					BitmapFont useFont;
					String display = card.getName();
					// shrink the font until the text fits
					do {
						useFont = FontCache.getInstance().getBigBlackFont(textSize);
						glyphLayout2.setText(useFont, display); // used to get size
						textSize -= 10;
					} while (glyphLayout2.width > 230);

					cardPanel2.setTextAt(display, useFont, (250 - glyphLayout2.width - 20), 85);
					addChild(cardPanel2);

					cardPanel2 = new CardWidget(xPos, height - 200 - (index > 2 ? 300 : 0), 250, 250, "images/panels/transparent.png");
					textSize = 50;
					String display2 = "x" + card.getLevel();
					do {
						useFont = FontCache.getInstance().getBigBlackFont(textSize);
						glyphLayout2.setText(useFont, display2); // used to get size
						textSize -= 10;
					} while (glyphLayout2.width > 230);

					// In the grid the level label sits at y 30 and ends at x 230, unlike the row
					// layout's y -80 and x 220.
					cardPanel2.setTextAt(display2, useFont, (250 - glyphLayout2.width - 20), 30);
					addChild(cardPanel2);
				}
			}
		} else {
			CardWidget panel2 = new CardWidget(-50, height - 250, 200, 250, "images/panels/transparent.png");
			panel2.setTextCentered("NO CARD", FontCache.getInstance().getOutlineFont(100), true);
			addChild(panel2);
		}
	}
}
