/*
 * Club variant using the club-2 image at 22 by 70 and otherwise inheriting ClubAttack's reach,
 * cooldown, charge gain, rendering and hit behaviour.
 */
package com.valrefen.joesurvivorisland.attack.club;

import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.cards.MeleeSkill;
import com.valrefen.joesurvivorisland.constant.Weapon;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class ClubTwo extends ClubAttack {

   public ClubTwo() {
      super();

      material = Weapon.CLUB;
      reach = 15;
      swingAnimation = new MeleeSkill();
      sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/club-2.png"), 22, 70);

      itemName = "club-2";
   }
}
