/*
 * Defines the velociraptor, a seeking animal using a plain knockback attack and wolf tail sprites
 * as its label, with no death sound or hit feedback. The constructor sets defaults, then replaces
 * health, max health and reach with the NEUTRAL_VELOCIRAPTOR unit stats. Touching a visible unit
 * while grounded bounces it away, death may spawn raw meat and records DINOSAUR_KILLED, and the
 * SeekingAi only advances while it is not stunned.
 */
package com.valrefen.joesurvivorisland.units;

import com.valrefen.joesurvivorisland.ai.creature.SeekingAi;
import com.valrefen.joesurvivorisland.attack.KnockbackAttack;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.items.RawMeat;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.achievement.AchievementType;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.aa.e.Pickup;

public class Velociraptor extends AnimalUnit {
	
	public Velociraptor() {
		this.hitText = "Velociraptor";
		
		this.posX = 150;
		this.posY = 25;
		this.velY = 0;
		this.velX = 0;
		
		scaleX = 0.06f;
		scaleY = 0.06f;
		
		// The override adds nothing beyond the base knockback hit.
		attack = new KnockbackAttack() {
			@Override
			public void hit(Combatant other) {
				super.hit(other);
			}
		};
		
		attack.owner = this;
		attack.reach = 12f;
		
		maxHealth = 50f;
		health = 50f;
		
		combatState = new SeekingAi();
		combatState.owner = this;
		
		baseDamage = 400f;
		combatState.pauseTimer = 1000f;
		
		sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/velociraptor.png"), 80f, 100f);
		deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/velociraptor-eyes-closed.png"), 80f, 100f);

		offsetY = -15f;
		offsetX = -25f;
		
		coins = 1;		
	
		label = "images/units/units/wolf-tail-1.png";
		
		tintR = 2.0f;		
		tintG = 3.0f;	
		tintA = 2.0f;

		unitType = UnitType.NEUTRAL_VELOCIRAPTOR;
		
    	// Runs after the literal 50f health and 12f reach, so the unit stats replace both.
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

		// The pickup gets the carcass x and floorY, ends 10 above the carcass because the later
		// posY assignment wins, and starts rising at velY 200.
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
	public void onCollide(Combatant other) {

		// Bounce back when touching a visible unit while on the ground
		if (this.posY == this.floorY && other != null && !other.hidden) {			
			// posY must equal floorY exactly; recoil is added, +300 when facing right and -300
			// when facing left, so repeated contacts accumulate, and velY 150 lifts the raptor.
			this.recoil += this.facingRight ? 300f : -300f;
			this.velY = 150f;				
		}
	
		if (other != null && other.hidden) {
		}

	}
	
	@Override
	public void updateExtra(float timeDelta) {
		
		if (this.stunTimer > 0) {
			return;			
		}
		
		combatState.update(timeDelta);
	}
}
