/*
 * Combatant built already dead with zero health and marked unhealable. It only supplies a 24x51
 * red potion sprite through buildSprite, drawn with offsets -25/-15.
 */
package com.valrefen.joesurvivorisland.units;

import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class PotionItem extends Combatant {

	float offset = 0;

	public PotionItem() {

		posX = 150;
		posY = 25;
		velY = 0;
		velX = 0;
		dead = true;
		maxHealth = 100;
		health = 100;
		health = 0;
		dead = true;
		cannotHeal = true;

		offsetY = -15;
		offsetX = -25;

	}

	@Override
	public SpriteNode buildSprite() {
		return new SpriteNode(TextureCache.getInstance().loadRegion(
				"images/items/potions/blood-red.png"), 24, 51);
	}

}
