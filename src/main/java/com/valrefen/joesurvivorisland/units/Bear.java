/*
 * Defines the bear, a seeking animal that attacks with knockback, plays bear sounds on hit and
 * death, throws hair sprites when struck and sometimes drops raw meat. The constructor sets
 * literal defaults and then overrides health, max health and reach from the NEUTRAL_BEAR unit
 * stats, so those stats win. Each update runs the SeekingAi only while the bear is not stunned,
 * and die records an ANIMAL_HUNTED event after the base death handling.
 */
package com.valrefen.joesurvivorisland.units;

import com.valrefen.joesurvivorisland.ai.creature.SeekingAi;
import com.valrefen.joesurvivorisland.attack.KnockbackAttack;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.items.RawMeat;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.achievement.AchievementType;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.aa.e.Pickup;

public class Bear extends AnimalUnit {
	
	public Bear() {
		this.hitText = "Bear";

		this.posX = 150;
		this.posY = 25;
		this.velY = 0;
		this.velX = 0;
		
		scaleX = 0.06f;
		scaleY = 0.06f;
	
		// The anonymous subclass keeps the base knockback hit and plays the bear attack sound
		// after it.
		attack = new KnockbackAttack() {
			@Override
			public void hit(Combatant other) {				
				super.hit(other);
				SoundManager.getInstance().playSound(SoundEffect.BEAR_ATTACK, 0.2f, 0.6f);
			}
		};
		
		attack.reach = 10f;
		((KnockbackAttack) attack).knockbackY = 100f;
		attack.owner = this;
		
		maxHealth = 150f;
		health = 150f;
		
		combatState = new SeekingAi();
		combatState.owner = this;
		
		baseDamage = 100f;
		combatState.pauseTimer = 1000f;
		sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/bear.png"), 60f, 56f);
		deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/bear-dead.png"), 60f, 56f);

		offsetY = -15f;
		offsetX = -25f;
		
		coins = 1;
		
		label = "images/units/units/bear-hair.png";

		tintR = 3.0f;		
		tintG = 8.0f;
		tintA = 3.0f;

		unitType = UnitType.NEUTRAL_BEAR;
		
    	// Runs after the literal health and reach assignments above, so the unit stats replace
    	// them; the 10f reach is overwritten because attack is non-null here.
    	this.health = unitType.getUnitStats().maxHealth;    	
    	this.maxHealth = unitType.getUnitStats().maxHealth;
    	
    	if (this.attack != null) {
    		this.attack.reach = unitType.getUnitStats().reach;
    	}
    	
    	if (this.ability != null) {
    		this.ability.reach = unitType.getUnitStats().reach;
    	}
    	
    	this.comboCount = 2;
	}
	

	
	@Override
	public void preDeath() {
		SoundManager.getInstance().playSound(SoundEffect.BEAR_DEATH, 0.0f, 1.0f);
	}
	

	@Override
	public void postDeath() {

		// Meat drops only when the roll equals 1; the second posY assignment lifts the pickup 10
		// above the carcass and velY 200 tosses it upward.
		if (RandomSource.getInstance().nextInt(5) == 1) {
			Pickup pickup = Pickup.create(new RawMeat());
			pickup.posX = this.posX;
			pickup.posY = this.posY;
			pickup.floorY = this.floorY;
		
			pickup.velY = 200.0f;
			pickup.posY = this.posY + 10f;
			
			UnitHelper.getInstance().addUnit(pickup);
			}
	}
	
	@Override
	public void die() {
		super.die();
		AchievementManager.getInstance().recordEvent(AchievementType.ANIMAL_HUNTED);
	}
	
	@Override
	public void onHitFeedback(float damage, boolean critical) {

		SpriteBurst burst = new SpriteBurst();
		burst.posX = posX;
		burst.posY = posY;
	
		burst.velX = this.velX;									
		burst.recoil = this.recoil;							
		burst.velY = this.velY;
		
		// The int cast applies to damage before the division, so 120 damage gives 120/50 + 1 = 3
		// hair sprites and anything under 50 gives 1.
		burst.spawnSprites(label, (int) damage/50 + 1, 25f, 7f);
	
		UnitHelper.getInstance().addUnit(burst);
	}
	
	@Override
	public void updateExtra(float timeDelta) {
		
		// While stunTimer is positive the SeekingAi is not advanced at all.
		if (this.stunTimer > 0) {
			return;			
		}
		
		combatState.update(timeDelta);
	}
}
