/*
 * A one-shot blast: on its first update it hits everything in a 200 by 200 box around its position
 * with knockback and burning and plays the explosion sound. Afterwards it only plays eight frames
 * before removing itself. Callers such as CannonBall set damage, mirrored and position between
 * construction and addUnit.
 */
package com.valrefen.joesurvivorisland.skills;

import com.badlogic.gdx.math.Rectangle;
import com.valrefen.joesurvivorisland.attack.HeavyKnockback;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.PixelColor;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

import java.util.ArrayList;

public class Explosion extends Combatant {
    public int level5;
    float timer = 22;
    float radius = 18;
    float step = 1;
    public float damage = 10;
    public int delay = 600;
    boolean triggered = false;
    float spareTimer = 0;

    ArrayList<SpriteNode> frames = new ArrayList<>();

    public Explosion() {
        for (int i = 1; i <= 8; i++) {
            int mul = 10;
            frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/explosion/" + i + ".png"), 15 * mul, 15 * mul));
        }
        // Eight frames and a drain of 20 per delta unit make the animation last 0.4 delta units.
        timer = frames.size();

        sprite = frames.get(0);

        posX = 0;
        posY = -50;
        velY = 0;
        velX = 0;
        maxHealth = 100;
        health = maxHealth;
        health = 0;
        scaleX = 0.04f;
        scaleY = 0.04f;
        stats = PixelColor.WHITE;
        offsetY = -50;
        offsetX = -75;
        cannotHeal = true;

    }

    @Override
    public SpriteNode buildSprite() {
        return sprite;
    }

    @Override
    public void act(float delta) {
        timer -= delta * 20;
        // Example: after a delta of 0.016 the timer is 7.68, truncated to 7, so 8 - 7 - 1 = 0. The
        // modulo further down keeps this raw value in range after the timer passes -1.
        int frame = (frames.size() - (int) (timer) - 1);
        // the blast hits only once, on the first update
        if (!triggered) {
            // The flag is set before the attack is built, so later updates skip the whole block,
            // including the sound.
            triggered = true;
            HeavyKnockback attack = new HeavyKnockback() {
                @Override
                public Rectangle getHitbox() {
                    // The box is centred on the owner, reaching 100 to each side of posX and posY,
                    // and is recomputed from the owner whenever it is asked for.
                    return new Rectangle(owner.posX - 100, owner.posY - 100, 200, 200);
                }

                @Override
                public void stopAttack() {
                }
            };
            // The damage field set by the creator reaches the attack through reach, so
            // CannonBall's 30 replaces the default 10.
            attack.reach = damage;
            // Horizontal knockback is delay plus 200 per level5, so 600 at level 0 and 1000 at
            // level 2.
            attack.knockbackX = delay + level5 * 200;
            attack.knockbackY = 100;
            attack.owner = this;
            UnitHelper.getInstance().engageUnits(attack);
            UnitHelper.getInstance().burnUnits(attack);
            radius = 1000;
            SoundManager.getInstance().playSound(SoundEffect.EXPLOSION, 0.5f - RandomSource.getInstance().nextInt(1));
        }

        frame = frame % frames.size();
        sprite = frames.get(frame);
        corpseTimer = 190;

        if (timer < 0) {
            UnitHelper.getInstance().removeUnit(this);
        }
    }

}
