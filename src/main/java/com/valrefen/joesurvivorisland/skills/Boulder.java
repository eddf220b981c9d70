/*
 * A boulder unit whose act first calls super.act and then, while its horizontal speed exceeds 45
 * and its cooldown is below zero, sends a 100 by 80 knockback attack through the shared UnitHelper
 * and restarts the cooldown. Its removal goes through updateCorpse, which waits until the boulder
 * has slowed down and its corpse timer has run out.
 */
package com.valrefen.joesurvivorisland.skills;

import com.badlogic.gdx.math.Rectangle;
import com.valrefen.joesurvivorisland.attack.HeavyKnockback;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.PixelColor;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

/**
 * A rolling hazard that deals hits only through the knockback attacks it engages, never by contact.
 */
public class Boulder extends Combatant {
    public int level2;
    float timer = 40;
    float step = 1;
    public float power = 100;
    float cooldown = 0;
    float spin = 0;

    public Boulder() {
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
        sprite = new SpriteNode("images/weapons/boulder.png", 80, 64);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // only hits while rolling fast enough
        if (Math.abs(velX) > 45 && cooldown < 0) {
            // Cooldown falls 15 per delta unit whenever no attack fires, whether the boulder is
            // slow or fast, so 5 leaves a gap of a third of a delta unit; starting at 0, the first
            // attack comes no sooner than the second update.
            cooldown = 5;
            HeavyKnockback attack = new HeavyKnockback() {
                @Override
                public Rectangle getHitbox() {
                    // The box is rebuilt from the owner's current position on each call, so it
                    // follows the rolling boulder: it starts 25 left of posX and spans 100 by 80.
                    return new Rectangle(owner.posX - 25, owner.posY, 100, 80);
                }

                @Override
                public void stopAttack() {

                }
            };
            attack.knockbackX = 50;
            attack.knockbackY = 50;
            attack.owner = this;
            UnitHelper.getInstance().engageUnits(attack);
        } else
            cooldown -= 15 * delta;
        timer -= delta * 5;
    }

    @Override
    public void updateCorpse(float delta) {
        // Speed above 45 in either direction freezes the corpse timer, so a moving boulder is
        // never removed. Once it is slower, corpseTimer falls 100 per delta unit, and below zero
        // the unit leaves UnitHelper before dispose runs.
        if (Math.abs(velX) > 45)
            return;
        corpseTimer -= delta * 100;
        if (corpseTimer < 0) {
            UnitHelper.getInstance().removeUnit(this);
            dispose();
        }
    }

}
