package com.valrefen.joesurvivorisland.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.audio.AmbientMusic;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.LevelLayout;
import com.valrefen.joesurvivorisland.battle2.MapView;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.ScreenManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.forest.ForestTree;
import com.valrefen.joesurvivorisland.forest.GroundDecoration;
import com.valrefen.joesurvivorisland.forest.Prop;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.pulse.PulseTimer;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.input2.InputHandler;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.Backdrop;
import com.valrefen.joesurvivorisland.units.Background;
import com.valrefen.joesurvivorisland.units.FloatingTextActor;
import com.valrefen.joesurvivorisland.units.InventoryScreen;
import com.valrefen.joesurvivorisland.units.MainMenu;
import com.valrefen.joesurvivorisland.units.Minimap;
import com.valrefen.joesurvivorisland.units.RespawnTimer;
import com.valrefen.joesurvivorisland.units.ScoreDisplay;
import com.valrefen.joesurvivorisland.units.StageDrawer;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.tribeunits.Frenzy;
import com.valrefen.joesurvivorisland.tribeunits.SpearMaster;
import com.valrefen.joesurvivorisland.tribeunits.SpearThrower;
import com.valrefen.joesurvivorisland.tribeunits.TribeUnit;
import com.valrefen.joesurvivorisland.tribeunits.WitchDoctor;
import com.valrefen.joesurvivorisland.background.ParallaxBackground;

import java.util.ArrayList;

/**
 * Level screen that fills the shared unit and platform singletons with this level's spawns,
 * hazards, pickups and platforms, and then steers the hero from an on-screen touchpad.
 */
public class GameScreen4 extends StagedScreen {

	SpriteNode fadeOverlay;
	float fadeAlpha;

	/**
	 * These tuning fields are set before show() runs, which copies spawnCount into UnitHelper.
	 */
	public GameScreen4() {
        widthInTiles = 15;
		heightInTiles = 50;
        goalsPerRow = 0;
		surfaceChance = 0.25f;
		spawnCount = 10;
		armyBattle = false;
		showDamageNumbers = true;
	}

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

	public void updateFade(float deltaTime) {
		if (fadeAlpha > 0) {
			// The step is capped at 0.1 s, so a long stall removes at most 0.025. At 60 fps each
			// frame removes about 0.0042, so fading from 1 to 0 takes roughly 4 s.
			fadeAlpha -= Math.min(0.1f, deltaTime) * 0.25f;
			// Clamped so the overlay alpha never goes negative. step() still runs every frame
			// after this block.
			if (fadeAlpha < 0) fadeAlpha = 0;
			fadeOverlay.setAlpha(fadeAlpha);
		}
		step(deltaTime);
	}

