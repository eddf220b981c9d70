/*
 * A boomerang with ThrowingAxe flight. It lodges in terrain with a deeper surface margin than
 * Projectile, and after hitting a combatant it drops a falling copy of itself instead of sticking
 * in it.
 */
package com.valrefen.joesurvivorisland.weapons3;

import com.valrefen.joesurvivorisland.battle2.LevelLayout;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.units.PotionItem;

public class Boomerang extends ThrowingAxe {
	public Boomerang() {
		sprite = new SpriteNode( // бумаренг
				TextureCache.getInstance().loadRegion("images/weapons/boomerang.png"), 50, 20);
		verticalSpeed = 60;
		cardName = "boomerang";
	}
	// тут дополняем возможность застрять в земле
	@Override
	public void checkTileCollision(int lx, int ly, int posX2, int posY2) {

		// The boomerang sticks only when all three conditions hold: last frame crossed a 50-pixel
		// tile edge (x going from 140 to 155 moves from tile 2 to tile 3), the previous y lies
		// more than 25 below the new tile's surface, and it is falling or its previous y was under
		// 25.
		if ((lx / 50 != (int) posX / 50
				|| // столкновение в плитку по горизонтали
				(ly / 50 != (int) posY / 50))

				&& ly < LevelLayout.getInstance().getSurfaceY((int) posX / 50,
						(int) posY / 50) - 25
				&& (verticalSpeed < 0 || ly < 25)) {
			stuck = true;
			timer = 25;
		}
	}
//после удар бумаренг падает на землю
	@Override
	public void onHitTarget(Combatant combatant) {

		PotionItem potion = new PotionItem();
		potion.sprite = sprite.copy();
		potion.posX = this.posX;
		potion.posY = this.posY;
		// The copy rebounds at half speed, and stuck ends this flight.
		potion.velX = speed * -.5f;
		potion.velY = 50;

		UnitHelper.getInstance().addUnit(potion);
		stuck = true;
	}
}
