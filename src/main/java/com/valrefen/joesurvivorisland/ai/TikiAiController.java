/*
 * Runs the tiki faction's AI on each update: it queues main-unit training at the capital, adds
 * special units once the capital holds enough main units, and after more than wavePeriod updates
 * tries to split part of the capital garrison into a new army aimed at a target from pickTarget().
 * The ticks counter links update and dispatch: update increments it, and only a dispatch that
 * actually builds an army resets it, so a failed dispatch is retried on every later update.
 * Training and dispatch both do nothing while another faction owns the capital. Each update also
 * adjusts relations toward the cave men and the player, then calls showEvent().
 */
package com.valrefen.joesurvivorisland.ai;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.battle2.ArmyManager;
import com.valrefen.joesurvivorisland.battle2.FactionRelations;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.UnitTrainer;
import com.valrefen.joesurvivorisland.graphic.Vec2;
import com.valrefen.joesurvivorisland.p.army.Garrison;
import com.valrefen.joesurvivorisland.p.army.UnitGroup;
import com.valrefen.joesurvivorisland.world.army.territory.Territory;
import com.valrefen.joesurvivorisland.p.faction.FactionState;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TikiAiController extends AiController {

    /**
     * Counts updates since the last army was sent; early returns in dispatch leave it unchanged.
     */
    int ticks = 0;
    final int wavePeriod = 10;

    /**
     * Sets the per-type targets that train() reads; any type whose unit class differs from the
     * main unit's is handled as a special.
     */
    public TikiAiController(FactionState f) {
        super(f);
        unitTargets.put(UnitType.TIKI_INITIATE, 100);

        unitTargets.put(UnitType.TIKI_HUNTER, 20);
        unitTargets.put(UnitType.TIKI_SPEAR_MASTER, 20);
        unitTargets.put(UnitType.TIKI_SPEAR_THROWER, 20);

        unitTargets.put(UnitType.TIKI_FRENZY, 20);
        unitTargets.put(UnitType.TIKI_WITCH_DOCTOR, 10);

        mainUnit = UnitType.TIKI_INITIATE;
        aggression = 5;
    }

    @Override
    public void update() {
        train();
        ticks++;
        // With a period of 10, dispatch is first attempted on the 11th update after a reset.
        if (ticks > wavePeriod) dispatch();
        FactionRelations.getInstance().changeRelation(com.valrefen.joesurvivorisland.constant.Faction.TIKIS, com.valrefen.joesurvivorisland.constant.Faction.CAVE_MEN, -RandomSource.getInstance().nextInt(1), false);
        FactionRelations.getInstance().changeRelation(com.valrefen.joesurvivorisland.constant.Faction.TIKIS, com.valrefen.joesurvivorisland.constant.Faction.PLAYER, -RandomSource.getInstance().nextInt(1), false);
        showEvent();
    }

    @Override
    protected void train() {

        // No training while the capital belongs to another faction.
        if (owner.getCapital().getOwner() != owner.getType()) {
            return;
        }

        Map<UnitType, Integer> totalUnits = new HashMap<>();
        int trainedInCapital = 0;

        for (Territory entity : owner.getEntities()) {
            if (entity.getArmy() == null) {
                continue;
            }

            // Only the capital's army is tallied, so totalUnits and the target checks below see
            // capital counts only.
            if (entity != owner.getCapital()) {
                continue;
            }

            for (UnitGroup group : entity.getArmy().units) {
                if (!totalUnits.containsKey(group.type)) {
                    totalUnits.put(group.type, group.count);
                } else {
                    totalUnits.put(group.type, totalUnits.get(group.type) + group.count);
                }
                if (group.type == mainUnit && entity == owner.getCapital()) {
                    // Ends as the count of the last main-unit group found in the capital, which
                    // gates special training below.
                    trainedInCapital = group.count;
                }
            }
        }

        int trained = totalUnits.containsKey(mainUnit) ? totalUnits.get(mainUnit) : 0;
        int target = unitTargets.get(mainUnit);

        // Queues at most four main units per update while the running count is at or below target;
        // e.g. 98 with target 100 queues three (98, 99 and 100 pass, 101 stops).
        for (int i = 0; i < 4 && trained <= target; i++) {
            trained++;
            UnitTrainer.getInstance().trainInQueue(mainUnit, owner.getCapital(), null);
        }

        // Specials are tried in the order unitTargets yields them, since the first remaining entry
        // is always taken.
        Map<UnitType, Integer> specialUnits = new LinkedHashMap<>();
        for (Map.Entry<UnitType, Integer> pair : unitTargets.entrySet()) {
            if (pair.getKey().getUnitClass() == mainUnit.getUnitClass()) continue;
            if (!totalUnits.containsKey(pair.getKey()) || (totalUnits.get(pair.getKey()) < unitTargets.get(pair.getKey()))) {
                // The stored value is the full target, not the shortfall, and each queued unit
                // lowers it by one.
                specialUnits.put(pair.getKey(), unitTargets.get(pair.getKey()));
            }
        }

        int trainedSpecials = 0;
        int maxTrainedSpecialsPerUpdate = 5;
        if (trainedInCapital < 25) {
            // No specials until the capital holds at least 25 of the main unit.
            maxTrainedSpecialsPerUpdate = 0;
        }
        while (trainedSpecials < maxTrainedSpecialsPerUpdate && specialUnits.size() > 0) {
            // Every pass counts toward the cap, including ones that cannot pay or throw, so an
            // unaffordable first entry can use up all five attempts in one update.
            trainedSpecials++;
            try {
                UnitType t = specialUnits.entrySet().iterator().next().getKey();
                // cost keys: 1000 is gold, 1001 is steel
                HashMap<Integer, Integer> cost = t.trainingCost();
                // Both resources must strictly exceed the cost before the unit is queued.
                if (!(owner.getResources().secondaryAmount > cost.get(1001) && owner.getResources().primaryAmount > cost.get(1000))) {
                    continue;
                }
                UnitTrainer.getInstance().trainInQueue(t, owner.getCapital(), mainUnit.getUnitClass());
                owner.addResources(-cost.get(1000), -cost.get(1001));
                specialUnits.put(t, specialUnits.get(t) - 1);
                // Dropping an exhausted type lets the next entry be picked on the following pass.
                if (specialUnits.get(t) <= 0) specialUnits.remove(t);
            } catch (Exception ex) {
                // A failure is logged and the loop goes on with its next attempt.
                Gdx.app.log("Error training", ex.toString());
            }
        }
    }

    @Override
    public void dispatch() {

        if (owner.getCapital().getOwner() != owner.getType()) {
            return;
        }

        Garrison g = owner.getCapital().getArmy();
        // Both classes must be present before their counts are read on the next check.
        if (g.findUnitByClass(UnitType.TIKI_INITIATE.getUnitClass()) == null) return;
        if (g.findUnitByClass(UnitType.TIKI_HUNTER.getUnitClass()) == null) return;

        // A wave needs at least 20 initiates and 10 hunters in the capital.
        if (!(g.findUnitByClass(UnitType.TIKI_INITIATE.getUnitClass()).count >= 20 && g.findUnitByClass(UnitType.TIKI_HUNTER.getUnitClass()).count >= 10)) {
            return;
        }

        ArrayList<UnitGroup> groups = new ArrayList<>();

        for (UnitGroup group : g.units) {
            if (group.count == 0) continue;
            int amt;
            // Sends about half of the initiates, a quarter of the hunters, one witch doctor and a
            // sixth of any other type; e.g. 40 initiates send 20 and keep 20, and 12 hunters send
            // 3 and keep 9.
            if (group.type == UnitType.TIKI_INITIATE) {
                amt = (int) Math.ceil(group.count / 2);
            } else if (group.type == UnitType.TIKI_HUNTER) {
                amt = (int) Math.ceil(group.count / 4);
            } else if (group.type == UnitType.TIKI_WITCH_DOCTOR) {
                amt = 1;
            } else {
                amt = (int) Math.ceil(group.count / 6);
            }
            // A group is never moved whole or as zero units: a lone witch doctor stays home, as
            // does any group too small to yield one unit.
            if (amt == 0 || group.count == amt) continue;
            UnitGroup newGroup = new UnitGroup(group.title, group.unitClass, group.spriteName, amt, group.type);
            group.count -= amt;
            groups.add(newGroup);
        }
        if (groups.size() == 0) return;
        // The new army starts at the capital's position and takes the last split group as its
        // second argument.
        Garrison newGarrison = new Garrison(owner.getType(), groups.get(groups.size() - 1), groups, new Vec2(owner.getCapital().getPosX(), owner.getCapital().getPosY()));
        // Reset only after at least one group was split off.
        ticks = 0;
        ArmyManager.getInstance().addArmy(newGarrison);
        newGarrison.setSlot(pickTarget());
        // The army is registered with ArmyManager and the owner, and its slot is set from
        // pickTarget().
        owner.addGarrison(newGarrison);
    }
}
