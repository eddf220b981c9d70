/*
 * Draws a bobbing marker over a combatant while its freezeTimer is positive and it is alive, with
 * no damage tick. On the first act that finds it inactive, it lowers the target's bonusPower and
 * defenseBonus by statDeltaX and statDeltaY and asks UnitHelper to remove it.
 */
package com.valrefen.joesurvivorisland.statues;

import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

public class ChiStatue extends StatueEffect {

    float bob = 0f;
    boolean bobUp = true;

    /**
     * Public, so a caller can change the amounts before the statue expires; both default to 50.
     */
    public float statDeltaX = 50f;
    public float statDeltaY = 50f;
    boolean applied = false;

    public ChiStatue(Combatant target) {
        super(target);
        sprite2 = new SpriteNode(TextureCache.getInstance().loadRegion("images/statues/chi/base.png"), 35f, 46f);
    }

    @Override
    public boolean isActive() {
        return target != null && target.freezeTimer > 0f && !target.dead;
    }

    @Override
    public void act(float delta) {

        if(!isActive() || target == null || target.dead) {
            // The applied flag keeps the subtraction to a single time if act runs again before
            // removal; a null target skips the change but still sets the flag.
            if(!applied) {
                applied = true;
                if(target != null) {
                    target.bonusPower -= statDeltaX;
                    target.defenseBonus -= statDeltaY;
                }
            }
            UnitHelper.getInstance().removeUnit(this);
        } else {
            super.act(delta);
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

        sprite2.setPosition(posX+10f, posY + bob + 20f);
        // Opacity has no floor here: freezeTimer 250 gives 0.5, and freezeTimer 50 gives 0.1.
        sprite2.setAlpha(target.freezeTimer / 500f);
        sprite2.draw(spriteBatch);

    }

    @Override
    public void updateEffect(float _d) {
    }
}
