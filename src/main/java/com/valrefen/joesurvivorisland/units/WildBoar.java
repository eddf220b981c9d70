/*
 * Defines the wild boar, a seeking animal with a light knockback attack, boar sounds on hit and
 * death, hair sprite bursts when struck and its own cooldownRate. The constructor sets defaults,
 * then replaces health, max health and reach from the NEUTRAL_BOAR unit stats. Grounded contact
 * with a visible unit knocks it back and tilts it, death may drop raw meat and records
 * ANIMAL_HUNTED, and its SeekingAi advances only while not stunned.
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

public class WildBoar extends AnimalUnit {
	
	public WildBoar() {
		this.hitText = "Wild Boar";
		
		this.posX = 150;
		this.posY = 25;
		this.velY = 0;
		this.velX = 0;
		
		scaleX = 0.06f;
		scaleY = 0.06f;
		
		// The boar sound plays after the base knockback hit has been applied.
		attack = new KnockbackAttack() {
			@Override
			public void hit(Combatant other) {
				super.hit(other);
				SoundManager.getInstance().playSound(SoundEffect.BOAR_ATTACK, 0.2f, 0.6f);
			}
		};
		
		attack.reach = 10f;
		((KnockbackAttack) attack).knockbackY = 10f;
		attack.owner = this;
		
		maxHealth = 120f;
		health = 120f;
		
		combatState = new SeekingAi();
		combatState.owner = this;
		
		baseDamage = 300f;
		combatState.pauseTimer = 1000f;
		
		sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/boar.png"), 60f, 56f);
		deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/boar-dead.png"), 60f, 56f);

		offsetY = -15f;
		offsetX = -25f;
		
		coins = 1;
		
		label = "images/units/units/boar-hair.png";
		
		tintR = 3.0f;		
		tintG = 5.0f;	
		tintA = 3.0f;

		cooldownRate = 40f;
		
		unitType = UnitType.NEUTRAL_BOAR;
		
    	// Placed after the literal 120f health and 10f reach so that the unit stats replace them.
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
		SoundManager.getInstance().playSound(SoundEffect.BOAR_DEATH, 0.0f, 1.0f);
	}

	@Override
	public void postDeath() {

		// Meat drops on rolls of 0 or 1; the pickup ends 10 above the carcass since the later posY
		// assignment wins, and velY 200 throws it up.
		if (RandomSource.getInstance().nextInt(5) < 2) {
			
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
		
		// With the cast on damage first, 250 damage spawns 250/50 + 1 = 6 hair sprites.
		burst.spawnSprites(label, (int) damage/50 + 1, 25f, 7f);
	
		UnitHelper.getInstance().addUnit(burst);
	}
	
	@Override
	public void onCollide(Combatant other) {

		// Bounce back and tilt when touching a visible unit while on the ground
		if (this.posY == this.floorY && other != null && !other.hidden) {			
			// Adds +500 recoil when facing right or -500 when facing left, so repeated contacts
			// accumulate, while momentum is set, not added, to -20 or +20 with the opposite sign.
			this.recoil += this.facingRight ? 500f : -500f;
			this.velY = 100f;
			this.momentum = this.facingRight ? -20f : 20f;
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
