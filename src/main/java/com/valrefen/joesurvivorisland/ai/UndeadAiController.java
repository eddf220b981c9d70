/*
 * Runs the undead faction's AI on each update: it queues skeleton training at the capital, adds
 * special units once the capital holds at least 25 skeletons, and after more than wavePeriod
 * updates tries to split part of the capital garrison into a new army aimed at a target from
 * pickTarget(). The ticks counter links update and dispatch: update increments it, and only a
 * dispatch that builds an army resets it, so a failed attempt is retried on every later update.
 * Training and dispatch both stop while another faction owns the capital. Each update also lowers
 * relations toward the cave men and the tikis by a random amount, then calls showEvent().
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

public class UndeadAiController extends AiController {

    /**
     * Counts updates since the last army was sent; early returns in dispatch leave it unchanged.
     */
    int ticks = 0;
    final int wavePeriod = 10;

    /**
     * Sets the per-type targets that train() reads; skeletons are the bulk-trained main unit and
     * types of other unit classes are specials.
     */
    public UndeadAiController(FactionState f) {
        super(f);
        unitTargets.put(UnitType.UNDEAD_SKELETON, 100);
        unitTargets.put(UnitType.UNDEAD_SWORD_SKELETON, 20);
        unitTargets.put(UnitType.UNDEAD_ARCHER, 20);
        unitTargets.put(UnitType.UNDEAD_CHAMPION, 20);
        unitTargets.put(UnitType.UNDEAD_NECRO, 5);
        mainUnit = UnitType.UNDEAD_SKELETON;
        aggression = 5;
    }

    @Override
    public void update() {
        train();
        ticks++;
        // dispatch is first attempted on the 11th update after a reset.
        if (ticks > wavePeriod) dispatch();
        FactionRelations.getInstance().changeRelation(com.valrefen.joesurvivorisland.constant.Faction.UNDEAD, com.valrefen.joesurvivorisland.constant.Faction.CAVE_MEN, -RandomSource.getInstance().nextInt(2), false);
        FactionRelations.getInstance().changeRelation(com.valrefen.joesurvivorisland.constant.Faction.UNDEAD, com.valrefen.joesurvivorisland.constant.Faction.TIKIS, -RandomSource.getInstance().nextInt(2), false);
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

            // Only the capital's army is tallied, so target checks use capital counts only.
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
                    // Ends as the count of the last skeleton group in the capital, which gates
                    // special training below.
                    trainedInCapital = group.count;
                }
            }
        }

        int trained = totalUnits.containsKey(mainUnit) ? totalUnits.get(mainUnit) : 0;
        int target = unitTargets.get(mainUnit);

        // Queues at most four skeletons per update while the running count is at or below target;
        // e.g. 99 with target 100 queues two (99 and 100 pass, 101 stops).
        for (int i = 0; i < 4 && trained <= target; i++) {
            trained++;
            UnitTrainer.getInstance().trainInQueue(mainUnit, owner.getCapital(), null);
        }

        Map<UnitType, Integer> specialUnits = new LinkedHashMap<>();
        for (Map.Entry<UnitType, Integer> pair : unitTargets.entrySet()) {
            if (pair.getKey().getUnitClass() == mainUnit.getUnitClass()) continue;
            if (!totalUnits.containsKey(pair.getKey()) || (totalUnits.get(pair.getKey()) < unitTargets.get(pair.getKey()))) {
                // Stores the full target rather than the shortfall, and each queued unit lowers it
                // by one.
                specialUnits.put(pair.getKey(), unitTargets.get(pair.getKey()));
            }
        }

        int trainedSpecials = 0;
        int maxTrainedSpecialsPerUpdate = 5;

        if (trainedInCapital < 25) {
            // No specials until the capital holds at least 25 skeletons.
            maxTrainedSpecialsPerUpdate = 0;
        }

        while (trainedSpecials < maxTrainedSpecialsPerUpdate && specialUnits.size() > 0) {
            // Passes that cannot pay or that throw still count toward the cap of five.
            trainedSpecials++;
            try {
                UnitType t = specialUnits.entrySet().iterator().next().getKey();
                // cost keys: 1000 is gold, 1001 is steel
                HashMap<Integer, Integer> cost = t.trainingCost();
                int costSteel = 0;
                // A cost entry with no steel or gold key counts as zero of that resource.
                if (cost.containsKey(1001)) costSteel = cost.get(1001);
                int costGold = 0;
                if (cost.containsKey(1000)) costGold = cost.get(1000);

                // Both resources must strictly exceed the cost before queueing.
                if (!(owner.getResources().secondaryAmount > costSteel && owner.getResources().primaryAmount > costGold)) {
                    continue;
                }
                UnitTrainer.getInstance().trainInQueue(t, owner.getCapital(), mainUnit.getUnitClass());
                owner.addResources(-costGold, -costSteel);
                specialUnits.put(t, specialUnits.get(t) - 1);
                // Dropping an exhausted type lets the next entry be picked on the following pass.
                if (specialUnits.get(t) <= 0) specialUnits.remove(t);
            } catch (Exception ex) {
                // A failure is logged and the loop goes on.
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
        if (g.findUnitByClass(UnitType.UNDEAD_SKELETON.getUnitClass()) == null) return;
        if (g.findUnitByClass(UnitType.UNDEAD_SWORD_SKELETON.getUnitClass()) == null) return;

        // A wave needs at least 20 skeletons and 10 sword skeletons in the capital.
        if (!(g.findUnitByClass(UnitType.UNDEAD_SKELETON.getUnitClass()).count >= 20 && g.findUnitByClass(UnitType.UNDEAD_SWORD_SKELETON.getUnitClass()).count >= 10)) {
            return;
        }

        ArrayList<UnitGroup> groups = new ArrayList<>();

        for (UnitGroup group : g.units) {
            if (group.count == 0) continue;
            int amt;
            // Sends about half of the skeletons, a quarter of the sword skeletons, one necromancer
            // and a sixth of others; e.g. 60 skeletons send 30, and 12 sword skeletons send 3.
            if (group.type == UnitType.UNDEAD_SKELETON) {
                amt = (int) Math.ceil(group.count / 2);
            } else if (group.type == UnitType.UNDEAD_SWORD_SKELETON) {
                amt = (int) Math.ceil(group.count / 4);
            } else if (group.type == UnitType.UNDEAD_NECRO) {
                amt = 1;
            } else {
                amt = (int) Math.ceil(group.count / 6);
            }
            // A group is never moved whole or as zero units, so a lone necromancer stays in the
            // capital.
            if (amt == 0 || group.count == amt) continue;
            UnitGroup newGroup = new UnitGroup(group.title, group.unitClass, group.spriteName, amt, group.type);
            group.count -= amt;
            groups.add(newGroup);
        }
        if (groups.size() == 0) return;
        // The new army starts at the capital's position with the last split group as its second
        // argument.
        Garrison newGarrison = new Garrison(owner.getType(), groups.get(groups.size() - 1), groups, new Vec2(owner.getCapital().getPosX(), owner.getCapital().getPosY()));
        // Reset only once a non-empty army exists.
        ticks = 0;
        ArmyManager.getInstance().addArmy(newGarrison);
        // The army is registered with ArmyManager and the owner, and its slot is set from
        // pickTarget().
        newGarrison.setSlot(pickTarget());
        owner.addGarrison(newGarrison);
    }
}
