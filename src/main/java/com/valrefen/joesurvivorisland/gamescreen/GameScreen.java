package com.valrefen.joesurvivorisland.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.c.b;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.SaveManager.AmbientMusic;
import com.valrefen.joesurvivorisland.ScoreKeeper.InputHandler;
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
 * Gameplay screen. It builds its stages, cameras and input routing in show(), draws them in
 * render(), and fades in from black over the first few seconds.
 */
public class GameScreen extends StagedScreen {
	float fadeAmount;
	SpriteNode fadeOverlay;
	public GameScreen() {
		jumpSpeed = 10;
		walkSpeed = 50;
		phase = 15;
		speedFactor = 0.35f;

		isTouchEnabled = false;
		isCameraFollowing = true;
	}

	@Override
	public void resize(int width, int height) {
		// The width and height arguments are not used; the values are read from Gdx.graphics. Only
		// gameStage and enemyStage are updated here.
		gameStage.j().j = Gdx.graphics.b();
		gameStage.j().k = Gdx.graphics.c();
		enemyStage.j().j = Gdx.graphics.b();
		enemyStage.j().k = Gdx.graphics.c();
	}

	public void updateFade(float dt){
		if(fadeAmount > 0){
			final float FADE_SPEED = 0.25f; // this is fraction per second
			// The frame time is capped at 0.1 s, so one long frame (such as the first one after
			// loading) takes off at most 0.025. A fade from 1 to 0 therefore needs at least 4 s of
			// frames.
			fadeAmount -= Math.min(0.1f, dt) * FADE_SPEED;
			// Keeps the alpha from going below 0. Once it reaches 0 the block is skipped, and only
			// step() runs.
			if(fadeAmount < 0) fadeAmount = 0;
			fadeOverlay.setAlpha(fadeAmount);
		}
		step(dt);
	}

