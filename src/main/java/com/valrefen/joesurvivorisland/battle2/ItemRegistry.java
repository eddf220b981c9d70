/*
 * Builds one lazily created catalog of every Card in the game, from crafting resources,
 * consumables and ammo to armor, weapons and skill staffs, and serves lookups by card id and
 * random loot picks by faction. Each entry is a Card, often an anonymous subclass that overrides
 * some of four hooks. handleEvent on a JoeProfile adds bonuses or equipables, and applyEquipment
 * fills equipment slots. handleEvent on a CardButton swaps the button to a skill, and reset acts
 * on live units and resource counts through UnitHelper and ResourceCounts. getInstance builds the
 * catalog on first use, and reset discards it so the next call reloads fresh card objects.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.valrefen.joesurvivorisland.ai.creature.FollowAi;
import com.valrefen.joesurvivorisland.attack.club.BoneClub;
import com.valrefen.joesurvivorisland.attack.club.ClubAttack;
import com.valrefen.joesurvivorisland.attack.club.HeavyClubTwo;
import com.valrefen.joesurvivorisland.attack.club.Knife;
import com.valrefen.joesurvivorisland.attack.club.NecroStaff;
import com.valrefen.joesurvivorisland.attack.club.OrcHammer;
import com.valrefen.joesurvivorisland.attack.club.OrcKnife;
import com.valrefen.joesurvivorisland.attack.club.Spear;
import com.valrefen.joesurvivorisland.attack.club.SpikedClub;
import com.valrefen.joesurvivorisland.attack.club.Sword;
import com.valrefen.joesurvivorisland.attack.club.TikiStaff;
import com.valrefen.joesurvivorisland.attack.club.TribeAxe;
import com.valrefen.joesurvivorisland.attack.club.TribeClub;
import com.valrefen.joesurvivorisland.weapons.LongBow;
import com.valrefen.joesurvivorisland.weapons.WarBow;
import com.valrefen.joesurvivorisland.cards.Attack;
import com.valrefen.joesurvivorisland.cards.CurseSkill;
import com.valrefen.joesurvivorisland.cards.EarthWaveSkill;
import com.valrefen.joesurvivorisland.cards.FireWhipSkill;
import com.valrefen.joesurvivorisland.cards.FireballSkill;
import com.valrefen.joesurvivorisland.cards.RockSmashSkill;
import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.graphic.CardButton;
import com.valrefen.joesurvivorisland.hero.JoeProfile;
import com.valrefen.joesurvivorisland.hero.JoeType;
import com.valrefen.joesurvivorisland.items.CookedMeat;
import com.valrefen.joesurvivorisland.items.WoodTrap;
import com.valrefen.joesurvivorisland.weapons2.ArrowWeapon;
import com.valrefen.joesurvivorisland.weapons2.BlowDartItem;
import com.valrefen.joesurvivorisland.weapons2.BlowDartWeapon;
import com.valrefen.joesurvivorisland.weapons2.BoneAxeWeapon;
import com.valrefen.joesurvivorisland.weapons2.BoomerangWeapon;
import com.valrefen.joesurvivorisland.weapons2.LongBowWeapon;
import com.valrefen.joesurvivorisland.weapons2.ThrowAxeWeapon;
import com.valrefen.joesurvivorisland.weapons2.ThrowRockWeapon;
import com.valrefen.joesurvivorisland.weapons2.ThrowSpearWeapon;
import com.valrefen.joesurvivorisland.weapons2.WarBowItem;
import com.valrefen.joesurvivorisland.weapons2.WoodArrow;
import com.valrefen.joesurvivorisland.weapons2.WoodGrenade;
import com.valrefen.joesurvivorisland.manager.model.Card;
import com.valrefen.joesurvivorisland.text.holder.TextHolder;
import com.valrefen.joesurvivorisland.units.GuardDogUnit;
import com.valrefen.joesurvivorisland.units.armor.ShieldArmor;

import java.util.ArrayList;

/**
 * Every caller that goes through getInstance shares this one list of Card objects, so getItemById
 * hands the same instance to every caller that asks for a given id.
 */
public class ItemRegistry {

	/**
	 * Null until the first getInstance call, and null again after reset.
	 */
	private static ItemRegistry instance;
	/**
	 * The insertion order set by loadItems is the order that getItemById scans and getItems
	 * exposes. Every id in the list is distinct, so a scan by id matches at most one card.
	 */
	private ArrayList<Card> items;
	
	/**
	 * The list is filled during construction, so an instance reached through getInstance never has
	 * a null list.
	 */
	protected ItemRegistry()
	{
		loadItems();
	}
	
	/**
	 * Creates the registry on the first call and returns that same object on later calls until
	 * reset clears the field.
	 */
	public static ItemRegistry getInstance()
	{
		if (instance==null)
			instance = new ItemRegistry();
		return instance;
	}
	
	/**
	 * Only the static reference is dropped. Cards that callers fetched earlier remain the old
	 * objects, while the next getInstance call builds a new set of cards through loadItems.
	 */
	public static void reset()
	{
		instance = null;
	}
	
	/**
	 * Scans in list order and returns the first card whose id equals the argument, or null when
	 * none matches. For example, id 21 returns null, because no card here uses it. The card
	 * returned is the registry's own instance, not a copy.
	 */
	public Card getItemById(int id)
	{
		for (Card item : items)
		{
			if (item.getCardId()==id)
				return item;
		}
		return null;
	}
	
