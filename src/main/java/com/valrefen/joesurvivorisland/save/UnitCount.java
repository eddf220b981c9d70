/*
 * Pairs a unit type with how many of that unit a saved army holds.
 */
package com.valrefen.joesurvivorisland.save;

import com.valrefen.joesurvivorisland.infopanel.UnitType;

public class UnitCount {

	public UnitType unit;
	public int count;
	
	public UnitCount(UnitType unit, int count){
		
		this.unit = unit;
		this.count = count;
		
	}
	
}
