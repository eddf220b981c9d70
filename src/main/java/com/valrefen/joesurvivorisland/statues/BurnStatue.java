/*
 * Marks a burning combatant with a bobbing sprite and damages it on a fixed tick for as long as it
 * is alive with a positive burnTimer. Once isActive fails, act hands the unit to UnitHelper for
 * removal, and draw stops at once because it checks the same condition.
 */
package com.valrefen.joesurvivorisland.statues;

import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

public class BurnStatue extends StatueEffect {

    float bob = 0f;
    boolean bobUp = true;

    float tickTimer = 10f;

    public BurnStatue(Combatant target) {
        super(target);
        sprite2 = new SpriteNode(TextureCache.getInstance().loadRegion("images/statues/burn/base.png"), 25f, 40f);
    }

    @Override
    public boolean isActive() {
        return target != null && target.burnTimer > 0f && !target.dead;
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
                // Deals 5% of maxHealth with a floor of 4, so maxHealth 300 takes 15.
                target.takeDamageFrom(null, Math.max(4f, target.maxHealth * 0.05f));
            }
        }

        // The bob still advances on the call that removes the unit.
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

        // posY already sits 35 above the target, so the marker is drawn 50 plus bob above it.
        sprite2.setPosition(posX+10f, posY + bob + 15f);
        // Opacity follows burnTimer/100 but never drops below 0.5: burnTimer 30 gives 0.5, and
        // burnTimer 80 gives 0.8.
        sprite2.setAlpha(Math.max(0.5f, target.burnTimer / 100f));
        sprite2.draw(spriteBatch);

    }

    @Override
    public void updateEffect(float _d) {
    }
}
