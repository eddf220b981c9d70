/*
 * A cannon ball that, on each update after super.act, fires a 40 by 40 knockback attack through
 * UnitHelper whenever its cooldown drops below zero, while its flight timer counts down. Once that
 * timer has run out, updateCorpse spawns an Explosion at the ball's position and then removes and
 * disposes the ball. The fired flag limits it to one Explosion.
 */
package com.valrefen.joesurvivorisland.skills;

import com.badlogic.gdx.math.Rectangle;
import com.valrefen.joesurvivorisland.attack.HeavyKnockback;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.PixelColor;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class CannonBall extends Combatant {
    public int level3;
    float timer = 40;
    float step = 1;
    public float power = 100;
    boolean fired = false;

    public CannonBall() {
        posX = 150;
        posY = 25;
        velY = 0;
        velX = 0;
        dead = true;
        maxHealth = 100;
        health = maxHealth;
        health = 0;
        scaleX = 0.04f;
        scaleY = 0.04f;
        stats = PixelColor.WHITE;
        offsetY = -15;
        offsetX = -25;
        cannotHeal = true;
        sprite = new SpriteNode("images/weapons/cannon-ball.png", 40, 40);
    }

    float cooldown = 0;
    float spare = 0;

    @Override
    public void act(float delta) {
        super.act(delta);
        // Cooldown 1 drained at 15 per delta unit gives one hit about every fifteenth of a delta
        // unit; starting at 0, the first update only drains and the second fires.
        if (cooldown < 0) {
            cooldown = 1;
            HeavyKnockback attack = new HeavyKnockback() {
                @Override
                public Rectangle getHitbox() {
                    return new Rectangle(owner.posX - 25, owner.posY, 40, 40);
                }

                @Override
                public void stopAttack() {

                }
            };
            attack.reach = 2;
            attack.knockbackX = 50;
            attack.knockbackY = 20;
            attack.owner = this;
            UnitHelper.getInstance().engageUnits(attack);
        } else
            cooldown -= 15 * delta;
        // From 40 at 20 per delta unit, the timer passes zero after 2 delta units, the point at
        // which updateCorpse stops returning early.
        timer -= delta * 20;
    }

    @Override
    public void updateCorpse(float delta) {
        // explodes once its flight time is over
        if (timer > 0)
            return;
        explode(posX, posY);
        UnitHelper.getInstance().removeUnit(this);
        dispose();
    }

    void explode(float x, float y) {
        if (fired)
            return;
        // The flag is set before the Explosion is built, so any later call returns at once without
        // adding a second one.
        fired = true;
        Explosion explosion = new Explosion();
        // The Explosion copies this damage into its attack's reach, and mirrored and position make
        // it appear where the ball ended, facing the same way.
        explosion.damage = 30;
        explosion.mirrored = mirrored;
        explosion.posX = x;
        explosion.posY = y;
        UnitHelper.getInstance().addUnit(explosion);
    }

}
