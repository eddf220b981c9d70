/*
 * Shared random number source for game logic, backed by one RandomXS128 generator. reset drops the
 * instance, so the next getInstance starts a new generator.
 */
package com.valrefen.joesurvivorisland.battle2;

public class RandomSource {

    private static RandomSource instance;

    com.badlogic.gdx.math.RandomXS128 random = new com.badlogic.gdx.math.RandomXS128();

    private RandomSource() {}

    public static RandomSource getInstance() {
        if (instance == null) instance = new RandomSource();
        return instance;
    }

    public static void reset() { instance = null; }

    public float nextFloat(float value) {
        if (value == 0)
            return 0;
        return random.nextFloat() * value;
    }

    public float nextFloat() {
        return nextFloat(1f);
    }

    /**
     * Guards against max 0, which the generator's nextInt rejects with an exception. A negative
     * max still throws.
     */
    public int nextInt(int max) {
        if (max == 0)
            return 0;
        return random.nextInt(max );
    }

    /**
     * Percent roll: chance(25) is true for rolls 0 to 24, so 25 in 100. A chance of 0 never
     * passes, and 100 or more always does.
     */
    public boolean chance(int chance) {
        return nextInt(100) < chance;
    }

    public boolean nextBoolean() {
        return random.nextBoolean();
    }

}
