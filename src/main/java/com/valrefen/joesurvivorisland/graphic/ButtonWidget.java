/*
 * Draws a texture-backed button with a label centred on it, shifted sideways by offsetX, and plays
 * the button click sound each time update is called. setText has to run before draw, because draw
 * places the label using the size that setText measures.
 */
package com.valrefen.joesurvivorisland.graphic;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.battle2.SoundManager;

public class ButtonWidget extends Widget {

	
	BitmapFont font;
	
	String text;
	float textWidth;
	float textHeight;
	
	protected float offsetX;
	
	
	boolean pressed = false;

	public ButtonWidget(float posX, float posY, float width, float height, Texture tex, Texture ptex,BitmapFont font) {
		super(posX, posY, width, height, tex, ptex);
		
		this.font = font;

	}

	public void update() {
		SoundManager.getInstance().playButtonClick();
	}

	public void draw(Batch batch) {
		
		batch.draw(this.isPressed() ? pressedTexture : texture, posX + offsetX, posY);
		font.draw(batch, text, (posX + (width - textWidth) / 2) + offsetX, (posY + (height + textHeight) / 2));
	}

	
	/**
	 * Measures the text with the stored font so draw can centre it. For example, width 200 and
	 * textWidth 80 put the label 60 to the right of posX.
	 */
	public void setText(String text) {
		this.text = text;
		GlyphLayout layout = new GlyphLayout();
		
		layout.setText(font, text);
		textWidth = layout.width;
		textHeight = layout.height;
	}

	public boolean isPressed() {
		return false;
	}

	public String getText() {
		return text;
	}
	


}
