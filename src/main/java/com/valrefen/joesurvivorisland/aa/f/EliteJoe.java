/*
 * Extends CombatJoe. After both parent constructors run, it sets a spiked club from the ELITE_JOE
 * stats, attaches a ShieldArmor companion sized by shieldCount, and gives the unit a HandWeapon
 * that throws ThrowingSpear. The per-frame AI update, with its stun check, comes from AverageJoe.
 */
package com.valrefen.joesurvivorisland.aa.f;

import com.valrefen.joesurvivorisland.ai.creature.FollowAi;
import com.valrefen.joesurvivorisland.units.armor.ShieldArmor;
import com.valrefen.joesurvivorisland.attack.club.SpikedClub;
import com.valrefen.joesurvivorisland.weapons.HandWeapon;
import com.valrefen.joesurvivorisland.constant.PixelColor;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.battle2.ResearchTree;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.weapons3.ThrowingSpear;
import com.valrefen.joesurvivorisland.infopanel.InfoPanel;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

/**
 * Elite-Joe is able to use a club and throw spears.
 */
public class EliteJoe extends CombatJoe {

	public EliteJoe() {
		hitText = "Elite Joe";
		posX = 150;
		posY = 25;
		velY = 0;
		velX = 0;
		maxHealth = 50;
		health = maxHealth;
		scaleX = 0.04f;
		scaleY = 0.04f;
		stats = PixelColor.WHITE;
		offsetY = -15;
		offsetX = -25;
		
		spriteId = "images/units/joes/joe.png";
		sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joe.png"), 60, 60);
		deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joe-dead.png"), 60, 60);
		// Cleared here and set again to the spear thrower at the end of the constructor.
		ability = null;

		//apply unit stats
		InfoPanel stats = UnitType.ELITE_JOE.getUnitStats();
		attack = new SpikedClub();
		attack.reach = stats.weaponCount;
		attack.owner = this;
		
		offsetY = -15;
		offsetX = -25;
		
		//apply research bonuses
		tintR = ResearchTree.getInstance().getDisciplineBonus( this.getClass() ) + 4;
		tintG = ResearchTree.getInstance().getTrainingBonus( this.getClass() ) + 4;
		tintA = ResearchTree.getInstance().getPunchingBagBonus( this.getClass() ) + 3;
		// Health comes from the ELITE_JOE panel and replaces the 50 set above.
		health = maxHealth = stats.health;
		baseDamage = 200f;

		combatState = new FollowAi();
		combatState.owner = this;
		mirrored = true;
		
		// Any exception while building the shield is swallowed, so the Joe is still created. In
		// that case this block does not set companion.
		try {
			ShieldArmor unit = new ShieldArmor();
			unit.tintR = 1;
			unit.tintA = 5;
			// Shield health and max health both equal the stats' shieldCount.
			unit.health = unit.maxHealth = stats.shieldCount;
			unit.attachTo(this);
			// The shield is registered as a unit before companion is set, so companion is set only
			// after registration succeeds.
			UnitHelper.getInstance().addUnit(unit);
			companion = unit;
		} catch( Exception e ) {
			//ignore failures to create the shield
		}
			
		// This replaces the null set earlier. The cast on the next statement relies on ability
		// being this HandWeapon.
		ability = new HandWeapon();
		ability.owner = this;
		ability.tier = 3;
		// Spear reach comes from secondaryCount and the spiked club's reach from weaponCount.
		ability.reach = stats.secondaryCount;
		((HandWeapon) ability).projectileClass = ThrowingSpear.class;
	}
	
}
