/*
 * Wood trap item on resource slot 2. Using it places a BreakingWoodTrap in front of the user and
 * spends the item. Activating it toggles it in the quick item slots.
 */
package com.valrefen.joesurvivorisland.items;

import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.CardButton;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.entity.trap.BreakingWoodTrap;

import java.util.ArrayList;

public class WoodTrap extends Item {
	
	public WoodTrap() {
		super();
		this.rechargeRate = 1.0f;
		this.slot = 2;//inventory slot
		this.name = "Wood Trap";
		this.sprites =  new ArrayList<SpriteNode>();
		this.sprites.add( new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/trap-wood-3.png"), 30f, 90f ) );
		this.icon = "wood-trap";
	}

	@Override
	public void use(Combatant user, int amount)
	{		
		// The trap goes 50 ahead in the facing direction and 5 below the user: a left-facing user
		// at x 200, y 40 gets a trap at x 150, y 35; mirrored users also give it spawn height 100.
		BreakingWoodTrap trap = new BreakingWoodTrap();
		trap.posX = user.posX + (user.facingRight ? 50 : -50);
		trap.posY = user.posY - 5;
		trap.facingRight = user.facingRight;
		trap.mirrored = user.mirrored;
		if( user.mirrored )
			trap.spawnHeight = 100f;
		UnitHelper.getInstance().addTrap(trap);
		
		super.use(user, amount);
	}
	
	@Override
	public boolean isActivatable(){
		return true;
	}
	
	@Override
	public void activate() {
		// Same toggle as CookedMeat: clear the slot already holding a WoodTrap, otherwise place it
		// in slot A when empty and in slot B whenever A holds anything.
		CardButton slot;
		if (PlayerInfo.getInstance().itemSlotA.getItem() instanceof WoodTrap){
			slot = PlayerInfo.getInstance().itemSlotA;
		} else if (PlayerInfo.getInstance().itemSlotB.getItem() instanceof WoodTrap){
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
