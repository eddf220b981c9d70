/*
 * A neutral dinosaur driven by a seeking AI, with a knockback attack, a hop on collision and a
 * raw-meat drop after death. Its unit type stats override the hand-set health and reach, and its
 * death records both a king-kill and a dinosaur-kill achievement event.
 */
package com.valrefen.joesurvivorisland.units;

import com.valrefen.joesurvivorisland.ai.creature.SeekingAi;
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

public class Trex extends AnimalUnit {
	
	public Trex() {
		hitText = "Trex";
		posX = 150;
		posY = 25;
		velY = 0;
		velX = 0;
		scaleX = 0.06f;
		scaleY = 0.06f;
		attack = new KnockbackAttack(){
			@Override
			public void hit(Combatant target) {
				super.hit(target);
			}
		};
		
		attack.owner = this;
		attack.reach = 12;
		maxHealth = 50;
		health = 50;
		combatState = new SeekingAi();
		combatState.owner = this;
		baseDamage = 400;
		combatState.pauseTimer = 1000;
		sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/trex.png"), 130, 120);
		staggerSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/trex-eyes-closed.png"), 130, 120);
		
		offsetY = -15;
		offsetX = -25;
		coins = 1;
		label = "images/units/units/wolf-tail-1.png";
		
		tintR = 2;
		tintG = 3;
		tintA = 2;
		unitType = UnitType.NEUTRAL_TREX;
		// The stats from UnitType.NEUTRAL_TREX replace the maxHealth, health and reach values set
		// above.
		health = maxHealth = unitType.getUnitStats().health;
		
		if (attack != null){
			attack.reach = unitType.getUnitStats().reach;
		}
		if (ability != null){
			ability.reach = unitType.getUnitStats().reach;
		}
		comboCount = 6;
	}
	
	@Override
	public void preDeath() {
	}
	
	
	@Override
	public void updateExtra(float delta) {
		// No AI update happens while stunned.
		if (stunTimer > 0){
			return;
		}
		combatState.update(delta);
	}
	
	@Override
	public void onCollide(Combatant c){
		// Reacts only while standing exactly on its floor, so a collision in mid-air adds nothing.
		// Against a visible, non-null unit it adds 300 recoil, positive when facing right, and
		// starts a 150 upward hop. For example, facing left gives recoil -300.
		if (posY != floorY){
			return;
		}
		if (c == null || c.hidden){
			return;
		}
		recoil += facingRight ? 300 : -300;
		velY = 150;
	}
	
	@Override
	public void onHitFeedback(float delta, boolean playerHit) {
	}
	
	@Override
	public void die() {
		// Both events are recorded after the base death handling.
		super.die();
		AchievementManager.getInstance().recordEvent(AchievementType.KING_TREX_KILL);
		AchievementManager.getInstance().recordEvent(AchievementType.DINOSAUR_KILLED);
	}

	
	@Override
	public void postDeath() {
		if (RandomSource.getInstance().nextInt(5) < 10){
			Pickup raw = Pickup.create(new RawMeat());
			// The meat spawns 10 px above the body, on the same floor, rising at 200.
			raw.posX = posX;
			raw.posY = posY;
			raw.floorY = floorY;
			raw.velY = 200;
			raw.posY = posY + 10;
			UnitHelper.getInstance().addUnit(raw);
		}
	}
	
}
