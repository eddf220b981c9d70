/*
 * Stage actor that hands its whole draw pass to the shared PlayerInfo instance, ignoring the delta
 * argument.
 */
package com.valrefen.joesurvivorisland.units;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.battle2.PlayerInfo;

public class Backdrop extends com.badlogic.gdx.scenes.scene2d.Actor {

	@Override
	public void draw(Batch batch, float delta) {
		PlayerInfo.getInstance().draw(batch);
	}

}
