package com.valrefen.joesurvivorisland.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.g.a.b.p;
import com.badlogic.gdx.g.a.b.v;
import com.badlogic.gdx.g.a.b_2;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.m;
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
	float fadeAlpha3;
    SpriteNode fadeOverlay;
    public GameScreen3()
    {
        jumpSpeed = 5.0f;
        walkSpeed = 75.0f;
        phase = 3;
        fadeAlpha = 0.45f;
        spawnCount = 10;
        isTouchEnabled = false;
        isCameraFollowing = true;
    }
    @Override
	public void resize(int width, int height) {
		
		// The width and height arguments are not read; values come from Gdx.graphics. Only
		// gameStage and enemyStage are updated.
		gameStage.j().j = Gdx.graphics.b();
		gameStage.j().k = Gdx.graphics.c();
		
		enemyStage.j().j = Gdx.graphics.b();
		enemyStage.j().k = Gdx.graphics.c();
		
	}
    /**
     * Fades out by 0.25 per unit of deltaTime, with deltaTime capped at 0.1, so a long frame
     * removes at most 0.025. Starting from 1.0 this takes about 4 units of deltaTime in total.
     * step runs every call, even once the fade is over.
     */
    public void updateFade(float deltaTime) {
		if (fadeAlpha3 > 0.0f) {
			fadeAlpha3 -= Math.min(0.1f, deltaTime) * 0.25f;

			// Clamped so setAlpha never receives a negative value. After this, fadeAlpha3 stays at
			// 0 and the overlay is no longer touched.
			if (fadeAlpha3 < 0.0f) {
				fadeAlpha3 = 0.0f;

			}
			fadeOverlay.setAlpha(fadeAlpha3);
			
			
		}
		step(deltaTime);
	}
    @Override
    public void show () {
    	// Singletons are reset first so nothing from an earlier level survives into the setters
    	// that follow.
    	ScreenManager.reset();
    	UnitHelper.reset();
    	fadeAlpha3 = 1.0f;
       	
        UnitHelper.getInstance().setSpawnTypes(this.getUpdateClasses());
        // Must match the literal passed to spawnRandom below; changing one does not change the
        // other.
        UnitHelper.getInstance().maxUnits = spawnCount;
    	
		ScreenManager.getInstance().setInputClasses(this.getInputClasses());
		ScreenManager.getInstance().setEffectClasses(this.getEffectClasses());
		ScreenManager.getInstance().setPlatforms(this.getPlatforms());
		
		
		LevelLayout.reset();
		assetLoader = LevelLayout.getInstance();
		// initialize classes
		AmbientMusic.getInstance();
		PulseTimer.getInstance();
		FontCache.getInstance();
		particles = new StageDrawer();
		hudStage = new InputHandler(
				new com.badlogic.gdx.utils.c.b(StatusHud.maxBarLimit,
						StatusHud.hudHeight, MapView.getInstance()
								.getCamera()));

		
		hudStage.b(particles);
		
	
		spriteBatch = new h();
		overlayBatch = new h();
		m dpadTexture = new m("dpad.png");
		dpadSprite = new g(dpadTexture);
		dpadSprite.g(0.5f);
		dpadSprite.f(0.5f, 0.5f);
	
		background = new Background ();
		sky = new FloatingTextActor();
		worldCamera = new j ();
		worldCamera.a(false, 800, 480);
		uiCamera = new j ();
		uiCamera.a(false, 800, 480);
		backgroundCamera = new j(480, 320);
		backgroundCamera.a.a(240, 160, 0);
		gameState = new ScoreDisplay();

		inputHandler = new Minimap();
		worldLogic = new StatusHud();
	
		// Must come before gameStage and uiStage are built, since they read this camera. hudStage,
		// built earlier, got whatever camera MapView held before this call.
		MapView.getInstance().setCamera(
				new j(StatusHud.maxBarLimit,
						StatusHud.hudHeight));

		
		gameStage = new InputHandler(
				new com.badlogic.gdx.utils.c.b(StatusHud.maxBarLimit,
						StatusHud.hudHeight, MapView.getInstance()
								.getCamera()));
		enemyStage = new InputHandler();
		effectStage = new InputHandler();
		uiStage = new InputHandler(
				new com.badlogic.gdx.utils.c.b(StatusHud.maxBarLimit,
						StatusHud.hudHeight, MapView.getInstance()
								.getCamera()));
		
		// Initialize stages and add game classes
		playerInput = new MainMenu();
		enemyStage.b(playerInput);

		spawner = new InventoryScreen();
		// particles is reassigned here, so after show it refers to the instance on effectStage,
		// not the one added to hudStage.
		particles = new StageDrawer();
		
		effectStage.b(particles);
		

		// Multiplying by ratio forces the first dimension to exactly 1000 and scales the second by
		// the same factor. For example, b()=2000 and c()=1200 give 1000 by 600.
		float ratio = 1000f / Gdx.graphics.b();
		com.badlogic.gdx.utils.c.b worldViewport = new com.badlogic.gdx.utils.c.b(
				Gdx.graphics.b() * ratio, Gdx.graphics.c() * ratio, BaseScreen.worldCamera);
		
		UnitHelper.getInstance().initGroups(worldViewport);
		mainGroup = UnitHelper.getInstance().getUnitGroup();
		platformGroup = UnitHelper.getInstance().getHeroGroup();

		

		platformGroup.b(sky);

		joystickGroup = new com.badlogic.gdx.g.a.h(
				new com.badlogic.gdx.utils.c.b(Gdx.graphics.b() * ratio,
						Gdx.graphics.c() * ratio, BaseScreen.uiCamera));
		
		spriteCache = new com.badlogic.gdx.graphics.g2d.b();
		
		world = new com.badlogic.gdx.g.a.b.m();

		gameStage.b(inputHandler);
		gameStage.b(worldLogic);
		gameStage.b(new Backdrop());
		
		mainGroup.b(background);
		mainGroup.b(new RespawnTimer());
		
		UnitHelper.getInstance().onTick();
		UnitHelper.getInstance().spawnHero(false);
		UnitHelper.getInstance().spawnRandom(10);
		
        p touchStage = new p(world);
        com.badlogic.gdx.g.a.b.m touchSkin = new com.badlogic.gdx.g.a.b.m();
        touchSkin.a("touchBackground", new m("images/joystick/analog_stick_bg_1.png"));
        touchSkin.a("touchKnob", new m("images/joystick/analog_stick.png"));
        
        v.a touchStyle = new v.a();
        touchStyle.a = touchSkin.d("touchBackground");
        touchStyle.b= touchSkin.d("touchKnob");
        
        final v joyDrag = new v(5, touchStyle);
        touchStage.d(joyDrag).b(480).a(480).d().c().b();
        touchStage.a(310, 260);
        joyDrag.a(0.5f, 0.5f, 300, 300);
        
		com.badlogic.gdx.j inputMultiplexer = new com.badlogic.gdx.j();
		// This is needed for left right touchpad
		inputMultiplexer.a(uiStage);
	
		inputMultiplexer.a(new com.badlogic.gdx.d.a(
				PlayerInfo.getInstance().getGestureListener()));
		inputMultiplexer.a(new com.badlogic.gdx.d.a(
				PanelHelper.getInstance().createInputListener()));
		inputMultiplexer.a(new com.badlogic.gdx.d.a(
				playerInput.getInputHandler()));
		
		inputMultiplexer.a(gameStage);
		inputMultiplexer.a(hudStage);
		
		Gdx.input.a(inputMultiplexer);
       
        joyDrag.a(new com.badlogic.gdx.g.a.c.d() {
            @Override
            public void a(com.badlogic.gdx.g.a.c.d.a event,
                    b_2 actor) {
           
                v joyDrag =  (v) actor;
                float this_x = joyDrag.C();
                float this_y = joyDrag.E();
                // Skipped while falling so a mid-air sprite is left as it is.
                if (!UnitHelper.getInstance().getHero().dead && !UnitHelper.getInstance().getHero().falling)
                	UnitHelper.getInstance().getHero().sprite.a(0f);
                
                // Between -0.4 and 0.4 (other than exactly 0) the previous direction is kept. Only
                // an exact 0 stops horizontal movement.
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
                if (this_x == 0f ) {
                	UnitHelper.getInstance().getHero().movingLeft = false;
                	UnitHelper.getInstance().getHero().movingRight = false;
                	
     
                }
                // These vertical thresholds do not check dead, unlike the horizontal ones.
                if (this_y < -0.6)
                    UnitHelper.getInstance().getHero().dropToLowerFloor();
                if (this_y > 0.8)
                    UnitHelper.getInstance().getHero().bounceOffTile();
	        }
	    }); 
	     uiStage.b(touchStage);      
	        
	    
		joystickGroup.b(new ParallaxBackground());

		m fadeTexture = new m("images/misc/black.png");
		g fadeTextureRegion = new g(fadeTexture);
		fadeTextureRegion.c(0, 0);
		fadeTextureRegion.e(fadeTextureRegion.d() / 2,
				fadeTextureRegion.e() / 2);
		// fadeOverlay is only set here, at the end of show, so updateFade must not run before
		// show.
		fadeOverlay = new SpriteNode(fadeTextureRegion,
				Gdx.graphics.b(), Gdx.graphics.c());
		fadeOverlay.setAlpha(fadeAlpha3);
	 	
        	      
	}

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

		worldCamera.a();

		// We need to reset to world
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
		
		// Units in both groups are only stepped while no map or battle view is open.
		if (MapView.getInstance().isScreenEmpty()) {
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
		if (MapView.getInstance().isScreenEmpty()) {
			gameStage.a();
			uiStage.a();
		}
		hudStage.a();
		
		spriteBatch.a();
    	// Drawn after every stage and the HUD so the fade covers the whole frame.
    	fadeOverlay.draw(spriteBatch);
		spriteBatch.b();
		
		/* Camera follow X-axis */
		if (UnitHelper.getInstance().getHero().posX > worldCamera.j / 2
				&& UnitHelper.getInstance().getHero().posX + worldCamera.j / 2 < Game.getMap().getWidth() * 50) {
			mainGroup.j().a.a = UnitHelper.getInstance().getHero().posX;
			platformGroup.j().a.a = UnitHelper.getInstance().getHero().posX;
		}		
		
		if (UnitHelper.getInstance().getHero().posX > worldCamera.j / 2
				&& UnitHelper.getInstance().getHero().posX + worldCamera.j / 2 < Game.getMap().getWidth() * 50) {
			// Moves at a quarter of the hero's speed. For example, posX 1000 with uiCamera.j 800
			// gives 150. Near the left edge it is pinned to 0. Near the right edge it keeps its
			// last value.
			joystickGroup.j().a.a = ((UnitHelper.getInstance().getHero().posX - uiCamera.j / 2) * 0.25f) ;
		} else if (UnitHelper.getInstance().getHero().posX + worldCamera.j / 2 < Game.getMap().getWidth() * 50)
		{
			joystickGroup.j().a.a = 0;
		}
		
		// Below half the camera height Y is fixed at k/2 + 25. Above it, Y follows posY. Both
		// branches give the same value at the boundary. For example, k 600, posY 500 and
		// worldCamera.k 480 give 300 + 25 + 500 - 240 = 585.
		if (UnitHelper.getInstance().getHero().posY < worldCamera.k / 2) {
			
			mainGroup.j().a.b = mainGroup.j().k / 2 + 25;
			platformGroup.j().a.b = mainGroup.j().k / 2 + 25;
		} else {
			mainGroup.j().a.b = mainGroup.j().k / 2 + 25
					+ UnitHelper.getInstance().getHero().posY - worldCamera.k / 2;
			platformGroup.j().a.b = mainGroup.j().k / 2 + 25
					+ UnitHelper.getInstance().getHero().posY - worldCamera.k / 2;
		}		
  
		if (UnitHelper.getInstance().getHero().posY < (joystickGroup.j().k / 2)) {
			joystickGroup.j().a.b = joystickGroup.j().k / 2 + 25;
		}
		else {
			// Vertical movement here is scaled by 0.12, so it moves less than the world layers.
			joystickGroup.j().a.b = joystickGroup.j().k / 2  + 25 + ((UnitHelper.getInstance().getHero().posY - uiCamera.k / 2)*0.12f);
		}
		updateFade(Gdx.graphics.f());
	}

	@Override
	public void dispose() {
		spriteBatch.c();
		
		UnitHelper.getInstance().getHero().onLand();
	}
	
	/**
	 * Entries repeat and the list goes to setSpawnTypes as is, so duplicates are kept rather than
	 * merged.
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

	public ArrayList<Class<? extends Prop>> getInputClasses() {
		ArrayList<Class<? extends Prop>> mInputUnits =
			new ArrayList<Class<? extends Prop>>();

		mInputUnits.add(SwampTree.class);


		return mInputUnits;
	}

	public ArrayList<Class<? extends Prop>> getEffectClasses() {
		ArrayList<Class<? extends Prop>> mEffectUnits =
			new ArrayList<Class<? extends Prop>>();
		mEffectUnits.add(ForestDebris.class);

		return mEffectUnits;
	}

	/**
	 * Each call builds new nodes, in the order middle, left, right, all 100 by 65.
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
