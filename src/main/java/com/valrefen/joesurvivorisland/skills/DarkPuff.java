/*
 * A purely visual puff that makes no attack: it steps through 100 frames built from ten images and
 * removes itself from UnitHelper when its timer falls below zero.
 */
package com.valrefen.joesurvivorisland.skills;

import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.PixelColor;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

import java.util.ArrayList;

public class DarkPuff extends Combatant {

    float timer = 22;
    float step = 1;
    float cooldown = -1;
    float spare = 0;

    ArrayList<SpriteNode> frames = new ArrayList<>();

    public DarkPuff() {
        // every image is repeated ten times
        for (int i = 1; i <= 10; i++) {
            int mul = 20;
            frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/dark-puff/" + i + ".png"), 10 * mul, 10 * mul));

            frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/dark-puff/" + i + ".png"), 10 * mul, 10 * mul));
            frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/dark-puff/" + i + ".png"), 10 * mul, 10 * mul));
            frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/dark-puff/" + i + ".png"), 10 * mul, 10 * mul));

            frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/dark-puff/" + i + ".png"), 10 * mul, 10 * mul));
            frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/dark-puff/" + i + ".png"), 10 * mul, 10 * mul));
            frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/dark-puff/" + i + ".png"), 10 * mul, 10 * mul));

            frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/dark-puff/" + i + ".png"), 10 * mul, 10 * mul));
            frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/dark-puff/" + i + ".png"), 10 * mul, 10 * mul));
            frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/dark-puff/" + i + ".png"), 10 * mul, 10 * mul));
        }
        // Timer starts at 100, one unit per frame, so the index formula in act maps the elapsed
        // part of the timer straight to a frame.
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

        // At 150 per delta unit the hundred frames last two thirds of a delta unit, so each image
        // shows for about a fifteenth; a large delta skips frames rather than slowing the
        // animation.
        timer -= delta * 150;
        // Example: after a delta of 0.1 the timer is 85, giving 100 - 85 - 1 = 14, the fifth copy
        // of the second image. The modulo keeps the index inside the list once the timer has gone
        // below -1.
        int frame = (frames.size() - (int) (timer) - 1) % frames.size();
        sprite = frames.get(frame);
        corpseTimer = 190;

        if (timer < 0)
            UnitHelper.getInstance().removeUnit(this);
    }

}
