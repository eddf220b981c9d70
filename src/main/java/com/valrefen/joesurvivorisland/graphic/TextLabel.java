/*
 * Draws a widget with text centred in its bounds, using a 50-pixel black font that each label
 * generates from the bundled TTF file.
 */
package com.valrefen.joesurvivorisland.graphic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class TextLabel extends Widget {

	BitmapFont font;
	String text;
	float textWidth;
	float textHeight;

	public TextLabel(float posX, float posY, float width, float height,
                     Texture tex, Texture ptex) {
		super(posX, posY, width, height, tex, ptex);

		// The generator is disposed once the font is made, and the generated BitmapFont stays
		// usable on its own.
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(
				Gdx.files.internal("fonts/dimbo-regular.ttf"));

		FreeTypeFontGenerator.FreeTypeFontParameter parameter2 = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter2.size = 50;
		parameter2.color = Color.BLACK;
		font = generator.generateFont(parameter2);

		generator.dispose();

	}

	@Override
	public void draw(Batch batch) {

		// The superclass already skips its texture when the label is hidden. The check below also
		// skips the text.
		super.draw(batch);
		if (!visible)
			return;
		font.draw(batch, text,
				(posX + (width - textWidth) / 2),
				(posY + (height + textHeight) / 2));

	}

	public void setText(String text) {
		this.text = text;
		GlyphLayout layout = new GlyphLayout();

		layout.setText(font, text);
		textWidth = layout.width;
		textHeight = layout.height;

	}

	/**
	 * Delegates to activate, which does nothing unless a subclass overrides it.
	 */
	public void onClick() {
		activate();
	}

}
