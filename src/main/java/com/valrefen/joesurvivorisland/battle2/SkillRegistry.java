/*
 * Builds and holds a catalogue of Perk objects, each an anonymous subclass with its own number,
 * and hands the catalogue out through a single instance that is created on first use. Stat perks
 * override getBaseValue and onJoeChanged to add to bonus fields on a JoeProfile. Card perks
 * override onDeckChanged to load a CardButton with an Attack, sometimes an ammo item with a count,
 * and one sprite from CardSpriteFactory; some also call addValue on ResourceCounts, and two
 * override onEquip to arm a Decoy. Callers get the instance, then look a perk up by number with
 * findSkill or read the whole list, while getSkillIds returns a separate list of stat perk numbers
 * with repeats.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.valrefen.joesurvivorisland.cards.Attack;
import com.valrefen.joesurvivorisland.cards.AssaultRifleAttack;
import com.valrefen.joesurvivorisland.cards.BaseballAttack;
import com.valrefen.joesurvivorisland.cards.BoulderSkill;
import com.valrefen.joesurvivorisland.cards.CannonballSkill;
import com.valrefen.joesurvivorisland.cards.ChargeSkill;
import com.valrefen.joesurvivorisland.cards.ChiSkill;
import com.valrefen.joesurvivorisland.cards.CurseSkill;
import com.valrefen.joesurvivorisland.cards.EarthWaveSkill;
import com.valrefen.joesurvivorisland.cards.FireWallSkill;
import com.valrefen.joesurvivorisland.cards.FireWhipSkill;
import com.valrefen.joesurvivorisland.cards.FireballSkill;
import com.valrefen.joesurvivorisland.cards.GlockAttack;
import com.valrefen.joesurvivorisland.cards.GrenadeSkill;
import com.valrefen.joesurvivorisland.cards.MolotovSkill;
import com.valrefen.joesurvivorisland.cards.PiercingShotAttack;
import com.valrefen.joesurvivorisland.cards.PoisonBubbleSkill;
import com.valrefen.joesurvivorisland.cards.RangedArrowSkill;
import com.valrefen.joesurvivorisland.cards.RockSmashSkill;
import com.valrefen.joesurvivorisland.cards.SmashSkill;
import com.valrefen.joesurvivorisland.cards.SummonParrotAttack;
import com.valrefen.joesurvivorisland.cards.SummonSkeletonAttack;
import com.valrefen.joesurvivorisland.cards.ThrowAxeAttack;
import com.valrefen.joesurvivorisland.cards.TripleShotAttack;
import com.valrefen.joesurvivorisland.graphic.CardButton;
import com.valrefen.joesurvivorisland.hero.JoeProfile;
import com.valrefen.joesurvivorisland.hero.Perk;
import com.valrefen.joesurvivorisland.aa.f.Decoy;
import com.valrefen.joesurvivorisland.weapons.AssaultRifle;
import com.valrefen.joesurvivorisland.weapons.Glock;
import com.valrefen.joesurvivorisland.weapons2.GlockAmmo;
import com.valrefen.joesurvivorisland.weapons2.WoodArrow;

import java.util.ArrayList;

/**
 * The numbers passed first to each Perk in populate are all distinct, so a findSkill lookup for
 * any of them has exactly one match.
 */
public class SkillRegistry {

    /**
     * Holds the one shared registry and stays null until the first getInstance call creates it.
     */
    private static SkillRegistry instance;
    /**
     * Replaced wholesale on every populate call, and getSkills hands out this same list object
     * rather than a copy.
     */
    private ArrayList<Perk> skills;

    /**
     * Protected, so code outside this package that is not a subclass must reach the registry
     * through getInstance.
     */
    protected SkillRegistry() {
        // populate runs inside the constructor, so skills is filled before getInstance ever
        // returns the object.
        populate();
    }

    /**
     * Creates the registry on the first call and returns that same object on every later call.
     */
    public static SkillRegistry getInstance() {
        if (instance == null) {
            instance = new SkillRegistry();
        }
        return instance;
    }

    /**
     * Scans the list in insertion order and returns the first perk whose getCardNumber equals the
     * argument, or null if none does. For example, findSkill(301) yields the "Cooldown II" perk
     * and findSkill(999) yields null, so callers must handle null.
     */
    public Perk findSkill(int cardNumber) {
        for (Perk perk : skills) {
            if (perk.getCardNumber() == cardNumber) {
                return perk;
            }
        }
        return null;
    }

