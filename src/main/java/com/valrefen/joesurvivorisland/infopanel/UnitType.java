/*
 * Describes every unit kind that the info panel can show, and maps each constant to its display
 * data through separate switch methods. getTitle, getDescription and getCardSpriteString cover all
 * fifty-five constants. getSpriteString and getUnitClass cover only the twenty-five trainable
 * faction units and fall back to a default for heroes and neutral creatures. getUnitStats builds a
 * new panel object on each call, picking InfoPanel, TierPanel, AttackPanel or PoisonPanel by
 * group, and the InfoPanel cases take their cost map from trainingCost. The methods share no
 * state, and each call works out its answer from this constant alone.
 */
package com.valrefen.joesurvivorisland.infopanel;

import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.units.cavemen.Caveman;
import com.valrefen.joesurvivorisland.units.cavemen.CavemanBrute;
import com.valrefen.joesurvivorisland.units.cavemen.CavemanChief;
import com.valrefen.joesurvivorisland.units.cavemen.Cavewoman;
import com.valrefen.joesurvivorisland.aa.f.ArcherJoe;
import com.valrefen.joesurvivorisland.aa.f.AverageJoe;
import com.valrefen.joesurvivorisland.aa.f.CombatJoe;
import com.valrefen.joesurvivorisland.aa.f.EliteJoe;
import com.valrefen.joesurvivorisland.aa.f.MarksmanJoe;
import com.valrefen.joesurvivorisland.orcs.OrcArcher;
import com.valrefen.joesurvivorisland.orcs.OrcBladeMaster;
import com.valrefen.joesurvivorisland.orcs.OrcGoblin;
import com.valrefen.joesurvivorisland.orcs.OrcPeon;
import com.valrefen.joesurvivorisland.orcs.OrcWarchief;
import com.valrefen.joesurvivorisland.tribeunits.Frenzy;
import com.valrefen.joesurvivorisland.tribeunits.Hunter;
import com.valrefen.joesurvivorisland.tribeunits.SpearMaster;
import com.valrefen.joesurvivorisland.tribeunits.SpearThrower;
import com.valrefen.joesurvivorisland.tribeunits.TribeUnit;
import com.valrefen.joesurvivorisland.tribeunits.WitchDoctor;
import com.valrefen.joesurvivorisland.undead.Archer;
import com.valrefen.joesurvivorisland.undead.Necromancer;
import com.valrefen.joesurvivorisland.undead.Skeleton;
import com.valrefen.joesurvivorisland.undead.UndeadChampion;
import com.valrefen.joesurvivorisland.undead.UndeadSwordsman;

import java.util.HashMap;

/**
 * Constants are grouped by faction through their name prefix, and values() returns them in this
 * declaration order. Every switch below matches by constant rather than by prefix. A new constant
 * therefore has no title, description, card key or stats until each method gets a case for it, and
 * until then each method takes its default branch.
 */
public enum UnitType {
    /**
     * Twelve hero and achievement constants. isPremium marks only nine of them; HERO_HUNTER_JOE,
     * HERO_BODY_BUILDER_JOY and HERO_COMMANDER_JOE are left out. Those three are also the only
     * ones whose TierPanel gets a non-zero final argument in getUnitStats.
     */
    HERO_ALPHA_JOE,
    HERO_COMMANDER_MERC,
    HERO_NECRO_JOE,
    HERO_PIRATE,
    HERO_CRAZY,
    HERO_LUMBER_JACK,
    ACHIEVEMENT_BODY_BUILDER,
    ACHIEVEMENT_COMMANDER,
    ACHIEVEMENT_HUNTER,
    HERO_HUNTER_JOE,
    HERO_BODY_BUILDER_JOY,
    HERO_COMMANDER_JOE,

    /**
     * The five Joe units. Together with the tiki, orc, undead and cavemen constants, these are the
     * twenty-five that have their own sprite path and unit class.
     */
    AVERAGE_JOE,
    ARCHER_JOE,
    COMBAT_JOE,
    MARKSMAN_JOE,
    ELITE_JOE,

    /**
     * Eighteen neutral creatures. getUnitStats gives them an AttackPanel (a PoisonPanel for the
     * snake) with no cost map, and getSpriteString and getUnitClass have no case for them.
     */
    NEUTRAL_RABBIT,
    NEUTRAL_CHICKEN,
    NEUTRAL_DOG,
    NEUTRAL_PARROT,
    NEUTRAL_BEAR,
    NEUTRAL_BOAR,
    NEUTRAL_CROCODILE,
    NEUTRAL_ELEPHANT,
    NEUTRAL_GIANTRAT,
    NEUTRAL_LIZARD,
    NEUTRAL_MOOSE,
    NEUTRAL_SNAKE,
    NEUTRAL_WOLF,
    NEUTRAL_BRONTOSAUR,
    NEUTRAL_STEGOSAURUS,
    NEUTRAL_TRICERATOPS,
    NEUTRAL_TREX,
    NEUTRAL_VELOCIRAPTOR,

    /**
     * Tiki units. TIKI_INITIATE maps to the TribeUnit type itself in getUnitClass and has no
     * trainingCost case, while the other five each have their own class and cost entries.
     */
    TIKI_INITIATE,
    TIKI_HUNTER,
    TIKI_FRENZY,
    TIKI_SPEAR_MASTER,
    TIKI_SPEAR_THROWER,
    TIKI_WITCH_DOCTOR,

    /**
     * Orc units. ORC_GOBLIN is the only one with no trainingCost case, so its panel carries an
     * empty cost map.
     */
    ORC_GOBLIN,
    ORC_ARCHER,
    ORC_PEON,
    ORC_BLADE_MASTER,
    ORC_WARCHIEF,

