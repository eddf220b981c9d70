/*
 * Ranged attack of type 1, drawn with a pistol image. Each time it is applied, it can refill the
 * shared resource 13 when that value is exactly 3. The instance holds two refills. Each refill
 * shows a popup above the user, sets cooldown to 20 and adds 30. Once both are spent, a value of 3
 * only brings an "Out of rounds!" popup. Every call ends by asking the user's ability for an
 * immediate hitbox.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.battle2.FloatingTextManager;
import com.valrefen.joesurvivorisland.battle2.ResourceCounts;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

import java.util.ArrayList;

/**
 * Gun attack that can top up resource 13 a limited number of times when it
 * has dropped to 3.
 */
public class AssaultRifleAttack extends Attack {

    /**
     * Refills left, starting at 2 and only ever decremented, counted separately for each instance.
     */
    private int rounds;
    
    public AssaultRifleAttack() {
        type = 1;

        title = "Attack";
        description = "Basic ranged attack";
        scale = 1;
        duration = 0;
        cost = 0;

        sprites = new ArrayList<>();

        SpriteNode arrow = new SpriteNode(TextureCache.getInstance().loadRegion("images/cards/glock.png"), 45, 30);
        arrow.setRotation(45);
        arrow.setPosition(0, 0);
        sprites.add(arrow);
        rounds = 2;
        key = "assault-rifle-card";
    }

    @Override
    public float swingAngle(boolean init, float dur) {
        if (init) {
            return -45 - Math.min((50 - dur) / 50, 0.125f) * 720;
        } else {
            return 45 + Math.min((50 - dur) / 50, 0.125f) * 720;
        }
    }

    @Override
    public void drawEffect(Batch batch, boolean init, float factor, float posX, float posY) {

    }

    @Override
    public void use(Combatant _u) {

        apply(_u, null);
    }

    @Override
    public void apply(Combatant _u, Combatant _t) {

        // Both branches test for exactly 3, so a value that is never exactly 3 triggers neither a
        // refill nor the out-of-rounds popup.
        if (ResourceCounts.getInstance().getValue(13) == 3
                && rounds > 0) {
            // The popup is chosen before the decrement: with 2 refills left it reads Reloading!,
            // and with 1 left it warns that this is the last one.
            if (rounds > 1)
                FloatingTextManager.getInstance().addTextPopup(_u.posX, _u.posY + 100, "Reloading!");
            else 
                FloatingTextManager.getInstance().addTextPopup(_u.posX, _u.posY + 100, "Last mag, make'm count!");
            
            rounds--;
            // cooldown is set only here, so it keeps its default of 0 until the first refill.
            cooldown = 20f;
            
            ResourceCounts.getInstance().addValue(13, 30);
        } else if (ResourceCounts.getInstance().getValue(13) == 3) {
            FloatingTextManager.getInstance().addTextPopup(_u.posX, _u.posY + 100, "Out of rounds!");
        }
        
        // This runs after the refill check, so the hitbox is requested even when no refills
        // remain.
        _u.ability.getHitboxNow();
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