    /**
     * Public, so it can run again after construction. Each call builds a new list of new Perk
     * objects, and any list that getSkills returned earlier is left unchanged and no longer
     * belongs to the registry.
     */
    public void populate() {
        // A new list is assigned first, so calling populate again does not append a second copy of
        // every perk to the old list.
        skills = new ArrayList<>();
        // The health tiers add getValue() to hpSkillBonus, with base values 25, 50 and 75. The
        // description text repeats those amounts by hand, so changing a base value means editing
        // the text as well.
        skills.add(new Perk(1000, "Health", "+%,d Health", "Extensive training pays off.\n> +25 health", "health") {

            @Override
            public int getBaseValue() {
                return 25;
            }

            @Override
            public void onJoeChanged(JoeProfile joe) {
                // Adds to the profile's field rather than setting it, so applying the same perk to
                // one profile twice doubles its bonus.
                joe.hpSkillBonus += getValue();
            }
        });
        skills.add(new Perk(1001, "Health II", "+%,d Health", "Extensive training pays off.\n> +50 health.", "health") {

            @Override
            public int getBaseValue() {
                return 50;
            }

            @Override
            public void onJoeChanged(JoeProfile joe) {
                joe.hpSkillBonus += getValue();
            }
        });
        skills.add(new Perk(1002, "Health III", "+%,d Health", "Extensive training pays off.\n> +75 health.", "health") {

            @Override
            public int getBaseValue() {
                return 75;
            }

            @Override
            public void onJoeChanged(JoeProfile joe) {
                joe.hpSkillBonus += getValue();
            }
        });
        // The speed tiers add the fixed literals 50, 75 and 100 instead of getValue(). These
        // literals match their getBaseValue results, so keep each pair in step when editing a
        // tier.
        skills.add(new Perk(1010, "Speed", "+%,d Speed", "Extensive training pays off.\n> +50 speed.", "speed") {

            @Override
            public int getBaseValue() {
                return 50;
            }

            @Override
            public void onJoeChanged(JoeProfile joe) {
                joe.speedSkillBonus += 50;
            }
        });
        skills.add(new Perk(1011, "Speed II", "+%,d Speed", "Extensive training pays off.\n> +75 speed.", "speed") {

            @Override
            public int getBaseValue() {
                return 75;
            }

            @Override
            public void onJoeChanged(JoeProfile joe) {
                joe.speedSkillBonus += 75;
            }
        });
        skills.add(new Perk(1012, "Speed III", "+%,d Speed", "Extensive training pays off.\n> +100 speed.", "speed") {

            @Override
            public int getBaseValue() {
                return 100;
            }

            @Override
            public void onJoeChanged(JoeProfile joe) {
                joe.speedSkillBonus += 100;
            }
        });

        // The melee tiers add getValue() to meleeSkillBonus, with base values 2, 4 and 7.
        skills.add(new Perk(1200, "Melee", "+%,d damage", "The more damage a joe deals the less they get in return.", "club") {

            @Override
            public int getBaseValue() {
                return 2;
            }

            @Override
            public void onJoeChanged(JoeProfile joe) {
                joe.meleeSkillBonus += getValue();
            }
        });
        skills.add(new Perk(1201, "Melee II", "+%,d damage", "The more damage a joe deals the less they get in return.", "club") {

            @Override
            public int getBaseValue() {
                return 4;
            }

            @Override
            public void onJoeChanged(JoeProfile joe) {
                joe.meleeSkillBonus += getValue();
            }
        });
        skills.add(new Perk(1202, "Melee III", "+%,d damage", "The more damage a joe deals the less they get in return.", "club") {

            @Override
            public int getBaseValue() {
                return 7;
            }

            @Override
            public void onJoeChanged(JoeProfile joe) {
                joe.meleeSkillBonus += getValue();
            }
        });

        // The ranged tiers add getValue() to rangedSkillBonus, with base values 3, 3 and 5, so the
        // first two tiers start from the same amount.
        skills.add(new Perk(1405, "Ranged", "+%,d damage", "Deal more damage from distance.\nHunter joe's favorite...", "ranged-arrow") {

            @Override
            public int getBaseValue() {
                return 3;
            }

            @Override
            public void onJoeChanged(JoeProfile joe) {
                joe.rangedSkillBonus += getValue();
            }
        });
        skills.add(new Perk(1406, "Ranged II", "+%,d damage", "Deal more damage from distance.\nHunter joe's favorite...", "ranged-arrow") {

            @Override
            public int getBaseValue() {
                return 3;
            }

            @Override
            public void onJoeChanged(JoeProfile joe) {
                joe.rangedSkillBonus += getValue();
            }
        });
        skills.add(new Perk(1407, "Ranged III", "+%,d damage", "Deal more damage from distance.\nHunter joe's favorite...", "ranged-arrow") {

            @Override
            public int getBaseValue() {
                return 5;
            }

            @Override
            public void onJoeChanged(JoeProfile joe) {
                joe.rangedSkillBonus += getValue();
            }
        });

        // The recruit tiers give only base values 1, 2 and 3. Their onJoeChanged bodies are empty,
        // so applying them changes no JoeProfile field here.
        skills.add(new Perk(200, "Recruits", "+%,d joes", "More joes fight on the field.\nMore joes fight on the field", "joe-capacity") {

            @Override
            public int getBaseValue() {
                return 1;
            }

            @Override
            public void onJoeChanged(JoeProfile joe) {

            }
        });
        skills.add(new Perk(201, "Recruits II", "+%,d joes", "More joes fight on the field.\nMore joes fight on the field", "joe-capacity") {

            @Override
            public int getBaseValue() {
                return 2;
            }

            @Override
            public void onJoeChanged(JoeProfile joe) {

            }
        });
        skills.add(new Perk(202, "Recruits III", "+%,d joes", "More joes fight on the field.\nMore joes fight on the field", "joe-capacity") {

            @Override
            public int getBaseValue() {
                return 3;
            }

            @Override
            public void onJoeChanged(JoeProfile joe) {

            }
        });

        // In the format string, %% produces a literal percent sign, so formatting the value 10
        // reads "-10% cooldown".
        skills.add(new Perk(300, "Cooldown", "-%,d%% cooldown", "Skills take 10% less time to be available again.\n> Cooldown reduction capped at 70%", "clock") {

            @Override
            public int getBaseValue() {
                return 10;
            }

            @Override
            public void onJoeChanged(JoeProfile joe) {
                // The cooldown tiers add 1, 2 and 3 to cooldownSkillBonus. Each step is one tenth
                // of the tier's base percentage: 10, 20 and 30.
                joe.cooldownSkillBonus++;
            }
        });
        skills.add(new Perk(301, "Cooldown II", "-%,d%% cooldown", "Skills take 20% less time to be available again.\n> Cooldown reduction capped at 70%", "clock") {

            @Override
            public int getBaseValue() {
                return 20;
            }

            @Override
            public void onJoeChanged(JoeProfile joe) {
                joe.cooldownSkillBonus += 2;
            }
        });
        skills.add(new Perk(302, "Cooldown III", "-%,d%% cooldown", "Skills take 30% less time to be available again.\n> Cooldown reduction capped at 70%", "clock") {

            @Override
            public int getBaseValue() {
                return 30;
            }

            @Override
            public void onJoeChanged(JoeProfile joe) {
                joe.cooldownSkillBonus += 3;
            }

        });
        // From here on, each perk overrides onDeckChanged instead of the stat hooks, and none of
        // them overrides getBaseValue.
        skills.add(new Perk(100, "Triple Shot", "Triple Shot.",
                "Shoot 3 arrows at the same time. Hunter joes with this skill need to keep an eye on their arrows supply", "triple-shot") {

            @Override
            public void onDeckChanged(CardButton card) {
                // Most card hooks follow the same order: clear the selection, set the Attack as
                // the card's item, optionally set an ammo item with a count, then clear the
                // children and add one sprite built from the attack's key. Children are cleared
                // before the sprite is added, so only the sprite for the attack just set is added
                // back.
                card.clearSelection();
                Attack attack = new TripleShotAttack();
                card.setItem(attack);
                // Sets three WoodArrow to match the three arrows shot at once; Piercing Shot below
                // sets one.
                card.setItemWithCount(new WoodArrow(), 3);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });
        skills.add(new Perk(101, "Piercing Shot", "Piercing Shot",
                "Shoot an arrow that can pierce through up to two targets hitting a total of 3.", "piercing-shot") {

            @Override
            public void onDeckChanged(CardButton card) {
                card.clearSelection();
                Attack attack = new PiercingShotAttack();
                card.setItem(attack);
                card.setItemWithCount(new WoodArrow(), 1);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });

        skills.add(new Perk(102, "Fletching", "Fletching", """
                Hunter joes specializing in fletching may not have a fancy shot but they don't have to worry about having enough arrows in combat.
                > Joes with this skill have infinite amount of arrows""",
                "ranged-arrow") {

            @Override
            public void onDeckChanged(CardButton card) {
                card.clearSelection();
                // Fletching sets the attack and sprite but calls no setItemWithCount, unlike the
                // two arrow cards before it.
                Attack attack = new RangedArrowSkill();
                card.setItem(attack);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });

        skills.add(new Perk(2003, "Throw Axe", "Throw Axe", "Lumberjack Joe puts all his axes to good use.", "orc-axe") {

            @Override
            public void onDeckChanged(CardButton card) {
                // Calls addValue on resource 13 each time the hook runs, so repeated deck changes
                // repeat the call. Glock, Assault Rifle and Cannonball also use resource 13, with
                // 17, 30 and 5.
                ResourceCounts.getInstance().addValue(13, 10);
                card.clearSelection();
                Attack attack = new ThrowAxeAttack();
                card.setItem(attack);
                // Throw Axe's count item is a GlockAmmo with count 1, the same item type that the
                // firearm and cannonball cards use.
                card.setItemWithCount(new GlockAmmo(), 1);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });


        skills.add(new Perk(110, "Grenade", "Grenade", "Commander joe's personal stash of 10 mini grenades. Commander joe only shares with enemies...", "grenade-card") {

            @Override
            public void onDeckChanged(CardButton card) {
                // Falls back to 10 when getValue() is 0 and otherwise passes the perk's value, so
                // a value of 4 adds 4 to resource 14. Molotov uses the same resource with a fixed
                // 5.
                ResourceCounts.getInstance().addValue(14, getValue() == 0 ? 10 : getValue());
                card.clearSelection();
                Attack attack = new GrenadeSkill();
                card.setItem(attack);
                // Grenade and Molotov pass GlockAmmo().withCount(), where the firearm cards pass a
                // plain new GlockAmmo().
                card.setItemWithCount(new GlockAmmo().withCount(), 1);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });
        skills.add(new Perk(2001, "Molotov", "Molotov", "Crazy Joe's personal concoction. The molotov sets the ground ablaze cooking enemies.", "molotov") {

            @Override
            public void onDeckChanged(CardButton card) {
                ResourceCounts.getInstance().addValue(14, 5);
                card.clearSelection();
                Attack attack = new MolotovSkill();
                card.setItem(attack);
                card.setItemWithCount(new GlockAmmo().withCount(), 1);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });
        skills.add(new Perk(111, "Glock", "Glock", "Commander joe's personal gun holding 17 rounds of pain for the non-joes who get too close.\n" +
                "The more experienced the commander, the more painful the gun.\n" +
                "Commander joe carries an extra 5 mags into combat for those stubborn enemies.", "glock-card") {

            @Override
            public void onEquip(Decoy joe) {
                // Replaces the Decoy's ability with a new Glock and then points that weapon's
                // owner back at the Decoy. The owner is reached through joe.ability, so it can
                // only be set after this assignment.
                joe.ability = new Glock();
                joe.ability.owner = joe;
            }

            @Override
            public void onDeckChanged(CardButton card) {
                ResourceCounts.getInstance().addValue(13, 17);
                card.clearSelection();
                Attack attack = new GlockAttack();
                card.setItem(attack);
                card.setItemWithCount(new GlockAmmo(), 1);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });
        skills.add(new Perk(113, "Assault Rifle", "Assault Rifle", "Mercenary joe's personal firearm. Fires in a burst of 3 shots shredding through enemies.\n" +
                "Mercenary joe carries an extra 2 mags into combat for those stubborn enemies.", "assault-rifle-card") {

            @Override
            public void onEquip(Decoy joe) {
                // Follows the same equip pattern with an AssaultRifle. Glock and Assault Rifle are
                // the only perks here that override onEquip.
                joe.ability = new AssaultRifle();
                joe.ability.owner = joe;
            }

            @Override
            public void onDeckChanged(CardButton card) {
                ResourceCounts.getInstance().addValue(13, 30);
                card.clearSelection();
                Attack attack = new AssaultRifleAttack();
                card.setItem(attack);
                // Sets three GlockAmmo, matching the three-shot burst in the description, while
                // resource 13 gets 30 on each deck change.
                card.setItemWithCount(new GlockAmmo(), 3);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });
        // Call Parrot sets only the attack and its sprite, with no count item and no
        // ResourceCounts call.
        skills.add(new Perk(2000, "Call Parrot", "Call Parrot", "Some pirates are so good at it, they can call parrots to fight by their side.", "summon-parrot") {

            @Override
            public void onDeckChanged(CardButton card) {
                card.clearSelection();
                Attack attack = new SummonParrotAttack();
                card.setItem(attack);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });
        skills.add(new Perk(2002, "Cannonball", "Cannonball", "Who needs a cannon when you have Pirate Joe..", "cannon-ball-card") {

            @Override
            public void onDeckChanged(CardButton card) {
                ResourceCounts.getInstance().addValue(13, 5);
                card.clearSelection();
                Attack attack = new CannonballSkill();
                card.setItemWithCount(new GlockAmmo(), 1);
                card.setItem(attack);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });
        // Charge, To the moon, Smash and Ch'i share the attack-plus-sprite pattern. The
        // percentages and bonuses in their descriptions are not applied anywhere in this file.
        skills.add(new Perk(112, "Charge", "Charge.", """
                Inspire all the joes around you and lead them to victory.
                > Joes near commander joe receive +10% speed
                > Joes near commander joe deal 10% more damage.
                > Commander joe benefits from this bonus.""", "charge") {

            @Override
            public void onDeckChanged(CardButton card) {
                card.clearSelection();
                Attack attack = new ChargeSkill();
                card.setItem(attack);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });
        skills.add(new Perk(120, "To the moon", "To the moon", """
                Swings at target with might knocking them back.
                > +25% damage
                > Target is knocked back
                > Targets killed by this skill are sent flying""", "base-ball") {

            @Override
            public void onDeckChanged(CardButton card) {
                card.clearSelection();
                Attack attack = new BaseballAttack();
                card.setItem(attack);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });
        skills.add(new Perk(121, "Smash", "Smash", """
                Hit a target on the head with force. Legal insurance recommended.
                > +50% damage
                > Small chance of stunning target""", "smash") {

            @Override
            public void onDeckChanged(CardButton card) {
                card.clearSelection();
                Attack attack = new SmashSkill();
                card.setItem(attack);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });
        skills.add(new Perk(122, "Ch'i", "Ch'i", """
                Joes with sufficient training and focus can concentrate their energy for increased damage and stamina.
                > +50 speed
                > +10 damage""", "muscle") {

            @Override
            public void onDeckChanged(CardButton card) {
                card.clearSelection();
                Attack attack = new ChiSkill();
                card.setItem(attack);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });

        // The fire, earth and poison, curse and skeleton cards use the number blocks 1500 to 1502,
        // 1600 to 1602 and 1703 to 1705. They are added in a different order from their numbers,
        // which findSkill does not depend on.
        skills.add(new Perk(1502, "Fire Ball", "Fireball", """
                Hurls a fireball at a joe setting them on fire.
                > 10 damage""", "fire-ball") {

            @Override
            public void onDeckChanged(CardButton card) {
                card.clearSelection();
                Attack attack = new FireballSkill();
                card.setItem(attack);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });
        skills.add(new Perk(1501, "Fire Wall", "Firewall", """
                Sets the ground ablaze making it impossible for a joe to pass through without burning up.
                > 10 damage if stepped on
                > AoE damage""", "fire-wall") {

            @Override
            public void onDeckChanged(CardButton card) {
                card.clearSelection();
                Attack attack = new FireWallSkill();
                card.setItem(attack);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });
        skills.add(new Perk(1500, "Fire Whip", "Fire Whip", """
                Whips a joe with a stream of fire. Ouch..
                > 25 damage
                > AoE damage
                > Knock back""", "fire-whip") {

            @Override
            public void onDeckChanged(CardButton card) {
                card.clearSelection();
                Attack attack = new FireWhipSkill();
                card.setItem(attack);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });
        skills.add(new Perk(1600, "Boulder", "Boulder", """
                Hurls a boulder towards joes for a quick game of bowling.
                > 10 damage
                > AoE damage
                > Knock back
                > Same joe can be hit multiple times""", "boulder") {

            @Override
            public void onDeckChanged(CardButton card) {
                card.clearSelection();
                Attack attack = new BoulderSkill();
                card.setItem(attack);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });
        skills.add(new Perk(1601, "Shatter Earth", "Shatter Earth", """
                Smashes the earth shattering it. The earth reacts with an outburst of rocks.
                > 15 damage
                > AoE damage""", "shatter-earth") {

            @Override
            public void onDeckChanged(CardButton card) {
                card.clearSelection();
                Attack attack = new RockSmashSkill();
                card.setItem(attack);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });
        skills.add(new Perk(1602, "Landslide", "Landslide", """
                Smashes the earth sending an earth wave towards poor joe.
                > 20 damage
                > AoE damage
                > Knockback""", "earth-wave") {

            @Override
            public void onDeckChanged(CardButton card) {
                card.clearSelection();
                Attack attack = new EarthWaveSkill();
                card.setItem(attack);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });

        skills.add(new Perk(1703, "Poison Bubble", "Poison Bubble", """
                Summons a poison bubble which bursts after some time hurting and poisoning the joes
                > 20 damage
                > AoE damage
                > Units affected are poisoned (25)""", "poison-bubble") {

            @Override
            public void onDeckChanged(CardButton card) {
                card.clearSelection();
                Attack attack = new PoisonBubbleSkill();
                card.setItem(attack);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });
        skills.add(new Perk(1704, "Curse", "Curse", """
                Curses joes making them less effective in combat.
                > -20 speed
                > -10 damage""", "curse") {

            @Override
            public void onDeckChanged(CardButton card) {
                card.clearSelection();
                Attack attack = new CurseSkill();
                card.setItem(attack);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });
        // This is the last entry added, and getSkills exposes the list in this insertion order.
        skills.add(new Perk(1705, "Raise Skeleton", "Raise Skeleton", """
                Raises a skeleton from the dead""", "summon-skeleton") {

            @Override
            public void onDeckChanged(CardButton card) {
                card.clearSelection();
                Attack attack = new SummonSkeletonAttack();
                card.setItem(attack);
                card.clearChildren();
                card.addChild(CardSpriteFactory.getInstance().createCardSprite(attack.key, 120, 120, 200, 200));
            }
        });
    }

    /**
     * Returns the live list rather than a copy, so a caller that adds or removes perks changes
     * what findSkill sees until the next populate.
     */
    public ArrayList<Perk> getSkills() {
        return skills;
    }

    public ArrayList<Integer> getSkillIds() {
        ArrayList<Integer> ids = new ArrayList<>();

        //~hp
        //1 - 4
        ids.add(1000);
        ids.add(1000);
        ids.add(1000);
        ids.add(1000);
        //5 - 6
        ids.add(1001);
        ids.add(1001);
        //~melee
        //7 - 10
        ids.add(1200);
        ids.add(1200);
        ids.add(1200);
        ids.add(1200);
        //11 - 12
        ids.add(1201);
        ids.add(1201);
        //~ranged
        //13 - 16
        ids.add(1405);
        ids.add(1405);
        ids.add(1405);
        ids.add(1405);
        //17 - 18
        ids.add(1406);
        ids.add(1406);
        //~speed
        //19 - 22
        ids.add(1010);
        ids.add(1010);
        ids.add(1010);
        ids.add(1010);
        //23 - 24
        ids.add(1011);
        ids.add(1011);
        //~cooldown
        ids.add(300);
        // The cooldown entries fill positions 25 to 31: four of 300, two of 301 and one of 302,
        // the only tier III number in the list.
        ids.add(300);
        ids.add(300);
        ids.add(300);
        ids.add(301);
        ids.add(301);
        ids.add(302);

        // The ids are not checked against the registry here, but each one has a matching perk in
        // populate, so findSkill returns a non-null perk for every entry.
        return ids;
    }
}
