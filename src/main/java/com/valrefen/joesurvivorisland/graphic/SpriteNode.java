/*
 * Wraps a sprite with its own position, size, centre origin, scale, rotation and alpha, and draws
 * it through a batch. Nodes start at the origin and are placed by translate or setPosition, as
 * widgets do when they add children. draw tints the batch with the node's alpha and then restores
 * full alpha, so nodes can share a batch in any order.
 */
package com.valrefen.joesurvivorisland.graphic;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.valrefen.joesurvivorisland.battle2.TextureCache;

public class SpriteNode {

    public String name;

    /**
     * Shared with any node made by copy, so changes to it, or dispose, affect both nodes.
     */
    Sprite texture;
    TextureRegion region;

    float x;
    float y;
    float scaleX;
    float scaleY;

    float originX;
    float originY;
    float width;
    float height;
    float alpha;

    float rotation;

    /**
     * When true, draw renders region instead of texture. drawAt always uses texture.
     */
    boolean useRegion;

    private Polygon bounds;

    public SpriteNode(Sprite sprite, float width, float height) {

        this.texture = sprite;
        this.width = width;
        this.height = height;

        originX = width / 2;
        originY = height / 2;

        scaleX = 1;
        scaleY = 1;

        alpha = 1.0f;

        bounds = new Polygon();

    }

    public SpriteNode(String textureName, float width, float height) {
        this(textureName, width, height, 1.0f);
    }

    public SpriteNode(String textureName, float width, float height, float alpha) {
        name = textureName;
        texture = TextureCache.getInstance().loadRegion(textureName);

        this.width = width;
        this.height = height;

        originX = width / 2;
        originY = height / 2;

        scaleX = 1;
        scaleY = 1;

        this.alpha = alpha;

        bounds = new Polygon();

    }

    public float getX() {
        return x;
    }

    public void draw(Batch batch) {
        texture.setOrigin(originX, originY);
        texture.setRotation(rotation);
        // The sprite's own alpha is forced to 1 so the batch colour's alpha equals the node's
        // alpha. Resetting alpha to 1 afterwards keeps later draws in the batch from fading.
        texture.setAlpha(1.0f);
        Color color = texture.getColor();
        float v = color.a;
        color.a *= alpha;
        batch.setColor(color);

         if (!useRegion)
         batch.draw(texture, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
         else
         batch.draw(region, x, y, width, height);


        color.a = 1.0f;
        batch.setColor(color);

    }

    public void drawAt(Batch batch, float xPadding, float yPadding) {
        texture.setOrigin(originX, originY);
        texture.setRotation(rotation);
        texture.setAlpha(1.0f);
        Color color = texture.getColor();
        float v = color.a;
        color.a *= alpha;
        batch.setColor(color);
        batch.draw(texture, x + xPadding, y + yPadding, originX, originY, width,
                height, scaleX, scaleY, rotation);
        color.a = 1.0f;
        batch.setColor(color);

    }

    public void setFlipX(boolean b) {
        // true gives a positive scale and false a negative one, keeping the magnitude, so -2
        // becomes 2 when the node is set to face right.
        setScaleX(b ? Math.abs(scaleX) : -Math.abs(scaleX));
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public float getY() {
        return y;
    }

    /**
     * Clamps to the range 0 to 1: 1.4 becomes 1 and -0.2 becomes 0.
     */
    public void setAlpha(float alpha) {
        if (alpha > 1.0)
            alpha = 1.0f;
        this.alpha = alpha < 0.0f ? 0 : alpha;
    }

    public void translate(float x2, float y2) {
        this.x += x2;
        this.y += y2;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void rotate(float rotation) {
        this.rotation += rotation;
    }

    public Object clone() {
        return copy();
    }

    public float getHeight() {
        return height;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getRotation() {
        return rotation;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /**
     * 1 when the sprite faces right (setFlipX(true)), -1 when it is flipped to the left.
     */
    public float getDirectionX() {
        return scaleX < 0 ? -1 : 1;
    }

    /**
     * Builds the unscaled rectangle, rotates it about the origin and returns its axis-aligned box.
     * A 100 by 50 node at (x, y) rotated 90 degrees gives a box from x+25 to x+75 across and from
     * y-25 to y+75 up.
     */
    public Rectangle getBounds() {
        bounds = new Polygon(new float[]{0, 0, width, 0,
                width, height, 0, height});

        bounds.setPosition(x, y);
        bounds.setOrigin(originX, originY);
        bounds.setRotation(rotation);

        return bounds.getBoundingRectangle();
    }

    /**
     * The copy shares the Sprite and keeps size, rotation and position. Alpha, scale and name
     * return to their defaults, and the origin is reset to the centre.
     */
    public SpriteNode copy() {
        SpriteNode copy = new SpriteNode(this.texture, this.width, this.height);
        copy.setRotation(this.rotation);
        copy.setPosition(x, y);
        return copy;
    }

    /**
     * Disposes the Texture behind the sprite, which nodes made by copy still point at.
     */
    public void dispose() {
        if (texture != null)
            texture.getTexture().dispose();
    }

}
