/*
 * Wraps an Attack as an equipable whose activation makes that attack the hero's current attack.
 */
package com.valrefen.joesurvivorisland.weapons2;

import com.valrefen.joesurvivorisland.attack.Attack;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.items.Item;

import java.util.ArrayList;

public class BlowDartItem extends Item 
{	
	public Attack weapon;
	
	public BlowDartItem(Attack weapon)
	{
		super();
		this.rechargeRate = 0.1f;
		this.name = "Wood Grenade";
		this.sprites =  new ArrayList<SpriteNode>();
		this.icon = "blow-dart";
		this.weapon = weapon;
		// Links the weapon back to this item, copies its cooldown into stackSlot and replaces the
		// icon with the weapon's item name; slot stays -1.
		this.weapon.chain = this;
		this.stackSlot = this.weapon.cooldown;
		this.icon = this.weapon.itemName;
	}

	@Override
	public boolean isActivatable(){
		return true;
	}
	
	@Override
	public void activate() 
	{		
		this.weapon.owner = UnitHelper.getInstance().getHero();
		UnitHelper.getInstance().getHero().attack = this.weapon;
	}
}
