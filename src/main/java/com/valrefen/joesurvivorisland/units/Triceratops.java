/*
 * A neutral dinosaur that pursues targets with a knockback attack, lunges off the ground when it
 * collides while on its floor, and drops raw meat after death. Its stats from
 * UnitType.NEUTRAL_TRICERATOPS replace the hand-set health and reach, and its death records a
 * dinosaur-kill achievement event.
 */
package com.valrefen.joesurvivorisland.units;

import com.valrefen.joesurvivorisland.ai.creature.PursuitAi;
import com.valrefen.joesurvivorisland.aa.e.Pickup;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.achievement.AchievementType;
import com.valrefen.joesurvivorisland.attack.KnockbackAttack;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.items.RawMeat;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

public class Triceratops extends AnimalUnit{
	
	public Triceratops() {
		hitText = "Triceratops";
		posX = 150;
		posY = 25;
		velY = 0;
		velX = 0;
		scaleX = 0.04f;
		scaleY = 0.04f;
		maxHealth = 100;
		health = 100;
		combatState = new PursuitAi();
		combatState.owner = this;
		combatState.pauseTimer = 1000;
		baseDamage = 175;
		coins = 1;
		sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/triceratops.png"), 120, 100);
		staggerSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/triceratops-eyes-closed.png"), 120, 100);
		label = "images/units/units/moose-tail.png";
		
		attack = new KnockbackAttack();
		attack.reach = 7;
		((KnockbackAttack)attack).knockbackY = 10;
		attack.owner = this;
		offsetY = -15;
		offsetX = -25;
		
		tintR = 2;
		tintG = 3;
		tintA = 2;
		unitType = UnitType.NEUTRAL_TRICERATOPS;
		// This is set after the hand-set values, so the UnitType stats decide health, maxHealth
		// and reach.
		health = maxHealth = unitType.getUnitStats().health;
		
		if (attack != null){
			attack.reach = unitType.getUnitStats().reach;
		}
		if (ability != null){
			ability.reach = unitType.getUnitStats().reach;
		}
		
		comboCount = 5;
		
	}
	
	@Override
	public void onCollide(Combatant c){
		// Collisions count only when posY equals floorY exactly, and null or hidden units are
		// ignored.
		if (posY != floorY){
			return;
		}
		if (c == null || c.hidden){
			return;
		}
		// Recoil of 500 takes the sign of the facing while momentum of 45 takes the opposite sign.
		// Facing right gives recoil +500 and momentum -45, plus a 150 upward hop.
		recoil += facingRight ? 500 : -500;
		velY = 150;
		momentum = facingRight ? -45 : 45;
	}
	
	@Override
	public void updateExtra(float delta) {
		// The pursuit AI pauses while stunned.
		if (stunTimer > 0){
			return;
		}
		combatState.update(delta);
	}
	
	@Override
	public void onHitFeedback(float delta, boolean playerHit) {
	}
	
	@Override
	public void die() {
		super.die();
		AchievementManager.getInstance().recordEvent(AchievementType.DINOSAUR_KILLED);
	}
	
	@Override
	public void postDeath() {
		if (RandomSource.getInstance().nextInt(5) < 10){
			// The meat appears 10 px above the body on its floor, moving up at 200.
			Pickup raw = Pickup.create(new RawMeat());
			raw.posX = posX;
			raw.posY = posY;
			raw.floorY = floorY;
			raw.velY = 200;
			raw.posY = posY + 10;
			UnitHelper.getInstance().addUnit(raw);
		}
	}
	
}