    /**
     * Undead units. UNDEAD_SKELETON has no trainingCost case, and the other four only ever write
     * key 1001.
     */
    UNDEAD_SKELETON,
    UNDEAD_ARCHER,
    UNDEAD_SWORD_SKELETON,
    UNDEAD_CHAMPION,
    UNDEAD_NECRO,

    /**
     * Cavemen units. CAVEMEN_CAVEMAN has no trainingCost case, so its cost map is empty.
     */
    CAVEMEN_CAVEMAN,
    CAVEMEN_CAVEWOMAN,
    CAVEMEN_BRUTE,
    CAVEMEN_CHIEF,
    /**
     * The lone semicolon ends the constant list; Java requires it because method declarations
     * follow the constants in this enum body.
     */
    ;

    /**
     * Returns the card image key through a plain switch. Every current constant has a case, so the
     * default is reached only by a constant added without one. Note that this default returns
     * null, while the other lookups in this enum return the string "error".
     */
    public String getCardSpriteString(){
        switch (this){
            // Card keys are shared between constants. body-builder serves HERO_ALPHA_JOE,
            // ACHIEVEMENT_BODY_BUILDER and HERO_BODY_BUILDER_JOY. archer-joe-hero serves
            // HERO_LUMBER_JACK, ACHIEVEMENT_HUNTER and HERO_HUNTER_JOE. joe-commander serves
            // ACHIEVEMENT_COMMANDER and HERO_COMMANDER_JOE. As a result, a key cannot be mapped
            // back to a single constant.
            case HERO_ALPHA_JOE:
                return "body-builder";
            case HERO_COMMANDER_MERC:
                return "joe-commander-merc";
            case HERO_NECRO_JOE:
                return "necro-joe-hero";
            case HERO_PIRATE:
                return "pirate-joe";
            case HERO_CRAZY:
                return "joe-commander-crazy";
            case HERO_LUMBER_JACK:
                return "archer-joe-hero";
            case ACHIEVEMENT_BODY_BUILDER:
                return "body-builder";
            case ACHIEVEMENT_COMMANDER:
                return "joe-commander";
            case ACHIEVEMENT_HUNTER:
                return "archer-joe-hero";
            case HERO_HUNTER_JOE:
                return "archer-joe-hero";
            case HERO_BODY_BUILDER_JOY:
                return "body-builder";
            case HERO_COMMANDER_JOE:
                return "joe-commander";


            // Joe card keys are set independently of the file names in getSpriteString. For
            // example, COMBAT_JOE uses joe-3 here but joe-2.png there, so editing one does not
            // change the other.
            case AVERAGE_JOE:
                return "joe-1";
            case ARCHER_JOE:
                return "joel";
            case COMBAT_JOE:
                return "joe-3";
            case MARKSMAN_JOE:
                return "joel-3";
            case ELITE_JOE:
                return "joe-2";

            // Most neutral keys are the lower-case creature name, with a hyphen where the title
            // has a space, as in giant-rat.
            case NEUTRAL_RABBIT:
                return "rabbit";
            case NEUTRAL_CHICKEN:
                return "chicken";
            case NEUTRAL_DOG:
                return "dog";
            case NEUTRAL_PARROT:
                return "parrot";
            case NEUTRAL_BEAR:
                return "bear";
            case NEUTRAL_BOAR:
                return "boar";
            case NEUTRAL_CROCODILE:
                return "crocodile";
            case NEUTRAL_ELEPHANT:
                return "elephant";
            case NEUTRAL_GIANTRAT:
                return "giant-rat";
            case NEUTRAL_LIZARD:
                return "lizard";
            case NEUTRAL_MOOSE:
                return "moose";
            case NEUTRAL_SNAKE:
                return "snake";
            case NEUTRAL_WOLF:
                return "wolf";

            case NEUTRAL_BRONTOSAUR:
                return "brontosaur";
            case NEUTRAL_STEGOSAURUS:
                return "stegosaurus";
            case NEUTRAL_TREX:
                return "trex";
            case NEUTRAL_TRICERATOPS:
                return "triceraptops";
            case NEUTRAL_VELOCIRAPTOR:
                return "velociraptor";

            // Mask numbers do not follow declaration order: TIKI_HUNTER is mask-6 and
            // TIKI_WITCH_DOCTOR is mask-7. The same names reappear in the tribes paths of
            // getSpriteString, so both methods have to change together to stay matched.
            case TIKI_INITIATE:
                return "mask-1";
            case TIKI_HUNTER:
                return "mask-6";
            case TIKI_FRENZY:
                return "mask-2";
            case TIKI_SPEAR_MASTER:
                return "mask-3";
            case TIKI_SPEAR_THROWER:
                return "mask-4";
            case TIKI_WITCH_DOCTOR:
                return "mask-7";

            // Orc keys are also out of declaration order, with ORC_ARCHER at orc-1 and ORC_GOBLIN
            // at orc-3. They match the orc file names in getSpriteString.
            case ORC_GOBLIN:
                return "orc-3";
            case ORC_PEON:
                return "orc-2";
            case ORC_BLADE_MASTER:
                return "orc-4";
            case ORC_ARCHER:
                return "orc-1";
            case ORC_WARCHIEF:
                return "orc-5";

            // Skeleton numbering likewise matches the undead file names. For example,
            // UNDEAD_SWORD_SKELETON is skeleton-1 in both places, even though it is declared after
            // UNDEAD_SKELETON.
            case UNDEAD_SKELETON:
                return "skeleton-2";
            case UNDEAD_SWORD_SKELETON:
                return "skeleton-1";
            case UNDEAD_ARCHER:
                return "skeleton-4";
            case UNDEAD_CHAMPION:
                return "skeleton-3";
            case UNDEAD_NECRO:
                return "necromancer";
            case CAVEMEN_CAVEMAN:
                return "caveman-2";
            case CAVEMEN_CAVEWOMAN:
                return "cavewoman";
            case CAVEMEN_BRUTE:
                return "caveman-3";
            case CAVEMEN_CHIEF:
                return "caveman-1";
            // No current constant reaches this branch.
            default:
                return null;
        }
    }

