/*
 * Provides the base overlay unit that follows a target combatant and animates three rising,
 * spinning, fading sprites around it. It extends Combatant, so UnitHelper manages and removes it
 * like any unit. Each act moves posX and posY onto the target, advances every particle, calls the
 * updateEffect hook and counts down lifetime. Subclasses override isActive, and that override
 * drives both act's guard and draw's early return.
 */
package com.valrefen.joesurvivorisland.statues;

import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.graphic.Vec2;
import com.valrefen.joesurvivorisland.units.Combatant;

import java.util.ArrayList;

public class StatueEffect extends Combatant {

    public boolean done;

    static ArrayList<SpriteNode> pool;

    /**
     * Drops by 10 per delta unit, so the default 35 lasts 3.5 delta units; only the base isActive
     * reads it.
     */
    float lifetime = 35f;
    float phase;
    SpriteNode sprite2 = new SpriteNode(TextureCache.getInstance().loadRegion("images/statues/heal/base.png"), 40f, 40f);

    Combatant target;

    /**
     * These are parallel per-particle arrays indexed 0 to 2. Offsets are relative to posX and
     * posY, and each timer doubles as the particle's alpha; a negative timer hides the particle.
     */
    Vec2[] offsets;
    float[] angles;
    float[] timers;
    float[] speeds;

    public static void loadTextures() {
        pool = new ArrayList<SpriteNode>();
    }

    public boolean isActive() {
        return lifetime > 0f;
    }

    public StatueEffect(Combatant tar) {
        target = tar;
        cannotHeal = true;
        offsets = new Vec2[3];
        // Fixed x spacing of -20, 10 and 40 spreads the particles across the target; the middle
        // one starts 10 above its random draw.
        offsets[0] = new Vec2(-20f, -RandomSource.getInstance().nextFloat(15f));
        offsets[1] = new Vec2(10f, RandomSource.getInstance().nextFloat(15f) + 10f);
        offsets[2] = new Vec2(40f, -RandomSource.getInstance().nextFloat(15f));

        timers = new float[3];
        timers[0] = RandomSource.getInstance().nextFloat(1f);
        timers[1] = RandomSource.getInstance().nextFloat(1f);
        timers[2] = RandomSource.getInstance().nextFloat(1f);

        angles = new float[3];
        speeds = new float[3];
        speeds[0] = 40f;
        speeds[1] = 40f;
        speeds[2] = 40f;
    }

    @Override
    public void act(float _d) {
        if(target != null && isActive()) {
            posX = target.posX + target.offsetX;
            // Sits 35 above the target plus its offsetY; subclass draw offsets build on this
            // height.
            posY = target.posY + 35f + target.offsetY;

            for(int i = 0; i < 3; i++) {
                angles[i] += 35f * _d;
                timers[i] -= 0.6f * _d;
                offsets[i].y += speeds[i] * _d;
                // An expired particle respawns with a timer of 0.5 plus a random draw and a new
                // random height, so the particles cycle out of step.
                if(timers[i] < 0f && isActive()) {
                    timers[i] = 0.5f + RandomSource.getInstance().nextFloat(0.5f);
                    offsets[i].y = RandomSource.getInstance().nextFloat(15f);
                }
            }
            updateEffect(_d);

            phase += 20f * _d;
            lifetime -= _d * 10f;
            // finish only once expired and every particle has faded out
            if(lifetime < 0f && !isActive()) {
                boolean done = true;
                for(int i = 0; i < 3; i++) {
                    if(timers[i] > 0f) {
                        done = false;
                        break;
                    }
                }

                if(done) {
                    finish();
                }
            }
        } else {
            // With no target, or once inactive, the unit is removed at once.
            finish();
        }
    }

    /**
     * Runs on every active act after the particles move; StunStatue uses it to spin its particles
     * faster.
     */
    public void updateEffect(float _d) {

    }

    public void finish() {
        UnitHelper.getInstance().removeUnit(this);
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, float _d) {
        if(!isActive()) {
            return;
        }

        for(int i = 0; i < 3; i++) {
            if(timers[i] < 0f) {
                continue;
            }

            sprite2.setPosition(posX + offsets[i].x, posY + offsets[i].y);
            sprite2.setRotation(angles[i]);
            sprite2.setAlpha(timers[i]);
            sprite2.draw(spriteBatch);
        }
    }
}
