/*
 * Radar overlay in the HUD corner that plots level platforms and live units around a world origin
 * set through the static setMapOrigin. World coordinates are shrunk 15 to 1 and offset. Points
 * outside a fixed window are dropped. Each surviving point is drawn at 375 minus its x and
 * hudHeight minus its y. Units get a radar texture chosen from their stats; platforms use one
 * green tile.
 */
package com.valrefen.joesurvivorisland.units;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.valrefen.joesurvivorisland.battle2.LevelLayout;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.PixelColor;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.aa.f.Decoy;

public class Minimap extends com.badlogic.gdx.scenes.scene2d.Actor {

	/**
	 * Shared statics, so every Minimap instance plots around the same origin. setMapOrigin spans
	 * min/max 1600 world units either side.
	 */
	public static float originX, originY, minX, minY, maxX, maxY;

	Sprite tileImage;

	SpriteNode background;

	public Minimap() {

		background = new SpriteNode(TextureCache.getInstance().loadRegion(
				"images/panels/horizontal.png"), 250, 250);

		background.setPosition(93, StatusHud.hudHeight - 268);

		tileImage = TextureCache.getInstance().getRadarTexture(PixelColor.GREEN);
	}

	@Override
	public void act(float delta) {

	}

	/**
	 * For worldX = originX - 1500, this gives 1500/15 + 160 = 260, near the right cull bound of
	 * 265.
	 */
	static float toScreenX(float worldX) {
		return (originX - worldX) / 15 + 160;
	}

	public static void setMapOrigin(float x, float y) {
		originX = x;
		originY = y;
		minX = originX - 1600;
		minY = originY - 1600;
		maxX = originX + 1600;
		maxY = originY + 1600;
	}

	static float toScreenY(float worldY) {
		return (originY - worldY) / 15 + 155;
	}

	@Override
	public void draw(Batch batch, float delta) {

		background.draw(batch);

		for (Rectangle p : LevelLayout.getInstance().getPlatforms()) {

			// platforms are drawn as a row of tiles, one every 50 world units
			for (float platX = p.x; platX < p.x
					+ p.width; platX += 50) {

				float screenX;
				float screenY;

				// These are the same formulas as toScreenX/toScreenY, written out inline.
				screenX = (originX - platX) / 15 + 160;
				screenY = (originY - p.y) / 15 + 155;

				// Points outside 60..265 horizontally or 65..250 vertically are culled.
				if (screenX > 160 + 105) {
					continue;
				}
				if (screenX < 60) {
					continue;
				}
				if (screenY < 65) {
					continue;
				}
				if (screenY > 250) {
					continue;
				}

				// The x is mirrored and y is measured down from hudHeight. A point at the origin
				// gives 160/155 and lands at 215, hudHeight-155.
				tileImage.setPosition( 375 - screenX, StatusHud.hudHeight
						- screenY);
				tileImage.draw(batch);
			}
		}

		for (Combatant unit : UnitHelper.getInstance().getUnits()) {

			float screenX = toScreenX(unit.posX);
			float screenY = toScreenY(unit.posY);

			if (screenX > 160 + 105) {
				continue;
			}
			if (screenX < 60) {
				continue;
			}
			if (screenY < 65) {
				continue;
			}
			if (screenY > 250) {
				continue;
			}

			// Dead units are hidden except balls and decoys, which still show.
			if (unit.dead && !(unit instanceof BallUnit)
					&& !(unit instanceof Decoy)) {
				continue;
			}

			// Units without stats have no radar texture and are skipped.
			if (unit.getStats() == null) {
				continue;
			}

			batch.draw(TextureCache.getInstance().getRadarTexture(
					unit.getStats()), 375 - screenX, StatusHud.hudHeight - screenY);
		}

	}

}
