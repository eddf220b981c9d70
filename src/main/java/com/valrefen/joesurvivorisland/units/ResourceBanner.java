package com.valrefen.joesurvivorisland.units;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.valrefen.joesurvivorisland.battle2.FloatingTextManager;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.graphic.SpriteData;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

import java.util.ArrayList;

/**
 * Shows at most one HUD message in a centred banner, and fades messages out one at a time in list
 * order.
 */
public class ResourceBanner extends com.badlogic.gdx.scenes.scene2d.Actor {

	BitmapFont largeFont;
	BitmapFont mediumFont;
	BitmapFont smallFont;
	GlyphLayout layout = new GlyphLayout();

	SpriteNode backgroundPanel;

	public ResourceBanner() {

		largeFont = FontCache.getInstance().getOutlineFont(100);
		mediumFont = FontCache.getInstance().getOutlineFont(50);
		smallFont = FontCache.getInstance().getBigBlackFont(40);

		FloatingTextManager.reset();

		backgroundPanel = new SpriteNode("images/misc/resource-background.png",
				360, 60);
		backgroundPanel.setAlpha(0.75f);

	}

	@Override
	public void act(float delta) {

		int size = FloatingTextManager.getInstance().getHudMessages().size();

		// fade messages in order, stopping at the first one still visible
		for (SpriteData text : FloatingTextManager.getInstance().getHudMessages()) {
			// Only the first message still above zero is faded each frame. Messages already at or
			// below zero keep being lowered, and none are removed here.
			text.alpha -= 15 * delta;
			if (text.alpha > 0) {
				break;
			}
		}

	}

	@Override
	public void draw(Batch batch, float delta) {

		// Iterates over a copy so the list may change while drawing. The cast requires the
		// messages to be held in an ArrayList.
		for (SpriteData text : (ArrayList<SpriteData>) FloatingTextManager
				.getInstance().getHudMessages().clone()) {

			// Only messages at alpha 1 or more are shown.
			if (text.alpha < 1) {
				continue;
			}

			if (text.label != null && text.label.length() > 0) {
				layout.setText(FontCache.getInstance().getOutlineFont(150),
						text.label);
				int width = (int) layout.width;

				// The banner pads the text by 50 px on each side and sits 160 px below the text
				// baseline. A 400-wide label gets a 500-wide panel.
				backgroundPanel.setPosition(StatusHud.maxBarLimit / 2
						- width / 2 - 50, StatusHud.hudHeight / 2
						- (int) layout.height / 2 + 300 - 160);
				backgroundPanel.setWidth(width + 100);
				backgroundPanel.setHeight((int) layout.height + 100);

				backgroundPanel.draw(batch);

				FontCache.getInstance()
						.getOutlineFont(150)
						.draw(batch,
								text.label,
								StatusHud.maxBarLimit / 2 - width / 2,
								StatusHud.hudHeight / 2
										- (int) layout.height / 2 + 300);
			}

			// Stops at the first opaque message even when its label is empty, so at most one
			// banner shows.
			break;
		}
	}
}
