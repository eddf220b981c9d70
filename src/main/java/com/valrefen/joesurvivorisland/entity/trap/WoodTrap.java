package com.valrefen.joesurvivorisland.entity.trap;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.valrefen.joesurvivorisland.attack.Attack;
import com.valrefen.joesurvivorisland.attack.KnockbackAttack;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.PixelColor;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

/**
 * Combatant trap that hands out a KnockbackAttack through getAttack, which marks it triggered, and
 * calls remove after dropping itself from UnitHelper once dead and its corpse timer runs out. This
 * class never sets initialized or attack2, leaving bounds as a 10 by 10 box at -1000, -1000;
 * BreakingWoodTrap fills all three in its act.
 */
public class WoodTrap extends Combatant {

   Rectangle bounds =  new Rectangle(-1000, -1000, 10, 10);

   KnockbackAttack attack2;

   boolean initialized;

   boolean triggered = false;

   public WoodTrap() {
      super();

      this.posX = 150;
      this.posY = 25;
      this.velY = 0;
      this.velX = 0;

      this.maxHealth = 100;
      this.health = maxHealth;
      this.health = 0;



      scaleX = 0.04f;
      scaleY = 0.04f;

      stats = PixelColor.WHITE;
      offsetY = -20;
      offsetX = -25;

      cannotHeal = true;
   }

   @Override
   public SpriteNode buildSprite() {
      return new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/trap-wood-0.png"), 30, 90);
   }

   @Override
   public Rectangle getBounds() {
      return bounds;
   }

   /**
    * True only after a subclass has initialized and before getAttack is called.
    */
   public boolean isArmed() {
      return initialized && !triggered;
   }

   public Attack getAttack() {
      // Every call sets triggered, so isArmed turns false after the first; BreakingWoodTrap starts
      // its countdown from this flag.
      triggered = true;
      return attack2;
   }

   @Override
   public void act(float delta) {
      updateCorpse(delta);
   }

   @Override
   public void draw(Batch batch, float dummy) {

      super.draw(batch, dummy);
   }

   @Override
   public void updateCorpse(float delta) {
      if (!dead) {
         return;
      }

      // corpseTimer falls 15 per second, so a value of 100 lasts about 6.7 seconds before removal.
      corpseTimer -= delta * 15;

      if (corpseTimer < 0) {
         UnitHelper.getInstance().removeTrap(this);
         this.remove();
      }
   }

}
