/*
 * Skill costing 25 with power 1 that throws a ThrowingAxe projectile toward the side the user
 * faces and plays SoundEffect.WHOP_FAST. It extends MeleeSkill rather than Attack. Both sprites
 * use the same pierce image: an effect placed 335 left of the screen's right edge at y 515, and a
 * fainter sprite at 75, 30.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.weapons3.ThrowingAxe;

import java.util.ArrayList;

public class ThrowAxeAttack extends MeleeSkill {

    public ThrowAxeAttack() {
        id = 2003;

        duration = -1;
        title = "Throw Axe";
        description = "Throw an explosive at enemies.";

        scale = 1;
        cost = 25;

        //We need to create the effect.
        effects = new ArrayList<>();
        SpriteNode axe = new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/rock_pierce_13.png"), 100, 100);
        axe.setAlpha(0.8f);
        // The screen width is read once at construction, so a later resize leaves this position
        // unchanged.
        axe.setPosition(Gdx.graphics.getWidth() - 80 - 255, 515);
        effects.add(axe);

        sprites = new ArrayList<>();
        SpriteNode boom = new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/rock_pierce_13.png"), 100, 100);
        boom.setAlpha(0.5f);
        boom.setPosition(75, 30);
        sprites.add(boom);

        power = 1;
        key = "orc-axe";
    }

    @Override
    public void use(Combatant _u) {

        apply(_u, null);
    }

    @Override
    public void apply(Combatant _u, Combatant _t) {

        ThrowingAxe pew = new ThrowingAxe();
        // The axe starts 10 ahead of the user's x when facing right but 100 behind it when facing
        // left. Speed 750 and angle 10 take the sign of the facing.
        pew.posX = _u.posX + ((_u.facingRight) ? 10 : -100);
        pew.posY = _u.posY + 15;
        pew.speed = (_u.facingRight) ? 750 : -750;
        pew.verticalSpeed = 125;
        pew.angle = (_u.facingRight) ? 10 : -10;
        pew.lowerLimit = 40;
        // verticalSpeed 125 and lowerLimit 40 are the same for both facings, and sourceEntity
        // records the thrower.
        pew.sourceEntity = _u;

        // The axe goes straight into the unit group as an actor, unlike the summon and burst,
        // which use addUnit.
        UnitHelper.getInstance().getUnitGroup().addActor(pew);
        SoundManager.getInstance().playSound(SoundEffect.WHOP_FAST, 0);
    }

}
