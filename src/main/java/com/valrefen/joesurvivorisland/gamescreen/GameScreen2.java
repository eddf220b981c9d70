package com.valrefen.joesurvivorisland.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.g.a.b.p;
import com.badlogic.gdx.g.a.b.v;
import com.badlogic.gdx.g.a.b_2;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.utils.c.b;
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
import com.valrefen.joesurvivorisland.forest.CavemanGroundCover;
import com.valrefen.joesurvivorisland.forest.CavemanTree;
import com.valrefen.joesurvivorisland.forest.Prop;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.input2.InputHandler;
import com.valrefen.joesurvivorisland.pulse.PulseTimer;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.Background;
import com.valrefen.joesurvivorisland.units.Backdrop;
import com.valrefen.joesurvivorisland.units.Brontosaur;
import com.valrefen.joesurvivorisland.units.FloatingTextActor;
import com.valrefen.joesurvivorisland.units.InventoryScreen;
import com.valrefen.joesurvivorisland.units.MainMenu;
import com.valrefen.joesurvivorisland.units.Minimap;
import com.valrefen.joesurvivorisland.units.RespawnTimer;
import com.valrefen.joesurvivorisland.units.ScoreDisplay;
import com.valrefen.joesurvivorisland.units.StageDrawer;
import com.valrefen.joesurvivorisland.units.Stegosaurus;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.units.Trex;
import com.valrefen.joesurvivorisland.units.Triceratops;
import com.valrefen.joesurvivorisland.units.Velociraptor;
import com.valrefen.joesurvivorisland.background.CavemanBackground;

import java.util.ArrayList;

public class GameScreen2 extends StagedScreen 
{
	SpriteNode fadeOverlay;
	float fadeTimer;
	
	@Override
	public void resize(int width, int height)
	{
		gameStage.j()
			.j = Gdx.graphics.b();
		gameStage.j().k = Gdx.graphics.c();
		enemyStage.j().j = Gdx.graphics.b();
		enemyStage.j().k = Gdx.graphics.c();
	}

	
	// fades the black overlay out over time, then advances the screen
	public void updateFade(float dt)
	{
		if (fadeTimer > 0f)
		{
			
			// dt is capped at 0.1 so one long frame cannot skip most of the fade. Scaled by 0.25,
			// the timer runs from 1 to 0 in about 4 seconds, for example about 240 frames at 60
			// fps with dt of 0.0167. Frames longer than 0.1 stretch it further.
			fadeTimer -= Math.min(0.1f,dt)*.25f;
			// The clamp leaves alpha at exactly 0, and the check above then stops touching the
			// overlay.
			if (fadeTimer < 0f)
				fadeTimer = 0f;
			fadeOverlay.setAlpha(fadeTimer);
		}
		
		// step runs every frame, whether or not the fade has finished.
		step(dt);	
	}
	
