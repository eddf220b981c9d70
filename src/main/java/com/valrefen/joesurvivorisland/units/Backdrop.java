package com.valrefen.joesurvivorisland.units;

import com.badlogic.gdx.graphics.g2d.a;
import com.valrefen.joesurvivorisland.battle2.PlayerInfo;

/**
 * Has no state of its own; it only draws the player info overlay.
 */
public class Backdrop extends com.badlogic.gdx.g.a.b_2 {

	@Override
	public void a(a batch, float delta) {
		PlayerInfo.getInstance().draw(batch);
	}

}
