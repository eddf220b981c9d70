/*
 * Card skill that raises a RockPierceSkill unit at the user's feet when played. use passes a null
 * opponent to apply, and apply never reads the opponent, so both calls spawn the same unit. That
 * unit's x is offset from the user by RandomSource.nextFloat(10) and its y is 5 below the user. It
 * copies the user's facing and mirroring and takes the user as owner. The constructor only fills
 * card data and the two sprite lists.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.skills.RockPierceSkill;
import com.valrefen.joesurvivorisland.units.Combatant;

import java.util.ArrayList;

public class EarthWaveSkill extends MeleeSkill {
    public EarthWaveSkill() {
        id = 1602;
        title = "Stone Strike";
        description = "The earth herself fights by your side.";
        scale = 1;
        cost = 25;

        effect = new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/weapon-smash-blue.png"), 50, 50);

        effects = new ArrayList<SpriteNode>();
        SpriteNode sw = new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/rock_pierce_13.png"), 100, 100);
        sw.setAlpha(0.8f);
        // This effect sprite's x is measured from the right screen edge using the window width
        // read when the card is built, e.g. a width of 1280 gives 1280 - 80 - 255 = 945.
        sw.setPosition(Gdx.graphics.getWidth() - 80 - 255, 515);
        effects.add(sw);

        sprites = new ArrayList<SpriteNode>();
        SpriteNode sw2 = new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/rock_pierce_13.png"), 100, 100);
        sw2.setAlpha(0.5f);
        sw2.setPosition(75, 30);
        sprites.add(sw2);

        power = 15;

        key = "earth-wave";
    }

    @Override
    public void use(Combatant user) {
        apply(user, null);
    }

    @Override
    public void apply(Combatant user, Combatant opponent) {
        RockPierceSkill g = new RockPierceSkill();
        g.posX = user.posX + RandomSource.getInstance().nextFloat(10);
        g.posY = user.posY - 5;
        g.facingRight = user.facingRight;
        g.mirrored = user.mirrored;
        g.owner = user;
        UnitHelper.getInstance().addUnit(g);
    }
}
