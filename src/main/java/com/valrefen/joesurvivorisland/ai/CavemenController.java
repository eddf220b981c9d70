/*
 * Caveman faction AI: each update queues cavemen at the capital, queues the other caveman types
 * once enough cavemen are present, sends part of the capital's army out after at least ten
 * updates, and lets the base class try a diplomatic event. ticks resets only when an army actually
 * leaves, so once past the threshold dispatch is retried on every update until its conditions are
 * met. Training and dispatch stop while another faction holds the capital.
 */
package com.valrefen.joesurvivorisland.ai;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.battle2.ArmyManager;
import com.valrefen.joesurvivorisland.battle2.UnitTrainer;
import com.valrefen.joesurvivorisland.graphic.Vec2;
import com.valrefen.joesurvivorisland.p.army.Garrison;
import com.valrefen.joesurvivorisland.p.army.UnitGroup;
import com.valrefen.joesurvivorisland.world.army.territory.Territory;
import com.valrefen.joesurvivorisland.p.faction.FactionState;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CavemenController extends AiController{
	
	/**
	 * Updates since the last army left; dispatch first runs on the 11th update.
	 */
	int ticks = 0;
	final int limit = 10;
	
	public CavemenController(FactionState owner){
		super(owner);
		unitTargets.put(UnitType.CAVEMEN_CAVEMAN, 100);
		unitTargets.put(UnitType.CAVEMEN_CAVEWOMAN, 60);
		unitTargets.put(UnitType.CAVEMEN_BRUTE, 20);
		unitTargets.put(UnitType.CAVEMEN_CHIEF, 5);
		mainUnit = UnitType.CAVEMEN_CAVEMAN;
		// Gives showEvent a 2 in 100 chance per eligible call, 7 in 100 when at war with the
		// player.
		aggression = 2;
	}
	
	@Override
	public void update(){
		train();
		ticks++;
		if(ticks > limit) dispatch();
		
		showEvent();
	}
	
	@Override
	protected void train(){
		if(owner.getCapital().getOwner() != owner.getType()) return;
		
		HashMap<UnitType, Integer> units = new HashMap<UnitType, Integer>();
		int mainCount = 0;
		// Only the capital's army is counted; mainCount keeps the count of the last caveman group
		// seen there, not a sum.
		for(Territory t : owner.getEntities()){
			if(t.getArmy() == null || t != owner.getCapital()) continue;
					
			for(UnitGroup gp : t.getArmy().units){
				if(!units.containsKey(gp.type)){
					units.put(gp.type, gp.count);
				}else{
					units.put(gp.type, units.get(gp.type) + gp.count);
				}	
				//check if we need more main units
				if(gp.type == mainUnit && t == owner.getCapital()){
					mainCount = gp.count;
				}
			}	
		}
		int alpha = 0;
		if(units.containsKey(mainUnit)){
			alpha = units.get(mainUnit);
		}
		int target = unitTargets.get(mainUnit);
		
		// Queues at most 4 cavemen per call while the counted total is not above the target: e.g.
		// 98 of 100 queues three (at 98, 99, 100) and stops at 101.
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
		LinkedHashMap<UnitType, Integer> wantedUnits = new LinkedHashMap<UnitType, Integer>();
		for(Map.Entry<UnitType, Integer> gp : unitTargets.entrySet()){
			// Types sharing the main unit's class are skipped; each other type below its target
			// enters with its full target, not the shortfall, in insertion order.
			if(gp.getKey().getUnitClass() == mainUnit.getUnitClass()) continue;
			
			if(units.containsKey(gp.getKey())){
				if(units.get(gp.getKey()) < unitTargets.get(gp.getKey())){
					wantedUnits.put(gp.getKey(), unitTargets.get(gp.getKey()));
				}
			}else{
				wantedUnits.put(gp.getKey(), unitTargets.get(gp.getKey()));
			}
		
		}
		
		int max = 5;
		// Other types are only trained once the capital's caveman group holds at least 25.
		if(mainCount < 25) max = 0;
		
		for(int i = 0; i < max; i++){	
			if(wantedUnits.size() > 0) {
				try{
					// The first wanted type is always taken, and as its value starts at the target
					// it fills all 5 attempts of a call; an unaffordable attempt is used up
					// without training.
					Map.Entry<UnitType, Integer> next = wantedUnits.entrySet().iterator().next();
					
					int woodCost = 0;
					int foodCost = 0;
					HashMap<Integer, Integer> costs = next.getKey().trainingCost();
					if(costs.containsKey(1001)) woodCost = costs.get(1001);
					if(costs.containsKey(1000)) foodCost = costs.get(1000);
					// Both stocks must strictly exceed the cost; absent cost keys count as 0.
					if(owner.getResources().secondaryAmount > woodCost && owner.getResources().primaryAmount > foodCost){
						UnitTrainer.getInstance().trainInQueue(next.getKey(), owner.getCapital(), mainUnit.getUnitClass());
						owner.addResources(-foodCost, -woodCost);
						wantedUnits.put(next.getKey(), next.getValue() - 1);
						if(wantedUnits.get(next.getKey()) <= 0){
							wantedUnits.remove(next.getKey());
						}
					}
				}catch(Exception e){
					Gdx.app.log("Error training", e.toString());
				}
				
			}else{
				break;
			}
		
		}
	
	}
	
	@Override
	public void dispatch(){	
		if(owner.getCapital().getOwner() != owner.getType()) return;
		
		Garrison homeArmy = owner.getCapital().getArmy();
		
		// At least 20 cavemen and 10 cavewomen, looked up by unit class, must be home before
		// anything is sent.
		if(homeArmy.findUnitByClass(UnitType.CAVEMEN_CAVEMAN.getUnitClass()) == null
		|| homeArmy.findUnitByClass(UnitType.CAVEMEN_CAVEWOMAN.getUnitClass()) == null
		|| homeArmy.findUnitByClass(UnitType.CAVEMEN_CAVEMAN.getUnitClass()).count < 20
		|| homeArmy.findUnitByClass(UnitType.CAVEMEN_CAVEWOMAN.getUnitClass()).count < 10){
			return;
		}
			
		ArrayList<UnitGroup> units = new ArrayList<UnitGroup>();
		for(UnitGroup gp : homeArmy.units){
			if(gp.count == 0) continue;
			
			int count = 1;
			
			if(gp.type == UnitType.CAVEMEN_CAVEMAN){
				// Integer division: 25 cavemen send 12 and keep 13; cavewomen send a quarter and
				// other types a sixth.
				count = gp.count / 2;
				count = (int) Math.ceil(count);
			}else if(gp.type == UnitType.CAVEMEN_CAVEWOMAN){
				count = gp.count / 4;
				count = (int) Math.ceil(count);
			}else if(gp.type == UnitType.CAVEMEN_CHIEF){
				
			}else {
				count = gp.count / 6;
				count = (int) Math.ceil(count);
			}
			// A chief group keeps count 1, so a lone chief never leaves; groups yielding 0 units,
			// e.g. 5 brutes, are skipped.
			if(gp.count == count || count == 0) continue; //we arent allowed to remove the last unit
			UnitGroup gp_new = new UnitGroup(gp.title, gp.unitClass, gp.spriteName, count, gp.type);
			gp.count -= count;
			units.add(gp_new);
			
		}
		if(units.size() == 0) return;
		
		Garrison toSend = new Garrison(owner.getType(), units.get(units.size() - 1), units, new Vec2(owner.getCapital().getPosX(), owner.getCapital().getPosY()));
		
		ticks = 0;
		ArmyManager.getInstance().addArmy(toSend);
		// pickTarget may return -1 when no territory fits.
		toSend.setSlot(pickTarget());
		owner.addGarrison(toSend);
		
		
	}

}
