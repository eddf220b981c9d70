package com.valrefen.joesurvivorisland.constant;

public enum PixelColor {
    RED("red-pixel.png"),
    WHITE("white-pixel.png"),
    GREEN("green-pixel.png");



    /**
     * Image file name of the one-colour pixel sprite.
     */
    public String image;

    PixelColor(String image) {
        this.image = image;
    }
}
