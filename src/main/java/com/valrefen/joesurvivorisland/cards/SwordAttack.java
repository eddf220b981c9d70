/*
 * Melee sword card with the default type 0 that draws a sword image rotated -135 degrees. Its
 * smash effect is drawn only when factor is below -500. The swing is a fixed -90 or 90, the
 * horizontal offset grows toward the facing side as dur falls, and use and apply stay empty from
 * the base.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

import java.util.ArrayList;

/**
 * Basic sword attack.
 */
public class SwordAttack extends Attack {
    
    public SwordAttack() {
        title = "Attack";
        description = "Basic melee attack";
        scale = 1;
        duration = 0;
        cost = 0;
        
        effect = new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/weapon-smash.png"), 50, 50);
        
        
        sprites = new ArrayList<>();
        
        SpriteNode sword = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/sword_07.png"), 150, 50);
        sword.setRotation(-135);
        sword.setPosition(0, 0);
        sprites.add(sword);
    }
    
    @Override
    public float swingAngle(boolean init, float dur) {
        // A flat -90 or 90 depending on the side, with no change over dur.
        if (init) {
            return -90;
        } else {
            return 90;
        }
    }
    
    @Override
    public void drawEffect(Batch batch, boolean init, float factor, float posX, float posY) {
        
        if (factor < -500) {
            effect.setRotation((init) ? -37 : 37);
            effect.setAlpha(0.75f);
            effect.setPosition(posX + ((init) ? 25 : -73),
                    posY - 20);
            effect.setFlipX(!init);
            effect.draw(batch);
        }
    }
    
    @Override
    public float offsetX(boolean init, float dur) {
        // The reach 100 - 2 * dur is capped at 15 and added to 15 on one side or subtracted from
        // -15 on the other. dur 50 gives 15 or -15, dur 45 gives 25 or -25, and dur 40 gives 30 or
        // -30.
        if (init) {
            return 15 + Math.min(15, (100 - 2 * dur));
        }
        return -15 - Math.min(15, (100 - 2 * dur));
    }
    
    @Override
    public float offsetY(boolean init, float dur) {
        // Unlike the other cards here, there is no vertical shift.
        return 0;
    }
}
