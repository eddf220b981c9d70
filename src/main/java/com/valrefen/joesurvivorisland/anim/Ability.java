package com.valrefen.joesurvivorisland.anim;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

import java.util.ArrayList;

/**
 * Base data of an ability: its identity, costs, timing and the sprites
 * used to show it.
 */
public class Ability {

    public int id;
    public String title, description;
    public float cooldown, duration;
    public int cost;
    public float power;
    public float scale;
    public SpriteNode effect;

    public ArrayList<Sprite> frames;
    public ArrayList<SpriteNode> effects;
    public ArrayList<SpriteNode> sprites;

    BitmapFont sprite = FontCache.getInstance().getOutlineFont(50);

    /**
     * Draws the effect sprites.
     *
     * @param batch
     */
    public void draw(Batch batch) {
        // A null list means the ability has no effect sprites, and drawing does nothing.
        if (effects != null) {
            for (SpriteNode effect : effects) {
                effect.draw(batch);
            }
        }
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setFrames(ArrayList<Sprite> frames) {
        this.frames = frames;
    }
}
