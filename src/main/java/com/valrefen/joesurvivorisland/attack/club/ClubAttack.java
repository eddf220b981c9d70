/*
 * Base club attack: reach 15, cooldown 2, chargeGain 0.1 and the club sprite, swung along a path
 * that either the owner's ability handler or the default MeleeSkill supplies, both keyed by the
 * owner's attackCooldown. While attacking is set and a handler exists, the handler also drives the
 * drawn effect and scales damage. A hit sets recoil to exactly 50 toward the owner's sprite
 * facing, plays a thud unless the target is hidden, then runs the base hit. renderIdle draws the
 * club resting at 45 degrees and clears attacking, so the ability flag lasts only until the next
 * idle frame.
 */
package com.valrefen.joesurvivorisland.attack.club;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.attack.Attack;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.cards.MeleeSkill;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.constant.Weapon;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

//the club weapon have many variations. Hitbox is the same

public class ClubAttack extends Attack {

   public ClubAttack() {
      super();

      this.material = Weapon.CLUB;
      this.reach = 15;
      this.cooldown = 2;
      this.chargeGain = 0.1f;
      swingAnimation = new MeleeSkill();
      sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/club.png"), 20, 50);

      itemName = "club";
   }

   @Override
   public void render(Batch batch) {

      // The handler path needs both attacking and a handler; otherwise swingAnimation answers the
      // same effect, offset and angle calls.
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

      // Assignment rather than addition replaces any recoil already on the target.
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
      attacking = false;
   }

   @Override
   public float getDamage() {
      // This reads owner.abilityHandler without the null check render uses, so attacking must only
      // be set while a handler exists; scale 2 with reach 15 and no bonus gives 30.
      if (attacking) {
         return owner.abilityHandler.scale * super.getDamage();
      }
      return super.getDamage();
   }
}
