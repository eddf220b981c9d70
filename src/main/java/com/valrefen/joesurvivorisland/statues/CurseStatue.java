/*
 * Shows a curse marker over a combatant while its cursedTimer is positive and it is alive, and
 * holds a stat penalty for that span. The first active act lowers bonusPower by statDeltaX and
 * defenseBonus by statDeltaY. The first inactive act adds the same amounts back and removes the
 * unit through UnitHelper.
 */
package com.valrefen.joesurvivorisland.statues;

import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

public class CurseStatue extends StatueEffect {

    float bob = 0f;
    boolean bobUp = true;

    /**
     * The penalty and the give-back each read these fields when they run, so changing them while
     * the curse is applied leaves the stats off by the difference.
     */
    public float statDeltaX = 100f;
    public float statDeltaY = 10f;
    /**
     * Each flag guards one direction, so the penalty and the give-back each happen at most once
     * per statue.
     */
    boolean applied, reverted;

    public CurseStatue(Combatant target) {
        super(target);
        sprite2 = new SpriteNode(TextureCache.getInstance().loadRegion("images/statues/curse/base.png"), 30f, 60f);
    }

    @Override
    public boolean isActive() {
        return target != null && target.cursedTimer > 0f && !target.dead;
    }

    @Override
    public void act(float delta) {

        if(!isActive() || target == null || target.dead) {
            // give back the stats taken while the curse was active
            if(!reverted && target != null) {
                reverted = true;
                target.bonusPower += statDeltaX;
                target.defenseBonus += statDeltaY;
            }
            UnitHelper.getInstance().removeUnit(this);
        } else {
            // The penalty is applied before super.act, so it is in place from the first active
            // frame.
            if(!applied) {
                if(target != null) {
                    applied = true;
                    target.bonusPower -= statDeltaX;
                    target.defenseBonus -= statDeltaY;
                }
            }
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

        sprite2.setPosition(posX+10f, posY + bob + 10f);
        // A floor of 0.75 keeps this marker more visible than the others: cursedTimer 40 gives
        // 0.75, and cursedTimer 90 gives 0.9.
        sprite2.setAlpha(Math.max(0.75f, target.cursedTimer / 100f));
        sprite2.draw(spriteBatch);

    }

    @Override
    public void updateEffect(float _d) {
    }
}
