/*
 * Draws the world backdrop each frame: clouds from the shared particle system first, then platform
 * tiles with their trees, overlays and grass, so later layers cover earlier ones. Every layer is
 * culled against the public view rectangle (viewX, viewY, viewWidth, viewHeight) widened by 250 px
 * on each side, so the owner must set that rectangle before drawing. act advances the particle
 * system and the screen manager, so the actor must be on a stage that calls act for clouds and
 * screen state to move.
 */
package com.valrefen.joesurvivorisland.units;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.valrefen.joesurvivorisland.battle2.LevelLayout;
import com.valrefen.joesurvivorisland.battle2.ParticleSystem;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.ScreenManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.graphic.Velocity;
import com.valrefen.joesurvivorisland.graphic.Vec2;

public class Background extends Actor{
	public float viewX, viewY, viewWidth, viewHeight;
	SpriteNode cloudPlaceholder = null;

	/**
	 * The three grass sprites are read from the screen manager when the actor is built, so its
	 * sprite list must already hold at least three entries at that point.
	 */
	SpriteNode grassLeft = ScreenManager.getInstance().getSprites().get(0);
	SpriteNode grassMiddle = ScreenManager.getInstance().getSprites().get(1);
	SpriteNode grassRight = ScreenManager.getInstance().getSprites().get(2);
	
	SpriteNode cloudSprite = new SpriteNode(TextureCache.getInstance().loadRegion("cloud-1-small.png"), 240, 108);
	float cloudX1 = 200 + RandomSource.getInstance().nextFloat(1000);
	float cloudX2 = cloudX1 + 400 + RandomSource.getInstance().nextFloat(1000);
	float cloudX3 = cloudX2 + 400 + RandomSource.getInstance().nextFloat(1000);
	
	@Override
	public void act(float delta) {
		ParticleSystem.getInstance().update(delta);//clouds
		ScreenManager.getInstance().update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// One cloud sprite is shared and repositioned for each particle in view, so every cloud is
		// drawn with the same texture and size.
		for (Velocity particle : ParticleSystem.getInstance().getParticles()) {
			Vec2 pos = particle.getPosition();
			if (pos.x < viewX - 250  || pos.x > (viewX + viewWidth + 250) || pos.y <  viewY - 250 || pos.y > (viewY + viewHeight + 250)) {
				continue;
			}
			cloudSprite.setPosition(pos.x, pos.y);
			cloudSprite.draw(batch);
		}
		
		// platforms are drawn in 50 px bands from top to bottom, skipping tiles outside the view
		for (float zLevel = viewY + 500; zLevel > viewY - 250; zLevel -= 50) {
			for (Rectangle platform : LevelLayout.getInstance().getPlatforms()) {
				for (float curX = platform.x; curX < platform.x + platform.width; curX += 100) {
					// A tile is drawn only in the band where zLevel <= platform.y <= zLevel + 50.
					// Bands run from viewY + 500 down to just above viewY - 250, whatever
					// viewHeight is.
					if (curX < viewX - 250  || curX > (viewX + viewWidth + 250) || platform.y > zLevel + 50 || platform.y < zLevel) {
						continue;
					}
					
					// Tile lookups use pixel coordinates divided by 50. For example, curX 300 and
					// platform.y 100 give cell (6, 2).
					if (ScreenManager.getInstance().getTreeAt(curX / 50f, platform.y/50f) != null){
						ScreenManager.getInstance().getTreeAt(curX / 50f, platform.y/50f).draw(batch);
					}
					if (ScreenManager.getInstance().getOverlayAt(curX / 50f, platform.y/50f) != null){
						ScreenManager.getInstance().getOverlayAt(curX / 50f, platform.y/50f).draw(batch);
					}
					
					// Platforms 50 px wide get trees and overlays but no grass. Otherwise the
					// first tile uses grassMiddle, the last uses grassRight and the rest use
					// grassLeft. For x 0 and width 300, tiles at 0, 100 and 200 get middle, left
					// and right. The only tile of a 100 px platform takes the first branch.
					if (platform.width != 50) {
						if (curX == platform.x){
							grassMiddle.setPosition(curX, platform.y);
							grassMiddle.draw(batch);
						} else if (curX == platform.x + platform.width - 100) {
							grassRight.setPosition(curX, platform.y);
							grassRight.draw(batch);
						} else {
							grassLeft.setPosition(curX, platform.y);
							grassLeft.draw(batch);
						}
					}
				}
			}
		}
		
		for (Vec2 goal : LevelLayout.getInstance().getGoals()) {	
			if (goal.x * 50 < viewX - 250  || goal.x * 50 > (viewX + viewWidth + 250) || goal.y *50 <  viewY - 250 || goal.y * 50 > (viewY + viewHeight + 250)) {
				continue;
			}
		}
		
		for (Vec2 block : LevelLayout.getInstance().getBlockers()) {	
			if (block.x * 50 < viewX - 250  || block.x * 50 > (viewX + viewWidth + 250) || block.y *50 <  viewY - 250 || block.y * 50 > (viewY + viewHeight + 250)) {
				continue;
			}
		}
	}
	
}
