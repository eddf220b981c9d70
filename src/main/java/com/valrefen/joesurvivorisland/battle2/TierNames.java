/*
 * Turns a tier number into its label text unchanged, so tier 3 reads as 3.
 */
package com.valrefen.joesurvivorisland.battle2;

/**
 * Tier labels, shown after "Tier " as the other screens do: the number itself.
 */
public class TierNames {

    public static String getName(int tier) {
        return String.valueOf(tier);
    }
}
