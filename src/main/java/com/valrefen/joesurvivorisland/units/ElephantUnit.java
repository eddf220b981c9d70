/*
 * Configures an elephant that pursues its target with PursuitAi, strikes with heavy two-axis
 * knockback and hops back off visible targets it touches. Final health and attack reach come from
 * UnitType.NEUTRAL_ELEPHANT, replacing the 145 health and reach 30 set earlier. Death records an
 * animal-hunted event, postDeath throws a RawMeat pickup, and updateExtra runs the AI only while
 * unstunned.
 */
package com.valrefen.joesurvivorisland.units;

import com.valrefen.joesurvivorisland.ai.creature.PursuitAi;
import com.valrefen.joesurvivorisland.attack.KnockbackAttack;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.items.RawMeat;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.achievement.AchievementType;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.aa.e.Pickup;

import java.util.ArrayList;

public class ElephantUnit extends AnimalUnit
{
	
	public ElephantUnit()
	{
		super();
		this.hitText = "Elephant";
		this.posX = 150;
		this.posY = 25;
		this.velY = 0;
		this.velX = 0;
		this.scaleX = 0.04f;
		this.scaleY = 0.04f;
		
		this.maxHealth = 145.0f;
		this.health = this.maxHealth;
		
		combatState = new PursuitAi();
		combatState.owner = this;
		combatState.pauseTimer = 1000;
		
		baseDamage = 75;
		coins = 1;
		
		this.sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/elephant.png"), 90, 90);
		this.deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/elephant-dead.png"), 90, 90);
		this.label = "images/units/units/elephant-tusk.png";
		
		attack = new KnockbackAttack();
		attack.reach = 30;
		((KnockbackAttack) attack).knockbackY = 300.0f;
		((KnockbackAttack) attack).knockbackX = 300.0f;
		attack.owner = this;
		
		this.offsetY = -40.0f;
		this.offsetX = -40.0f;
		
		this.tintR = 3.0f;
		this.tintG = 6.0f;
		this.tintA = 2.0f;
		
		this.cooldownRate = 20;
		this.unitType = UnitType.NEUTRAL_ELEPHANT;
		this.health = unitType.getUnitStats().health;
		this.maxHealth = health;
		
		if (attack != null)
			attack.reach = unitType.getUnitStats().reach;
		if (ability != null)
			ability.reach = unitType.getUnitStats().reach;
		
		comboCount = 2;
	}
	
	@Override
	public void postDeath()
	{
		if (RandomSource.getInstance().nextInt(5) < 6)
		{
			// The pickup starts 10 above the elephant with an upward speed of 200 and is given the
			// elephant's floor to land on.
			Pickup pickup = Pickup.create(new RawMeat());
			pickup.posX = posX;
			pickup.posY = posY;
			pickup.floorY = this.floorY;
			pickup.velY = 200.0f;
			pickup.posY = posY + 10;
			
			UnitHelper.getInstance().addUnit(pickup);
		}
	}
	
	@Override
	public void die()
	{
		super.die();
		AchievementManager.getInstance().recordEvent(AchievementType.ANIMAL_HUNTED);
	}
	
	@Override
	public ArrayList<Integer> getLootIds()
	{
		// Duplicates are kept. The inherited ids already end in 1601 from AnimalUnit, and this
		// adds 1601 again and 1602 twice.
		ArrayList<Integer> returnIds = new ArrayList<Integer>();
		returnIds.addAll(super.getLootIds());
		returnIds.add(1601);
		returnIds.add(1602);
		returnIds.add(1602);
		return returnIds;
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
		// Divides by 30 rather than 50, so it gives more pieces per hit: a hit of 100 gives 100 /
		// 30 + 1 = 4 pieces.
		burst.spawnSprites(label, ((int) value / 30) + 1, 5.0f, 10.0f);
		
		UnitHelper.getInstance().addUnit(burst);
	}
	
	@Override
	public void onCollide(Combatant target)
	{
		// Applies only when exactly on the floor and touching a visible target. It sets a recoil
		// of 45 signed by facing and a 75 upward hop. Unlike the crocodile and dog, a hidden
		// target causes no stun here.
		if (posY == floorY && target != null)
		{
			if (!target.hidden)
			{
				recoil = facingRight ? 45 : -45;
				velY = 75.0f;
			}
		}
	}
	
	@Override
	public void updateExtra(float delta)
	{
		// Stunned elephants skip the AI; this method does not count the timer down.
		if (stunTimer > 0.0f)
			return;
		
		combatState.update(delta);
		
	}

}
