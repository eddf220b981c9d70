package com.valrefen.joesurvivorisland.screen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.audio.AmbientMusic;
import com.valrefen.joesurvivorisland.battle2.BattleManager;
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
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.gamescreen.StagedScreen;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.Backdrop;
import com.valrefen.joesurvivorisland.units.Background;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.units.FloatingTextActor;
import com.valrefen.joesurvivorisland.units.InventoryPanel;
import com.valrefen.joesurvivorisland.units.InventoryScreen;
import com.valrefen.joesurvivorisland.units.MainMenu;
import com.valrefen.joesurvivorisland.units.Minimap;
import com.valrefen.joesurvivorisland.units.RespawnTimer;
import com.valrefen.joesurvivorisland.units.ResourceBanner;
import com.valrefen.joesurvivorisland.units.ScoreDisplay;
import com.valrefen.joesurvivorisland.units.StageDrawer;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.background.ParallaxBackground;
import com.valrefen.joesurvivorisland.units.defence.WoodTower;
import com.valrefen.joesurvivorisland.tribeunits.Frenzy;
import com.valrefen.joesurvivorisland.tribeunits.SpearThrower;
import com.valrefen.joesurvivorisland.tribeunits.TribeUnit;
import com.valrefen.joesurvivorisland.battle.ReinforcementSpawner;
import com.valrefen.joesurvivorisland.entity.trap.BreakingWoodTrap;
import com.valrefen.joesurvivorisland.weapons.Bow;

import java.util.ArrayList;

public class GameScreen2 extends StagedScreen {
	
	//	Types of enemy which the screen will contain
	public static ArrayList<Class<? extends Prop>> treeClasses = null;
	//	Types of prop item which the screen will contain
	public static ArrayList<Class<? extends Prop>> groundCoverClasses = null;
	//	Types of tile which the screen will contain
	public static ArrayList<SpriteNode> platformSprites = null;
	
	/**
	 * Instantiated by reflection in show(), so the class needs a public no-argument constructor.
	 */
	public static Class<? extends ParallaxBackground> backgroundClass = ParallaxBackground.class;
	
	public GameScreen2() {
	
		heightInTiles = 1;
		widthInTiles = 24;
		
		goalsPerRow = 1;
		surfaceChance = 0.4f;
		
		armyBattle = true;
		
		// These lists are static and shared by every instance. They are built only while
		// treeClasses is null, so a configure() call made earlier keeps its lists and the
		// textures load once.
		if (treeClasses == null) {
			
			//	Define the screen's tree classes
			treeClasses = new ArrayList<Class<? extends Prop>>();
			treeClasses.add(ForestTree.class);
			
			//	Define the screen's ground cover classes
			groundCoverClasses = new ArrayList<Class<? extends Prop>>();
			groundCoverClasses.add(ForestFloorFlora.class);
			
			//	Define the screen's platform sprite images
			platformSprites = new ArrayList<SpriteNode>();
			platformSprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"), 100, 65));
			platformSprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"), 100, 65));
			platformSprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"), 100, 65));
			
		}
	}
	
	/**
	 * The lists are stored exactly as passed and used by every screen shown afterwards. A null
	 * treeClasses makes the next constructor rebuild all three defaults, but backgroundClass is
	 * never reset.
	 */
	public static void configure(
		ArrayList<Class<? extends Prop>> treeClasses, 
		ArrayList<Class<? extends Prop>> groundCoverClasses, 
		ArrayList<SpriteNode> platformSprites, 
		Class<? extends ParallaxBackground> backgroundClass) {
		GameScreen2.treeClasses = treeClasses;
		GameScreen2.groundCoverClasses = groundCoverClasses;
		GameScreen2.platformSprites = platformSprites;
		GameScreen2.backgroundClass = backgroundClass;
	}
	
