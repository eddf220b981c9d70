/*
 * Shows a bobbing poison marker above a living combatant with a positive poisonTimer and applies
 * randomized periodic damage. Each act either removes the unit through UnitHelper or runs the base
 * act to follow the target and counts down the damage tick; draw fades the marker by the same
 * timer.
 */
package com.valrefen.joesurvivorisland.statues;

import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

public class PoisonStatue extends StatueEffect {

    float bob = 0f;
    boolean bobUp = true;

    /**
     * Starts at 10 and resets to 10 after each hit, so the first hit comes after the same delay as
     * later ones.
     */
    float tickTimer = 10f;

    public PoisonStatue(Combatant target) {
        super(target);
        sprite2 = new SpriteNode(TextureCache.getInstance().loadRegion("images/statues/poison/base.png"), 25f, 40f);
    }

    @Override
    public boolean isActive() {
        return target != null && target.poisonTimer > 0f && !target.dead;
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
                // The rate is 0.05 minus a draw from RandomSource, and the result is floored at 4:
                // with a draw of 0.02, maxHealth 300 takes 9, while maxHealth 100 would take 3 and
                // is raised to 4.
                target.takeDamageFrom(null, Math.max(4f, target.maxHealth * (0.05f - RandomSource.getInstance().nextFloat(0.05f))));
            }
        }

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

        sprite2.setPosition(posX+10f, posY + bob + 15f);
        // Opacity is poisonTimer/100 floored at 0.5, so poisonTimer 60 gives 0.6.
        sprite2.setAlpha(Math.max(0.5f, target.poisonTimer / 100f));
        sprite2.draw(spriteBatch);

    }

    @Override
    public void updateEffect(float _d) {
    }
}
