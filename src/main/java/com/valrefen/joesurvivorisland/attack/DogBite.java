/*
 * Bite attack of reach 5 with the transparent weapon material that plays the dog attack sound at
 * 0.2 only after the base hit has fully resolved.
 */
package com.valrefen.joesurvivorisland.attack;

import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.constant.Weapon;
import com.valrefen.joesurvivorisland.units.Combatant;

public class DogBite extends Attack {

   public DogBite() {
      this.material = Weapon.TRANSPARENT;
      this.reach = 5;
   }

   @Override
   public void hit(Combatant target) {
      super.hit(target);
      SoundManager.getInstance().playSound(SoundEffect.DOG_ATTACK, 0.2f);
   }
}
