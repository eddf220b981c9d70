/*
 * A combatant that starts dead with a transparent body sprite and draws a group of extra sprites,
 * created by spawnSprites, around it. Its corpse timer runs speedFactor times faster than usual,
 * and the extra sprites fade along with the body's alpha.
 */
package com.valrefen.joesurvivorisland.units;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

import java.util.ArrayList;

public class SpriteSwarm extends Combatant{
	ArrayList<SpriteNode> sprites;
	ArrayList<Float> xOffsets;
	ArrayList<Float> yOffsets;
	ArrayList<Float> extraOffsets;
	public float scale;
	public boolean flipped;

	public float speedFactor = 2;
	float elapsed = 0;
	
	public SpriteSwarm() {
		posX = 150;
		posY = 25;
		velY = 0;
		velX = 0;
		dead = true;
		maxHealth = 100;
		health = 100;
		health = 0;
		dead = true;
		cannotHeal = true;
		offsetY = -15;
		offsetX = -25;
	}
	
	@Override
	public SpriteNode buildSprite() {
		return new SpriteNode(TextureCache.getInstance().loadRegion("transparent.png"), 24, 51);
	}
	
	@Override
	public void act(float delta) {
		updateCorpse(delta);
		
		if (sprite == null){
			return;
		}
		if (sprite.getAlpha() <= 0){
			return;
		}
		
		// The corpse update comes first. Once the body sprite is missing or fully faded, the extra
		// sprites are left as they are. Otherwise each frame sets them to the body's alpha minus
		// 10 per second, floored at 0.
		for (SpriteNode n : sprites) {
			n.setAlpha(Math.max(0, sprite.getAlpha() - (10 * delta)));
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (sprite == null){
			return;
		}
		if (sprite.getAlpha() <= 0){
			return;
		}
		
		// sprites is created only by spawnSprites, so that method must be called before act or
		// draw reaches this loop while the body is visible.
		for (SpriteNode n : sprites) {
			n.draw(batch);
		}
		
	}
	
	public void spawnSprites(String theTexture, int count, float width, float height){
		sprites = new ArrayList<SpriteNode>();
		xOffsets = new ArrayList<Float>();
		yOffsets = new ArrayList<Float>();
		extraOffsets = new ArrayList<Float>();
		
		for (int i = 0; i < count; i++){
			SpriteNode n = new SpriteNode(theTexture, width, height);
			n.setPosition(posX, posY);
			n.setAlpha(0.3f);
			n.setRotation(scale);
			n.setFlipX(flipped);
			sprites.add(n);
			xOffsets.add(velX + recoil + 250 - RandomSource.getInstance().nextFloat(500));
			yOffsets.add(Math.min(200, velY) + 300 + RandomSource.getInstance().nextFloat(150));
		}
	}
	
	@Override
	public void updateCorpse(float delta) {
		super.updateCorpse(speedFactor * delta);
	}
}
