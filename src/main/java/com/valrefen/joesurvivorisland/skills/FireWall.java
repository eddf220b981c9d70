/*
 * A fire wall that lasts 20 / 3 delta units, striking a 100 by 50 box through UnitHelper about
 * once per delta unit while it plays a rise, burn and fade animation. One timer drives both: it
 * falls 3 per delta unit, picks the frame list by its value, and removes the unit once it is below
 * zero. Knockback is purely horizontal and grows 200 per level6.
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

public class FireWall extends Combatant {
    public int level6;
    float timer = 20;
    float step = 1;
    float cooldown = -1;
    float spare = 0;

    /**
     * Four looping burn frames; startFrames holds five rising frames and endFrames six fading
     * ones, all 100 by 90.
     */
    ArrayList<SpriteNode> fireFrames = new ArrayList<>();
    ArrayList<SpriteNode> startFrames = new ArrayList<>();
    ArrayList<SpriteNode> endFrames = new ArrayList<>();

    public FireWall() {
        int mul = 10;
        int mun = 10;
        fireFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/firewall/fire-wall-1.png"), 10 * mul, 9 * mun));
        fireFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/firewall/fire-wall-2.png"), 10 * mul, 9 * mun));
        fireFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/firewall/fire-wall-3.png"), 10 * mul, 9 * mun));
        fireFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/firewall/fire-wall-4.png"), 10 * mul, 9 * mun));

        startFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/firewall/fire-wall-in-1.png"), 10 * mul, 9 * mun));
        startFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/firewall/fire-wall-in-2.png"), 10 * mul, 9 * mun));
        startFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/firewall/fire-wall-in-3.png"), 10 * mul, 9 * mun));
        startFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/firewall/fire-wall-in-4.png"), 10 * mul, 9 * mun));
        startFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/firewall/fire-wall-in-5.png"), 10 * mul, 9 * mun));

        endFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/firewall/fire-wall-out-1.png"), 10 * mul, 9 * mun));
        endFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/firewall/fire-wall-out-2.png"), 10 * mul, 9 * mun));
        endFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/firewall/fire-wall-out-3.png"), 10 * mul, 9 * mun));
        endFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/firewall/fire-wall-out-4.png"), 10 * mul, 9 * mun));
        endFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/firewall/fire-wall-out-5.png"), 10 * mul, 9 * mun));
        endFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/firewall/fire-wall-out-6.png"), 10 * mul, 9 * mun));

        sprite = startFrames.get(0);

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

        // Cooldown starts at -1, so the first update strikes; refilled to 5 and drained at 5 per
        // delta unit, it strikes again about once each delta unit.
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
            attack.knockbackX = 200 + level6 * 200;
            attack.knockbackY = 0;
            attack.owner = this;
            attack.knockback = 20;
            UnitHelper.getInstance().engageUnits(attack);
        }
        else
            cooldown -= 5 * delta;
        timer -= delta * 3;
        // rising, burning and fading phases
        int size = 20;
        // Above 19, (20 - timer) / 0.2 stays below 5, picking start frames 0 to 4. Between 1 and
        // 19 the same value cycles the four burn frames, advancing every 0.2 of timer; timer 10.1
        // gives 49 % 4 = 1. In the last unit, (1 - timer) / 0.17 runs from 0 to about 5.9,
        // covering end frames 0 to 5. At exactly 0 no branch matches, so the previous sprite stays
        // for one more update.
        if (timer > -1 + size)
            sprite = startFrames.get((int) ((size - timer) / 0.2f));
        else if (timer > 1)
            sprite = fireFrames.get((int) ((size - timer) / 0.2f) % 4);
        else if (timer > 0)
            sprite = endFrames.get((int) ((1 - timer) / 0.17f));
        corpseTimer = 190;

        if (timer < 0)
            UnitHelper.getInstance().removeUnit(this);
    }
}
