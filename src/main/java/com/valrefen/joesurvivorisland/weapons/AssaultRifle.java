/*
 * Gives a combatant an automatic rifle whose rounds are fired from rendering rather than from the
 * attack call. getHitboxAt returns a Bullet without adding it to the unit group, and sets the
 * owner's attackCooldown to 80. render reads that cooldown, draws the muzzle sprite inside fixed
 * windows of it, and launches a Bullet through fireRound once per window. The fireQueued latch,
 * shared by these three methods, limits each window to one round.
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

public class AssaultRifle extends BaseWeapon{

	/**
	 * True once the current firing window has fired its round. Cleared when render leaves a window
	 * or getHitboxAt starts a new attack.
	 */
	boolean fireQueued = false;
	SpriteNode fireSprite;
	float scale = 0.12f;
	public AssaultRifle() {
		reach = 15;
		tier = 20;
		tag = "Bow";
		sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/ak-47-no-fire.png"), 120, 24);
		fireSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/ak-47.png"), 120, 24);
		heldSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/ak-47.png"), 120, 24);
		itemName = "assault-rifle-card";
	}

	@Override
	public Projectile getHitboxAt(float power) {
		fireQueued = false;
		Bullet ahit = new Bullet();
		ahit.sourceEntity = owner;
		ahit.card = this;
		// The muzzle offset grows with power: facing right with power 0.5 gives owner.posX + 70 +
		// 10 = +80, and facing left gives -120 - 10 = -130.
		ahit.posX = owner.posX + (owner.facingRight ? 70 : -120) + (owner.facingRight ? 20 * power : -20 * power);
		ahit.posY = owner.posY + 5;

		ahit.speed = owner.facingRight ? 1500 : -1500;
		ahit.bounceDamping = 8;
		ahit.altitude = 1;
		ahit.verticalSpeed = RandomSource.getInstance().nextFloat(25 + 20 * power) - power * 10;
		ahit.angle = owner.facingRight ? 0 : 180;
		ahit.lowerLimit = reach;
		// render treats only 71 to 79, 51 to 59 and below 40 as firing, so a cooldown of exactly
		// 80 shows the idle sprite.
		owner.attackCooldown = 80;
		return ahit;
	}

	@Override
	public void render(com.badlogic.gdx.graphics.g2d.Batch batch) {
		// Firing windows of the cooldown: show the muzzle sprite and fire one round per window
		if (owner.attackCooldown < 40
				|| (owner.attackCooldown > 50 && owner.attackCooldown < 60)
				|| (owner.attackCooldown > 70 && owner.attackCooldown < 80)) {
			fireSprite.setPosition(owner.posX + (owner.facingRight ? -10 : -110), owner.posY - 17);
			fireSprite.setFlipX(owner.facingRight);
			fireSprite.draw(batch);
			// Without the latch, every frame drawn inside a window would spawn another bullet.
			if(!fireQueued){
				fireQueued = true;
				fireRound();
			}
		}else{
			sprite.setPosition(owner.posX + (owner.facingRight ? -10 : -110), owner.posY - 17);
			sprite.setFlipX(owner.facingRight);
			sprite.draw(batch);
			fireQueued = false;
		}
	}

	@Override
	public void hit(Combatant target) {
		target.recoil += owner.facingRight ? 35 : -35;
		SoundManager.getInstance().playSound(SoundEffect.PUNCH_THUD,0);
		super.hit(target);
	}

	@Override
	public boolean canHit() {
		return tier > 0;
	}

	void fireRound(){
		// power is drawn fresh for each round rather than passed in, so each round gets its own
		// muzzle offset and vertical spread.
		float power = 1 - RandomSource.getInstance().nextFloat(2);
		
		Bullet ahit = new Bullet();
		ahit.sourceEntity = owner;
		ahit.card = this;
		ahit.posX = owner.posX + (owner.facingRight ? 70 : -120) + (owner.facingRight ? 20 * power : -20 * power);
		ahit.posY = owner.posY - 5;

		ahit.speed = owner.facingRight ? 1500 : -1500;
		ahit.bounceDamping = 8;
		ahit.altitude = 1;
		ahit.verticalSpeed = RandomSource.getInstance().nextFloat(25 + 20 * power) - power * 10;
		ahit.angle = owner.facingRight ? 0 : 180;
		ahit.lowerLimit = reach;
		// render has no caller to hand the bullet to, so this method adds it to the unit group and
		// plays the shot sound itself.
		UnitHelper.getInstance().getUnitGroup().addActor(ahit);
		SoundManager.getInstance().playSound(SoundEffect.WEAPON_SEMI_AUTOMATIC, 0);
	}
}
