/*
 * Club variant with the necro staff image that rests upright when idle and curses each struck
 * target by 25 after a hit; stopAttack's null target skips the curse.
 */
package com.valrefen.joesurvivorisland.attack.club;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.cards.MeleeSkill;
import com.valrefen.joesurvivorisland.constant.Weapon;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

public class NecroStaff extends ClubAttack {

   public NecroStaff() {
      super();

      this.material = Weapon.CLUB;
      this.reach = 15;
      swingAnimation = new MeleeSkill();
      sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/necro-staff.png"), 30, 75);

      itemName = "necro-staff";
   }

   @Override
   public void renderIdle(Batch batch) {
      sprite.setPosition(owner.posX + (owner.facingRight ? -15 : 1), owner.posY + (-10));
      // Rotation stays 0 for both facings instead of the club's tilted rest.
      sprite.setRotation(0);
      sprite.draw(batch);
      attacking = false;
   }

   @Override
   public void onAfterHit(Combatant target) {
      if (target != null) {
         target.applyCurse(25);
      }
   }
}
