/*
 * Wood arrow ammunition counted in resource slot 3, the slot WarBowItem also uses.
 */
package com.valrefen.joesurvivorisland.weapons2;

import com.valrefen.joesurvivorisland.items.Item;

public class WoodArrow extends Item {

	public WoodArrow() {
		super();
		this.rechargeRate = 0.25f;
		this.slot = 3;//inventory slot
		this.name = "Wood Arrow";
		this.icon = "ranged-arrow";
	}

}
