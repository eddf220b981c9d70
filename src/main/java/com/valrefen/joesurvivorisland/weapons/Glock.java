/*
 * Fires one fast pistol bullet per attack. getHitboxAt builds the Bullet, adds it to the unit
 * group, plays the gun sound and sets the owner's attackCooldown to 35, against the assault
 * rifle's 80. canHit checks tier, which this class never decrements.
 */
package com.valrefen.joesurvivorisland.weapons;

import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.weapons3.Bullet;
import com.valrefen.joesurvivorisland.weapons3.Projectile;

public class Glock extends BaseWeapon {
	float scale = 0.12f;
	
	public Glock() {
		reach = 15;
		tier = 20;
		tag = "Bow";
		sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/glock.png"), 60, 20);
		heldSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/glock.png"), 60, 20);
		itemName = "glock-card";
	}

	@Override
	public Projectile getHitboxAt(float power) {
		Bullet ahit = new Bullet();
		ahit.sourceEntity = owner;
		ahit.card = this;
		ahit.posX = owner.posX + (owner.facingRight ? 10 : -80);
		// With power 1, the start height is owner.posY + 10 minus nextFloat(10). A stronger shot
		// starts higher but with more vertical scatter.
		ahit.posY = owner.posY + 5 + 5 * power;
		ahit.posY -= RandomSource.getInstance().nextFloat(10 * power);

		ahit.speed = owner.facingRight ? 1500 : -1500;
		ahit.bounceDamping = 8;
		ahit.altitude = 1;
		ahit.verticalSpeed = RandomSource.getInstance().nextFloat(25 + 20 * power) - power * 10;
		// Here the angle only marks direction, 0 facing right and 180 facing left, matching the
		// sign of speed.
		ahit.angle = owner.facingRight ? 0 : 180;
		ahit.lowerLimit = reach;
		UnitHelper.getInstance().getUnitGroup().addActor(ahit);
		SoundManager.getInstance().playSound(SoundEffect.WEAPON_GUN,0);
		// A shorter cooldown than the rifle's 80 lets the owner attack again sooner.
		owner.attackCooldown = 35;
		return ahit;
	}

	@Override
	public void render(com.badlogic.gdx.graphics.g2d.Batch batch) {
		sprite.setPosition(owner.posX + (owner.facingRight ? 25 : -85), owner.posY - 5);
		sprite.setFlipX(owner.facingRight);
		sprite.draw(batch);
	}

	@Override
	public void hit(Combatant target) {
		// Pushes the target 35 units of recoil in the direction the owner faces, then hands over
		// to the base weapon's hit handling.
		target.recoil += owner.facingRight ? 35 : -35;
		SoundManager.getInstance().playSound(SoundEffect.PUNCH_THUD,0);
		super.hit(target);
	}

	@Override
	public boolean canHit() {
		return tier > 0;
	}
}