    /**
     * Returns the flavour text for the info panel. Every constant has a case, so "error" comes
     * back only for a constant added without one.
     */
    public String getDescription(){
        switch (this){
            case AVERAGE_JOE:
                // Split texts depend on the trailing space inside each literal before the +;
                // dropping that space runs two words together.
                return "Joes that join Home Base are simply average. Armed with a club, an average joe should hold " +
                        "his ground against a wild rabbit.";
            case ARCHER_JOE:
                return "Watching an average joe train with a bow can be quite entertaining.";
            case COMBAT_JOE:
                return "Some joes are just good at hurting others. Giving them a spiked club should make it easier.";
            case MARKSMAN_JOE:
                return "A joe with a good draw is given a better bow and more arrows. Still fun to watch.";
            case ELITE_JOE:
                return "Some joes just have it all. A spiked club, some throwable spears. A shield too.";

            // Hero and achievement texts put a newline before each perk line and start it with ">
            // ". Each one therefore renders as a story paragraph followed by one line per perk.
            // When adding a perk, keep the newline inside the literal, or the perk joins the
            // previous line.
            case HERO_ALPHA_JOE:
                return "There is only one Alpha Joe. Alpha joe has high endurance and can dish " +
                        "out a lot of damage.\n" +
                        "> Starts with iron pole weapon\n" +
                        "> Has To The Moon skill\n> Has Smash skill";
            case HERO_HUNTER_JOE:
                return "Hunter joes are skilled with the bow. They prefer to fight from a distance.\n" +
                        "> Starts with a bow\n" +
                        "> Starts with 50 arrows";
            case HERO_BODY_BUILDER_JOY:
                return "A joe with a questionable past. Gangster joes are quite violent and used to physical combat.\n" +
                        "> Starts with iron pole weapon";
            case HERO_COMMANDER_JOE:
                return "Retired officers who can't let go of their stars. Commander joes are best at leading other " +
                        "joes in combat.";
            case HERO_COMMANDER_MERC:
                return "A dishonorably discharged soldier who can't get enough of combat. Mercenary Joe was known for " +
                        "his use of excessive force back in his army days.\n" +
                        "> Has Assault Rifle skill\n" +
                        "> Has Grenade Skill (5 grenades)\n" +
                        "> Capped at tier 5";
            case HERO_NECRO_JOE:
                return "The necromancers have done... things to this joe. No one knows exactly what was done, but " +
                        "clearly he has learned.. their arts.\n" +
                        "> Starts with a necro-bow (curses target)\n" +
                        "> Has Fletching Skill\n" +
                        "> Has Raise Skeleton Skill";
            case HERO_PIRATE:
                return "This joe believes he's a pirate. Even walks around with his pet parrot. The few who still " +
                        "laugh get a sample of his physical strength.\n" +
                        "> Starts with an iron pole\n" +
                        "> Has Cannonball skill\n" +
                        "> Has Call Parrot skill";
            case HERO_CRAZY:
                return "Crazy Joe is in love with fire. Unlike the other commander joes, he uses molotovs instead " +
                        "of grenades.\n" +
                        "> Has Molotov skill\n" +
                        "> Has Glock skill";
            case HERO_LUMBER_JACK:
                return "Lumberjack Joe spends all his time in the forest chopping wood. Or enemies...\n" +
                        "> Has a unique Axe\n" +
                        "> Has Triple Shot skill\n" +
                        "> Has Throw Axe skill\n" +
                        "> Starts with bow\n" +
                        "> Starts with 50 arrows";
            // The three achievement entries each end with an "Unlocked with" line, and isPremium
            // includes all three of them.
            case ACHIEVEMENT_BODY_BUILDER:
                 return "Brawler Joe is a tough gangster known for his short temper. Earning his respect is hard. " +
                         "But once done, he's a tough one.\n" +
                         "> Starts with an Iron Pole\n" +
                         "> Has To The Moon skill\n" +
                         "> Has Ch'i skill\n" +
                         "> Unlocked with Ultimate Warriors";
            case ACHIEVEMENT_COMMANDER:
                return "Captain Joe is a decorated officer experienced with many battles. His leadership skills " +
                        "are iconic.\n" +
                        "> Has Glock skill\n" +
                        "> Has Charge skill\n" +
                        "> Unlocked with The Joes";
            case ACHIEVEMENT_HUNTER:
                 return "Master Hunter Joe is one of a kind. Master Hunter Joe has mastered two shots.\n" +
                         "> Has Piercing Shot skill\n" +
                         "> Has Triple Shot Skill skill\n" +
                         "> Starts with bow\n" +
                         "> Starts with 50 arrows\n" +
                         "> Unlocked with Master Hunters";

            // Neutral creature texts are single paragraphs with no perk lines and no newlines.
            case NEUTRAL_RABBIT:
                return "A fluffy rabbit minding its own business. Please don't kill it...";
            case NEUTRAL_CHICKEN:
                return "Lovely land birds clucking in the background. Joes at home base use them for target practice.";
            case NEUTRAL_DOG:
                return "Loyal dogs prepared to fight for their master until the very last treat they get.";
            case NEUTRAL_PARROT:
                return "Parrots fighting along side their pirate masters.";
            case NEUTRAL_BEAR:
                return "Bears can be found at the swamp and some other locations. They like their joes raw.";
            case NEUTRAL_BOAR:
                return "Boars can be found at the swamp and some other locations. They like their joes raw.";
            case NEUTRAL_CROCODILE:
                return "Crocodiles are quite violent.";
            case NEUTRAL_ELEPHANT:
                return "Elephants are passive creatures until a joe throws a punch at them.";
            case NEUTRAL_GIANTRAT:
                return "For some reason that baffles Professor Joe, the rats on the island are of abnormal size.";
            case NEUTRAL_LIZARD:
                return "Lizards can be found at the swamp and some other locations. They like their joes raw.";
            case NEUTRAL_MOOSE:
                return "Moose are friendly until hunted. Don't hunt them.";
            case NEUTRAL_SNAKE:
                return "A snake bite is quite poisonous. It's best for a joe to hunt snakes from a distance.";
            case NEUTRAL_WOLF:
                return "Wolves are not as loyal as dogs. They bite harder too.";
            case NEUTRAL_BRONTOSAUR:
                return "Brontosaurs are herbivores. They should not pause any threat to any joe.";
            case NEUTRAL_STEGOSAURUS:
                return "Slow herbivores dinosaurs that should not be a threat unless attacked.";
            case NEUTRAL_TREX:
                return "Trex is a violent meat eating dinosaur. From what the joes have learned back in school," +
                        " jeos should keep their distance.";
            case NEUTRAL_TRICERATOPS:
                return "Herbivores dinosaur that can become quite defensive." +
                        " Some joes report being attacked by triceratops without even proving them.";
            case NEUTRAL_VELOCIRAPTOR:
                return "Violent small flesh eating dinosaurs often swarming the joes in numbers.";

            case TIKI_INITIATE:
                return "The lowest rank amongst the TIKI forces. Initiates are newly recruited tribesmen.";
            case TIKI_HUNTER:
                return "TIKI hunters use blow darts to attack from distance. They are known to place some nasty " +
                        "traps as well.";
            case TIKI_FRENZY:
                return "TIKI frenzies attack with fury with no regard for their own safety.";
            case TIKI_SPEAR_MASTER:
                return "Not as aggressive as frenzies but quite as dangerous, TIKI spear masters have a slightly " +
                        "longer range when attacking.";
            case TIKI_SPEAR_THROWER:
                return "Spear throwers are not as durable as spear masters but they can attack from a distance.";
            case TIKI_WITCH_DOCTOR:
                return "Witchdoctors lead the TIKI. They are capable of conjuring fireballs and other fiery means " +
                        "of hurting joes.";

            case ORC_GOBLIN:
                return "Goblins are the weakest of the orcs. But that does not make them weak. They are known to " +
                        "throw themselves into combat.";
            case ORC_PEON:
                return "Peons are brutes in strength. Highly durable and capable of knocking a joe out of the park " +
                        "with one swing.";
            case ORC_BLADE_MASTER:
                return "Blade Masters are skilled with the blade. An unarmored joe does not stand a chance.";
            case ORC_ARCHER:
                return "Orc archers throw axes from a distance.\nOuch.";
            case ORC_WARCHIEF:
                return "A single orc warchief can take out a handful of joes. If their big hammer hits the ground, " +
                        "the ground breaks...";

            case UNDEAD_SKELETON:
                return "On this island, the dead don't stay dead. They are raised by necromancers as skeletons.";
            case UNDEAD_SWORD_SKELETON:
                return "No longer alive but still as skilled with the blade, a skeleton with sword is a lot more " +
                        "dangerous than just a skeleton.";
            case UNDEAD_ARCHER:
                return "Some raised skeletons have weak bones. Necromancers use them as ranged units throwing parts " +
                        "of what's left of their body at joes.";
            case UNDEAD_CHAMPION:
                return "Once a proud warrior now nothing but a slave for a necromancer. Undead champions are a force " +
                        "to be reckoned with.";
            case UNDEAD_NECRO:
                return "Necromancers command the dead. Capable of cursing joes, poisoning them and bringing them " +
                        "back from the dead as slaves.\n" +
                        "Whatever logic that still applies on the island shatters when it comes to these guys.";

            case CAVEMEN_CAVEMAN:
                return "Time seems to have forgotten these ancient joes. They are still cavemen.";
            case CAVEMEN_CAVEWOMAN:
                return "Cavewomen are ranged units. They throw primitive boomerangs while the other cavemen tear " +
                        "joes apart.";
            case CAVEMEN_BRUTE:
                return "Brutes can be seen as prehistoric siege weaponry. A single boulder from one of the brutes " +
                        "will disrupt any and all joe defences.";
            case CAVEMEN_CHIEF:
                return "The strongest cavemen are nominated for chieftains. If they hit the ground hard enough, " +
                        "they send a landslide towards their enemies.";

            // No current constant reaches this branch.
            default:
                return "error";
        }
    }