	public GameScreen2()
	{
		jumpSpeed = 10f;
		walkSpeed = 50f;
		phase = 10;
		fadeAlpha = 0.45f;
		spawnCount = 10;
		isTouchEnabled = false;
		isCameraFollowing = true;
	}

	
	@Override
	public void show() 
	{
		ScreenManager.reset();
		UnitHelper.reset();
		// This must be set before the overlay is built at the end of show, which takes its
		// starting alpha from it.
		fadeTimer = 1f;
		UnitHelper.getInstance().setSpawnTypes( getInitialActorClasses() );
		UnitHelper.getInstance().maxUnits = spawnCount;

		ScreenManager.getInstance().setBackgroundClasses(getBackgroundClasses());
		ScreenManager.getInstance().setOverlayClasses(getOverlayClasses());
		ScreenManager.getInstance().setPlatformSprites(getPlatformSprites());
		
		
		LevelLayout.reset();
		levelLayout = LevelLayout.getInstance();
		
		
		AmbientMusic.getInstance();
		PulseTimer.getInstance();
		FontCache.getInstance();
		
		particles = new StageDrawer();
		hudStage = new InputHandler( new b( 
				StatusHud.maxBarLimit, 
				StatusHud.hudHeight, 
				MapView.getInstance().getCamera() ));
		hudStage.b( particles );

		
		
		spriteBatch = new h();
		
		overlayBatch = new h();
		
		
		m dpadTexture = new m("dpad.png");
		dpadSprite = new g( dpadTexture );
		dpadSprite.g(0.5f);
		dpadSprite.f(0.5f,0.5f);
	
		background = new Background();
		sky = new FloatingTextActor();

		BaseScreen.worldCamera = new j();
		BaseScreen.worldCamera.a(false, 800f, 480f);
		BaseScreen.uiCamera = new j();
		BaseScreen.uiCamera.a(false, 800f, 480f);
		
		backgroundCamera = new j(480, 320);
		// 240,160 is the centre of the 480 by 320 size given above.
		backgroundCamera.a.a(240f, 160f, 0f);
		
		gameState = new ScoreDisplay();
		inputHandler = new Minimap();
		worldLogic = new StatusHud();

		MapView.getInstance().setCamera(new j( 
			StatusHud.maxBarLimit,
			StatusHud.hudHeight));


		gameStage = new InputHandler(
			new b( 
				StatusHud.maxBarLimit, 
				StatusHud.hudHeight, 
				MapView.getInstance().getCamera()) );
		enemyStage = new InputHandler( 
				);
		effectStage = new InputHandler( 
				);
		uiStage = new InputHandler( 
				new b( 
				StatusHud.maxBarLimit, 
				StatusHud.hudHeight, 
				MapView.getInstance().getCamera())
				);
		
		playerInput = new MainMenu();
		enemyStage.b(playerInput);

		
		
		spawner = new InventoryScreen();
		
		// particles is reassigned here, so from now on the field refers to the instance in
		// effectStage, not the one added to hudStage.
		particles = new StageDrawer();
		effectStage.b(particles);
		
		
		// determine scale for virtual size of 1000
		float mainViewW = 1000;
		// This keeps the width at 1000 whatever the window. On a 1920 by 1080 window, scaleW is
		// 1000/1920 and the view is 1000 by 562.5. A width of 0 would make scaleW infinite.
		float scaleW = mainViewW / Gdx.graphics.b();
		b mainView = 
				new b(
				Gdx.graphics.b()*scaleW,
				Gdx.graphics.c()*scaleW,
				BaseScreen.worldCamera);

		

		UnitHelper.getInstance().initGroups( mainView );
		mainGroup = UnitHelper.getInstance().getUnitGroup();
		platformGroup = UnitHelper.getInstance().getHeroGroup();
		
		platformGroup.b(sky);
		
		b joystickView = 
				new b(
				Gdx.graphics.b()*scaleW,
				Gdx.graphics.c()*scaleW,
				BaseScreen.uiCamera);
		
		
		
		joystickGroup = new com.badlogic.gdx.g.a.h(joystickView);

		spriteCache = new com.badlogic.gdx.graphics.g2d.b();

		
		
		BaseScreen.world = new com.badlogic.gdx.g.a.b.m();
		

		gameStage.b(inputHandler);
		gameStage.b(worldLogic);
		gameStage.b(new Backdrop());
		
		mainGroup.b(background);
		mainGroup.b(new RespawnTimer());

		

		UnitHelper.getInstance().onTick();
		
		UnitHelper.getInstance().spawnHero(false);
		// This count is fixed at 10, the same as spawnCount and the length of
		// getInitialActorClasses. Changing spawnCount does not change it.
		UnitHelper.getInstance().spawnRandom(10);

		
		

		p touchStage = new p(BaseScreen.world);
		
		
		com.badlogic.gdx.g.a.b.m skin = new com.badlogic.gdx.g.a.b.m();
        skin.a("touchBackground", new m("images/joystick/analog_stick_bg_1.png"));
        skin.a("touchKnob", new m("images/joystick/analog_stick.png"));

        v.a touchpadStyle = new com.badlogic.gdx.g.a.b.v.a();
        touchpadStyle.a = skin.d("touchBackground");
        touchpadStyle.b = skin.d("touchKnob");

        
        v touchpad = new v( 5f, touchpadStyle );
		touchStage.d(touchpad).b(480f).a(480f).d().c().b();
		touchpad.a(0.5f,0.5f,300f,300f);
		
		
        // InputMultiplexer offers each event to processors in the order added and stops at the
        // first that handles it. uiStage, which holds the touchpad, goes first and hudStage last.
        // Reordering changes which layer gets a touch.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
		
		inputMultiplexer.addProcessor(uiStage);
        inputMultiplexer.addProcessor(new com.badlogic.gdx.d.a( PlayerInfo.getInstance().getInputListener() ));
        inputMultiplexer.addProcessor(new com.badlogic.gdx.d.a( PanelHelper.getInstance().createInputListener() ));
		inputMultiplexer.addProcessor(new com.badlogic.gdx.d.a( playerInput.getInputHandler() ));
		inputMultiplexer.addProcessor(gameStage);
		inputMultiplexer.addProcessor(hudStage);

        Gdx.input.setInputProcessor(inputMultiplexer);

		
        touchStage.a(310,260);
        
        touchpad.a(new com.badlogic.gdx.g.a.c.d() {

           @Override
           public void a (com.badlogic.gdx.g.a.c.d.a event, b_2 actor) {

               v pad = (v)actor;
               float knobX = pad.C();
               float knobY = pad.E();
               
               if (!UnitHelper.getInstance().getHero().dead && !UnitHelper.getInstance().getHero().falling)
            	   UnitHelper.getInstance().getHero().sprite.a(0f);

               // Knob x within plus or minus 0.4 leaves the direction unchanged. Movement stops
               // only when x is exactly 0, so a knob eased back toward the centre keeps the last
               // direction.
               if ((double)knobX < -0.4 && !UnitHelper.getInstance().getHero().dead){
            	   UnitHelper.getInstance().getHero().movingLeft = true;
            	   UnitHelper.getInstance().getHero().movingRight = false;
            	   UnitHelper.getInstance().getHero().facingRight = false;
               }
               if ((double)knobX > 0.4 && !UnitHelper.getInstance().getHero().dead){
            	   UnitHelper.getInstance().getHero().movingLeft = false;
            	   UnitHelper.getInstance().getHero().movingRight = true;
            	   UnitHelper.getInstance().getHero().facingRight = true;
               }
               if (knobX == 0) {
            	   UnitHelper.getInstance().getHero().movingLeft = false;
            	   UnitHelper.getInstance().getHero().movingRight = false;
               }
               // The y thresholds are not symmetric: below -0.6 drops a floor, and above 0.8
               // bounces.
               if ((double)knobY < -0.6) {
            	   UnitHelper.getInstance().getHero().dropToLowerFloor();
               }
               if ((double)knobY > 0.8) {
            	   UnitHelper.getInstance().getHero().bounceOffTile();
               }
           }
        });
        
		uiStage.b(touchStage);


        joystickGroup.b(new CavemanBackground() );
       

        m blackTex = new m("images/misc/black.png");
		g blackSprite = new g(blackTex);
		
		blackSprite.c(0,0);
		blackSprite.e(blackSprite.d()/2 ,blackSprite.e()/2);
		fadeOverlay = new SpriteNode(blackSprite,Gdx.graphics.b(), Gdx.graphics.c());
		fadeOverlay.setAlpha(fadeTimer);
		
	}

	
	
