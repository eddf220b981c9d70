/*
 * Centred pause menu with three image buttons: Home disposes the ScreenManager, Back clears
 * MapView state, and Exit quits the application. Each button does nothing unless MapView reports
 * the map as open. draw and the tap handler from getInputHandler use the same filter, so only
 * drawn buttons can be hit. Callers must register that handler themselves for taps to reach the
 * buttons.
 */
package com.valrefen.joesurvivorisland.units;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.battle2.MapView;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.TextLabel;
import com.valrefen.joesurvivorisland.input.InputAdapter;
import com.valrefen.joesurvivorisland.ui.ScreenManager;

import java.util.ArrayList;
import java.util.List;

public class MainMenu extends com.badlogic.gdx.scenes.scene2d.Actor {

	/**
	 * Buttons with index 3 or above always show. The first three show only while state is 0, and
	 * every shown assignment keeps it at 0.
	 */
	int state = 0;

	int panelWidth = 1000, panelHeight = 850;

	Texture panelImage = TextureCache.getInstance()
			.loadScaledTexture("images/panels/horizontal.png", panelWidth,
					panelHeight);
	/**
	 * On a 1920x1080 screen the 1000x850 panel sits at x 460, y 115. The buttons are placed 525,
	 * 325 and 125 above panelY, 200 apart.
	 */
	int panelX = (Gdx.graphics.getWidth() - panelWidth) / 2;
	int panelY = (Gdx.graphics.getHeight() - panelHeight) / 2;

	List<TextLabel> buttons = new ArrayList<TextLabel>();

	public MainMenu() {

		// home
		buttons.add(new TextLabel(panelX + 200, panelY + panelHeight - 325,
				600, 150, TextureCache.getInstance().loadScaledTexture(
						"button-new.png", 600, 150),
				TextureCache.getInstance().loadScaledTexture(
						"button-new-pressed.png", 600, 150)) {
			@Override
			public void onClick() {
				// Taps while the map is closed are swallowed: tap still reports them handled, but
				// nothing happens.
				if (!MapView.getInstance().isMapOpen()) {
					return;
				}
				ScreenManager.getInstance().dispose();
				SoundManager.getInstance().playButtonClick();
				state = 0;
			}
		});
		// back

		buttons.add(new TextLabel(panelX + 200, panelY + panelHeight - 525,
				600, 150, TextureCache.getInstance().loadScaledTexture(
						"button-new.png", 600, 150),
				TextureCache.getInstance().loadScaledTexture(
						"button-new-pressed.png", 600, 150)) {
			@Override
			public void onClick() {
				if (!MapView.getInstance().isMapOpen()) {
					return;
				}
				state = 0;
				SoundManager.getInstance().playButtonClick();

				// Back only resets map state; this actor itself is left as it is.
				MapView.getInstance().clearState();
			}
		});

		// exit

		buttons.add(new TextLabel(panelX + 200, panelY + panelHeight - 725,
				600, 150, TextureCache.getInstance().loadScaledTexture(
						"button-new.png", 600, 150),
				TextureCache.getInstance().loadScaledTexture(
						"button-new-pressed.png", 600, 150)) {
			@Override
			public void onClick() {

				if (!MapView.getInstance().isMapOpen()) {
					return;
				}
				state = 0;
				SoundManager.getInstance().playButtonClick();

				Gdx.app.exit();
			}
		});

		// Labels are set by list index, so they depend on the order of the add calls above.
		buttons.get(0).setText("Home");
		buttons.get(1).setText("Back");
		buttons.get(2).setText("Exit");

	}

	public InputAdapter getInputHandler() {
		// Each call builds a new adapter that shares this menu's buttons and state.
		return new InputAdapter() {
			@Override
			public boolean tap(float screenX, float screenY, int pointer,
					int button) {

				boolean touched = false;

				// Buttons are tested in list order, and only the first hit is clicked. The return
				// value tells the input chain whether the tap was used.
				for (int i = 0; i < buttons.size(); i++) {
					if (i >= 3 || state == 0) {
						if (buttons.get(i).checkTouch(screenX, screenY)) {
							buttons.get(i).onClick();
							touched = true;
							break;
						}
					}
				}

				return touched;
			}
		};
	}

	/**
	 * No per-frame logic; all behaviour is driven by taps.
	 */
	@Override
	public void act(float delta) {
	}

	@Override
	public void draw(Batch batch, float delta) {

		batch.draw(panelImage, panelX, panelY);

		for (int i = 0; i < buttons.size(); i++) {
			if (i >= 3 || state == 0) {
				buttons.get(i).draw(batch);
			}
		}
	}
}
