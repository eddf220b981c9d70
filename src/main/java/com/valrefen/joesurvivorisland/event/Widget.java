/*
 * Base panel holding CardWidget children at an x, y origin, with an optional background sprite
 * loaded through TextureCache when a path is given. draw paints the background and then the
 * children in insertion order. onTouch passes a click to the first child that reports a hit.
 * Otherwise a non-modal panel closes itself when the touch lands outside its bounds.
 */
package com.valrefen.joesurvivorisland.event;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;

import java.util.ArrayList;

public class Widget {

    int x, y, width, height;
    SpriteNode background;
    ArrayList<CardWidget> children;
    BitmapFont batch;

    public boolean pressed;
    public boolean modal;

    public Widget(int x, int y, int w, int h, String s, BitmapFont batch) {
        this.x = x;
        this.y = y;
        width = w;
        height = h;
        if (s != null) {
            background = new SpriteNode(TextureCache.getInstance().loadRegion(s), w, h);
            background.setPosition(x, y);
        }
        children = new ArrayList<CardWidget>();
        this.batch = batch;

        pressed = false;
    }

    public void draw(Batch spriteBatch) {
        if (background != null) {
            background.draw(spriteBatch);
        }
        for (CardWidget cw : children) {
            cw.draw(spriteBatch);
        }
    }

    public void addChild(CardWidget w) {
        // The shift is applied once, when the child is added, so callers give child positions
        // relative to this widget's origin. Adding the same child again shifts it a second time.
        w.translate(x, y);
        children.add(w);
    }

    public boolean onTouch(float x, float y) {
        for (CardWidget c : children) {
            if (c.touches(x - this.x, y - this.y)) {
                c.notifyListener();
                return true;
            }
        }

        // The bounds are inclusive, so a touch exactly on an edge counts as inside and does
        // nothing. The method returns true only when a child handled the touch.
        if (this.x > x || this.x + width < x || this.y > y || this.y + height < y) {
            if (!modal) {
                close();
            }
            return false;
        }

        return false;
    }

    public void close() {
        PanelHelper.getInstance().popPanel();
    }
}
