/*
 * An animated grenade that flies like a ThrowingAxe and explodes exactly once. It explodes either
 * when it sticks in terrain and its countdown drops below zero, or, after a combatant hit, through
 * a dropped falling copy that explodes when its own timer runs out.
 */
package com.valrefen.joesurvivorisland.weapons3;

import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.units.PotionItem;
import com.valrefen.joesurvivorisland.skills.Explosion;

import java.util.ArrayList;

public class WoodGrenade extends ThrowingAxe {

	float animTimer = 0;
	float animSpeed = 10;

	/**
	 * This list is shared with the dropped copy, which cycles through the same four frames.
	 */
	ArrayList<SpriteNode> frames;

	public WoodGrenade() {

		frames = new ArrayList<SpriteNode>();
// ниже кадры анимации гранаты

		frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/wood-grenade/1.png"), 21, 60));
		frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/wood-grenade/2.png"), 21, 60));
		frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/wood-grenade/3.png"), 21, 60));
		frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/wood-grenade/4.png"), 21, 60));

		sprite = frames.get((int) animTimer);

		secondarySprite = new SpriteNode("images/weapons/wood-grenade.png", 68, 130);

		verticalSpeed = 60;
		cardName = "wood-grenade";
	}

	boolean exploded = false;
// запускает взрыв при столкновении об преграду
	@Override
	public void act(float delta) {

		// exploded keeps this to a single explosion, spawned before super.act ends the grenade.
		if (stuck && timer < 0 && !exploded) {
			exploded = true;

			spawnExplosion(posX, posY);

		}

		super.act(delta);

		// Frames advance at 15 per second, so animTimer 5.4 picks frame 5 % 4 = 1.
		animTimer += delta * 15;
		int index = (int) animTimer %frames.size();
		sprite = frames.get(index);
	}

	@Override
	public void onHitTarget(Combatant combatant) {
		// This is set first so the grenade's own act skips its explosion; the copy carries its own
		// flag and explodes instead.
		exploded = true;
		PotionItem potion = new PotionItem() {

			float animTimer = 0;
			boolean exploded = false;

			float time = 200;

			@Override
			public void act(float _delta) {
				super.act(_delta);

				animTimer += _delta * 15;
				int index = (int) animTimer % frames.size();
				sprite = frames.get(index);
			}

			@Override
			public void updateCorpse(float _delta) {

				// The timer falls by 400 per second of delta, so 200 runs out after 0.5 s of
				// updateCorpse calls.
				time -= _delta * 400;

				if (time < 0) {

					UnitHelper.getInstance().removeUnit(this);

					if (!exploded) {
						exploded = true;

						spawnExplosion(posX, posY);
					}

					remove();

				}

			}
		};
		potion.sprite = sprite.copy();
		potion.posX = this.posX;
		potion.posY = this.posY;
		// The copy bounces back at a quarter of the speed, half the rate the other throwables use.
		potion.velX = speed * -.25f;
		potion.velY = 50;

		UnitHelper.getInstance().addUnit(potion);
		stuck = true;
	}

	void spawnExplosion(float x, float y) {

		Explosion explosion = new Explosion();
		explosion.damage = 50;
		// Needs sourceEntity to be set; the explosion takes its facing from it.
		explosion.mirrored = sourceEntity.mirrored;
		explosion.posX = x;
		explosion.posY = y;

		UnitHelper.getInstance().addUnit(explosion);
	}

}
