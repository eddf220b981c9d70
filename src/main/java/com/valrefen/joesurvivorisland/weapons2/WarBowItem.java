/*
 * War bow equipable: activating it toggles a LongBow skill on the hero and the arrow graphic in
 * the throw slot.
 */
package com.valrefen.joesurvivorisland.weapons2;

import com.valrefen.joesurvivorisland.weapons.LongBow;
import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.cards.RangedAttack;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.items.Item;

import java.util.ArrayList;

public class WarBowItem extends Item {

	public WarBowItem() {
		super();
		
		// Resource slot 3 is shared with WoodArrow, so both report the same count.
		this.stackSlot = 23;
		this.slot = 3;
		this.rechargeRate = 0.1f;
		this.name = "Wood Grenade";
		this.sprites =  new ArrayList<SpriteNode>();
		this.icon = "war-bow";
	}

	@Override
	public boolean isActivatable(){
		return true;
	}
	
	@Override
	public void activate() {		
		// Activating while the throw slot holds a war bow clears the slot and removes the hero's
		// skill.
		if( PlayerInfo.getInstance().throwSlot.getItem() instanceof WarBowItem)
		{
			PlayerInfo.getInstance().throwSlot.clearSelection();
			UnitHelper.getInstance().getHero().skill = null;
			
		}
		else
		{	
			UnitHelper.getInstance().getHero().skill = new LongBow();
			UnitHelper.getInstance().getHero().skill.owner = UnitHelper.getInstance().getHero();
			UnitHelper.getInstance().getHero().skill.tier = 5;
			
			// The slot first gets an arrow RangedAttack, then the sprites of a second such
			// instance as full-opacity children, and finally this item as its item.
			PlayerInfo.getInstance().throwSlot.setItem(new RangedAttack("images/misc/ranged-arrow.png", 160, 16, 62, 37, 0f));
			for (SpriteNode sprite : new RangedAttack("images/misc/ranged-arrow.png", 160, 16, 62, 37, 0f).sprites){
				sprite.setAlpha(1);
				PlayerInfo.getInstance().throwSlot.addChild( sprite );
			}
			PlayerInfo.getInstance().throwSlot.setItem(this);
		}
	}
}
