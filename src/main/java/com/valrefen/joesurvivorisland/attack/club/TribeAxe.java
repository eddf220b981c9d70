/*
 * Defines a club-material tribe axe that only sets inherited ClubAttack fields: reach 25, a
 * MeleeSkill swing and the tribe-axe-1.png sprite. All drawing, hit handling and damage behaviour
 * is inherited.
 */
package com.valrefen.joesurvivorisland.attack.club;

import com.valrefen.joesurvivorisland.constant.Weapon;
import com.valrefen.joesurvivorisland.cards.MeleeSkill;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

/**
 * Tribe axe
 */
public class TribeAxe extends ClubAttack {

    public TribeAxe() {
        material = Weapon.CLUB;
        reach = 25f;
        swingAnimation = new MeleeSkill();
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/tribe-axe-1.png"), 20f, 50f);
        itemName = "tribe-axe";
    }
}