    /**
     * Returns a relative image path, but only for the twenty-five trainable units. Hero and
     * neutral constants have no case here and get the string "error" rather than null, so a null
     * check will not detect that no path exists.
     */
    public String getSpriteString(){
        switch (this){
            // Joe images sit directly under images/units/joes/, while every other faction sits one
            // level deeper, under images/units/units/ followed by a faction folder.
            case AVERAGE_JOE:
                return "images/units/joes/archer-joe.png";
            case ARCHER_JOE:
                return "images/units/joes/joel.png";
            case COMBAT_JOE:
                return "images/units/joes/joe-2.png";
            case MARKSMAN_JOE:
                return "images/units/joes/joel-3.png";
            case ELITE_JOE:
                return "images/units/joes/joe.png";

            case TIKI_INITIATE:
                return "images/units/units/tribes/mask-1.png";
            case TIKI_HUNTER:
                return "images/units/units/tribes/mask-6.png";
            case TIKI_FRENZY:
                return "images/units/units/tribes/mask-2.png";
            case TIKI_SPEAR_MASTER:
                return "images/units/units/tribes/mask-3.png";
            case TIKI_SPEAR_THROWER:
                return "images/units/units/tribes/mask-4.png";
            case TIKI_WITCH_DOCTOR:
                return "images/units/units/tribes/mask-7.png";

            case ORC_GOBLIN:
                return "images/units/units/orcs/orc-3.png";
            case ORC_PEON:
                return "images/units/units/orcs/orc-2.png";
            case ORC_BLADE_MASTER:
                return "images/units/units/orcs/orc-4.png";
            case ORC_ARCHER:
                return "images/units/units/orcs/orc-1.png";
            case ORC_WARCHIEF:
                return "images/units/units/orcs/orc-5.png";

            case UNDEAD_SKELETON:
                return "images/units/units/undead/skeleton-2.png";
            case UNDEAD_SWORD_SKELETON:
                return "images/units/units/undead/skeleton-1.png";
            case UNDEAD_ARCHER:
                return "images/units/units/undead/skeleton-4.png";
            case UNDEAD_CHAMPION:
                return "images/units/units/undead/skeleton-3.png";
            case UNDEAD_NECRO:
                return "images/units/units/undead/necromancer.png";
            // Cavemen paths use the same names as their card keys; for example, CAVEMEN_CHIEF uses
            // caveman-1 in both methods.
            case CAVEMEN_CAVEMAN:
                return "images/units/units/cavemen/caveman-2.png";
            case CAVEMEN_CAVEWOMAN:
                return "images/units/units/cavemen/cavewoman.png";
            case CAVEMEN_BRUTE:
                return "images/units/units/cavemen/caveman-3.png";
            case CAVEMEN_CHIEF:
                return "images/units/units/cavemen/caveman-1.png";
            // Every hero and neutral constant lands here.
            default:
                return "error";
        }
    }

