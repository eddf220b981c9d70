/*
 * Base for inventory items: the count lives in ResourceCounts under the item's slot, and use adds
 * rechargeRate to rechargeProgress before deducting the amount. Subclasses set slot, sprites and
 * icon, and override isActivatable and activate when equipping should act.
 */
package com.valrefen.joesurvivorisland.items;

import com.valrefen.joesurvivorisland.battle2.ResourceCounts;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

import java.util.ArrayList;

public class Item implements Usable {
	
	public int slot = -1;//inventory slot
	public int stackSlot	= -1;
	public float rechargeRate = 0.0f;
	public float rechargeProgress = 0.0f;
	public String name;
	public String icon;
	// Id of the card this item came from; -1 when it came from no card.
	public int cardId = -1;
	protected ArrayList<SpriteNode> sprites;

	@Override
	public int getCount() {
		return ResourceCounts.getInstance().getValue(slot);
	}

	@Override
	public void use(Combatant user, int amount) {
		this.rechargeProgress += this.rechargeRate;
		this.consume(amount);
	}
	
	/**
	 * Always false while the hero is dead, whatever the count.
	 */
	@Override
	public boolean canAfford(int amount){
		if( UnitHelper.getInstance().getHero().dead )
			return false;
		return this.getCount() >= amount;
	}
	
	/**
	 * Zero or negative amounts leave the count unchanged.
	 */
	public void consume(int amount)
	{
		if( amount > 0 )
			ResourceCounts.getInstance().addValue(slot, -amount);
	}
	
	public boolean isActivatable(){
		return false;
	}
	
	public void activate() {		
		//override me
	}
	
	public ArrayList<SpriteNode> getSprites(){
		return sprites;
	}
}
