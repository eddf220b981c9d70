/*
 * A bone thrown with ThrowingAxe's spinning flight; when it hits a combatant, it drops a falling
 * copy of itself and ends its own flight.
 */
package com.valrefen.joesurvivorisland.weapons3;

import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.units.PotionItem;

public class BoneProjectile extends ThrowingAxe {

	public BoneProjectile() {
		sprite = new SpriteNode( // костяной снаряд
				TextureCache.getInstance().loadRegion("images/weapons/bone-projectile.png"), 17, 50);
		verticalSpeed = 60;
	}
	
	@Override
	public void onHitTarget(Combatant combatant) {

		// There is no super call, so the bone never lodges in the target; the copy bounces back at
		// half speed, so speed 300 gives velX -150.
		PotionItem potion = new PotionItem();
		potion.sprite = sprite.copy();
		potion.posX = this.posX;
		potion.posY = this.posY;
		potion.velX = speed * -.5f;
		potion.velY = 50;

		UnitHelper.getInstance().addUnit(potion);
		stuck = true;
	}
}
