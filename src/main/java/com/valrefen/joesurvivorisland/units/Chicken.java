/*
 * Defines the chicken, a passive animal whose constructor rolls one of three colourings for its
 * sprites and tail feathers, then takes health, max health and reach from the NEUTRAL_CHICKEN unit
 * stats. When hit it throws tail sprites named by label, and on death it plays a death sound, may
 * drop bird meat and records a CHICKEN_KILLED event. Each update advances the PassiveAi and counts
 * down a timer that gates an occasional ambient sound while wandering.
 */
package com.valrefen.joesurvivorisland.units;

import com.valrefen.joesurvivorisland.ai2.MobState;
import com.valrefen.joesurvivorisland.ai.creature.PassiveAi;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.items.BirdMeat;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.achievement.AchievementType;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.aa.e.Pickup;

import java.util.ArrayList;

public class Chicken extends AnimalUnit {
	
	int variant = 0;
	
	/**
	 * Counts down by timeDelta * 10 per update; starting at 100f it goes negative after 10 units
	 * of accumulated timeDelta.
	 */
	float layEggTimer;
	

	public Chicken() {

		this.hitText = "Chicken";
		
		this.posX = 150;
		this.posY = 25;
		this.velY = 0;
		this.velX = 0;
		
		scaleX = 0.04f;
		scaleY = 0.04f;
	
		maxHealth = 25f;
		health = 25f;
		
		combatState = new PassiveAi();
		combatState.owner = this;
	
		combatState.pauseTimer = 1000f;
		
		baseDamage = 150f;
		layEggTimer = 100f;
		coins = 1;
		
		variant = RandomSource.getInstance().nextInt(10);
		
		String hairResource;
		
		// Variants 0 and 1 are rare colourings; every other roll gives the common chicken
		switch(variant) {
			case 0:
				sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/chicken-2.png"), 40f, 55f);
				deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/chicken-2-dead.png"), 40f, 55f);
				hairResource = "images/units/units/tail-2.png";
			break;
		
			case 1:
			
				sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/chicken-3.png"), 40f, 55f);
				deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/chicken-3-dead.png"), 40f, 55f);
				hairResource = "images/units/units/tail-3.png";
			break;
		
			default:
			
				sprite = new SpriteNode(TextureCache.getInstance().loadRegion("chicken-1-new.png"), 40f, 55f);
				deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/chicken-dead.png"), 40f, 55f);
				hairResource = "images/units/units/tail.png";
				
			break;
		}
		
		// label holds the tail image path that onHitFeedback later passes to
		// SpriteBurst.spawnSprites.
		label = hairResource;
		
		offsetY = -15f;
		offsetX = -25f;				
		
		unitType = UnitType.NEUTRAL_CHICKEN;
		
    	this.health = unitType.getUnitStats().maxHealth;    	
    	this.maxHealth = unitType.getUnitStats().maxHealth;
    	
    	if (this.attack != null) {
    		this.attack.reach = unitType.getUnitStats().reach;
    	}
    	
    	if (this.ability != null) {
    		this.ability.reach = unitType.getUnitStats().reach;
    	}
    	
    	this.comboCount = 1;
	}
	
	@Override
	public void preDeath() {
		SoundManager.getInstance().playSound(SoundEffect.CHICKEN_DEATH, 0.0f);
	}

	@Override
	public void postDeath() {

		// Bird meat drops only when the roll equals 1, placed 10 above the carcass by the later
		// posY assignment and thrown upward with velY 200.
		if (RandomSource.getInstance().nextInt(5) == 1) {
			
			Pickup pickup = Pickup.create(new BirdMeat());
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
		AchievementManager.getInstance().recordEvent(AchievementType.CHICKEN_KILLED);
	}

	@Override
	public ArrayList<Integer> getLootIds() {
		// A new list is built on each call, holding a single loot id.
		ArrayList<Integer> lootItemIds = new ArrayList<Integer>();
		
		lootItemIds.add(Integer.valueOf(1600));
		
		return lootItemIds;
	}
	
	@Override
	public void onHitFeedback(float damage, boolean critical) {
	
		SpriteBurst burst = new SpriteBurst();
		burst.posX = posX;
		burst.posY = posY;
	
		burst.velX = this.velX;									
		burst.recoil = this.recoil;							
		burst.velY = this.velY;
		
		// The cast applies to damage first, so 45 damage gives 45/15 + 3 = 6 tail sprites and a
		// 10-damage hit still gives 0 + 3 = 3.
		burst.spawnSprites(label, (int) damage/15 + 3, 5f, 10f);
	
		UnitHelper.getInstance().addUnit(burst);

	}
	
	@Override
	public void updateExtra(float timeDelta) {
		
		combatState.update(timeDelta);
		
		this.layEggTimer-= timeDelta * 10;
		
		// While wandering, occasionally play the ambient chicken sound and restart the timer
		if (this.combatState.state == MobState.WANDERING && this.layEggTimer < 0) {
			// Once the timer is negative a wandering chicken gets one roll per update; only a roll
			// of exactly 10 plays the sound and resets the timer to 100 plus nextFloat(200f),
			// otherwise the timer keeps falling and the roll repeats on the next update.
			if (RandomSource.getInstance().nextInt(2000) == 10) {
				SoundManager.getInstance().playChickenAmbient(0f);
				this.layEggTimer = 100f + RandomSource.getInstance().nextFloat(200f);
			}
		}
	}
}
