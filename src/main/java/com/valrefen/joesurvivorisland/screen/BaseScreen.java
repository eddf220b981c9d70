/*
 * Holds the state that game screens share. The cameras and skin are statics, while the stages,
 * batches and HUD actors are fields, together with level-generation settings read through getters.
 * Subclasses create all of these in show(), call step() once per frame and release them in
 * dispose().
 */
package com.valrefen.joesurvivorisland.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.valrefen.joesurvivorisland.battle2.LevelLayout;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.input2.InputHandler;
import com.valrefen.joesurvivorisland.units.Background;
import com.valrefen.joesurvivorisland.units.FloatingTextActor;
import com.valrefen.joesurvivorisland.units.MainMenu;
import com.valrefen.joesurvivorisland.units.Minimap;
import com.valrefen.joesurvivorisland.units.ScoreDisplay;
import com.valrefen.joesurvivorisland.units.StageDrawer;
import com.valrefen.joesurvivorisland.units.StatusHud;

public abstract class BaseScreen {
	/**
	 * These are static, so every screen shares them, and each show() that assigns them replaces
	 * the previous screen's instances.
	 */
	public static OrthographicCamera worldCamera;
	public static OrthographicCamera uiCamera;
	public static Skin uiSkin;

	protected ScoreDisplay scoreDisplay;
	protected Minimap minimap;
	protected StatusHud statusHud;
	protected MainMenu mainMenu;
	protected com.valrefen.joesurvivorisland.units.InventoryScreen inventoryScreen;
	protected StageDrawer panelDrawer;
	protected SpriteBatch spriteBatch;
	protected SpriteBatch overlayBatch;
	protected OrthographicCamera backgroundCamera;
	protected Background background;
	protected FloatingTextActor floatingText;
	protected InputHandler statusStage;
	protected InputHandler menuStage;
	protected InputHandler effectStage;
	protected InputHandler uiStage;

	protected com.badlogic.gdx.scenes.scene2d.Stage heroStage;
	protected com.badlogic.gdx.scenes.scene2d.Stage parallaxStage;
	
	public com.badlogic.gdx.scenes.scene2d.Stage unitStage;
	protected Sprite dpadSprite;
	protected BitmapFont defaultFont;
	protected LevelLayout levelLayout;
	public boolean armyBattle = false;
	public boolean showDamageNumbers = false;
	/**
	 * This value is read through getWidthInTiles(); subclasses may override the defaults in their
	 * constructors.
	 */
	protected float widthInTiles = 50;
	protected float heightInTiles = 10;
	protected int minPlatformWidth = 6;
	public int goalsPerRow = 0;
	
	public float surfaceChance = 0;
	/**
	 * Public, and not read anywhere in this class.
	 */
	public int spawnCount = 20;
	
	public float getWidthInTiles() {
		return widthInTiles;
	}

	/**
	 * This only advances UnitHelper's spawn timer, so a subclass must call it on every frame for
	 * spawns to progress.
	 */
	public void step(float deltaTime) {
		UnitHelper.getInstance().updateSpawnTimer(deltaTime);
	}

	public abstract void resize(int width, int height);
	
	public float getHeightInTiles() {
		return heightInTiles;
	}
	public int getMinPlatformWidth() {
		return minPlatformWidth;
	}
	public int getGoalsPerRow() {
		return goalsPerRow;
	}
	public float getSurfaceChance() {
		return surfaceChance;
	}

	/**
	 * show() must build every field that render(), resize() and dispose() use.
	 */
	public abstract void show();
	
	public abstract void hide();
	
	public abstract void render();
	
	public abstract void dispose();
}
