/*
 * Mutable pair of floats. Velocity hands out its instance directly.
 */
package com.valrefen.joesurvivorisland.graphic;

public class Vec2 {
	public float x;
	public float y;

	public Vec2(float x2, float y2) {
		this.x = x2;
		this.y = y2;
	}

}
