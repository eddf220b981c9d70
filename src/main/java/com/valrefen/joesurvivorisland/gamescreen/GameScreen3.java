/*
 * Sets up and runs one side-scrolling level: the constructor fixes level parameters, show builds
 * every stage, camera, batch and input route and spawns the hero and ten random units, and render
 * draws the layers each frame and then moves the cameras after the hero. show also hands the
 * spawn, tree, ground-cover and platform lists returned by the four list methods at the end to the
 * UnitHelper and ScreenManager singletons, after resetting both. show must run before render,
 * resize or dispose, since all three use objects only show creates. fadeAlpha and fadeOverlay are
 * shared by show, render and updateFade to fade the level in from black.
 */
package com.valrefen.joesurvivorisland.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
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
import com.valrefen.joesurvivorisland.forest.ForestDebris;
import com.valrefen.joesurvivorisland.forest.Prop;
import com.valrefen.joesurvivorisland.forest.SwampTree;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.input2.InputHandler;
import com.valrefen.joesurvivorisland.pulse.PulseTimer;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.Background;
import com.valrefen.joesurvivorisland.units.Backdrop;
import com.valrefen.joesurvivorisland.units.Bear;
import com.valrefen.joesurvivorisland.units.CrocodileUnit;
import com.valrefen.joesurvivorisland.units.ElephantUnit;
import com.valrefen.joesurvivorisland.units.FloatingTextActor;
import com.valrefen.joesurvivorisland.units.InventoryScreen;
import com.valrefen.joesurvivorisland.units.Lizard;
import com.valrefen.joesurvivorisland.units.MainMenu;
import com.valrefen.joesurvivorisland.units.Minimap;
import com.valrefen.joesurvivorisland.units.RespawnTimer;
import com.valrefen.joesurvivorisland.units.ScoreDisplay;
import com.valrefen.joesurvivorisland.units.SnakeUnit;
import com.valrefen.joesurvivorisland.units.StageDrawer;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.units.WildBoar;
import com.valrefen.joesurvivorisland.background.ParallaxBackground;
import com.valrefen.joesurvivorisland.orcs.OrcArcher;

import java.util.ArrayList;

public class GameScreen3 extends StagedScreen {
	/**
	 * Opacity of fadeOverlay, set to 1 in show and lowered toward 0 by updateFade; once it reaches
	 * 0 it stays there.
	 */
	float fadeAlpha;
    /**
     * Screen-sized black sprite drawn after every stage in render, so at full opacity it hides the
     * whole frame.
     */
    SpriteNode fadeOverlay;
    public GameScreen3()
    {
        // Inherited level settings; of these, only spawnCount is read in this class, where show
        // copies it into UnitHelper.maxUnits.
        heightInTiles = 5.0f;
        widthInTiles = 75.0f;
        goalsPerRow = 3;
        surfaceChance = 0.45f;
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
		if (fadeAlpha > 0.0f) {
			// The frame time is capped at 0.1 before scaling, so one call lowers alpha by at most
			// 0.025. At 60 frames per second (delta about 0.0167) each call removes about 0.0042,
			// so the fade from 1 to 0 takes about four seconds.
			fadeAlpha -= Math.min(0.1f, deltaTime) * 0.25f;

			// Clamped so setAlpha never receives a negative value. After this, fadeAlpha stays at
			// 0 and the overlay is no longer touched.
			if (fadeAlpha < 0.0f) {
				fadeAlpha = 0.0f;

			}
			fadeOverlay.setAlpha(fadeAlpha);
			
			
		}
		// Runs on every call, whether or not the fade is still in progress.
		step(deltaTime);
	}
    @Override
    public void show () {
    	// Both singletons are reset before any configuration, so the spawn types, maxUnits, tree,
    	// ground-cover and platform lists set next are applied after the reset.
    	ScreenManager.reset();
    	UnitHelper.reset();
    	fadeAlpha = 1.0f;
       	
        // The spawn list may repeat a class; getUpdateClasses currently holds ten entries covering
        // seven types.
        UnitHelper.getInstance().setSpawnTypes(this.getUpdateClasses());
        UnitHelper.getInstance().maxUnits = spawnCount;
    	
		ScreenManager.getInstance().setTreeClasses(this.getTreeClasses());
		ScreenManager.getInstance().setGroundCoverClasses(this.getGroundCoverClasses());
		ScreenManager.getInstance().setSprites(this.getPlatforms());
		
		
		LevelLayout.reset();
		levelLayout = LevelLayout.getInstance();
		// initialize classes
		AmbientMusic.getInstance();
		PulseTimer.getInstance();
		FontCache.getInstance();
		panelDrawer = new StageDrawer();
		// Built before MapView gets the new camera below, so hudStage's viewport uses the earlier
		// MapView camera while statusStage and uiStage share the new one.
		hudStage = new InputHandler(
				new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit,
						StatusHud.hudHeight, MapView.getInstance()
								.getCamera()));

		
		hudStage.addActor(panelDrawer);
		
	
		// spriteBatch later draws the fade overlay; overlayBatch is given backgroundCamera's
		// projection in render.
		spriteBatch = new SpriteBatch();
		overlayBatch = new SpriteBatch();
		Texture dpadTexture = new Texture("dpad.png");
		dpadSprite = new Sprite(dpadTexture);
		dpadSprite.setAlpha(0.5f);
		dpadSprite.setScale(0.5f, 0.5f);
	
