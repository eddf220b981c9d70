/*
 * Draws a base texture and, when set, a background sprite showing a count, centred text, an icon
 * and child sprites. It also reports whether the count covers a requested amount. setText measures
 * the label so draw can centre it.
 */
package com.valrefen.joesurvivorisland.graphic;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;

public class CounterWidget extends Widget {
	
	String text;
	float textWidth;
	float textHeight;

	Sprite icon;
	Sprite background;

	public boolean showText;
	
	int count = 5;

	BitmapFont font;

	public CounterWidget(float posX, float posY, float width, float height,
						 Texture tex, Texture ptex,BitmapFont f) {
		super(posX, posY, width, height, tex, ptex);
		this.font = f;

	}


	public void draw(Batch batch) {

        super.draw(batch);

		if (background != null) {
			background.draw(batch);
            // Counts of two or more digits start 8 pixels further left, matching the badge
            // placement in CardButton.
            if (count < 10) {
                font.draw(batch, "" + count, this.posX + width - 20,
                        posY + 140);
            } else {
                font.draw(batch, "" + count, this.posX + width - 28,
                        posY + 140);
            }

			if(text!=null&&!text.isEmpty())
            	font.draw(batch, text, (posX + (width - textWidth) / 2), (posY + (height + textHeight) / 2));
		}

        if(showText)
            font.draw(batch, text, (posX + (width - textWidth) / 2), (posY + (height + textHeight) / 2));

		if (icon != null){
			icon.draw(batch);
		}

		if(children != null){
			for(SpriteNode node : children){
				node.draw(batch);
			}

		}

	}

	/**
	 * True when the count is at least cnt. With the initial count of 5, canUse(6) is false.
	 */
	public boolean canUse(int cnt) {
		return count >= cnt;
	}

	public void setText(String text) {
		this.text = text;
		GlyphLayout layout = new GlyphLayout();

		layout.setText(font, text);
		textWidth = layout.width;
		textHeight = layout.height;
	}

	

	
	
}
