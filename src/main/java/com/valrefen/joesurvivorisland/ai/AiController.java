/*
 * Base class for faction AI controllers: it holds the owning faction state, per-type training
 * targets and a main unit that subclasses fill in, and offers two shared routines. pickTarget
 * gives a territory number for a newly dispatched army, either a weak own territory to reinforce
 * or a random territory of a faction at war with the owner. showEvent counts down a timer and now
 * and then opens a peace, tribute or aid dialog toward the player, with a chance set by
 * aggression.
 */
package com.valrefen.joesurvivorisland.ai;

import com.valrefen.joesurvivorisland.battle2.FactionRelations;
import com.valrefen.joesurvivorisland.battle2.LocationManager;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.world.army.territory.Territory;
import com.valrefen.joesurvivorisland.event.AidRequestDialog;
import com.valrefen.joesurvivorisland.event.PeaceTreatyScreen;
import com.valrefen.joesurvivorisland.event.TributeDialog;
import com.valrefen.joesurvivorisland.event.Widget;
import com.valrefen.joesurvivorisland.p.faction.FactionState;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.units.StatusHud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AiController {
	
	protected FactionState owner;
	protected LinkedHashMap<UnitType, Integer> unitTargets;
	protected UnitType mainUnit;
	protected int interval = 5;
	/**
	 * Percent chance per eligible showEvent call of raising a dialog; at 0 showEvent never fires.
	 */
	protected int aggression = 0;
	/**
	 * Calls left before showEvent may fire again; it counts down on each blocked call and is reset
	 * to 10 after each firing.
	 */
	int timer = 10;
	
	public AiController(FactionState owner){
		this.owner = owner;
		unitTargets = new LinkedHashMap<UnitType, Integer>();
	}
	
	public void update(){
		
	}
	
	protected void train(){
		
	}
	
	protected void dispatch(){
		
	}
	
	/**
	 * Returns a territory number, or -1 when nothing fits. With no war it always looks for a
	 * reinforcement target; at war, a 3 in 10 draw (nextInt(10) gives 0, 1 or 2) does the same,
	 * and otherwise a random territory of a random warring faction is picked.
	 */
	protected int pickTarget(){
		//pick a target territory
		List<Faction> war = FactionRelations.getInstance().getWarringFactions(owner.getType());
		if(war.size() == 0){
			//pick the first own territory that is weakly defended
			Territory chosen = null;
			int total = 0;
			int count = 0;
			for(Territory t : owner.getEntities()){
				if(t != owner.getCapital()){
					if(t.getArmy() != null) total += t.getArmy().getStrength();
					count++;
				}
			}
			if(count > 0){
				// Territories with no army count as strength 0, e.g. non-capital strengths 20, 80
				// and an empty one give 100/3 ≈ 33.3, so the threshold is about 83.3.
				float average = total / (float) count;
				for(Territory t : owner.getEntities()){
					if(t == owner.getCapital()) continue;
					// The first territory in iteration order under the threshold wins, not
					// necessarily the weakest.
					if(t.getArmy() == null || t.getArmy().getStrength() < 50 + average){
						chosen = t;
						break;
					}
				}
				
				
			}
			if(chosen != null) return chosen.getNumber();
			else return -1;
			
		}else if(RandomSource.getInstance().nextInt(10) < 3){
			Territory chosen = null;
			int total = 0;
			int count = 0;
			for(Territory t : owner.getEntities()){
				if(t != owner.getCapital()){
					if(t.getArmy() != null) total += t.getArmy().getStrength();
					count++;
				}
			}
			if(count > 0){
				float average = total / (float) count;
				for(Territory t : owner.getEntities()){
					if(t == owner.getCapital()) continue;
					if(t.getArmy() == null || t.getArmy().getStrength() < 50 + average){
						chosen = t;
						break;
					}
				}
				
				
			}
			if(chosen != null) return chosen.getNumber();
			
		}else{
			Faction enemy = war.get(RandomSource.getInstance().nextInt(war.size()));
			//find the enemy's territories
			List<Territory> targetTerr = new ArrayList<Territory>();
			for(Territory t : LocationManager.getInstance().getLocations()){
				if(t.getOwner() == enemy){
					targetTerr.add(t);
				}
			}
			if(targetTerr.size() > 0){
				return targetTerr.get(RandomSource.getInstance().nextInt(targetTerr.size())).getNumber();
			}else{
				return -1;
			}
		}
		return -1;
	}
	
	protected void showEvent(){
		// Blocked when the capital is lost, aggression is 0, the timer hasn't run out or the owner
		// is undead; each such call still counts the timer down.
		if(owner.getCapital().getOwner() != owner.getType() || aggression < 1 || timer > 0 || owner.getType() == Faction.UNDEAD){
			timer--;
			return;
		}
		timer = 10;
		
		// War with the player adds 5 points, e.g. aggression 2 becomes a 7 in 100 chance.
		int bonus = FactionRelations.getInstance().getRelation(owner.getType(), Faction.PLAYER).war ? 5 : 0; 
		
		if(RandomSource.getInstance().nextInt(100) < aggression + bonus){
			Widget event;
			
			// Amounts are multiples of 1000 from 0 to 9000; if both roll 0 (1 in 100) no dialog is
			// shown, yet the timer stays reset.
			int food = RandomSource.getInstance().nextInt(10) * 1000;
			int wood = RandomSource.getInstance().nextInt(10) * 1000;
			if(owner.getType() == Faction.UNDEAD){
				wood += food;
				food = 0;
			}
			if(food == 0 && wood == 0){
				return;
			}
			
			if(FactionRelations.getInstance().getRelation(owner.getType(), Faction.PLAYER).war){
				
				int food2 = RandomSource.getInstance().nextInt(15) * 1000 + 10000;
				int wood2 = RandomSource.getInstance().nextInt(15) * 1000 + 10000;
				
				// The x and y subtract half of the 1000 by 750 panel from half of the StatusHud
				// values, centring the panel on that point.
				event = new PeaceTreatyScreen((int)StatusHud.maxBarLimit / 2 - 500, (int)StatusHud.hudHeight / 2 - 375,
						1000, 750, "images/panels/parchment-new.png", null).setCosts(food2, wood2).setFaction(owner.getType()).build();
			}else{
				// Below relation 40 the faction demands tribute; at 40 or above it asks for aid,
				// both with the same food and wood rolls.
				if(FactionRelations.getInstance().getRelation(owner.getType(), Faction.PLAYER).relation < 40){
					event = new TributeDialog((int)StatusHud.maxBarLimit / 2 - 500, (int)StatusHud.hudHeight / 2 - 375,
							1000, 750, "images/panels/parchment-new.png", null).setAmounts(food, wood).setFaction(owner.getType()).demandTribute();
					
				}else{
					event = new AidRequestDialog((int)StatusHud.maxBarLimit / 2 - 500, (int)StatusHud.hudHeight / 2 - 375,
							1000, 750, "images/panels/parchment-new.png", null).setAmounts(food, wood).setFaction(owner.getType()).requestAid();
				}
			}
			
			PanelHelper.getInstance().showPanel(event);
		}
	}

}
