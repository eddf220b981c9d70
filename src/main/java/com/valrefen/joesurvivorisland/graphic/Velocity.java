/*
 * Moves a point along x only, at a fixed speed per unit of delta, and can park it at x = -100.
 */
package com.valrefen.joesurvivorisland.graphic;

public class Velocity {

	Vec2 position;
	float speed;
	
	public Velocity(float x, float y, float speed){
		this.position = new Vec2(x, y);
		this.speed = speed;
	}
	
	
	public Vec2 getPosition(){
		return position;
	}


	public void move(float delta) {
		this.position.x += delta * speed;
		
	}


	public void hideOffscreen() {
		this.position.x = -100;
		
	}
	
}
