/*
 * Type 2 ranged attack whose single sprite comes from the caller, either as a copy of an existing
 * SpriteNode or loaded by path and size. The sprite is then positioned and rotated. The
 * no-argument constructor leaves sprites null. use and apply stay empty from the base, so this
 * card supplies only motion and sprites.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

import java.util.ArrayList;

/**
 * Ranged attack whose sprite is given by the caller.
 */
public class RangedAttack extends Attack {

    public RangedAttack() {
        type = 2;

        title = "Attack";
        description = "Basic ranged attack";
        scale = 1;
        duration = 0;
        cost = 0;

    }

    /**
     * The node added is the result of b.copy(), not b itself. _x and _y set its position and r its
     * rotation.
     */
    public RangedAttack(SpriteNode b, int _x, int _y, float r) {
        type = 2;

        title = "Attack";
        description = "Basic ranged attack";
        scale = 1;
        duration = 0;
        cost = 0;

        sprites = new ArrayList<>();

        SpriteNode key = b.copy();
        key.setPosition(_x, _y);
        key.setRotation(r);
        sprites.add(key);
    }

    /**
     * Builds the node from a region loaded through TextureCache by path s, instead of taking a
     * ready node.
     */
    public RangedAttack(String s, int w, int h, int _x, int _y, float r) {
        type = 2;

        title = "Attack";
        description = "Basic ranged attack";
        scale = 1;
        duration = 0;
        cost = 0;

        sprites = new ArrayList<>();

        SpriteNode key = new SpriteNode(TextureCache.getInstance().loadRegion(s),w,h);
        key.setPosition(_x, _y);
        key.setRotation(r);
        sprites.add(key);
    }

    @Override
    public float swingAngle(boolean init, float dur) {
        // Same capped swing as the arrow cards: the angle moves by at most 90 degrees, reached
        // once dur falls to 43.75.
        if (init) {
            return -45 - Math.min((50 - dur) / 50, 0.125f) * 720;
        } else {
            return 45 + Math.min((50 - dur) / 50, 0.125f) * 720;
        }
    }

    @Override
    public void drawEffect(Batch batch, boolean init, float factor, float posX, float posY) {

    }

    @Override
    public float offsetX(boolean init, float dur) {
        // Fixed offsets of 15 or -35 for each side, independent of dur.
        if (init) {
            return 15;
        }
        return -35;
    }

    @Override
    public float offsetY(boolean init, float dur) {
        return -15;
    }
}
