/*
 * Attack card that summons a Parrot beside the user and tracks it in the target field. For a
 * mirrored user the parrot is mirrored as well and gets a fresh FollowAi set to chase. Otherwise
 * it keeps the combatState Parrot already has. In both cases the AI's targetX is set to the spawn
 * x and pauseTimer to 1 before UnitHelper adds the parrot.
 */
package com.valrefen.joesurvivorisland.cards;

import com.valrefen.joesurvivorisland.ai.creature.FollowAi;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.units.Parrot;

import java.util.ArrayList;

public class SummonParrotAttack extends Attack {
    /**
     * Last parrot summoned by this card instance, or null before the first apply.
     */
    Combatant target;

    public SummonParrotAttack() {
        id = 2000;
        type = 3;
        title = "Attack";
        description = "Basic ranged attack";
        scale = 1f;
        duration = 0;
        cost = 0;
        power = 100;

        sprites = new ArrayList<SpriteNode>();
        SpriteNode swordSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/arrow-new.png"), 160, 16);
        swordSprite.setRotation(45);
        swordSprite.setPosition(0, 0);
        sprites.add(swordSprite);

        SpriteNode sw = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/arrow-new.png"), 160, 16);
        sw.setRotation(45);
        sw.setPosition(-50, -50);
        sprites.add(sw);

        SpriteNode sw2 = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/arrow-new.png"), 160, 16);
        sw2.setRotation(45);
        sw2.setPosition(50, 50);
        sprites.add(sw2);

        key = "summon-parrot";
    }


    /**
     * Angle of weapon attack animation.
     *
     * @param facingRight Whether the animation goes from right to left, or left to right.
     * @param timer       Current animation time from 0 to 50.
     * @return Rotation angle of the weapon sprite.
     */
    @Override
    public float swingAngle(boolean facingRight, float timer) {
        if (facingRight) {
            // Clamped swing: -45 at timer 50 and -135 once timer is 43.75 or less; facing left
            // runs from 45 to 135.
            return -45 - (float) Math.min((50 - timer) / 50, 0.125) * 720;
        } else {
            return 45 + (float) Math.min((50 - timer) / 50, 0.125) * 720;
        }
    }

    @Override
    public void drawEffect(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, boolean facingRight, float timer, float posX, float posY) {

    }

    @Override
    public void use(Combatant user) {
        apply(user, null);
    }


    @Override
    public void apply(Combatant user, Combatant battleJoe) {
        // only one summoned parrot at a time: the previous one is killed
        if (target != null) {
            target.health = -1;
            target.dead = true;
        }
        target = new Parrot();
        // x is user.posX + 50 - nextFloat(100); for a user at 200 and a draw of 30 the parrot
        // appears at 220.
        target.posX = user.posX + 50 - RandomSource.getInstance().nextFloat(100);
        target.posY = user.posY;
        target.floorY = user.floorY;
        if (user.mirrored) {
            target.mirrored = true;
            target.combatState = new FollowAi();
            if (target.companion != null) {
                target.companion.mirrored = true;
            }
            // The FollowAi is linked back to the parrot through owner; the cast on the next line
            // holds because this branch has just assigned a FollowAi.
            target.combatState.owner = target;
            ((FollowAi) target.combatState).chasing = true;
        }
        // On the non-mirrored path this writes to Parrot's own combatState, so that state must
        // already exist.
        target.combatState.targetX = target.posX;
        target.combatState.pauseTimer = 1;
        UnitHelper.getInstance().addUnit(target);
    }

    @Override
    public float offsetX(boolean facingRight, float timer) {
        if (facingRight) {
            return 15;

        } else {
            return -35;
        }

    }

    @Override
    public float offsetY(boolean facingRight, float timer) {
        return -15;
    }
}
