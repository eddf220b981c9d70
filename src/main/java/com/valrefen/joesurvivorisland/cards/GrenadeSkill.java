/*
 * Card skill that throws a Grenade actor from the user. apply spawns it 10 ahead when facing right
 * or 100 to the left otherwise, and 15 above the user. It launches at horizontal speed 750 in the
 * facing direction, vertical speed 125 and angle 10 signed the same way, with lowerLimit 5 and the
 * user recorded as sourceEntity. The grenade goes straight into the unit group, and WHOP_FAST
 * plays. use calls apply with a null target, which apply never reads.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.weapons3.Grenade;

import java.util.ArrayList;

public class GrenadeSkill extends MeleeSkill {
    public GrenadeSkill() {
        id = 110;
        title = "Grenade";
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

        key = "grenade-card";
    }

    @Override
    public void use(Combatant user) {
        apply(user, null);
    }

    @Override
    public void apply(Combatant user, Combatant target) {
        Grenade g = new Grenade();
        g.posX = user.posX + (user.facingRight ? 10 : -100);
        g.posY = user.posY + 15;
        g.speed = (user.facingRight ? 750 : -750);
        g.verticalSpeed = 125;
        g.angle = (user.facingRight ? 10 : -10);
        g.lowerLimit = 5;
        g.sourceEntity = user;
        UnitHelper.getInstance().getUnitGroup().addActor(g);
        SoundManager.getInstance().playSound(SoundEffect.WHOP_FAST, 0f);
        // power starts at 20 from the constructor, but the first throw sets it to 10 and it stays
        // 10 for this instance from then on.
        power = 10;
    }
}
