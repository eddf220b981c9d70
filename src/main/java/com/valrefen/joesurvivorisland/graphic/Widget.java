/*
 * Base for on-screen controls. It stores a position, size and two textures, draws the normal
 * texture when visible, and answers touch tests against a hit area padded by a margin. Subclasses
 * override update, draw, canUse and activate, and canActivate defaults to canUse(0), which here is
 * just visibility.
 */
package com.valrefen.joesurvivorisland.graphic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

public class Widget {

    /**
     * Padding added on every side of the hit area. A 100 by 50 widget at (10, 10) gets the hit box
     * (-10, -10, 140, 90).
     */
    static float margin = 20f;

    Rectangle bounds;
    Rectangle hitBounds;
    Texture texture;
    Texture pressedTexture;

    boolean visible;

    float posX;
    float posY;
    float width;
    float height;
    float screenHeight;
    boolean touched;

    ArrayList<SpriteNode> children;

    public Widget(float posX, float posY, float width, float height, Texture texture, Texture pressedTexture) {
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.texture = texture;
        this.pressedTexture = pressedTexture;

        // Both rectangles are fixed here, so changing posX or posY later does not move the touch
        // area.
        this.bounds = new Rectangle(posX, posY, width, height);
        this.hitBounds = new Rectangle(posX-margin, posY - margin, width + margin * 2,
                height + margin * 2);

        screenHeight = Gdx.graphics.getHeight();
        visible = true;
    }

    /**
     * The texture names are not read, so texture and pressedTexture stay null, and subclasses that
     * use this constructor draw their own content.
     */
    public Widget(float posX, float posY, float width, float height, String texture, String pressedTexture) {
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;

        this.bounds = new Rectangle(posX, posY, width, height);
        this.hitBounds = new Rectangle(posX-margin, posY - margin, width + margin * 2,
                height + margin * 2);

        screenHeight = Gdx.graphics.getHeight();
        visible = true;
    }


    public void update() {

    }

    public void draw(Batch batch) {
        if (!visible)
            return;
        batch.draw(texture, posX, posY);
    }

    /**
     * Children are moved by the widget position, so callers pass offsets relative to the widget
     * corner.
     */
    public void addChild(SpriteNode child) {
        if (children == null)
            children = new ArrayList<SpriteNode>();
        child.translate(posX, posY);
        children.add(child);
    }

    public boolean canUse(int selected) {

        return visible;

    }

    public void onRelease() {

    }

    public boolean checkTouch(float x, float fy) {

        if (!visible)
            return false;

        // Touch y is flipped using the height captured at construction: on a 720-pixel screen,
        // touch y 700 becomes 20. checkHit expects y already flipped.
        float y = screenHeight - fy;

        touched = hitBounds.contains(x, y);
        return touched;
    }

    public boolean canActivate() {

        return this.canUse(0);
    }

    public boolean checkHit(float x, float y) {

        if (!visible)
            return false;

        touched = hitBounds.contains(x, y);

        return touched;

    }

    public void activate() {
    }

    public void clearChildren(){
        children = new ArrayList<SpriteNode>();

    }

}
