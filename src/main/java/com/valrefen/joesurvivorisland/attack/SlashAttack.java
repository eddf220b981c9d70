/*
 * Default attack of reach 50 that draws its weapon texture 45 units ahead of the owner and adds 75
 * recoil in the facing direction before the base hit.
 */
package com.valrefen.joesurvivorisland.attack;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.constant.Weapon;
import com.valrefen.joesurvivorisland.units.Combatant;

public class SlashAttack extends Attack {

   public SlashAttack() {
      this.material = Weapon.TRANSPARENT;
      this.reach = 50;
   }

   @Override
   public void render(Batch batch) {
      // Facing is read from the signs of the owner's sprite scale, which also mirror the drawer on
      // both axes.
      getDrawer().setCenter(owner.posX + (owner.sprite.getScaleX() > 0 ? 45 : -45), owner.posY);
      getDrawer().setScale(owner.sprite.getScaleX() > 0 ? 1 : -1, owner.sprite.getScaleY() > 0 ? 1 : -1);
      getDrawer().draw(batch);
   }

   @Override
   public void hit(Combatant target) {

      target.recoil += (owner.facingRight ? 75 : -75);
      super.hit(target);
   }

}
