/*
 * Type 1 ranged card with id 100 and power 3. On use, it asks the user's ability for three
 * hitboxes, at 0.2, 0.1 and 0.3. Its three arrow sprites sit at -50, 0 and 50 on both axes, all
 * rotated 45 degrees. Its swing and offsets match the single arrow card.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

import java.util.ArrayList;

/**
 * Fires three shots through the user's ability.
 */
public class TripleShotAttack extends Attack {

    public TripleShotAttack() {
        id = 100;
        type = 1;

        title = "Attack";
        description = "Basic ranged attack";
        scale = 1;
        duration = 0;
        cost = 0;

        power = 3;

        sprites = new ArrayList<>();

        SpriteNode arrow = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/arrow-new.png"), 160, 16);
        arrow.setRotation(45);
        arrow.setPosition(0, 0);
        sprites.add(arrow);

        SpriteNode arrow2 = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/arrow-new.png"), 160, 16);
        arrow2.setRotation(45);
        arrow2.setPosition(-50, -50);
        sprites.add(arrow2);

        SpriteNode arrow3 = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/arrow-new.png"), 160, 16);
        arrow3.setRotation(45);
        arrow3.setPosition(50, 50);
        sprites.add(arrow3);
        key = "triple-shot";
    }

    @Override
    public float swingAngle(boolean init, float dur) {
        if (init) {
            // The swing fraction is capped at 0.125: -45 at dur 50, -117 at dur 45, and -135 from
            // dur 43.75 down, mirrored on the other side.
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
        // If the user or its ability is null, the method does nothing.
        if (_u != null && _u.ability != null) {
            // The requests go out in the order 0.2, 0.1, 0.3, and their results are discarded.
            _u.ability.getHitboxAt(0.2f);
            _u.ability.getHitboxAt(0.1f);
            _u.ability.getHitboxAt(0.3f);
        }
    }

    @Override
    public float offsetX(boolean init, float dur) {
        if (init) {
            // Fixed offsets of 15 or -35 for each side, independent of dur.
            return 15;
        }
        return -35;
    }

    @Override
    public float offsetY(boolean init, float dur) {
        return -15;
    }
}
