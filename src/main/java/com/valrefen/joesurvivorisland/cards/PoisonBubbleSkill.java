/*
 * Card skill that drops a PoisonBubble unit on a floor line. apply puts it near the opponent when
 * one is given, otherwise ahead of the user, then copies the user's facing and mirroring, adds it
 * through UnitHelper and plays FIREWALL_CAST. swingAngle keeps the card sprite unrotated, while
 * offsetX and offsetY move it out and back over the 50-unit animation timer.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.skills.PoisonBubble;
import com.valrefen.joesurvivorisland.units.Combatant;

import java.util.ArrayList;

public class PoisonBubbleSkill extends MeleeSkill {

    public PoisonBubbleSkill() {
        id = 1703;
        title = "PoisonBubble";
        description = "Swings the weapon in the air sending a shockwave.";
        scale = 1;
        cost = 15;
        duration = 10;

        effect = new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/transparent.png"), 50, 50);

        effects = new ArrayList<SpriteNode>();
        SpriteNode sw = new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/weapon-slice.png"), 30, 120);
        sw.setAlpha(0.5f);
        sw.setPosition(Gdx.graphics.getWidth() - 80 - 255, 515);
        effects.add(sw);

        sprites = new ArrayList<SpriteNode>();
        SpriteNode sw2 = new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/weapon-slice.png"), 30, 120);
        sw2.setAlpha(0.5f);
        sw2.setPosition(75, 30);
        sprites.add(sw2);

        key = "poison-bubble";
    }


    @Override
    public float swingAngle(boolean facingRight, float timer) {

        return 0;
    }

    @Override
    public void use(Combatant user) {
        apply(user, null);
    }


    @Override
    public void apply(Combatant user, Combatant opponent) {
        PoisonBubble g = new PoisonBubble();
        // floorY is used rather than posY, so the bubble starts on the opponent's floor line.
        // Without an opponent, as when called from use, it lands about 100 ahead of the user.
        if (opponent != null) {
            // The opponent path adds nextFloat(10) to x, while the fallback adds 10 -
            // nextFloat(20); facing right with a draw of 5, the fallback gives user.posX + 105.
            g.posX = opponent.posX + RandomSource.getInstance().nextFloat(10);
            g.posY = opponent.floorY;
        } else {
            g.posX = user.posX + (user.facingRight ? 100 : -100) + 10 - RandomSource.getInstance().nextFloat(20);
            g.posY = user.floorY;
        }
        g.facingRight = user.facingRight;
        g.mirrored = user.mirrored;
        UnitHelper.getInstance().addUnit(g);
        SoundManager.getInstance().playSound(SoundEffect.FIREWALL_CAST, 0, 0.5f);
    }

    @Override
    public float offsetX(boolean facingRight, float timer) {
        if (facingRight) {
            // timer is folded around 25 into a triangle: timer 10 and timer 40 both give 10, timer
            // 25 gives the peak of 25 and timer 50 gives 0; facing left returns the same size
            // negated.
            if (timer > 25) {
                timer = 50 - timer;
            }
            return timer;
        } else {
            if (timer > 25) {
                timer = 50 - timer;
            }
            return -timer;
        }

    }

    @Override
    public float offsetY(boolean facingRight, float timer) {
        // Same fold as offsetX but never negated, so the sprite rises to 25 at mid-swing and falls
        // back to 0.
        if (timer > 25) {
            timer = 50 - timer;
        }
        return timer;
    }
}
