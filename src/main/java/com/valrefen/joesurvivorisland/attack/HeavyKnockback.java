/*
 * KnockbackAttack variant of reach 10 with ignoresTerrain set, so a companion never takes its hits
 * instead.
 */
package com.valrefen.joesurvivorisland.attack;

import com.valrefen.joesurvivorisland.constant.Weapon;

public class HeavyKnockback extends KnockbackAttack {

   public HeavyKnockback() {
      super();
      this.material = Weapon.TRANSPARENT;
      this.reach = 10;
      this.ignoresTerrain = true;
   }
}