	/**
	 * A random weapon card of the kind the faction's units drop. A faction without units of its
	 * own gets any weapon card (ids below 100).
	 */
	public Card randomDrop(Faction faction)
	{
		// Each named faction has an explicit id list. Every id in these four lists is registered
		// by loadItems, so the getItemById call at the end finds a card for each of them.
		int[] ids;
		// A null faction makes this switch throw NullPointerException before any pick is made.
		switch (faction)
		{
			// Some ids appear in more than one list, such as 3 for ORCS and UNDEAD, and 13 for
			// ORCS and CAVE_MEN, so those cards can drop from either faction.
			case TIKIS: ids = new int[]{4, 5, 6, 7, 8, 9, 20}; break;
			case ORCS: ids = new int[]{3, 10, 11, 12, 13}; break;
			case UNDEAD: ids = new int[]{1, 3, 15, 16, 17}; break;
			// Example: for CAVE_MEN the drawn index selects one slot of the three-entry array,
			// giving card 2, 13 or 14.
			case CAVE_MEN: ids = new int[]{2, 13, 14}; break;
			// Any other faction picks among all cards with ids below 100, which are the weapon
			// cards 1 to 29. The threshold leaves out the armor cards 500 and 501 and every card
			// with id 1100 or higher.
			default:
				ArrayList<Card> weapons = new ArrayList<Card>();
				for (Card item : items)
				{
					if (item.getCardId() < 100)
						weapons.add(item);
				}
				// The candidate list is rebuilt on every call. With the cards loaded here it is
				// never empty, so the bound passed to nextInt is never zero.
				return weapons.get(RandomSource.getInstance().nextInt(weapons.size()));
		}
		// The array length is the bound for the draw, so each listed id occupies one slot. An id
		// repeated within one list would get extra weight, but none of the lists above repeats an
		// id.
		return getItemById(ids[RandomSource.getInstance().nextInt(ids.length)]);
	}
	
