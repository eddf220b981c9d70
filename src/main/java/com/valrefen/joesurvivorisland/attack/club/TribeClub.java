/*
 * Defines a club-material tribe club that only sets inherited ClubAttack fields: reach 17, a
 * MeleeSkill swing and the tribe-club-1.png sprite. Every behaviour is inherited from ClubAttack.
 */
package com.valrefen.joesurvivorisland.attack.club;

import com.valrefen.joesurvivorisland.constant.Weapon;
import com.valrefen.joesurvivorisland.cards.MeleeSkill;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

/**
 * Tribe club
 */
public class TribeClub extends ClubAttack {

    public TribeClub(){
        material = Weapon.CLUB;
        reach = 17f;
        swingAnimation = new MeleeSkill();
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/tribe-club-1.png"), 20f, 50f);
        itemName = "club-tribe";
    }

}
