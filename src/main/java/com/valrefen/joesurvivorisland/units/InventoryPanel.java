/*
 * Stage actor that draws one row of army portrait slots along the HUD top, one slot per unit
 * group, each showing the group's sprite and available count. Player groups use a red frame and
 * sit to the left of the enemy groups. Enemy groups use a frame picked from the enemy owner's
 * colour string. All positions hang off StatusHud.maxBarLimit and hudHeight.
 */
package com.valrefen.joesurvivorisland.units;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.valrefen.joesurvivorisland.battle2.BattleManager;
import com.valrefen.joesurvivorisland.battle2.FloatingTextManager;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.p.army.UnitGroup;

public class InventoryPanel extends com.badlogic.gdx.scenes.scene2d.Actor {

	BitmapFont largeFont;
	BitmapFont mediumFont;
	BitmapFont smallFont;
	GlyphLayout layout = new GlyphLayout();

	public InventoryPanel() {

		largeFont = FontCache.getInstance().getOutlineFont(100);
		mediumFont = FontCache.getInstance().getOutlineFont(50);
		smallFont = FontCache.getInstance().getBigBlackFont(40);

		// Building the panel clears floating text through FloatingTextManager.reset.
		FloatingTextManager.reset();

	}

	@Override
	public void draw(Batch batch, float delta) {

		// The enemy owner's colour is spliced into the frame file name, so each colour needs a
		// matching portrait image.
		String color = BattleManager.getInstance().getEnemyArmy().owner
				.getColor();

		// draw army portrait panels
		SpriteNode red = new SpriteNode("images/panels/portrait-red-3.png",
				100, 100);
		red.setAlpha(0.8f);

		SpriteNode opponent = new SpriteNode("images/panels/portrait-" + color
				+ "-3.png", 100, 100);
		opponent.setAlpha(0.8f);

		SpriteNode white = new SpriteNode(
				"images/panels/portrait-white-3.png", 100, 100);

		// pos counts groups from 1, and toPos counts slots from the right edge. For 2 player and 3
		// enemy groups, player groups get toPos 4 and 3 and enemy groups get 2, 1 and 0, so the
		// row is one unbroken line.
		int pos = 0;

		for (UnitGroup group : BattleManager.getInstance().getPlayerArmy().units) {

			pos++;

			int toPos = BattleManager.getInstance().getPlayerArmy().units.size()
					+ BattleManager.getInstance().getEnemyArmy().units.size()
					- pos;

			// Slots are 125 pixels apart, and toPos 0 sits at maxBarLimit - 120.
			int offsetX = toPos * 125;

			white.setPosition(
					StatusHud.maxBarLimit - offsetX - 120,
					StatusHud.hudHeight - 110);

			red.setPosition(StatusHud.maxBarLimit - offsetX - 120,
					StatusHud.hudHeight - 110);
			// The opaque white frame is drawn first, and the 0.8-alpha coloured frame is blended
			// over it.
			white.draw(batch);
			red.draw(batch);

			SpriteNode item = new SpriteNode(group.spriteName, 50, 50);
			item.setFlipX(false);
			item.setPosition(StatusHud.maxBarLimit - offsetX - 110,
					StatusHud.hudHeight - 100);

			item.draw(batch);

			// The shown count is count minus reserved. Values below 10 draw 5 pixels further right
			// than larger ones, keeping short labels aligned.
			if (group.count - group.reserved < 10) {
				smallFont.draw(
						batch,
						"x" + (group.count - group.reserved),
						StatusHud.maxBarLimit - offsetX - 10 - 60,
						StatusHud.hudHeight - 20);
			} else {
				smallFont.draw(
						batch,
						"x" + (group.count - group.reserved),
						StatusHud.maxBarLimit - offsetX - 15 - 60,
						StatusHud.hudHeight - 20);
			}
		}

		pos = 0;
		for (UnitGroup group : BattleManager.getInstance().getEnemyArmy().units) {
			pos++;
			// Enemy toPos ignores the player army, so enemy slots always fill the rightmost
			// positions. With 3 groups the offsets are 250, 125 and 0.
			int toPos = BattleManager.getInstance().getEnemyArmy().units.size()
					- pos;

			int offsetX = toPos * 125;

			white.setPosition(
					StatusHud.maxBarLimit - offsetX - 120,
					StatusHud.hudHeight - 110);

			opponent.setPosition(StatusHud.maxBarLimit - offsetX - 120,
					StatusHud.hudHeight - 110);

			white.draw(batch);
			opponent.draw(batch);

			SpriteNode item = new SpriteNode(group.spriteName, 50, 50);
			item.setFlipX(false);
			item.setPosition(StatusHud.maxBarLimit - offsetX - 110,
					StatusHud.hudHeight - 100);

			item.draw(batch);

			if (group.count - group.reserved < 10) {
				smallFont.draw(
						batch,
						"x" + (group.count - group.reserved),
						StatusHud.maxBarLimit - offsetX - 10 - 60,
						StatusHud.hudHeight - 20);
			} else {
				smallFont.draw(
						batch,
						"x" + (group.count - group.reserved),
						StatusHud.maxBarLimit - offsetX - 15 - 60,
						StatusHud.hudHeight - 20);
			}
		}
	}
}