	/**
	 * Replaces the list with newly constructed cards in the grouped order below. Calling it again
	 * on a live registry swaps every card object, so references obtained earlier are no longer
	 * elements of the list. Within the three-card groups, the second constructor argument runs 1,
	 * 2, 3 as the amounts grow.
	 */
	public void loadItems()
	{
		items = new ArrayList<Card>();
		
		//resource cards 3000
		items.add(new Card(3000, 1, "Crafting Wood", "Crafting Wood", 
				"A unique type of wood found on the island. Can be used in crafting strong weapons and other items.", "crafting-wood"));
		items.add(new Card(3001, 1, "Crafting Stone", "Crafting Stone", 
				"Stronger than average stone. Can be used in crafting strong weapons and other items.", "crafting-stone"));
		items.add(new Card(3002, 1, "Crafting Iron", "Crafting Iron", 
				"Iron ore that can be used in crafting strong weapons and other items.", "crafting-iron"));
		items.add(new Card(3015, 1, "Crafting Leather", "Crafting Leather", 
				"Leather that can be used in crafting items.", "crafting-leather"));
		
		items.add(new Card(3005, 1, "Fire Emblem", "Fire Emblem", 
				"A mystery to the brightest joes. Fire emblems are sometimes looted from fallen enemies.\nHow these things work the joes do not know. "
						+ "They just know using them when crafting adds fiery properties.", "crafting-emblem-fire"));
		items.add(new Card(3004, 1, "Earth Emblem", "Earth Emblem", 
				"A mystery to the brightest joes. Earth emblems are sometimes looted from fallen enemies.\nHow these things work the joes do not know. "
						+ "They just know using them when crafting adds earth properties.", "crafting-emblem-earth"));
		items.add(new Card(3008, 1, "Poison Emblem", "Poison Emblem", 
				"A mystery to the brightest joes. Poison emblems are sometimes looted from fallen enemies.\nHow these things work the joes do not know. "
						+ "They just know using them when crafting adds poisonous properties.", "crafting-emblem-poison"));
		items.add(new Card(3003, 1, "Dark Emblem", "Dark Emblem", 
				"A mystery to the brightest joes. Dark emblems are sometimes looted from fallen enemies.\nHow these things work the joes do not know. "
						+ "They just know using them when crafting weapons adds dark properties.", "crafting-emblem-dark"));
		
		//shield cards 1100
		items.add(new Card(1100, 1, "Broken Shield", "+100 shield", 
				"A broken shield is better than no shield at all.\n"
						+ "> Gives joe a shield\n"
						+ "> +100 shield", "shield-broken"){
				// handleEvent only raises the profile's shieldSkillBonus by the card's amount and
				// creates no unit. The live shield is spawned or grown by reset below.
				@Override
				public void handleEvent(JoeProfile p) {
					p.shieldSkillBonus += 100;
				}
				@Override
				public void reset()
				{
					// The check is only that the companion is non-null and not dead, whatever its
					// type. If so, that unit absorbs the amount into both maxHealth and health
					// instead of a second shield being made. Example: playing 1100 and then 1101
					// with no companion first builds a 100/100 shield, then raises it to 300 max,
					// and to 300 current if it took no damage.
					if (UnitHelper.getInstance().getHero().companion!=null && !UnitHelper.getInstance().getHero().companion.dead)
					{
						UnitHelper.getInstance().getHero().companion.maxHealth+=100;
						UnitHelper.getInstance().getHero().companion.health+=100;
					}
					else
					{
						// A null or dead companion is replaced. The new ShieldArmor starts full at
						// the card's amount, is attached to the hero and registered with
						// UnitHelper, and is then stored as the companion, so a later shield card
						// finds it alive and stacks onto it.
						ShieldArmor shield = new ShieldArmor();
						shield.maxHealth = 100;
						shield.health = 100;
						shield.attachTo(UnitHelper.getInstance().getHero());
						UnitHelper.getInstance().addUnit(shield);
						UnitHelper.getInstance().getHero().companion = shield;
					}
				}
			});
		// Same logic as card 1100, with 200 used for the profile bonus, the growth of an existing
		// companion, and the new shield's health and maxHealth.
		items.add(new Card(1101, 2, "Shield", "+200 shield", 
				"A good shield to protect joe from enemy attacks.\n"
						+ "> Gives joe a shield\n"
						+ "> +200 shield", "shield"){
				@Override
				public void handleEvent(JoeProfile p) {
					p.shieldSkillBonus += 200;
				}
				@Override
				public void reset()
				{
					if (UnitHelper.getInstance().getHero().companion!=null && !UnitHelper.getInstance().getHero().companion.dead)
					{
						UnitHelper.getInstance().getHero().companion.maxHealth+=200;
						UnitHelper.getInstance().getHero().companion.health+=200;
					}
					else
					{
						ShieldArmor shield = new ShieldArmor();
						shield.maxHealth = 200;
						shield.health = 200;
						shield.attachTo(UnitHelper.getInstance().getHero());
						UnitHelper.getInstance().addUnit(shield);
						UnitHelper.getInstance().getHero().companion = shield;
					}
				}
			});
		// Same logic with 300. The three shield cards differ only in this amount, so a change to
		// the shield handling has to be repeated in each of them.
		items.add(new Card(1102, 3, "Spiked Shield", "+300 shield", 
				"A fortified shield with some spikes. It can buffer more damage but the spikes don't do anything...\n"
						+ "> Gives joe a shield\n"
						+ "> +300 shield", "shield-fortified"){
				@Override
				public void handleEvent(JoeProfile p) {
					p.shieldSkillBonus += 300;
				}
				@Override
				public void reset()
				{
					if (UnitHelper.getInstance().getHero().companion!=null && !UnitHelper.getInstance().getHero().companion.dead)
					{
						UnitHelper.getInstance().getHero().companion.maxHealth+=300;
						UnitHelper.getInstance().getHero().companion.health+=300;
					}
					else
					{
						ShieldArmor shield = new ShieldArmor();
						shield.maxHealth = 300;
						shield.health = 300;
						shield.attachTo(UnitHelper.getInstance().getHero());
						UnitHelper.getInstance().addUnit(shield);
						UnitHelper.getInstance().getHero().companion = shield;
					}
				}
			});
 
		//melee upgrade cards 1200
		items.add(new Card(1200, 1, "Nail", "+3 damage", "Adding a nail to a melee weapon would make it more... effective.\n"
				+ "> +3 damage to equiped melee weapon\n"
				+ "> Stacks with other nails", "nail"){
				// handleEvent adds 3 to the profile's meleeSkillBonus. reset adds the same 3 to
				// the reach field of the hero's current attack, and since nothing here subtracts
				// it, each reset grows reach again.
				@Override
				public void handleEvent(JoeProfile p) {
					p.meleeSkillBonus+=3;
				}
				@Override
				public void reset()
				{
					// getHero() and its attack must both be non-null when reset runs, or this line
					// throws NullPointerException.
					UnitHelper.getInstance().getHero().attack.reach+=3;
				}
			});
		items.add(new Card(1201, 2, "Nails", "+5 damage", "Adding more nails to a melee weapon would make it even more... effective.\n"
				+ "> +5 damage to equiped melee weapon\n"
				+ "> Stacks with other nails", "nails"){
				// Same pairing as the Nail card with 5; the More Nails card below uses 10.
				@Override
				public void handleEvent(JoeProfile p) {
					p.meleeSkillBonus+=5;
				}
				@Override
				public void reset()
				{
					UnitHelper.getInstance().getHero().attack.reach+=5;
				}
			});
		items.add(new Card(1202, 3, "More Nails", "+10 damage", "Adding even more nails to a melee weapon would make it even more... "
				+ "effective... again.\n"
				+ "> +10 damage to equiped melee weapon\n"
				+ "> Stacks with other nails", "nails-alot"){
				@Override
				public void handleEvent(JoeProfile p) {
					p.meleeSkillBonus+=10;
				}
				@Override
				public void reset()
				{
					UnitHelper.getInstance().getHero().attack.reach+=10;
				}
			});
		
		//grenade cards 1300
		items.add(new Card(1300, 1, "Grenade", "+1 grenade", "A primitive grenade made from wood and gun powder.\n"
				+ "Enemies are in for an explosive encounter.", "wood-grenade"){
			// The grenade, trap, arrow and meat cards all follow one pattern: add an amount under
			// an inventory key on the profile, then add one freshly created equipable tagged with
			// this card's id. Here key 7 gets 2; the other two grenade cards give 3 and 5.
			@Override
			public void handleEvent(JoeProfile p) {
				p.addSkillInventoryBonus(7, 2);
				WoodGrenade grenade = new WoodGrenade();
				grenade.cardId = 1300;
				p.addEquipable(grenade);
			}
			@Override
			public void reset()
			{
				// Mirrors handleEvent with the same key 7 and amount 2, applied to the shared
				// ResourceCounts instead of the profile. Every card in these groups keeps the two
				// key/amount pairs equal.
				ResourceCounts.getInstance().addValue(7, 2);
			}
		});
		items.add(new Card(1301, 2, "2 Grenades", "+2 grenades", "Two primitive grenades to fend off the non-joes.\n"
				+ "Enemies are in for an explosive encounter.", "wood-grenade-2"){
			@Override
			public void handleEvent(JoeProfile p) {
				p.addSkillInventoryBonus(7, 3);
				WoodGrenade grenade = new WoodGrenade();
				grenade.cardId = 1301;
				p.addEquipable(grenade);
			}
			@Override
			public void reset()
			{
				ResourceCounts.getInstance().addValue(7, 3);
			}
		});
		items.add(new Card(1302, 3, "3 Grenades", "+3 grenades", "Three primitive grenades packed into one card.\n"
				+ "Enemies are in for an explosive encounter.", "wood-grenade-3"){
			@Override
			public void handleEvent(JoeProfile p) {
				p.addSkillInventoryBonus(7, 5);
				WoodGrenade grenade = new WoodGrenade();
				grenade.cardId = 1302;
				p.addEquipable(grenade);
			}
			@Override
			public void reset()
			{
				ResourceCounts.getInstance().addValue(7, 5);
			}
		});
		
		//trap cards 1500
		items.add(new Card(1500, 1, "Wood Trap", "+1 trap", "A hidden wooden spike that will erupt violently if stepped on.\n"
				+ "Professor joe perfected the TIKI Hunters' traps and made them more deadly.", "wood-trap"){
			// Trap cards use key 2 with 1, 2 or 3, matching the count in each card's label, and
			// add a new WoodTrap each time.
			@Override
			public void handleEvent(JoeProfile p) {
				p.addSkillInventoryBonus(2, 1);
				WoodTrap trap = new WoodTrap();
				trap.cardId = 1500;
				p.addEquipable(trap);
			}
			@Override
			public void reset()
			{
				ResourceCounts.getInstance().addValue(2, 1);
			}
		});
		items.add(new Card(1501, 2, "2 Traps", "+2 traps", "Two hidden spikes for the stealthy joes.", "wood-trap-2"){
			@Override
			public void handleEvent(JoeProfile p) {
				p.addSkillInventoryBonus(2, 2);
				WoodTrap trap = new WoodTrap();
				trap.cardId = 1501;
				p.addEquipable(trap);
			}
			@Override
			public void reset()
			{
				ResourceCounts.getInstance().addValue(2, 2);
			}
		});
		items.add(new Card(1502, 3, "3 Traps", "+3 traps", "Three traps to ensure the non-joe stays down.", "wood-trap-3"){
			@Override
			public void handleEvent(JoeProfile p) {
				p.addSkillInventoryBonus(2, 3);
				WoodTrap trap = new WoodTrap();
				trap.cardId = 1502;
				p.addEquipable(trap);
			}
			@Override
			public void reset()
			{
				ResourceCounts.getInstance().addValue(2, 3);
			}
		});
		
		//arrow cards 1400
		items.add(new Card(1400, 1, "Arrows", "+10 arrows", "A handful of arrows giving the joes 10 arrows to use in combat.", "arrows"){
			// Arrow cards use key 3 with 10, 25 or 40. The bow cards 19, 22 and 23 add to the same
			// key 3, so bow ammo and arrow cards build up one shared count.
			@Override
			public void handleEvent(JoeProfile p) {
				p.addSkillInventoryBonus(3, 10);
				WoodArrow arrows = new WoodArrow();
				arrows.cardId = 1400;
				p.addEquipable(arrows);
			}
			@Override
			public void reset()
			{
				ResourceCounts.getInstance().addValue(3, 10);
			}
		});
		items.add(new Card(1401, 2, "Quiver", "+25 arrows", "A quiver holding 25 arrows for the joes", "quiver"){
			@Override
			public void handleEvent(JoeProfile p) {
				p.addSkillInventoryBonus(3, 25);
				WoodArrow arrows = new WoodArrow();
				arrows.cardId = 1401;
				p.addEquipable(arrows);
			}
			@Override
			public void reset()
			{
				ResourceCounts.getInstance().addValue(3, 25);
			}
		});
		items.add(new Card(1402, 3, "Large Quiver", "+40 arrows", "A large quiver holding 40 arrows for the joes", "quiver-big"){
			@Override
			public void handleEvent(JoeProfile p) {
				p.addSkillInventoryBonus(3, 40);
				WoodArrow arrows = new WoodArrow();
				arrows.cardId = 1402;
				p.addEquipable(arrows);
			}
			@Override
			public void reset()
			{
				ResourceCounts.getInstance().addValue(3, 40);
			}
		});
		
		//consumable cards 1600
		items.add(new Card(1600, 1, "Snack", "+1 meat", "A cooked drumstick from an unlucky chicken.\n"
				+ "> Adds 1 meat that heals 150 health when consumed", "snack"){
			// Meat cards use key 6 with 1, 2 or 3 and add a new CookedMeat each time, with reset
			// mirroring the amount into ResourceCounts.
			@Override
			public void handleEvent(JoeProfile p) {
				p.addSkillInventoryBonus(6, 1);
				CookedMeat meat = new CookedMeat();
				meat.cardId = 1600;
				p.addEquipable(meat);
			}
			@Override
			public void reset()
			{
				ResourceCounts.getInstance().addValue(6, 1);
			}
		});
		items.add(new Card(1601, 2, "Dinner", "+2 meat", "Cooked animal meat from hunted game.\n"
				+ "> Adds 2 meat that heal 150 health when consumed", "cooked-meat"){
			@Override
			public void handleEvent(JoeProfile p) {
				p.addSkillInventoryBonus(6, 2);
				CookedMeat meat = new CookedMeat();
				meat.cardId = 1601;
				p.addEquipable(meat);
			}
			@Override
			public void reset()
			{
				ResourceCounts.getInstance().addValue(6, 2);
			}
		});
		items.add(new Card(1602, 3, "Feast", "+3 meat", "Why settle for one type of food when you can get both?\n"
				+ "> Adds 3 meat that heal 150 health when consumed", "feast"){
			@Override
			public void handleEvent(JoeProfile p) {
				p.addSkillInventoryBonus(6, 3);
				CookedMeat meat = new CookedMeat();
				meat.cardId = 1602;
				p.addEquipable(meat);
			}
			@Override
			public void reset()
			{
				ResourceCounts.getInstance().addValue(6, 3);
			}
		});
		
		//unit cards 2000
		items.add(new Card(2000, 1, "Dog", "+1 Dog", "Taking a dog or two into combat is never a bad idea.", "woof-woof"){
			// Only reset is overridden, so the profile and slot hooks keep the base Card
			// behaviour. Each reset builds a new GuardDogUnit whose FollowAi chases and is owned
			// by the dog itself, and the hero then copies its state onto the dog.
			@Override
			public void reset()
			{
				GuardDogUnit dog = new GuardDogUnit();
				// The cast on the next line works because of this assignment. Moving the cast
				// before it would throw ClassCastException or NullPointerException, depending on
				// the prior value.
				dog.combatState = new FollowAi();
				((FollowAi)dog.combatState).chasing = true;
				dog.combatState.owner = dog;
				// Runs last, after the dog's AI has been wired up.
				UnitHelper.getInstance().getHero().copyStateTo(dog);
			}
		});
				
		//armor cards 500
		items.add(new Card(500, 1, "Leather Armor", "-20% damage", "A weak armor that can absorb some damage at the expense of some speed.\n> +20% damage reduction\n"
				+ "> -50 speed\n"
				+ "> Stacks (max of 70% damage reduction)", "leather-armor")
			{
				// applyEquipment puts a TextHolder built from the card's own key into the armor
				// slot, replacing whatever was there. handleEvent adds 20 to damageReductionBonus
				// and takes 50 from speedSkillBonus with no cap applied in this code, so two
				// Leather Armor cards give 40 and -100. reset does nothing.
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					slots.armor = new TextHolder("leather-armor");
				}
				@Override
				public void handleEvent(JoeProfile p){
					p.damageReductionBonus+=20;
					p.speedSkillBonus-=50;
				}
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(501, 2, "Plate Armor", "-40% damage", "More durable than leather armor, plate armor provides more protection at the expense of more speed.\n> +40% damage reduction\n"
				+ "> -100 speed\n"
				+ "> Stacks (max of 70% damage reduction)", "plate-armor")
			{
				// Plate Armor gives 40 and -100 per card. One leather card plus one plate card
				// gives 60 reduction and -150 speed, with no limit applied in this code.
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					slots.armor = new TextHolder("plate-armor");
				}
				@Override
				public void handleEvent(JoeProfile p){
					p.damageReductionBonus+=40;
					p.speedSkillBonus-=100;
				}
				@Override
				public void reset() {
					
				}
			});
		
