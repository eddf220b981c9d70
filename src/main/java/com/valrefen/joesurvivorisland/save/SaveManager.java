/*
 * Keeps three save slots in preferences, each stored as a JSON header (title, day and summary
 * counts) and a JSON body (the full SaveState), both serialized with Gson. A lazily created
 * singleton loads the three headers when it is built. saveSlot gathers state from the location,
 * army, relation and faction managers and writes the header, then the body. Writing a body or
 * deleting a slot discards the singleton, so the next getInstance rereads everything from
 * preferences. Slot numbers are 1-based throughout, and loadSlotBody turns a stored body back into
 * a SaveState or builds the starting map when none exists.
 */
package com.valrefen.joesurvivorisland.save;

import com.valrefen.joesurvivorisland.battle2.ArmyManager;
import com.valrefen.joesurvivorisland.battle2.FactionManager;
import com.valrefen.joesurvivorisland.battle2.FactionRelations;
import com.valrefen.joesurvivorisland.battle2.LocationManager;
import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.graphic.Vec2;
import com.valrefen.joesurvivorisland.p.army.Garrison;
import com.valrefen.joesurvivorisland.p.army.UnitGroup;
import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.hero.JoeProfile;
import com.valrefen.joesurvivorisland.storage.Preferences;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.aa.f.ArcherJoe;
import com.valrefen.joesurvivorisland.aa.f.AverageJoe;
import com.valrefen.joesurvivorisland.aa.f.Decoy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class SaveManager {

	/**
	 * Always holds three entries, indexed by slot number minus one; an empty slot holds a
	 * placeholder with day -1.
	 */
	private ArrayList<SaveSlot> slots;
	/**
	 * Set back to null by clearInstance, after which getInstance builds a fresh manager and
	 * reloads the headers.
	 */
	private static SaveManager instance = null;
	
	private SaveManager(){
		
		loadSlots();
		
	}
	
	/**
	 * The first call, and the first call after close, reads the slot headers from preferences.
	 */
	public static SaveManager getInstance(){
		
		if(instance == null){
			
			instance = new SaveManager();
			
		}
		
		return instance;
		
	}
	
	/**
	 * Builds the list in slot order 1, 2, 3 from the savedGame<n>_header keys; a missing key
	 * yields an "EMPTY SLOT" placeholder with day -1, which is the marker startNewGame checks.
	 */
	private void loadSlots(){
		
		String header1 = Preferences.getInstance().getPreference("savedGame1_header");
		Gson gson = new GsonBuilder().create();
		slots = new ArrayList<>();
		SaveSlot temp;
		if(header1 != null){
			temp = gson.fromJson(header1, SaveSlot.class);
			slots.add(temp);
		} else{
			temp = new SaveSlot("EMPTY SLOT", -1);
			slots.add(temp);
		}
		
		String header2 = Preferences.getInstance().getPreference("savedGame2_header");
		if(header2 != null){
			temp = gson.fromJson(header2, SaveSlot.class);
			slots.add(temp);
		} else{
			temp = new SaveSlot("EMPTY SLOT", -1);
			slots.add(temp);
		}
		
		String header3 = Preferences.getInstance().getPreference("savedGame3_header");
		if(header3 != null){
			temp = gson.fromJson(header3, SaveSlot.class);
			slots.add(temp);
		} else{
			temp = new SaveSlot("EMPTY SLOT", -1);
			slots.add(temp);
		}
		
	}
	
	/**
	 * i is 1-based; a value outside 1..3 makes the list throw IndexOutOfBoundsException.
	 */
	public SaveSlot getSlot(int i){
		
		return slots.get(i - 1);
		
	}
	
	/**
	 * Updates the in-memory header, snapshots the managers into a SaveState, recomputes the header
	 * counts from that snapshot, then persists both parts.
	 */
	public void saveSlot(int i, int gameDay){
		
		SaveSlot temp = slots.get(i - 1);
		temp.setDay(gameDay);

		SaveState s = new SaveState();
		s.savedLocationsMappings = LocationManager.getInstance().save();
		s.savedArmyMappings = ArmyManager.getInstance().getArmyPlacements();
		s.savedFactionRelations = FactionRelations.getInstance().getRelations();
	    s.savedFactionResources = FactionManager.getInstance().createSnapshots();
		
		// Counts are rebuilt from zero on each save rather than added to the previous values.
		temp.setJoes(0);
		temp.setControlledLocations(0);
		
		// Player armies outside locations add to joes but not to controlled locations, e.g. a
		// 15-unit player army plus one player location holding 1 unit gives 16 joes and 1
		// controlled location.
		for(SavedLocation location: s.savedArmyMappings){
			
			if(location.faction == Faction.PLAYER){
				
				temp.setJoes(temp.getJoes() + location.armySize());
				
			}
			
		}
		
		// Each player-owned location adds one controlled location and adds its garrison size to
		// joes.
		for(SavedLocation location: s.savedLocationsMappings){
			
			if(location.faction == Faction.PLAYER){
				
				temp.setJoes(temp.getJoes() + location.armySize());
				temp.setControlledLocations(temp.getControlledLocations() + 1);
				
			}
			
		}
		
		// The header is written first because writeSlotBody ends by closing the singleton, after
		// which this manager is no longer the one getInstance returns.
		writeSlotHeader(i);
		writeSlotBody(i, s);
		
	}
	
	/**
	 * Claims an empty slot and does nothing unless its day is -1, so this call never replaces an
	 * existing save. Only the header is written; with no body stored, loadSlotBody later returns
	 * createDefaultState.
	 */
	public void startNewGame(int i, JoeProfile lockJoe){
		
		if(slots.get(i - 1).getDay() != -1){
			
			return;
			
		}
		
		slots.get(i - 1).setDay(1);
		slots.get(i - 1).setGameTitle("MAP " + i);
		
		writeSlotHeader(i);
		
		// Passes the chosen profile and the slot number to JoeManager; deleteSlot releases it
		// again with unlockJoe.
		JoeManager.getInstance().lockJoe(lockJoe, i);
		
	}

	/**
	 * Package-private; after storing the body under savedGame<i>_body it closes the manager, so
	 * further work needs a new instance from getInstance.
	 */
	void writeSlotBody(int i, SaveState s) {
		
		String out = new GsonBuilder().create().toJson(s, SaveState.class);
		Preferences.getInstance().setPreference(String.format("savedGame%d_body", i), out);
		
		close();
		
	}

	/**
	 * Only drops the static reference; an instance a caller already holds keeps working on its old
	 * slot list.
	 */
	public void clearInstance() {
		SaveManager.instance = null;
	}
	
	/**
	 * Serializes the in-memory slot as it stands, so its fields must be set before this call.
	 */
	public void writeSlotHeader(int i){
		
		String body = new GsonBuilder().create().toJson(slots.get(i - 1), SaveSlot.class);
		Preferences.getInstance().setPreference(String.format("savedGame%d_header", i), body);
		
	}

	public void close() {

		clearInstance();
		
	}

	/**
	 * Removes both preference keys and the joe lock, then closes, so the next getInstance shows
	 * this slot as an empty placeholder.
	 */
	public void deleteSlot(int i) {
		
		JoeManager.getInstance().unlockJoe(i);
		Preferences.getInstance().deletePreference(String.format("savedGame%d_header", i));
		Preferences.getInstance().deletePreference(String.format("savedGame%d_body", i));
		
		close();
		
	}

	// Starting map for a new game; one location per enemy faction gets a boosted garrison.
	SaveState createDefaultState() {

		// Location ids: 1 player, 2 neutral, 3-7 TIKIS, 8-14 ORCS, 15-22 UNDEAD, 23-29 CAVE_MEN;
		// garrisons grow with the id, and higher unit tiers join further along each range.
		SaveState out = new SaveState();
		out.savedLocationsMappings = new ArrayList<>();
		out.savedLocationsMappings.add(new SavedLocation(1, Faction.PLAYER, null, 0, 0));
		out.savedLocationsMappings.add(new SavedLocation(2, Faction.NEUTRAL, null, 0, 0));
		
		// Example: id 3 gets 10 initiates; id 6 gets 25 + 50 boost = 75 initiates, 15 spear
		// throwers and 15 spear masters; id 7 gets 30 initiates, 20 throwers and 20 masters.
		for(int i = 3; i <= 7; i++){

			SavedLocation nloc = new SavedLocation(i, Faction.TIKIS, null, 0, 0);
			// Replaces the empty list the constructor created, since no Garrison is passed in.
			nloc.savedArmyMappings = new ArrayList<>();
			int boost;
			if(i == 6){
				
				boost = 50;
				
			} else{
				
				boost = 0;
				
			}
			nloc.savedArmyMappings.add(new UnitCount(UnitType.TIKI_INITIATE,(i - 3) * 5 + 10 + boost));
			if(i > 3){
				
				nloc.savedArmyMappings.add(new UnitCount(UnitType.TIKI_SPEAR_THROWER, (i - 4) * 5 + 5));
				
			}
			if (i > 4) {
				
				nloc.savedArmyMappings.add(new UnitCount(UnitType.TIKI_SPEAR_MASTER, (i - 4) * 5 + 5));
				
			}
			out.savedLocationsMappings.add(nloc);
			
		}
		
		// Example: id 8 gets 10 + 50 = 60 goblins and nothing else; id 11 gets 25 goblins, 15
		// archers and 10 blade masters.
		for(int i = 8; i <= 14; i++){

			SavedLocation nloc = new SavedLocation(i, Faction.ORCS, null, 0, 0);
			nloc.savedArmyMappings = new ArrayList<>();
			int boost;
			if(i == 8){
				
				boost = 50;
				
			} else{
				
				boost = 0;
				
			}
			nloc.savedArmyMappings.add(new UnitCount(UnitType.ORC_GOBLIN,(i - 8) * 5 + 10 + boost));
			if(i > 8){
				
				nloc.savedArmyMappings.add(new UnitCount(UnitType.ORC_ARCHER, (i - 9) * 5 + 5));
				
			}
			if (i > 10) {
				
				nloc.savedArmyMappings.add(new UnitCount(UnitType.ORC_BLADE_MASTER, (i - 10) * 5 + 5));
				
			}
			out.savedLocationsMappings.add(nloc);
			
		}
		
		// Skeleton counts use the id minus 8, so id 15 starts at 45 and id 19 reaches 55 + 10 + 50
		// = 115; archers join from id 18 with 10, and sword skeletons from id 20 with 10.
		for(int i = 15; i <= 22; i++){

			SavedLocation nloc = new SavedLocation(i, Faction.UNDEAD, null, 0, 0);
			nloc.savedArmyMappings = new ArrayList<>();
			int boost;
			if(i == 19){
				
				boost = 50;
				
			} else{
				
				boost = 0;
				
			}
			nloc.savedArmyMappings.add(new UnitCount(UnitType.UNDEAD_SKELETON,(i - 8) * 5 + 10 + boost));
			if(i > 17){
				
				nloc.savedArmyMappings.add(new UnitCount(UnitType.UNDEAD_ARCHER, (i - 17) * 5 + 5));
				
			}
			if (i > 19) {
				
				nloc.savedArmyMappings.add(new UnitCount(UnitType.UNDEAD_SWORD_SKELETON, (i - 19) * 5 + 5));
				
			}
			out.savedLocationsMappings.add(nloc);
			
		}
		
		// Example: id 23 gets 10 cavemen; id 27 gets 30 + 50 = 80 cavemen, 20 cavewomen and 3
		// brutes; brutes start at 2 on id 26 and grow by one per id.
		for(int i = 23; i <= 29; i++){
		
			SavedLocation nloc = new SavedLocation(i, Faction.CAVE_MEN, null, 0, 0);
			nloc.savedArmyMappings = new ArrayList<>();
			int boost;
			if(i == 27){
				
				boost = 50;
				
			} else{
				
				boost = 0;
				
			}
			nloc.savedArmyMappings.add(new UnitCount(UnitType.CAVEMEN_CAVEMAN,(i - 23) * 5 + 10 + boost));
			if(i > 24){
				
				nloc.savedArmyMappings.add(new UnitCount(UnitType.CAVEMEN_CAVEWOMAN, (i - 24) * 5 + 5));
				
			}
			if (i > 25) {
				
				nloc.savedArmyMappings.add(new UnitCount(UnitType.CAVEMEN_BRUTE, (i - 25) * 1 + 1));
				
			}
			out.savedLocationsMappings.add(nloc);
			
		}

		// The player's starting army sits in the army list rather than on a location, with id -1
		// and position (400, 450); the SavedLocation constructor keeps only the type and count of
		// each unit group.
		out.savedArmyMappings = new ArrayList<>();

		ArrayList<UnitGroup> playerStarting = new ArrayList<>();
		playerStarting.add(new UnitGroup("Average Joe", AverageJoe.class, "images/units/joes/archer-joe.png", 10, UnitType.AVERAGE_JOE));
		playerStarting.add(new UnitGroup("Archer Joe", ArcherJoe.class, "images/units/joes/joel.png", 5, UnitType.ARCHER_JOE));

		Garrison garrison = new Garrison(Faction.PLAYER,new UnitGroup("Joe", Decoy.class, "images/units/joes/joe.png", 1, UnitType.AVERAGE_JOE),playerStarting, new Vec2(400, 450));
		out.savedArmyMappings.add(new SavedLocation(-1, Faction.PLAYER, garrison, 400, 450));
		
		return out;
		
	}
	
	/**
	 * Three outcomes: a stored body is parsed into a SaveState, a missing body yields the starting
	 * map, and any exception yields a SaveState whose four lists are all null.
	 */
	public SaveState loadSlotBody(int i){
		
		try{
			
			String out = Preferences.getInstance().getPreference(String.format("savedGame%d_body", i));
			
			Gson gson = new GsonBuilder().create();
			
			if(out != null){
				
				return gson.fromJson(out, SaveState.class);
				
			} else{
				
				return createDefaultState();
				
			}
			
		} catch(Exception ex){
			
			return new SaveState();
			
		}
		
	}
	
}
