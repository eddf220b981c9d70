package com.valrefen.joesurvivorisland.units;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.pulse.PulseTimer;

public class RespawnTimer extends Actor{
	
	// counts down 10 units per second: first pulse after 10 s, then every 2.5 s
	float timeLeft = 100;
	
	public RespawnTimer() {
		// Ends any running pulse effect as soon as the timer is created, before the first pulse
		// fires.
		PulseTimer.getInstance().endEffect();
	}

	@Override
	public void act(float delta) {
		timeLeft -= delta * 10;
		if (timeLeft < 0){
			// Resets to 25 instead of adding 25, so any overshoot below zero in a long frame is
			// dropped.
			timeLeft = 25;
			PulseTimer.getInstance().update();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		
	}
	
}
