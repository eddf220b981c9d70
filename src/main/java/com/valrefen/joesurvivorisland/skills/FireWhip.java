/*
 * A fire whip that strikes once, on its first update, with a 200 by 50 box at its position and
 * strong upward and sideways knockback. It then plays fifteen frames over a third of a delta unit
 * and removes itself.
 */
package com.valrefen.joesurvivorisland.skills;

import com.badlogic.gdx.math.Rectangle;
import com.valrefen.joesurvivorisland.attack.HeavyKnockback;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.PixelColor;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

import java.util.ArrayList;

public class FireWhip extends Combatant {
    public int level7;
    float timer = 20;
    float step = 1;
    boolean started = false;

    float spare = 0;

    ArrayList<SpriteNode> frames = new ArrayList<>();

    public FireWhip() {
        // The loop stops before 16, so images 1 to 15 are loaded, each 200 by 74.
        for (int i = 1; i < 16; i++) {
            int mul = 10;
            frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/firewhip/fire-whip-" + i + ".png"), 20 * mul, 7.4f * mul));
        }

        sprite = frames.get(0);

        posX = 150;
        posY = 25;
        velY = 0;
        velX = 0;
        maxHealth = 100;
        health = maxHealth;
        health = 0;
        scaleX = 0.04f;
        scaleY = 0.04f;
        stats = PixelColor.WHITE;
        offsetY = -25;
        offsetX = -25;
        cannotHeal = true;
    }

    @Override
    public SpriteNode buildSprite() {
        return sprite;
    }

    @Override
    public void act(float delta) {

        // The started flag makes the strike happen only on the first update; later updates only
        // advance the animation.
        if (!started) {
            started = true;
            HeavyKnockback attack = new HeavyKnockback() {
                @Override
                public Rectangle getHitbox() {
                    return FireWhip.this.facingRight ?
                            new Rectangle(owner.posX, owner.posY, 200, 50) :
                            new Rectangle(owner.posX, owner.posY, 200, 50);
                }

                @Override
                public void stopAttack() {
                }
            };
            // Sideways knockback is 300 plus 200 per level7, so 700 at level 2.
            attack.knockbackX = 300 + level7 * 200;
            attack.knockbackY = 400;
            attack.owner = this;
            attack.knockback = 15;
            UnitHelper.getInstance().engageUnits(attack);
        }

        // At 60 per delta unit, the starting 20 drains in a third of a delta unit.
        timer -= delta * 60;
        // The cast binds before the multiply, so the truncated timer goes through integer
        // arithmetic. Timer 20 gives 14 - 14 = 0, and timer 10.5 gives 14 - 140 / 20 = 7. Any
        // timer below 2, down past zero, gives the last frame, 14.
        int frame = 14 - (int) timer * 14 / 20;
        sprite = frames.get(frame % frames.size());
        corpseTimer = 190;

        if (timer < 0)
            UnitHelper.getInstance().removeUnit(this);
    }

}
