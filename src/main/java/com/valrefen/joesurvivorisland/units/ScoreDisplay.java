/*
 * Draws the static score near the top-right of the screen in a bitmap font scaled five times.
 */
package com.valrefen.joesurvivorisland.units;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public class ScoreDisplay extends Actor{
	
	/**
	 * Static, so every ScoreDisplay shows the same value and any code can change it.
	 */
	public static float score = 0;
	GlyphLayout layout = new GlyphLayout();
	BitmapFont font = new BitmapFont();
	
	public ScoreDisplay() {
		font.getData().setScale(5);
	}
	@Override
	public void act(float delta) {}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		String s = "Score: " + score;
		layout.setText(font, s);
		// x = Gdx.graphics.getWidth() - 100 - max(layout.width, 200), so any string up to 200 wide
		// starts at the same x.
		int roundSafe = (int)Math.max(layout.width, 200);
		int pad = 100;
		// The baseline sits 20 px below the top of the screen.
		font.draw(batch, s, Gdx.graphics.getWidth() - pad - roundSafe, Gdx.graphics.getHeight() - 20);
	}
	
}
