/*
 * Melee punch that uses the same punch image as its swing sprite and as its effect. It keeps the
 * default type 0 and id 0 and pushes the fist forward as dur falls.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

import java.util.ArrayList;

/**
 * Basic punch attack.
 */
public class PunchAttack extends Attack {

    
    public PunchAttack() {
        title = "Attack";
        description = "Basic melee attack";
        scale = 1;
        duration = 0;
        cost = 0;
        
        effect = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/punch.png"), 50, 50);
        
        
        sprites = new ArrayList<>();
        
        SpriteNode sword = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/punch.png"), 50, 50);
        sprites.add(sword);
    }
    
    @Override
    public float swingAngle(boolean init, float dur) {
        // A flat 0 or 180 depending on the side, with no change over dur.
        if (init) {
            return 0;
        } else {
            return 180;
        }
    }
    
    @Override
    public void drawEffect(Batch batch, boolean init, float factor, float posX, float posY) {
        
        // The effect is drawn only when factor is below -500.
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
        if (init) {
            // The extra reach is 100 - 2 * dur, capped at 15 but not bounded below. It is 0 at dur
            // 50, 10 at dur 45 and 15 from dur 42.5 downward. At dur 60 it is -20, which pulls the
            // fist back.
            return 15 + Math.min(15, (100 - 2 * dur));
        }
        return -35 - Math.min(15, (100 - 2 * dur));
    }
    
    @Override
    public float offsetY(boolean init, float dur) {
        return -10;
    }
}
