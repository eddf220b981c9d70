/*
 * Serializable snapshot of one map location or army: owner faction, unit counts, looted flag,
 * target slot and position. The constructor flattens a Garrison into UnitCount entries. getArmy
 * rebuilds a Garrison from those entries, taking unit names, classes and sprites from each
 * UnitType. armySize totals the counts for the save header.
 */
package com.valrefen.joesurvivorisland.save;

import com.valrefen.joesurvivorisland.battle2.LocationManager;
import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.graphic.Vec2;
import com.valrefen.joesurvivorisland.p.army.Garrison;
import com.valrefen.joesurvivorisland.p.army.UnitGroup;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.aa.f.Decoy;

import java.util.ArrayList;

public class SavedLocation {

	/**
	 * -1 for armies that are not at a location, as in the default state.
	 */
	public int locationId;
	public Faction faction;
	public ArrayList<UnitCount> savedArmyMappings;
	public boolean looted = false;
	/**
	 * Copied from Garrison.slot; getArmy resets it to -1 when LocationManager has no location with
	 * that id.
	 */
	public int goTo;
	public int x;
	public int y;
	
	/**
	 * Without a Garrison the unit list stays empty and goTo stays 0.
	 */
	public SavedLocation(int locationId, Faction faction, Garrison army, int xplace, int yplace){
		
		this.locationId = locationId;
		this.faction = faction;
		savedArmyMappings = new ArrayList<>();

		if(army != null){
			for(UnitGroup ug: army.units){
				
				savedArmyMappings.add(new UnitCount(ug.type, ug.count));
				
			}
			if(LocationManager.getInstance().getLocation(goTo) == null) goTo = -1;
			goTo = army.slot;
		}
		
		x = xplace;
		y = yplace;
		
		this.looted = looted;
		
	}

	/**
	 * Sum of all unit counts, or 0 for an empty list; SaveManager adds it to the header's joe
	 * total.
	 */
	public int armySize(){
		
		int out = 0;
		
		for(UnitCount uc: savedArmyMappings){
			
			out += uc.count;
			
		}
		
		return out;
		
	}
	
	public Garrison getArmy(Faction workingFaction){

		// With nothing stored, the faction supplies its own empty army.
		if(savedArmyMappings == null || savedArmyMappings.size() == 0){
			return workingFaction.getEmptyArmy();
		}

		ArrayList<UnitGroup> units = new ArrayList<>();
		for(UnitCount unar: savedArmyMappings){
			UnitGroup next = new UnitGroup(unar.unit.getTitle(), unar.unit.getUnitClass(), unar.unit.getSpriteString(), unar.count, unar.unit);
			units.add(next);
			
		}

		UnitGroup freeUnit;
		// The player's free unit is always a single Decoy "Joe"; other factions reuse their first
		// unit group, so that one object is both the free unit and part of the unit list.
		if(workingFaction == Faction.PLAYER){
			freeUnit =new UnitGroup("Joe", Decoy.class, UnitType.AVERAGE_JOE.getSpriteString(), 1, UnitType.AVERAGE_JOE);
		} else {
			freeUnit = units.get(0);
		}
		
		Garrison out = new Garrison(workingFaction, freeUnit, units, new Vec2(x, y));
		if(LocationManager.getInstance().getLocation(goTo) == null) goTo = -1;
		out.slot = goTo;
		
		return out;
		
	}
	
}