    /**
     * Returns the short display name. Titles repeat across groups: "Hunter" is used for both
     * HERO_HUNTER_JOE and TIKI_HUNTER. A title therefore does not identify a constant, so use the
     * constant itself as the key.
     */
    public String getTitle(){
        switch (this){
            case HERO_ALPHA_JOE:
                return "Alpha";
            case HERO_COMMANDER_MERC:
                return "Mercenary";
            case HERO_NECRO_JOE:
                return "Necro";
            case HERO_PIRATE:
                return "Pirate";
            case HERO_CRAZY:
                return "Crazy";
            case HERO_LUMBER_JACK:
                return "Lumberjack";
            case ACHIEVEMENT_BODY_BUILDER:
                return "Brawler";
            case ACHIEVEMENT_COMMANDER:
                return "Captain";
            case ACHIEVEMENT_HUNTER:
                return "Master Hunter";
            case HERO_HUNTER_JOE:
                return "Hunter";
            case HERO_BODY_BUILDER_JOY:
                return "Gangster";
            case HERO_COMMANDER_JOE:
                return "Commander";

            // The five trainable Joe titles include the word Joe, while hero titles are a bare
            // epithet such as Alpha or Master Hunter.
            case AVERAGE_JOE:
                return "Average Joe";
            case ARCHER_JOE:
                return "Archer Joe";
            case COMBAT_JOE:
                return "Combat Joe";
            case MARKSMAN_JOE:
                return "Marksman Joe";
            case ELITE_JOE:
                return "Elite Joe";

            case NEUTRAL_RABBIT:
                return "Rabbit";
            case NEUTRAL_CHICKEN:
                return "Chicken";
            case NEUTRAL_DOG:
                return "Dog";
            case NEUTRAL_PARROT:
                return "Parrot";
            case NEUTRAL_BEAR:
                return "Bear";
            case NEUTRAL_BOAR:
                return "Boar";
            case NEUTRAL_CROCODILE:
                return "Crocodile";
            case NEUTRAL_ELEPHANT:
                return "Elephant";
            case NEUTRAL_GIANTRAT:
                return "Giant Rat";
            case NEUTRAL_LIZARD:
                return "Lizard";
            case NEUTRAL_MOOSE:
                return "Moose";
            case NEUTRAL_SNAKE:
                return "Snake";
            case NEUTRAL_WOLF:
                return "Wolf";
            case NEUTRAL_BRONTOSAUR:
                return "Brontosaur";
            case NEUTRAL_STEGOSAURUS:
                return "Stegosaurus";
            case NEUTRAL_TREX:
                return "Trex";
            case NEUTRAL_TRICERATOPS:
                return "Triceratops";
            case NEUTRAL_VELOCIRAPTOR:
                return "Velociraptor";

            case TIKI_INITIATE:
                return "Initiate";
            case TIKI_HUNTER:
                return "Hunter";
            case TIKI_FRENZY:
                return "Frenzy";
            case TIKI_SPEAR_MASTER:
                return "Spear Master";
            case TIKI_SPEAR_THROWER:
                return "Spear Thrower";
            case TIKI_WITCH_DOCTOR:
                return "Witch Doctor";

            case ORC_GOBLIN:
                return "Goblin";
            case ORC_PEON:
                return "Peon";
            case ORC_BLADE_MASTER:
                return "Blade Master";
            case ORC_ARCHER:
                // ORC_ARCHER shows as plain "Archer", while UNDEAD_ARCHER shows as "Undead
                // Archer".
                return "Archer";
            case ORC_WARCHIEF:
                return "Warchief";

            case UNDEAD_SKELETON:
                return "Skeleton";
            case UNDEAD_SWORD_SKELETON:
                return "Fallen Swordsman";
            case UNDEAD_ARCHER:
                return "Undead Archer";
            case UNDEAD_CHAMPION:
                return "Champion";
            case UNDEAD_NECRO:
                return "Necromancer";
            case CAVEMEN_CAVEMAN:
                return "Caveman";
            case CAVEMEN_CAVEWOMAN:
                return "Cavewoman";
            case CAVEMEN_BRUTE:
                return "Brute";
            case CAVEMEN_CHIEF:
                return "Chief";
            // No current constant reaches this branch.
            default:
                return "error";
        }
    }

