/*
 * Animates and draws the shared floating texts kept by FloatingTextManager. act fades each entry
 * and moves it, using its width and height as per-second x and y speeds. Once an entry has faded,
 * act releases the chained entry held in next into the manager near its position. draw then
 * renders only entries whose alpha is still at least 1, as a centred label, a sprite, or both.
 */
package com.valrefen.joesurvivorisland.units;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.valrefen.joesurvivorisland.battle2.FloatingTextManager;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.graphic.SpriteData;

import java.util.ArrayList;

public class FloatingTextActor extends Actor
{
	
	com.badlogic.gdx.graphics.g2d.BitmapFont drawFont;
	com.badlogic.gdx.graphics.g2d.BitmapFont measureFont;
	
	GlyphLayout layout;
	
	public FloatingTextActor()
	{
		super();
		drawFont = FontCache.getInstance().getOutlineFont(45);
		measureFont = FontCache.getInstance().getDimboFont(Color.FIREBRICK, 50);
		layout = new GlyphLayout();
	}
	
	@Override
	public void act(float delta)
	{
		// Released entries are collected here and added after the loop, so the manager's
		// collection is not changed while being iterated.
		ArrayList<SpriteData> children = new ArrayList<SpriteData>();
		
		for (SpriteData sprite : FloatingTextManager.getInstance().getFloatTexts())
		{
			sprite.alpha -= 50.0f * delta;
			sprite.y += sprite.height * delta;
			sprite.x += sprite.width * delta;
			// once faded out, the chained entry is placed near this one and queued
			if (sprite.alpha < 1.0f && sprite.next != null)
			{
				// nextInt(11) yields 0 to 10, so with the +5 the jitter lands within five units
				// either side of the base point.
				sprite.next.x = sprite.x + (sprite.sprite.getHeight() / 2.0f) + 5.0f - RandomSource.getInstance().nextInt(11);
				sprite.next.y = sprite.y + (sprite.sprite.getRotation() / 2.0f) + 5.0f - RandomSource.getInstance().nextInt(11);
				children.add(sprite.next);
				sprite.next = null;
			}
		}
		
		for (SpriteData child : children)
		{
			FloatingTextManager.getInstance().addFloatText(child);
		}
		
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		for (SpriteData sprite : FloatingTextManager.getInstance().getFloatTexts())
		{
			if (sprite.alpha < 1.0f)
				continue;
			
			if (sprite.label != null && sprite.label.length() > 0)
			{
				layout.setText(measureFont, sprite.label);
				int width = (int) layout.width;
				drawFont.draw(batch, sprite.label, sprite.x - (width / 2), sprite.y + 10.0f);
			}
			if (sprite.sprite != null)
			{
				sprite.sprite.setPosition(sprite.x, sprite.y);
				sprite.sprite.setRotation(sprite.rotation);
				sprite.sprite.draw(batch);
			}
		}
	}
	
}