	SpriteNode fadeOverlay;
	float fadeAlpha;
	protected InputHandler hudStage4;
	private Texture dpadTexture;
	private Texture fadeOverlayTexture;
	private com.badlogic.gdx.scenes.scene2d.ui.Skin touchpadSkin;
	
	@Override
	public void step(float deltaTime) { }
	
	@Override
	public void resize(int x, int y) {
		// Each stage's viewport is updated with the new screen size, keeping its world size.
		statusStage.getViewport().update(x, y);
		menuStage.getViewport().update(x, y);
		uiStage.getViewport().update(x, y);
		hudStage4.getViewport().update(x, y);
		parallaxStage.getViewport().update(x, y);
		unitStage.getViewport().update(x, y);
	}
	
	public void updateFade(float deltaTime) {
		
		if (fadeAlpha > 0) {
			// Each frame removes at most 0.025 of alpha, because the step is capped at 0.1 s
			// before being scaled by 0.25. At 60 fps (about 0.0167 s) that is roughly 0.0042 per
			// frame, so fading from 1 to 0 takes about 4 seconds. A long stall cannot skip the
			// fade.
			fadeAlpha -= Math.min(0.1f, deltaTime) * 0.25f;
			// Clamp so a large final step never leaves a negative alpha on the overlay.
			if (fadeAlpha < 0) fadeAlpha = 0;
			fadeOverlay.setAlpha(fadeAlpha);
		}
		
		// step runs every frame whether or not the fade is still active. Subclasses hook their
		// per-frame logic here.
		step(deltaTime);
	}
	
