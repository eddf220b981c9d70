/*
 * Slash attack that also shoves the target by randomly scaled amounts before the slash recoil and
 * the base hit run.
 */
package com.valrefen.joesurvivorisland.attack;

import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.constant.Weapon;
import com.valrefen.joesurvivorisland.units.Combatant;

public class KnockbackAttack extends SlashAttack {

   public float knockbackX;
   public float knockbackY;

   public KnockbackAttack() {
      super();
      this.material = Weapon.TRANSPARENT;
      this.reach = 5;
   }

   @Override
   public void hit(Combatant target) {
      // Each shove is multiplied by RandomSource.nextFloat(0.5f) plus 0.5; knockbackX is added to
      // velY and knockbackY to recoil, signed by the owner's facing.
      target.velY += knockbackX * (RandomSource.getInstance().nextFloat(0.5f) + 0.5f);
      target.recoil += (owner.facingRight ? knockbackY : -knockbackY) * (RandomSource.getInstance().nextFloat(0.5f) + 0.5f);
      super.hit(target);
   }
}
