/*
 * Enumerates creature kinds, each with fixed hp, speed, tier and sprite image file name; the
 * fields are public and can be reassigned.
 */
package com.valrefen.joesurvivorisland.constant;

public enum Creature {
    CHICKEN(25, 100, 1, "chicken.png"),
    DOG(55, 125, 1, "dog.png");

    public int hp;
    public int speed;
    public int tier;
    public String image;

    Creature(int hp, int speed, int tier, String image) {
        this.hp = hp;
        this.speed = speed;
        this.tier = tier;
        this.image = image;
    }
}
