/*
 * Melee attack of type 0 with power 10 that swings a sword sprite through a wide arc and draws a
 * smash effect for part of the swing. On apply it lifts the target by a random amount, twice over
 * for a dead target, and pushes it away from the attacker. It then adds a SpriteBurst of three
 * stun images at the target's spot to the shared unit list.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.units.SpriteBurst;

import java.util.ArrayList;

/**
 * Melee swing that knocks the target up and back and spawns a stun burst.
 */
public class BaseballAttack extends Attack {

    public BaseballAttack() {
        id = 120;
        type = 0;
        
        power = 10;
        title = "Attack";
        description = "Basic melee attack";
        scale = 1;
        duration = 0;
        cost = 0;

        effect = new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/weapon-smash.png"), 50, 50);

        sprites = new ArrayList<>();

        SpriteNode sword = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/sword_07.png"), 150, 50);
        sword.setRotation(-135);
        sword.setPosition(0, 0);
        sprites.add(sword);
        key = "base-ball";
    }

    @Override
    public float swingAngle(boolean init, float dur) {
        if (init) {
            // The swing fraction is capped at 0.2, so the angle turns by up to 250 degrees. It is
            // 135 at dur 50, 260 at dur 45, and 385 from dur 40 downward.
            return 135 + Math.min((50 - dur) / 50, 0.2f) * 1250;
        } else {
            return -135 - Math.min((50 - dur) / 50, 0.2f) * 1250;
        }
    }

    @Override
    public void drawEffect(Batch batch, boolean init, float factor, float posX, float posY) {

        // The smash is drawn only while factor is below 45. It is placed 25 to the right of posX
        // or 73 to its left and flipped for the other side.
        if (factor < 45) {
            effect.setRotation((init) ? -37 : 37);
            effect.setAlpha(0.75f);
            effect.setPosition(posX + ((init) ? 25 : -73),
                    posY - 20);
            effect.setFlipX(!init);
            effect.draw(batch);
        }
    }

    @Override
    public void apply(Combatant _u, Combatant _t) {

        // The lift is added to the target's current vertical speed. With nextFloat(0.5f) at 0.25,
        // the added lift is 0.75 * 750 = 562.5.
        _t.velY += (RandomSource.getInstance().nextFloat(0.5f) + 0.5f) * 750;

        // A dead target gets a second, separately rolled lift on top of the first.
        if (_t.dead) {
            _t.velY += (RandomSource.getInstance().nextFloat(0.5f) + 0.5f) * 750;
        }

        // The sign of the recoil follows the user's facing, so the target is pushed away from the
        // attacker.
        _t.recoil += (_u.facingRight) ? 500 : -500;

        SpriteBurst death = new SpriteBurst();
        death.posX = _t.posX;
        death.posY = _t.posY;
        death.velX = (_u.facingRight) ? 100 : -100;
        death.recoil = (_u.facingRight) ? 100 : -100;
        death.velY = 100;
        death.spread = 1;
        // Three stun images of 20 by 20 are spawned after the burst's position, velocity, recoil
        // and spread are set.
        death.spawnSprites("images/statues/stun/base.png", 3, 20, 20);

        UnitHelper.getInstance().addUnit(death);
    }

    @Override
    public float offsetX(boolean init, float dur) {
        if (init) {
            return 15;
        }
        return -35;
    }

    @Override
    public float offsetY(boolean init, float dur) {
        return -15;
    }
}
