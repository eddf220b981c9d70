/*
 * Runs the survival mode of the game, where the hero holds out against waves of enemies on a level
 * whose theme is picked at random. show() picks the theme, resets the shared singletons and builds
 * the stages, cameras, touch joystick, input chain and two black fade overlays. Each render() call
 * draws the stages, moves the cameras after the hero and then calls updateGame(). updateGame()
 * fades the level in, queues a new wave from buildWaveQueue() once no enemy is still fighting, and
 * when the hero dies or the waves end it fades to black and records an achievement. show() must
 * run before render(), resize() or dispose(), because those use the objects it creates.
 */
package com.valrefen.joesurvivorisland.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.Texture;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.audio.AmbientMusic;
import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.achievement.AchievementType;
import com.valrefen.joesurvivorisland.pulse.PulseTimer;
import com.valrefen.joesurvivorisland.input2.InputHandler;
import com.valrefen.joesurvivorisland.units.Background;
import com.valrefen.joesurvivorisland.units.ScoreDisplay;
import com.valrefen.joesurvivorisland.units.StageDrawer;
import com.valrefen.joesurvivorisland.units.FloatingTextActor;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.MainMenu;
import com.valrefen.joesurvivorisland.units.Backdrop;
import com.valrefen.joesurvivorisland.units.Minimap;
import com.valrefen.joesurvivorisland.units.ResourceBanner;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.units.InventoryScreen;
import com.valrefen.joesurvivorisland.units.RespawnTimer;
import com.valrefen.joesurvivorisland.background.CavemanBackground;
import com.valrefen.joesurvivorisland.background.ParallaxBackground;
import com.valrefen.joesurvivorisland.background.UndeadBackground;
import com.valrefen.joesurvivorisland.forest.CavemanGroundCover;
import com.valrefen.joesurvivorisland.forest.CavemanTree;
import com.valrefen.joesurvivorisland.forest.ForestFloorFlora;
import com.valrefen.joesurvivorisland.forest.Prop;
import com.valrefen.joesurvivorisland.forest.ForestTree;
import com.valrefen.joesurvivorisland.forest.Graveyard;
import com.valrefen.joesurvivorisland.forest.UndeadTree;
import com.valrefen.joesurvivorisland.battle2.FloatingTextManager;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.LevelLayout;
import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.MapView;
import com.valrefen.joesurvivorisland.battle2.ResourceCounts;
import com.valrefen.joesurvivorisland.battle2.ScreenManager;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.gamescreen.StagedScreen;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class SurvivalLevel extends StagedScreen {

	/**
	 * The wave counter starts at 4. The label prints waveNumber - 1, and the queue is built for
	 * the incremented value, so the first wave is labelled 3 and sized as wave 5.
	 */
	int waveNumber = 4;
	String waveSuffix = "";
	/**
	 * Holds the previous wave type so the next draw can differ from it. It starts at -1, so the
	 * first draw is always accepted.
	 */
	int lastWaveType = -1;

	/**
	 * Holds the alpha of the opening black overlay. show() sets it to 1, and updateGame() lowers
	 * it to 0.
	 */
	float fadeAlpha;
	SpriteNode startFadeOverlay;
	SpriteNode endFadeOverlay;

	protected InputHandler hudStage5;
	ResourceBanner waveSpawner;
	/**
	 * Counts down from 100 once the game has ended; the end fade and the achievement depend on its
	 * value.
	 */
	float endCountdown = 100;
	/**
	 * Set by updateGame() when waveNumber reaches 11, or by buildWaveQueue() when it is asked for
	 * wave 11.
	 */
	boolean allWavesDone = false;

	/**
	 * Holds the x offset of the wave label that buildWaveQueue() computes, centred in a width of
	 * 475 and shifted 20 to the left.
	 */
	int labelX = 0;

	/**
	 * Holds the prop classes handed to ScreenManager in show(). show() replaces these lists on
	 * every call.
	 */
	public ArrayList<Class<? extends Prop>> treeClasses;
	public ArrayList<Class<? extends Prop>> groundCoverClasses;
	public ArrayList<SpriteNode> platforms;

	/**
	 * Sets the level size fields inherited from StagedScreen and fills the three theme lists with
	 * the forest defaults. show() overwrites those lists, so the defaults matter only to a caller
	 * that reads the getters before show().
	 */
	public SurvivalLevel(){
		heightInTiles = 7f;
		widthInTiles = 30;
		goalsPerRow = 15;

		surfaceChance = 0.35f;

		showDamageNumbers = true;

		treeClasses = new ArrayList<Class<? extends Prop>>();
		treeClasses.add(ForestTree.class);

		groundCoverClasses = new ArrayList<Class<? extends Prop>>();
		groundCoverClasses.add(ForestFloorFlora.class);

		platforms = new ArrayList<SpriteNode>();
		platforms.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"),100,65));
		platforms.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"), 100, 65));
		platforms.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"), 100, 65));
	}

	/**
	 * Builds the whole level again on each call, so the objects from any earlier call are
	 * replaced.
	 */
	@Override
	public void show() {
		// The plain ParallaxBackground stays in use only when the draw reaches the default branch.
		ParallaxBackground themeBackground = new ParallaxBackground();
		
		// Each branch builds all three lists anew, so no list from an earlier theme is left over.
		// Draw 0 gives the caveman theme, draw 1 gives the undead theme, and any other value gives
		// the forest theme.
		switch(RandomSource.getInstance().nextInt(3)){
			case 0:
				themeBackground = new CavemanBackground();
				treeClasses = new ArrayList<Class<? extends Prop>>();
				treeClasses.add(CavemanTree.class);
				groundCoverClasses = new ArrayList<Class<? extends Prop>>();
				groundCoverClasses.add(CavemanGroundCover.class);
				platforms = new ArrayList<SpriteNode>();
				platforms.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"),100,65));
				platforms.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"), 100, 65));
				platforms.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"), 100, 65));	 
				break;
			case 1:
				themeBackground = new UndeadBackground();
				treeClasses = new ArrayList<Class<? extends Prop>>();
				treeClasses.add(UndeadTree.class);
				groundCoverClasses = new ArrayList<Class<? extends Prop>>();
				groundCoverClasses.add(Graveyard.class);
				platforms = new ArrayList<SpriteNode>();
				platforms.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-undead.png"),100,65));
				platforms.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-undead.png"), 100, 65));
				platforms.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-undead.png"), 100, 65));
				break;
			default:
				treeClasses = new ArrayList<Class<? extends Prop>>();
				treeClasses.add(ForestTree.class);
				groundCoverClasses = new ArrayList<Class<? extends Prop>>();
				groundCoverClasses.add(ForestFloorFlora.class);
				platforms = new ArrayList<SpriteNode>();
				platforms.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"),100,65));
				platforms.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"), 100, 65));
				platforms.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"), 100, 65));
				break;
		}
		
		fadeAlpha = 1;

		// The singleton resets run before the theme lists are passed in, so the lists are set on
		// ScreenManager after its reset.
		ScreenManager.reset();
		UnitHelper.reset();
		ResourceCounts.reset();
		ResourceCounts.getInstance();
		UnitHelper.getInstance().setSpawnTypes(null);
		ScreenManager.getInstance().setTreeClasses(getTreeClasses());
		ScreenManager.getInstance().setGroundCoverClasses(getGroundCoverClasses());
		ScreenManager.getInstance().setSprites(getPlatforms());
		LevelLayout.reset();
		levelLayout = LevelLayout.getInstance();
		AmbientMusic.getInstance();
		PulseTimer.getInstance();
		FontCache.getInstance();
		
		spriteBatch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();
		overlayBatch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();
		
		Texture texture = new Texture("dpad.png");
		dpadSprite = new com.badlogic.gdx.graphics.g2d.Sprite(texture);

		dpadSprite.setAlpha(0.5f);
		dpadSprite.setScale(0.5f,0.5f);

		background = new Background();
		
		floatingText = new FloatingTextActor();
		
		// The world and UI cameras both cover 800 by 480 with the origin at the bottom-left. The
		// background camera covers 480 by 320 and is centred at (240, 160), so its view also
		// starts at (0, 0).
		BaseScreen.worldCamera = new com.badlogic.gdx.graphics.OrthographicCamera();
		BaseScreen.worldCamera.setToOrtho(false, 800f, 480f);
		BaseScreen.uiCamera = new com.badlogic.gdx.graphics.OrthographicCamera();
		BaseScreen.uiCamera.setToOrtho(false, 800f, 480f);
		backgroundCamera = new com.badlogic.gdx.graphics.OrthographicCamera(480,320);
		backgroundCamera.position.set(240f, 160f, 0f);

		scoreDisplay = new ScoreDisplay();
		minimap = new Minimap();
		statusHud = new StatusHud();

		MapView.getInstance().setCamera(new com.badlogic.gdx.graphics.OrthographicCamera(StatusHud.maxBarLimit,StatusHud.hudHeight));

		// The status, menu, HUD and UI stages all use the one MapView camera and the same
		// maxBarLimit by hudHeight world size. The effect stage gets its own default viewport.
		statusStage = new InputHandler(new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
		menuStage = new InputHandler(new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
		hudStage5 = new InputHandler(new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
		effectStage = new InputHandler();
		uiStage = new InputHandler(new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
		mainMenu = new MainMenu();
		menuStage.addActor(mainMenu);
		inventoryScreen = new InventoryScreen();

		// Scales the screen so that its width maps to 1000 world units
		float scalar = (1000f / Gdx.graphics.getWidth());

		// The world is 1000 units wide and keeps the screen's aspect ratio; a 1600 by 900 screen,
		// for example, gives 1000 by 562.5. The parallax stage below uses the same size.
		UnitHelper.getInstance().initGroups(new com.badlogic.gdx.utils.viewport.StretchViewport(Gdx.graphics.getWidth() * scalar, Gdx.graphics.getHeight() * scalar, BaseScreen.worldCamera));
		
		unitStage = UnitHelper.getInstance().getUnitGroup();
		heroStage = UnitHelper.getInstance().getHeroGroup();
		// The floating text goes into the hero group, so it is drawn and acted on with the hero.
		heroStage.addActor(floatingText);
		
		panelDrawer = new StageDrawer(); 
		hudStage5.addActor(panelDrawer);
		
		parallaxStage = new com.badlogic.gdx.scenes.scene2d.Stage(new com.badlogic.gdx.utils.viewport.StretchViewport(Gdx.graphics.getWidth() * scalar, Gdx.graphics.getHeight() * scalar, BaseScreen.uiCamera));

		defaultFont = new com.badlogic.gdx.graphics.g2d.BitmapFont();
		BaseScreen.uiSkin = new com.badlogic.gdx.scenes.scene2d.ui.Skin();
		
		statusStage.addActor(minimap);
		statusStage.addActor(statusHud);
		statusStage.addActor(new Backdrop());
		waveSpawner = new ResourceBanner();
		statusStage.addActor(waveSpawner);
		unitStage.addActor(background);
		unitStage.addActor(new RespawnTimer());
		
		// The hero is spawned here, before the first render(). Both render() and updateGame() read
		// getHero() on every frame.
		UnitHelper.getInstance().onTick();
		UnitHelper.getInstance().spawnHero(false);
		JoeManager.getInstance().selectFirstJoe();
		UnitHelper.getInstance().spawnRandom(10);

		Table tableTouchPadThing = new Table(BaseScreen.uiSkin);
		
		com.badlogic.gdx.scenes.scene2d.ui.Skin moveSkin = new com.badlogic.gdx.scenes.scene2d.ui.Skin();
		moveSkin.add("touchBackground", new Texture("images/joystick/analog_stick_bg_1.png"));
		moveSkin.add("touchKnob", new Texture("images/joystick/analog_stick.png"));
		Touchpad.TouchpadStyle vStyle = new Touchpad.TouchpadStyle();
		vStyle.background = moveSkin.getDrawable("touchBackground");
		vStyle.knob = moveSkin.getDrawable("touchKnob");
		// The first argument, 5, is the touchpad's dead-zone radius. Knob percentages run from -1
		// to 1 on each axis.
		Touchpad mJoystick = new Touchpad(5f,vStyle);
		tableTouchPadThing.add(mJoystick).height(480).width(480).expand().bottom().left();

		mJoystick.setBounds(0.5f,0.5f, 300f, 300f);
		
		// An InputMultiplexer offers each event to its processors in this order and stops at the
		// first one that handles it. The joystick's uiStage therefore sees touches before the
		// gesture detectors and the HUD stages.
		com.badlogic.gdx.InputMultiplexer multi = new com.badlogic.gdx.InputMultiplexer();
		multi.addProcessor(uiStage);
		multi.addProcessor(new com.badlogic.gdx.input.GestureDetector(PlayerInfo.getInstance().getGestureListener()));
		multi.addProcessor(new com.badlogic.gdx.input.GestureDetector(PanelHelper.getInstance().createInputListener()));
		multi.addProcessor(new com.badlogic.gdx.input.GestureDetector(mainMenu.getInputHandler()));
		multi.addProcessor(hudStage5);
		multi.addProcessor(statusStage);
		
		Gdx.input.setInputProcessor(multi);

		tableTouchPadThing.setPosition(310,260);
		
		mJoystick.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener() {

			@Override
			public void changed(com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent event, Actor actor) {
				// This runs on every knob change, so a held tilt past a threshold repeats its
				// action each time the knob moves.
				Touchpad jstick = (Touchpad) actor;
				float xRatio = jstick.getKnobPercentX();
				float yRatio = jstick.getKnobPercentY();
				
				if(!(UnitHelper.getInstance().getHero().dead) && !UnitHelper.getInstance().getHero().falling){
					UnitHelper.getInstance().getHero().sprite.setRotation(0f);
				}
				
				// Between -0.4 and 0.4, apart from exactly 0, the hero keeps its last direction. A
				// knob at 0.2, for example, changes nothing.
				if (xRatio < -.4 && !(UnitHelper.getInstance().getHero().dead)) {
					UnitHelper.getInstance().getHero().movingLeft = true;
					UnitHelper.getInstance().getHero().movingRight = false;
					UnitHelper.getInstance().getHero().facingRight = false;
				}
				if (xRatio > .4 && !(UnitHelper.getInstance().getHero().dead)) {
					UnitHelper.getInstance().getHero().movingLeft = false;
					UnitHelper.getInstance().getHero().movingRight = true;
					UnitHelper.getInstance().getHero().facingRight = true;
				}
				// Only a knob exactly at 0 on x stops horizontal movement.
				if(xRatio == 0f){
					UnitHelper.getInstance().getHero().movingLeft = false;
					UnitHelper.getInstance().getHero().movingRight = false;
				}
				// Pushing past -0.6 calls dropToLowerFloor() and pushing past 0.8 calls
				// bounceOffTile(), even when the hero is dead.
				if (yRatio < -.6) {
					UnitHelper.getInstance().getHero().dropToLowerFloor();
				}
				if (yRatio > .8) {
					UnitHelper.getInstance().getHero().bounceOffTile();
				}
			}

		});
		uiStage.addActor(tableTouchPadThing);
		
		parallaxStage.addActor(themeBackground);
		
		Texture blackTexture = new Texture("images/misc/black.png");
		com.badlogic.gdx.graphics.g2d.Sprite blackSprite = new com.badlogic.gdx.graphics.g2d.Sprite(blackTexture);
		// The sprite is centred on (0, 0) and its origin is set to its middle, so scaling and
		// rotation happen about its centre.
		blackSprite.setCenter(0, 0);
		blackSprite.setOrigin(blackSprite.getWidth() / 2.0f, blackSprite.getHeight() / 2.0f);
		// Both overlays share one sprite and cover the full screen size. The start overlay begins
		// opaque at fadeAlpha = 1, and the end overlay begins invisible.
		startFadeOverlay = new SpriteNode(blackSprite, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		startFadeOverlay.setAlpha(fadeAlpha);
		endFadeOverlay = new SpriteNode(blackSprite, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		endFadeOverlay.setAlpha(0);
	}
	
	/**
	 * Every viewport here is updated with the new window size. All four stages that share the
	 * MapView camera update that same camera.
	 */
	@Override
	public void resize(int arg0, int arg1) {
		// Each stage's viewport is updated with the new screen size, keeping its world size.
		statusStage.getViewport().update(arg0, arg1);
		menuStage.getViewport().update(arg0, arg1);
		uiStage.getViewport().update(arg0, arg1);
		hudStage5.getViewport().update(arg0, arg1);
		parallaxStage.getViewport().update(arg0, arg1);
		unitStage.getViewport().update(arg0, arg1);
	}

	@Override
	public void hide() {
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0f, .5f, 1f, .5f);
		Gdx.gl.glClear(16384); // GL_COLOR_BUFFER_BIT
		BaseScreen.worldCamera.update();
		// These values give the bottom-left corner and the size of the unit stage camera's view,
		// for the background to use.
		background.viewX = unitStage.getCamera().position.x-unitStage.getCamera().viewportWidth/2;
		background.viewY = unitStage.getCamera().position.y-unitStage.getCamera().viewportHeight/2;
		background.viewWidth = unitStage.getCamera().viewportWidth;
		background.viewHeight = unitStage.getCamera().viewportHeight;
		spriteBatch.begin();
		
		unitStage.getCamera().update();
		heroStage.getCamera().update();
		parallaxStage.getCamera().update();
		// Units act only while MapView reports an empty screen. updateGame() at the end of
		// render() still runs on every frame.
		if (MapView.getInstance().isScreenEmpty()) {
			unitStage.act(Gdx.graphics.getDeltaTime());
			heroStage.act(Gdx.graphics.getDeltaTime());
		}
		spriteBatch.end();
		
		
		backgroundCamera.update();
		overlayBatch.setProjectionMatrix(backgroundCamera.combined);
		overlayBatch.begin();

		overlayBatch.end();
		
		// The draw order sets the layering: the parallax backdrop first, then units and hero, then
		// the open overlay stages, then the end fade. hudStage5 is drawn after the end fade, so
		// that fade does not darken it, and the start fade goes on top of everything.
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
		
		spriteBatch.begin();
		endFadeOverlay.draw(spriteBatch);
		spriteBatch.end();
		

		hudStage5.draw();

		spriteBatch.begin();
		startFadeOverlay.draw(spriteBatch);
		spriteBatch.end();
		
		// Follow the hero horizontally while the camera stays inside the level
		if(UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth / 2 && UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles()*50)
		{

			// A level 30 tiles wide is 1500 units wide. With a worldCamera viewport width of 800,
			// the camera follows posX only between 400 and 1100, both ends excluded.
			unitStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
			heroStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
		}

		// The backdrop moves at a quarter of the hero's offset. For example, posX 1000 with a
		// uiCamera.viewportWidth of 800 gives 150. Near the left edge it snaps to 0; near the right
		// edge it keeps its last value.
		if(UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth / 2 && UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles()*50)
		{
			parallaxStage.getCamera().position.x = (UnitHelper.getInstance().getHero().posX -(BaseScreen.uiCamera.viewportWidth / 2) )* 0.25f;
		}
		else if(UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles()*50){
			parallaxStage.getCamera().position.x = 0;
		}
		// At or below half the world camera's height, the camera stays at a fixed height 25 units
		// above its half-height. Above that it rises one for one with the hero; for example, posY
		// 340 with a height of 480 raises it by 100.
		if(UnitHelper.getInstance().getHero().posY < BaseScreen.worldCamera.viewportHeight / 2)
		{
			unitStage.getCamera().position.y = (unitStage.getCamera().viewportHeight / 2)+25f;
			heroStage.getCamera().position.y = (unitStage.getCamera().viewportHeight / 2)+25f;
		}
		else{
			unitStage.getCamera().position.y = (unitStage.getCamera().viewportHeight / 2)+25f + UnitHelper.getInstance().getHero().posY-BaseScreen.worldCamera.viewportHeight/2;
			heroStage.getCamera().position.y = (unitStage.getCamera().viewportHeight / 2)+25f + UnitHelper.getInstance().getHero().posY-BaseScreen.worldCamera.viewportHeight/2;
		}
		float uiYOffset = 25f;
		// The backdrop rises at 0.12 of the hero's height above half the uiCamera height. For
		// example, posY 340 with a height of 480 adds (340 - 240) * 0.12 = 12.
		if(UnitHelper.getInstance().getHero().posY < parallaxStage.getCamera().viewportHeight/2){
			parallaxStage.getCamera().position.y = (parallaxStage.getCamera().viewportHeight / 2) + uiYOffset;
		}
		else {
			parallaxStage.getCamera().position.y = ((parallaxStage.getCamera().viewportHeight / 2)+uiYOffset) + (UnitHelper.getInstance().getHero().posY-BaseScreen.uiCamera.viewportHeight/2)*0.12f;
		}
		// The game logic runs after drawing, so what updateGame() changes shows on the next frame.
		updateGame(Gdx.graphics.getDeltaTime());
	}


	/**
	 * Releases the objects that show() created, so calling it before show() would hit null fields.
	 * It then calls onLand() on the hero.
	 */
	@Override
	public void dispose() {

		spriteBatch.dispose();
		overlayBatch.dispose();
		dpadSprite.getTexture().dispose();
		defaultFont.dispose();
		BaseScreen.uiSkin.dispose();
		statusStage.dispose();
		menuStage.dispose();
		effectStage.dispose();
		uiStage.dispose();
		hudStage5.dispose();
		parallaxStage.dispose();
		UnitHelper.getInstance().getHero().onLand();
	}

	/**
	 * Returns the field itself, so a change the caller makes affects this screen's list. The same
	 * holds for the two getters below.
	 */
	public ArrayList<Class<? extends Prop>> getTreeClasses(){
		return treeClasses;
	}

	public ArrayList<Class<? extends Prop>> getGroundCoverClasses(){
		return groundCoverClasses;
	}

	public ArrayList<SpriteNode> getPlatforms(){
		return platforms;
	}

	/**
	 * Picks a wave type that differs from the last one, sets the label text and its position, and
	 * returns a queue of enemy classes for the next wave number. It returns null only when it is
	 * called with waveNumber 11.
	 */
	Queue<Class<? extends AnimalUnit>> buildWaveQueue() {
		// The loop draws again until the type differs from lastWaveType, so two waves in a row
		// never share a type.
		int waveType = RandomSource.getInstance().nextInt(4);
		while (waveType == lastWaveType) {
			waveType = RandomSource.getInstance().nextInt(4);
		}
		lastWaveType = waveType;
		waveSuffix = "";
		switch (waveType) {
			case 0:
				waveSuffix = " (TIKI wave)";
				break;
			case 1:
				waveSuffix = " (Orcs wave)";
				break;
			case 2:
				waveSuffix = " (Cavemen wave)";
				break;
			case 3:
				waveSuffix = " (Undead wave)";
				break;
		}

		com.badlogic.gdx.graphics.g2d.GlyphLayout layout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
		// The suffix begins with a space, so the label reads, for example, "Wave 3 -  (TIKI wave)"
		// on the first call.
		layout.setText(FontCache.getInstance().getOutlineFont(50), "Wave " + (waveNumber - 1) + " - " + waveSuffix);
		// Integer arithmetic. For example, a layout width of 275 gives (int)(200) / 2 - 20 = 80.
		labelX = (int)(475 - layout.width) / 2 - 20;
		Class<? extends AnimalUnit> c;

		int unitCount;
		// Any int modulo 1 is 0, so case 0 always matches. It has no break, so it falls through
		// into the default block.
		switch (waveNumber % 1) {
			case 0:
				// At waveNumber 10 the final-wave message is shown, and the queue is still built,
				// for wave 11.
				if (waveNumber != 1) {
					if (waveNumber == 10) {
						FloatingTextManager.getInstance().addHudMessage("FINAL WAVE " + waveSuffix + "!");
					}
					if (waveNumber == 11) {
						allWavesDone = true;
						return null;
					}
				} else {
					FloatingTextManager.getInstance().addHudMessage("Survive for 10 waves!");
				}
			default: {
				// As in the 10-wave challenge, the queue is built for the next wave number.
				waveNumber++;
				// A capacity of 1000 is far above the 9 units of wave 11, so add() never finds the
				// queue full here.
				ArrayBlockingQueue<Class<? extends AnimalUnit>> l = new ArrayBlockingQueue<Class<? extends AnimalUnit>>(1000);
				// Integer divisions. Wave 5 gives 2 + 1 + 1 = 4 units, and wave 11 gives 5 + 1 + 3
				// = 9. waveNumber does not change inside the loop, so the bound stays fixed for
				// the whole wave.
				for (int i = 1; i <= (unitCount = waveNumber / 2 + 1 + waveNumber / 3); ++i) {
					// Every unit in the wave comes from the chooser for the one type drawn above.
					// Each chooser gets the incremented waveNumber, so 5 on the first wave.
					switch (waveType) {
						case 3:
							c = chooseUndeadEnemy(waveNumber);
							break;
						case 2:
							c = chooseCavemanEnemy(waveNumber);
							break;
						case 1:
							c = chooseOrcEnemy(waveNumber);
							break;
						case 0:
							c = chooseTikiEnemy(waveNumber);
							break;
						default:
							continue;
					}
					l.add(c);
				}
				return l;
			}
		}
	}

	/**
	 * The draw is bounded by waveNum. Draws 0 to 2 give Caveman, 3 and 4 Cavewoman, 5 and 6 Brute,
	 * and 7 and 8 Chief. A draw of 9 or more falls back to Brute.
	 */
	Class<? extends AnimalUnit> chooseCavemanEnemy(int waveNum) {
		switch (RandomSource.getInstance().nextInt(waveNum)) {
			case 0:
			case 1:
			case 2: {
				return com.valrefen.joesurvivorisland.units.cavemen.Caveman.class;
			}
			case 3:
			case 4: {
				return com.valrefen.joesurvivorisland.units.cavemen.Cavewoman.class;
			}
			case 5:
			case 6: {
				return com.valrefen.joesurvivorisland.units.cavemen.CavemanBrute.class;
			}
			case 7:
			case 8: {
				return com.valrefen.joesurvivorisland.units.cavemen.CavemanChief.class;
			}
		}
		return com.valrefen.joesurvivorisland.units.cavemen.CavemanBrute.class;
	}

	/**
	 * Draws 0 to 2 give Skeleton, 3 and 4 Archer, 5 and 6 Swordsman, 7 and 8 Champion, and 9
	 * Necromancer. A draw of 10 falls back to Champion.
	 */
	Class<? extends AnimalUnit> chooseUndeadEnemy(int waveNum) {
		switch (RandomSource.getInstance().nextInt(waveNum)) {
			case 0:
			case 1:
			case 2: {
				return com.valrefen.joesurvivorisland.undead.Skeleton.class;
			}
			case 3:
			case 4: {
				return com.valrefen.joesurvivorisland.undead.Archer.class;
			}
			case 5:
			case 6: {
				return com.valrefen.joesurvivorisland.undead.UndeadSwordsman.class;
			}
			case 7:
			case 8: {
				return com.valrefen.joesurvivorisland.undead.UndeadChampion.class;
			}
			case 9: {
				return com.valrefen.joesurvivorisland.undead.Necromancer.class;
			}
		}
		return com.valrefen.joesurvivorisland.undead.UndeadChampion.class;
	}

	/**
	 * Draws 0 to 2 give Goblin, 3 and 4 Archer, then 5 BladeMaster, 6 Peon and 7 Warchief. A draw
	 * of 8 or more falls back to BladeMaster.
	 */
	Class<? extends AnimalUnit> chooseOrcEnemy(int waveNum) {
		switch (RandomSource.getInstance().nextInt(waveNum)) {
			case 0:
			case 1:
			case 2: {
				return com.valrefen.joesurvivorisland.orcs.OrcGoblin.class;
			}
			case 3:
			case 4: {
				return com.valrefen.joesurvivorisland.orcs.OrcArcher.class;
			}
			case 5: {
				return com.valrefen.joesurvivorisland.orcs.OrcBladeMaster.class;
			}
			case 6: {
				return com.valrefen.joesurvivorisland.orcs.OrcPeon.class;
			}
			case 7: {
				return com.valrefen.joesurvivorisland.orcs.OrcWarchief.class;
			}
		}
		return com.valrefen.joesurvivorisland.orcs.OrcBladeMaster.class;
	}

	/**
	 * Draw 0 or 1 gives TribeUnit, then one class for each draw from 2 to 7. A draw of 8 or more
	 * falls back to WitchDoctor.
	 */
	Class<? extends AnimalUnit> chooseTikiEnemy(int waveNum) {
		switch (RandomSource.getInstance().nextInt(waveNum)) {
			case 0:
			case 1: {
				return com.valrefen.joesurvivorisland.tribeunits.TribeUnit.class;
			}
			case 2: {
				return com.valrefen.joesurvivorisland.tribeunits.Hunter.class;
			}
			case 3: {
				return com.valrefen.joesurvivorisland.tribeunits.Frenzy.class;
			}
			case 4: {
				return com.valrefen.joesurvivorisland.tribeunits.SpearMaster.class;
			}
			case 5: {
				return com.valrefen.joesurvivorisland.tribeunits.SpearThrower.class;
			}
			case 6: {
				return com.valrefen.joesurvivorisland.tribeunits.WitchDoctor.class;
			}
			case 7: {
				return com.valrefen.joesurvivorisland.tribeunits.WarChief.class;
			}
		}
		return com.valrefen.joesurvivorisland.tribeunits.WitchDoctor.class;
	}

	/**
	 * Runs once per frame from render(). It handles the fade-in, spawning, the change from one
	 * wave to the next, and the end sequence, in that order.
	 */
	public void updateGame(float delta) {
		if (fadeAlpha > 0) {
			// The frame time is capped at 0.1 s, so the fade from 1 to 0 takes at least 4 s of
			// play. At 60 fps each frame removes about 0.0042, and one long frame removes at most
			// 0.025.
			fadeAlpha -= (Math.min(0.10f, delta) * 0.25f);

			if (fadeAlpha < 0) {
				fadeAlpha = 0;
			}

			startFadeOverlay.setAlpha(fadeAlpha);
		}

		UnitHelper.getInstance().spawnRandomUnit();

		// Waves are checked only while the hero is alive. The loop visits every unit without
		// stopping early, and it only sets the flag.
		boolean activeEnemies = false;
		if (!(UnitHelper.getInstance().getHero().dead)) {
			for (Combatant enemy : UnitHelper.getInstance().getUnits()) {
				// Only units with a combatState, not mirrored, not dead and not
				// cannotHeal keep a wave running. Any other unit left on the field does not
				// block the next wave.
				if ((enemy.combatState != null) && (!enemy.mirrored) && !enemy.dead && (!enemy.cannotHeal)) {
					activeEnemies = true;
				}
			}
			if (!activeEnemies) {
				if (waveNumber < 11) {
					// The cast applies to maxHealth before the division, so the halving is integer
					// division; a maxHealth of 75 heals 37.
					UnitHelper.getInstance().getHero().heal((int) UnitHelper.getInstance().getHero().maxHealth / 2);
					UnitHelper.getInstance().setSpawnQueue(buildWaveQueue());
				} else {
					allWavesDone = true;
				}
			}
		}
		// The banner acts at a quarter of the frame time.
		waveSpawner.act(delta / 4);

		// The block runs only while endCountdown is at 0 or above, so the achievement check below
		// fires on exactly one frame.
		if ((UnitHelper.getInstance().getHero().health <= 0 || allWavesDone) && endCountdown >= 0) {
			endCountdown -= (delta*30);
			// The countdown loses 30 per second, so it drops below zero after about 3.3 s. The
			// fade reaches its 0.8 cap once the countdown is at 20, after about 2.7 s.
			endFadeOverlay.setAlpha(Math.min(0.80f,(100f-endCountdown)/100f));

			if (endCountdown < 0) {
				// A living hero past wave 10 records WIN_SOLO. Otherwise a waveNumber of 8 or more
				// records the last-8-waves challenge; a death at waveNumber 9, for example,
				// records it.
				if (UnitHelper.getInstance().getHero().health > 0 && waveNumber > 10) {
					AchievementManager.getInstance().recordEvent(AchievementType.WIN_SOLO);
				} else if (waveNumber >= 8) {
					AchievementManager.getInstance().recordEvent(AchievementType.LAST_8_WAVES_SOLO_CHALLENGE);
				}
			}
		}
	}
}
