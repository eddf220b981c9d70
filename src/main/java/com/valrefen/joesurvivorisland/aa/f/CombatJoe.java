/*
 * Upgrades AverageJoe to a spiked club that uses the COMBAT_JOE stats. The parent constructor has
 * already built a club, a FollowAi and research tints, and every one of those is reassigned here.
 * The per-frame AI update, including the stun check, is inherited unchanged.
 */
package com.valrefen.joesurvivorisland.aa.f;

import com.valrefen.joesurvivorisland.ai.creature.FollowAi;
import com.valrefen.joesurvivorisland.attack.club.SpikedClub;
import com.valrefen.joesurvivorisland.constant.PixelColor;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.ResearchTree;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.infopanel.InfoPanel;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

/**
 * Combat-Joe is able to use a spiked club.
 */
public class CombatJoe extends AverageJoe {

	public CombatJoe() {
		hitText = "Combat Joe";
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
		
		spriteId = "images/units/joes/joe-2.png";
		sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joe-2.png"), 60, 60);
		deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joe-2-dead.png"), 60, 60);
		// Keeps the unit without an ability, as in the parent.
		ability = null;

		//apply unit stats
		InfoPanel stats = UnitType.COMBAT_JOE.getUnitStats();
		
		// The parent's ClubAttack is replaced; reach comes from COMBAT_JOE weaponCount.
		attack = new SpikedClub();
		attack.owner = this;
		attack.reach = stats.weaponCount;
		
		offsetY = -15;
		offsetX = -25;

		//apply research bonuses
		tintR = ResearchTree.getInstance().getDisciplineBonus( this.getClass() ) + 2;
		// The fixed tint constants here (2, 3, 2) are higher than the parent's (1, 1, 1).
		tintG = ResearchTree.getInstance().getTrainingBonus( this.getClass() ) + 3;
		tintA = ResearchTree.getInstance().getPunchingBagBonus( this.getClass() ) + 2;
		health = maxHealth = stats.health;
		baseDamage = 200f;

		// A fresh FollowAi replaces the parent's instance and needs its own owner link.
		combatState = new FollowAi();
		combatState.owner = this;
		mirrored = true;
	}
	
}
