/*
 * Describes weapons by display name, sprite scale on each axis, and the image files for the idle
 * and attack poses.
 */
package com.valrefen.joesurvivorisland.constant;

public enum Weapon {
    /**
     * Only BOW has a distinct attack image; the others reuse their idle image, and TRANSPARENT
     * keeps full scale at 1.
     */
    CLUB(0.04f, 0.04f, "Club", "club.png", "club.png"),
    TRANSPARENT(1f, 1f, "Paws", "transparent.png", "transparent.png"),
    BOW(0.12f, 0.12f, "Bow", "basic-bow.png", "basic-bow-2.png"),
    SPIKEDCLUB(0.04f, 0.04f, "SPIKEDCLUB", "tribe-club-2.png", "tribe-club-2.png");

    public float spriteScaleX;
    public float spriteScaleY;
    public String name;
    public String image;
    public String imageAttack;

    Weapon(float spriteScaleX, float spriteScaleY, String name, String image, String imageAttack) {
        this.spriteScaleX = spriteScaleX;
        this.spriteScaleY = spriteScaleY;
        this.name = name;
        this.image = image;
        this.imageAttack = imageAttack;
    }
}