		background = new Background ();
		floatingText = new FloatingTextActor();
		worldCamera = new OrthographicCamera ();
		// With y pointing up, an 800 by 480 ortho camera sees world x 0..800 and y 0..480.
		worldCamera.setToOrtho(false, 800, 480);
		uiCamera = new OrthographicCamera ();
		uiCamera.setToOrtho(false, 800, 480);
		// A 480 by 320 camera centred at (240, 160) shows exactly the rectangle from (0, 0) to
		// (480, 320).
		backgroundCamera = new OrthographicCamera(480, 320);
		backgroundCamera.position.set(240, 160, 0);
		scoreDisplay = new ScoreDisplay();

		minimap = new Minimap();
		statusHud = new StatusHud();
	
		// Must come before statusStage and uiStage are built, since they read this camera.
		// hudStage, built earlier, got whatever camera MapView held before this call.
		MapView.getInstance().setCamera(
				new OrthographicCamera(StatusHud.maxBarLimit,
						StatusHud.hudHeight));

		
		statusStage = new InputHandler(
				new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit,
						StatusHud.hudHeight, MapView.getInstance()
								.getCamera()));
		menuStage = new InputHandler();
		effectStage = new InputHandler();
		uiStage = new InputHandler(
				new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit,
						StatusHud.hudHeight, MapView.getInstance()
								.getCamera()));
		
		// Initialize stages and add game classes
		mainMenu = new MainMenu();
		menuStage.addActor(mainMenu);

		inventoryScreen = new InventoryScreen();
		// panelDrawer is reassigned here, so after show it refers to the instance on effectStage,
		// not the one added to hudStage.
		panelDrawer = new StageDrawer();
		
		effectStage.addActor(panelDrawer);
		

		// Multiplying by ratio forces the first dimension to exactly 1000 and scales the second by
		// the same factor. For example, getWidth()=2000 and getHeight()=1200 give 1000 by 600.
		float ratio = 1000f / Gdx.graphics.getWidth();
		com.badlogic.gdx.utils.viewport.StretchViewport worldViewport = new com.badlogic.gdx.utils.viewport.StretchViewport(
				Gdx.graphics.getWidth() * ratio, Gdx.graphics.getHeight() * ratio, BaseScreen.worldCamera);
		
		// initGroups must run before the unit and hero groups are fetched and before any actor is
		// added to them.
		UnitHelper.getInstance().initGroups(worldViewport);
		unitStage = UnitHelper.getInstance().getUnitGroup();
		heroStage = UnitHelper.getInstance().getHeroGroup();

		

		heroStage.addActor(floatingText);

		// Same 1000-wide virtual size as the world viewport, but tied to uiCamera so the parallax
		// layer can scroll independently of the units.
		parallaxStage = new com.badlogic.gdx.scenes.scene2d.Stage(
				new com.badlogic.gdx.utils.viewport.StretchViewport(Gdx.graphics.getWidth() * ratio,
						Gdx.graphics.getHeight() * ratio, BaseScreen.uiCamera));
		
		defaultFont = new com.badlogic.gdx.graphics.g2d.BitmapFont();
		
		uiSkin = new com.badlogic.gdx.scenes.scene2d.ui.Skin();

		statusStage.addActor(minimap);
		statusStage.addActor(statusHud);
		statusStage.addActor(new Backdrop());
		
		unitStage.addActor(background);
		unitStage.addActor(new RespawnTimer());
		
		UnitHelper.getInstance().onTick();
		// The hero must exist before render and the touchpad listener run, because both call
		// getHero and read its fields without a null check.
		UnitHelper.getInstance().spawnHero(false);
		UnitHelper.getInstance().spawnRandom(10);
		
        Table touchStage = new Table(uiSkin);
        com.badlogic.gdx.scenes.scene2d.ui.Skin touchSkin = new com.badlogic.gdx.scenes.scene2d.ui.Skin();
        touchSkin.add("touchBackground", new Texture("images/joystick/analog_stick_bg_1.png"));
        touchSkin.add("touchKnob", new Texture("images/joystick/analog_stick.png"));
        
        Touchpad.TouchpadStyle touchStyle = new Touchpad.TouchpadStyle();
        touchStyle.background = touchSkin.getDrawable("touchBackground");
        touchStyle.knob= touchSkin.getDrawable("touchKnob");
        
        // In libGDX the first argument is the dead-zone radius in pixels, so a knob moved less
        // than 5 pixels from centre reports 0.
        final Touchpad joyDrag = new Touchpad(5, touchStyle);
        touchStage.add(joyDrag).height(480).width(480).expand().bottom().left();
        touchStage.setPosition(310, 260);
        joyDrag.setBounds(0.5f, 0.5f, 300, 300);
        
		// libGDX offers each input event to the processors in the order added and stops at the
		// first that handles it. uiStage is first so the touchpad gets touches before the gesture
		// detectors, and statusStage and hudStage only see what the others leave.
		com.badlogic.gdx.InputMultiplexer inputMultiplexer = new com.badlogic.gdx.InputMultiplexer();
		// This is needed for left right touchpad
		inputMultiplexer.addProcessor(uiStage);
	
		inputMultiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector(
				PlayerInfo.getInstance().getGestureListener()));
		inputMultiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector(
				PanelHelper.getInstance().createInputListener()));
		inputMultiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector(
				mainMenu.getInputHandler()));
		
		inputMultiplexer.addProcessor(statusStage);
		inputMultiplexer.addProcessor(hudStage);
		
		Gdx.input.setInputProcessor(inputMultiplexer);
       
        joyDrag.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener() {
            @Override
            public void changed(com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent event,
                    Actor actor) {
           
                Touchpad joyDrag =  (Touchpad) actor;
                float this_x = joyDrag.getKnobPercentX();
                float this_y = joyDrag.getKnobPercentY();
                // Rotation is cleared only for a hero who is alive and not falling, so a dead or
                // falling hero keeps its current tilt.
                if (!UnitHelper.getInstance().getHero().dead && !UnitHelper.getInstance().getHero().falling)
                	UnitHelper.getInstance().getHero().sprite.setRotation(0f);
                
                // Only a clear push past 40% changes direction. A value between -0.4 and 0.4 that
                // is not exactly 0, such as 0.2, leaves the movement flags as they were, so a hero
                // already moving left keeps moving left.
                if (this_x < -0.4 && !UnitHelper.getInstance().getHero().dead) {
                	UnitHelper.getInstance().getHero().movingLeft = true;
                	UnitHelper.getInstance().getHero().movingRight = false;
                	UnitHelper.getInstance().getHero().facingRight = false;
                }
                if (this_x > 0.4 && !UnitHelper.getInstance().getHero().dead) {
                	UnitHelper.getInstance().getHero().movingLeft = false;
                	UnitHelper.getInstance().getHero().movingRight = true;
                	UnitHelper.getInstance().getHero().facingRight = true;
                }
                // Exactly 0 comes from a centred knob, including a touch inside the dead zone;
                // this stop is applied even to a dead hero.
                if (this_x == 0f ) {
                	UnitHelper.getInstance().getHero().movingLeft = false;
                	UnitHelper.getInstance().getHero().movingRight = false;
                	
     
                }
                // The vertical thresholds are uneven: a push past 60% down drops the hero, while
                // an upward action needs more than 80%. Neither check looks at the dead flag.
                if (this_y < -0.6)
                    UnitHelper.getInstance().getHero().dropToLowerFloor();
                if (this_y > 0.8)
                    UnitHelper.getInstance().getHero().bounceOffTile();
	        }
	    }); 
	     uiStage.addActor(touchStage);      
	        
	    
		parallaxStage.addActor(new ParallaxBackground());

		Texture fadeTexture = new Texture("images/misc/black.png");
		Sprite fadeTextureRegion = new Sprite(fadeTexture);
		// setCenter(0, 0) puts the sprite's middle on the origin, and the origin is then moved to
		// the sprite's centre.
		fadeTextureRegion.setCenter(0, 0);
		fadeTextureRegion.setOrigin(fadeTextureRegion.getWidth() / 2,
				fadeTextureRegion.getHeight() / 2);
		fadeOverlay = new SpriteNode(fadeTextureRegion,
				Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Starts fully opaque, so the first frame is drawn black.
		fadeOverlay.setAlpha(fadeAlpha);
	 	
        	      
	}

	/**
	 * Nothing is released on hide; cleanup happens only in dispose.
	 */
	@Override
	public void hide() {

	}

	/**
	 * Render the game .
	 */
	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0.5f, 1.0f, 0.5f); // Background
		Gdx.gl.glClear(16384); // color buffer bit

		worldCamera.update();

		// We need to reset to world
		background.viewX = unitStage.getCamera().position.x
				- unitStage.getCamera().viewportWidth / 2;
		// The background gets the unit camera's visible rectangle. For example, camera x 1000 with
		// viewport width 1000 gives viewX 500. The cameras move at the end of render, so this uses
		// the position set on the previous frame.
		background.viewY = unitStage.getCamera().position.y
				- unitStage.getCamera().viewportHeight / 2;

		background.viewWidth = unitStage.getCamera().viewportWidth;
		background.viewHeight = unitStage.getCamera().viewportHeight;

		spriteBatch.begin();
		unitStage.getCamera().update();
		heroStage.getCamera().update();
		parallaxStage.getCamera().update();
		
		// Units and the hero update only while MapView reports an empty screen. While the map or
		// battle panel is open, the world is still drawn but does not advance.
		if (MapView.getInstance().isScreenEmpty()) {
			unitStage.act(Gdx.graphics.getDeltaTime());
			heroStage.act(Gdx.graphics.getDeltaTime());
		}

		spriteBatch.end();
		
		backgroundCamera.update();
		overlayBatch.setProjectionMatrix(backgroundCamera.combined);
		overlayBatch.begin();
		overlayBatch.end();
		
    	// Drawing order sets layering: parallax at the back, then units, hero, any open map or
    	// battle panel, the status and touch UI, the HUD, and finally the fade overlay over
    	// everything.
    	parallaxStage.draw();
		
    	unitStage.draw();
		heroStage.draw();
     
		if (MapView.getInstance().isMapOpen())
			menuStage.draw();
		if (MapView.getInstance().isBattleOpen())
			effectStage.draw();
		// statusStage and uiStage, including the touchpad, are drawn only when no panel is open.
		if (MapView.getInstance().isScreenEmpty()) {
			statusStage.draw();
			uiStage.draw();
		}
		hudStage.draw();
		
		spriteBatch.begin();
    	fadeOverlay.draw(spriteBatch);
		spriteBatch.end();
		
		/* Camera follow X-axis */
		if (UnitHelper.getInstance().getHero().posX > worldCamera.viewportWidth / 2
				&& UnitHelper.getInstance().getHero().posX + worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles() * 50) {
			unitStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
			heroStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
		}		
		
		if (UnitHelper.getInstance().getHero().posX > worldCamera.viewportWidth / 2
				&& UnitHelper.getInstance().getHero().posX + worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles() * 50) {
			// Moves at a quarter of the hero's speed. For example, posX 1000 with
			// uiCamera.viewportWidth 800 gives 150. Near the left edge it is pinned to 0. Near the
			// right edge it keeps its last value.
			parallaxStage.getCamera().position.x = ((UnitHelper.getInstance().getHero().posX - uiCamera.viewportWidth / 2) * 0.25f) ;
		} else if (UnitHelper.getInstance().getHero().posX + worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles() * 50)
		{
			parallaxStage.getCamera().position.x = 0;
		}
		
		// Below half the camera height Y is fixed at viewportHeight/2 + 25. Above it, Y follows
		// posY. Both branches give the same value at the boundary. For example, a viewportHeight of
		// 600, posY 500 and worldCamera.viewportHeight 480 give 300 + 25 + 500 - 240 = 585.
		if (UnitHelper.getInstance().getHero().posY < worldCamera.viewportHeight / 2) {
			
			unitStage.getCamera().position.y = unitStage.getCamera().viewportHeight / 2 + 25;
			heroStage.getCamera().position.y = unitStage.getCamera().viewportHeight / 2 + 25;
		} else {
			unitStage.getCamera().position.y = unitStage.getCamera().viewportHeight / 2 + 25
					+ UnitHelper.getInstance().getHero().posY - worldCamera.viewportHeight / 2;
			heroStage.getCamera().position.y = unitStage.getCamera().viewportHeight / 2 + 25
					+ UnitHelper.getInstance().getHero().posY - worldCamera.viewportHeight / 2;
		}		
  
		// Vertical parallax moves at 12% of the hero's rise. For example, a viewport height of
		// 600, posY 500 and uiCamera height 480 give 300 + 25 + 260 × 0.12 = 356.2.
		if (UnitHelper.getInstance().getHero().posY < (parallaxStage.getCamera().viewportHeight / 2)) {
			parallaxStage.getCamera().position.y = parallaxStage.getCamera().viewportHeight / 2 + 25;
		}
		else {
			parallaxStage.getCamera().position.y = parallaxStage.getCamera().viewportHeight / 2  + 25 + ((UnitHelper.getInstance().getHero().posY - uiCamera.viewportHeight / 2)*0.12f);
		}
		// The fade advances after drawing, so each frame shows the alpha computed on the previous
		// frame.
		updateFade(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void dispose() {
		// Releases the resources show created; after this the screen cannot render again until
		// show rebuilds them.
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
		
		// Runs after the stages are disposed and calls getHero, so the hero spawned in show must
		// still exist at this point.
		UnitHelper.getInstance().getHero().onLand();
	}
	
	/**
	 * Returns a new list on each call. WildBoar, CrocodileUnit and OrcArcher each appear twice,
	 * giving ten entries of seven distinct types; show hands this list to UnitHelper as its spawn
	 * types.
	 */
	public ArrayList<Class<? extends AnimalUnit>> getUpdateClasses() {
		ArrayList<Class<? extends AnimalUnit>> mSpawnTypes =
			new ArrayList<Class<? extends AnimalUnit>>();

		mSpawnTypes.add(ElephantUnit.class);
		mSpawnTypes.add(WildBoar.class);
		mSpawnTypes.add(WildBoar.class);
		mSpawnTypes.add(Lizard.class);
		mSpawnTypes.add(CrocodileUnit.class);
		mSpawnTypes.add(Bear.class);
		mSpawnTypes.add(SnakeUnit.class);
		mSpawnTypes.add(CrocodileUnit.class);
		mSpawnTypes.add(OrcArcher.class);
		mSpawnTypes.add(OrcArcher.class);

		return mSpawnTypes;
	}

	/**
	 * Returns a new one-element list, so SwampTree is the only tree class given to ScreenManager.
	 */
	public ArrayList<Class<? extends Prop>> getTreeClasses() {
		ArrayList<Class<? extends Prop>> mInputUnits =
			new ArrayList<Class<? extends Prop>>();

		mInputUnits.add(SwampTree.class);


		return mInputUnits;
	}

	/**
	 * Returns a new one-element list, so ForestDebris is the only ground-cover class given to
	 * ScreenManager.
	 */
	public ArrayList<Class<? extends Prop>> getGroundCoverClasses() {
		ArrayList<Class<? extends Prop>> mEffectUnits =
			new ArrayList<Class<? extends Prop>>();
		mEffectUnits.add(ForestDebris.class);

		return mEffectUnits;
	}

	/**
	 * Builds three new 100 by 65 sprite nodes on each call, in the order middle, left, right, with
	 * regions loaded through TextureCache; show passes them to ScreenManager.setSprites.
	 */
	public ArrayList<SpriteNode> getPlatforms() {
		ArrayList<SpriteNode> mPlatformUnits =
			new ArrayList<SpriteNode>();
		mPlatformUnits.add(new SpriteNode(
      		  TextureCache.getInstance().loadRegion(
            		"images/platforms/middle-swamp.png"),
            		                100, 65));
		mPlatformUnits.add(new SpriteNode(
      		  TextureCache.getInstance().loadRegion(
            		"images/platforms/left-swamp.png"),
            		                100, 65));
        mPlatformUnits.add(new SpriteNode(
      		  TextureCache.getInstance().loadRegion(
            		"images/platforms/right-swamp.png"),
            		    100, 65));
        
		return mPlatformUnits;
	}

    
	
}
