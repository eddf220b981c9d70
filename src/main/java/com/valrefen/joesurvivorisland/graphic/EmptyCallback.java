package com.valrefen.joesurvivorisland.graphic;

import com.valrefen.joesurvivorisland.p.callback.Updatable;

/**
 * Updatable with no effect, for callers that require a callback.
 */
public class EmptyCallback implements Updatable {

	@Override
	public void update() {
		// do nothing
	}

}
