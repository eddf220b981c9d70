/*
 * Knife attack of reach 10, cooldown 1 and chargeGain 0.1 that derives directly from Attack but
 * repeats the club behaviour with a SwordAttack swing path. Rendering follows the owner's ability
 * handler while attacking is set and a handler exists, otherwise the default swing, both keyed by
 * the owner's attackCooldown. A hit sets recoil to 50 toward the owner's sprite facing, thuds
 * unless the target is hidden, then runs the base hit. renderIdle clears attacking, ending any
 * ability swing.
 */
package com.valrefen.joesurvivorisland.attack.club;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.attack.Attack;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.cards.SwordAttack;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.constant.Weapon;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

public class Knife extends Attack {

   public Knife() {
      super();

      this.cooldown = 1;
      this.chargeGain = 0.1f;
      this.material = Weapon.CLUB;
      this.reach = 10;
      itemName = "knife";
      swingAnimation = new SwordAttack();
      sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/knife.png"), 10, 50);

      itemName = "knife";
   }

   @Override
   public void render(Batch batch) {

      // Both branches make the same effect, offset and angle calls; only the source of the path
      // differs.
      if (attacking && owner.abilityHandler != null) {
         owner.abilityHandler.drawEffect(batch, owner.facingRight, owner.attackCooldown, owner.posX, owner.posY);
         sprite.setPosition(owner.posX + owner.abilityHandler.offsetX(owner.facingRight, owner.attackCooldown), owner.posY + owner.abilityHandler.offsetY(owner.facingRight, owner.attackCooldown));
         sprite.setRotation(owner.abilityHandler.swingAngle(owner.facingRight, owner.attackCooldown));
      }else {
         swingAnimation.drawEffect(batch, owner.facingRight, owner.attackCooldown, owner.posX, owner.posY);
         sprite.setPosition(owner.posX + swingAnimation.offsetX(owner.facingRight, owner.attackCooldown), owner.posY + swingAnimation.offsetY(owner.facingRight, owner.attackCooldown));
         sprite.setRotation(swingAnimation.swingAngle(owner.facingRight, owner.attackCooldown));
      }
      sprite.draw(batch);
   }

   @Override
   public void hit(Combatant target) {

      // Recoil is assigned, not added, so earlier recoil on the target is discarded.
      target.recoil = owner.sprite.getScaleX() > 0 ? 50 : -50;

      if (!target.hidden) {
         SoundManager.getInstance().playSound(SoundEffect.THUD, 0, 0.5f);
      }

      super.hit(target);
   }

   @Override
   public void renderIdle(Batch batch) {
      sprite.setPosition(owner.posX + (owner.facingRight ? -15 : 1), owner.posY + (-10));
      sprite.setRotation(owner.facingRight ? 45 : -45);
      sprite.draw(batch);
      // Clearing the flag here means damage scaling and handler rendering stop once the owner goes
      // idle.
      attacking = false;
   }

   @Override
   public float getDamage() {
      // Reads the handler unguarded, so attacking must only be set while one exists; scale 1.5 on
      // reach 10 with no bonus gives 15.
      if (attacking) {
         return owner.abilityHandler.scale * super.getDamage();
      }
      return super.getDamage();
   }
}
