/*
 * Base attack carried by a Combatant owner, holding the weapon stats, sprites and charge state
 * that subclasses fill in from their constructors. hit resolves a strike in a fixed order: an
 * optional companion swap, damage from getDamage, the owner's ability handler when attacking is
 * set, the onAfterHit hook, status effects from pushBack and knockback, then charge. Subclasses
 * override render, renderIdle, hit, getDamage or onAfterHit, and the overriding hits shown adjust
 * the target before calling super.hit. getHitbox and clearFlag read owner without a null check, so
 * owner must be assigned first.
 */
package com.valrefen.joesurvivorisland.attack;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.constant.Weapon;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.items.Item;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.entity.trap.BreakingWoodTrap;
import com.valrefen.joesurvivorisland.weapons3.Projectile;

public class Attack {

   public String tag = "";

   public SpriteNode sprite;
   public SpriteNode heldSprite;
   public String itemName;

   public Combatant owner;

   public Weapon material;
   public float reach;
   public float pushBack;
   public float knockback;
   public boolean ignoresTerrain;

   public float lift;

   public int tier;

   //Charge/cooldown
   public float damageScale = 1;
   public float rangeScale = 1;
   public float speed = 1;
   public float chargeGain = 0;
   public float charge =  0;
   public int cooldown = -1;

   public Item chain = null;

   //Animation
   public boolean attacking;
   public com.valrefen.joesurvivorisland.cards.Attack swingAnimation;

   public Rectangle getHitbox() {
      // The 50 by 50 box sits beside the owner: facing right it spans posX+25 to posX+75,
      // otherwise posX-75 to posX-25, and posY-25 to posY+25 vertically; an owner at (100, 40)
      // facing left gets x 25 to 75, y 15 to 65.
      return new Rectangle((owner.facingRight ? owner.posX + 25 : owner.posX - 75), owner.posY - 25, 50, 50);
   }

   public Projectile getHitboxAt(float timer) {
      return null;
   }

   public void render(Batch batch) {

   }

   public void hit(Combatant target) {

      // a living companion standing between the attacker and the target takes the hit instead
      if (!ignoresTerrain && owner != null && !(owner instanceof BreakingWoodTrap) && ((owner.posX > target.posX && target.facingRight && target.companion != null && !target.companion.dead) || (owner.posX < target.posX && !target.facingRight && target.companion != null && !target.companion.dead))) {
         // The swap needs the target to face the attacker (attacker to the right with the target
         // facing right, or the reverse) and is skipped for ignoresTerrain attacks, a null owner
         // or a BreakingWoodTrap owner.
         target = target.companion;
      }

      // Damage goes through getDamage, so subclass overrides such as ability scaling take effect
      // here, against the possibly swapped target.
      target.takeDamageFrom(owner, getDamage());

      if (attacking) {
         owner.abilityHandler.apply(owner, target);
      }

      // onAfterHit runs before status effects and charge, and receives the swapped target when a
      // companion took the hit.
      onAfterHit(target);

      // A pushBack above zero is passed to applyPoison and a knockback above zero to applyBurn;
      // zero or negative values skip them.
      if (pushBack > 0 && target != null) {
         target.applyPoison(pushBack);
      }

      if (knockback > 0 && target != null) {
         target.applyBurn(knockback);
      }

      // Charge grows by chargeGain per hit with no cap here; with the club's 0.1, ten hits add 1.0
      // to charge and to the chained item's rechargeProgress.
      charge += chargeGain;
      if (chain != null) {
         chain.rechargeProgress += chargeGain;
      }
   }

   public void hitAt(Combatant target, float relx, float rely) {
      // Unlike hit, this path has no companion swap, ability handler, status effects or charge
      // gain.
      target.takeDamage(owner, relx, rely);
      onAfterHit(target);
   }

   public void stopAttack() {
      SoundManager.getInstance().playSound(SoundEffect.WHOP_FAST, 0);
      if (attacking) {
         owner.abilityHandler.use(owner);
      }
      // onAfterHit is also called with a null target here, so every override must accept null.
      onAfterHit((Combatant)null);
   }

   public void renderIdle(Batch batch) {
   }

   public void onAfterHit(Combatant target) {
   }

   public void clearFlag() {
      owner.usingAbility = false;
   }

   public float getDamage() {
      // Damage is reach plus the owner's defenseBonus, or reach alone without an owner; reach 15
      // with a bonus of 3 gives 18.
      return reach + (owner != null ? owner.defenseBonus : 0);
   }

   public Sprite getDrawer() {
      return TextureCache.getInstance().getWeaponTexture(material);
   }

   public Projectile getHitboxNow() {
      return getHitboxAt(0);
   }

   public boolean canHit() {
      return true;
   }

   /**
    * The AI asks this before using the attack as an ability; ranged weapons answer from their
    * tier (shots left) through canHit.
    */
   public boolean canUse() {
      return canHit();
   }

   /**
    * Fires the attack as an ability, as Combatant.useAbility does.
    */
   public void activate() {
      getHitboxNow();
   }
}