    /**
     * Returns the class of the unit for the twenty-five trainable constants. The bounded wildcard
     * makes Java reject any class here that is not a Combatant subtype. Heroes and neutral
     * creatures take the default and get AverageJoe.class rather than null.
     */
    public Class<? extends Combatant> getUnitClass(){
        switch (this){
            case AVERAGE_JOE:
                return AverageJoe.class;
            case ARCHER_JOE:
                return ArcherJoe.class;
            case COMBAT_JOE:
                return CombatJoe.class;
            case MARKSMAN_JOE:
                return MarksmanJoe.class;
            case ELITE_JOE:
                return EliteJoe.class;


            // TIKI_INITIATE maps to TribeUnit itself, the type imported next to the tiki classes,
            // rather than to a class of its own.
            case TIKI_INITIATE:
                return TribeUnit.class;
            case TIKI_HUNTER:
                return Hunter.class;
            case TIKI_FRENZY:
                return Frenzy.class;
            case TIKI_SPEAR_MASTER:
                return SpearMaster.class;
            case TIKI_SPEAR_THROWER:
                return SpearThrower.class;
            case TIKI_WITCH_DOCTOR:
                return WitchDoctor.class;

            case ORC_GOBLIN:
                return OrcGoblin.class;
            case ORC_PEON:
                return OrcPeon.class;
            case ORC_BLADE_MASTER:
                return OrcBladeMaster.class;
            case ORC_ARCHER:
                return OrcArcher.class;
            case ORC_WARCHIEF:
                return OrcWarchief.class;

            case UNDEAD_SKELETON:
                return Skeleton.class;
            case UNDEAD_SWORD_SKELETON:
                return UndeadSwordsman.class;
            case UNDEAD_ARCHER:
                // This Archer is the one imported from the undead package; ORC_ARCHER uses
                // OrcArcher instead.
                return Archer.class;
            case UNDEAD_CHAMPION:
                return UndeadChampion.class;
            case UNDEAD_NECRO:
                return Necromancer.class;
            case CAVEMEN_CAVEMAN:
                return Caveman.class;
            case CAVEMEN_CAVEWOMAN:
                return Cavewoman.class;
            case CAVEMEN_BRUTE:
                return CavemanBrute.class;
            case CAVEMEN_CHIEF:
                return CavemanChief.class;
            // Every hero and neutral constant lands here, so the returned class is the same as
            // AVERAGE_JOE's.
            default:
                return AverageJoe.class;
        }
    }

