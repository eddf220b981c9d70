/*
 * Runs the main side-scrolling game screen on libGDX. show() resets the shared singletons and
 * hands them this level's spawn, tree, ground-cover and platform lists. It then builds the
 * cameras, the stages, an on-screen touchpad that drives the hero, and the input chain. render()
 * advances and draws the stages in layers, then moves the cameras to follow the hero, and finally
 * calls updateFade, which dims the black overlay and advances the spawn timer. render(), resize()
 * and dispose() use fields that only show() creates, so show() must run first.
 */
package com.valrefen.joesurvivorisland.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.audio.AmbientMusic;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.LevelLayout;
import com.valrefen.joesurvivorisland.battle2.MapView;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.ScreenManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.forest.ForestFloorFlora;
import com.valrefen.joesurvivorisland.forest.ForestTree;
import com.valrefen.joesurvivorisland.forest.Prop;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.input2.InputHandler;
import com.valrefen.joesurvivorisland.pulse.PulseTimer;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.Background;
import com.valrefen.joesurvivorisland.units.Backdrop;
import com.valrefen.joesurvivorisland.units.Chicken;
import com.valrefen.joesurvivorisland.units.FloatingTextActor;
import com.valrefen.joesurvivorisland.units.GuardDogUnit;
import com.valrefen.joesurvivorisland.units.InventoryScreen;
import com.valrefen.joesurvivorisland.units.MainMenu;
import com.valrefen.joesurvivorisland.units.Minimap;
import com.valrefen.joesurvivorisland.units.RespawnTimer;
import com.valrefen.joesurvivorisland.units.ScoreDisplay;
import com.valrefen.joesurvivorisland.units.StageDrawer;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.background.ParallaxBackground;

import java.util.ArrayList;

public class GameplayScreen extends StagedScreen{
	

	/**
	 * Alpha of the black overlay: show() sets it to 1 and updateFade lowers it towards 0.
	 */
	float fadeTimer;
	SpriteNode fadeOverlay;
	
	/**
	 * Depends on show() having created every stage, since each one is dereferenced here.
	 */
	@Override
	public void resize(int width, int height) {
		// Each stage's viewport is updated with the new screen size, keeping its world size.
		statusStage.getViewport().update(width, height);
		menuStage.getViewport().update(width, height);
		uiStage.getViewport().update(width, height);
		hudStage.getViewport().update(width, height);
		parallaxStage.getViewport().update(width, height);
		unitStage.getViewport().update(width, height);
	}
	
	/**
	 * These override the BaseScreen defaults of heightInTiles 10, widthInTiles 50 and goalsPerRow 0. minPlatformWidth stays 6.
	 */
	public GameplayScreen(){
		heightInTiles = 20;
		widthInTiles = 35;
		goalsPerRow = 1;
		// These are public fields, so other code reads surfaceChance, armyBattle and
		// showDamageNumbers directly as well as through getters.
		surfaceChance = 0.4f;
		armyBattle = false;
		showDamageNumbers = true;
	}
	
	/**
	 * Each call lowers the alpha by at most 0.1 * 0.25 = 0.025, because deltaTime is capped first.
	 * At 60 fps (delta about 0.0167) the drop is about 0.0042 a frame, so a fade from 1 takes
	 * about four seconds. The clamp keeps the alpha at or above 0, and at 0 the branch stops
	 * running. step() runs on every call, so the spawn timer also advances during the fade.
	 */
	public void updateFade(float deltaTime){
		
		if (fadeTimer > 0) {
			fadeTimer -= Math.min(0.1f, deltaTime) * 0.25f;
			if(fadeTimer < 0) fadeTimer = 0;
			fadeOverlay.setAlpha(fadeTimer);
		}
		
		step(deltaTime);
		
	}
	
