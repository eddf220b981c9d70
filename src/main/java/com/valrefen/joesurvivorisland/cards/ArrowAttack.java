/*
 * Ranged attack of type 1 whose only sprite is an arrow image rotated 45 degrees. Using it passes
 * no target and simply asks the user's ability for an immediate hitbox.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

import java.util.ArrayList;

/**
 * Basic single-shot ranged attack.
 */
public class ArrowAttack extends Attack {
    
    public ArrowAttack() {
        type = 1;
        
        title = "Attack";
        description = "Basic ranged attack";
        scale = 1;
        duration = 0;
        cost = 0;
        
        sprites = new ArrayList<>();
        
        
        SpriteNode arrow = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/arrow-new.png"), 160, 16);
        arrow.setRotation(45);
        arrow.setPosition(0, 0);
        sprites.add(arrow);
    }
    
    @Override
    public float swingAngle(boolean init, float dur) {
        if (init) {
            // The swing fraction (50 - dur) / 50 is capped at 0.125, so the angle moves by at most
            // 90 degrees. At dur 50 it is -45, at dur 45 it is -117, and from dur 43.75 downward
            // it stays at -135. The other side mirrors this from 45 to 135.
            return -45 - Math.min((50 - dur) / 50, 0.125f) * 720;
        } else {
            return 45 + Math.min((50 - dur) / 50, 0.125f) * 720;
        }
    }
    
    @Override
    public void drawEffect(Batch batch, boolean init, float factor, float posX, float posY) {
        
    }
    
    @Override
    public void use(Combatant _u) {
        
        // The target is null because apply never reads it.
        apply(_u, null);
        
    }
    
    @Override
    public void apply(Combatant _u, Combatant _t) {
        // The returned hitbox is discarded; only the call on the user's ability matters here.
        _u.ability.getHitboxNow();
    }
    
    @Override
    public float offsetX(boolean init, float dur) {
        // Fixed offset for each side, 15 when init is true and -35 otherwise, regardless of dur.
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
