/*
 * Builds the basic melee ally, which has a club attack and no ability; the club's reach comes from
 * the AVERAGE_JOE stats. CombatJoe and EliteJoe extend this class, so this constructor runs first
 * for them and they then overwrite its fields. Because the research lookups use this.getClass(),
 * they use the subclass's class while a subclass is being built. updateExtra runs the plain
 * FollowAi each frame unless the unit is stunned.
 */
package com.valrefen.joesurvivorisland.aa.f;

import com.valrefen.joesurvivorisland.ai.creature.FollowAi;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.attack.club.ClubAttack;
import com.valrefen.joesurvivorisland.constant.PixelColor;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.ResearchTree;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.infopanel.InfoPanel;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

/**
 * Average-Joe fights in melee.
 */
public class AverageJoe extends Combatant {

	public AverageJoe() {
		hitText = "Average Joe";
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
		sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/archer-joe.png"), 60, 60);
		deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/archer-joe-dead.png"), 60, 60);
		// A null ability leaves the unit with only its melee attack.
		ability = null;

		//apply unit stats
		InfoPanel stats = UnitType.AVERAGE_JOE.getUnitStats();
		attack = new ClubAttack();
		attack.reach = stats.weaponCount;
		attack.owner = this;
		
		offsetY = -15;
		offsetX = -25;
		
		//apply research bonuses
		tintR = ResearchTree.getInstance().getDisciplineBonus( this.getClass() ) + 1;
		tintG = ResearchTree.getInstance().getTrainingBonus( this.getClass() ) + 1;
		tintA = ResearchTree.getInstance().getPunchingBagBonus( this.getClass() ) + 1;
		// Both health fields take stats.health, which replaces the 50 set at the top.
		health = maxHealth = stats.health;
		baseDamage = 200f;

		combatState = new FollowAi();
		combatState.owner = this;
		mirrored = true;
	}
	
	/**
	 * Update state machine(s)
	 */
	@Override
	public void updateExtra(float delta) {
		//update state machine here
		if( stunTimer > 0 ) {
			// A stunned unit skips its AI update for the frame. Subclasses inherit this method.
			return;
		}
		combatState.update(delta);
	}
	
}
