/*
 * Plain raw meat drop on resource slot 5 with one sprite; counting and consuming it come from
 * Item.
 */
package com.valrefen.joesurvivorisland.items;

import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

import java.util.ArrayList;

public class RawMeat extends Item {

	public RawMeat() {
		super();
		this.slot = 5;//inventory slot
		this.name = "Raw meat";
		this.sprites =  new ArrayList<SpriteNode>();
		this.sprites.add( new SpriteNode(TextureCache.getInstance().loadRegion("images/drops/meat-raw.png"), 100f, 45f) );
	}

}
