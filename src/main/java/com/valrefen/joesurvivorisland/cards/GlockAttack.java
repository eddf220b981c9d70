/*
 * Ranged attack card that also tracks magazines: the private ammo counter holds spare magazines,
 * starting at 5, while resource slot 13 holds the rounds. Each apply first calls getHitboxNow on
 * the user's ability. When slot 13 reads exactly 1 and a spare remains, the reload branch spends
 * that spare, adds 17 to slot 13 and sets cooldown to 20. swingAngle, offsetX and offsetY place
 * the weapon sprite during the swing.
 */
package com.valrefen.joesurvivorisland.cards;

import com.valrefen.joesurvivorisland.battle2.FloatingTextManager;
import com.valrefen.joesurvivorisland.battle2.ResourceCounts;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

import java.util.ArrayList;

public class GlockAttack extends Attack {
    private int ammo;

    public GlockAttack() {
        type = 1;
        title = "Attack";
        description = "Basic ranged attack";
        scale = 1f;
        duration = 0;
        cost = 0;

        sprites = new ArrayList<SpriteNode>();
        SpriteNode weapon = new SpriteNode(TextureCache.getInstance().loadRegion("images/cards/glock.png"), 45, 30);
        weapon.setRotation(45);
        weapon.setPosition(0, 0);
        sprites.add(weapon);
        key = "glock-card";
        ammo = 5;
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
            // The swing fraction is capped at 0.125, i.e. 90 degrees: at timer 50 the angle is
            // -45, at timer 46 it is -45 - 0.08 * 720 = -102.6, and from timer 43.75 down it stays
            // at -135.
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
        // apply reads user.ability with no null check, so it needs a user that has an ability.
        user.ability.getHitboxNow();
        // resource slot 13 holds the rounds left in the current magazine
        if (ResourceCounts.getInstance().getValue(13) == 1 && ammo > 0) {
            // Starting from ammo 5, the first four reloads show Reloading! and the one that takes
            // ammo from 1 to 0 shows the last-magazine text; after that, slot 13 reading 1 only
            // shows Out of rounds!
            if (ammo > 1) {
                FloatingTextManager.getInstance().addTextPopup(user.posX, user.posY + 100, "Reloading!");
            } else {
                FloatingTextManager.getInstance().addTextPopup(user.posX, user.posY + 100, "Last mag, make'm count!");
            }
            ammo--;
            cooldown = 20;
            ResourceCounts.getInstance().addValue(13, 17);
        } else if (ResourceCounts.getInstance().getValue(13) == 1) {
            FloatingTextManager.getInstance().addTextPopup(user.posX, user.posY + 100, "Out of rounds!");
        }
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
