/*
 * Card skill that spawns a RockPierceSkill unit at the opponent, or in front of the user when
 * there is none. apply sets the unit's level9 to 3 and spacing to 150 and places it 5 below the
 * chosen y. It copies facing, mirroring and owner from the user. It sets the unit's playSound to
 * false and plays SKILL_EARTH_QUAKE from the card itself. use calls apply with a null opponent, so
 * that path always takes the fallback placement.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.skills.RockPierceSkill;
import com.valrefen.joesurvivorisland.units.Combatant;

import java.util.ArrayList;

public class RockSmashSkill extends MeleeSkill {
    public RockSmashSkill() {
        id = 1601;
        title = "Rock Smash";
        description = "The earth herself fights by your side.";
        scale = 1;
        cost = 25;

        effect = new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/weapon-smash-blue.png"), 50, 50);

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

        power = 5;

        key = "shatter-earth";
    }

    @Override
    public void use(Combatant user) {
        apply(user, null);
    }

    @Override
    public void apply(Combatant user, Combatant opponent) {
        RockPierceSkill g = new RockPierceSkill();
        g.level9 = 3;
        g.spacing = 150;
        // The fallback x is not symmetric: a user at x 400 puts the unit at 450 when facing right
        // but at 300 when facing left.
        g.posX = opponent != null ? opponent.posX : (user.facingRight ? user.posX + 50 : user.posX - 100);
        g.posY = (opponent != null ? opponent.posY : user.posY) - 5;
        g.facingRight = user.facingRight;
        g.mirrored = user.mirrored;
        g.owner = user;
        g.playSound = false;
        UnitHelper.getInstance().addUnit(g);
        SoundManager.getInstance().playSound(SoundEffect.SKILL_EARTH_QUAKE, 0.0f);
    }
}
