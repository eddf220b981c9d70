package com.valrefen.joesurvivorisland.units;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.g.a.b_2;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.d;

public class ScoreDisplay extends b_2{
	
	public static float score = 0;
	d layout = new d();
	b font = new b();
	
	public ScoreDisplay() {
		font.j().a(5);
	}
	@Override
	public void a(float delta) {}
	
	@Override
	public void a(a batch, float parentAlpha) {
		String s = "Score: " + score;
		layout.a(font, s);
		// x = Gdx.graphics.b() - 100 - max(layout.b_3, 200), so any string with b_3 up to 200
		// starts at the same x.
		int roundSafe = (int)Math.max(layout.b_3, 200);
		int pad = 100;
		font.a(batch, s, Gdx.graphics.b() - pad - roundSafe, Gdx.graphics.c() - 20);
	}
	
}
