/*
 * A poison bubble that plays a 28-entry animation and, once it reaches a set frame, bursts a
 * single time, knocking units aside and slowing them through UnitHelper. It removes itself when
 * its timer runs out. The timer starts at the frame count and falls 20 per delta unit, so the
 * whole effect lasts 1.4 delta units.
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

public class PoisonBubble extends Combatant {

    public int level8;
    float timer = 22;
    /**
     * The burst fires when the frame index exceeds this value, that is at entry 19, the last
     * wobble frame before image 7.
     */
    float spawnThreshold = 18;
    float step = 1;
    float cooldown = -1;
    float spare = 0;

    ArrayList<SpriteNode> frames = new ArrayList<>();

    public PoisonBubble() {
        // Images 1 to 4 and 7 to 10 get two entries each, and images 5 and 6 get six each as
        // entries 8 to 19 of the list, for 8 * 2 + 2 * 6 = 28 sprites.
        for (int i = 1; i <= 10; i++) {

            // images 5 and 6 alternate to make the bubble wobble
            if (i == 5 || i == 6) {
                int mul = 10;
                frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/poisonbubble/" + 5 + ".png"), 10 * mul, 10 * mul));
                frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/poisonbubble/" + 6 + ".png"), 10 * mul, 10 * mul));

                frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/poisonbubble/" + 5 + ".png"), 10 * mul, 10 * mul));
                frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/poisonbubble/" + 6 + ".png"), 10 * mul, 10 * mul));

                frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/poisonbubble/" + 5 + ".png"), 10 * mul, 10 * mul));
                frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/poisonbubble/" + 6 + ".png"), 10 * mul, 10 * mul));
            } else {
                int mul = 10;
                frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/poisonbubble/" + i + ".png"), 10 * mul, 10 * mul));
                frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/poisonbubble/" + i + ".png"), 10 * 10, 10 * 10));
            }
        }
        timer = frames.size();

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

        timer -= delta * 20;
        int frame = (frames.size() - (int) (timer) - 1);
        // the bubble bursts once, when the animation passes the threshold
        if (frame > spawnThreshold) {
            HeavyKnockback attack = new HeavyKnockback() {
                @Override
                public Rectangle getHitbox() {
                    return new Rectangle(owner.posX - 25, owner.posY, 100, 50);
                }

                @Override
                public void stopAttack() {

                }
            };
            // Knockback is sideways only, 400 plus 200 per level8, and the same attack is then
            // passed to slowUnits.
            attack.knockbackX = 400 + level8 * 200;
            attack.knockbackY = 0;
            attack.owner = this;
            UnitHelper.getInstance().engageUnits(attack);
            UnitHelper.getInstance().slowUnits(attack);
            spawnThreshold = 1000;
        }

        // The modulo keeps the index inside the list once the timer has gone below -1 on the final
        // update.
        frame = frame % frames.size();
        sprite = frames.get(frame);
        corpseTimer = 190;

        if (timer < 0)
            UnitHelper.getInstance().removeUnit(this);
    }

}
