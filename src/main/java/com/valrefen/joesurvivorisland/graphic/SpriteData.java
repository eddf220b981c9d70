/*
 * Plain record of a sprite's placement, size, alpha, rotation and label. next chains records into
 * a singly linked list.
 */
package com.valrefen.joesurvivorisland.graphic;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteData {

	public float x;
	public float y;
	public float width;
	public float height;
	public float alpha;
   public  String label;
   public Sprite sprite;
   public float rotation;

   public SpriteData next;

}
