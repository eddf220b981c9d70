/*
 * Short-lived particle effect built as a dead Combatant. spawnSprites creates copies of an image,
 * each with its own velocity. act moves and spins them under gravity, and draw renders them while
 * the base sprite's alpha stays above zero. The base sprite is a transparent image, so only the
 * particles show, and their fading follows that sprite's alpha.
 */
package com.valrefen.joesurvivorisland.units;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

import java.util.ArrayList;

public class SpriteBurst extends Combatant {

	/**
	 * sprites, velocitiesX and velocitiesY are index-aligned: entry i belongs to particle i.
	 */
	ArrayList<SpriteNode> sprites;
	ArrayList<Float> velocitiesX;
	ArrayList<Float> velocitiesY;
	ArrayList<Float> extras;
	/**
	 * Multiplies the delta given to updateCorpse; the default 2 runs the corpse update at double
	 * speed.
	 */
	public float spread = 2;

	public SpriteBurst() {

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
		return new SpriteNode(TextureCache.getInstance().loadRegion(
				"transparent.png"), 24, 51);
	}

	float elapsed = 0;

	@Override
	public void act(float delta) {

		super.act(delta);

		// spawnSprites must run before a visible act or draw, or the particle lists are null.
		if (sprite == null || sprite.getAlpha() <= 0) {
			return;
		}

		int index = 0;

		// move and spin each particle, applying gravity to its vertical speed
		for (SpriteNode node : sprites) {
			node.setAlpha(sprite.getAlpha());
			node.translate(velocitiesX.get(index) * delta, velocitiesY.get(index)
					* delta);
			// The spin matches horizontal speed, so fast particles tumble faster and opposite
			// directions spin opposite ways.
			node.rotate(velocitiesX.get(index) * delta);
			// Gravity removes 1200 units of upward speed per second from each particle.
			velocitiesY.set(index, velocitiesY.get(index) - 1200 * delta);
            index++;
		}
	}

	@Override
	public void draw(Batch batch, float delta) {
		super.draw(batch, delta);

		if (sprite == null || sprite.getAlpha() <= 0) {
			return;
		}

		for (SpriteNode node : sprites) {
			node.draw(batch);
		}
	}

	public void spawnSprites(String filename, int max, float w, float h) {

		sprites = new ArrayList<SpriteNode>();
		velocitiesX = new ArrayList<Float>();
		velocitiesY = new ArrayList<Float>();
		extras = new ArrayList<Float>();

		for (int i = 0; i < max; i++) {
			SpriteNode node = new SpriteNode(TextureCache.getInstance()
					.loadRegion(filename), w, h);

			// Particles start scattered up to 10 units either side of the burst position.
			node.setPosition(
					posX + 10 - RandomSource.getInstance().nextFloat(20f),
					posY + 10 - RandomSource.getInstance().nextFloat(20f));
			sprites.add(node);

			// Horizontal speed is the inherited velocity plus recoil, shifted by 250 minus a roll
			// up to 500. With velX 0 and recoil 500, that gives roughly 250 to 750.
			velocitiesX.add(velX + recoil + 250
					- RandomSource.getInstance().nextFloat(500f));
			// Inherited upward speed is capped at 200 before adding 300 plus a roll up to 150, so
			// particles always start with a lift.
			velocitiesY.add(Math.min(200, velY) + 300
					+ RandomSource.getInstance().nextFloat(150f));
		}
	}

	@Override
	public void updateCorpse(float delta) {
		super.updateCorpse(spread * delta);
	}

}
