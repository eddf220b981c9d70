/*
 * Ranged attack card whose shot can pass through several targets. apply takes the projectile the
 * user's ability currently produces, sets maxTargets to 3 and hitText to the arrow image name, and
 * plays FIREWORK_ONE_ROCKET. If the user or its ability is null, apply does nothing. use calls
 * apply with a null opponent, which apply never reads. The three arrow sprites, each rotated 45
 * degrees, sit on a diagonal at -50, 0 and +50 on both axes.
 */
package com.valrefen.joesurvivorisland.cards;

import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.weapons3.Projectile;

import java.util.ArrayList;

public class PiercingShotAttack extends Attack {

    public PiercingShotAttack() {
        id = 101;
        type = 1;
        title = "Attack";
        description = "Basic ranged attack";
        scale = 1f;
        duration = 0;
        cost = 0;
        power = 3;

        sprites = new ArrayList<SpriteNode>();
        SpriteNode swordSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/arrow-new.png"), 160, 16);
        swordSprite.setRotation(45);
        swordSprite.setPosition(0, 0);
        sprites.add(swordSprite);

        SpriteNode sw = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/arrow-new.png"), 160, 16);
        sw.setRotation(45);
        sw.setPosition(-50, -50);
        sprites.add(sw);

        SpriteNode sw2 = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/arrow-new.png"), 160, 16);
        sw2.setRotation(45);
        sw2.setPosition(50, 50);
        sprites.add(sw2);

        key = "piercing-shot";
    }


    /**
     * Angle of weapon attack animation.
     *
     * @param facingRight Whether the animation goes from right to left, or left to right.
     * @param timer       Current animation time from 0 to 50.
     * @return Rotation angle of the weapon sprite.
     */
    @Override
    public float swingAngle(boolean facingRight, float timer) {
        if (facingRight) {
            // Facing right, the angle starts at -45 at timer 50 and is clamped once (50 - timer) /
            // 50 reaches 0.125, so it holds at -45 - 90 = -135 for timer 43.75 and below; facing
            // left mirrors this, running from 45 to 135.
            return -45 - (float) Math.min((50 - timer) / 50, 0.125) * 720;
        } else {
            return 45 + (float) Math.min((50 - timer) / 50, 0.125) * 720;
        }
    }

    @Override
    public void drawEffect(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, boolean facingRight, float timer, float posX, float posY) {

    }

    @Override
    public void use(Combatant user) {
        apply(user, null);
    }


    @Override
    public void apply(Combatant user, Combatant battleJoe) {
        if (user != null && user.ability != null) {
            // The projectile from getHitboxNow is written to without a null check, so the ability
            // must return one whenever this runs.
            Projectile p = user.ability.getHitboxNow();
            p.maxTargets = 3;
            p.hitText = "arrow-new.png";
            SoundManager.getInstance().playSound(SoundEffect.FIREWORK_ONE_ROCKET, 0.5f);
        }
    }

    @Override
    public float offsetX(boolean facingRight, float timer) {
        if (facingRight) {
            return 15;

        } else {
            return -35;
        }

    }

    @Override
    public float offsetY(boolean facingRight, float timer) {
        return -15;
    }
}