	@Override
	public void hide() 
	{
		
	}

	@Override
	public void render() 
	{
		
		Gdx.gl.glClearColor(0f, 0.5f, 1f, 0.5f);
		Gdx.gl.glClear(16384); // color buffer bit
		
		BaseScreen.worldCamera.a();
		
		background.viewX = mainGroup.j().a.a-mainGroup.j().j/2f;
		background.viewY = mainGroup.j().a.b-mainGroup.j().k/2f;
		background.viewWidth = mainGroup.j().j;
		background.viewHeight = mainGroup.j().k;
			
		spriteBatch.a();
		
		mainGroup.j().a();
		platformGroup.j().a();
		
		joystickGroup.j().a();
		
		
		// Both groups get the frame delta only while MapView reports the screen empty. With a map
		// or battle open they are not called with it.
		if ( MapView.getInstance().isScreenEmpty() ) 
		{
			mainGroup.a( Gdx.graphics.f() );
			platformGroup.a( Gdx.graphics.f() );
		}
		
		spriteBatch.b();
		
		backgroundCamera.a();
		overlayBatch.a( backgroundCamera.f );
		
		overlayBatch.a();
		overlayBatch.b();
		
		
		
		
		joystickGroup.a();
		
		mainGroup.a();
		platformGroup.a();
		
		// Draw order sets layering. hudStage is drawn every frame, and the fade overlay is drawn
		// last, over everything before it.
		if ( MapView.getInstance().isMapOpen() )
			enemyStage.a();
		if ( MapView.getInstance().isBattleOpen() )
			effectStage.a();
		

		if ( MapView.getInstance().isScreenEmpty() ) 
		{
			gameStage.a();
			uiStage.a();
		}
		

		hudStage.a();
		
		spriteBatch.a();
		fadeOverlay.draw(spriteBatch);
		spriteBatch.b();
	
		
		// The x follow applies only while the hero is more than half of worldCamera.j from both
		// level edges, with the level width being tiles times 50. With worldCamera.j at 800 and 40
		// tiles, that is posX between 400 and 1600. Outside that band the last value is kept.
		if ( (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.j/2.0f) &&
				((UnitHelper.getInstance().getHero().posX+BaseScreen.worldCamera.j/2.0f) < 
						((float)Game.getLevel().getWidthInTiles()*50.0f)) )
		{

			mainGroup.j().a.a = UnitHelper.getInstance().getHero().posX;
			platformGroup.j().a.a = UnitHelper.getInstance().getHero().posX;

		}
		// joystickGroup follows at a quarter rate. With posX 1000 and uiCamera.j 800, it gets
		// (1000-400)/4 = 150. Near the left edge it snaps to 0, and near the right edge it keeps
		// its last value.
		if ( (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.j/2.0f) &&
				((UnitHelper.getInstance().getHero().posX+BaseScreen.worldCamera.j/2.0f) < 
						((float)Game.getLevel().getWidthInTiles()*50.0f)))
			joystickGroup.j().a.a = (UnitHelper.getInstance().getHero().posX-BaseScreen.uiCamera.j/2.0f)*1.0f/4.0f;
		else
			if ((UnitHelper.getInstance().getHero().posX+BaseScreen.worldCamera.j/2.0f) <  
						((float)Game.getLevel().getWidthInTiles()*50.0f))
				joystickGroup.j().a.a = 0f;
		

		// Below half of worldCamera.k the y value stays at k/2+25. Above, it rises by the hero's
		// height over that half, and both branches agree at the boundary.
		if (UnitHelper.getInstance().getHero().posY < BaseScreen.worldCamera.k/2)
		{
			mainGroup.j().a.b = mainGroup.j().k/2 + 25f;
			platformGroup.j().a.b = mainGroup.j().k/2 + 25f;
		} else
		{
			mainGroup.j().a.b = mainGroup.j().k/2 + 25f + UnitHelper.getInstance().getHero().posY - BaseScreen.worldCamera.k/2;
			platformGroup.j().a.b = mainGroup.j().k/2 + 25f + UnitHelper.getInstance().getHero().posY - BaseScreen.worldCamera.k/2;
		}

		
		// The y offset is scaled by 0.12. With posY 500 and uiCamera.k 480, it is (500-240)*0.12 =
		// 31.2 above the base.
		if (UnitHelper.getInstance().getHero().posY < joystickGroup.j().k/2)
			joystickGroup.j().a.b = joystickGroup.j().k/2 + 25f;
		else
			joystickGroup.j().a.b = joystickGroup.j().k/2 + 25f + (UnitHelper.getInstance().getHero().posY - BaseScreen.uiCamera.k/2)*0.12f;

		updateFade( Gdx.graphics.f() );
	}

	
	@Override
	public void dispose() 
	{
		spriteBatch.c();

		UnitHelper.getInstance().getHero().onLand();
	}

	
	/**
	 * This lists each of five species twice, ten entries matching spawnCount.
	 */
	public ArrayList<Class<? extends AnimalUnit>> getInitialActorClasses()
	{
		ArrayList<Class<? extends AnimalUnit>> list = new ArrayList<Class<? extends AnimalUnit>> ();
		list.add(Brontosaur.class);
		list.add(Brontosaur.class);
		list.add(Velociraptor.class);
		list.add(Velociraptor.class);
		list.add(Trex.class);
		list.add(Trex.class);
		list.add(Stegosaurus.class);
		list.add(Stegosaurus.class);
		list.add(Triceratops.class);
		list.add(Triceratops.class);
		return list;
	}
	public ArrayList<Class<? extends Prop>> getBackgroundClasses()
	{
		ArrayList<Class<? extends Prop>> list = new ArrayList<Class<? extends Prop>> ();
		list.add(CavemanTree.class);
		return list;
	}
	public ArrayList<Class<? extends Prop>> getOverlayClasses()
	{
		ArrayList<Class<? extends Prop>> list = new ArrayList<Class<? extends Prop>> ();
		list.add(CavemanGroundCover.class);
		return list;
	}
	public ArrayList<SpriteNode> getPlatformSprites()
	{
		ArrayList<SpriteNode> list = new ArrayList<SpriteNode> ();
		list.add( new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"), 100f, 65f) );
		list.add( new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"), 100f, 65f) );
		list.add( new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"),  100f, 65f) );

		return list;
	}
}