	@Override
	public void show() {
		// Each time show() runs, the overlay starts fully opaque.
		fadeTimer = 1;
		// The resets run first, and the lists are then set on whatever getInstance() returns after
		// them.
		ScreenManager.reset();
		UnitHelper.reset();
		UnitHelper.getInstance().setSpawnTypes(getComponentClasses());
		ScreenManager.getInstance().setTreeClasses(getTreeClasses());
		ScreenManager.getInstance().setGroundCoverClasses(getGroundCoverClasses());
		ScreenManager.getInstance().setSprites(getPlatforms());

		LevelLayout.reset();
		levelLayout = LevelLayout.getInstance();
		// These three results are discarded; the calls are made only for the effect of
		// getInstance().
		AmbientMusic.getInstance();
		PulseTimer.getInstance();
		FontCache.getInstance();

		spriteBatch = new SpriteBatch();
		overlayBatch = new SpriteBatch();

		// This texture is reachable only through dpadSprite, and dispose() frees it through
		// dpadSprite.getTexture().
		Texture dpadTexture = new Texture("dpad.png");
		dpadSprite = new Sprite(dpadTexture);
		dpadSprite.setAlpha(0.5f);
		dpadSprite.setScale(0.5f, 0.5f);

		background = new Background();
		
		floatingText = new FloatingTextActor();

		worldCamera = new OrthographicCamera();

		worldCamera.setToOrtho(false, 800, 480);
		uiCamera = new OrthographicCamera();

		uiCamera.setToOrtho(false, 800, 480);

		backgroundCamera = new OrthographicCamera(480, 320);
		// Centring the 480x320 camera at (240, 160) puts its lower-left corner at the origin.
		backgroundCamera.position.set(480 / 2, 320 / 2, 0);

		scoreDisplay = new ScoreDisplay();
		
		minimap = new Minimap();
		statusHud = new StatusHud();

		// statusStage, uiStage and hudStage all get this same camera instance, so moving it moves
		// all three.
		MapView.getInstance().setCamera(new OrthographicCamera(StatusHud.maxBarLimit,StatusHud.hudHeight));
		statusStage = new InputHandler(new StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
		menuStage = new InputHandler();
		effectStage = new InputHandler();
		
		uiStage = new InputHandler(new StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
		mainMenu = new MainMenu();
		menuStage.addActor(mainMenu);

		inventoryScreen = new InventoryScreen();

		panelDrawer = new StageDrawer();
		effectStage.addActor(panelDrawer);
		
		// scale the stages to a fixed width of 1000 units
		float mult = 1000f/Gdx.graphics.getWidth();

		// For example, a 1920x1080 screen gives mult of about 0.521, so the viewport is 1000 x
		// 562.5 world units.
		UnitHelper.getInstance().initGroups(new StretchViewport(
				Gdx.graphics.getWidth()*mult, Gdx.graphics.getHeight()*mult, worldCamera));
		
		// unitStage and heroStage come from UnitHelper, so they exist only after initGroups above.
		unitStage = UnitHelper.getInstance().getUnitGroup();
		heroStage =  UnitHelper.getInstance().getHeroGroup();
		heroStage.addActor(floatingText);
		parallaxStage = new com.badlogic.gdx.scenes.scene2d.Stage(new StretchViewport(Gdx.graphics.getWidth()*mult, Gdx.graphics.getHeight()*mult, uiCamera));

		defaultFont = new com.badlogic.gdx.graphics.g2d.BitmapFont();
		uiSkin = new Skin();

		panelDrawer = new StageDrawer();
		hudStage = new InputHandler(new StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
		
		hudStage.addActor(panelDrawer);
		statusStage.addActor(minimap);
		statusStage.addActor(statusHud);
		statusStage.addActor(new Backdrop());
		unitStage.addActor(background);
		unitStage.addActor(new RespawnTimer());
		UnitHelper.getInstance().onTick();
		// The hero is spawned here because render() and the touchpad listener call getHero() on
		// every frame and event.
		UnitHelper.getInstance().spawnHero(false);
		UnitHelper.getInstance().spawnWave();

		Table dpad = new Table(uiSkin);
		
		// griffin is stored inside uiSkin, so it is reached only through uiSkin.
		Skin griffin = new Skin();
		griffin.add("touchBackground", new Texture("images/joystick/analog_stick_bg_1.png"));
		griffin.add("touchKnob", new Texture("images/joystick/analog_stick.png"));
		uiSkin.add("griffin", griffin);
		
		com.badlogic.gdx.scenes.scene2d.ui.Touchpad.TouchpadStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Touchpad.TouchpadStyle();
		style.background = griffin.getDrawable("touchBackground");
		style.knob = griffin.getDrawable("touchKnob");

		// The first argument is the libGDX deadzone radius. A knob within 5 pixels of centre
		// reports 0 percent, and that is the only case that clears both movement flags below.
		final Touchpad movementPad = new Touchpad(5, style);
		dpad.add(movementPad).height(480).width(480)
				.expand().bottom().left();
		movementPad.setBounds(0.5f, 0.5f, 300.0f, 300.0f);

		// InputMultiplexer offers each event to processors in the order added and stops at the
		// first that handles it. So uiStage, holding the joystick, sees touches before the gesture
		// listeners, hudStage and statusStage.
		InputMultiplexer multiplexerTest = new InputMultiplexer();
		multiplexerTest.addProcessor(uiStage);
		multiplexerTest.addProcessor(new com.badlogic.gdx.input.GestureDetector(PlayerInfo.getInstance().getGestureListener()));
		multiplexerTest.addProcessor(new com.badlogic.gdx.input.GestureDetector(PanelHelper.getInstance().createInputListener()));
		multiplexerTest.addProcessor(new com.badlogic.gdx.input.GestureDetector(mainMenu.getInputHandler()));
		multiplexerTest.addProcessor(hudStage);
		multiplexerTest.addProcessor(statusStage);
		Gdx.input.setInputProcessor(multiplexerTest);
		dpad.setPosition(310.0f, 260.0f);
		movementPad.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener() {

			@Override
			public void changed(com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent event, Actor actor) {
				// A horizontal deflection between -0.4 and 0.4 that is not exactly 0 leaves the
				// flags unchanged. For example, after a push right, easing back to dx 0.3 keeps
				// the hero moving right until the knob re-enters the deadzone. The vertical
				// actions fire on every change event while the knob stays past -0.6 or 0.8.
				Touchpad movementPad = (Touchpad) actor;

				float dx = movementPad.getKnobPercentX();
				float dy = movementPad.getKnobPercentY();

				// A dead or falling hero keeps its current sprite rotation; otherwise any stick
				// movement resets it to 0.
				if (!UnitHelper.getInstance().getHero().dead && !UnitHelper.getInstance().getHero().falling)UnitHelper.getInstance().getHero().sprite.setRotation(0);
				if (dx < -0.4 && !UnitHelper.getInstance().getHero().dead) {
					UnitHelper.getInstance().getHero().movingLeft = true;
					UnitHelper.getInstance().getHero().movingRight = false;
					UnitHelper.getInstance().getHero().facingRight = false;

				}
				if (dx > 0.4 && !UnitHelper.getInstance().getHero().dead) {
					UnitHelper.getInstance().getHero().movingLeft = false;
					UnitHelper.getInstance().getHero().movingRight = true;
					UnitHelper.getInstance().getHero().facingRight = true;
				}

				if (dx == 0) {
					UnitHelper.getInstance().getHero().movingLeft = false;
					UnitHelper.getInstance().getHero().movingRight = false;
				}
				if (dy < -0.6) {
					UnitHelper.getInstance().getHero().dropToLowerFloor();
				}

				if (dy > 0.8) {
					UnitHelper.getInstance().getHero().bounceOffTile();
				}
			}
		});
		uiStage.addActor(dpad);
		parallaxStage.addActor(new ParallaxBackground());
		
		Texture blackTexture = new Texture("images/misc/black.png"); 
		// Adding the texture to uiSkin puts it under the Skin's disposal in dispose().
		uiSkin.add("black", blackTexture);
		Sprite blackSprite = new Sprite(blackTexture);
		blackSprite.setCenter(0, 0);
		blackSprite.setOrigin(blackSprite.getWidth()/2, blackSprite.getHeight()/2);
		// The overlay is sized to the screen in pixels when show() runs.
		fadeOverlay = new SpriteNode(blackSprite, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		fadeOverlay.setAlpha(fadeTimer);

	}

	@Override
	public void hide() {
	}

	@Override
	public void render() {

		Gdx.gl.glClearColor(0, 0.5f, 1.0f, 0.5f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		worldCamera.update();

		// The lower-left corner is the camera centre minus half the viewport. For example, x 500
		// with width 1000 gives viewX 0. The cameras are moved only at the end of render(), so
		// this frame draws with the positions set on the previous frame.
		background.viewX = unitStage.getCamera().position.x - unitStage.getCamera().viewportWidth / 2;
		background.viewY = unitStage.getCamera().position.y - unitStage.getCamera().viewportHeight / 2;
		background.viewWidth = unitStage.getCamera().viewportWidth;
		background.viewHeight = unitStage.getCamera().viewportHeight;

		spriteBatch.begin();

		unitStage.getCamera().update();
		heroStage.getCamera().update();
		parallaxStage.getCamera().update();

		// The world groups and statusStage advance only while isScreenEmpty() holds. With the map
		// or a battle open they stop, while the calls below still run every frame.
		if (MapView.getInstance().isScreenEmpty()) {
			unitStage.act(Gdx.graphics.getDeltaTime());
			heroStage.act(Gdx.graphics.getDeltaTime());
			statusStage.act(Gdx.graphics.getDeltaTime());
		}

		spriteBatch.end();

		backgroundCamera.update();
		overlayBatch.setProjectionMatrix(backgroundCamera.combined);
		overlayBatch.begin();
		overlayBatch.end();
		// Later draws cover earlier ones: parallax, then units, then the hero, then the map or
		// battle layer, status and UI, the HUD, and the fade overlay on top of everything.
		parallaxStage.draw();

		unitStage.draw();
		
		heroStage.draw();

		if (MapView.getInstance().isMapOpen()) {
			menuStage.draw();
		}

		if (MapView.getInstance().isBattleOpen()) {
			effectStage.draw();
		}
		
		if (MapView.getInstance().isScreenEmpty()) {
			statusStage.draw();	
			uiStage.draw();
			
		}
		// Unlike the other overlay stages, the HUD is drawn on every frame whatever the MapView
		// state.
		hudStage.draw();

		spriteBatch.begin();
		
		fadeOverlay.draw(spriteBatch);
		spriteBatch.end();

		// follow the hero horizontally while the view stays inside the level
		if (UnitHelper.getInstance().getHero().posX > worldCamera.viewportWidth / 2
				&& UnitHelper.getInstance().getHero().posX + worldCamera.viewportWidth
						/ 2 < Game.getInstance().getWidthInTiles() * 50) {
			unitStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
			heroStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
		}

		// the background stage scrolls slower for a parallax effect
		if (UnitHelper.getInstance().getHero().posX > worldCamera.viewportWidth / 2
				&& UnitHelper.getInstance().getHero().posX + worldCamera.viewportWidth
						/ 2 < Game.getInstance().getWidthInTiles() * 50) {
			// For example, posX 1000 with uiCamera.viewportWidth 800 gives (1000 - 400) * 0.25 =
			// 150.
			parallaxStage.getCamera().position.x = (UnitHelper.getInstance().getHero().posX - uiCamera.viewportWidth / 2) * 0.25f;
		} else if (UnitHelper.getInstance().getHero().posX + worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles() * 50) {
			parallaxStage.getCamera().position.x = 0;
		}

		// Both branches give viewportHeight / 2 + 25 at posY = worldCamera.viewportHeight / 2, so
		// the vertical position does not jump when the hero crosses that height.
		if (UnitHelper.getInstance().getHero().posY < worldCamera.viewportHeight / 2) {

			unitStage.getCamera().position.y = (unitStage.getCamera().viewportHeight / 2 + 25);

			heroStage.getCamera().position.y = (unitStage.getCamera().viewportHeight / 2 + 25);
		} else {
			unitStage.getCamera().position.y = (unitStage.getCamera().viewportHeight / 2 + 25 + UnitHelper.getInstance().getHero().posY - worldCamera.viewportHeight / 2);

			heroStage.getCamera().position.y = (unitStage.getCamera().viewportHeight / 2 + 25 + UnitHelper.getInstance().getHero().posY - worldCamera.viewportHeight / 2);
		}

		// parallaxStage's viewport was built on uiCamera, so both heights here come from the same
		// camera. The two branches meet at posY = viewportHeight / 2, and each unit above that
		// raises the camera by 0.12; for example, 100 units above gives 12.
		if (UnitHelper.getInstance().getHero().posY < parallaxStage.getCamera().viewportHeight / 2) {

			parallaxStage.getCamera().position.y = (parallaxStage.getCamera().viewportHeight / 2 + 25);

		} else {

			parallaxStage.getCamera().position.y = (parallaxStage.getCamera().viewportHeight / 2 + 25 + (UnitHelper.getInstance().getHero().posY - uiCamera.viewportHeight / 2) * 0.12f);
		}

		// The fade is updated after drawing, so each frame shows the alpha from the previous call,
		// and the first frame is fully black.
		updateFade(Gdx.graphics.getDeltaTime());
		
	}

	@Override
	public void dispose() {
		spriteBatch.dispose();
		overlayBatch.dispose();
		dpadSprite.getTexture().dispose();
		defaultFont.dispose();
		uiSkin.dispose();
		statusStage.dispose();
		menuStage.dispose();
		effectStage.dispose();
		uiStage.dispose();
		hudStage.dispose();
		parallaxStage.dispose();
		UnitHelper.getInstance().getHero().onLand();
	}

	/**
	 * Ten entries: nine Chicken and one GuardDogUnit. If the spawner picks an index uniformly,
	 * Chicken comes up 9 times in 10.
	 */
	public ArrayList<Class<? extends AnimalUnit>> getComponentClasses() {

		ArrayList<Class<? extends AnimalUnit>> list = new ArrayList<Class<? extends AnimalUnit>>();
		list.add(Chicken.class);
		list.add(Chicken.class);
		list.add(Chicken.class);
		list.add(Chicken.class);
		list.add(Chicken.class);
		list.add(Chicken.class);
		list.add(Chicken.class);
		list.add(Chicken.class);
		list.add(Chicken.class);

		list.add(GuardDogUnit.class);

		return list;

	}
	
	/**
	 * Each call builds a fresh list.
	 */
	public ArrayList<Class<? extends Prop>> getTreeClasses() {

		ArrayList<Class<? extends Prop>> list = new ArrayList<Class<? extends Prop>>();
		list.add(ForestTree.class);

		return list;

	}
	public ArrayList<Class<? extends Prop>> getGroundCoverClasses() {

		ArrayList<Class<? extends Prop>> list = new ArrayList<Class<? extends Prop>>();
		list.add(ForestFloorFlora.class);

		return list;

	}
	/**
	 * Each call loads the three pieces in middle, left, right order, each sized 100x65.
	 */
	public ArrayList<SpriteNode> getPlatforms() {

		ArrayList<SpriteNode> list = new ArrayList<SpriteNode>();
		
		list.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"),100,65));
		list.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"),100,65));
		list.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"),100,65));

		return list;

	}

}