		//weapon cards
		items.add(new Card(1, 1, "Stick", "Stick", "Poking an enemy with a stick may not be a very bright idea...\n> 10 damage", "knife")
			{
				// Each melee weapon card sets slots.weapon to a new attack object first, then
				// wraps that same object in a BlowDartItem added to the slot owner. The order
				// matters: the wrapper receives slots.weapon, which before the assignment still
				// holds whatever weapon was there.
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					slots.weapon = new Knife();
					BlowDartItem equipable = new BlowDartItem(slots.weapon);
					slots.owner.addEquipable(equipable);
				}
				// Weapon cards leave reset empty and act only through their slot and profile
				// hooks.
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(2, 1, "Club", "Club", "A basic melee weapon. Aside from hitting enemies on the head, clubs offer no special perk.\n> 15 damage", "club")
		{
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					slots.weapon = new ClubAttack();
					BlowDartItem equipable = new BlowDartItem(slots.weapon);
					slots.owner.addEquipable(equipable);
				}
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(18, 1, "Spiked Club", "Spiked Club", "A club with spikes hurts more than just a regular club.\nMind blowing...\n> 20 damage", "club-spiked")
		{
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					slots.weapon = new SpikedClub();
					BlowDartItem equipable = new BlowDartItem(slots.weapon);
					slots.owner.addEquipable(equipable);
				}
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(19, 2, "Bow", "Bow", "Who said only Hunter joe can use a bow?\n"
				+ "> 15 damage\n"
				+ "> Adds 10 arrows to inventory", "bow")
			{
				// Adds 10 to key 3 for every joe type. A HUNTER stops after the ammo, and this
				// card has no applyEquipment override, so a HUNTER gains only arrows from it. Any
				// other type also gets a new ArrowWeapon equipable.
				@Override
				public void handleEvent(JoeProfile p){
					p.addSkillInventoryBonus(3, 10);
					if (p.getJoeType()==JoeType.HUNTER)
						return;
					p.addEquipable(new ArrowWeapon());
				}
				@Override
				public void reset()
				{
					
				}
			});
		items.add(new Card(22, 2, "Long Bow", "Long Bow", "An upgrade to the bow, long bows deal more damage.\n"
				+ "> 20 damage\n"
				+ "> Adds 15 arrows to inventory", "long-bow")
			{
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					// A HUNTER gets a LongBow in the secondary slot, and handleEvent below skips
					// the LongBowWeapon equipable for that type. Every other type gets the
					// equipable and keeps its secondary slot untouched.
					if (slots.owner.getJoeType()==JoeType.HUNTER)
						slots.secondaryWeapon = new LongBow();
				}
				@Override
				public void handleEvent(JoeProfile p){
					p.addSkillInventoryBonus(3, 15);
					if (p.getJoeType()==JoeType.HUNTER)
						return;
					p.addEquipable(new LongBowWeapon());
				}
				@Override
				public void reset()
				{
					
				}
			});
		items.add(new Card(23, 3, "War Bow", "War Bow", "The War Bow is a hand held siege weapon.\n"
				+ "> 25 damage\n"
				+ "> Adds 20 arrows to inventory", "war-bow")
			{
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					// Same split as the Long Bow card: a HUNTER gets WarBow as the secondary
					// weapon, others get a WarBowItem equipable, and all types get 20 arrows under
					// key 3.
					if (slots.owner.getJoeType()==JoeType.HUNTER)
						slots.secondaryWeapon = new WarBow();
				}
				@Override
				public void handleEvent(JoeProfile p){
					p.addSkillInventoryBonus(3, 20);
					if (p.getJoeType()==JoeType.HUNTER)
						return;
					p.addEquipable(new WarBowItem());
				}
				@Override
				public void reset()
				{
					
				}
			});
		items.add(new Card(4, 1, "Tiki Club", "Tiki Club", "The TIKI club is slightly more effective than a regular club.\n"
				+ "> 17 damage", "club-tribe")
			{
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					slots.weapon = new TribeClub();
					BlowDartItem equipable = new BlowDartItem(slots.weapon);
					slots.owner.addEquipable(equipable);
				}
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(20, 1, "Rocks", "Rocks", "A collection of sharp rocks that can be thrown at enemies for little damage provoking them.\n"
				+ "> 5 damage\n"
				+ "> Adds 10 throwing rocks to inventory", "rock-card")
			{
				// Rocks add 10 under key 12, and the More Rocks card adds 20 under the same key.
				// Each play adds a new ThrowRockWeapon equipable.
				@Override
				public void handleEvent(JoeProfile p){
					p.addSkillInventoryBonus(12, 10);
					p.addEquipable(new ThrowRockWeapon());
				}
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(24, 1, "More Rocks", "More Rocks", "A big collection of sharp rocks that can be thrown at enemies for little damage provoking them.\n"
				+ "> 5 damage\n"
				+ "> Adds 20 throwing rocks to inventory", "rock-2-card")
			{
				@Override
				public void handleEvent(JoeProfile p){
					p.addSkillInventoryBonus(12, 20);
					p.addEquipable(new ThrowRockWeapon());
				}
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(5, 1, "Blow Dart", "Blow Dart", "Blow darts are used by TIKI hunters to attack from distance.\n"
				+ "> 10 damage\n"
				+ "> Poisonous (10)\n"
				+ "> Adds 10 darts to inventory", "blow-dart"){
				@Override
				public void handleEvent(JoeProfile p){
					// Darts use key 11 with 10 and add a new BlowDartWeapon on each play.
					p.addSkillInventoryBonus(11, 10);
					p.addEquipable(new BlowDartWeapon());
				}
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(8, 1, "Tiki Axe", "Tiki Axe", "While blunt weapons can be quite effective in knocking out a joe, an axe just cuts them in half.\n> 25 damage", "tribe-axe")
		{
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					slots.weapon = new TribeAxe();
					BlowDartItem equipable = new BlowDartItem(slots.weapon);
					slots.owner.addEquipable(equipable);
				}
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(6, 1, "Tiki Spear", "Tiki Spear", "A spear has a longer reach compared to other melee weapons.\n"
				+ "> 20 damage\n"
				+ "> Extra reach", "spear")
		{
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					slots.weapon = new Spear();
					BlowDartItem equipable = new BlowDartItem(slots.weapon);
					slots.owner.addEquipable(equipable);
				}
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(7, 1, "Throwing Spears", "Throwing Spears", "Slightly lighter than regular spears but still quite effective. These spears are meant for throwing at enemies.\n"
				+ "> 15 damage\n"
				+ "> Adds 10 throwable spears to inventory", "ranged-spear")
			{
				@Override
				public void handleEvent(JoeProfile p){
					// Throwing spears use key 8. Card 25 below adds 20 under the same key, so both
					// cards feed one count.
					p.addSkillInventoryBonus(8, 10);
					p.addEquipable(new ThrowSpearWeapon());
				}
				@Override
				public void reset()
				{
					
				}
			});
		items.add(new Card(25, 2, "Many Throwing Spears", "Many Throwing Spears", "Slightly lighter than regular spears but still quite effective. These spears are meant for throwing at enemies.\n"
				+ "> 15 damage\n"
				+ "> Adds 20 throwable spears to inventory", "ranged-spear-2")
			{
				@Override
				public void handleEvent(JoeProfile p){
					p.addSkillInventoryBonus(8, 20);
					p.addEquipable(new ThrowSpearWeapon());
				}
				@Override
				public void reset()
				{
					
				}
			});
		items.add(new Card(9, 1, "Witchdoctor Staff", "Witchdoctor Staff", "The witchdoctor staff baffles the brightest joes.\n"
				+ "It's secrets are yet to be uncovered but the joes can conjure a fire ball when holding one.\n"
				+ "> 25 damage\n"
				+ "> Gives access to Fire Ball skill", "tiki-staff-fire-ball")
		{
				// Cards 9 and 26 equip the same TikiStaff through identical slot logic. They
				// differ only in which skill the CardButton overload installs.
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					slots.weapon = new TikiStaff();
					BlowDartItem equipable = new BlowDartItem(slots.weapon);
					slots.owner.addEquipable(equipable);
				}
				@Override
				public void handleEvent(CardButton cardButton){
					cardButton.clearSelection();
					Attack skill = new FireballSkill();
					cardButton.setItem(skill);
					cardButton.clearChildren();
					cardButton.addChild(CardSpriteFactory.getInstance().createCardSprite(skill.key, 120, 120, 200, 200));
				}
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(26, 1, "Witchdoctor Staff", "Witchdoctor Staff", "The witchdoctor staff baffles the brightest joes.\n"
				+ "It's secrets are yet to be uncovered but the joes can conjure a fire whip when holding one.\n"
				+ "> 25 damage\n"
				+ "> Gives access to Fire Whip skill", "tiki-staff-whip")
		{
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					slots.weapon = new TikiStaff();
					BlowDartItem equipable = new BlowDartItem(slots.weapon);
					slots.owner.addEquipable(equipable);
				}
				@Override
				public void handleEvent(CardButton cardButton){
					cardButton.clearSelection();
					Attack skill = new FireWhipSkill();
					cardButton.setItem(skill);
					cardButton.clearChildren();
					cardButton.addChild(CardSpriteFactory.getInstance().createCardSprite(skill.key, 120, 120, 200, 200));
				}
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(10, 1, "Orc Knife", "Orc Knife", "A small blade used by tiny orcs.\n"
				+ "> 10 damage\n"
				+ "> +25% attack speed", "orc-knife")
		{
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					slots.weapon = new OrcKnife();
					BlowDartItem equipable = new BlowDartItem(slots.weapon);
					slots.owner.addEquipable(equipable);
				}
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(11, 1, "Throwing Axes", "Throwing Axes", "A bag of throwing axes.\n"
				+ "> 30 damage\n"
				+ "> Adds 5 throwing axes to inventory", "orc-axe")
			{
				@Override
				public void handleEvent(JoeProfile p){
					// Throwing axes use key 9 with 5 and add a new ThrowAxeWeapon on each play.
					p.addSkillInventoryBonus(9, 5);
					p.addEquipable(new ThrowAxeWeapon());
				}
				@Override
				public void reset()
				{
					
				}
			});
		items.add(new Card(13, 1, "Giant Club", "Giant Club", "A giant club is heavier and slower but does a lot more damage.\n"
				+ "> 50 damage\n"
				+ "> -50% attack speed\n"
				+ "> -20 speed", "club-2")
		{
				// Cards 13 and 28 equip the same HeavyClubTwo. Only card 28 overrides the
				// CardButton hook, installing EarthWaveSkill.
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					slots.weapon = new HeavyClubTwo();
					BlowDartItem equipable = new BlowDartItem(slots.weapon);
					slots.owner.addEquipable(equipable);
				}
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(28, 1, "Giant Club", "Giant Club", "A giant club is heavier and slower but does a lot more damage.\n"
				+ "> 50 damage\n"
				+ "> -50% attack speed\n"
				+ "> -20 speed\n"
				+ "> Gives access to Land Slide skill", "club-2-earth")
		{
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					slots.weapon = new HeavyClubTwo();
					BlowDartItem equipable = new BlowDartItem(slots.weapon);
					slots.owner.addEquipable(equipable);
				}
				@Override
				public void handleEvent(CardButton cardButton){
					cardButton.clearSelection();
					Attack skill = new EarthWaveSkill();
					cardButton.setItem(skill);
					cardButton.clearChildren();
					cardButton.addChild(CardSpriteFactory.getInstance().createCardSprite(skill.key, 120, 120, 200, 200));
				}
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(12, 1, "Giant Hammer", "Giant Hammer", "A giant hammer looted from an orc warchief. If a joe is strong enough, there is a small chance of breaking ground when attacking.\n"
				+ "> 60 damage\n"
				+ "> -50% attack speed\n"
				+ "> -20 speed", "orc-hammer")
		{
				// Cards 12 and 27 equip the same OrcHammer. Only card 27 overrides the CardButton
				// hook, installing RockSmashSkill.
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					slots.weapon = new OrcHammer();
					BlowDartItem equipable = new BlowDartItem(slots.weapon);
					slots.owner.addEquipable(equipable);
				}
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(27, 1, "Giant Hammer", "Giant Hammer", "A giant hammer looted from an orc warchief. If a joe is strong enough, there is a small chance of breaking ground when attacking.\n"
				+ "> 60 damage\n"
				+ "> -50% attack speed\n"
				+ "> -20 speed\n"
				+ "> Gives access to Shatter Earth skill", "orc-hammer-earth")
		{
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					slots.weapon = new OrcHammer();
					BlowDartItem equipable = new BlowDartItem(slots.weapon);
					slots.owner.addEquipable(equipable);
				}
				@Override
				public void handleEvent(CardButton cardButton){
					cardButton.clearSelection();
					Attack skill = new RockSmashSkill();
					cardButton.setItem(skill);
					cardButton.clearChildren();
					cardButton.addChild(CardSpriteFactory.getInstance().createCardSprite(skill.key, 120, 120, 200, 200));
				}
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(14, 1, "Boomerangs", "Boomerangs", "Boomerangs can sometimes find their way back.\nSometimes...\n"
				+ "> 10 damage \n"
				+ "> Adds 10 boomerangs to inventory \n"
				+ "> 50% chance of returning to user", "boomerang"){
				@Override
				public void handleEvent(JoeProfile p){
					// Boomerangs add 10 under key 10. The Throwable Bones card also adds under key
					// 10 but grants a BoneAxeWeapon, so both cards feed one total.
					p.addSkillInventoryBonus(10, 10);
					p.addEquipable(new BoomerangWeapon());
				}
				@Override
				public void reset() {
					
				}
				
			});
		items.add(new Card(3, 3, "Sword", "Sword", "Sharp and pointy. Why knock out an enemy when you can just cut it in half.\n"
				+ "> 25 damage\n"
				+ "> 50% chance of target bleeding", "sword")
		{
				// The Sword uses the same melee pattern. Its second constructor argument is 3, the
				// only weapon card above 2.
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					slots.weapon = new Sword();
					BlowDartItem equipable = new BlowDartItem(slots.weapon);
					slots.owner.addEquipable(equipable);
				}
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(15, 1, "Bone Club", "Bone Club", "Bones are a lot more sturdier than wood. Joes can swing harder when using one.\n"
				+ "> 17 damage", "bone-club")
		{
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					slots.weapon = new BoneClub();
					BlowDartItem equipable = new BlowDartItem(slots.weapon);
					slots.owner.addEquipable(equipable);
				}
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(16, 1, "Throwable Bones", "Throwable Bones", "Remains of a shattered skeleton. These bones can be thrown at enemies.\n"
				+ "> 10 damage\n"
				+ "> Adds 10 throwable bones to inventory", "ranged-bone")
			{
				@Override
				public void handleEvent(JoeProfile p){
					// Same key 10 as the Boomerangs card, with 10 per play and a new BoneAxeWeapon
					// equipable.
					p.addSkillInventoryBonus(10, 10);
					p.addEquipable(new BoneAxeWeapon());
				}
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(17, 1, "Necro Staff", "Necro Staff", "The few joes brave enough to wield a necro staff claim that their enemies become slower after being hit on the head.\n"
				+ "> 25 damage\n"
				+ "> Curses target\n", "necro-staff")
		{
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					// Cards 17 and 29 equip the same NecroStaff. Only card 29 overrides the
					// CardButton hook, installing CurseSkill.
					slots.weapon = new NecroStaff();
					BlowDartItem equipable = new BlowDartItem(slots.weapon);
					slots.owner.addEquipable(equipable);
				}
				@Override
				public void reset() {
					
				}
			});
		items.add(new Card(29, 1, "Necro Staff", "Necro Staff", "The few joes brave enough to wield a necro staff claim that their enemies become slower after being hit on the head.\n"
				+ "> 25 damage\n"
				+ "> Curses target\n"
				+ "> Gives access to Curse skill\n", "necro-staff-curse")
		{
				@Override
				public void applyEquipment(JoeProfile.EquipmentSlots slots){
					slots.weapon = new NecroStaff();
					BlowDartItem equipable = new BlowDartItem(slots.weapon);
					slots.owner.addEquipable(equipable);
				}
				@Override
				public void handleEvent(CardButton cardButton){
					cardButton.clearSelection();
					Attack skill = new CurseSkill();
					cardButton.setItem(skill);
					cardButton.clearChildren();
					cardButton.addChild(CardSpriteFactory.getInstance().createCardSprite(skill.key, 120, 120, 200, 200));
				}
				@Override
				public void reset() {
					
				}
			});
		
		
	}

	/**
	 * Returns the live list, not a copy, so adding or removing through it changes what getItemById
	 * and randomDrop see.
	 */
	public ArrayList<Card> getItems() {
		return items;
	}
	
	
	
}
