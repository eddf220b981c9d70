/*
 * Body of a saved game, serialized whole by Gson: locations with their garrisons, armies outside
 * locations, faction relations and faction resources.
 */
package com.valrefen.joesurvivorisland.save;

import com.valrefen.joesurvivorisland.p.diplomacy.FactionRelation;

import java.util.ArrayList;

public class SaveState {

	public ArrayList<SavedLocation> savedLocationsMappings;
	public ArrayList<SavedLocation> savedArmyMappings;
	public ArrayList<FactionRelation> savedFactionRelations;
	public ArrayList<FactionResources> savedFactionResources;
	
}
