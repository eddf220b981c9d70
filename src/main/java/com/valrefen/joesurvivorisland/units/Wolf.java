/*
 * Defines the wolf, a seeking animal whose knockback attack plays a wolf sound, with tail sprite
 * bursts when hit and a death sound but no loot drop. The constructor sets defaults, then replaces
 * health, max health and reach from the NEUTRAL_WOLF unit stats. Contact handling either bounces
 * the wolf off a visible unit or stuns it against a hidden one, and the stun halts the SeekingAi
 * update for as long as stunTimer stays positive.
 */
package com.valrefen.joesurvivorisland.units;

import com.valrefen.joesurvivorisland.ai.creature.SeekingAi;
import com.valrefen.joesurvivorisland.attack.KnockbackAttack;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.achievement.AchievementType;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.statues.StunStatue;

public class Wolf extends AnimalUnit {
	
	public Wolf() {
		this.hitText = "Wolf";
		
		this.posX = 150;
		this.posY = 25;
		this.velY = 0;
		this.velX = 0;
		
		scaleX = 0.06f;
		scaleY = 0.06f;
		
		attack = new KnockbackAttack() {
			@Override
			public void hit(Combatant other) {
				super.hit(other);
				SoundManager.getInstance().playSound(SoundEffect.WOLF_ATTACK, 0.2f, 0.6f);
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
		
		sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/wolf-1.png"), 60f, 44f);
		deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/wolf-1-dead.png"), 60f, 44f);

		offsetY = -15f;
		offsetX = -25f;
		
		coins = 1;		
	
		label = "images/units/units/wolf-tail-1.png";
		
		tintR = 2.0f;		
		tintG = 3.0f;	
		tintA = 2.0f;

		unitType = UnitType.NEUTRAL_WOLF;
		
    	// Runs after the literal 50f health and 12f reach, so the unit stats replace both.
    	this.health = unitType.getUnitStats().maxHealth;    	
    	this.maxHealth = unitType.getUnitStats().maxHealth;
    	
    	if (this.attack != null) {
    		this.attack.reach = unitType.getUnitStats().reach;
    	}
    	
    	if (this.ability != null) {
    		this.ability.reach = unitType.getUnitStats().reach;
    	}
    	
    	this.comboCount = 3;
	}
	
	@Override
	public void preDeath() {
		SoundManager.getInstance().playSound(SoundEffect.WOLF_DIE, 0.0f);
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
		
		// The cast applies to damage first, so 80 damage gives 80/50 + 1 = 2 tail sprites.
		burst.spawnSprites(label, (int) damage/50 + 1, 25f, 7f);
	
		UnitHelper.getInstance().addUnit(burst);
	}
	
	@Override
	public void onCollide(Combatant other) {

		// Bounce back when touching a visible unit while on the ground
		if (this.posY == this.floorY && other != null && !other.hidden) {			
			// posY must equal floorY exactly; recoil grows by +300 when facing right or -300 when
			// facing left on every such contact, and velY 150 lifts the wolf.
			this.recoil += this.facingRight ? 300f : -300f;
			this.velY = 150f;				
		}
	
		// Touching a hidden unit stuns the wolf and pushes it away
		if (other != null && other.hidden) {
			// The 3f stun makes updateExtra skip the AI; movement flags are cleared, a StunStatue
			// is spawned for this wolf, velX is reversed and halved (40 becomes -20) and recoil is
			// replaced by 50 in the direction the hidden unit faces.
			this.stunTimer = 3f;
			this.movingLeft = false;
			this.movingRight = false;
			
			UnitHelper.getInstance().addUnit(new StunStatue(this));			
			this.velX = -0.5f * this.velX;
			this.recoil = other.facingRight ? 50f : -50f;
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
