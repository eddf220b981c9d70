/*
 * Upgrades saved schema and deck data one version step at a time, from the stored version up to
 * the latest build reported by GameNews. The version is written to preferences after every step,
 * so an interrupted run resumes at the next step. Steps 19 and 24 move card counts from old card
 * ids to new ones, and step 20 copies each deck card's count into its total.
 */
package com.valrefen.joesurvivorisland.migration;

import com.valrefen.joesurvivorisland.battle2.GameNews;
import com.valrefen.joesurvivorisland.manager.DeckManager;
import com.valrefen.joesurvivorisland.manager.SchemaManager;
import com.valrefen.joesurvivorisland.manager.model.DeckCard;
import com.valrefen.joesurvivorisland.manager.model.Schema;
import com.valrefen.joesurvivorisland.storage.Preferences;

public class SchemaMigrator {
	
	private static SchemaMigrator instance;
	
	private int version;

	private SchemaMigrator() {
		loadVersion();
	}

	/**
	 * Runs the single step for `from` and returns the version it reaches. Versions 21 to 23 advance
	 * by one so that step 24 still runs; any other version without a step here returns the latest
	 * build directly, which ends migrateAll's loop.
	 */
	private int migrateFrom(int from) {
		if (from == 19) {
			Schema s = SchemaManager.getInstance().getSchema();
			// The old id's count is taken and its entry zeroed, then the count is added to the new
			// id. An owner of three of card 1 ends with none of it and three more of card 2.
			int quintus = 0;
			for (int i = 0; i < s.getSchemaCards().size(); i++) {
				if (s.getSchemaCards().get(i).getCardId() == 1) {
					quintus = s.getSchemaCards().get(i).getCount();
					s.getSchemaCards().get(i).modifyCount(-s.getSchemaCards().get(i).getCount());
				}
			}

			if (quintus > 0)
				SchemaManager.getInstance().modifyCard(2, quintus);

			int clay = 0;
			for (int i = 0; i < s.getSchemaCards().size(); i++) {
				if (s.getSchemaCards().get(i).getCardId() == 1400) {
					clay = s.getSchemaCards().get(i).getCount();
					s.getSchemaCards().get(i).modifyCount(-s.getSchemaCards().get(i).getCount());
				}
			}

			if (clay > 0)
				SchemaManager.getInstance().modifyCard(1401, clay);

			return 20;
		} else if (from == 20) {
			for (DeckCard card : DeckManager.getInstance().getDeck().getDeckCards()) {
				card.setTotal(card.getCount());
			}
			DeckManager.getInstance().save();
			return 21;
		}else if (from >= 21 && from < 24) {
			return from + 1;
		}else if (from == 24) {
			Schema s = SchemaManager.getInstance().getSchema();
			int slice = 0;
			for (int i = 0; i < s.getSchemaCards().size(); i++) {
				if (s.getSchemaCards().get(i).getCardId() == 19) {
					slice = s.getSchemaCards().get(i).getCount();
					s.getSchemaCards().get(i).modifyCount(-s.getSchemaCards().get(i).getCount());
				}
			}

			if (slice > 0)
				SchemaManager.getInstance().modifyCard(22, slice);

			return 25;
		}
		return GameNews.getInstance().getLatestBuild();
	}
	
	public	static SchemaMigrator getInstance(){
		if(instance ==null ){
			instance = new SchemaMigrator();
		}
		return instance;		
	}
	
	private void loadVersion() {
		String file = Preferences.getInstance().getPreference("MigratorManager_2");
		// No stored value means the oldest data, so every step from 19 runs. A non-numeric value
		// makes parseInt throw.
		if(file==null||file.equals("")){
			version = 19;
		}
		else{
			version = Integer.parseInt(file);
		}
	}
	
	
	public void saveVersion() {
		Preferences.getInstance().setPreference("MigratorManager_2",""+version);
	}
	
	public void migrateAll(){
		// The latest build is read on each pass. With a latest build of 22, the loop stops once
		// steps 19, 20 and 21 have brought the version to 22.
		while(version < GameNews.getInstance().getLatestBuild())
		{
			version = migrateFrom(version);
			saveVersion();
		}
	}

}
