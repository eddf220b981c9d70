/*
 * Holds the grid position, sway and fade state shared by the forest props, and draws a default
 * sprite looked up by regionId. update swings sway while swayTime lasts and lowers alpha while
 * fading is set. Subclasses assign the package-level sprite and override draw to add yOffset.
 */
package com.valrefen.joesurvivorisland.forest;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.valrefen.joesurvivorisland.battle2.ScreenManager;
import com.valrefen.joesurvivorisland.graphic.SpriteData;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class Prop {

    public float yOffset;
    public float sway;
    public float swayLimit = 0.5f;
    public float swayRate;
    public float swayTime;
    public float alpha = 1;
    public float gridX;
    public float gridY;
    public boolean fading;

    public int regionId;
    public Sprite texture;
    public SpriteData shadow;
    public int depth;

    SpriteNode sprite;

    public Prop() {

    }

    public Prop(float x, float y) {
        gridX = x;
        gridY = y;
    }

    public void update(float delta) {
        if (swayTime > 0) {
            // Sway moves 15 units a second toward swayLimit, whose sign flips once sway passes it;
            // at delta 0.02 the step is 0.3, so sway goes 0, 0.3, 0.6 and then heads toward -0.5.
            if ((swayLimit > 0 && sway > swayLimit) || (swayLimit < 0 && sway < swayLimit)) {
                swayLimit *= -1;
            }

            sway = (sway > swayLimit) ? sway - (15 * delta) : sway + (15 * delta);

            swayTime -= delta;
        } else {
            sway = 0;
            swayRate = 0;
            swayTime = 0;
        }

        if (fading) {
            if (alpha > 0) {
                // Alpha drops 0.5 a second and is clamped at 0, so a prop at alpha 1 fades out in
                // 2 seconds.
                alpha -= (0.5f * delta);

                if (alpha < 0) {
                    alpha = 0;
                }
            }
        }
    }

    public void draw(Batch batch) {
        SpriteNode sprite = ScreenManager.getInstance().getMushroomSprite(regionId);

        // Unlike the subclasses, this default draw adds no yOffset.
        sprite.setPosition(gridX * 50f + sway, gridY * 50f);
        sprite.setAlpha(alpha);
        sprite.draw(batch);
    }

}
