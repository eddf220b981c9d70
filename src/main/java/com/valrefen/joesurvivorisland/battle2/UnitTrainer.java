/*
 * Lazy singleton that picks unit types by index and trains a unit by replacing one existing unit
 * in a garrison or territory army with a new one-unit UnitGroup of the chosen type. trainWithCost
 * needs an AverageJoe and pays resources; trainInQueue needs only an optional requisite unit. Both
 * log any exception and return false.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.p.army.Garrison;
import com.valrefen.joesurvivorisland.p.army.UnitGroup;
import com.valrefen.joesurvivorisland.world.army.territory.Territory;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.aa.f.AverageJoe;

import java.util.Map;

public class UnitTrainer {
	private static UnitTrainer instance;
	
	protected UnitTrainer() {
		setup();
	}
	
	public static UnitTrainer getInstance() {
        if(instance == null) {
           instance = new UnitTrainer();
        }
        return instance;
	}
	

	public void setup() {

	}
	
	/**
	 * Indices 0 to 4 map to the five types; any other value, negative included, gives AVERAGE_JOE.
	 */
	public UnitType getUnitType(int index) {
		switch(index) {
			case 0:
				return UnitType.AVERAGE_JOE;
			case 1:
				return UnitType.ARCHER_JOE;
			case 2:
				return UnitType.COMBAT_JOE;
			case 3:
				return UnitType.MARKSMAN_JOE;
			case 4:
				return UnitType.ELITE_JOE;
			default:
				return UnitType.AVERAGE_JOE;
		}
	}
	
	/**
	 * Only AVERAGE_JOE is refused; every other type may be trained.
	 */
	public boolean canTrain(UnitType type) {
		if (type == UnitType.AVERAGE_JOE) {
			return false;
		}
		return true;
		
	}
	
	public boolean trainWithCost(UnitType type, Garrison garrison) {
		try {
			if (garrison.hasUnit(AverageJoe.class)) {
				//check resoouce requirements
				for (Map.Entry<Integer,Integer> e : type.trainingCost().entrySet()) {
					if (!ResourceCounts.getInstance().hasAtLeast(e.getKey(), e.getValue())){
						return false;
					}
				}
				//if  they do actually have the resources
				//remove resources
				for (Map.Entry<Integer,Integer> e : type.trainingCost().entrySet()) {
					ResourceCounts.getInstance().addValue(e.getKey(), -e.getValue()); 
				}
				//remove trainer unit
				garrison.killUnitOfClass(AverageJoe.class);
				//add new trained type
				Combatant newJoe =  type.getUnitClass().newInstance();
				garrison.addUnit(new UnitGroup(
						newJoe.hitText, 
						type.getUnitClass(), 
						newJoe.spriteId, 
						1, type));
				return true;
			}
			return false;
		}catch (Exception e) {
			Gdx.app.log("Error in training", e.toString());
			return false;
		}
	}

	public boolean trainInQueue(UnitType type, Territory territory,
                                Class<? extends Combatant> requisite) {
		try {
			if (requisite != null && !territory.getArmy().hasUnit(requisite)) {
				return false;
			}
			// With a null requisite nothing is consumed and no resources are checked; otherwise
			// one unit of that class is removed first.
			if (requisite != null) {
				territory.getArmy().killUnitOfClass(requisite);
			}
			UnitGroup g = new UnitGroup(type.getTitle(), type.getUnitClass(), type.getSpriteString(), 1, type);
			territory.getArmy().addUnit(g);
			return true;
		}catch (Exception e) {
			Gdx.app.log("Error in training", e.toString());
			return false;
		}
	}

	public UnitType[] getAllJoeTypes() {
		return UnitType.values();
	}

}
