/*
 * Each rock registers one HeavyKnockback on its first act call, with knockbackX growing by spacing
 * per level9 step, then runs two countdowns that fall by ten times f per call. When splitTimer
 * runs out, the rock adds a successor 75 units ahead with the same owner, facing and mirroring and
 * the next level9. A rock removes itself once timeLeft drops below zero. Successors are built with
 * playSound false, so in a chain only a rock created elsewhere can play the slide sound.
 */
package com.valrefen.joesurvivorisland.skills;

import com.valrefen.joesurvivorisland.attack.HeavyKnockback;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.PixelColor;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

/**
 * Ground-spike effect run as a unit. Each rock engages one knockback attack and may spawn one
 * successor, so a chain holds at most four rocks, with level9 from 0 to 3.
 */
public class RockPierceSkill extends Combatant {

    public int level9;
    public boolean playSound = true;
    /**
     * Lifetime budget: at 10 per unit of f it lasts until f has summed past 2, and corpseTimer
     * tracks it at ten times its value.
     */
    float timeLeft = 20;
    /**
     * Split delay: at the same rate it runs out once f has summed past 0.1, long before timeLeft
     * does.
     */
    float splitTimer = 1;
    public float spacing = 100;
    boolean started = false;
    /**
     * Public so a spawner can set it true up front and stop this rock from splitting at all.
     */
    public boolean splitDone;
    boolean soundPlayed = false;
    float verticalOffset = 0;

    public RockPierceSkill() {
        posX = 150;
        posY = 25;
        velY = 0;
        velX = 0;
        maxHealth  = 100;
        health = maxHealth;
        health = 0;

        scaleX = .04f;
        scaleY = .04f;

        stats = PixelColor.WHITE;
        offsetY = -15;
        offsetX = -25;

        cannotHeal = true;
    }

    @Override
    public SpriteNode buildSprite() {
        // Textures are chosen by level9; any value other than 0, 1 or 2, negative ones included,
        // falls to the last branch.
        if (level9 == 0) {
            return new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/rock_pierce_02.png"), 100, 100);
        } else if (level9 == 1) {
            return new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/rock_pierce_04.png"), 100, 100);
        } else if (level9 == 2) {
            return new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/rock_pierce_07.png"), 100, 100);
        } else {
            return new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/rock_pierce_13.png"), 100, 100);

        }
    }

    @Override
    public void act(float f) {
        // The attack is engaged here rather than in the constructor because the spawner sets level9
        // only after construction.
        if (!started) {
            started = true;
            HeavyKnockback knockback = new HeavyKnockback();
            // Worked values with spacing 100: level9 0 gives 50, level9 2 gives 250, level9 3
            // gives 350.
            knockback.knockbackX = (spacing * level9) + 50;
            knockback.owner = this;
            knockback.reach = 25;
            UnitHelper.getInstance().engageUnits(knockback);
        }
        timeLeft -= f * 10;
        corpseTimer = timeLeft * 10;
        if (!splitDone) {
            splitTimer -= f * 10;
            // spawn the next rock further along the facing direction, up to the fourth stage
            if (splitTimer < 0 && level9 < 3) {
                // Set before the spawn so later calls never re-enter this branch and each rock
                // adds at most one successor.
                splitDone = true;
                RockPierceSkill next = new RockPierceSkill();
                next.posX = posX + (facingRight ? 75 : -75);
                next.posY = posY;
                next.facingRight = facingRight;
                next.level9 = level9 + 1;
                next.mirrored = mirrored;
                next.owner = owner;
                // Keeps the chain from replaying the sound once per rock.
                next.playSound = false;
                UnitHelper.getInstance().addUnit(next);
            }
        }
        // Removal does not return, so the sound check below still runs in this same call.
        if (timeLeft < 0) {
            UnitHelper.getInstance().removeUnit(this);
        }
        if (playSound && !soundPlayed) {
            soundPlayed = true;
            SoundManager.getInstance().playSound(SoundEffect.SKILL_EARTH_SLIDE, 0);
        }

    }
}
