/*
 * Configures a guard dog with SeekingAi and a DogBite attack whose reach, like its health, comes
 * from UnitType.NEUTRAL_DOG. On contact with a visible target it pounces forward and up, and
 * touching a hidden target stuns it instead. It plays a death sound in preDeath, scatters bone
 * sprites when hit and adds loot id 2000.
 */
package com.valrefen.joesurvivorisland.units;

import com.valrefen.joesurvivorisland.ai.creature.SeekingAi;
import com.valrefen.joesurvivorisland.attack.DogBite;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.statues.StunStatue;

import java.util.ArrayList;

public class GuardDogUnit extends AnimalUnit
{
	
	public GuardDogUnit()
	{
		super();
		this.hitText = "Guard Dog";
		this.posX = 150;
		this.posY = 25;
		this.velY = 0;
		this.velX = 0;
		this.scaleX = 0.06f;
		this.scaleY = 0.06f;
		
		attack = new DogBite();
		attack.owner = this;
		
		this.maxHealth = 60.0f;
		this.health = this.maxHealth;
		
		combatState = new SeekingAi();
		combatState.owner = this;
		
		
		baseDamage = 300;
		combatState.pauseTimer = 1000;
		
		this.sprite = new SpriteNode(TextureCache.getInstance().loadRegion("dog-1-new.png"), 60, 44);
		this.deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/dog-dead.png"), 60, 44);
		this.offsetY = -15.0f;
		this.offsetX = -25.0f;
		this.coins = 1;
		
		this.label = "images/units/units/bone.png";
		
		this.tintG = 2.0f;
		
		this.unitType = UnitType.NEUTRAL_DOG;
		this.health = unitType.getUnitStats().health;
		this.maxHealth = health;
		
		if (attack != null)
			attack.reach = unitType.getUnitStats().reach;
		if (ability != null)
			ability.reach = unitType.getUnitStats().reach;
		
		// Restates the AnimalUnit default of one; the crocodile and elephant use two.
		comboCount = 1;
	}
	
	@Override
	public void preDeath()
	{
		SoundManager.getInstance().playSound(SoundEffect.DOG_DIE, 0);
	}
	
	@Override
	public ArrayList<Integer> getLootIds()
	{
		ArrayList<Integer> returnIds = new ArrayList<Integer>();
		returnIds.addAll(super.getLootIds());
		returnIds.add(2000);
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
		// Uses the same split as the crocodile: one piece per full 50 of hit value plus one, so a
		// hit of 75 gives 2 pieces.
		burst.spawnSprites(label, ((int) value / 50) + 1, 25.0f, 7.0f);
		
		UnitHelper.getInstance().addUnit(burst);
	}
	
	@Override
	public void onCollide(Combatant target)
	{
		// The pounce adds 300 momentum in the facing direction plus an upward speed of 150, only
		// when exactly on the floor.
		if (posY == floorY && target != null)
		{
			if (!target.hidden)
			{
				momentum += facingRight ? 300 : -300;
				velY = 150.0f;
			}
		}
		// Hidden target: a three-second stun, movement flags cleared, a stun marker added and a
		// rebound at half speed.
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
		if (stunTimer > 0.0f)
			return;
		
		combatState.update(delta);
	}

}
