/*
 * A plain value holder: the constructor copies its seven arguments into public, mutable fields
 * without any checks, so nulls pass through and any field can be changed later. screenClass names
 * the BaseScreen subclass to open, not an instance of it.
 */
package com.valrefen.joesurvivorisland.screen;

/**
 * Holds the values given to its constructor. IslandScreen builds one per location marker, with
 * blank texts, level 1 and the location's battle screen class.
 */
public class LevelInfo {

    public String title;
    public int level;
    public String description;
    public String image;
    public String background;
    public String music;
    public Class<? extends BaseScreen> screenClass;

    public LevelInfo(String title, int level, String description, String image, String background,
            String music, Class<? extends BaseScreen> screenClass) {
        this.title = title;
        this.level = level;
        this.description = description;
        this.image = image;
        this.background = background;
        this.music = music;
        this.screenClass = screenClass;
    }
}
