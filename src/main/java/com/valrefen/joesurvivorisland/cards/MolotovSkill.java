/*
 * Card skill that throws a Molotov actor from the user. apply starts it 10 ahead of the user when
 * facing right, or 100 to the left otherwise, and 15 higher. It gives it speed 750 signed by
 * facing, vertical speed 125, angle 10 or -10 and lowerLimit 5, and stores the user as
 * sourceEntity. The Molotov is added directly to the unit group and WHOP_FAST is played. use
 * passes a null target to apply, which never uses it.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.weapons3.Molotov;

import java.util.ArrayList;

public class MolotovSkill extends MeleeSkill {
    public MolotovSkill() {
        id = 2001;
        title = "Molotov";
        description = "Throw an explosive at enemies.";
        scale = 1;
        cost = 25;

        effects = new ArrayList<SpriteNode>();
        SpriteNode sw = new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/rock_pierce_13.png"), 100, 100);
        sw.setAlpha(0.8f);
        sw.setPosition(Gdx.graphics.getWidth() - 80 - 255, 515);
        effects.add(sw);

        sprites = new ArrayList<SpriteNode>();
        SpriteNode sw2 = new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/rock_pierce_13.png"), 100, 100);
        sw2.setAlpha(0.5f);
        sw2.setPosition(75, 30);
        sprites.add(sw2);

        power = 20;

        key = "molotov";
    }

    @Override
    public void use(Combatant user) {
        apply(user, null);
    }

    @Override
    public void apply(Combatant user, Combatant target) {
        Molotov g = new Molotov();
        g.posX = user.posX + (user.facingRight ? 10 : -100);
        g.posY = user.posY + 15;
        g.speed = (user.facingRight ? 750 : -750);
        g.verticalSpeed = 125;
        g.angle = (user.facingRight ? 10 : -10);
        g.lowerLimit = 5;
        g.sourceEntity = user;
        UnitHelper.getInstance().getUnitGroup().addActor(g);
        SoundManager.getInstance().playSound(SoundEffect.WHOP_FAST, 0f);
        // The constructor's power of 20 only lasts until the first throw; from then on this
        // instance keeps power 10.
        power = 10;
    }
}
