/*
 * Wood grenade equipable on resource slot 7. Activating it toggles a grenade-throwing HandWeapon
 * skill on the hero and the grenade graphic in the throw slot.
 */
package com.valrefen.joesurvivorisland.weapons2;

import com.valrefen.joesurvivorisland.weapons.HandWeapon;
import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.cards.RangedAttack;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.items.Item;

import java.util.ArrayList;

public class WoodGrenade extends Item {

	public WoodGrenade() 
	{
		super();
		this.slot = 7;//inventory slot
		this.rechargeRate = 1f;
		this.name = "Wood Grenade";
		this.sprites =  new ArrayList<SpriteNode>();
		this.sprites.add( new SpriteNode("images/cards/wood-grenade.png", 340f, 600f) );
		this.icon = "wood-grenade";
	}

	@Override
	public boolean isActivatable(){
		return true;
	}
	
	@Override
	public void activate() {		
		// When the throw slot already holds a wood grenade, activating clears the slot and removes
		// the hero's skill.
		if( PlayerInfo.getInstance().throwSlot.getItem() instanceof WoodGrenade)
		{
			PlayerInfo.getInstance().throwSlot.clearSelection();
			UnitHelper.getInstance().getHero().skill = null;
			
		}
		else
		{	
			// Builds a tier-5 HandWeapon that throws weapons3.WoodGrenade projectiles, with its
			// held sprite and item name taken from fresh weapons3.WoodGrenade instances.
			UnitHelper.getInstance().getHero().skill = new HandWeapon();
			UnitHelper.getInstance().getHero().skill.owner = UnitHelper.getInstance().getHero();
			UnitHelper.getInstance().getHero().skill.tier = 5;
			((HandWeapon)UnitHelper.getInstance().getHero().skill).projectileClass = com.valrefen.joesurvivorisland.weapons3.WoodGrenade.class;
			UnitHelper.getInstance().getHero().skill.heldSprite = new com.valrefen.joesurvivorisland.weapons3.WoodGrenade().secondarySprite;
			UnitHelper.getInstance().getHero().skill.itemName = new com.valrefen.joesurvivorisland.weapons3.WoodGrenade().cardName;
			// The throw slot gets a grenade RangedAttack, then the sprites of a second instance
			// built with one differing size argument as full-opacity children, then this item as
			// its item.
			PlayerInfo.getInstance().throwSlot.setItem(new RangedAttack("images/weapons/wood-grenade.png", 68, 130, 62, 37, 0f));
			for (SpriteNode sprite : new RangedAttack("images/weapons/wood-grenade.png", 68, 120, 62, 37, 0f).sprites){
				sprite.setAlpha(1);
				PlayerInfo.getInstance().throwSlot.addChild( sprite );
			}
			PlayerInfo.getInstance().throwSlot.setItem(this);
		}
	}
	
}
