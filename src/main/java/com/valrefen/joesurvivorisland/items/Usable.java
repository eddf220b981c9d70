/*
 * Contract for anything with a spendable count: read it, check it, spend it.
 */
package com.valrefen.joesurvivorisland.items;

import com.valrefen.joesurvivorisland.units.Combatant;

public interface Usable 
{
	int getCount();

	void use(Combatant user, int amount);
	
	boolean canAfford(int amount);
}
