/*
 * Builds a ranged ally with a bow ability and a knife attack, both sized from the MARKSMAN_JOE
 * stats, plus research tints with fixed constants of 3, 2 and 2. Its FollowAi subclass engages
 * normally and then pushes the unit away from any target within 50. updateExtra runs that AI each
 * frame unless the unit is stunned.
 */
package com.valrefen.joesurvivorisland.aa.f;

import com.valrefen.joesurvivorisland.ai.creature.FollowAi;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.attack.club.Knife;
import com.valrefen.joesurvivorisland.weapons.Bow;
import com.valrefen.joesurvivorisland.constant.PixelColor;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.ResearchTree;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.infopanel.InfoPanel;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

/**
 * Marksman Joe is able to use a bow.
 */
public class MarksmanJoe extends Combatant {

	public MarksmanJoe() {
		hitText = "Marksman Joe";
		posX = 150;
		posY = 25;
		velY = 0;
		velX = 0;
		maxHealth = 100;
		health = maxHealth;
		scaleX = 0.04f;
		scaleY = 0.04f;
		stats = PixelColor.WHITE;
		offsetY = -15;
		offsetX = -25;
		
		spriteId = "images/units/joes/joel-3.png";
		sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joel-3.png"), 60, 60);
		deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joel-3-dead.png"), 60, 60);

		// The bow is created before the stats are read; its reach and owner are filled in just
		// after.
		ability = new Bow();

		//apply unit stats
		InfoPanel stats = UnitType.MARKSMAN_JOE.getUnitStats();
		ability.reach = stats.secondaryCount;
		ability.owner = this;
		
		attack = new Knife();
		attack.reach = stats.weaponCount;
		attack.owner = this;
		
		offsetY = -15;
		offsetX = -25;
		
		//apply research bonuses
		tintR = ResearchTree.getInstance().getDisciplineBonus( this.getClass() ) + 3;
		// Each tint field is the research bonus for this runtime class plus a fixed constant.
		tintG = ResearchTree.getInstance().getTrainingBonus( this.getClass() ) + 2;
		tintA = ResearchTree.getInstance().getPunchingBagBonus( this.getClass() ) + 2;
		
		// Both health fields take stats.health, replacing the 100 set at the top.
		health = maxHealth = stats.health;
		baseDamage = 150f;

		combatState = new FollowAi() {
			@Override
			public void engage(float delta) {
				super.engage(delta);
				//back away from targets that get too close
				if( target != null && !owner.dead && UnitHelper.getInstance().distance(owner, target) < 50 ) {
					// Recoil is -200 when the target is to the right and 200 otherwise. For
					// example, owner x 200 and target x 180 gives 200.
					owner.recoil = target.posX > owner.posX ? -200 : 200;
				}
			}
		};
		// engage reads owner, so the link must exist before the first update call.
		combatState.owner = this;
		mirrored = true;
		// The unit starts at rest and unselected.
		velX = 0;
		selected = false;
	}
	
	/**
	 * Update state machine(s)
	 */
	@Override
	public void updateExtra(float delta) {
		//update state machine here
		if( stunTimer > 0 ) {
			// A stunned unit returns before the AI update and does not act that frame.
			return;
		}
		combatState.update(delta);
	}
	
}