	@Override
	public void show() {
		//	Initialise the fade screen overlay
		fadeAlpha = 1f;
		
		//	Reset the screen manager
		ScreenManager.reset();
		UnitHelper.reset();
		
		//	Set the game state to use the current screen's spawn types
		UnitHelper.getInstance().setSpawnTypes(getSpawnTypes());
		
		//	Pass along the screen's enemy classes
		ScreenManager.getInstance().setTreeClasses(getTreeClasses());
		//	Pass along the screen's prop item classes
		ScreenManager.getInstance().setGroundCoverClasses(getGroundCoverClasses());
		//	Pass along the screen's platform sprite images
		ScreenManager.getInstance().setSprites(getPlatformSprites());
		
		//	Initialise the asset loader
		LevelLayout.reset();
		levelLayout = LevelLayout.getInstance();
		
		//	Initialise the sound and music manager
		AmbientMusic.getInstance();
		
		//	Initialise the other singletons
		PulseTimer.getInstance();
		FontCache.getInstance();
		
		spriteBatch = new SpriteBatch();
		overlayBatch = new SpriteBatch();
		
		//	Load the dpad texture
		dpadTexture = new Texture("dpad.png");
		dpadSprite = new Sprite(dpadTexture);
		dpadSprite.setAlpha(0.5f);
		dpadSprite.setScale(0.5f, 0.5f);
		
		background = new Background();
		
		floatingText = new FloatingTextActor();
		
		BaseScreen.worldCamera = new OrthographicCamera();
		BaseScreen.worldCamera.setToOrtho(false, 800, 480);
		
		BaseScreen.uiCamera = new OrthographicCamera();
		BaseScreen.uiCamera.setToOrtho(false, 800, 480);
		
		backgroundCamera = new OrthographicCamera(480, 320);
		backgroundCamera.position.set(480 / 2, 320 / 2, 0);
		
		float STAGE_MAX_WIDTH = 1000;
		
		// This scaling fixes the viewport width at 1000 whatever the device. A 2000x1080 screen
		// gives 0.5, so the viewport is 1000x540.
		float scaling = STAGE_MAX_WIDTH / Gdx.graphics.getWidth();
		
		scoreDisplay = new ScoreDisplay();
		minimap = new Minimap();
		statusHud = new StatusHud();
		
		//	Give the map view its own camera, shared by the HUD-sized stages
		MapView.getInstance().setCamera(new OrthographicCamera(StatusHud.maxBarLimit, StatusHud.hudHeight));
		
		// The HUD-sized stages share the map view's camera, so moving that camera moves all of
		// them.
		statusStage = new InputHandler(new StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
		menuStage = new InputHandler();
		effectStage = new InputHandler();
		uiStage = new InputHandler(new StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
		
		//	Add the main menu to its stage
		mainMenu = new MainMenu();
		menuStage.addActor(mainMenu);
		
		//	Create the inventory screen
		inventoryScreen = new InventoryScreen();
		
		panelDrawer = new StageDrawer();
		effectStage.addActor(panelDrawer);
		
		StretchViewport viewport = new StretchViewport(Gdx.graphics.getWidth() * scaling, Gdx.graphics.getHeight() * scaling, BaseScreen.worldCamera);
		
		UnitHelper.getInstance().initGroups(viewport);
		
		unitStage = UnitHelper.getInstance().getUnitGroup();
		heroStage = UnitHelper.getInstance().getHeroGroup();
		
		//	Add the floating text to the hero layer
		heroStage.addActor(floatingText);
		
		//	Initialise the joystick group
		parallaxStage = new com.badlogic.gdx.scenes.scene2d.Stage(new StretchViewport(Gdx.graphics.getWidth() * scaling, Gdx.graphics.getHeight() * scaling, BaseScreen.uiCamera));
		
		defaultFont = new com.badlogic.gdx.graphics.g2d.BitmapFont();
		
		BaseScreen.uiSkin = new com.badlogic.gdx.scenes.scene2d.ui.Skin();
		
		hudStage4 = new InputHandler(new StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
		
		//	Add the player's control layer into the main UI screen
		statusStage.addActor(minimap);
		//	Add the player's status bar layer into the main UI screen
		statusStage.addActor(statusHud);
		
		//	Add the backdrop and the resource banner into the main UI screen
		statusStage.addActor(new Backdrop());
		statusStage.addActor(new ResourceBanner());
		
		//	Initialise the inventory panel and add it to the main UI screen
		statusStage.addActor(new InventoryPanel());
		
		unitStage.addActor(background);
		
		unitStage.addActor(new RespawnTimer());
		
		// panelDrawer now refers to the HUD drawer. The one added to effectStage above stays
		// reachable only through that stage.
		panelDrawer = new StageDrawer();
		hudStage4.addActor(panelDrawer);
		
		UnitHelper.getInstance().onTick();
		
		UnitHelper.getInstance().spawnHero(false);
		
		// 	Initialise the player's stored structures with new 'wood tower' structure objects
		for (int e = 0; e < 3; e++) {
			WoodTower newTrap = new WoodTower();
			// All three towers stand at the same x: (24 - 4) * 50 = 1000.
			newTrap.posX = ( widthInTiles - 4 ) * 50;
			newTrap.build();	
			UnitHelper.getInstance().addUnit(newTrap);
		}
		
		//	Initialise the player's stored structures with new 'breaking trap' structure objects
		for (int e = 0; e < 3; e++) {
			BreakingWoodTrap newTrap = new BreakingWoodTrap();
			// Traps step 25 units left from (24 - 10) * 50, giving 700, 675 and 650.
			newTrap.posX = ( widthInTiles - 10 ) * 50 - (e * 25);
			newTrap.posY = 70;
			UnitHelper.getInstance().addTrap(newTrap);
		}
		
		BreakingWoodTrap newTrap = new BreakingWoodTrap();
		// This extra trap shares the towers' x of 1000.
		newTrap.posX = ( widthInTiles - 4 ) * 50;
		newTrap.posY = 70;	
		UnitHelper.getInstance().addTrap(newTrap);
		
		ReinforcementSpawner reinforcements1 = new ReinforcementSpawner() {
			
			@Override
			public void placeUnit(Combatant unit) {
				// Idle player units with no target march to (24 - 3) * 50 = 1050, which is the
				// enemy spawner's x.
				if (unit.mirrored && unit.combatState != null && !unit.dead && unit.combatState.target == null) {
					unit.combatState.targetX = ( widthInTiles - 3 ) * 50;
				}
				
				// Bow wielders on the player side are flagged as defensive.
				if (unit.mirrored && unit.combatState != null && unit.ability != null && unit.ability instanceof Bow) {
					unit.combatState.defensive = true;
				}
			}
		};
		
		reinforcements1.garrison = BattleManager.getInstance().getPlayerArmy();
		
		reinforcements1.setFlagSet("red");
		
		//	Add the spawner bearing the player's army to the battlefield
		UnitHelper.getInstance().addUnit(reinforcements1);
		
		ReinforcementSpawner reinforcements2 = new ReinforcementSpawner() {
			
			@Override
			public void placeUnit(Combatant unit) {
				// Enemy units that have no target and are not held advance to (24 - 12) * 50 =
				// 600.
				if (!unit.mirrored && unit.combatState != null && !unit.dead && unit.combatState.target == null && !unit.combatState.held) {
					unit.combatState.targetX = ( widthInTiles - 12) * 50;
				}
			}
		};
		
		reinforcements2.mirrored = false;
		reinforcements2.setFlagSet("green");
		// The enemy spawner sits at x 1050 and y 50, and caps its live units at 8.
		reinforcements2.setPosition(( widthInTiles - 3 ) * 50, 50);
		reinforcements2.garrison = BattleManager.getInstance().getEnemyArmy();
		reinforcements2.maxUnits = 8;
		
		//	Add the spawner bearing the enemy army to the battlefield
		UnitHelper.getInstance().addUnit(reinforcements2);
		
		//	Table holding the on-screen joystick
		Table sliderGroup = new Table(BaseScreen.uiSkin);
		
		touchpadSkin = new com.badlogic.gdx.scenes.scene2d.ui.Skin();
		touchpadSkin.add("touchBackground", new Texture("images/joystick/analog_stick_bg_1.png"));
		touchpadSkin.add("touchKnob", new Texture("images/joystick/analog_stick.png"));
		Touchpad.TouchpadStyle analogStyle = new Touchpad.TouchpadStyle();
		analogStyle.background = touchpadSkin.getDrawable("touchBackground");
		analogStyle.knob = touchpadSkin.getDrawable("touchKnob");
		final Touchpad slider = new Touchpad(5, analogStyle);
		sliderGroup.add(slider).height(480).width(480).expand().bottom().left();
		
		slider.setBounds(0.5f, 0.5f, 300, 300);
		
		com.badlogic.gdx.InputMultiplexer im = new com.badlogic.gdx.InputMultiplexer();
		im.addProcessor(uiStage);
		
		im.addProcessor(new com.badlogic.gdx.input.GestureDetector(PlayerInfo.getInstance().getGestureListener()));
		im.addProcessor(new com.badlogic.gdx.input.GestureDetector(PanelHelper.getInstance().createInputListener()));
		im.addProcessor(new com.badlogic.gdx.input.GestureDetector(mainMenu.getInputHandler()));
		im.addProcessor(hudStage4);
		im.addProcessor(statusStage);
		
		Gdx.input.setInputProcessor(im);
		
		sliderGroup.setPosition(310, 260);
		slider.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeListener.ChangeEvent event, Actor actor) {
				
				Touchpad slider = (Touchpad) actor;
				float x1 = slider.getKnobPercentX();
				float y1 = slider.getKnobPercentY();
				
				// Every joystick change clears the sprite rotation while the hero is alive and not falling.
				if (!UnitHelper.getInstance().getHero().dead && !UnitHelper.getInstance().getHero().falling) { 
					UnitHelper.getInstance().getHero().sprite.setRotation(0);
				}
				
				// Between -0.4 and 0.4 nothing changes, so a knob eased back to, say, 0.2 keeps
				// the last direction. Only an exact 0 stops the hero.
				if (x1 < -0.4 && !UnitHelper.getInstance().getHero().dead) {
					UnitHelper.getInstance().getHero().movingLeft = true;
					UnitHelper.getInstance().getHero().movingRight = false;
					UnitHelper.getInstance().getHero().facingRight = false;
				}
				if (x1 > 0.4 && !UnitHelper.getInstance().getHero().dead) {
					UnitHelper.getInstance().getHero().movingLeft = false;
					UnitHelper.getInstance().getHero().movingRight = true;
					UnitHelper.getInstance().getHero().facingRight = true;
				}
				if (x1 == 0) {
					UnitHelper.getInstance().getHero().movingLeft = false;
					UnitHelper.getInstance().getHero().movingRight = false;
				}
				
				// The drop and bounce thresholds differ (-0.6 and 0.8). They fire on every change
				// event while the knob stays past them, so they can repeat while held.
				if (y1 < -0.6) {
					UnitHelper.getInstance().getHero().dropToLowerFloor();
				}
				
				if (y1 > 0.8) {
					UnitHelper.getInstance().getHero().bounceOffTile();
				}
				
			}
		});
		
		uiStage.addActor(sliderGroup);
		
		try {
			// newInstance needs a public no-argument constructor. Any failure is swallowed, and
			// parallaxStage is then left without that actor.
			parallaxStage.addActor(backgroundClass.newInstance());
		} catch (Exception e1) {}
		
		//	Load a black image that fades out when the screen is first shown
		fadeOverlayTexture = new Texture("images/misc/black.png");
		Sprite fadeOverlaySprite = new Sprite(fadeOverlayTexture);
		fadeOverlaySprite.setCenter(0, 0);
		fadeOverlaySprite.setOrigin(fadeOverlaySprite.getWidth() / 2, fadeOverlaySprite.getHeight() / 2);
		
		// The overlay is sized to the screen at show time. resize is empty, so a later resize
		// leaves it at the old size.
		fadeOverlay = new SpriteNode(fadeOverlaySprite, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		fadeOverlay.setAlpha(fadeAlpha);
	}
	
	@Override
	public void hide() { }
	
	@Override
	public void render() {
		
		// The clear colour is sky blue with alpha 0.5.
		Gdx.gl.glClearColor(0f, 0.5f, 1f, 0.5f);
		//	16384 is the colour buffer bit
		Gdx.gl.glClear(16384);
		
		//	Update the world camera
		BaseScreen.worldCamera.update();
		
		//	Pass the visible area of the main group's camera to the background
		background.viewX = unitStage.getCamera().position.x - unitStage.getCamera().viewportWidth / 2;
		background.viewY = unitStage.getCamera().position.y - unitStage.getCamera().viewportHeight / 2;
		background.viewWidth = unitStage.getCamera().viewportWidth;
		background.viewHeight = unitStage.getCamera().viewportHeight;
		
		//	Set the primary SpriteBatch to draw the game
		spriteBatch.begin();
		
		//	Update the camera projections for all stages and stage groups
		unitStage.getCamera().update();
		heroStage.getCamera().update();
		parallaxStage.getCamera().update();
		
		//	Advance the game stages
		if (MapView.getInstance().isScreenEmpty() ) {
			unitStage.act(Gdx.graphics.getDeltaTime());
			heroStage.act(Gdx.graphics.getDeltaTime());
			statusStage.act(Gdx.graphics.getDeltaTime());
		}
		
		//	End the primary SpriteBatch
		spriteBatch.end();
		
		//	Set up the draw methods for the overlay SpriteBatch
		backgroundCamera.update();
		overlayBatch.setProjectionMatrix(backgroundCamera.combined);
		overlayBatch.begin();
		overlayBatch.end();
		
		//	Draw all of the stages and stage groups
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
		hudStage4.draw();
		
		spriteBatch.begin();
		fadeOverlay.draw(spriteBatch);
		spriteBatch.end();
		
		//	Set the x coordinate of the primary camera to the same as the hero's x coordinate
		if (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth / 2 && UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles() * 50) {
			unitStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
			heroStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
		}
		
		if (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth / 2 && UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles() * 50) {
			// The joystick group scrolls at a quarter of the hero's offset. Only the left-end case
			// resets it to 0; near the right end it keeps its last value.
			parallaxStage.getCamera().position.x = ( UnitHelper.getInstance().getHero().posX - BaseScreen.uiCamera.viewportWidth / 2 ) * 0.25f;
		} else if (UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles() * 50) {
			parallaxStage.getCamera().position.x = 0;
		}
			//	Follow the hero vertically once it is above half of the view height
			if (UnitHelper.getInstance().getHero().posY < BaseScreen.worldCamera.viewportHeight / 2) {
				// Below half the view height the vertical camera is fixed at half height plus 25.
				// Above it, the camera moves one for one with the hero, so both branches meet at
				// the boundary.
				unitStage.getCamera().position.y = unitStage.getCamera().viewportHeight / 2 +  25f;
				heroStage.getCamera().position.y = unitStage.getCamera().viewportHeight / 2 +  25f;
			} else {
				unitStage.getCamera().position.y = unitStage.getCamera().viewportHeight / 2 +  25f + UnitHelper.getInstance().getHero().posY - BaseScreen.worldCamera.viewportHeight / 2;
				heroStage.getCamera().position.y = unitStage.getCamera().viewportHeight / 2 +  25f + UnitHelper.getInstance().getHero().posY - BaseScreen.worldCamera.viewportHeight / 2;
			}
		
		if (UnitHelper.getInstance().getHero().posY < parallaxStage.getCamera().viewportHeight / 2) {
			parallaxStage.getCamera().position.y = parallaxStage.getCamera().viewportHeight / 2 +  25.0f;
		} else {
			// The joystick group follows vertically at 0.12 of the hero's rise.
			parallaxStage.getCamera().position.y = parallaxStage.getCamera().viewportHeight / 2 +  25.0f + (UnitHelper.getInstance().getHero().posY - BaseScreen.uiCamera.viewportHeight / 2) * 0.12f;
		}
		
		// The fade is advanced after drawing, so the first frame shows the overlay at full alpha.
		updateFade(Gdx.graphics.getDeltaTime());
		
	}

	@Override
	public void dispose() {
		spriteBatch.dispose();
		overlayBatch.dispose();
		statusStage.dispose();
		menuStage.dispose();
		effectStage.dispose();
		uiStage.dispose();
		hudStage4.dispose();
		parallaxStage.dispose();
		defaultFont.dispose();
		touchpadSkin.dispose();
		dpadTexture.dispose();
		fadeOverlayTexture.dispose();
		UnitHelper.getInstance().getHero().onLand();
	}
	
	/**
	 * A new list is built on every call, and duplicates are kept. It holds 4 TribeUnit, 2 Frenzy
	 * and 1 SpearThrower, so a uniform pick from it gives 4/7, 2/7 and 1/7.
	 */
	public ArrayList<Class<? extends AnimalUnit>> getSpawnTypes() {
		ArrayList<Class<? extends AnimalUnit>> spawnTypes = new ArrayList<Class<? extends AnimalUnit>>();
		spawnTypes.add(TribeUnit.class);
		spawnTypes.add(TribeUnit.class);
		spawnTypes.add(TribeUnit.class);
		spawnTypes.add(TribeUnit.class);
		spawnTypes.add(Frenzy.class);
		spawnTypes.add(Frenzy.class);
		spawnTypes.add(SpearThrower.class);
		return spawnTypes;
	}
	
	public ArrayList<Class<? extends Prop>> getTreeClasses() {
		return treeClasses;
	}
	public ArrayList<Class<? extends Prop>> getGroundCoverClasses() {
		return groundCoverClasses;
	}
	public ArrayList<SpriteNode> getPlatformSprites() {
		return platformSprites;
	}

}
