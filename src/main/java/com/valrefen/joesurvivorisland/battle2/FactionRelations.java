/*
 * Keeps one shared list of faction relations and the rules for changing them. getRelation finds a
 * pair in either order, and it creates and stores a new relation when none exists, so every other
 * method can rely on getting a relation back. changeRelation adds to the value and clamps it. A
 * positive change that lifts a warring pair above 30 ends the war, and a value below 30 calls
 * declareWar. declareWar caps the value at 30 and shows its message only when the war is new.
 * getWarringFactions reads the war flags back, and setRelations or init replace the whole list.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.p.diplomacy.FactionRelation;

import java.util.ArrayList;

/**
 * Controls the state of relations between factions.
 */
public class FactionRelations {
    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static FactionRelations instance;
    /**
     * All known relations, a relation is a pair of factions, a relation value and a war state.
     */
    private ArrayList<FactionRelation> relations;


    protected FactionRelations() {
        init();
    }
    public static FactionRelations getInstance(){
        if(instance == null){
            instance = new FactionRelations();
        }
        return instance;
    }

    /**
     * Returns the relation between two factions in either order,
     * creating it if none exists yet.
     */
    public FactionRelation getRelation(Faction trueFaction, Faction evilFaction) {
        // Linear scan that stops at the first match, so a repeated pair only ever yields its first
        // entry. Asking for an unknown pair adds an entry to the list as a side effect.
        for (FactionRelation relation : relations) {
            if (relation.factionA == trueFaction && relation.factionB == evilFaction) {
                return relation;
            } else if (relation.factionB == trueFaction && relation.factionA == evilFaction){
                return relation;
            }


        }
        return createRelation(trueFaction,evilFaction);
    }

    public FactionRelation changeRelation(Faction a, Faction b, int value) {
       return changeRelation(a,b,value,true);
    }
    public FactionRelation changeRelation(Faction a, Faction b, int value, boolean passive) {
        // A faction has no relation with itself; callers get null here and must check for it.
        if(a == b){
            return null;
        }

        FactionRelation relation = getRelation(a,b);
        relation.relation += value;

        // Clamp to 0..100 before the war checks, e.g. 95 + 10 becomes 100 and 5 - 10 becomes 0.
        if (relation.relation<0){
            relation.relation = 0;
        }
        if (relation.relation>100){
            relation.relation = 100;
        }

        boolean changeIsDetectable = false;

        // Peace needs a positive change and a clamped value above 30: at war with 25, a change of
        // +10 gives 35 and ends the war, while 20 + 10 gives exactly 30 and keeps it.
        if (relation.war && relation.relation > 30 && value > 0){
            changeIsDetectable = true;
            relation.war = false;
        }

        // A value of exactly 30 triggers neither peace nor war. If the pair is already at war,
        // declareWar shows nothing, because it only shows its message when the war flag was false.
        if (relation.relation < 30){
            declareWar(a,b);
        }

        else if (passive) {
            if (value < 0) {
                MessagePopup.getInstance().show("Relation Deteriorated (" + value + ")!", "\n" + a.getName() + " are upset with the " + b.getName() +
                        " (" + relation.relation + ")!!");

            } else {
                MessagePopup.getInstance().show("Relation Improved! (+" + value + ")!", "\n" + a.getName() + " and " + b.getName() +
                        " are frenemies (" + relation.relation + ")!!");

            }

            if (changeIsDetectable) {
                MessagePopup.getInstance().show("War over!", "\n" + a.getName() + " and " + b.getName() +
                        " have signed a peace treaty ending their bloody war.");

            }
        }

        return relation;
    }

    /**
     * Collects the other faction of each relation at war that involves the given one; the list is
     * empty when there is none.
     */
    public ArrayList<Faction> getWarringFactions(Faction faction) {
        ArrayList<Faction> factions = new ArrayList<Faction>();

        for (FactionRelation relation : relations) {
            if (relation.war && (relation.factionA == faction || relation.factionB == faction)){
                factions.add(relation.factionA == faction ? relation.factionB : relation.factionA);
            }

        }
        return factions;
    }


    /**
     * Copies the element references into a new list, so later changes to the passed list do not
     * affect this one; null leaves an empty list.
     */
    public void setRelations(ArrayList<FactionRelation> factionRelations) {
        if(factionRelations!=null){
            relations = new ArrayList<FactionRelation>();
            for (int i = 0; i < factionRelations.size(); i++) {
                relations.add(factionRelations.get(i));
            }

        } else {
            relations = new ArrayList<FactionRelation>();
        }
    }

    /**
     * Appends without checking for an existing pair; getRelation calls this only after its scan
     * finds nothing.
     */
    public FactionRelation createRelation(Faction a, Faction b) {
        FactionRelation rel = new FactionRelation(a,b);
        relations.add(rel);
        return rel;
    }

    public void init() {
        relations = new ArrayList<FactionRelation>();
    }


    /**
     * Also creates the relation if it is missing. Values above 30 drop to 30, so a war always
     * starts at or below the threshold that changeRelation needs to pass for peace.
     */
    public FactionRelation declareWar(Faction a, Faction b) {
        FactionRelation relation = getRelation(a,b);
        boolean old = relation.war;
        relation.war = true;
        if (relation.relation > 30) {
            relation.relation = 30;
        }

        if (!old) {
            MessagePopup.getInstance().show("War declaration", a.getName() + " and " + b.getName() + " are at war!");
        }

        return relation;

    }

    /**
     * Returns the live list, so changes made by the caller alter this shared state.
     */
    public ArrayList<FactionRelation> getRelations() {
        return relations;
    }
}
