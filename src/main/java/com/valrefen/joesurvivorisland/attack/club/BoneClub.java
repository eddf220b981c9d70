/*
 * Club variant keeping ClubAttack's cooldown, charge gain, rendering and hit behaviour, but
 * loading the bone club image at 20 by 50 and naming the item bone-club.
 */
package com.valrefen.joesurvivorisland.attack.club;

import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.cards.MeleeSkill;
import com.valrefen.joesurvivorisland.constant.Weapon;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class BoneClub extends ClubAttack {

   public BoneClub() {
      super();

      material = Weapon.CLUB;
      reach = 15;
      swingAnimation = new MeleeSkill();
      sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/bone-club.png"), 20, 50);

      itemName = "bone-club";
   }
}
