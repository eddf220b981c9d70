package com.valrefen.joesurvivorisland.graphic;

import com.valrefen.joesurvivorisland.p.callback.Updatable;

/**
 * Updatable for callers that require a callback. update() runs onClick, call, run, act and
 * doCallback, so a subclass overrides whichever one it likes; with none overridden it has no effect.
 */
public class EmptyCallback implements Updatable {

	@Override
	public void update() {
		onClick();
		call();
		run();
		act();
		doCallback();
	}

	public void onClick() {
	}

	public void call() {
	}

	public void run() {
	}

	public void act() {
	}

	public void doCallback() {
	}

}
