/*
 * Configures a crocodile that hunts with SeekingAi, bites with a short knockback and reacts to
 * contact differently for visible and hidden targets. Final health and reach come from
 * UnitType.NEUTRAL_CROCODILE, replacing the animal defaults. updateExtra runs the AI only while no
 * stun is active, onCollide is what starts that stun, and death records an animal-hunted
 * achievement event.
 */
package com.valrefen.joesurvivorisland.units;

import com.valrefen.joesurvivorisland.ai.creature.SeekingAi;
import com.valrefen.joesurvivorisland.attack.KnockbackAttack;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.achievement.AchievementType;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.statues.StunStatue;

public class CrocodileUnit extends AnimalUnit
{
	
	public CrocodileUnit()
	{
		super();
		this.hitText = "Crocodile";
		this.posX = 150;
		this.posY = 25;
		this.velY = 0;
		this.velX = 0;
		this.scaleX = 0.06f;
		this.scaleY = 0.06f;
		
		attack = new KnockbackAttack()
		{
			
			@Override
			public void hit(Combatant target)
			{
				super.hit(target);
			}
			
		};
		
		// Provisional: attack is non-null by the end of the constructor, so this is replaced by
		// the unit type's reach.
		attack.reach = 10;
		((KnockbackAttack) attack).knockbackY = 10.0f;
		attack.owner = this;
		
		this.maxHealth = 120.0f;
		this.health = this.maxHealth;
		
		combatState = new SeekingAi();
		combatState.owner = this;
		
		baseDamage = 100;
		combatState.pauseTimer = 1000;
		
		this.sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/crocodile-1.png"), 60, 40);
		this.deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/crocodile-1-dead.png"), 60, 40);
		this.offsetY = -15.0f;
		this.offsetX = -25.0f;
		this.coins = 1;
		
		this.label = "images/units/units/crocodile-1-leg.png";
		
		this.tintR = 3.0f;
		this.tintG = 5.0f;
		this.tintA = 4.0f;
		
		this.cooldownRate = 40;
		this.unitType = UnitType.NEUTRAL_CROCODILE;
		// The stats from unitType replace the 120 health set above, so unitType must be assigned before
		// these lines.
		this.health = unitType.getUnitStats().health;
		this.maxHealth = health;
		
		if (attack != null)
			attack.reach = unitType.getUnitStats().reach;
		if (ability != null)
			ability.reach = unitType.getUnitStats().reach;
		
		comboCount = 2;
	}
	
	@Override
	public void die()
	{
		super.die();
		AchievementManager.getInstance().recordEvent(AchievementType.ANIMAL_HUNTED);
	}
	
	@Override
	public void onHitFeedback(float value, boolean playerHit)
	{
		SpriteBurst burst = new SpriteBurst();
		burst.posX = posX;
		burst.posY = posY;
		burst.velX = velX;
		burst.momentum = momentum;
		burst.velY = velY;
		// Integer division sets the piece count. A hit of 120 gives 120 / 50 + 1 = 3 pieces, and
		// any hit under 50 still gives one.
		burst.spawnSprites(label, ((int) value / 50) + 1, 25.0f, 7.0f);
		UnitHelper.getInstance().addUnit(burst);
	}
	
	@Override
	public void onCollide(Combatant target)
	{
		// Exact float compare, so the lunge only fires while the crocodile stands on the floor.
		if (posY == floorY && target != null)
		{
			if (!target.hidden)
				momentum += facingRight ? 500 : -500;
		}
		// Checked apart from the floor test, so a hidden target stuns the crocodile even in
		// mid-air. The stun lasts three seconds with no movement, adds a stun marker, rebounds it
		// at half speed and pushes it along the target's facing.
		if (target != null && target.hidden)
		{
			stunTimer = 3.0f;
			movingLeft = false;
			movingRight = false;
			
			UnitHelper.getInstance().addUnit(new StunStatue(this));
			velX *= -0.5f;
			momentum = target.facingRight ? 50 : -50;
		}
	}
	
	@Override
	public void updateExtra(float delta)
	{
		// The stun timer is not counted down here; this only suspends the AI while it is positive.
		if (stunTimer > 0.0f)
			return;
		
		combatState.update(delta);
	}
	
}