	@Override
	public void show() {
		fadeAmount = 1;

		ScreenManager.reset();
		UnitHelper.reset();
		UnitHelper.getInstance().setSpawnTypes(getUpdateSystems());

		ScreenManager.getSystems().setRenderSystems(getRenderSystems());
		ScreenManager.getSystems().setInputSystems(getInputSystems());
		ScreenManager.getSystems().setPlatforms(getPlatforms());

		LevelLayout.reset();
		assetLoader = LevelLayout.getInstance();
		AmbientMusic.getInstance();
		PulseTimer.getInstance();
		FontCache.getInstance();

		// hudStage keeps this instance. The field is reassigned later in show(), so particles ends
		// up referring to the instance added to effectStage.
		particles = new StageDrawer();

		hudStage = new InputHandler(
				new b(
						StatusHud.maxBarLimit,
						StatusHud.hudHeight,
						MapView.getInstance().getCamera()
				)
		);
		hudStage.b(particles);

		spriteBatch = new h();
		overlayBatch = new h();
		Texture dpadTexture = new Texture("dpad.png");
		dpadSprite = new Sprite(dpadTexture);
		dpadSprite.g(0.5f);
		dpadSprite.f(0.5f, 0.5f);

		background = new Background();
		sky = new FloatingTextActor();

		BaseScreen.worldCamera = new OrthographicCamera();
		BaseScreen.worldCamera.setToOrtho(false, 800, 480);

		BaseScreen.uiCamera = new OrthographicCamera();
		BaseScreen.uiCamera.setToOrtho(false, 800, 480);

		backgroundCamera = new OrthographicCamera(480f, 320f);
		backgroundCamera.a.a(240f, 160f, 0f);

		gameState = new ScoreDisplay();
		inputHandler = new Minimap();
		worldLogic = new StatusHud();

		// hudStage was already built with the camera MapView held before this call. gameStage and
		// uiStage are built after it and get the new camera.
		MapView.getInstance().setCamera(new OrthographicCamera(StatusHud.maxBarLimit, StatusHud.hudHeight));

		gameStage = new InputHandler(
				new b(
						StatusHud.maxBarLimit,
						StatusHud.hudHeight,
						MapView.getInstance().getCamera()
				)
		);

		enemyStage = new InputHandler();
		effectStage = new InputHandler();

		uiStage = new InputHandler(
				new b(
						StatusHud.maxBarLimit,
						StatusHud.hudHeight,
						MapView.getInstance().getCamera()
				)
		);

		playerInput = new MainMenu();
		enemyStage.b(playerInput);

		spawner = new InventoryScreen();

		particles = new StageDrawer();
		effectStage.b(particles);

		// Scales the viewport to a fixed width of 1000 while keeping the screen's aspect ratio.
		// For example, 1920x1080 gives factor ≈ 0.521 and a 1000 x 562.5 viewport.
		float factor = 1000f / Gdx.graphics.b();

		b mainViewport = new b(
				Gdx.graphics.b() * factor,
				Gdx.graphics.c() * factor,
				BaseScreen.worldCamera
		);

		UnitHelper.getInstance().initGroups(mainViewport);
		mainGroup = UnitHelper.getInstance().getUnitGroup();
		platformGroup = UnitHelper.getInstance().getHeroGroup();
		platformGroup.b(sky);

		joystickGroup = new Stage(
				new b(
						Gdx.graphics.b() * factor,
						Gdx.graphics.c() * factor,
						BaseScreen.uiCamera
				)
		);

		spriteCache = new com.badlogic.gdx.graphics.g2d.b();
		BaseScreen.world = new Skin();

		gameStage.b(inputHandler);
		gameStage.b(worldLogic);
		gameStage.b(new Backdrop());
		mainGroup.b(this.background);
		mainGroup.b(new RespawnTimer());

		UnitHelper.getInstance().onTick();
		// The hero must exist before the touchpad listener below runs, because every change event
		// calls getHero().
		UnitHelper.getInstance().spawnHero(false);
		UnitHelper.getInstance().spawnRandom(10);

		Table controlPanel = new Table(BaseScreen.world);

		Skin skin = new Skin();
		skin.add("touchBackground", new Texture("images/joystick/analog_stick_bg_1.png"));
		skin.add("touchKnob", new Texture("images/joystick/analog_stick.png"));

		Touchpad.TouchpadStyle touchPadStyle = new Touchpad.TouchpadStyle();
		touchPadStyle.a = skin.d("touchBackground");
		touchPadStyle.b = skin.d("touchKnob");

		// The first argument is the libGDX Touchpad dead-zone radius. Inside it the knob reports 0
		// on both axes.
		final Touchpad touchpad = new Touchpad(5, touchPadStyle);

		controlPanel.d(touchpad)
				.b(480f)
				.a(480f)
				.d()
				.c()
				.b()
		;

		touchpad.a(0.5f, 0.5f, 300f, 300f);

		// An InputMultiplexer offers each event in the order processors were added and stops at
		// the first one that handles it. uiStage (the touchpad) comes first, so joystick drags
		// reach it before the gesture detectors and the other stages.
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.a(uiStage);
		inputMultiplexer.a(new GestureDetector(PlayerInfo.getInstance().getListener()));
		inputMultiplexer.a(new GestureDetector(PanelHelper.getInstance().createInputListener()));
		inputMultiplexer.a(new GestureDetector(playerInput.getInputHandler()));
		inputMultiplexer.a(gameStage);
		inputMultiplexer.a(hudStage);
		Gdx.input.setInputProcessor(inputMultiplexer);

		controlPanel.a(310, 260);
		touchpad.a(
				new ChangeListener() {
					@Override
					public void changed(ChangeListener.ChangeEvent event, Actor actor) {
						Touchpad tpad = (Touchpad) actor;
						float percentX = tpad.C();
						float percentY = tpad.E();

						if (!UnitHelper.getInstance().getHero().movementLocked
								&& !UnitHelper.getInstance().getHero().rotationLocked)
							UnitHelper.getInstance().getHero().sprite.setRotation(0);

						// Between -0.4 and 0.4 (other than exactly 0) the previous movement flags
						// are left as they are, so the hero keeps its last direction.
						if (percentX < -0.4 && !UnitHelper.getInstance().getHero().movementLocked) {
							UnitHelper.getInstance().getHero().movingLeft = true;
							UnitHelper.getInstance().getHero().movingRight = false;
							UnitHelper.getInstance().getHero().facingRight = false;
						}

						if (percentX > 0.4 && !UnitHelper.getInstance().getHero().movementLocked) {
							UnitHelper.getInstance().getHero().movingLeft = false;
							UnitHelper.getInstance().getHero().movingRight = true;
							UnitHelper.getInstance().getHero().facingRight = true;
						}

						// Only an exact 0, meaning the knob is back in the dead zone, stops
						// walking.
						if (percentX == 0) {
							UnitHelper.getInstance().getHero().movingLeft = false;
							UnitHelper.getInstance().getHero().movingRight = false;
						}

						// The vertical actions fire on every change event past the threshold, not
						// once per push.
						if (percentY < -0.6) {
							UnitHelper.getInstance().getHero().dropToLowerFloor();
						}

						if (percentY > 0.8) {
							UnitHelper.getInstance().getHero().bounceOffTile();
						}
					}
				}
		);

		uiStage.b(controlPanel);
		joystickGroup.b(new ParallaxBackground());
		Texture bm = new Texture("images/misc/black.png");
		Sprite fs = new Sprite(bm);
		fs.c(0, 0);
		fs.e(fs.d() / 2, fs.e() / 2);
		fadeOverlay = new SpriteNode(fs, Gdx.graphics.b(), Gdx.graphics.c());
		fadeOverlay.setAlpha(fadeAmount);
	}

