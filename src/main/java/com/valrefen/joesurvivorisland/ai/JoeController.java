/*
 * Average Joe faction AI: each update only queues Average Joe units at the capital, up to 4 per
 * call, while the capital is held and the counted total there is not above the target of 100. It
 * never dispatches armies or raises events.
 */
package com.valrefen.joesurvivorisland.ai;

import com.valrefen.joesurvivorisland.battle2.UnitTrainer;
import com.valrefen.joesurvivorisland.p.army.UnitGroup;
import com.valrefen.joesurvivorisland.world.army.territory.Territory;
import com.valrefen.joesurvivorisland.p.faction.FactionState;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

import java.util.HashMap;

public class JoeController extends AiController{
	
	public JoeController(FactionState owner){
		super(owner);
		unitTargets.put(UnitType.AVERAGE_JOE, 100);
		mainUnit = UnitType.AVERAGE_JOE;
	}
	
	@Override
	public void update(){
		train();
	}
	
	@Override
	protected void train(){
		if(owner.getCapital().getOwner() != owner.getType()) return;
		
		HashMap<UnitType, Integer> units = new HashMap<UnitType, Integer>();
		// Only the capital's army is counted; groups elsewhere never add to the total.
		for(Territory t : owner.getEntities()){
			if(t.getArmy() == null || t != owner.getCapital()) continue;
					
			for(UnitGroup gp : t.getArmy().units){
				if(!units.containsKey(gp.unitClass)){
					units.put(gp.type, gp.count);
				}else{
					units.put(gp.type, units.get(gp.type) + gp.count);
				}			
			}	
		}
		int alpha = 0;
		if(units.containsKey(mainUnit)){
			alpha = units.get(mainUnit);
		}
		int target = unitTargets.get(mainUnit);
		
		// E.g. 99 counted queues two (at 99 and 100), then the count passes 100 and the loop
		// stops.
		for(int i = 0; i < 4; i++){
			if(alpha > target){
				break;
			}else{
				//we're under our limit, train units
				alpha++;
				UnitTrainer.getInstance().trainInQueue(mainUnit, owner.getCapital(), null);
				continue;
			}
		}
	}
	
	@Override
	public void dispatch(){
		
	}

}
