/*
 * Wood trap that builds its bounds and knockback attack on the first act call, then, once
 * getAttack has triggered it, runs a timer down through three breaking stages, fades its corpse
 * and removes itself.
 */
package com.valrefen.joesurvivorisland.entity.trap;

import com.badlogic.gdx.math.Rectangle;
import com.valrefen.joesurvivorisland.attack.KnockbackAttack;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class BreakingWoodTrap extends WoodTrap {

   float timer = 150;

   public int stage;
   public float spawnHeight = 25;

   public BreakingWoodTrap() {
      super();
      tintR = 1;
      tintG = 2;
   }

   @Override
   public void act(float delta) {

      super.act(delta);

      if (!initialized) {
         initialized = true;
         bounds = new Rectangle(posX - 20, posY - 10, 20, 50);

         attack2 = new KnockbackAttack();
         attack2.reach = spawnHeight;
         attack2.knockbackX = 500;
         attack2.owner = this;
      }

      int prevStage = stage;
      // 150 gives stage 0, [100, 150) gives 1, [50, 100) gives 2, and anything below 50 is capped
      // at 3.
      stage = Math.min(3, 3 - (int) (timer / 50));
      if (stage > 0 && stage != prevStage) {
         setStageSprite(stage);
      }

      if (triggered) {
         // The timer falls 1000 per second before stage 3 and 100 per second after, so from 50 to
         // -500 takes 5.5 seconds.
         timer -= stage < 3 ? delta * 1000 : 100 * delta;
      }

      if (timer < -200) {
         // Between -200 and -300 this maps corpseTimer from 100 down to 0.
         corpseTimer = Math.max(0, timer + 300);
      }

      if (timer < -500) {
         UnitHelper.getInstance().removeUnit(this);
      }
   }

   void setStageSprite(int stage) {
      sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/trap-wood-"+stage+".png"), 30, 90);
   }
}
