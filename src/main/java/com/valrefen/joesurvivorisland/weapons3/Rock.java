package com.valrefen.joesurvivorisland.weapons3;

import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.units.PotionItem;

public class Rock extends Projectile {
	public Rock() {
		sprite = new SpriteNode( // камень
				TextureCache.getInstance().loadRegion("images/weapons/stone.png"), 12, 9);

		verticalSpeed = 20;
		cardName = "rock-card";
	}

	@Override
	public void updateHitBox() {
		com.badlogic.gdx.math.Rectangle bounds = sprite.getBounds();
		// The box sits at the leading end, chosen by the sign of speed.
		hitBox = speed > 0 ? new com.badlogic.gdx.math.Rectangle(bounds.x + sprite.getWidth() - 10,
				bounds.y, 10, 10) : new com.badlogic.gdx.math.Rectangle(bounds.x + 8, bounds.y - 2, 10,
				10);
	}

	@Override
	public void act(float delta) {
		// The spin is added after super.act, so the sprite shows it on the next frame, and it keeps
		// going after sticking.
		super.act(delta);
//крутим камушек
        angle += delta * 5;
	}
	
	@Override
	public void onHitTarget(Combatant combatant) {
// камушек после удара
		PotionItem potion = new PotionItem();
		potion.sprite = sprite.copy();
		potion.posX = this.posX;
		potion.posY = this.posY;
		// Bounces back at half speed: speed 200 gives velX -100.
		potion.velX = speed * -.5f;
		potion.velY = 50;

		UnitHelper.getInstance().addUnit(potion);
		// timer is left as is. From 0 it drops below zero on the next countdown, which ends the
		// rock while the dropped copy stays.
		stuck = true;
	}
	

}
