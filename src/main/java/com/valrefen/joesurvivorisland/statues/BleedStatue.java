/*
 * Shows a bobbing bleed marker above a combatant and deals periodic damage while that combatant is
 * alive with a positive bleedTimer. Each act either removes this unit through UnitHelper once
 * isActive fails, or runs the base act, which keeps posX and posY on the target, and then advances
 * the damage tick.
 */
package com.valrefen.joesurvivorisland.statues;

import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

public class BleedStatue extends StatueEffect {

    float bob = 0f;
    boolean bobUp = true;

    /**
     * Falls by 10 per delta unit and fires below 1, so at a delta of 0.1 damage lands about every
     * tenth call.
     */
    float tickTimer = 10f;

    public BleedStatue(Combatant target) {
        super(target);
        sprite2 = new SpriteNode(TextureCache.getInstance().loadRegion("images/statues/bleed/base.png"), 25f, 40f);
    }

    @Override
    public boolean isActive() {
        return target != null && target.bleedTimer > 0f && !target.dead;
    }

    @Override
    public void act(float delta) {

        if(!isActive() || target == null || target.dead) {
            UnitHelper.getInstance().removeUnit(this);
        } else {
            super.act(delta);

            tickTimer = tickTimer - delta * 10f;
            if(tickTimer < 1) {
                tickTimer = 10f;
                // Deals 5% of maxHealth with a floor of 4: maxHealth 200 takes 10, and maxHealth
                // 50 takes 4 instead of 2.5.
                target.takeDamageFrom(null, Math.max(4f, target.maxHealth * 0.05f));
            }
        }

        // Bob sweeps between about -5 and 5 at 15 per delta unit and reverses once it passes
        // either bound.
        if(bobUp) {
            bob = bob + delta * 15f;
            if(bob > 5f) {
                bobUp = false;
            }
        } else {
            bob = bob - delta * 15f;
            if(bob < -5f) {
                bobUp = true;
            }
        }
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, float _d) {
        if(!isActive()) {
            return;
        }

        sprite2.setPosition(posX + 10f, posY + bob + 15f);
        sprite2.setAlpha(Math.max(0.5f, target.bleedTimer / 100f));
        sprite2.draw(spriteBatch);

    }

    @Override
    public void updateEffect(float _d) {
    }
}
