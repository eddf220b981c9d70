/*
 * Heavy orc hammer: a club of reach 60 and speed 0.5 with a 50 by 100 stone hammer sprite.
 * Rendering follows the owner's ability handler while attacking is set and a handler exists,
 * otherwise MeleeSkill, keyed by attackCooldown; only the default path is shifted 10 units left,
 * and the idle pose is placed further left to fit the larger sprite. Hits use ClubAttack's fixed
 * recoil, thud and scaled damage.
 */
package com.valrefen.joesurvivorisland.attack.club;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.cards.MeleeSkill;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

public class OrcHammer extends ClubAttack {

   public OrcHammer() {
      super();

      // Reach 60 is the base for getDamage, so an ability scale s gives s * (60 + defenseBonus).
      reach = 60;
      swingAnimation = new MeleeSkill();
      sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/stone-hammer-2.png"), 50, 100);

      itemName = "orc-hammer";
      speed = 0.5f;
   }

   @Override
   public void render(Batch batch) {

      if (attacking && owner.abilityHandler != null) {
         owner.abilityHandler.drawEffect(batch, owner.facingRight, owner.attackCooldown, owner.posX, owner.posY);
         sprite.setPosition(owner.posX + owner.abilityHandler.offsetX(owner.facingRight, owner.attackCooldown), owner.posY + owner.abilityHandler.offsetY(owner.facingRight, owner.attackCooldown));
         sprite.setRotation(owner.abilityHandler.swingAngle(owner.facingRight, owner.attackCooldown));
      }else {
         swingAnimation.drawEffect(batch, owner.facingRight, owner.attackCooldown, owner.posX, owner.posY);
         // The extra -10 applies only to the default swing, not to handler-driven swings.
         sprite.setPosition(owner.posX + swingAnimation.offsetX(owner.facingRight, owner.attackCooldown) + -10, owner.posY + swingAnimation.offsetY(owner.facingRight, owner.attackCooldown));
         sprite.setRotation(swingAnimation.swingAngle(owner.facingRight, owner.attackCooldown));
      }
      sprite.draw(batch);
   }

   @Override
   public void renderIdle(Batch batch) {
      // Idle offsets are -25 facing right and -9 facing left, ten units left of the club's -15 and
      // 1.
      sprite.setPosition(owner.posX + (owner.facingRight ? -25 : -9), owner.posY + (-10));
      sprite.setRotation(owner.facingRight ? 45 : -45);
      sprite.draw(batch);
      attacking = false;
   }

   @Override
   public void onAfterHit(Combatant target) {
      RandomSource.getInstance().nextInt(50);
   }
}