    /**
     * Builds a new panel with the unit's numbers on each call. Trainable units get an InfoPanel
     * that carries their trainingCost map. Heroes get a TierPanel whose last argument is an int
     * instead of a map. Neutral creatures get an AttackPanel with no cost at all. Since all of
     * these are returned as InfoPanel, TierPanel, AttackPanel and PoisonPanel are InfoPanel
     * subtypes.
     */
    public InfoPanel getUnitStats(){
        switch (this){
            // Each Joe case calls trainingCost on this constant, so the map always follows the
            // current constant. AVERAGE_JOE has no cost case and gets an empty map.
            case AVERAGE_JOE:
                return new InfoPanel(75, 0, 15,
                        "club", 0, "ranged-arrow", trainingCost());
            case ARCHER_JOE:
                return new InfoPanel(75, 0, 7,
                        "knife", 12, "ranged-arrow", trainingCost());
            case COMBAT_JOE:
                return new InfoPanel(125, 0, 25,
                        "club-spiked", 0, "ranged-arrow", trainingCost());
            case MARKSMAN_JOE:
                return new InfoPanel(90, 0, 10,
                        "knife", 20, "ranged-arrow", trainingCost());
            case ELITE_JOE:
                return new InfoPanel(175, 30, 30,
                        "club-spiked", 10, "ranged-spear", trainingCost());

            // Every hero panel passes 30 as its second argument and takes no cost map. The weapon
            // string "pole" appears for exactly the four heroes whose description says they start
            // with an iron pole: HERO_ALPHA_JOE, HERO_PIRATE, ACHIEVEMENT_BODY_BUILDER and
            // HERO_BODY_BUILDER_JOY.
            case HERO_ALPHA_JOE:
                return new TierPanel(1000, 30, 25, "pole", 0,
                        "ranged-spear", 0);
            case HERO_COMMANDER_MERC:
                return new TierPanel(750, 30, 5, "fist", 0,
                        "ranged-spear", 0);
            case HERO_NECRO_JOE:
                return new TierPanel(600, 30, 5, "fist", 10,
                        "ranged-arrow", 0);
            case HERO_PIRATE:
                return new TierPanel(800, 30, 25,
                        "pole", 0, "ranged-spear", 0);
            case HERO_CRAZY:
                return new TierPanel(700, 30, 5, "fist", 0,
                        "ranged-arrow", 0);
            case HERO_LUMBER_JACK:
                return new TierPanel(650, 30, 25, "lumber-axe", 10,
                        "ranged-arrow", 0);
            case ACHIEVEMENT_BODY_BUILDER:
                return new TierPanel(750, 30, 15, "pole", 0,
                        "ranged-spear", 0);
            case ACHIEVEMENT_COMMANDER:
                return new TierPanel(600, 30, 5, "fist", 0,
                        "ranged-spear", 0);
            case ACHIEVEMENT_HUNTER:
                return new TierPanel(500, 30, 5, "fist", 0,
                        "ranged-spear", 0);
            case HERO_HUNTER_JOE:
                return new TierPanel(375, 30, 5, "fist", 10,
                        "ranged-arrow", 20);
            case HERO_BODY_BUILDER_JOY:
                return new TierPanel(550, 30, 10, "pole", 0,
                        "ranged-spear", 50);
            case HERO_COMMANDER_JOE:
                return new TierPanel(450, 30, 5, "fist", 0,
                        "ranged-spear", 30);



            // Every neutral panel passes 0 as its second and fifth arguments, along with "fist"
            // and "ranged-arrow". Only the first and third numbers vary; for example,
            // NEUTRAL_RABBIT passes 35 and 0, and NEUTRAL_TREX passes 450 and 90.
            case NEUTRAL_RABBIT:
                return new AttackPanel(35, 0, 0, "fist", 0, "ranged-arrow");
            case NEUTRAL_CHICKEN:
                return new AttackPanel(20, 0, 0, "fist", 0, "ranged-arrow");
            case NEUTRAL_DOG:
                return new AttackPanel(50, 0, 5, "fist", 0, "ranged-arrow");
            case NEUTRAL_PARROT:
                return new AttackPanel(200, 0, 5, "fist", 0, "ranged-arrow");
            case NEUTRAL_BEAR:
                return new AttackPanel(130, 0, 20, "fist", 0, "ranged-arrow");
            case NEUTRAL_BOAR:
                return new AttackPanel(80, 0, 10, "fist", 0, "ranged-arrow");
            case NEUTRAL_CROCODILE:
                return new AttackPanel(100, 0, 25, "fist", 0, "ranged-arrow");
            case NEUTRAL_ELEPHANT:
                return new AttackPanel(200, 0, 30, "fist", 0, "ranged-arrow");
            case NEUTRAL_GIANTRAT:
                return new AttackPanel(40, 0, 10, "fist", 0, "ranged-arrow");
            case NEUTRAL_LIZARD:
                return new AttackPanel(70, 0, 20, "fist", 0, "ranged-arrow");
            case NEUTRAL_MOOSE:
                return new AttackPanel(100, 0, 15, "fist", 0, "ranged-arrow");
            // The snake is the only neutral built as a PoisonPanel. It takes the same six
            // arguments as the AttackPanel cases plus a seventh int, which is 5 here.
            case NEUTRAL_SNAKE:
                return new PoisonPanel(60, 0, 10, "fist", 0, "ranged-arrow", 5);
            case NEUTRAL_WOLF:
                return new AttackPanel(100, 0, 25, "fist", 0, "ranged-arrow");


            case NEUTRAL_BRONTOSAUR:
                return new AttackPanel(250, 0, 0, "fist", 0, "ranged-arrow");
            case NEUTRAL_STEGOSAURUS:
                return new AttackPanel(250, 0, 35, "fist", 0, "ranged-arrow");
            case NEUTRAL_TREX:
                return new AttackPanel(450, 0, 90, "fist", 0, "ranged-arrow");
            case NEUTRAL_TRICERATOPS:
                return new AttackPanel(350, 0, 30, "fist", 0, "ranged-arrow");
            case NEUTRAL_VELOCIRAPTOR:
                return new AttackPanel(125, 0, 40, "fist", 0, "ranged-arrow");

            // Faction units follow the Joe pattern: an InfoPanel with this constant's trainingCost
            // map. Across all InfoPanel cases, the second string differs from "ranged-arrow" only
            // where the fifth number is non-zero; for example, TIKI_HUNTER passes 10 with "dart".
            case TIKI_INITIATE:
                return new InfoPanel(50, 0, 15,
                        "club-tribe", 0, "ranged-arrow", trainingCost());
            case TIKI_HUNTER:
                return new InfoPanel(60, 0, 15,
                        "club-tribe", 10, "dart", trainingCost());
            case TIKI_FRENZY:
                return new InfoPanel(100, 0, 25,
                        "tribe-axe", 0, "ranged-arrow", trainingCost());
            case TIKI_SPEAR_MASTER:
                return new InfoPanel(75, 0, 20,
                        "spear", 0, "ranged-arrow", trainingCost());
            case TIKI_SPEAR_THROWER:
                return new InfoPanel(70, 0, 15,
                        "spear", 10, "ranged-spear", trainingCost());
            case TIKI_WITCH_DOCTOR:
                return new InfoPanel(250, 0, 20,
                        "tiki-staff", 0, "ranged-arrow", trainingCost());

            case ORC_GOBLIN:
                return new InfoPanel(35, 0, 15,
                        "orc-knife", 0, "ranged-arrow", trainingCost());
            case ORC_PEON:
                return new InfoPanel(150, 0, 35,
                        "club", 0, "ranged-arrow", trainingCost());
            case ORC_BLADE_MASTER:
                return new InfoPanel(120, 0, 25, "sword", 0, "ranged-arrow", trainingCost());
            case ORC_ARCHER:
                return new InfoPanel(45, 0, 10,
                        "orc-knife", 12, "orc-axe", trainingCost());
            case ORC_WARCHIEF:
                return new InfoPanel(300, 0, 50,
                        "orc-hammer", 0, "ranged-arrow", trainingCost());

            case UNDEAD_SKELETON:
                return new InfoPanel(50, 0, 10,
                        "bone-club", 0, "ranged-arrow", trainingCost());
            case UNDEAD_SWORD_SKELETON:
                return new InfoPanel(75, 0, 20,
                        "sword", 0, "ranged-arrow", trainingCost());
            case UNDEAD_ARCHER:
                return new InfoPanel(30, 0, 5,
                        "bone-club", 10, "ranged-bone", trainingCost());
            // UNDEAD_CHAMPION's 50 and ELITE_JOE's 30 are the only non-zero second arguments among
            // the InfoPanel cases above the default.
            case UNDEAD_CHAMPION:
                return new InfoPanel(150, 50, 35,
                        "sword", 0, "ranged-arrow", trainingCost());
            case UNDEAD_NECRO:
                return new InfoPanel(250, 0, 25,
                        "necro-staff", 0, "ranged-arrow", trainingCost());

            case CAVEMEN_CAVEMAN:
                return new InfoPanel(80, 0, 20,
                        "club", 0, "ranged-arrow", trainingCost());
            case CAVEMEN_CAVEWOMAN:
                return new InfoPanel(60, 0, 10,
                        "club", 15, "boomerang", trainingCost());
            case CAVEMEN_BRUTE:
                return new InfoPanel(150, 0, 40,
                        "club-2", 0, "ranged-arrow", trainingCost());
            case CAVEMEN_CHIEF:
                return new InfoPanel(300, 0, 50,
                        "club-2", 0, "ranged-arrow", trainingCost());
            // No current constant reaches this branch, since each one has a case above. It still
            // calls trainingCost, which would return an empty map for a constant with no cost
            // case.
            default:
                return new InfoPanel(1, 1, 0,
                        "", 0, "", trainingCost());
        }
    }

