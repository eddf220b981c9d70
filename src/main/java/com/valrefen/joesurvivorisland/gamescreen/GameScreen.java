/*
 * Sets up and runs a side-scrolling survival level. show() resets and configures shared
 * singletons, builds the cameras, stages, touchpad and input chain, then spawns the hero and ten
 * random units. render() clears the screen, lets units act, draws the stages in a fixed layer
 * order chosen by MapView flags, and draws a black fade overlay on top. It then moves the unit,
 * hero and parallax cameras to follow the hero, and calls updateFade, which dims the overlay and
 * calls step. The four list methods supply the spawn classes, prop classes and platform sprites
 * that show() passes on, and show() must run before render(), resize() or dispose().
 */
package com.valrefen.joesurvivorisland.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.audio.AmbientMusic;
import com.valrefen.joesurvivorisland.input2.InputHandler;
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
import com.valrefen.joesurvivorisland.pulse.PulseTimer;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.Backdrop;
import com.valrefen.joesurvivorisland.units.Background;
import com.valrefen.joesurvivorisland.units.FloatingTextActor;
import com.valrefen.joesurvivorisland.units.InventoryScreen;
import com.valrefen.joesurvivorisland.units.MainMenu;
import com.valrefen.joesurvivorisland.units.Minimap;
import com.valrefen.joesurvivorisland.units.Moose;
import com.valrefen.joesurvivorisland.units.RabbitUnit;
import com.valrefen.joesurvivorisland.units.RespawnTimer;
import com.valrefen.joesurvivorisland.units.ScoreDisplay;
import com.valrefen.joesurvivorisland.units.SnakeUnit;
import com.valrefen.joesurvivorisland.units.StageDrawer;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.units.Wolf;
import com.valrefen.joesurvivorisland.background.ParallaxBackground;
import com.valrefen.joesurvivorisland.tribeunits.HunterForestKill;

import java.util.ArrayList;

/**
 * Level settings are fixed in the constructor; every rendering object is created later in show(),
 * so a new instance holds no stages until it is shown.
 */
public class GameScreen extends StagedScreen {
	/**
	 * Alpha of the black fade overlay: set to 1 in show() and lowered toward 0 by updateFade,
	 * never going below 0.
	 */
	float fadeAmount;
	/**
	 * Full-screen black sprite drawn last in render() so it covers every stage while fadeAmount is
	 * above 0.
	 */
	SpriteNode fadeOverlay;
	/**
	 * Only assigns inherited level settings; nothing here touches graphics, so the constructor can
	 * run before a GL context is ready.
	 */
	public GameScreen() {
		heightInTiles = 10;
		widthInTiles = 50;
		goalsPerRow = 15;
		surfaceChance = 0.35f;

		armyBattle = false;
		showDamageNumbers = true;
	}

	/**
	 * Only these six stages get the new size; heroStage and effectStage are not updated here.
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
	 * Each call removes min(dt, 0.1) * 0.25 of alpha. For example, at dt 0.016 one frame removes
	 * 0.004, so a full fade from 1 takes about 250 frames, roughly 4 seconds. A stalled frame with
	 * dt 2 removes only 0.025 because of the cap.
	 */
	public void updateFade(float dt){
		if(fadeAmount > 0){
			final float FADE_SPEED = 0.25f; // this is fraction per second
			fadeAmount -= Math.min(0.1f, dt) * FADE_SPEED;
			// Clamping keeps the alpha passed to the overlay inside 0..1 when the last step
			// overshoots.
			if(fadeAmount < 0) fadeAmount = 0;
			fadeOverlay.setAlpha(fadeAmount);
		}
		// step runs every frame, including after the fade has reached 0.
		step(dt);
	}

