/*
 * Keeps the player's resource amounts in one shared map from integer resource ids to counts,
 * starting from a fixed set of defaults. Reads return 0 for ids never set, and addValue creates a
 * missing id at 0 before adding. addValue, and through it mergeValues, asks PlayerInfo to refresh
 * its buttons after each change, while setValue and clearValue write without refreshing. Ids 1000
 * and 1001 are handled apart from the rest: resetValues can keep them while dropping everything
 * else.
 */
package com.valrefen.joesurvivorisland.battle2;

import java.util.HashMap;
import java.util.Map;

public class ResourceCounts {
    private static ResourceCounts instance;
    HashMap<Integer, Integer> values;
    private int maxJoes = 35;
    private int startCountA = 5;
    private int startCountB = 5;

    /**
     * Public, so instances separate from getInstance can be made, and each starts from these
     * defaults.
     */
    public ResourceCounts() {
        this.values = new HashMap<>();
        this.values.put(1, 5);
        this.values.put(2, 5);
        this.values.put(3, 35);
        this.values.put(7, 5);
        this.values.put(6, 5);
        this.values.put(8, 5);
        this.values.put(1000, 10000);
        this.values.put(1001, 10000);
        this.values.put(1003, 0);
        this.values.put(1002, 0);
    }

    public static ResourceCounts getInstance() {
        if (ResourceCounts.instance == null) {
            instance = new ResourceCounts();
        }
        return ResourceCounts.instance;
    }

    public static void reset(){
        instance = null;
    }

    public int getValue(int key) {
        if (!this.values.containsKey(key)) {
            return 0;
        }
        return this.values.get(key);
    }

    // Adds every entry of the given map, then writes its 1000 and 1001 entries back into it
    public void mergeValues(HashMap<Integer, Integer> amounts) {
        // Read before the loop so the write-back below uses the caller's own amounts, or 0 when a
        // currency key was absent.
        int firstCurrency = 0;
        if (amounts.containsKey(1000)) {
            firstCurrency = amounts.get(1000);
        }
        int secondCurrency = 0;
        if (amounts.containsKey(1001)) {
            secondCurrency = amounts.get(1001);
        }
        for (Map.Entry<Integer, Integer> entry : amounts.entrySet()) {
            this.addValue(entry.getKey(), entry.getValue());
        }
        // Written after iteration ends, since adding keys while looping over the map's entrySet
        // would break the loop. Example: given {1000: 50, 1: 2} with stored 1000 at 10000 and 1 at
        // 5, the stored values become 10050 and 7, and the argument gains 1001 = 0.
        amounts.put(1000, firstCurrency);
        amounts.put(1001, secondCurrency);
    }

    // Keeps only the 1000 and 1001 entries, or nothing at all when clearAll is set
    public void resetValues(boolean clearAll) {
        // A missing currency id is kept as 0 rather than dropped.
        final int firstCurrency = (this.values.containsKey(1000) ? this.values.get(1000) : 0);
        final int secondCurrency = (this.values.containsKey(1001) ? this.values.get(1001) : 0);
        this.values.clear();
        this.values.put(1000, firstCurrency);
        this.values.put(1001, secondCurrency);
        if (clearAll) {
            this.values.clear();
        }
    }

    public boolean hasAtLeast(int key, int amount) {
        // A missing id fails the check even when amount is 0 or negative.
        return this.values.containsKey(key) && this.values.get(key) >= amount;
    }

    public int addValue(int key, int amount) {
        if (!this.values.containsKey(key)) {
            this.values.put(key, 0);
        }
        // Negative amounts subtract with no lower bound, so a total can go below zero.
        this.values.put(key, this.values.get(key) + amount);
        // Runs once per call, so mergeValues refreshes once for each entry it adds.
        PlayerInfo.getInstance().refreshButtons();
        return this.values.get(key);
    }

    public void clearValue(int key) {
        // Unlike addValue, this and setValue do not ask PlayerInfo to refresh its buttons.
        this.values.put(key, 0);
    }

    public void resetExceptCurrency() {
        this.resetValues(false);
    }

    public void setValue(int key, int amount) {
        this.values.put(key, amount);
    }
}
