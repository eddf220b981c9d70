/*
 * Keeps a single shared battle context (player, garrison and enemy armies plus the target
 * territory) and resolves fights against it. resolveTownBattle and resolveArmyClash are
 * self-contained damage exchanges on the armies passed in. resolveBattleOutcome instead reads the
 * stored fields, so the setters must be called first. It builds casualty text, then may transfer
 * ownership, change faction relations, grant loot and achievements, and move queued units into the
 * town. handleKnockOut resets the stored player army to a single unit group at the location
 * numbered 1.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.achievement.AchievementType;
import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.manager.model.Card;
import com.valrefen.joesurvivorisland.p.army.Garrison;
import com.valrefen.joesurvivorisland.p.army.UnitGroup;
import com.valrefen.joesurvivorisland.world.army.territory.Territory;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

public class BattleManager {
    private Garrison playerArmy;
    private Garrison garrisonArmy;
    private Garrison enemyArmy;
    private Territory targetTown;

    /**
     * Created lazily by getInstance; resetInstance clears it so the next call builds a fresh
     * manager with empty fields.
     */
    private static BattleManager instance;

    protected BattleManager() {
        init();
    }

    public static BattleManager getInstance() {

        if (instance == null) {
            instance = new BattleManager();
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    public void init() {
    }

    public void setPlayerArmy(Garrison army) {
        playerArmy = army;
    }

    public Garrison getPlayerArmy() {
        return playerArmy;
    }

    public void setEnemyArmy(Garrison enemyArmy) {
        this.enemyArmy = enemyArmy;
    }

    public void setGarrisonArmy(Garrison garrisonArmy) {
        this.garrisonArmy = garrisonArmy;
    }

    public void setTargetTown(Territory targetTown) {
        this.targetTown = targetTown;
    }

    public Garrison getGarrisonArmy() {
        return garrisonArmy;
    }

    public Garrison getEnemyArmy() {
        return enemyArmy;
    }

    public void resolveTownBattle(Garrison invadingArmy, Territory town) {

        // Both hits are taken from strengths before either side is damaged, so the exchange is
        // simultaneous: an invader of 90 deals 15, one of 30 deals max(10, 5) = 10, and a town
        // army of 100 deals 20 back.
        int defenderDamage = Math.max(10, invadingArmy.getStrength() / 6);

        invadingArmy.takeDamage(Math.max(10, town.getArmy().getStrength() / 5));
        town.getArmy().takeDamage(defenderDamage);
        invadingArmy.purgeDead();
        town.getArmy().purgeDead();
        // Capture runs only when the invader reports not ready and the town army reports ready,
        // checked after dead units are purged.
        if (!invadingArmy.isReady() && town.getArmy().isReady()) {

            MessagePopup.getInstance().show(town.getName() + " battle!", "\n" + town.getName() + " (" + town.getOwner().getName() + ") was captured by " + invadingArmy.owner.getName());

            //Set new faction of conquered territory
            LocationManager.getInstance().setFaction(town, invadingArmy.owner);
            // The army is reset before the invader's units are queued, so the queue lands on the
            // army returned after the reset and the old defenders are not kept with them.
            town.resetArmy();
            town.getArmy().setQueued(invadingArmy.units);
            invadingArmy.finish();
        } else {

            //Attacking force annihilated or retreated
            if (invadingArmy.getStrength() < 10) {
                invadingArmy.finish();
                if (town.getOwner() == Faction.PLAYER) {
                    MessagePopup.getInstance().show(town.getName() + " battle!", "\nThe joes have successfully repelled an attack on " + town.getName() + " from " + invadingArmy.owner.getName());
                }

            } else {
                if (town.getOwner() == Faction.PLAYER) {
                    MessagePopup.getInstance().show(town.getName() + " battle!", "\nThe joes report " + town.getName() + " under attack by " + invadingArmy.owner.getName());
                }
            }
        }
    }

    public void resolveArmyClash(Garrison armyA, Garrison armyB) {
        // Both hits are computed before either army is damaged, so argument order does not matter:
        // A at 120 and B at 30 deal 20 and 10.
        int attackDamageA = Math.max(10, armyA.getStrength() / 6);
        int attackDamageB = Math.max(10, armyB.getStrength() / 6);
        armyA.takeDamage(attackDamageB);
        armyB.takeDamage(attackDamageA);

        armyA.purgeDead();
        armyB.purgeDead();

        // Each side is checked on its own, so both armies can be finished in one clash.
        if (armyA.getStrength() < 5) {
            armyA.finish();
        }
        if (armyB.getStrength() < 5) {
            armyB.finish();
        }
    }

    public void resolveBattleOutcome() {
        // targetTown must already be set, because its army is read here before any null check.
        // With no player army, no town army, or results turned off, only the loot screen is shown,
        // with no card.
        if (playerArmy == null || targetTown.getArmy() == null || !Game.session.options.showResults) {

            LootGenerator.getInstance().showLootResults(true, null);
            return;
        }

        Faction defendingFaction;

        // When the player owns the town the player is defending, so the hostile faction comes from
        // the enemy army instead.
        if(targetTown.getArmy().owner != Faction.PLAYER){
            defendingFaction = targetTown.getArmy().owner;
        }
        else{
            defendingFaction = enemyArmy.owner;
        }

        boolean townDefenseWon = false;
        boolean playerLosses = false;

        Card lootCard = null;

        //Log player casualties
        String playerMessage = "";
        // A group's reserved count is taken as its losses, and each group with a positive count
        // adds one indented line.
        for (UnitGroup unitsGroup : playerArmy.units) {
            if (unitsGroup.reserved > 0) {
                playerLosses = true;
                playerMessage = playerMessage + "    " + unitsGroup.title + " x " + unitsGroup.reserved + "\n";
            }
        }
        if(!playerLosses) playerMessage = playerMessage + "    None";
        //Log defender casualties
        boolean defenderLosses = false;
        String defenderMessage = "";
        if(targetTown != null && targetTown.getArmy() != null) {
            for (UnitGroup unitsGroup : targetTown.getArmy().units) {
                if (unitsGroup.reserved > 0) {
                    defenderLosses = true;
                    defenderMessage = defenderMessage + "    " + unitsGroup.title + " x " + unitsGroup.reserved + "\n";
                }
            }
            townDefenseWon = targetTown.getArmy().isReady();
        }
        // The enemy army is scanned only if the town army showed no losses, and its readiness then
        // overrides the result taken from the town army.
        if(!defenderLosses && enemyArmy != null){
            for (UnitGroup unitsGroup : enemyArmy.units) {
                if (unitsGroup.reserved > 0) {
                    defenderLosses = true;
                    defenderMessage = defenderMessage + "    " + unitsGroup.title + " x " + unitsGroup.reserved + "\n";
                }
            }
            townDefenseWon = enemyArmy.isReady();
        }
        if(!defenderLosses) defenderMessage = defenderMessage + "    None";

        //Player won
        if(townDefenseWon){
            //Take the city if no defences left
            if(targetTown.getArmy() == null || targetTown.getArmy().isReady()){

                // Loot and the invasion achievement apply only to a territory with nonzero posY
                // that the player does not already own.
                if(targetTown.posY != 0 && targetTown.getOwner() != playerArmy.owner){
                    lootCard = LocationManager.getInstance().lootLocation(targetTown.getNumber());

                    //Reward the player with an achievement if he's invading outnumbered
                    int playerStrength = playerArmy.getStrength();
                    int defenderStrength = targetTown.getArmy() == null ? 0 : targetTown.getArmy().getStrength();
                    // Strengths are read after the fight: a defender at 300 against a player at
                    // 200 records it, while a defender at exactly 250 does not.
                    if(defenderStrength > 250 && playerStrength < defenderStrength){
                        AchievementManager.getInstance().recordEvent(AchievementType.WIN_OUTNUMBERED_INVASION);
                    }
                }
            }
            //Show loot
            LootGenerator.getInstance().showLootResults(true, lootCard);
        }

        //Player knocked out
        if (UnitHelper.getInstance().getHero().dead && playerArmy.isEmpty()) {

            //Town Lost
            if (targetTown.posY != 0 && targetTown.getOwner() != enemyArmy.owner) {
                // On a knock-out a town with nonzero posY passes to the enemy's faction before the
                // player army is reset.
                LocationManager.getInstance().setFaction(targetTown, enemyArmy.owner);
                MessagePopup.getInstance().show(targetTown.getName() + " Lost!", targetTown.getDescription());
            }

            //Knock out
            handleKnockOut();
        }
        //Festering resentment
        else if (targetTown.getArmy() != null && !targetTown.getArmy().isReady()) {
            // A town army that is still present but not ready leaves the town with its owner and
            // costs 5 relation.
            FactionRelations.getInstance().changeRelation(defendingFaction, Faction.PLAYER, -5);
        }
        else {
            //Town taken
            if (targetTown.posY != 0 && targetTown.getOwner() != playerArmy.owner) {

                // Ownership is written through the location manager and on the territory itself,
                // so both agree.
                LocationManager.getInstance().setFaction(targetTown, playerArmy.owner);
                targetTown.setOwner(playerArmy.owner);

                MessagePopup.getInstance().show(targetTown.getName() + " Captured!", targetTown.getDescription());
                // Taking a town costs 100 relation with the defender, against 5 for an open-field
                // win.
                FactionRelations.getInstance().changeRelation(defendingFaction, Faction.PLAYER, -100);
            }
            //Enemy army destroyed outside of towns
            else {
                FactionRelations.getInstance().changeRelation(defendingFaction, Faction.PLAYER, -5);
            }

            // The defeated town army is dropped from the global army list in both the capture and
            // open-field cases.
            ArmyManager.getInstance().getArmies().remove(targetTown.getArmy());
        }

        //Replenish city if none left
        if(targetTown.posY != 0 && targetTown.getOwner() == Faction.PLAYER && getInstance().playerArmy.getQueued() != null && (!UnitHelper.getInstance().getHero().dead || !playerArmy.isEmpty())) {
            //Reward the player with an achievement if he's defending outnumbered
            int playerStrength = playerArmy.getStrength();
            // A missing enemy army counts as 0, so the defence achievement cannot fire. With an
            // attacker at 600, a player below 300 qualifies.
            int attackerStrength = enemyArmy == null ? 0 : enemyArmy.getStrength();
            if(attackerStrength > 250 && playerStrength < attackerStrength * 0.5){
                AchievementManager.getInstance().recordEvent(AchievementType.WIN_OUTNUMBERED_DEFENCE);
            }
            // Dead units are purged before the queue is drained, so the queue handed to the town
            // army is taken after that purge.
            getInstance().playerArmy.purgeDead();
            targetTown.getArmy().setQueued(getInstance().playerArmy.drainQueued());
        }

        //Log results
        MessagePopup.getInstance().show("Casualties", playerMessage, "Enemy Casualties", defenderMessage);
    }

    public void handleKnockOut() {

        // Both name lookups call getAvailableJoe(false) separately.
        MessagePopup.getInstance().show("Knocked out", JoeManager.getInstance().getAvailableJoe(false).getJoeType().getName() + " opens his eyes back at home base. An average joe managed to pull him away from the field. Doctor joe breaks the bad news for him.\nOnly " + JoeManager.getInstance().getAvailableJoe(false).getJoeType().getName() + " survived...");
        Territory homeBase = LocationManager.getInstance().getLocation(1);

        // Clearing the units and nulling the queue before adding the lone group leaves exactly one
        // group and nothing to replenish from.
        playerArmy.units.clear();
        playerArmy.queued = null;
        playerArmy.units.add(new UnitGroup(UnitType.AVERAGE_JOE.getTitle(), UnitType.AVERAGE_JOE.getUnitClass(), UnitType.AVERAGE_JOE.getSpriteString(), 1, UnitType.AVERAGE_JOE));
        //Move home
        playerArmy.setPosition(homeBase.getPosX(), homeBase.getPosY());
    }
}
