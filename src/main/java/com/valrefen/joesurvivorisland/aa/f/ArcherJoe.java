/*
 * Builds a ranged ally that fires a bow as its ability and falls back on a knife as its attack.
 * Both reaches come from the ARCHER_JOE unit stats, and research bonuses feed the tint fields. A
 * FollowAi subclass runs the normal engage logic, then pushes the unit away from any target closer
 * than 50. Each frame updateExtra drives that AI unless the unit is stunned.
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
 * Archer Joe is able to use a bow.
 */
public class ArcherJoe extends Combatant {

	public ArcherJoe() {
		hitText = "Archer Joe";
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
		
		spriteId = "images/units/joes/joel.png";
		// The sprite and corpse sprite are both 60 by 60 regions from the shared TextureCache;
		// spriteId names the same texture path as the live sprite.
		sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joel.png"), 60, 60);
		deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joel-dead.png"), 60, 60);

		//apply unit stats
		InfoPanel stats = UnitType.ARCHER_JOE.getUnitStats();
		
		// Reach for the bow comes from secondaryCount and reach for the knife from weaponCount.
		// Setting owner links each weapon back to this unit.
		ability = new Bow();
		ability.reach = stats.secondaryCount;
		ability.owner = this;
		
		attack = new Knife();
		attack.reach = stats.weaponCount;
		attack.owner = this;
		
		offsetY = -15;
		offsetX = -25;
		
		//apply research bonuses
		tintR = ResearchTree.getInstance().getDisciplineBonus( this.getClass() ) + 2;
		// Each tint field is the ResearchTree bonus for this runtime class plus a fixed per-unit
		// constant.
		tintG = ResearchTree.getInstance().getTrainingBonus( this.getClass() ) + 1;
		tintA = ResearchTree.getInstance().getPunchingBagBonus( this.getClass() ) + 1;
		// This chained assignment sets both fields to stats.health, so the panel value replaces
		// the 100 set at the top.
		health = maxHealth = stats.health;
		baseDamage = 150f;

		combatState = new FollowAi() {
			@Override
			public void engage(float delta) {
				super.engage(delta);
				//back away from targets that get too close
				if( target != null && !owner.dead && UnitHelper.getInstance().distance(owner, target) < 50 ) {
					// Example: owner at x 100 and target at x 130 gives recoil -200; a target at x
					// 70 gives 200, always the side away from the target.
					owner.recoil = target.posX > owner.posX ? -200 : 200;
				}
			}
		};
		// The anonymous engage reads owner, so owner must be set before the first update.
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
			// While stunTimer is positive the AI is skipped entirely, so the unit makes no combat
			// decisions that frame.
			return;
		}
		combatState.update(delta);
	}
	
}
