/*
 * Cooked meat is a consumable on resource slot 6 that heals the hero when used and, when
 * activated, toggles itself in and out of the two quick item slots.
 */
package com.valrefen.joesurvivorisland.items;

import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.CardButton;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

import java.util.ArrayList;

public class CookedMeat extends Item {
	public CookedMeat() {
		super();
		
		this.rechargeRate = 5.0f;
		this.slot = 6;//inventory slot
		this.name = "Cooked meat";
		this.sprites =  new ArrayList<SpriteNode>();
		this.sprites.add( new SpriteNode(TextureCache.getInstance().loadRegion("images/drops/meat-cooked.png"), 100f, 45f) );
		this.icon = "cooked-meat";
	}
	
	/**
	 * Heals the hero returned by UnitHelper by 150, then lets Item.use add the recharge and deduct
	 * the amount.
	 */
	@Override
	public void use(Combatant user, int amount)
	{		
		SoundManager.getInstance().playSound(SoundEffect.DRINK, 0f);
		UnitHelper.getInstance().getHero().heal(150);
		super.use(user, amount);
	}
	
	@Override
	public boolean isActivatable(){
		return true;
	}
	
	@Override
	public void activate() {
		// Toggle: if either item slot already holds cooked meat, that slot is cleared. Otherwise
		// the item goes to slot A when A is empty and to slot B whenever A holds anything.
		CardButton slot;
		if (PlayerInfo.getInstance().itemSlotA.getItem() instanceof CookedMeat){
			slot = PlayerInfo.getInstance().itemSlotA;
		} else if (PlayerInfo.getInstance().itemSlotB.getItem() instanceof CookedMeat){
			slot = PlayerInfo.getInstance().itemSlotB;
		} else {			
			if( PlayerInfo.getInstance().itemSlotA.getItem() != null )//A is occupied
				slot = PlayerInfo.getInstance().itemSlotB;
			else
				slot = PlayerInfo.getInstance().itemSlotA;
	
			slot.setItem(this);
			
			return;
		}
		slot.clearSelection();
	}
}
