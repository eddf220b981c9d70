/*
 * Builds a modal picker that offers two cards. The constructor adds a "PICK ONE" header.
 * addLeftCard and addRightCard each then add a half-width transparent backdrop and a clickable 200
 * by 250 portrait that shows the card's image over a white frame, with its name beside it.
 * Clicking a portrait calls reset on that card and then closes the panel, so the chosen card is
 * the one whose reset runs.
 */
package com.valrefen.joesurvivorisland.event;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.manager.model.Card;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;

public class CardPickPanel extends Widget {

	int pickIndex = 0;

	public CardPickPanel(int x, int y, int width, int height, String filePath, BitmapFont font) {
		super(x, y, width, height, null, font);
		modal = true;

		// The header sits 50 below the top edge and spans the full panel width, so its text is
		// centred across the whole panel.
		CardWidget panel = new CardWidget(0, height - 50, width, height, "images/panels/transparent.png");
		panel.setTextCentered("PICK ONE", FontCache.getInstance().getOutlineFont(200), true);
		addChild(panel);
	}

	public void addLeftCard(Card card) {
		CardWidget cardPanel = new CardWidget(0, 0, width / 2, height, "images/panels/transparent.png");
		addChild(cardPanel);
		// The left portrait is offset to x -50. The one in addRightCard has the same size and
		// height but sits at width / 2 + 270.
		CardWidget panel2 = new CardWidget(-50, height - 250, 200, 250, "images/panels/transparent.png");
		panel2.addImage(new SpriteNode("images/panels/portrait-white-3.png", 250, 250));
		SpriteNode image = card.getImage().copy();
		image.translate(0, -10);
		panel2.addImage(image);
		GlyphLayout glyphLayout = new GlyphLayout();
		glyphLayout.setText(FontCache.getInstance().getBigBlackFont(35), card.getName()); // used to get size
		// The name is measured first so that it ends near x 205 whatever its length: a name 120
		// pixels wide starts at 200 - 120 + 5 = 85.
		panel2.setTextAt(card.getName(), FontCache.getInstance().getBigBlackFont(35), (200 - glyphLayout.width + 5), 80);
		panel2.setOnClick(new EmptyCallback() {
			@Override
			public void call() {
				card.reset();
				close();
			}
		});
		addChild(panel2);
	}

	public void addRightCard(Card card) {
		CardWidget cardPanel = new CardWidget(width / 2 + 130, 0, width / 2, height, "images/panels/transparent.png");
		addChild(cardPanel);
		CardWidget panel2 = new CardWidget(width / 2 + 270, height - 250, 200, 250, "images/panels/transparent.png");
		panel2.addImage(new SpriteNode("images/panels/portrait-white-3.png", 250, 250));
		SpriteNode image = card.getImage().copy();
		image.translate(0, -10);
		panel2.addImage(image);
		GlyphLayout glyphLayout = new GlyphLayout();
		glyphLayout.setText(FontCache.getInstance().getBigBlackFont(35), card.getName()); // used to get size
		panel2.setTextAt(card.getName(), FontCache.getInstance().getBigBlackFont(35), (200 - glyphLayout.width + 5), 80);
		panel2.setOnClick(new EmptyCallback() {
			@Override
			public void call() {
				card.reset();
				close();
			}
		});
		addChild(panel2);
	}
}
