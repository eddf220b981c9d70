/*
 * Defines the brontosaur, a passive animal with a randomly rolled variant, no death sound and no
 * hit feedback. The constructor sets defaults, then replaces health, max health and reach with the
 * NEUTRAL_BRONTOSAUR unit stats. On death it may spawn a raw meat pickup and records a
 * DINOSAUR_KILLED event, and each update advances the PassiveAi with no stun check.
 */
package com.valrefen.joesurvivorisland.units;

import com.valrefen.joesurvivorisland.ai.creature.PassiveAi;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.items.RawMeat;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.achievement.AchievementType;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.aa.e.Pickup;

public class Brontosaur extends AnimalUnit {
	
	int variant;
	
	public Brontosaur() {
		this.hitText = "Brontosaur";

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
		
		baseDamage = 350f;
		coins = 1;
		
		variant = RandomSource.getInstance().nextInt(2);
		
		sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/brontosaur.png"), 100f, 170f);
		deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/brontosaur-eyes-closed.png"), 100f, 170f);
	
		offsetY = -15f;
		offsetX = -25f;				

		unitType = UnitType.NEUTRAL_BRONTOSAUR;
		
    	// Runs after the literal 25f health so the unit stats decide the final health and max
    	// health.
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
	}

	@Override
	public void postDeath() {

		// A dropped pickup takes the carcass x position and floorY, is raised 10 by the later posY
		// assignment and launched with velY 200 so it pops upward.
		if (RandomSource.getInstance().nextInt(5) < 10) {
			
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
		AchievementManager.getInstance().recordEvent(AchievementType.DINOSAUR_KILLED);
	}

	
	@Override
	public void onHitFeedback(float damage, boolean critical) {
	}

	@Override
	public void updateExtra(float timeDelta) {
		
		// Unlike the seeking animals, no stunTimer check guards this call, so the PassiveAi
		// advances on every update.
		combatState.update(timeDelta);
	}
}
