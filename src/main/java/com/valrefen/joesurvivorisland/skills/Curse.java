/*
 * A curse effect that hits units through UnitHelper.hitUnits with a 100 by 50 box and purely
 * horizontal knockback that grows with level4, then plays a 32-entry animation and removes itself.
 * The timer starts at the frame count and falls 20 per delta unit, so the effect lasts 1.6 delta
 * units. Each update turns the remaining timer into the frame to show.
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

public class Curse extends Combatant {

    public int level4;
    float timer = 22;
    float step = 1;
    float cooldown = -1;
    float spare = 0;

    ArrayList<SpriteNode> frames = new ArrayList<>();

    public Curse() {
        // Every image gets one entry from its branch plus one from the line after the branch,
        // while image 8 gets ten, so the list holds 11 * 2 + 10 = 32 sprites.
        for (int i = 1; i <= 12; i++) {
            if (i == 8) {
                // the eighth frame is held longer than the others
                int mul = 10;
                frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/curse/curse-" + i + ".png"), 12 * mul, 20 * mul));
                frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/curse/curse-" + i + ".png"), 12 * mul, 20 * mul));
                frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/curse/curse-" + i + ".png"), 12 * mul, 20 * mul));
                frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/curse/curse-" + i + ".png"), 12 * mul, 20 * mul));
                frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/curse/curse-" + i + ".png"), 12 * mul, 20 * mul));
                frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/curse/curse-" + i + ".png"), 12 * mul, 20 * mul));
                frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/curse/curse-" + i + ".png"), 12 * mul, 20 * mul));
                frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/curse/curse-" + i + ".png"), 12 * mul, 20 * mul));
                frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/curse/curse-" + i + ".png"), 12 * mul, 20 * mul));
            } else {
                int mul = 10;
                frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/curse/curse-" + i + ".png"), 12 * mul, 20 * mul));
            }
            frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/curse/curse-" + i + ".png"), 12 * 10, 20 * 10));
        }
        // Setting timer to the frame count makes one unit of timer equal one frame, which the
        // index formula in act relies on.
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
        // Cooldown starts at -1, so the hit happens on the first update; nothing in this class
        // lowers it again after it is set to 5, so act hits just that once.
        if (cooldown < 0) {
            cooldown = 5;
            HeavyKnockback attack = new HeavyKnockback() {
                @Override
                public Rectangle getHitbox() {
                    return new Rectangle(owner.posX - 25, owner.posY, 100, 50);
                }

                @Override
                public void stopAttack() {

                }
            };
            attack.knockbackX = 200 + level4 * 200;
            attack.knockbackY = 0;
            attack.owner = this;
            UnitHelper.getInstance().hitUnits(attack);
        }
        timer -= delta * 20;
        // Example: timer 31.68 truncates to 31, giving 32 - 31 - 1 = 0, and timer 0.5 gives frame
        // 31. The cast truncates toward zero, so at timer -1.5 the raw index would be 32, and the
        // modulo brings it back to 0.
        int frame = (frames.size() - (int) (timer) - 1) % frames.size();
        sprite = frames.get(frame);
        corpseTimer = 190;

        if (timer < 0)
            UnitHelper.getInstance().removeUnit(this);
    }

}
