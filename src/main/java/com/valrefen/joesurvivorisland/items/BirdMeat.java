/*
 * Raw bird meat drop: a plain Item bound to resource slot 4 with one sprite, so counting and
 * consuming it go through the Item base.
 */
package com.valrefen.joesurvivorisland.items;

import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

import java.util.ArrayList;

public class BirdMeat extends Item {

	public BirdMeat() {
		super();
		this.slot = 4;//inventory slot
		this.name = "Bird Meat";
		this.sprites =  new ArrayList<SpriteNode>();
		this.sprites.add( new SpriteNode(TextureCache.getInstance().loadRegion("images/drops/bird-meat-raw.png"), 100f, 128f) );
	}

}
