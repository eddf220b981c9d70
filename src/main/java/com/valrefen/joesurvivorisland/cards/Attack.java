package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.anim.Ability;
import com.valrefen.joesurvivorisland.units.Combatant;

/**
 * Base of the character's attacks; every method here does nothing and is
 * overridden by the concrete attacks.
 */
public class Attack extends Ability {
    
    public String key;
    /**
     * Subclasses set 1 to 4. Attacks that never assign type keep 0.
     */
    public int type=0;
    
    /**
     * These zero defaults leave the sprite unmoved until a subclass overrides them.
     */
    public float offsetX(boolean init, float dur) {
        return 0;
    }
    
    public float offsetY(boolean init, float dur) {
        return 0;
    }
    
    public float swingAngle(boolean init, float dur) {
        return 0;
    }
    
    public void drawEffect(Batch batch, boolean init, float factor, float posX, float posY) {
        
    }
    
    public void use(Combatant _u) {
        
    }
    
    public void apply(Combatant _u, Combatant _t) {
        
    }
}