	@Override
	public void show() {
        // Each show() starts fully opaque. This must be set before fadeOverlay is created at the
        // end of show().
        fadeAlpha = 1f;

		// Reset singletons to clean state
		UnitHelper.reset();
		ScreenManager.reset();

		// Configure spawn and platform data
		UnitHelper.getInstance().maxUnits = spawnCount;
		UnitHelper.getInstance().setSpawnTypes(
				getSpawnClasses());

		ScreenManager platformCtrl = ScreenManager.getInstance();
		platformCtrl.setTreeClasses(getTreeClasses());
		platformCtrl.setGroundCoverClasses(getGroundCoverClasses());
		platformCtrl.setSprites(getPlatforms());

		LevelLayout.reset();
		levelLayout = LevelLayout.getInstance();

		// Initialize singletons
		AmbientMusic.getInstance();
		PulseTimer.getInstance();
		FontCache.getInstance();

		// Batches
		spriteBatch = new SpriteBatch();
		overlayBatch = new SpriteBatch();

		// D-pad overlay sprite
		Texture dpadTexture = new Texture("dpad.png");
		dpadSprite = new Sprite(dpadTexture);
		dpadSprite.setAlpha(0.5f);
		dpadSprite.setScale(0.5f, 0.5f);

		// Background, cameras and state actors
		background = new Background();

		floatingText = new FloatingTextActor();

		// World camera (for world rendering)
		BaseScreen.worldCamera = new OrthographicCamera();
		BaseScreen.worldCamera.setToOrtho(false, 800, 480);

		// UI camera (for UI/overlay rendering - independent of world)
		BaseScreen.uiCamera = new OrthographicCamera();
		BaseScreen.uiCamera.setToOrtho(false, 800, 480);

		// Background camera (separate, for background)
		backgroundCamera = new OrthographicCamera(480, 320);
		backgroundCamera.position.set(240, 160, 0);

		scoreDisplay = new ScoreDisplay();
		minimap = new Minimap();

		statusHud = new StatusHud();

		MapView minimapUI = MapView.getInstance();
		minimapUI.setCamera(new OrthographicCamera(StatusHud.maxBarLimit, StatusHud.hudHeight));

		statusStage = new InputHandler(new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, minimapUI.getCamera()));
		menuStage = new InputHandler();
		effectStage = new InputHandler();
		uiStage = new InputHandler(new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, minimapUI.getCamera()));

		mainMenu = new MainMenu();
		menuStage.addActor(mainMenu);

		inventoryScreen = new InventoryScreen();
		panelDrawer = new StageDrawer();
		effectStage.addActor(panelDrawer);

		// Cache viewport scale
		float viewTreshold = 1000;
		// Both dimensions are multiplied by the same ratio, so their proportion is kept and the
		// first one always comes out as 1000. For example, if getWidth() returns 2000, the ratio is
		// 0.5.
		float ratio = viewTreshold / Gdx.graphics.getWidth(); // The game should be this wide
		// Viewport keeps the screen's aspect ratio at this width
		com.badlogic.gdx.utils.viewport.StretchViewport worldViewport = new com.badlogic.gdx.utils.viewport.StretchViewport(
				Gdx.graphics.getWidth() * ratio,
				Gdx.graphics.getHeight() * ratio,
				BaseScreen.worldCamera);
		UnitHelper unitPlatformSetup = UnitHelper.getInstance();
		unitPlatformSetup.initGroups(worldViewport);

		unitStage = unitPlatformSetup.getUnitGroup();
		heroStage = unitPlatformSetup.getHeroGroup();
		heroStage.addActor(floatingText);

		// Create UI group with dedicated viewport
		parallaxStage =  new Stage(
				new com.badlogic.gdx.utils.viewport.StretchViewport(
						Gdx.graphics.getWidth() * ratio,
						Gdx.graphics.getHeight() * ratio,
						BaseScreen.uiCamera
				)
		);

		defaultFont = new com.badlogic.gdx.graphics.g2d.BitmapFont();
		BaseScreen.uiSkin = new Skin();

		statusStage.addActor(minimap);
		statusStage.addActor(statusHud);
		statusStage.addActor(new Backdrop());
		unitStage.addActor(background);
		unitStage.addActor(new RespawnTimer());

		// panelDrawer now refers to this new instance in hudStage. The StageDrawer added to
		// effectStage earlier is no longer held by this field.
		panelDrawer = new StageDrawer();
		hudStage = new InputHandler(new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, minimapUI.getCamera()));
		hudStage.addActor(panelDrawer);

		unitPlatformSetup.onTick();
		// The hero must exist from here on: the touchpad listener and render() call getHero()
		// without a null check.
		unitPlatformSetup.spawnHero(false);

		// UI background
		Table root = new Table(BaseScreen.uiSkin);

		Skin skin = new Skin();
		skin.add("touchBackground", new Texture("images/joystick/analog_stick_bg_1.png"));
		skin.add("touchKnob", new Texture("images/joystick/analog_stick.png"));

		Touchpad.TouchpadStyle touchpadStyle = new Touchpad.TouchpadStyle();
		touchpadStyle.background = skin.getDrawable("touchBackground");
		touchpadStyle.knob = skin.getDrawable("touchKnob");
		// 5 is the touchpad's dead-zone radius.
		final Touchpad touchpad = new Touchpad(5, touchpadStyle);

		root.add(touchpad).height(480f).width(480f).expand().bottom().left();

		//setting up touch pad
		final double angleThreshold = 0.4;
		float touchPadX = 310;
		float touchPadY = 260;
		float stickDiameter = 300;
		touchpad.setBounds(0.5f, 0.5f, stickDiameter, stickDiameter);

		// The multiplexer offers each event to processors in the order added and stops at the
		// first that handles it, so uiStage sees touches first and hudStage last.
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(uiStage);
		multiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector(PlayerInfo.getInstance().getGestureListener()));
		multiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector(PanelHelper.getInstance().createInputListener()));
		multiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector(mainMenu.getInputHandler()));
		multiplexer.addProcessor(statusStage);
		multiplexer.addProcessor(hudStage);
		// Set the input processor
		Gdx.input.setInputProcessor(multiplexer);

		root.setPosition(touchPadX, touchPadY);

		touchpad.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				Touchpad touchpad = (Touchpad) actor;
				float knobXaxis = touchpad.getKnobPercentX();
				float knobYaxis = touchpad.getKnobPercentY();

				// A dead or falling hero keeps its current rotation.
				if (!UnitHelper.getInstance().getHero().dead
                        && !UnitHelper.getInstance().getHero().falling) UnitHelper.getInstance().getHero().sprite.setRotation(0);
				// Joystick movement - horizontal axis (left/right movement)
					if (knobXaxis < -angleThreshold
							&& !UnitHelper.getInstance().getHero().dead) {
						UnitHelper.getInstance().getHero().movingLeft = true;
						UnitHelper.getInstance().getHero().movingRight = false;
						UnitHelper.getInstance().getHero().facingRight = false;
					}

				if (knobXaxis > angleThreshold
						&& !UnitHelper.getInstance().getHero().dead) {
					UnitHelper.getInstance().getHero().movingLeft = false;
					UnitHelper.getInstance().getHero().movingRight = true;
					UnitHelper.getInstance().getHero().facingRight = true;
				}

				// Stop movement if touchpad is neutral
				if (knobXaxis == 0) {
					UnitHelper.getInstance().getHero().movingLeft = false;
					UnitHelper.getInstance().getHero().movingRight = false;
				}

				// Joystick vertical axis: down drops to the lower floor
				if (knobYaxis < -0.6) {
					UnitHelper.getInstance().getHero().dropToLowerFloor();
				}

				//Bounce hero up
				if (knobYaxis > 0.8) {
					UnitHelper.getInstance().getHero().bounceOffTile();
				}
			}
		});

		uiStage.addActor(root);
		parallaxStage.addActor(new ParallaxBackground());
		// Create fade overlay
		Texture blackTexture = new Texture("images/misc/black.png");
		Sprite spr = new Sprite(blackTexture);
		spr.setCenter(0, 0);
		spr.setOrigin(spr.getWidth() / 2, spr.getHeight() / 2);
		fadeOverlay = new SpriteNode(spr, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		fadeOverlay.setAlpha(fadeAlpha);
	}

	@Override
	public void hide() {

	}

	@Override
	public void render() {
		// Clear to light blue sky color
        Gdx.gl.glClearColor(0f, 0.5f, 1f, 0.5f);
		// Color buffer bit
		Gdx.gl.glClear(16384);


		// Update the world camera for rendering at the beginning
		BaseScreen.worldCamera.update();

		// Set background view parameters from world camera
		background.viewX = unitStage.getCamera().position.x - unitStage.getCamera().viewportWidth / 2;
		background.viewY = unitStage.getCamera().position.y - unitStage.getCamera().viewportHeight / 2;
		background.viewWidth = unitStage.getCamera().viewportWidth;
		background.viewHeight = unitStage.getCamera().viewportHeight;

		spriteBatch.begin();

		unitStage.getCamera().update();
		heroStage.getCamera().update();
		parallaxStage.getCamera().update();

		// The world stages only advance while isScreenEmpty() is true, so they stand still while
		// the map or a battle is open.
		if (MapView.getInstance().isScreenEmpty()) {
			// Act the world stages
			unitStage.act(Gdx.graphics.getDeltaTime());
			heroStage.act(Gdx.graphics.getDeltaTime());
		}
		spriteBatch.end();


		// Background camera and batch pass
		backgroundCamera.update();
		overlayBatch.setProjectionMatrix(backgroundCamera.combined);
		overlayBatch.begin();
		overlayBatch.end();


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
			// Draw the UI stages
			statusStage.draw();
			uiStage.draw();
		}

		// Draw the HUD stage
		hudStage.draw();

		// Drawn after every stage so the fade covers all of them.
		spriteBatch.begin();
		fadeOverlay.draw(spriteBatch);
		spriteBatch.end();

		// The camera follows the hero horizontally only between the two bounds. For example, with
		// viewportWidth = 1000 and widthInTiles * 50 = 5000, it follows for posX in (500, 4500).
		// Outside that range the x value keeps its last setting.
		if (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth / 2
				&&
				UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles() * 50
				) {
			unitStage.getCamera().position.x =
					UnitHelper.getInstance().getHero().posX
			;

			heroStage.getCamera().position.x =
					UnitHelper.getInstance().getHero().posX
			;
		}

		// The background scrolls at a quarter of the hero's offset. For example, posX 900 with
		// uiCamera.viewportWidth 800 gives (900 - 400) * 0.25 = 125.
		if (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth / 2
				&&
				UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles() * 50
				) {
			parallaxStage.getCamera().position.x =
					(UnitHelper.getInstance().getHero().posX - BaseScreen.uiCamera.viewportWidth / 2) * 0.25f;
		}
		else if (
			UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles() * 50
		) {
			parallaxStage.getCamera().position.x =
					0;
		}

		// At posY = worldCamera.viewportHeight / 2 both branches give viewportHeight / 2 + 25, so
		// the camera does not jump when switching branches.
		if (UnitHelper.getInstance().getHero().posY < BaseScreen.worldCamera.viewportHeight / 2f) {
			unitStage.getCamera().position.y =
					unitStage.getCamera().viewportHeight / 2f + 25;
			heroStage.getCamera().position.y =
					unitStage.getCamera().viewportHeight / 2f + 25;
		} else{
			unitStage.getCamera().position.y =
					unitStage.getCamera().viewportHeight / 2f + 25 +
							UnitHelper.getInstance().getHero().posY - BaseScreen.worldCamera.viewportHeight / 2f;
			heroStage.getCamera().position.y =
					unitStage.getCamera().viewportHeight / 2f + 25 +
							UnitHelper.getInstance().getHero().posY - BaseScreen.worldCamera.viewportHeight / 2f;
		}

		if (UnitHelper.getInstance().getHero().posY < parallaxStage.getCamera().viewportHeight / 2f) {
			parallaxStage.getCamera().position.y =
							parallaxStage.getCamera().viewportHeight / 2f + 25
;
		}

		else {
			// Vertical background movement uses 0.12 of the offset. For example, posY 640 with
			// uiCamera.viewportHeight 480 adds (640 - 240) * 0.12 = 19.2.
			parallaxStage.getCamera().position.y =
					parallaxStage.getCamera().viewportHeight / 2f + 25 +
							(UnitHelper.getInstance().getHero().posY - BaseScreen.uiCamera.viewportHeight / 2) * 0.12f;
		}

		float deltaTime = Gdx.graphics.getDeltaTime();
		// The fade is advanced after drawing, so the overlay drawn this frame uses the previous
		// alpha.
		updateFade(deltaTime);
	}

	@Override
	public void dispose() {
		// Dispose our batches
		spriteBatch.dispose();
		if (overlayBatch != null) overlayBatch.dispose();

		// Dispose stages
		if (statusStage != null) statusStage.dispose();
		if (menuStage != null) menuStage.dispose();
		if (effectStage != null) effectStage.dispose();
		if (uiStage != null) uiStage.dispose();
		if (heroStage != null) heroStage.dispose();
		if (parallaxStage != null) parallaxStage.dispose();
	}


	/**
	 * A new list is built on each call. Entries repeat: TribeUnit fills 5 of the 9 slots, and each
	 * other type appears once.
	 */
	public ArrayList<Class<? extends AnimalUnit>> getSpawnClasses() {
		ArrayList<Class<? extends AnimalUnit>> spawnClasses;
		spawnClasses = new ArrayList<Class<? extends AnimalUnit>> ();
		spawnClasses.add(TribeUnit.class);
		spawnClasses.add(TribeUnit.class);
		spawnClasses.add(TribeUnit.class);
		spawnClasses.add(TribeUnit.class);
		spawnClasses.add(TribeUnit.class);
		spawnClasses.add(WitchDoctor.class);
		spawnClasses.add(Frenzy.class);
		spawnClasses.add(SpearThrower.class);
		spawnClasses.add(SpearMaster.class);
		return spawnClasses;
	}

	public ArrayList<Class<? extends Prop>> getTreeClasses() {
        ArrayList<Class<? extends Prop>> classes = new ArrayList<Class<? extends Prop>> ();
        classes.add(ForestTree.class);
        return classes;
	}

	public ArrayList<Class<? extends Prop>> getGroundCoverClasses() {
		ArrayList<Class<? extends Prop>> classes = new ArrayList<Class<? extends Prop>> ();
		classes.add(GroundDecoration.class);
		return classes;
	}

	/**
	 * Three 100 x 65 platform pieces, in the order middle, left, right, with regions loaded
	 * through TextureCache.
	 */
	public ArrayList<SpriteNode> getPlatforms() {
		ArrayList<SpriteNode> platforms = new ArrayList<SpriteNode> ();

		platforms.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-temple.png"), 100, 65));
		platforms.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-temple.png"), 100, 65));
		platforms.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-temple.png"), 100, 65));
		return platforms;
	}

}
