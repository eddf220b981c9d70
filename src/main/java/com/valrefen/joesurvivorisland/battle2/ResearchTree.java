/*
 * Records which upgrades have been researched in one shared list and turns that list into bonuses
 * for each unit class. research pays the upgrade's cost through ResourceCounts before it records
 * the upgrade. The bonus getters only ask isResearched, so a bonus applies as soon as research
 * returns true.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.valrefen.joesurvivorisland.upgrade.Upgrade;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.aa.f.AverageJoe;
import com.valrefen.joesurvivorisland.aa.f.CombatJoe;
import com.valrefen.joesurvivorisland.aa.f.Decoy;
import com.valrefen.joesurvivorisland.aa.f.EliteJoe;
import com.valrefen.joesurvivorisland.aa.f.MarksmanJoe;

import java.util.ArrayList;
import java.util.Map;

public class ResearchTree {
    private static ResearchTree instance;
    private ArrayList<Upgrade> researched;

    protected ResearchTree() {
        init();
    }

    public static ResearchTree getInstance()
    {
        if(instance == null)
        {
            instance = new ResearchTree();
        }
        return instance;
    }


    /**
     * Bonus granted to every unit class once discipline is researched.
     *
     * @return discipline bonus
     */
    public int getDisciplineBonus(Class<? extends Combatant> clazz) {
        // The result depends only on DISCIPLINE: 1 once it is researched, otherwise 0.
        int bonus = 0;



        if(isResearched(Upgrade.DISCIPLINE))bonus += 1;


        return bonus;
    }

    /**
     * Training bonus for a unit class:
     * - practice dummies for decoys, average, combat and elite joes
     * - shooting range for average and marksman joes
     * - discipline for all units
     *
     * @return training bonus
     */
    public int getTrainingBonus(Class<? extends Combatant> clazz) {
        int bonus = 0;

        // Points are added only in the else branches, that is, when the class is one of those
        // listed. For example, AverageJoe with all three upgrades gets 3, MarksmanJoe gets at most
        // 2, and any other class gets only the discipline point.
        if(clazz != Decoy.class && clazz != AverageJoe.class && clazz != CombatJoe.class && clazz != EliteJoe.class)  {
        } else {
            if(isResearched(Upgrade.PRACTICE_DUMMIES))bonus += 1;
        }

        if(clazz != MarksmanJoe.class && clazz != AverageJoe.class)  {
        } else {
            if(isResearched(Upgrade.SHOOTING_RANGE))bonus += 1;
        }

        if(isResearched(Upgrade.DISCIPLINE))bonus += 1;


        return bonus;
    }

    /**
     * Punching bags give a bonus to every unit class except decoys.
     */
    public int getPunchingBagBonus(Class<? extends Combatant> clazz) {
        int bonus = 0;

        // Decoys always get 0; every other class gets 1 once PUNCHING_BAGS is researched.
        if(clazz != Decoy.class)  {
            if(isResearched(Upgrade.PUNCHING_BAGS))bonus += 1;
        } else  {
        }


        return bonus;
    }

    public Upgrade techFromIndex(int index){
        // Maps indices 0 to 6 to upgrades; any other index, negative ones included, falls back to
        // PLUMBING.
        switch (index){
            case 0 : return Upgrade.PLUMBING;
            case 1 : return Upgrade.PRIVATE_TOILETS;
            case 2 : return Upgrade.FEATHER_PILLOWS;
            case 3 : return Upgrade.PUNCHING_BAGS;
            case 4 : return Upgrade.PRACTICE_DUMMIES;
            case 5 : return Upgrade.SHOOTING_RANGE;
            case 6 : return Upgrade.DISCIPLINE;
        }
        return Upgrade.PLUMBING;
    }

    public boolean isResearched(Upgrade upgrade) {
        return researched.contains(upgrade);
    }

    /**
     * Clears every researched upgrade, so all bonuses drop back to 0.
     */
    public void init() {
        researched = new ArrayList<Upgrade>();
    }


    /**
     * An upgrade that is already researched returns true without being paid for again.
     */
    public boolean research(Upgrade upgrade) {
        if(isResearched(upgrade)){
            return true;
        }

        // The first pass only checks every cost, so if one resource is short nothing is deducted;
        // e.g. a cost of 5 against a count of 3 returns false and leaves all counts as they were.
        for (Map.Entry<Integer, Integer> value : upgrade.researchCost().entrySet()) {
            if(!ResourceCounts.getInstance().hasAtLeast(value.getKey(),value.getValue())){
                return false;
            }
        }

        // The second pass deducts each cost by adding its negated amount, and it runs only after
        // every amount has passed the check.
        for (Map.Entry<Integer, Integer> value : upgrade.researchCost().entrySet()) {
            ResourceCounts.getInstance().addValue(value.getKey(),-value.getValue());
        }
        researched.add(upgrade);
        return true;
    }
}
