/*
 * Turns the bow into a blow dart: the constructor runs Bow's setup, then replaces the sprite,
 * material, tier, reach and pushBack. heldSprite, tag and itemName keep Bow's values. getHitboxNow
 * spawns a straight Dart, adds it to the unit group and spends one of the 20 shots that canHit
 * counts. getHitboxAt is inherited from Bow unchanged.
 */
package com.valrefen.joesurvivorisland.weapons;

import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.weapons3.Dart;
import com.valrefen.joesurvivorisland.weapons3.Projectile;

public class BlowDart extends Bow {
	float scale2 = 0.12f;

	public BlowDart() {
		super();
		material = null;
		sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/blow-dart.png"), 50, 6);
		tier = 20;
		reach = 10.0f;
		pushBack = 10.0f;
	}

	@Override
	public void render(com.badlogic.gdx.graphics.g2d.Batch batch) {
		// Adds owner.offsetY, which the other weapons' render methods here leave out.
		sprite.setPosition(owner.posX + (owner.facingRight ? 20 : -50), owner.posY + 10 + owner.offsetY);
		sprite.setFlipX(owner.facingRight);
		sprite.draw(batch);
	}

	@Override
	public void hit(Combatant target) {
		target.recoil += owner.facingRight ? 35 : -35;
		SoundManager.getInstance().playSound(SoundEffect.PUNCH_THUD,0);
		super.hit(target);
	}

	@Override
	public com.badlogic.gdx.graphics.g2d.Sprite getDrawer() {
		return super.getDrawer();
	}

	@Override
	public Projectile getHitboxNow() {
		Dart ahit = new Dart();
		ahit.sourceEntity = owner;
		ahit.card = this;
		ahit.posX = owner.posX + (owner.facingRight ? 75 : -75);
		ahit.sprite.setFlipX(owner.facingRight);
		ahit.posY = owner.posY - 5;

		ahit.speed = owner.facingRight ? 750 : -750;
		// The angle is 0 for both facings; direction comes only from the sign of speed and the
		// flipped sprite.
		ahit.angle = 0;
		ahit.lowerLimit = reach;
		UnitHelper.getInstance().getUnitGroup().addActor(ahit);
		SoundManager.getInstance().playSound(SoundEffect.WHOP_FAST,0);
		// Each dart costs one tier, so canHit turns false after 20 darts.
		tier--;
		return ahit;
	}

	@Override
	public boolean canHit() {
		return tier > 0;
	}
}
