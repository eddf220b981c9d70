package com.valrefen.joesurvivorisland.units;

import com.badlogic.gdx.g.a.b_2;
import com.badlogic.gdx.graphics.g2d.a;
import com.valrefen.joesurvivorisland.pulse.PulseTimer;

public class RespawnTimer extends b_2{
	
	// counts down 10 units per second: first pulse after 10 s, then every 2.5 s
	float timeLeft = 100;
	
	public RespawnTimer() {
		// Ends any running pulse effect as soon as the timer is created, before the first pulse
		// fires.
		PulseTimer.getInstance().endEffect();
	}

	@Override
	public void a(float delta) {
		timeLeft -= delta * 10;
		if (timeLeft < 0){
			// Resets to 25 instead of adding 25, so any overshoot below zero in a long frame is
			// dropped.
			timeLeft = 25;
			PulseTimer.getInstance().update();
		}
	}

	@Override
	public void a(a batch, float parentAlpha) {
		
	}
	
}