	@Override
	public void show() {
		// Each show() starts fully black, so the fade replays whenever the screen is shown again.
		fadeAmount = 1;

		// The resets come first so that the setters below configure the instances that the rest of
		// show() then fetches with getInstance().
		ScreenManager.reset();
		UnitHelper.reset();
		UnitHelper.getInstance().setSpawnTypes(getUpdateSystems());

		ScreenManager.getInstance().setTreeClasses(getTreeClasses());
		ScreenManager.getInstance().setGroundCoverClasses(getGroundCoverClasses());
		ScreenManager.getInstance().setSprites(getPlatforms());

		LevelLayout.reset();
		levelLayout = LevelLayout.getInstance();
		// The returned instances are discarded; these calls only obtain each singleton before the
		// stages are built.
		AmbientMusic.getInstance();
		PulseTimer.getInstance();
		FontCache.getInstance();

		// hudStage keeps this instance. The field is reassigned later in show(), so panelDrawer
		// ends up referring to the instance added to effectStage.
		panelDrawer = new StageDrawer();

		hudStage = new InputHandler(
				new StretchViewport(
						StatusHud.maxBarLimit,
						StatusHud.hudHeight,
						MapView.getInstance().getCamera()
				)
		);
		hudStage.addActor(panelDrawer);

		spriteBatch = new SpriteBatch();
		overlayBatch = new SpriteBatch();
		// This texture is released in dispose() through dpadSprite.getTexture().
		Texture dpadTexture = new Texture("dpad.png");
		dpadSprite = new Sprite(dpadTexture);
		dpadSprite.setAlpha(0.5f);
		dpadSprite.setScale(0.5f, 0.5f);

		background = new Background();
		floatingText = new FloatingTextActor();

		// Both static cameras are replaced on every show(), and both start with an 800 by 480 y-up
		// view. worldCamera backs mainViewport and uiCamera backs parallaxStage.
		BaseScreen.worldCamera = new OrthographicCamera();
		BaseScreen.worldCamera.setToOrtho(false, 800, 480);

		BaseScreen.uiCamera = new OrthographicCamera();
		BaseScreen.uiCamera.setToOrtho(false, 800, 480);

		// Centred at (240, 160), this camera's view spans 0..480 horizontally and 0..320
		// vertically. It is used only for overlayBatch's projection.
		backgroundCamera = new OrthographicCamera(480f, 320f);
		backgroundCamera.position.set(240f, 160f, 0f);

		scoreDisplay = new ScoreDisplay();
		minimap = new Minimap();
		statusHud = new StatusHud();

		// hudStage was already built with the camera MapView held before this call. statusStage and
		// uiStage are built after it and get the new camera.
		MapView.getInstance().setCamera(new OrthographicCamera(StatusHud.maxBarLimit, StatusHud.hudHeight));

		statusStage = new InputHandler(
				new StretchViewport(
						StatusHud.maxBarLimit,
						StatusHud.hudHeight,
						MapView.getInstance().getCamera()
				)
		);

		menuStage = new InputHandler();
		effectStage = new InputHandler();

		uiStage = new InputHandler(
				new StretchViewport(
						StatusHud.maxBarLimit,
						StatusHud.hudHeight,
						MapView.getInstance().getCamera()
				)
		);

		mainMenu = new MainMenu();
		menuStage.addActor(mainMenu);

		inventoryScreen = new InventoryScreen();

		panelDrawer = new StageDrawer();
		effectStage.addActor(panelDrawer);

		// Scales the world width to 1000 units while keeping the screen's aspect ratio. For
		// example, a 1920 by 1080 screen gives factor 0.5208 and a 1000 by 562.5 viewport.
		float factor = 1000f / Gdx.graphics.getWidth();

		StretchViewport mainViewport = new StretchViewport(
				Gdx.graphics.getWidth() * factor,
				Gdx.graphics.getHeight() * factor,
				BaseScreen.worldCamera
		);

		// unitStage and heroStage are not created here; both come from the groups UnitHelper
		// builds on mainViewport.
		UnitHelper.getInstance().initGroups(mainViewport);
		unitStage = UnitHelper.getInstance().getUnitGroup();
		heroStage = UnitHelper.getInstance().getHeroGroup();
		// The floating text actor lives in the hero group, so it moves with the hero camera.
		heroStage.addActor(floatingText);

		parallaxStage = new Stage(
				new StretchViewport(
						Gdx.graphics.getWidth() * factor,
						Gdx.graphics.getHeight() * factor,
						BaseScreen.uiCamera
				)
		);

		defaultFont = new com.badlogic.gdx.graphics.g2d.BitmapFont();
		BaseScreen.uiSkin = new Skin();

		statusStage.addActor(minimap);
		statusStage.addActor(statusHud);
		statusStage.addActor(new Backdrop());
		unitStage.addActor(this.background);
		unitStage.addActor(new RespawnTimer());

		UnitHelper.getInstance().onTick();
		UnitHelper.getInstance().spawnHero(false);
		UnitHelper.getInstance().spawnRandom(10);

		Table controlPanel = new Table(BaseScreen.uiSkin);

		// This local skin only holds the two joystick textures that the touchpad style draws from.
		Skin skin = new Skin();
		skin.add("touchBackground", new Texture("images/joystick/analog_stick_bg_1.png"));
		skin.add("touchKnob", new Texture("images/joystick/analog_stick.png"));

		Touchpad.TouchpadStyle touchPadStyle = new Touchpad.TouchpadStyle();
		touchPadStyle.background = skin.getDrawable("touchBackground");
		touchPadStyle.knob = skin.getDrawable("touchKnob");

		// The first argument is libGDX's dead-zone radius: a knob within 5 pixels of the centre
		// reports 0 percent on both axes, which the check for percentX == 0 below relies on.
		final Touchpad touchpad = new Touchpad(5, touchPadStyle);

		controlPanel.add(touchpad)
				.height(480f)
				.width(480f)
				.expand()
				.bottom()
				.left()
		;

		touchpad.setBounds(0.5f, 0.5f, 300f, 300f);

		// The multiplexer offers each event to processors in the order added, and passes it on
		// only when one returns false. uiStage, holding the touchpad, therefore sees touches
		// first, and hudStage sees them last.
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(uiStage);
		inputMultiplexer.addProcessor(new GestureDetector(PlayerInfo.getInstance().getGestureListener()));
		inputMultiplexer.addProcessor(new GestureDetector(PanelHelper.getInstance().createInputListener()));
		inputMultiplexer.addProcessor(new GestureDetector(mainMenu.getInputHandler()));
		inputMultiplexer.addProcessor(statusStage);
		inputMultiplexer.addProcessor(hudStage);
		Gdx.input.setInputProcessor(inputMultiplexer);

		controlPanel.setPosition(310, 260);
		touchpad.addListener(
				new ChangeListener() {
					@Override
					public void changed(ChangeListener.ChangeEvent event, Actor actor) {
						// X thresholds: below -0.4 moves left and above 0.4 moves right, both only
						// while alive. Exactly 0 stops. A value such as 0.3 changes nothing and
						// keeps the previous direction. The Y actions have no dead check.
						Touchpad tpad = (Touchpad) actor;
						float percentX = tpad.getKnobPercentX();
						float percentY = tpad.getKnobPercentY();

						// Rotation is reset only when the hero is neither dead nor falling, so
						// those states keep their own rotation.
						if (!UnitHelper.getInstance().getHero().dead
								&& !UnitHelper.getInstance().getHero().falling)
							UnitHelper.getInstance().getHero().sprite.setRotation(0);

						if (percentX < -0.4 && !UnitHelper.getInstance().getHero().dead) {
							UnitHelper.getInstance().getHero().movingLeft = true;
							UnitHelper.getInstance().getHero().movingRight = false;
							UnitHelper.getInstance().getHero().facingRight = false;
						}

						if (percentX > 0.4 && !UnitHelper.getInstance().getHero().dead) {
							UnitHelper.getInstance().getHero().movingLeft = false;
							UnitHelper.getInstance().getHero().movingRight = true;
							UnitHelper.getInstance().getHero().facingRight = true;
						}

						if (percentX == 0) {
							UnitHelper.getInstance().getHero().movingLeft = false;
							UnitHelper.getInstance().getHero().movingRight = false;
						}

						if (percentY < -0.6) {
							UnitHelper.getInstance().getHero().dropToLowerFloor();
						}

						if (percentY > 0.8) {
							UnitHelper.getInstance().getHero().bounceOffTile();
						}
					}
				}
		);

		uiStage.addActor(controlPanel);
		parallaxStage.addActor(new ParallaxBackground());
		// Black image stretched to the current screen size, the layer whose alpha updateFade
		// lowers.
		Texture bm = new Texture("images/misc/black.png");
		Sprite fs = new Sprite(bm);
		fs.setCenter(0, 0);
		fs.setOrigin(fs.getWidth() / 2, fs.getHeight() / 2);
		fadeOverlay = new SpriteNode(fs, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		fadeOverlay.setAlpha(fadeAmount);
	}

	@Override
	public void hide() {
	}

	@Override
	public void render() {
		// Clears to a light blue before any stage draws.
		Gdx.gl.glClearColor(0, 0.5f, 1, 0.5f);
		Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);

		BaseScreen.worldCamera.update();

		// The background's view rectangle is the camera's visible area, with the left edge at
		// position.x minus half the width. For example, x 600 with width 1000 gives viewX 100. The
		// cameras are moved at the end of render(), so this uses the positions set in the previous
		// frame.
		background.viewX = unitStage.getCamera().position.x
				- unitStage.getCamera().viewportWidth / 2;

		background.viewY = unitStage.getCamera().position.y
				- unitStage.getCamera().viewportHeight / 2;

		background.viewWidth = unitStage.getCamera().viewportWidth;
		background.viewHeight = unitStage.getCamera().viewportHeight;

		spriteBatch.begin();
		unitStage.getCamera().update();
		heroStage.getCamera().update();
		parallaxStage.getCamera().update();

		// Units and the hero only act while the screen is empty. Otherwise they are still drawn
		// but stay frozen.
		if(MapView.getInstance().isScreenEmpty()) {
			unitStage.act(Gdx.graphics.getDeltaTime());
			heroStage.act(Gdx.graphics.getDeltaTime());
		}

		spriteBatch.end();
		backgroundCamera.update();
		overlayBatch.setProjectionMatrix(backgroundCamera.combined);
		overlayBatch.begin();
		overlayBatch.end();

		// Draw order gives layering: parallax behind units, units behind the hero, then the menu,
		// effect, status and ui overlays. hudStage is always drawn, and the fade sprite goes over
		// everything.
		parallaxStage.draw();
		unitStage.draw();
		heroStage.draw();

		if (MapView.getInstance().isMapOpen())
			menuStage.draw();

		if (MapView.getInstance().isBattleOpen())
			effectStage.draw();

		if(MapView.getInstance().isScreenEmpty()) {
			statusStage.draw();
			uiStage.draw();
		}

		hudStage.draw();
		spriteBatch.begin();
		fadeOverlay.draw(spriteBatch);
		spriteBatch.end();
		
		// The horizontal follow applies only while posX is more than half of
		// worldCamera.viewportWidth from 0 and from getWidthInTiles() * 50. Near either end the
		// last value is kept.
		if(UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth/2f && UnitHelper.getInstance().getHero().posX+(BaseScreen.worldCamera.viewportWidth/2f) < (Game.getInstance().getWidthInTiles()*50f)) {
			unitStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
			heroStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
		}

		// parallaxStage follows at a quarter of the rate. For example, posX 1200 with
		// uiCamera.viewportWidth 800 gives (1200 - 400) * 0.25 = 200.
		if (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth/2f && UnitHelper.getInstance().getHero().posX+(BaseScreen.worldCamera.viewportWidth/2f) < (Game.getInstance().getWidthInTiles()*50f))
			parallaxStage.getCamera().position.x = (UnitHelper.getInstance().getHero().posX - BaseScreen.uiCamera.viewportWidth / 2) * 0.25f;

		else if (UnitHelper.getInstance().getHero().posX+(BaseScreen.worldCamera.viewportWidth/2f) < (Game.getInstance().getWidthInTiles()*50f)){
			// Near the left edge the parallax x is pinned to 0. Near the right end neither branch
			// runs, so the last value holds.
			parallaxStage.getCamera().position.x = 0;
		}

		// Below half of worldCamera.viewportHeight the value is held at viewportHeight/2 + 25.
		// Above it, the value rises by the same amount as posY, so the two branches meet where posY
		// equals half of worldCamera.viewportHeight.
		if(UnitHelper.getInstance().getHero().posY < BaseScreen.worldCamera.viewportHeight/2f){
			unitStage.getCamera().position.y = unitStage.getCamera().viewportHeight / 2f + 25;
			heroStage.getCamera().position.y = unitStage.getCamera().viewportHeight / 2f + 25;
		} else {
			unitStage.getCamera().position.y = unitStage.getCamera().viewportHeight / 2f + 25 + UnitHelper.getInstance().getHero().posY - BaseScreen.worldCamera.viewportHeight/2;
			heroStage.getCamera().position.y = unitStage.getCamera().viewportHeight / 2f + 25 + UnitHelper.getInstance().getHero().posY - BaseScreen.worldCamera.viewportHeight/2;
		}

		// The parallax follows vertically at 0.12 of the hero's rise. For example, posY 500 with
		// both viewportHeights 480 gives 240 + 25 + (500 - 240) * 0.12 = 296.2.
		if(UnitHelper.getInstance().getHero().posY < parallaxStage.getCamera().viewportHeight/2f)
			parallaxStage.getCamera().position.y = parallaxStage.getCamera().viewportHeight / 2f + 25;
		else
			parallaxStage.getCamera().position.y = parallaxStage.getCamera().viewportHeight / 2f + 25 + (UnitHelper.getInstance().getHero().posY - BaseScreen.uiCamera.viewportHeight / 2) * 0.12f;

		// The fade update and step run after drawing, so their changes appear on the next frame.
		updateFade(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void dispose() {
		// Releases the batches, dpad texture, font, shared skin and six stages, then calls onLand
		// on the hero last.
		spriteBatch.dispose();
		overlayBatch.dispose();
		dpadSprite.getTexture().dispose();
		defaultFont.dispose();
		BaseScreen.uiSkin.dispose();
		statusStage.dispose();
		menuStage.dispose();
		effectStage.dispose();
		uiStage.dispose();
		hudStage.dispose();
		parallaxStage.dispose();
		UnitHelper.getInstance().getHero().onLand();
	}

	/**
	 * Duplicates are kept: Moose appears three times, RabbitUnit four, and Wolf, SnakeUnit and
	 * HunterForestKill once each, ten entries in all. show() hands the list to setSpawnTypes.
	 */
	public ArrayList<Class<? extends AnimalUnit>> getUpdateSystems(){
		ArrayList<Class<? extends AnimalUnit>> units = new ArrayList<Class<? extends AnimalUnit>>();
		units.add(Moose.class);
		units.add(Moose.class);
		units.add(RabbitUnit.class);
		units.add(RabbitUnit.class);
		units.add(Moose.class);
		units.add(RabbitUnit.class);
		units.add(RabbitUnit.class);
		units.add(Wolf.class);
		units.add(SnakeUnit.class);
		units.add(HunterForestKill.class);
		return units;
	}

	/**
	 * Single-entry list passed to ScreenManager as the tree classes in show().
	 */
	public ArrayList<Class<? extends Prop>> getTreeClasses(){
		ArrayList<Class<? extends Prop>> props = new ArrayList<Class<? extends Prop>>();
		props.add(ForestTree.class);
		return props;
	}

	/**
	 * Single-entry list passed to ScreenManager as the ground-cover classes in show().
	 */
	public ArrayList<Class<? extends Prop>> getGroundCoverClasses(){
		ArrayList<Class<? extends Prop>> props = new ArrayList<Class<? extends Prop>>();
		props.add(ForestFloorFlora.class);
		return props;
	}

	/**
	 * Three platform pieces (middle, left and right), each 100 by 65 and loaded through
	 * TextureCache. Each call builds new SpriteNode objects.
	 */
	public ArrayList<SpriteNode> getPlatforms(){
		ArrayList<SpriteNode> props = new ArrayList<SpriteNode>();
		props.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"), 100, 65));
		props.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"), 100, 65));
		props.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"), 100, 65));
		return props;
	}

}