    /**
     * True for exactly nine constants: the six HERO_ constants other than HERO_HUNTER_JOE,
     * HERO_BODY_BUILDER_JOY and HERO_COMMANDER_JOE, plus all three ACHIEVEMENT_ constants.
     * Comparing with == is exact for enum constants, because each one exists only once. A new hero
     * counts as premium only if it is added to this chain.
     */
    public boolean isPremium(){
        return this == HERO_ALPHA_JOE || this == HERO_COMMANDER_MERC || this == HERO_NECRO_JOE ||
                this == HERO_PIRATE || this == HERO_CRAZY || this == HERO_LUMBER_JACK ||
                this == ACHIEVEMENT_BODY_BUILDER || this == ACHIEVEMENT_COMMANDER ||
                this == ACHIEVEMENT_HUNTER;
    }

    /**
     * Builds a new map from integer keys to amounts for this constant. Only keys 1000 and 1001 are
     * ever written, and a unit may have either one, both, or neither; for example, ARCHER_JOE
     * yields {1000=50, 1001=100}. Because each call returns a new HashMap, a caller that edits it
     * affects neither later calls nor other panels.
     */
    public HashMap<Integer, Integer> trainingCost(){
        HashMap<Integer, Integer> map =  new HashMap<>();

        // The switch has no default. Any constant without a case therefore leaves the map empty
        // rather than failing: every hero, every neutral creature, and AVERAGE_JOE, TIKI_INITIATE,
        // ORC_GOBLIN, UNDEAD_SKELETON and CAVEMEN_CAVEMAN.
        switch (this){
            // Stacked case labels give each Joe and its paired tiki unit the same amounts.
            // Changing the numbers for one pair changes both units, so split the labels first if
            // the two need different costs.
            case ARCHER_JOE:
            case TIKI_HUNTER:
                map.put(1000, 50);
                map.put(1001, 100);
                break;
            case COMBAT_JOE:
            case TIKI_FRENZY:
                map.put(1000, 100);
                map.put(1001, 50);
                break;
            case MARKSMAN_JOE:
            case TIKI_SPEAR_MASTER:
                map.put(1000, 75);
                map.put(1001, 250);
                break;
            case ELITE_JOE:
            case TIKI_SPEAR_THROWER:
                map.put(1000, 300);
                map.put(1001, 150);
                break;
            case TIKI_WITCH_DOCTOR:
                map.put(1000, 300);
                map.put(1001, 350);
                break;

            // ORC_PEON writes only key 1000, so looking up 1001 in its map returns null, not zero.
            // The undead cases below are the mirror image and write only 1001.
            case ORC_PEON:
                map.put(1000, 200);
                break;
            case ORC_BLADE_MASTER:
                map.put(1000, 250);
                map.put(1001, 250);
                break;
            case ORC_ARCHER:
                map.put(1000, 100);
                map.put(1001, 200);
                break;
            case ORC_WARCHIEF:
                map.put(1000, 500);
                map.put(1001, 200);
                break;

            case UNDEAD_SWORD_SKELETON:
                map.put(1001, 200);
                break;
            case UNDEAD_ARCHER:
                map.put(1001, 400);
                break;
            // Worked example: for CAVEMEN_CHIEF the map first gets 1000=600. Control then
            // continues into the next case and adds 1001=600 before the break, giving {1000=600,
            // 1001=600}. UNDEAD_CHAMPION on its own gets {1001=600}. Putting a break or another
            // case between these two labels would drop the chief's 1001 entry.
            case CAVEMEN_CHIEF:
                map.put(1000, 600);
                // falls through: the chief also pays the champion's cost
            case UNDEAD_CHAMPION:
                map.put(1001, 600);
                break;
            // This amount of 1000 is the largest value written in this method; it is a value
            // stored under key 1001, not the key 1000.
            case UNDEAD_NECRO:
                 map.put(1001, 1000);
                 break;

            // CAVEMEN_CAVEWOMAN and CAVEMEN_BRUTE each write both keys, unlike CAVEMEN_CAVEMAN,
            // which writes none.
            case CAVEMEN_CAVEWOMAN:
                map.put(1000, 150);
                map.put(1001, 250);
                break;
            case CAVEMEN_BRUTE:
                map.put(1000, 450);
                map.put(1001, 150);
                break;
        }
        // A HashMap has no defined iteration order, so a caller showing both costs should look
        // them up by key rather than rely on entry order.
        return map;
    }
}
