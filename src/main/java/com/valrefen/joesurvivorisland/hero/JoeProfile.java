/*
 * Holds one hero's lasting profile (type, tier, experience, skill mappings, applied card ids, lock
 * stamp and id) and turns it into a battle unit in buildHero. buildHero resets shared battle state
 * through the PlayerInfo, ResourceCounts and UnitHelper singletons. It then layers type defaults,
 * tier-gated perks, applied cards and the collected bonus fields onto the given Decoy. The bonus
 * fields and the equipables, inventorySkillBonus and joeInventory collections only matter within
 * one buildHero call: the collections are recreated near its start, and all of them are zeroed or
 * cleared at its end. buildPremium rewrites the skill mappings and id for a premium type.
 */
package com.valrefen.joesurvivorisland.hero;

import com.valrefen.joesurvivorisland.attack.Attack;
import com.valrefen.joesurvivorisland.attack.club.PunchCard;
import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.battle2.ItemRegistry;
import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.ResourceCounts;
import com.valrefen.joesurvivorisland.battle2.SkillRegistry;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.text.holder.TextHolder;
import com.valrefen.joesurvivorisland.graphic.CardButton;
import com.valrefen.joesurvivorisland.p.assignment.Assignment;
import com.valrefen.joesurvivorisland.items.Item;
import com.valrefen.joesurvivorisland.weapons2.BlowDartItem;
import com.valrefen.joesurvivorisland.manager.model.Card;
import com.valrefen.joesurvivorisland.aa.f.Decoy;
import com.valrefen.joesurvivorisland.units.armor.ShieldArmor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class JoeProfile {
	private ArrayList<Assignment> joeInventory;
	private ArrayList<Item> equipables;
	
	private JoeType joeType;
	private int experience;
	private int tier;
	
	/**
	 * Extra starting amount per resource slot, merged into ResourceCounts by buildHero; the map is
	 * created there, so addSkillInventoryBonus must not run before the first build.
	 */
	private HashMap<Integer, Integer> inventorySkillBonus;
	/**
	 * Bonus fields are read by buildHero after the perk and card passes and reset to zero at its
	 * end, so each build starts from no bonus.
	 */
	public int hpSkillBonus;
	public int shieldSkillBonus;
	public int meleeSkillBonus;
	public int cooldownSkillBonus;
	public int rangedSkillBonus;
	public int speedSkillBonus;
	public int damageReductionBonus;
	public int weaponPoisonBonus;
	
	private ArrayList<SkillMapping> joeSkillMappings;
	/**
	 * addCard, getAppliedCards and removeCard each accept a null list.
	 */
	private ArrayList<Integer> appliedCards;//card ids
	
	/**
	 * available() treats any negative value as unavailable; zero, the constructor's value, counts
	 * as available.
	 */
	private long lockedStamp;
	private String uuid;
	
	public JoeProfile(JoeType type, int tier) {
		this.joeType = type;
		this.tier = tier;
		
		this.joeSkillMappings = new ArrayList<SkillMapping>();
		this.appliedCards = new ArrayList<Integer>();

		this.lockedStamp = 0;
		this.uuid = UUID.randomUUID().toString();
	}
	
	public void addCard(int card){
		if (this.appliedCards == null) this.appliedCards = new ArrayList<Integer>();
		this.appliedCards.add(card);
	}
	
	/**
	 * Blow darts are always added; any other item is ignored when a current equipable already uses
	 * its slot.
	 */
	public void addEquipable(Item equip){
		if (!(equip instanceof BlowDartItem)){
			for (Item equipable : equipables){
				if (equipable.slot == equip.slot){
					return;
				}
			}
		}
		equipables.add(equip);
	}
	
	//returns added experience amount
	public int addExperience(int experience){
		// The amount is added without any cap and returned exactly as passed in.
		this.experience += experience;
		return experience;
	}
	
	public void addSkillInventoryBonus(int slot, int amount){
		if (!inventorySkillBonus.containsKey(slot)){ inventorySkillBonus.put(slot, amount); }
		else inventorySkillBonus.put(slot, inventorySkillBonus.get(slot) + amount);
	}
	
	/**
	 * Clamped at 10 with no lower bound: tier 8 plus 5 gives 13, stored as 10.
	 */
	public void addTier(int amount) {
		int newTier = tier + amount;
		if ( newTier < 10) tier = newTier;
		else				tier = 10;
	}
	
	public boolean available(){
		return lockedStamp >= 0;
	}
	
	public void buildHero(Decoy decoy){
		// Starts by resetting PlayerInfo, then overwrites health, sprites, attack, ability, armor
		// and other Decoy fields, so the decoy ends up shaped only by this profile.
		PlayerInfo.reset();
		
		//Build base
		decoy.health = decoy.maxHealth = calculateHP();
		decoy.sprite = CardSpriteFactory.getInstance().createCardSprite(joeType.getSpriteString(), 60, 60, 60, 60);
		decoy.deadSprite = CardSpriteFactory.getInstance().createCardSprite(joeType.getDeadSpriteString(), 60, 60, 60, 60);
		
		// Recreated on every build and cleared at the end, so equipment and inventory bonuses from
		// an earlier build never carry over.
		inventorySkillBonus = new HashMap<Integer, Integer>();
		equipables = new ArrayList<Item>();
		joeInventory = new ArrayList<Assignment>();
		
		ResourceCounts.getInstance().resetExceptCurrency();
		
		this.joeType.setSkill(decoy, PlayerInfo.getInstance().skillSlotA, PlayerInfo.getInstance().skillSlotB);
		EquipmentSlots e = new EquipmentSlots();
		e.owner = this;

		Attack weapon = this.joeType.getBasicWeapon(); 
		// A non-punch basic weapon is wrapped as a blow-dart equipable and activated at once,
		// which makes it the hero's attack through BlowDartItem.activate.
		if( weapon != null && !(weapon instanceof PunchCard)  ) { 
			weapon.owner = decoy;
			BlowDartItem dart = new BlowDartItem(weapon);
			this.addEquipable(dart);
			dart.activate();
		}
		// Emptying the three skill slots lets perks and cards below fill them in A, B, C order.
		PlayerInfo.getInstance().skillSlotB.clearSelection();
		PlayerInfo.getInstance().skillSlotA.clearSelection();
		PlayerInfo.getInstance().skillSlotC.clearSelection();
		
		//Perks
		for (SkillMapping map : this.joeSkillMappings){
				// Perks whose required tier exceeds this profile's tier are skipped; a skillValue
				// of -1 keeps the perk's own value.
				if (this.tier < map.skillRequiredTier) continue;
				Perk perk = SkillRegistry.getInstance().findSkill(map.skillId);

				if (map.skillValue != -1) perk.setValue(map.skillValue);
				
				perk.onJoeChanged(this);
				perk.onEquip(decoy);
				
				// Each perk gets the first empty skill slot; when all three hold a card the perk
				// is still equipped but receives no slot.
				CardButton selected = null;
				if( PlayerInfo.getInstance().skillSlotA.getCard() == null) selected = PlayerInfo.getInstance().skillSlotA;
				else if( PlayerInfo.getInstance().skillSlotB.getCard() == null) selected =  PlayerInfo.getInstance().skillSlotB;
				else if( PlayerInfo.getInstance().skillSlotC.getCard() == null) selected =  PlayerInfo.getInstance().skillSlotC;
				if (selected != null){
					perk.onDeckChanged(selected);
				}
		}

		// Each card first acts on the profile and on the EquipmentSlots, then takes the first
		// empty skill slot like perks; with none free only the slot step is skipped.
		for (Integer card : appliedCards) {
			ItemRegistry.getInstance().getItemById(card).handleEvent(this);
			ItemRegistry.getInstance().getItemById(card).applyEquipment(e);
			
			CardButton selected = null;
			Card cd = null;
			
			if ( PlayerInfo.getInstance().skillSlotA.getCard() == null) {
				cd = ItemRegistry.getInstance().getItemById(card);
				selected = PlayerInfo.getInstance().skillSlotA;
			} else if ( PlayerInfo.getInstance().skillSlotB.getCard() == null) {
				cd = ItemRegistry.getInstance().getItemById(card);
				selected =  PlayerInfo.getInstance().skillSlotB;
			} else if ( PlayerInfo.getInstance().skillSlotC.getCard() == null) {
				cd = ItemRegistry.getInstance().getItemById(card);
				selected =  PlayerInfo.getInstance().skillSlotC;
			} else {
				continue;
			}
			
			cd.handleEvent(selected);
		}
		
		// Max health grows by the bonus collected above, and current health is reset to that new
		// max.
		decoy.health = decoy.maxHealth += this.hpSkillBonus;

		// Card weapons held in EquipmentSlots win over the type defaults, and a secondary weapon
		// overrides the type's ranged weapon.
		decoy.attack = e.weapon == null ? this.joeType.getBasicWeapon() : e.weapon; 
		Attack rangedWeapon = this.joeType.getRangedWeapon();
		if( rangedWeapon != null )
			decoy.ability = rangedWeapon;

		if (e.secondaryWeapon != null) decoy.ability = e.secondaryWeapon;
		if (decoy.ability != null) decoy.ability.owner = decoy;

		PlayerInfo.getInstance().animationSlot.setItem(decoy.attack.swingAnimation);

		decoy.effectRenderer = e.armor != null ? e.armor : this.joeType.getBasicBodyArmor();
		decoy.attack.owner = decoy;
		decoy.attack.reach += this.meleeSkillBonus;

		// A positive shield bonus spawns a ShieldArmor companion whose health equals the bonus.
		if ( this.shieldSkillBonus > 0) {
			ShieldArmor shield = new ShieldArmor();
			shield.health = shield.maxHealth = this.shieldSkillBonus;
			shield.attachTo(decoy);
			UnitHelper.getInstance().addUnit( shield );
			decoy.companion = shield;
		}
		
		// The speed bonus is added and the result floored at 100: 80 plus 10 gives 90, stored as
		// 100.
		decoy.baseDamage += this.speedSkillBonus;
		if (decoy.baseDamage < 100){ decoy.baseDamage = 100;
		}
		
		ResourceCounts.getInstance().mergeValues(this.inventorySkillBonus);
		ResourceCounts.getInstance().mergeValues(this.joeType.getStartingInventory());
		
		//Equipables
		equipables.addAll(this.joeType.getStartingEquipment());
		
		// Every equipable is activated when activatable, but it is added to particles only while
		// that list holds fewer than nine entries.
		for( Item equipable : equipables )
		{
			if( equipable.isActivatable() )
				equipable.activate();
			
			if( decoy.particles.size() < 9 )
				decoy.particles.add(new Assignment(equipable));
		}
		
		// Above tier 1, slot A's card power is scaled by (10 - min(7, cooldownSkillBonus)) / 10: a
		// bonus of 3 gives 0.7 times, and any bonus of 7 or more bottoms out at 0.3 times.
		if (tier > 1){
			if (PlayerInfo.getInstance().skillSlotA.getCard() != null){
				PlayerInfo.getInstance().skillSlotA.getCard().power = PlayerInfo.getInstance().skillSlotA.getCard().power * (10 - Math.min(7, this.cooldownSkillBonus)) / 10f;
			}
		}
		
		// Poison and armor are copied onto the decoy before the bonuses are zeroed, so these lines
		// must stay above the reset.
		decoy.poisonAmount = this.weaponPoisonBonus;
		decoy.armor = this.damageReductionBonus;
		this.damageReductionBonus = 0;
		this.weaponPoisonBonus = 0;
		this.cooldownSkillBonus = 0;
		this.hpSkillBonus = 0;
		this.shieldSkillBonus = 0;
		this.meleeSkillBonus = 0;
		this.rangedSkillBonus = 0;
		this.speedSkillBonus = 0;
		this.inventorySkillBonus.clear();
		this.equipables.clear();
		this.joeInventory.clear();
		
		if( joeType.isPremium() ) decoy.onSpawn();
	}
	
	/**
	 * Needs getStartingSkills to return at least nine mappings, as indexes 0 to 8 are rewritten.
	 * Entries 2 to 8 get the same ids for every type, and entries 0 and 1 and the uuid depend on
	 * the type, so all premium profiles of one type share one fixed id. Types not listed keep
	 * entries 0 and 1 and their random uuid.
	 */
	public JoeProfile buildPremium(){
		this.setJoeSkillMappings(joeType.getStartingSkills());
		this.getJoeSkillMappings().get(2).skillId = 1010;
		this.getJoeSkillMappings().get(3).skillId = 1010;
		this.getJoeSkillMappings().get(4).skillId = 1010;
		this.getJoeSkillMappings().get(5).skillId = 300;
		this.getJoeSkillMappings().get(6).skillId = 300;
		this.getJoeSkillMappings().get(7).skillId = 300;
		this.getJoeSkillMappings().get(8).skillId = 300;

		switch( joeType ){
			case ALPHA: 
				this.getJoeSkillMappings().get(0).skillId = 120;
				this.getJoeSkillMappings().get(1).skillId = 121;
				this.uuid = "82d9863c-cd84-4369-a153-20ef1aa2ebc0";
				break;
			case PIRATE: 
				this.getJoeSkillMappings().get(0).skillId = 2002;
				this.getJoeSkillMappings().get(1).skillId = 2000;		
				this.uuid = "82d9863c-cd84-4369-a153-20ef1aa2ebc1";
				break;
			case CRAZY: 
				this.getJoeSkillMappings().get(0).skillId = 111;
				this.getJoeSkillMappings().get(1).skillId = 2001;		
				this.uuid = "82d9863c-cd84-4369-a153-20ef1aa2ebc2";
				break;
			case LUMBER_JACK: 
				this.getJoeSkillMappings().get(0).skillId = 100;
				this.getJoeSkillMappings().get(1).skillId = 2003;		
				this.uuid = "82d9863c-cd84-4369-a153-20ef1aa2ebc3";
				break;
			case COMMANDER_MERC:
				this.getJoeSkillMappings().get(0).skillId = 113;
				this.getJoeSkillMappings().get(1).skillId = 110;
				this.getJoeSkillMappings().get(1).skillValue = 5;
				this.uuid = "82d9863c-cd84-4369-a153-20ef1aa2ebc4";
				break;
			case HUNTER_NECRO:
				this.getJoeSkillMappings().get(0).skillId = 102;
				this.getJoeSkillMappings().get(1).skillId = 1705;
				this.uuid = "82d9863c-cd84-4369-a153-20ef1aa2ebc5";
				break;
			case ACHIEVEMENT_BODY_BUILDER:
				this.getJoeSkillMappings().get(0).skillId = 120;
				this.getJoeSkillMappings().get(1).skillId = 122;
				this.uuid = "82d9863c-cd84-4369-a153-20ef1aa2ebc6";
				break;
			case ACHIEVEMENT_COMMANDER:
				this.getJoeSkillMappings().get(0).skillId = 111;
				this.getJoeSkillMappings().get(1).skillId = 112;
				this.uuid = "82d9863c-cd84-4369-a153-20ef1aa2ebc7";
				break;
			case ACHIEVEMENT_HUNTER:
				this.getJoeSkillMappings().get(0).skillId = 101;
				this.getJoeSkillMappings().get(1).skillId = 100;
				this.uuid = "82d9863c-cd84-4369-a153-20ef1aa2ebc8";
				break;
			default: break;
		}
		
		return this;
	}
	
	public int calculateHP(){
		return joeType.getBaseHP(tier);
	}
	
	public ArrayList<Integer> getAppliedCards(){
		// A null list yields a fresh empty list that is not stored, so adding to it leaves the
		// profile unchanged.
		if (appliedCards == null) return new ArrayList<Integer>();
		return appliedCards;
	}

	public int getExperience() {
		return experience;
	}

	public ArrayList<SkillMapping> getJoeSkillMappings() {
		return joeSkillMappings;
	}

	public JoeType getJoeType() {
		return joeType;
	}
	
	public long getLockedSeconds(){
		return lockedStamp;
	}

	public int getTier() {
		return tier;
	}

	public String getUuid() {
		return uuid;
	}

	public boolean maxExperience(){
		// Premium types always report maximum experience, whatever their tier.
		return tier == 10 || joeType.isPremium();
	}

	/**
	 * Removes only the first matching id by rebuilding the list: [5, 7, 5] minus 5 gives [7, 5]. A
	 * null list just becomes empty.
	 */
	public void removeCard(int card) {
		if (appliedCards == null){
			appliedCards = new ArrayList<Integer>();
			return;
		}
		
		ArrayList<Integer> newCards = new ArrayList<Integer>();
		boolean removed = false;
		
		for (int i = 0; i < appliedCards.size(); i++){
			if (!removed && appliedCards.get(i) == card){ removed = true;
			} else {
				newCards.add(appliedCards.get(i));
			}
		}
		
		appliedCards = newCards;
	}

	public void setJoeSkillMappings(ArrayList<SkillMapping> joeSkillMappings) {
		this.joeSkillMappings = joeSkillMappings;
	}
	
	public void setLockedSeconds(long lockedSeconds){
		this.lockedStamp = lockedSeconds;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	/**
	 * Filled by each applied card's applyEquipment during buildHero; a null field makes buildHero
	 * fall back to the type's default.
	 */
	public class EquipmentSlots {
		public TextHolder armor;
		public Attack weapon;
		public Attack secondaryWeapon;
		public JoeProfile owner;

	}
}
