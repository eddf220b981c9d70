/*
 * Builds and runs a scrolling level screen on several scene2d stages. show() resets the shared
 * UnitHelper, ScreenManager and LevelLayout singletons and feeds them spawn classes, prop classes
 * and platform sprites. It then creates the cameras, batches and stages, spawns the hero and ten
 * random units, and routes input through one InputMultiplexer with a touchpad that sets the hero's
 * movement flags. Each render() draws the stages back to front with a black fade overlay on top,
 * then moves the unit, hero and parallax cameras to follow the hero. show() must run before
 * render(), resize() or dispose(), since they use the objects it creates.
 */
package com.valrefen.joesurvivorisland.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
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
	/**
	 * Full-screen black sprite drawn after every stage in render, so at alpha 1 it hides the whole
	 * frame.
	 */
	SpriteNode fadeOverlay;
	/**
	 * Runs from 1 (set in show) down to 0 and is used directly as the overlay's alpha.
	 */
	float fadeTimer;
	
	@Override
	public void resize(int width, int height)
	{
		// Each stage's viewport is updated with the new screen size, keeping its world size.
		statusStage.getViewport().update(width, height);
		menuStage.getViewport().update(width, height);
		uiStage.getViewport().update(width, height);
		hudStage.getViewport().update(width, height);
		parallaxStage.getViewport().update(width, height);
		unitStage.getViewport().update(width, height);
	}

	
	// fades the black overlay out over time, then advances the screen
	public void updateFade(float dt)
	{
		if (fadeTimer > 0f)
		{
			
			// dt is capped at 0.1 before scaling, so a fade from 1 takes at least 4 seconds of
			// frame time. At 60 fps each frame removes about 0.0042, and a one-second stall
			// removes only 0.025.
			fadeTimer -= Math.min(0.1f,dt)*.25f;
			// Clamping keeps the alpha from going negative on the last step.
			if (fadeTimer < 0f)
				fadeTimer = 0f;
			fadeOverlay.setAlpha(fadeTimer);
		}
		
		// step runs on every call, whether or not the fade is still active.
		step(dt);	
	}
	
	/**
	 * Sets level parameters on inherited fields. spawnCount later becomes UnitHelper's maxUnits in
	 * show().
	 */
	public GameScreen2()
	{
		heightInTiles = 10f;
		widthInTiles = 50f;
		goalsPerRow = 10;
		surfaceChance = 0.45f;
		spawnCount = 10;
		armyBattle = false;
		showDamageNumbers = true;
	}

	
	@Override
	public void show() 
	{
		// Both singletons are reset before this method configures them.
		ScreenManager.reset();
		UnitHelper.reset();
		fadeTimer = 1f;
		// The list holds two entries for each of five classes. It is set before maxUnits and
		// before any spawning below.
		UnitHelper.getInstance().setSpawnTypes( getInitialActorClasses() );
		UnitHelper.getInstance().maxUnits = spawnCount;

		ScreenManager.getInstance().setTreeClasses(getTreeClasses());
		ScreenManager.getInstance().setGroundCoverClasses(getGroundCoverClasses());
		ScreenManager.getInstance().setSprites(getPlatformSprites());
		
		
		// LevelLayout is reset before its instance is fetched, so the field refers to the fresh
		// instance.
		LevelLayout.reset();
		levelLayout = LevelLayout.getInstance();
		
		
		// The returned instances are not kept; only the getInstance calls happen here.
		AmbientMusic.getInstance();
		PulseTimer.getInstance();
		FontCache.getInstance();
		
		panelDrawer = new StageDrawer();
		// hudStage takes whatever camera MapView holds at this point, which is before the camera
		// is replaced further down.
		hudStage = new InputHandler( new StretchViewport( 
				StatusHud.maxBarLimit, 
				StatusHud.hudHeight, 
				MapView.getInstance().getCamera() ));
		hudStage.addActor( panelDrawer );

		
		
		spriteBatch = new SpriteBatch();
		
		overlayBatch = new SpriteBatch();
		
		
		Texture dpadTexture = new Texture("dpad.png");
		dpadSprite = new Sprite( dpadTexture );
		dpadSprite.setAlpha(0.5f);
		dpadSprite.setScale(0.5f,0.5f);
	
		background = new Background();
		floatingText = new FloatingTextActor();

		// Both cameras are y-up and 800×480, centred at (400, 240). The follow code in render
		// reads their viewport sizes.
		BaseScreen.worldCamera = new OrthographicCamera();
		BaseScreen.worldCamera.setToOrtho(false, 800f, 480f);
		BaseScreen.uiCamera = new OrthographicCamera();
		BaseScreen.uiCamera.setToOrtho(false, 800f, 480f);
		
		// Centring at (240, 160) makes this camera cover 0..480 by 0..320.
		backgroundCamera = new OrthographicCamera(480, 320);
		backgroundCamera.position.set(240f, 160f, 0f);
		
		scoreDisplay = new ScoreDisplay();
		minimap = new Minimap();
		statusHud = new StatusHud();

		// statusStage and uiStage are built after this call, so they share this new camera.
		MapView.getInstance().setCamera(new OrthographicCamera( 
			StatusHud.maxBarLimit,
			StatusHud.hudHeight));


		statusStage = new InputHandler(
			new StretchViewport( 
				StatusHud.maxBarLimit, 
				StatusHud.hudHeight, 
				MapView.getInstance().getCamera()) );
		menuStage = new InputHandler( 
				);
		effectStage = new InputHandler( 
				);
		uiStage = new InputHandler( 
				new StretchViewport( 
				StatusHud.maxBarLimit, 
				StatusHud.hudHeight, 
				MapView.getInstance().getCamera())
				);
		
		mainMenu = new MainMenu();
		menuStage.addActor(mainMenu);

		
		
		inventoryScreen = new InventoryScreen();
		
		// panelDrawer is reassigned here, so from now on the field refers to the instance in
		// effectStage, not the one added to hudStage.
		panelDrawer = new StageDrawer();
		effectStage.addActor(panelDrawer);
		
		
		// determine scale for virtual size of 1000
		float mainViewW = 1000;
		// World width is always 1000 and height follows the screen's aspect. On a 1920×1080
		// screen, scaleW is about 0.521, giving a 1000×562.5 view.
		float scaleW = mainViewW / Gdx.graphics.getWidth();
		StretchViewport mainView = 
				new StretchViewport(
				Gdx.graphics.getWidth()*scaleW,
				Gdx.graphics.getHeight()*scaleW,
				BaseScreen.worldCamera);

		

		// UnitHelper builds its groups on mainView, which is tied to worldCamera, and unitStage
		// and heroStage come from it.
		UnitHelper.getInstance().initGroups( mainView );
		unitStage = UnitHelper.getInstance().getUnitGroup();
		heroStage = UnitHelper.getInstance().getHeroGroup();
		
		// Floating text goes into the hero group, so it is drawn after the unit stage.
		heroStage.addActor(floatingText);
		
		// Same virtual size as mainView, but on uiCamera, so parallaxStage scrolls on its own
		// camera.
		StretchViewport joystickView = 
				new StretchViewport(
				Gdx.graphics.getWidth()*scaleW,
				Gdx.graphics.getHeight()*scaleW,
				BaseScreen.uiCamera);
		
		
		
		parallaxStage = new com.badlogic.gdx.scenes.scene2d.Stage(joystickView);

		defaultFont = new com.badlogic.gdx.graphics.g2d.BitmapFont();

		
		
		// This shared skin is disposed in dispose().
		BaseScreen.uiSkin = new com.badlogic.gdx.scenes.scene2d.ui.Skin();
		

		// These actors are drawn only while MapView reports an empty screen.
		statusStage.addActor(minimap);
		statusStage.addActor(statusHud);
		statusStage.addActor(new Backdrop());
		
		// render rewrites the background's view rectangle every frame from unitStage's camera.
		unitStage.addActor(background);
		unitStage.addActor(new RespawnTimer());

		

		UnitHelper.getInstance().onTick();
		
		// The hero must exist before render and the touchpad listener call getHero(). Ten random
		// units follow it.
		UnitHelper.getInstance().spawnHero(false);
		UnitHelper.getInstance().spawnRandom(10);

		
		

		Table touchStage = new Table(BaseScreen.uiSkin);
		
		
		com.badlogic.gdx.scenes.scene2d.ui.Skin skin = new com.badlogic.gdx.scenes.scene2d.ui.Skin();
        skin.add("touchBackground", new Texture("images/joystick/analog_stick_bg_1.png"));
        skin.add("touchKnob", new Texture("images/joystick/analog_stick.png"));

        Touchpad.TouchpadStyle touchpadStyle = new com.badlogic.gdx.scenes.scene2d.ui.Touchpad.TouchpadStyle();
        touchpadStyle.background = skin.getDrawable("touchBackground");
        touchpadStyle.knob = skin.getDrawable("touchKnob");

        
        // The 5 is the dead-zone radius. Inside it, both knob percentages read 0.
        Touchpad touchpad = new Touchpad( 5f, touchpadStyle );
		touchStage.add(touchpad).height(480f).width(480f).expand().bottom().left();
		touchpad.setBounds(0.5f,0.5f,300f,300f);
		
		
        // Processors are tried in the order added, and the first to handle an event stops it.
        // uiStage, which holds the touchpad, gets first pick. menuStage and effectStage are not
        // added, so their actors get no input through this multiplexer.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
		
		inputMultiplexer.addProcessor(uiStage);
        inputMultiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector( PlayerInfo.getInstance().getGestureListener() ));
        inputMultiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector( PanelHelper.getInstance().createInputListener() ));
		inputMultiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector( mainMenu.getInputHandler() ));
		inputMultiplexer.addProcessor(statusStage);
		inputMultiplexer.addProcessor(hudStage);

        Gdx.input.setInputProcessor(inputMultiplexer);

		
        touchStage.setPosition(310,260);
        
        // Knob percentages run from -1 to 1. Beyond ±0.4 on x the hero moves and turns that way.
        // An exact 0 stops him. Values in between but not zero leave the last flags as they were:
        // moving right and easing to 0.3 keeps him moving right.
        touchpad.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener() {

           @Override
           public void changed (com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent event, Actor actor) {

               Touchpad pad = (Touchpad)actor;
               float knobX = pad.getKnobPercentX();
               float knobY = pad.getKnobPercentY();
               
               // Rotation is reset on every change event unless the hero is dead or falling.
               if (!UnitHelper.getInstance().getHero().dead && !UnitHelper.getInstance().getHero().falling)
            	   UnitHelper.getInstance().getHero().sprite.setRotation(0f);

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
               // Down past -0.6 drops a floor and up past 0.8 bounces. Neither check is gated on
               // dead.
               if ((double)knobY < -0.6) {
            	   UnitHelper.getInstance().getHero().dropToLowerFloor();
               }
               if ((double)knobY > 0.8) {
            	   UnitHelper.getInstance().getHero().bounceOffTile();
               }
           }
        });
        
		// uiStage is drawn only while the screen is empty, but it is first in the multiplexer at
		// all times.
		uiStage.addActor(touchStage);


        parallaxStage.addActor(new CavemanBackground() );
       

        Texture blackTex = new Texture("images/misc/black.png");
		Sprite blackSprite = new Sprite(blackTex);
		
		// The black sprite is centred on the origin and wrapped at full screen size. Its starting
		// alpha is 1, from fadeTimer.
		blackSprite.setCenter(0,0);
		blackSprite.setOrigin(blackSprite.getWidth()/2 ,blackSprite.getHeight()/2);
		fadeOverlay = new SpriteNode(blackSprite,Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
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
		
		BaseScreen.worldCamera.update();
		
		// These values are taken before the cameras move later in this method, so the background
		// uses last frame's camera position. Example: camera x 600 with width 800 gives viewX 200.
		background.viewX = unitStage.getCamera().position.x-unitStage.getCamera().viewportWidth/2f;
		background.viewY = unitStage.getCamera().position.y-unitStage.getCamera().viewportHeight/2f;
		background.viewWidth = unitStage.getCamera().viewportWidth;
		background.viewHeight = unitStage.getCamera().viewportHeight;
			
		spriteBatch.begin();
		
		unitStage.getCamera().update();
		heroStage.getCamera().update();
		
		parallaxStage.getCamera().update();
		
		
		// Unit and hero groups advance only while isScreenEmpty() is true. Otherwise they are
		// drawn without acting.
		if ( MapView.getInstance().isScreenEmpty() ) 
		{
			unitStage.act( Gdx.graphics.getDeltaTime() );
			heroStage.act( Gdx.graphics.getDeltaTime() );
		}
		
		spriteBatch.end();
		
		backgroundCamera.update();
		overlayBatch.setProjectionMatrix( backgroundCamera.combined );
		
		overlayBatch.begin();
		overlayBatch.end();
		
		
		
		
		// Draw order sets layering: parallax backdrop first, then units, hero, menus, status/UI
		// and HUD, with the fade overlay last.
		parallaxStage.draw();
		
		unitStage.draw();
		heroStage.draw();
		
		if ( MapView.getInstance().isMapOpen() )
			menuStage.draw();
		if ( MapView.getInstance().isBattleOpen() )
			effectStage.draw();
		

		if ( MapView.getInstance().isScreenEmpty() ) 
		{
			statusStage.draw();
			uiStage.draw();
		}
		

		hudStage.draw();
		
		spriteBatch.begin();
		fadeOverlay.draw(spriteBatch);
		spriteBatch.end();
	
		
		// The x follow applies only while the hero is more than half of worldCamera.viewportWidth
		// from both level edges, with the level width being tiles times 50. With
		// worldCamera.viewportWidth at 800 and 40 tiles, that is posX between 400 and 1600. Outside
		// that band the last value is kept.
		if ( (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth/2.0f) &&
				((UnitHelper.getInstance().getHero().posX+BaseScreen.worldCamera.viewportWidth/2.0f) < 
						((float)Game.getInstance().getWidthInTiles()*50.0f)) )
		{

			// Position changes made after drawing show up in the next frame's draw.
			unitStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
			heroStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;

		}
		// parallaxStage follows at a quarter rate. With posX 1000 and uiCamera.viewportWidth 800,
		// it gets (1000-400)/4 = 150. Near the left edge it snaps to 0, and near the right edge it
		// keeps its last value.
		if ( (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth/2.0f) &&
				((UnitHelper.getInstance().getHero().posX+BaseScreen.worldCamera.viewportWidth/2.0f) < 
						((float)Game.getInstance().getWidthInTiles()*50.0f)))
			parallaxStage.getCamera().position.x = (UnitHelper.getInstance().getHero().posX-BaseScreen.uiCamera.viewportWidth/2.0f)*1.0f/4.0f;
		else
			if ((UnitHelper.getInstance().getHero().posX+BaseScreen.worldCamera.viewportWidth/2.0f) <  
						((float)Game.getInstance().getWidthInTiles()*50.0f))
				parallaxStage.getCamera().position.x = 0f;
		

		// Below half of worldCamera.viewportHeight the y value stays at viewportHeight/2+25. Above,
		// it rises by the hero's height over that half, and both branches agree at the boundary.
		if (UnitHelper.getInstance().getHero().posY < BaseScreen.worldCamera.viewportHeight/2)
		{
			unitStage.getCamera().position.y = unitStage.getCamera().viewportHeight/2 + 25f;
			heroStage.getCamera().position.y = unitStage.getCamera().viewportHeight/2 + 25f;
		} else
		{
			// Both stages use unitStage's viewportHeight. With both heights at 480 and posY 400, y
			// becomes 240 + 25 + 400 − 240 = 425.
			unitStage.getCamera().position.y = unitStage.getCamera().viewportHeight/2 + 25f + UnitHelper.getInstance().getHero().posY - BaseScreen.worldCamera.viewportHeight/2;
			heroStage.getCamera().position.y = unitStage.getCamera().viewportHeight/2 + 25f + UnitHelper.getInstance().getHero().posY - BaseScreen.worldCamera.viewportHeight/2;
		}

		
		// The y offset is scaled by 0.12. With posY 500 and uiCamera.viewportHeight 480, it is
		// (500-240)*0.12 = 31.2 above the base.
		if (UnitHelper.getInstance().getHero().posY < parallaxStage.getCamera().viewportHeight/2)
			parallaxStage.getCamera().position.y = parallaxStage.getCamera().viewportHeight/2 + 25f;
		else
			parallaxStage.getCamera().position.y = parallaxStage.getCamera().viewportHeight/2 + 25f + (UnitHelper.getInstance().getHero().posY - BaseScreen.uiCamera.viewportHeight/2)*0.12f;

		// The fade advances after drawing, so the alpha set here shows next frame.
		updateFade( Gdx.graphics.getDeltaTime() );
	}

	
	@Override
	public void dispose() 
	{
		// Releases the batches, dpad texture, font, shared skin and the stages created in show().
		// unitStage and heroStage come from UnitHelper and are not disposed here.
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

		// onLand is called on the hero after the stages are disposed.
		UnitHelper.getInstance().getHero().onLand();
	}

	
	/**
	 * Each of the five animal classes appears twice in the returned list.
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
	public ArrayList<Class<? extends Prop>> getTreeClasses()
	{
		ArrayList<Class<? extends Prop>> list = new ArrayList<Class<? extends Prop>> ();
		list.add(CavemanTree.class);
		return list;
	}
	public ArrayList<Class<? extends Prop>> getGroundCoverClasses()
	{
		ArrayList<Class<? extends Prop>> list = new ArrayList<Class<? extends Prop>> ();
		list.add(CavemanGroundCover.class);
		return list;
	}
	/**
	 * Three platform pieces, in the order middle, left, right, each sized 100×65 and loaded
	 * through TextureCache.
	 */
	public ArrayList<SpriteNode> getPlatformSprites()
	{
		ArrayList<SpriteNode> list = new ArrayList<SpriteNode> ();
		list.add( new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"), 100f, 65f) );
		list.add( new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"), 100f, 65f) );
		list.add( new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"),  100f, 65f) );

		return list;
	}
}
