/*
 * Defines a small white ball combatant whose act keeps it flagged dead, runs the base movement
 * step and publishes the highest posY it has reached as ScoreDisplay.score, while updateCorpse
 * does nothing.
 */
package com.valrefen.joesurvivorisland.units;

import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.constant.PixelColor;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class BallUnit extends Combatant {
	
	float maxSize = 0;
	
	public BallUnit() {
	
		this.posX = 150;
		this.posY = 25;
		this.velY = 0;
		this.velX = 0;
		this.dead = true;
		
		this.maxHealth = 100f;
		this.health = 100f;
		
		this.health = 0f;
		
		scaleX = 0.04f;
		scaleY = 0.04f;
		
		this.stats = PixelColor.WHITE;

		offsetY = -15f;
		offsetX = -25f;
	}

	@Override
	public SpriteNode buildSprite() {
        return new SpriteNode(TextureCache.getInstance().getNamedTexture("ball"), 50f, 50f);
    }

	@Override
	public void act(float timeDelta){
		this.dead = true;
		super.act(timeDelta);
		
		// Record the greatest height reached
		if (this.maxSize < this.posY) {
			// maxSize starts at 0, so only heights above 0 count, and each new maximum is written
			// straight to the score; posY 25, then 40, then 30 leaves the score at 40.
			this.maxSize = this.posY;
			ScoreDisplay.score = this.maxSize;
		}
	}
	
	@Override
	public void updateCorpse(float timeDelta){

	}
}
