/*
 * Melee card that knocks the opponent about and shows a burst of stun sprites. apply changes the
 * opponent's velY and recoil, then adds a SpriteBurst unit at the opponent's position through
 * UnitHelper. No use method is defined in this class, and apply reads opponent and user without
 * null checks, so both must be non-null.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.units.SpriteBurst;

import java.util.ArrayList;

public class SmashSkill extends MeleeSkill {

    public SmashSkill() {
        title = "Smash";
        description = "Attack with full force.";
        scale = 2;
        cost = 15;

        effect = new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/weapon-smash-blue.png"), 50, 50);

        effects = new ArrayList<SpriteNode>();
        SpriteNode sw = new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/weapon-smash-blue.png"), 100, 100);
        sw.setAlpha(0.5f);
        sw.setRotation(-20);
        sw.setFlipX(false);
        sw.setPosition(Gdx.graphics.getWidth() - 100 - 250, 538);
        effects.add(sw);
        SpriteNode sw3 = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/sword.png"), 150, 50);
        sw3.setRotation(-200);
        sw3.setPosition(Gdx.graphics.getWidth() - 150 - 268, 420);
        effects.add(sw3);

        sprites = new ArrayList<SpriteNode>();
        SpriteNode sw2 = new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/weapon-smash-blue.png"), 100, 100);
        sw2.setAlpha(0.5f);
        sw2.setRotation(-20);
        sw2.setFlipX(false);
        sw2.setPosition(68, 118);
        sprites.add(sw2);
        SpriteNode sw4 = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/sword.png"), 150, 50);
        sw4.setRotation(-200);
        sw4.setPosition(0, 0);
        sprites.add(sw4);

        key = "smash";
        power = 10;
    }

    @Override
    public void apply(Combatant user, Combatant opponent) {
        // velY is lowered by (0.5 + nextFloat(0.5f)) * 500, e.g. 375 for a draw of 0.25; a dead
        // opponent also takes a second, separately drawn drop scaled by 1500, e.g. 1125 for a draw
        // of 0.25.
        opponent.velY -= (RandomSource.getInstance().nextFloat(0.5f) + 0.5f) * 500;
        if (opponent.dead) {
            opponent.velY -= (RandomSource.getInstance().nextFloat(0.5f) + 0.5f) * 1500;
        }
        // Recoil follows the user's facing: +200 when facing right, -200 otherwise.
        opponent.recoil += user.facingRight ? 200 : -200;
        SpriteBurst g = new SpriteBurst();
        g.posX = opponent.posX;
        g.posY = opponent.posY;
        g.velX = 0;
        g.recoil = 0;
        g.velY = 100;
        g.spread = 1f;
        g.spawnSprites("images/statues/stun/base.png", 3, 20f, 20);
        UnitHelper.getInstance().addUnit(g);
    }
}
