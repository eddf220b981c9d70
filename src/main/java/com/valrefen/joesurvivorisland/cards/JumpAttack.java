/*
 * Jump card of type 4 with duration 600 and a jump image as its sprite. It keeps the base swing
 * angle and offsets of zero, and its drawEffect and apply are empty. Applying it therefore changes
 * no target and draws no effect of its own.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

import java.util.ArrayList;

/**
 * Jump action; it applies nothing to a target.
 */
public class JumpAttack extends Attack {

    public JumpAttack() {
        type = 4;

        title = "Jump";
        description = "Jump";
        scale = 1;
        duration = 600;
        cost = 0;

        sprites = new ArrayList<>();

        SpriteNode arrow = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/joe-jump.png"), 100, 150);
        arrow.setPosition(0, 0);
        sprites.add(arrow);
    }

    @Override
    public void drawEffect(Batch batch, boolean init, float factor, float posX, float posY) {

    }

    @Override
    public void apply(Combatant _u, Combatant _t) {
        
    }
}
