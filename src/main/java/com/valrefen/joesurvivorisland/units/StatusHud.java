/*
 * Draws the hero's health meter and, when the hero has a living companion, a second meter for that
 * companion. Each meter is built from separate bar, fill, text-background and badge sprites. The
 * constructor loads every sprite once and places it. draw then re-applies positions and sizes,
 * sets each fill width from the current health ratio, and writes a centred "current / max" label.
 * The hero meter reads the static health and maxHealth fields, while the second meter reads the
 * companion's own fields. Every vertical position is measured down from hudHeight, so changing it
 * moves the whole HUD.
 */
package com.valrefen.joesurvivorisland.units;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class StatusHud extends Actor {

	/**
	 * Static, so one value is shared by every StatusHud; draw truncates it to an int for the
	 * label.
	 */
	public static float health = 100;
	public static float maxHealth = 100;
	/**
	 * Top reference line of the HUD; each bar sits a fixed distance below it, e.g. the health bar
	 * at 1250 - 97 = 1153 and the companion bar at 1250 - 197 = 1053.
	 */
	public static float hudHeight = 1250;
	public static float maxBarLimit = 2500;

	/**
	 * These sprite fields are static, so constructing another StatusHud replaces the sprites that
	 * every instance draws.
	 */
	static public SpriteNode healthLeftBar;
	static public SpriteNode healthRightBar;
	static public SpriteNode healthMiddleBar;
	static public SpriteNode healthFillBar;
	static public SpriteNode healthFillOverlay;
	static public SpriteNode healthTextLeft;
	static public SpriteNode healthTextRight;
	static public SpriteNode healthTextMiddle;
	SpriteNode healthBadge;


	static public SpriteNode shieldLeftBar;
	static public SpriteNode shieldRightBar;
	static public SpriteNode shieldMiddleBar;
	static public SpriteNode shieldFillBar;
	static public SpriteNode shieldFillOverlay;
	static public SpriteNode shieldTextLeft;
	static public SpriteNode shieldTextRight;
	static public SpriteNode shieldTextMiddle;
	SpriteNode shieldBadge;

	
    /**
     * One font and layout are reused across frames; glyphLayout only measures a label's width
     * before it is drawn.
     */
    BitmapFont font = FontCache.getInstance().getOutlineFont(30);
    GlyphLayout glyphLayout = new GlyphLayout();
	
	public StatusHud() {
		healthLeftBar = new SpriteNode(TextureCache.getInstance().loadRegion("images/bars/meter-health-left.png"), 30, 51);
		healthRightBar = new SpriteNode(TextureCache.getInstance().loadRegion("images/bars/meter-health-right.png"), 30, 51);
		healthMiddleBar = new SpriteNode(TextureCache.getInstance().loadRegion("images/bars/meter-health-middle.png"), 280, 51);
		healthFillBar = new SpriteNode(TextureCache.getInstance().loadRegion("images/bars/meter-health-fill.png"), 34, 51);
		healthFillOverlay = new SpriteNode(TextureCache.getInstance().loadRegion("images/bars/meter-health-fill.png"), 34, 51);
		healthTextLeft = new SpriteNode(TextureCache.getInstance().loadRegion("images/bars/meter-background-text-left.png"), 30, 61);
		healthTextRight = new SpriteNode(TextureCache.getInstance().loadRegion("images/bars/meter-background-text-right.png"), 30, 61);
		healthTextMiddle = new SpriteNode(TextureCache.getInstance().loadRegion("images/bars/meter-background-text-middle.png"), 55, 61);

		shieldLeftBar = new SpriteNode(TextureCache.getInstance().loadRegion("images/bars/meter-shield-left.png"), 30, 51);
		shieldRightBar = new SpriteNode(TextureCache.getInstance().loadRegion("images/bars/meter-shield-right.png"), 30, 51);
		shieldMiddleBar = new SpriteNode(TextureCache.getInstance().loadRegion("images/bars/meter-shield-middle.png"), 280, 51);
		shieldFillBar = new SpriteNode(TextureCache.getInstance().loadRegion("images/bars/meter-shield-fill.png"), 34, 51);
		shieldFillOverlay = new SpriteNode(TextureCache.getInstance().loadRegion("images/bars/meter-shield-fill.png"), 34, 51);
		shieldTextLeft = new SpriteNode(TextureCache.getInstance().loadRegion("images/bars/shield-meter-background-text-left.png"), 30, 51);
		shieldTextRight = new SpriteNode(TextureCache.getInstance().loadRegion("images/bars/shield-meter-background-text-right.png"), 30, 51);
		shieldTextMiddle = new SpriteNode(TextureCache.getInstance().loadRegion("images/bars/shield-meter-background-text-middle.png"), 55, 51);
		healthBadge = new SpriteNode(TextureCache.getInstance().loadRegion("images/bars/health-badge.png"), 75, 75);
		// The badges are placed only here; draw never moves them.
		healthBadge.setPosition(340, hudHeight - 117);
		shieldBadge = new SpriteNode(TextureCache.getInstance().loadRegion("images/bars/shield-badge.png"), 75, 75);
		shieldBadge.setPosition(340, hudHeight - 217);

		// These text-background positions hold only until the first draw, which moves them to
		// hudHeight - 140 and hudHeight - 240.
		healthTextLeft.setPosition(545f, hudHeight - 150);
		healthTextRight.setPosition(630f, hudHeight - 150);
		healthTextMiddle.setPosition(575f, hudHeight - 150);
		healthLeftBar.setPosition(350, hudHeight - 97);
		healthFillBar.setPosition(380, hudHeight - 97);
		healthMiddleBar.setPosition(360, hudHeight - 97);
		healthRightBar.setPosition(630, hudHeight - 97);

		shieldTextLeft.setPosition(545f, hudHeight - 230);
		shieldTextRight.setPosition(630f, hudHeight - 230);
		shieldTextMiddle.setPosition(575f, hudHeight - 230);
		shieldLeftBar.setPosition(350, hudHeight - 197);
		shieldFillBar.setPosition(380, hudHeight - 197);
		shieldMiddleBar.setPosition(360, hudHeight - 197);
		shieldRightBar.setPosition(630, hudHeight - 197);

	}
	
	public static void resetLayout(float delta) {
	}

	@Override
	public void act(float delta) {

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Positions and sizes are re-applied every frame, so any other change to these shared
		// static sprites is overridden before drawing.
		healthTextLeft.setPosition(545f, hudHeight - 140);
		healthTextRight.setPosition(630f, hudHeight - 140);
		healthTextMiddle.setPosition(575f, hudHeight - 140);
		healthTextLeft.setWidth(30);
		healthTextLeft.setHeight(51);
		healthTextRight.setWidth(30);
		healthTextRight.setHeight(51);
		healthTextMiddle.setWidth(55);
		healthTextMiddle.setHeight(51);

		healthLeftBar.setPosition(350, hudHeight - 97);
		healthFillBar.setPosition(380, hudHeight - 97);
		healthMiddleBar.setPosition(360, hudHeight - 97);
		healthRightBar.setPosition(630, hudHeight - 97);

		healthLeftBar.setPosition(350, hudHeight - 97);
		healthFillBar.setWidth(34);
		healthFillBar.setHeight(51);
		healthLeftBar.setWidth(30);
		healthLeftBar.setHeight(51);
		healthMiddleBar.setWidth(280);
		healthMiddleBar.setHeight(51);
		healthRightBar.setWidth(30);
		healthRightBar.setHeight(51);

		shieldTextLeft.setPosition(545f, hudHeight - 240);
		shieldTextRight.setPosition(630f, hudHeight - 240);
		shieldTextMiddle.setPosition(575f, hudHeight - 240);

		shieldLeftBar.setPosition(350, hudHeight - 197);
		shieldFillBar.setPosition(380, hudHeight - 197);
		shieldMiddleBar.setPosition(360, hudHeight - 197);
		shieldRightBar.setPosition(630, hudHeight - 197);

		healthTextLeft.draw(batch);
		healthTextRight.draw(batch);
		healthTextMiddle.draw(batch);
		healthMiddleBar.draw(batch);
		healthRightBar.draw(batch);
		// Fill width scales 265 pixels by the health ratio and is truncated, e.g. 50 of 100 gives
		// 132.5, drawn as 132; health above maxHealth widens the fill past 265. The width is set
		// before this frame's draw, so the bar shows the current value.
		healthFillBar.setWidth((int)(health * 265 / maxHealth));
		healthFillBar.draw(batch);

		// The label is measured first so it can be centred on x 605: an 81-pixel-wide text gives
		// 81/2 = 40 in integer division, so it starts at 565.
		glyphLayout.setText(font, (int)health + " / " + (int)maxHealth);
		int width = (int)glyphLayout.width;
		font.draw(batch, (int)health + " / " + (int)maxHealth, 605 - width/2,  hudHeight - 105);

		healthBadge.draw(batch);

		// The second meter appears only while the hero has a companion that is not dead; otherwise
		// none of it is drawn, including its badge.
		Combatant companion = UnitHelper.getInstance().getHero().companion;
		if (companion != null && !companion.dead) {
			shieldTextLeft.draw(batch);
			shieldTextRight.draw(batch);
			shieldTextMiddle.draw(batch);
			shieldMiddleBar.draw(batch);
			shieldRightBar.draw(batch);
			// Uses the same 265-pixel scaling as the hero bar, but from the companion's own health
			// and maxHealth rather than the static fields.
			shieldFillBar.setWidth((int)(companion.health * 265 / companion.maxHealth));
			shieldFillBar.draw(batch);
			float realHealth = companion.health;
			float realMaxHealth = companion.maxHealth;
			glyphLayout.setText(font, (int)realHealth + " / " + (int)realMaxHealth);
			width = (int)glyphLayout.width;
			font.draw(batch, (int)realHealth + " / " + (int)realMaxHealth, 605 - width/2,  hudHeight - 205);
			shieldBadge.draw(batch);
		}
	}
}