	@Override
	public void hide() {
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0.5f, 1, 0.5f);
		Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);

		BaseScreen.worldCamera.a();

		background.viewX = mainGroup.j().a.a
				- mainGroup.j().j / 2;

		background.viewY = mainGroup.j().a.b
				- mainGroup.j().k / 2;

		background.viewWidth = mainGroup.j().j;
		background.viewHeight = mainGroup.j().k;

		spriteBatch.a();
		mainGroup.j().a();
		platformGroup.j().a();
		joystickGroup.j().a();

		// Both groups are advanced by the frame time only while MapView reports isScreenEmpty().
		if(MapView.getInstance().isScreenEmpty()) {
			mainGroup.a(Gdx.graphics.f());
			platformGroup.a(Gdx.graphics.f());
		}

		spriteBatch.b();
		backgroundCamera.a();
		overlayBatch.a(backgroundCamera.f);
		overlayBatch.a();
		overlayBatch.b();

		joystickGroup.a();
		mainGroup.a();
		platformGroup.a();

		if (MapView.getInstance().isMapOpen())
			enemyStage.a();

		if (MapView.getInstance().isBattleOpen())
			effectStage.a();

		if(MapView.getInstance().isScreenEmpty()) {
			gameStage.a();
			uiStage.a();
		}

		hudStage.a();
		spriteBatch.a();
		fadeOverlay.draw(spriteBatch);
		spriteBatch.b();
		
		// The horizontal follow applies only while posX is more than half of worldCamera.j from 0
		// and from getWidth() * 50. Near either end the last value is kept.
		if(UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.j/2f && UnitHelper.getInstance().getHero().posX+(BaseScreen.worldCamera.j/2f) < (Game.getInstance().getWidth()*50f)) {
			mainGroup.j().a.a = UnitHelper.getInstance().getHero().posX;
			platformGroup.j().a.a = UnitHelper.getInstance().getHero().posX;
		}

		// joystickGroup follows at a quarter of the rate. For example, posX 1200 with uiCamera.j
		// 800 gives (1200 - 400) * 0.25 = 200.
		if (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.j/2f && UnitHelper.getInstance().getHero().posX+(BaseScreen.worldCamera.j/2f) < (Game.getInstance().getWidth()*50f))
			joystickGroup.j().a.a = (UnitHelper.getInstance().getHero().posX - BaseScreen.uiCamera.j / 2) * 0.25f;

		else if (UnitHelper.getInstance().getHero().posX+(BaseScreen.worldCamera.j/2f) < (Game.getInstance().getWidth()*50f)){
			joystickGroup.j().a.a = 0;
		}

		// Below half of worldCamera.k the value is held at k/2 + 25. Above it, the value rises by
		// the same amount as posY, so the two branches meet where posY equals half of
		// worldCamera.k.
		if(UnitHelper.getInstance().getHero().posY < BaseScreen.worldCamera.k/2f){
			mainGroup.j().a.b = mainGroup.j().k / 2f + 25;
			platformGroup.j().a.b = mainGroup.j().k / 2f + 25;
		} else {
			mainGroup.j().a.b = mainGroup.j().k / 2f + 25 + UnitHelper.getInstance().getHero().posY - BaseScreen.worldCamera.k/2;
			platformGroup.j().a.b = mainGroup.j().k / 2f + 25 + UnitHelper.getInstance().getHero().posY - BaseScreen.worldCamera.k/2;
		}

		if(UnitHelper.getInstance().getHero().posY < joystickGroup.j().k/2f)
			joystickGroup.j().a.b = joystickGroup.j().k / 2f + 25;
		else
			joystickGroup.j().a.b = joystickGroup.j().k / 2f + 25 + (UnitHelper.getInstance().getHero().posY - BaseScreen.uiCamera.k / 2) * 0.12f;

		// The fade is advanced after drawing, so the first frame is drawn at full alpha 1.
		updateFade(Gdx.graphics.f());
	}

	@Override
	public void dispose() {
		spriteBatch.c();
		UnitHelper.getInstance().getHero().onLand();
	}

	/**
	 * The list holds 3 Moose, 4 RabbitUnit and one each of Wolf, SnakeUnit and HunterForestKill:
	 * 10 entries, with repeats kept.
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

	public ArrayList<Class<? extends Prop>> getRenderSystems(){
		ArrayList<Class<? extends Prop>> props = new ArrayList<Class<? extends Prop>>();
		props.add(ForestTree.class);
		return props;
	}

	public ArrayList<Class<? extends Prop>> getInputSystems(){
		ArrayList<Class<? extends Prop>> props = new ArrayList<Class<? extends Prop>>();
		props.add(ForestFloorFlora.class);
		return props;
	}

	/**
	 * The order is middle, left, right, each 100 x 65.
	 */
	public ArrayList<SpriteNode> getPlatforms(){
		ArrayList<SpriteNode> props = new ArrayList<SpriteNode>();
		props.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"), 100, 65));
		props.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"), 100, 65));
		props.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"), 100, 65));
		return props;
	}

}
