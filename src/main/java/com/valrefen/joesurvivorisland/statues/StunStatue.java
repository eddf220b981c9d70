/*
 * Reuses the base particle animation with a stun texture and ties it to the target's stunTimer and
 * alive state instead of lifetime. It does not override draw, so all three fading particles are
 * shown. Act removes the unit through UnitHelper once isActive fails.
 */
package com.valrefen.joesurvivorisland.statues;

import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

public class StunStatue extends StatueEffect {

    public static void initStatic() {
    }

    public StunStatue(Combatant target) {
        super(target);
        sprite2 = new SpriteNode(TextureCache.getInstance().loadRegion("images/statues/stun/base.png"), 40f, 40f);
        // Replaces the zeroed angles from the base constructor with random starting rotations
        // drawn with nextFloat(90f).
        angles = new float[3];
        angles[0] = RandomSource.getInstance().nextFloat(90f);
        angles[1] = RandomSource.getInstance().nextFloat(90f);
        angles[2] = RandomSource.getInstance().nextFloat(90f);
    }

    @Override
    public boolean isActive() {
        return target != null && target.stunTimer > 0f && !target.dead;
    }

    @Override
    public void act(float delta) {

        if(!isActive() || target == null || target.dead) {
            UnitHelper.getInstance().removeUnit(this);
        } else {
            super.act(delta);
        }
    }

    @Override
    public void updateEffect(float _d) {
        // Adds 10 per delta unit on top of the 35 from the base act, so each particle turns 45 per
        // delta unit.
        angles[0] += _d * 10f;
        angles[1] += _d * 10f;
        angles[2] += _d * 10f;
    }

}
