/*
 * Slower, longer-reaching club-2 variant: reach 50 raises base damage, the sprite grows to 33 by
 * 100 and speed drops to 0.5, with everything else from ClubAttack.
 */
package com.valrefen.joesurvivorisland.attack.club;

import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.cards.MeleeSkill;
import com.valrefen.joesurvivorisland.constant.Weapon;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class HeavyClubTwo extends ClubAttack {

   public HeavyClubTwo() {
      super();

      material = Weapon.CLUB;
      reach = 50;
      swingAnimation = new MeleeSkill();
      sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/club-2.png"), 33, 100);

      itemName = "club-2";

      speed = 0.5f;
   }
}
