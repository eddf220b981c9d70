package com.valrefen.joesurvivorisland.units;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;

public class StageDrawer extends Actor {

	/**
	 * Only one panel is drawn per call.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// A pressed current panel is drawn alone; otherwise the topmost stacked panel is drawn before the particles
		if (PanelHelper.getInstance().getCurrentPanel() != null && PanelHelper.getInstance().getCurrentPanel().pressed) {
			PanelHelper.getInstance().getCurrentPanel().draw(batch);
			// Returning here also skips the particle loop below.
			return;
		} else if (PanelHelper.getInstance().getPanelStack().size() > 0) {
			PanelHelper.getInstance().getPanelStack().get(PanelHelper.getInstance().getPanelStack().size() - 1).draw(batch);
		}
		
		// Particles are drawn after any stacked panel, so they appear on top of it.
		for (Sprite particle : PanelHelper.getInstance().particles) {
			particle.draw(batch);
		}
	}
}
