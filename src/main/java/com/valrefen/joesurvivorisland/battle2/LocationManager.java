/*
 * Holds the campaign map as a list of numbered territories, built once by init when the singleton
 * is first requested. init places each territory with its starting owner, position and battle
 * screen class, and gives some of them a garrison. It then assigns faction scenery and registers
 * every non-neutral territory with its faction. Other code finds territories by number through
 * getLocation, changes owners through setFaction, which records the map win once every territory
 * belongs to the player, and rolls chest loot through lootLocation. save and load convert the list
 * to and from SavedLocation records, with highlighted carried across as the looted flag.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.background.CavemanBackground;
import com.valrefen.joesurvivorisland.background.ParallaxBackground;
import com.valrefen.joesurvivorisland.background.UndeadBackground;
import com.valrefen.joesurvivorisland.units.cavemen.Caveman;
import com.valrefen.joesurvivorisland.units.cavemen.CavemanBrute;
import com.valrefen.joesurvivorisland.units.cavemen.CavemanChief;
import com.valrefen.joesurvivorisland.units.cavemen.Cavewoman;
import com.valrefen.joesurvivorisland.orcs.OrcArcher;
import com.valrefen.joesurvivorisland.orcs.OrcBladeMaster;
import com.valrefen.joesurvivorisland.orcs.OrcGoblin;
import com.valrefen.joesurvivorisland.orcs.OrcPeon;
import com.valrefen.joesurvivorisland.orcs.OrcWarchief;
import com.valrefen.joesurvivorisland.tribeunits.Frenzy;
import com.valrefen.joesurvivorisland.tribeunits.SpearMaster;
import com.valrefen.joesurvivorisland.tribeunits.SpearThrower;
import com.valrefen.joesurvivorisland.tribeunits.TribeUnit;
import com.valrefen.joesurvivorisland.undead.Archer;
import com.valrefen.joesurvivorisland.undead.Necromancer;
import com.valrefen.joesurvivorisland.undead.Skeleton;
import com.valrefen.joesurvivorisland.undead.UndeadChampion;
import com.valrefen.joesurvivorisland.undead.UndeadSwordsman;
import com.valrefen.joesurvivorisland.aa.f.AverageJoe;
import com.valrefen.joesurvivorisland.forest.CavemanGroundCover;
import com.valrefen.joesurvivorisland.forest.CavemanTree;
import com.valrefen.joesurvivorisland.forest.ForestDebris;
import com.valrefen.joesurvivorisland.forest.Graveyard;
import com.valrefen.joesurvivorisland.forest.SwampTree;
import com.valrefen.joesurvivorisland.forest.UndeadTree;
import com.valrefen.joesurvivorisland.manager.model.Card;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.achievement.AchievementType;
import com.valrefen.joesurvivorisland.save.SavedLocation;
import com.valrefen.joesurvivorisland.gamescreen.GameLevelScreen;
import com.valrefen.joesurvivorisland.gamescreen.GameScreen;
import com.valrefen.joesurvivorisland.gamescreen.GameScreen3;
import com.valrefen.joesurvivorisland.gamescreen.GameScreen4;
import com.valrefen.joesurvivorisland.gamescreen.GameplayScreen;
import com.valrefen.joesurvivorisland.screen.game.GameScreen2;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.graphic.Vec2;
import com.valrefen.joesurvivorisland.p.army.Garrison;
import com.valrefen.joesurvivorisland.p.army.UnitGroup;
import com.valrefen.joesurvivorisland.world.army.territory.FlagTerritory;
import com.valrefen.joesurvivorisland.world.army.territory.OwnedTerritory;
import com.valrefen.joesurvivorisland.world.army.territory.StandardTerritory;
import com.valrefen.joesurvivorisland.world.army.territory.Territory;
import com.valrefen.joesurvivorisland.world.forest.CapturedForest;
import com.valrefen.joesurvivorisland.world.forest.ForestStronghold;
import com.valrefen.joesurvivorisland.world.forest.ForestTile;
import com.valrefen.joesurvivorisland.world.army.territory.large.LargeKeep;
import com.valrefen.joesurvivorisland.world.army.territory.large.LargeTower;
import com.valrefen.joesurvivorisland.world.army.territory.large.LargeWall;
import com.valrefen.joesurvivorisland.world.army.territory.medium.MediumPost;
import com.valrefen.joesurvivorisland.world.plains.PlainsFarm;
import com.valrefen.joesurvivorisland.world.plains.PlainsOutpost;
import com.valrefen.joesurvivorisland.world.plains.PlainsTile;
import com.valrefen.joesurvivorisland.world.army.territory.small.SmallFarm;
import com.valrefen.joesurvivorisland.world.army.territory.small.SmallMine;
import com.valrefen.joesurvivorisland.world.army.territory.small.SmallPost;

import java.util.ArrayList;

public class LocationManager {

	/**
	 * The player's starting territory, number 1. It is also the first entry of locations, and each
	 * init call assigns it a new object.
	 */
	Territory homeBase;
	
	/**
	 * Every territory on the map in the order init adds them, numbered 1 to 29. getLocation,
	 * setFaction and save all walk this list from the front.
	 */
	private ArrayList<Territory> locations;
	
	/**
	 * Created lazily by getInstance and shared by every caller afterwards.
	 */
	private static LocationManager instance;
	
	/**
	 * Building the instance runs init at once. Creating it therefore loads platform textures
	 * through TextureCache and registers territories with FactionManager, so both must be usable
	 * at that point.
	 */
	protected LocationManager() {
		init();
	}
	
	/**
	 * The first call builds the map. Later calls return the same object, so the map is built only
	 * once unless init is called again directly.
	 */
	public static LocationManager getInstance() {
		if (instance == null) {
			instance = new LocationManager();
		}
		
		return instance;
	}
	
	/**
	 * Linear scan comparing getNumber with number. It returns the first match, or null when
	 * nothing matches; for example, 30 gives null because init numbers only 1 to 29. load and
	 * lootLocation use the result without a null check, so an unknown number throws a
	 * NullPointerException there.
	 */
	public Territory getLocation(int number) {
		for (Territory t : locations) {
			if (t.getNumber() == number) {
				return t;
			}
		}
		
		return null;
	}
	
	/**
	 * The owner is set before the scan, so the scan already sees the new owner. The win check runs
	 * only when the new owner is PLAYER and stops at the first territory owned by anyone else. The
	 * neutral Forest (2) counts like every other territory, so it must be taken too.
	 */
	public void setFaction(Territory territory, Faction newOwner) {
		territory.setOwner(newOwner);
		
		//if all locations are owned by the player, record the win
		if (newOwner == Faction.PLAYER) {
			boolean winCondition = true;
			for (Territory t : locations) {
				if (t.getOwner() != Faction.PLAYER) {
					winCondition = false;
					break;
				}
			}
			
			if (winCondition) {
				// Reached whenever a PLAYER assignment leaves every territory owned by the player,
				// including when the player already owned them all.
				AchievementManager.getInstance().recordEvent(AchievementType.WIN_MAP);
			}
		}
	}
	
	/**
	 * Restores owner, army and looted flag for each saved entry, matched by location number. Every
	 * locationId must exist in locations. Territories absent from savedLocations keep the state
	 * init gave them. Scenery and faction registration from init are not redone here, so they keep
	 * following the starting owners.
	 */
	public void load(ArrayList<SavedLocation> savedLocations) {
		for (int x = 0; x < savedLocations.size(); x++) {
			// The owner is set directly rather than through setFaction, so loading never
			// records WIN_MAP.
			getLocation(savedLocations.get(x).locationId).setOwner(savedLocations.get(x).faction);
			// getArmy is given the saved faction, the same value just set as the owner.
			getLocation(savedLocations.get(x).locationId).setArmy(savedLocations.get(x).getArmy(savedLocations.get(x).faction));
			// highlighted serves as the looted flag; save writes it out the same way.
			getLocation(savedLocations.get(x).locationId).highlighted = savedLocations.get(x).looted;
		}
	}
	
	/**
	 * textId is a location number passed to getLocation. Returns null when the territory is
	 * already looted or the chest roll fails; otherwise it marks the territory looted and returns
	 * a card chosen by ItemRegistry for the territory's current owner.
	 */
	public Card lootLocation(int textId) {
		Territory t = getLocation(textId);
		
		if (t.highlighted) {
			return null; //if we already got a treasure chest, no more cards
		}
		
		// OwnedTerritory always yields a chest, StandardTerritory rolls chance(50), and every
		// other type rolls chance(20). The instanceof checks run in this order, so the first
		// matching type decides.
		boolean chest = false;
		if (t instanceof OwnedTerritory) {
			chest = true;
		} else if (t instanceof StandardTerritory) {
			chest = RandomSource.getInstance().chance(50);
		} else {
			chest = RandomSource.getInstance().chance(20);
		}
		
		// A failed roll leaves highlighted false, so the same location can roll again on a later
		// call. Only a success closes it.
		if (!chest) {
			return null;
		}
		// Set before the card is drawn, so any later call returns null at the check above.
		t.highlighted = true;
		
		//if we've made it here, roll a card and award it...
		return ItemRegistry.getInstance().randomDrop(t.getOwner()); 
	}
	
	/**
	 * Replaces locations with a new list and rebuilds every territory from its starting data:
	 * number, name, owner, position, and the screen class for its battle. Only some territories
	 * get a garrison. Most receive it through setArmy after construction. Territories 9, 20 and 29
	 * receive it as the last constructor argument instead.
	 */
	public void init() {
		locations = new ArrayList<Territory>();
		
		//Home Base
		homeBase = new MediumPost(1,
				"Home Base",
				Faction.PLAYER,
				400f, 450f,
				GameplayScreen.class);
		// Home base garrison: the Joe group goes in Garrison's separate group argument, and this
		// list holds the Average Joe group.
		ArrayList<UnitGroup> list = new ArrayList<UnitGroup>();
		list.add(new UnitGroup("Average Joe", AverageJoe.class, "images/units/joes/archer-joe.png", 10, UnitType.ARCHER_JOE));
		homeBase.setArmy(new Garrison(Faction.PLAYER, new UnitGroup("Joe", AverageJoe.class, "images/units/joes/archer-joe.png", 1, UnitType.ARCHER_JOE), list, new Vec2(0,0)));
		locations.add(homeBase);
		
		//Forest
		locations.add(new CapturedForest(2, 
				"Forest",
				Faction.NEUTRAL,
				550f, 650f,
				GameScreen.class));
		//Tiki Outpost
		FlagTerritory t = new FlagTerritory(3, 
				"Outpost",
				Faction.TIKIS,
				725f, 660f,
				GameScreen2.class);
		// Tiki outposts 3, 4 and 5 each get a Spear Master group as the separate argument plus
		// their own list. The lists for 4 and 5 carry larger groups, and 5 also adds Frenzy.
		ArrayList<UnitGroup> tikiList = new ArrayList<UnitGroup>();
		tikiList.add(new UnitGroup("Spear Thrower", SpearThrower.class, "images/units/units/tribes/mask-4.png", 1, UnitType.TIKI_SPEAR_THROWER));
		tikiList.add(new UnitGroup("Initiate", TribeUnit.class, "images/units/units/tribes/mask-1.png", 10, UnitType.TIKI_INITIATE));
		t.setArmy(new Garrison(Faction.TIKIS, new UnitGroup("Spear Master", SpearMaster.class, "images/units/units/tribes/mask-3.png", 1, UnitType.TIKI_SPEAR_MASTER), tikiList, new Vec2(0,0))); 
		locations.add(t);
		//Tiki Outpost
		FlagTerritory tt = new FlagTerritory(4, 
				"Outpost",
				Faction.TIKIS,
				725f, 1010f,
				GameScreen2.class);
		ArrayList<UnitGroup> tikiList2 = new ArrayList<UnitGroup>();
		tikiList2.add(new UnitGroup("Spear Master", SpearMaster.class, "images/units/units/tribes/mask-3.png", 5, UnitType.TIKI_SPEAR_MASTER));
		tikiList2.add(new UnitGroup("Spear Thrower", SpearThrower.class, "images/units/units/tribes/mask-4.png", 10, UnitType.TIKI_SPEAR_THROWER));
		tikiList2.add(new UnitGroup("Initiate", TribeUnit.class, "images/units/units/tribes/mask-1.png", 25, UnitType.TIKI_INITIATE));
		tt.setArmy(new Garrison(Faction.TIKIS, new UnitGroup("Spear Master", SpearMaster.class, "images/units/units/tribes/mask-3.png", 1, UnitType.TIKI_SPEAR_MASTER), tikiList2, new Vec2(0,0))); 
		locations.add(tt);
		
		//Tiki Outpost
		FlagTerritory ttt = new FlagTerritory(5, 
				"Outpost",
				Faction.TIKIS,
				725f, 810f,
				GameScreen2.class);
		ArrayList<UnitGroup> tikiList3 = new ArrayList<UnitGroup>();
		tikiList3.add(new UnitGroup("Spear Master", SpearMaster.class, "images/units/units/tribes/mask-3.png", 5, UnitType.TIKI_SPEAR_MASTER));
		tikiList3.add(new UnitGroup("Spear Thrower", SpearThrower.class, "images/units/units/tribes/mask-4.png", 10, UnitType.TIKI_SPEAR_THROWER));
		tikiList3.add(new UnitGroup("Initiate", TribeUnit.class, "images/units/units/tribes/mask-1.png", 25, UnitType.TIKI_INITIATE));
		tikiList3.add(new UnitGroup("Frenzy", Frenzy.class, "images/units/units/tribes/mask-2.png", 5, UnitType.TIKI_FRENZY));
		ttt.setArmy(new Garrison(Faction.TIKIS, new UnitGroup("Spear Master", SpearMaster.class, "images/units/units/tribes/mask-3.png", 1, UnitType.TIKI_SPEAR_MASTER), tikiList3, new Vec2(0,0))); 
		locations.add(ttt);
		
		//City Ruins
		ForestTile fs1 = new ForestTile(6,
				"City Ruins", 
				Faction.TIKIS,
				250f, 850f, 
				GameScreen4.class);
		// City Ruins uses the same Tiki unit types as the outposts with a larger Initiate group.
		ArrayList<UnitGroup> ruinsList = new ArrayList<UnitGroup>();
		ruinsList.add(new UnitGroup("Spear Master", SpearMaster.class, "images/units/units/tribes/mask-3.png", 5, UnitType.TIKI_SPEAR_MASTER));
		ruinsList.add(new UnitGroup("Spear Thrower", SpearThrower.class, "images/units/units/tribes/mask-4.png", 10, UnitType.TIKI_SPEAR_THROWER));
		ruinsList.add(new UnitGroup("Initiate", TribeUnit.class, "images/units/units/tribes/mask-1.png", 50, UnitType.TIKI_INITIATE));
		fs1.setArmy(new Garrison(Faction.TIKIS, new UnitGroup("Spear Master", SpearMaster.class, "images/units/units/tribes/mask-3.png", 1, UnitType.TIKI_SPEAR_MASTER), ruinsList, new Vec2(0,0))); 
		locations.add(fs1);
		//Tiki Temple
		locations.add(new ForestStronghold(7, 
				"Tiki Temple",
				Faction.TIKIS,
				500f, 1150f,
				GameLevelScreen.class));
		
		//Swamp
		SmallFarm farm1 = new SmallFarm(8,
				"Swamp",
				Faction.ORCS,
				1150f, 600f,
				GameScreen3.class);
		locations.add(farm1);
		//Orc Outpost garrison
		ArrayList<UnitGroup> list2 = new ArrayList<UnitGroup>();
		list2.add(new UnitGroup("Goblin", OrcGoblin.class, "images/units/units/orcs/orc-3.png", 5, UnitType.ORC_GOBLIN));
		list2.add(new UnitGroup("Peon", OrcPeon.class, "images/units/units/orcs/orc-2.png", 1, UnitType.ORC_PEON));
		list2.add(new UnitGroup("Archer", OrcArcher.class, "images/units/units/orcs/orc-1.png", 5, UnitType.ORC_ARCHER));
		list2.add(new UnitGroup("Blade Master", OrcBladeMaster.class, "images/units/units/orcs/orc-4.png", 5, UnitType.ORC_BLADE_MASTER));
		list2.add(new UnitGroup("Warchief", OrcWarchief.class, "images/units/units/orcs/orc-5.png", 5, UnitType.ORC_WARCHIEF));
		// Built before territory 9 so it can be passed to that constructor; no other territory
		// receives it.
		Garrison orcGarrison = new Garrison(Faction.ORCS, new UnitGroup("Goblin", OrcGoblin.class, "images/units/units/orcs/orc-3.png", 1, UnitType.ORC_GOBLIN), list2, new Vec2(0,0));
		
		locations.add(new FlagTerritory(9, 
				"Outpost", 
				Faction.ORCS, 
				1070f, 665f, 
				GameScreen2.class,
				orcGarrison));
		//Fortress
		locations.add(new SmallMine(10, "Fortress",
				Faction.ORCS,
				1400f, 450f,
				GameScreen3.class));
		
		//Outpost
		locations.add(new FlagTerritory(11,
				"Outpost",
				Faction.ORCS,
				1420f, 665f,
				GameScreen3.class));
		
		//Dark Forest
		locations.add(new SmallPost(12, "Dark Forest",
				Faction.ORCS,
				1600f, 850f,
				GameScreen3.class));
		//Dark Forest Outpost
		locations.add(new FlagTerritory(13, 
				"Outpost",
				Faction.ORCS,
				1620f, 1015f,
				GameScreen3.class));
		//Dark Forest Outpost
		locations.add(new FlagTerritory(14, 
				"Outpost",
				Faction.ORCS,
				1370f, 1015f,
				GameScreen3.class));
		
		//Undead Outpost garrison
		ArrayList<UnitGroup> list3 = new ArrayList<UnitGroup>();
		list3.add(new UnitGroup("Skeleton", Skeleton.class, "images/units/units/undead/skeleton-2.png", 5, UnitType.ORC_GOBLIN));
		list3.add(new UnitGroup("Undead Swordsman", UndeadSwordsman.class, "images/units/units/undead/skeleton-1.png", 5, UnitType.ORC_PEON));
		list3.add(new UnitGroup("Undead Archer", Archer.class, "images/units/units/undead/skeleton-4.png", 5, UnitType.ORC_ARCHER));
		list3.add(new UnitGroup("Undead Champion", UndeadChampion.class, "images/units/units/undead/skeleton-3.png", 5, UnitType.ORC_BLADE_MASTER));
		list3.add(new UnitGroup("Necromancer", Necromancer.class, "images/units/units/undead/necromancer.png", 1, UnitType.UNDEAD_NECRO));
		// Tagged Faction.UNDEAD and passed only to territory 20.
		Garrison undeadGarrison = new Garrison(Faction.UNDEAD, new UnitGroup("Skeleton", Skeleton.class, "images/units/units/undead/skeleton-2.png", 1, UnitType.ORC_GOBLIN), list3, new Vec2(0,0));
		
		//Shallow Grave
		locations.add(new StandardTerritory(15,
				"Shallow Grave",
				Faction.UNDEAD,
				2150f, 600f,
				GameScreen3.class));
				
		locations.add(new FlagTerritory(16,
			"Outpost",
			Faction.UNDEAD, 
			1920f, 1015f,
			GameScreen3.class));
		locations.add(new FlagTerritory(17,
			"Outpost",
			Faction.UNDEAD,
			2170f, 1015f,
			GameScreen3.class));
		//Citadel
		locations.add(new PlainsOutpost(18,
			"Citadel",
			Faction.UNDEAD,
			2250f, 750f,
			GameScreen3.class));
		//Graveyard
		locations.add(new PlainsFarm(19,
				"Graveyard",
				Faction.UNDEAD, 
				2050f, 850f, 
				GameScreen3.class));
		locations.add(new FlagTerritory(20,
				"Outpost",
				Faction.UNDEAD,
				1910f, 675f,
				GameScreen2.class, undeadGarrison));
		locations.add(new FlagTerritory(21, 
				"Outpost",
				Faction.UNDEAD,
				2170f, 765f,
				GameScreen3.class));
		
		//Dead Forest
		locations.add(new PlainsTile(22,
				"Dead Forest",
				Faction.UNDEAD,
				2400f, 1100f,
				GameScreen3.class));
		//Cavemen Outpost garrison
		ArrayList<UnitGroup> list4 = new ArrayList<UnitGroup>();
		list4.add(new UnitGroup("Caveman", Caveman.class, "images/units/units/cavemen/caveman-2.png", 5, UnitType.CAVEMEN_CAVEMAN));
		list4.add(new UnitGroup("Cavewoman", Cavewoman.class, "images/units/units/cavemen/cavewoman.png", 5, UnitType.CAVEMEN_CAVEWOMAN));
		list4.add(new UnitGroup("Brute", CavemanBrute.class, "images/units/units/cavemen/caveman-3.png", 5, UnitType.CAVEMEN_BRUTE));
		list4.add(new UnitGroup("Chief", CavemanChief.class, "images/units/units/cavemen/caveman-1.png", 5, UnitType.CAVEMEN_CHIEF));
		// Tagged Faction.CAVE_MEN and passed only to territory 29.
		Garrison cavemenGarrison = new Garrison(Faction.CAVE_MEN, new UnitGroup("Caveman", Caveman.class, "images/units/units/cavemen/caveman-2.png", 1, UnitType.CAVEMEN_CAVEMAN), list4, new Vec2(0,0));
		
		//Volcano
		locations.add(new LargeWall(23,
			"Volcano",
			Faction.CAVE_MEN,
			2150f, 1450f,
			GameScreen3.class));
		locations.add(new FlagTerritory(24,
			"Outpost",
			Faction.CAVE_MEN, 
			2170f, 1315f,
			GameScreen3.class));
		//Chief House
		locations.add(new LargeKeep(25,
			"Chief House",
			Faction.CAVE_MEN,
			1850f, 1350f,
			GameScreen3.class));
		locations.add(new FlagTerritory(26,
			"Outpost",
			Faction.CAVE_MEN, 
			1970f, 1315f,
			GameScreen3.class));
		//Prehistoric Forest
		locations.add(new LargeTower(27,
			"Prehistoric Forest",
			Faction.CAVE_MEN, 
			1650f, 1250f, 
			com.valrefen.joesurvivorisland.gamescreen.GameScreen2.class));
		locations.add(new FlagTerritory(28,
			"Outpost",
			Faction.CAVE_MEN, 
			1665f, 1165f,
			GameScreen3.class));
		locations.add(new FlagTerritory(29,
			"Outpost",
			Faction.CAVE_MEN, 
			1365f, 1165f,
			GameScreen2.class,
			cavemenGarrison));
		
		//assign faction-specific scenery and register each owned location with its faction
		for (Territory t2 : locations) {
			// Scenery is chosen from the owner at this point, which is the starting owner. Only
			// CAVE_MEN, ORCS and UNDEAD territories get a setScenery call here; PLAYER, NEUTRAL
			// and TIKIS territories get none from this loop.
			if (t2.getOwner() == Faction.CAVE_MEN) {
				ArrayList acts = new ArrayList();
				acts.add(CavemanTree.class);
				
				ArrayList objects = new ArrayList();
				objects.add(CavemanGroundCover.class);
				
				ArrayList<SpriteNode> sprites = new ArrayList<SpriteNode>();
				// Each faction gets three platform sprites, middle, left and right, all built with
				// the same 100 and 65 arguments. The three faction blocks differ only in tree
				// class, ground object class, texture set and background class.
				sprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"), 100, 65));
				sprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"), 100, 65));
				sprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"), 100, 65));
				
				t2.setScenery(acts, objects, sprites, CavemanBackground.class);
			}
			if (t2.getOwner() == Faction.ORCS) {
				ArrayList acts = new ArrayList();
				acts.add(SwampTree.class);
				
				ArrayList objects = new ArrayList();
				objects.add(ForestDebris.class);
				
				ArrayList<SpriteNode> sprites = new ArrayList<SpriteNode>();
				sprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-swamp.png"), 100, 65));
				sprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-swamp.png"), 100, 65));
				sprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-swamp.png"), 100, 65));
				
				t2.setScenery(acts, objects, sprites, ParallaxBackground.class);
			}
			if (t2.getOwner() == Faction.UNDEAD) {
				ArrayList acts = new ArrayList();
				acts.add(UndeadTree.class);
				
				ArrayList objects = new ArrayList();
				objects.add(Graveyard.class);
				
				ArrayList<SpriteNode> sprites = new ArrayList<SpriteNode>();
				sprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-undead.png"), 100, 65));
				sprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-undead.png"), 100, 65));
				sprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-undead.png"), 100, 65));
				
				t2.setScenery(acts, objects, sprites, UndeadBackground.class);
			}
			
			// Every owned territory, including the home base and the Tiki ones, is added to its
			// faction's entities; neutral territories join none. This runs again on every init
			// call.
			if (t2.getOwner() != Faction.NEUTRAL) {
				FactionManager.getInstance().getFaction(t2.getOwner()).addEntity(t2);
			}
		}
	}
	
	/**
	 * Returns the live list, not a copy, so changes made by callers change this manager's state.
	 */
	public ArrayList<Territory> getLocations() {
		return locations;
	}
	
	/**
	 * Builds one SavedLocation per territory in list order, holding number, owner, army and
	 * position.
	 */
	public ArrayList<SavedLocation> save() {
		ArrayList<SavedLocation> ret = new ArrayList<SavedLocation>();
		for (Territory l : locations) {
			// Positions are cast to int, which truncates: 725.6f would save as 725. Every position
			// set in init is a whole number, so those save unchanged.
			ret.add(new SavedLocation(l.getNumber(), l.getOwner(), l.getArmy(), (int)l.getPosX(), (int)l.getPosY()));
			// The looted flag is set on the record just added, copied from highlighted, which is
			// the field load writes it back into.
			ret.get(ret.size()-1).looted = l.highlighted;
		}
		
		return ret;
	}
}
