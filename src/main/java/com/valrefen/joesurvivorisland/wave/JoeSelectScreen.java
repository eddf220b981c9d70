/*
 * Runs a side-scrolling wave-defence screen. show() resets the shared singletons, builds the
 * cameras, stages and input chain, places mirrored towers, a wall and traps, and installs a
 * ReinforcementSpawner whose placeUnit steers each unit. Each render() advances and draws the
 * stages, moves the cameras after the hero and then calls updateWave. updateWave fades the opening
 * black overlay, asks UnitHelper to spawn and, once no qualifying non-mirrored combatant remains,
 * heals the hero and hands UnitHelper a queue from buildWaveQueue. waveNumber and waveSuffix are
 * shared with the WaveLabel HUD actor, and show() must run before render(), resize() or dispose(),
 * which use the objects it creates.
 */
package com.valrefen.joesurvivorisland.wave;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.units.Background;
import com.valrefen.joesurvivorisland.units.ScoreDisplay;
import com.valrefen.joesurvivorisland.units.StageDrawer;
import com.valrefen.joesurvivorisland.tribeunits.Hunter;
import com.valrefen.joesurvivorisland.tribeunits.TribeUnit;
import com.valrefen.joesurvivorisland.tribeunits.SpearMaster;
import com.valrefen.joesurvivorisland.tribeunits.SpearThrower;
import com.valrefen.joesurvivorisland.tribeunits.WarChief;
import com.valrefen.joesurvivorisland.tribeunits.WitchDoctor;
import com.valrefen.joesurvivorisland.units.FloatingTextActor;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.MainMenu;
import com.valrefen.joesurvivorisland.units.Backdrop;
import com.valrefen.joesurvivorisland.units.Minimap;
import com.valrefen.joesurvivorisland.units.ResourceBanner;
import com.valrefen.joesurvivorisland.units.RespawnTimer;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.ItemRegistry;
import com.valrefen.joesurvivorisland.battle2.LevelLayout;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.FloatingTextManager;
import com.valrefen.joesurvivorisland.battle2.ScreenManager;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.forest.ForestFloorFlora;
import com.valrefen.joesurvivorisland.forest.Prop;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.event.CardPickPanel;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.gamescreen.StagedScreen;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class JoeSelectScreen extends StagedScreen {

	/**
	 * Set to 1 in show() so the screen opens fully covered. updateWave lowers it to 0 and copies
	 * it to fadeOverlay.
	 */
	float fadeAlpha;
    /**
     * The number of the next wave to announce. buildWaveQueue shows it and then increments it, and
     * the incremented value sets both the roll argument and the queue length. WaveLabel therefore
     * subtracts 1 to show the current wave.
     */
    int waveNumber = 1;
	/**
	 * Created in show(). updateWave passes every unit to its placeUnit on each frame.
	 */
	com.valrefen.joesurvivorisland.battle.ReinforcementSpawner waveListener;
    SpriteNode fadeOverlay;
	/**
	 * Uses a StretchViewport on the MapView camera and holds the second StageDrawer. It is drawn
	 * on every frame whatever the MapView state, and it is the fifth processor in the input
	 * multiplexer.
	 */
	protected com.valrefen.joesurvivorisland.input2.InputHandler effectsStage;
	/**
	 * Written by buildWaveQueue and read by WaveLabel on every draw. It stays "" until the first
	 * wave is built.
	 */
	String waveSuffix = "";
	/**
	 * -1 means no wave has been built yet, so the first roll from nextInt(4) is never rejected.
	 */
	int lastWaveType = -1;
	
	public JoeSelectScreen(){
		// widthInTiles also sets the spawn x in updateWave.
		heightInTiles = 1;
		widthInTiles = 25;
		goalsPerRow = 1;
		surfaceChance = .4f;
		armyBattle = false;
		
	}
	/**
	 * Maps the roll to a class: 0–2 give TribeUnit, 3–4 Hunter, 5–6 Frenzy, 7–8 SpearMaster, 9–10
	 * SpearThrower, 11–12 WitchDoctor and 13 WarChief. Any other value falls to the WitchDoctor
	 * default. The roll is requested with waveNumber as its argument, and buildWaveQueue passes
	 * the count after its increment.
	 */
	Class<? extends AnimalUnit> pickTikiUnitClass(int waveNumber){
		Class<? extends AnimalUnit> unitClass = null;
		switch(RandomSource.getInstance().nextInt(waveNumber)){
		case 0:
		case 1:
		case 2:
			unitClass = TribeUnit.class;
		break;
		case 3:
		case 4:
			unitClass = Hunter.class;
			break;
		case 5:
		case 6:
			unitClass = com.valrefen.joesurvivorisland.tribeunits.Frenzy.class;
			break;
		case 7:
		case 8:
			unitClass = SpearMaster.class;
			break;
		case 9:
		case 10:
			unitClass = SpearThrower.class;
			break;
		case 11:
		case 12:
			unitClass = WitchDoctor.class;

			break;
		case 13:
			unitClass = WarChief.class;
			
			break;
		default:
			unitClass = WitchDoctor.class;
		}
		return unitClass;
	}
	/**
	 * Left empty. This screen's per-frame world work runs from render(), which ends by calling
	 * updateWave.
	 */
	@Override
	public void step(float deltaTime){
		
	}
	@Override
	public void resize( int width, int height ) {
		// The stage viewports keep their world size and are fitted to the new screen size.
		statusStage.getViewport().update(width, height, true);
		// update with centerCamera true recentres each stage's camera. statusStage, effectsStage
		// and uiStage share the MapView camera built in show(), so that camera is recentred three
		// times with the same values.
		menuStage.getViewport().update(width, height, true);
		effectsStage.getViewport().update(width, height, true);
		effectStage.getViewport().update(width, height, true);
		uiStage.getViewport().update(width, height, true);
	}
	/**
	 * Rolls 0–2 give OrcGoblin, 3–4 OrcArcher, 5–6 OrcBladeMaster, 7–8 OrcPeon and 9 OrcWarchief.
	 * Any other value gives OrcPeon, the same as 7–8.
	 */
	Class<? extends AnimalUnit> pickOrcUnitClass(int waveNumber){
		Class<? extends AnimalUnit> unitClass = null;
		switch(RandomSource.getInstance().nextInt(waveNumber)){
		
		case 0:
		case 1:
		case 2:
			unitClass = com.valrefen.joesurvivorisland.orcs.OrcGoblin.class;
		break;
		case 3:
		case 4:
			unitClass = com.valrefen.joesurvivorisland.orcs.OrcArcher.class;
			break;
		case 5:
		case 6:
			unitClass = com.valrefen.joesurvivorisland.orcs.OrcBladeMaster.class;
			break;
		case 7:
		case 8:
			unitClass =com.valrefen.joesurvivorisland.orcs.OrcPeon.class;
			break;
		case 9:
			unitClass = com.valrefen.joesurvivorisland.orcs.OrcWarchief.class;
			break;
		
		default:
			unitClass = com.valrefen.joesurvivorisland.orcs.OrcPeon.class;
		}
		return unitClass;
	}
	public void updateWave(float deltaTime){
		// Fade the overlay out.
    	if(fadeAlpha > 0){
    		// The step is capped at .1 s, so one long frame removes at most .025. At 60 fps (delta
    		// about .0167) each frame removes about .0042, and the fade from 1 takes about 240
    		// frames, or 4 seconds.
    		fadeAlpha -= Math.min(.1f, deltaTime) * .25f;
    		
    		if(fadeAlpha < 0){
    			fadeAlpha = 0;
    		}
    		fadeOverlay.setAlpha(fadeAlpha);
    	}
    	// Becomes true if any unit has a combat state and is not mirrored, not dead and not
    	// cannotHeal. Units without a combat state are never counted.
    	boolean alive = false;
		// With widthInTiles 25 from the constructor this is (24 - roll) * 50, so a roll of 1 gives
		// x = 1150.
		float x = (widthInTiles - 1 - RandomSource.getInstance().nextFloat(3)) * 50;
		float y = 75;
		UnitHelper.getInstance().spawnRandom(x,y);
		// While the hero is dead, no wave is ever judged cleared and no queue is built.
		if (!UnitHelper.getInstance().getHero().dead) {

			for (com.valrefen.joesurvivorisland.units.Combatant unit : UnitHelper.getInstance().getUnits()) {
				if (unit.combatState != null && !unit.mirrored && !unit.dead && !unit.cannotHeal) {
					alive = true;
				}
			}
			// Wave cleared: heal the hero and queue the next wave.
			if (!alive) {
				// The cast applies to maxHealth before the integer division, so a maxHealth of 101
				// heals 50.
				UnitHelper.getInstance().getHero().heal((int)UnitHelper.getInstance().getHero().maxHealth / 2);
				// This runs on every frame that finds no qualifying unit, not only once per wave.
				UnitHelper.getInstance().setSpawnQueue(buildWaveQueue());
			}
		}
		
		// Iterating a clone means a placeUnit call that changes UnitHelper's list cannot throw
		// ConcurrentModificationException here. The cast assumes getUnits() returns an ArrayList.
		for(com.valrefen.joesurvivorisland.units.Combatant unit : (ArrayList<com.valrefen.joesurvivorisland.units.Combatant>)UnitHelper.getInstance().getUnits().clone()){
			waveListener.placeUnit(unit);
				
		}
		
	}
	/**
	 * Rolls 0–2 give Caveman, 3–4 Cavewoman, 5–6 CavemanBrute and 7–8 CavemanChief. Any other
	 * value gives CavemanBrute.
	 */
	Class<? extends AnimalUnit> pickCavemanUnitClass(int waveNumber){
		Class<? extends AnimalUnit> unitClass = null;
		switch(RandomSource.getInstance().nextInt(waveNumber)){
		
		case 0:
		case 1:
		case 2:
			unitClass = com.valrefen.joesurvivorisland.units.cavemen.Caveman.class;
		break;
		case 3:
		case 4:
			unitClass = com.valrefen.joesurvivorisland.units.cavemen.Cavewoman.class;
			break;
		case 5:
		case 6:
			unitClass = com.valrefen.joesurvivorisland.units.cavemen.CavemanBrute.class;
			break;
		case 7:
		case 8:
			unitClass = com.valrefen.joesurvivorisland.units.cavemen.CavemanChief.class;
			
			break;
		default:
			unitClass = com.valrefen.joesurvivorisland.units.cavemen.CavemanBrute.class;
		}
		return unitClass;
	}
	/**
	 * Rolls 0–2 give Skeleton, 3–4 Archer, 5–6 UndeadSwordsman, 7–8 UndeadChampion and 9
	 * Necromancer. Any other value gives UndeadChampion.
	 */
	Class<? extends AnimalUnit> pickUndeadUnitClass(int waveNumber){
		Class<? extends AnimalUnit> unitClass = null;
		switch(RandomSource.getInstance().nextInt(waveNumber)){
		case 0:
		case 1:
		case 2:
			unitClass = com.valrefen.joesurvivorisland.undead.Skeleton.class;
		break;
		case 3:
		case 4:
			unitClass = com.valrefen.joesurvivorisland.undead.Archer.class;
			break;
		case 5:
		case 6:
			unitClass = com.valrefen.joesurvivorisland.undead.UndeadSwordsman.class;
			break;
		case 7:
		case 8:
			unitClass = com.valrefen.joesurvivorisland.undead.UndeadChampion.class;
			
			break;
		case 9:
			unitClass = com.valrefen.joesurvivorisland.undead.Necromancer.class;
			break;
		default:
			unitClass = com.valrefen.joesurvivorisland.undead.UndeadChampion.class;
		}
		return unitClass;
	}

    @Override
    public void show() {
		// The result is discarded. The call only creates the DeckManager singleton, as do the
		// three getInstance calls further down.
		com.valrefen.joesurvivorisland.manager.DeckManager.getInstance();
		fadeAlpha = 1;

    	// ScreenManager and UnitHelper are reset before the tree, ground-cover, platform and
    	// spawn-type settings below are applied to them.
    	ScreenManager.reset();
    	UnitHelper.reset();
    	UnitHelper.getInstance().setSpawnTypes(null);
    	ScreenManager.getInstance().setTreeClasses(getTreeClasses());

		ScreenManager.getInstance().setGroundCoverClasses(getGroundCoverClasses());
		ScreenManager.getInstance().setSprites(createPlatforms());
    	LevelLayout.reset();
    	levelLayout = LevelLayout.getInstance();
    	
    	com.valrefen.joesurvivorisland.audio.AmbientMusic.getInstance();
    	com.valrefen.joesurvivorisland.pulse.PulseTimer.getInstance();
    	com.valrefen.joesurvivorisland.battle2.FontCache.getInstance();

    	
    	spriteBatch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();
    	overlayBatch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();
    	Texture dpadTexture = new Texture("dpad.png");
    	dpadSprite = new Sprite(dpadTexture);
    	
    	// The d-pad is drawn at half opacity and half scale. Its texture is released in dispose()
    	// through dpadSprite.getTexture().
    	dpadSprite.setAlpha(.5f);
    	dpadSprite.setScale(.5f, .5f);
    	
		background = new Background();
		floatingText = new FloatingTextActor();

    	BaseScreen.worldCamera = new OrthographicCamera();
    	// Both cameras are 800×480 with y pointing up. render() uses worldCamera's size as the
    	// half-screen bounds for following the hero.
    	BaseScreen.worldCamera.setToOrtho(false, 800, 480);
    	BaseScreen.uiCamera = new OrthographicCamera();
    	BaseScreen.uiCamera.setToOrtho(false, 800, 480);
    	backgroundCamera = new OrthographicCamera(480, 320);
    	// Centring the 480×320 camera at (240, 160) puts its bottom-left corner at the origin.
    	backgroundCamera.position.set(480 / 2, 320 / 2, 0);
    	
    	// 1000 / Gdx.graphics.getWidth() makes the scaled first viewport dimension exactly 1000.
    	// For getWidth() = 2000 the scale is .5, and the second dimension is halved too.
    	float resolutionScale = (1000) /(float)(Gdx.graphics.getWidth());
    
    	scoreDisplay = new ScoreDisplay();
    	minimap = new Minimap();
    	statusHud = new StatusHud();
    	
    	com.valrefen.joesurvivorisland.battle2.MapView.getInstance().setCamera(new OrthographicCamera(StatusHud.maxBarLimit, StatusHud.hudHeight));
    	// statusStage, effectsStage and uiStage all use StretchViewports of maxBarLimit ×
    	// hudHeight over the same MapView camera, so they share one coordinate space. menuStage
    	// and effectStage use the InputHandler default constructor.
    	statusStage = new com.valrefen.joesurvivorisland.input2.InputHandler(new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, com.valrefen.joesurvivorisland.battle2.MapView.getInstance().getCamera()));
		menuStage = new com.valrefen.joesurvivorisland.input2.InputHandler();

		effectsStage = new com.valrefen.joesurvivorisland.input2.InputHandler(new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, com.valrefen.joesurvivorisland.battle2.MapView.getInstance().getCamera()));
		effectStage = new com.valrefen.joesurvivorisland.input2.InputHandler();
		uiStage = new com.valrefen.joesurvivorisland.input2.InputHandler(new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, com.valrefen.joesurvivorisland.battle2.MapView.getInstance().getCamera()));

		mainMenu = new MainMenu();

		menuStage.addActor(mainMenu);
		
		inventoryScreen = new com.valrefen.joesurvivorisland.units.InventoryScreen();

    	// This first StageDrawer goes to effectStage. The field is reassigned later to a second
    	// drawer for effectsStage, so panelDrawer ends up referring to that second one.
    	panelDrawer = new StageDrawer();
		effectStage.addActor(panelDrawer);


		// The height scales by the same factor as the width. For a 1920×1080 screen the viewport
		// is 1000 × 562.5.
		com.badlogic.gdx.utils.viewport.StretchViewport gameViewport = new com.badlogic.gdx.utils.viewport.StretchViewport(Gdx.graphics.getWidth() * resolutionScale, Gdx.graphics.getHeight() * resolutionScale,	BaseScreen.worldCamera);
		UnitHelper.getInstance().initGroups(gameViewport);
    	
    	unitStage = UnitHelper.getInstance().getUnitGroup();
    	heroStage = UnitHelper.getInstance().getHeroGroup();

		heroStage.addActor(floatingText);

		panelDrawer = new StageDrawer();
		effectsStage.addActor(panelDrawer);


    	
		// parallaxStage gets the same scaled size but uses uiCamera, so moving it does not move
		// the unit cameras.
		parallaxStage = new com.badlogic.gdx.scenes.scene2d.Stage(new com.badlogic.gdx.utils.viewport.StretchViewport(Gdx.graphics.getWidth() * resolutionScale, Gdx.graphics.getHeight() * resolutionScale, BaseScreen.uiCamera));

		defaultFont = new com.badlogic.gdx.graphics.g2d.BitmapFont();
		BaseScreen.uiSkin = new com.badlogic.gdx.scenes.scene2d.ui.Skin();
    	
		statusStage.addActor(minimap);
		statusStage.addActor(statusHud);
		statusStage.addActor(new WaveLabel());
		// Actors draw in the order they are added, so Backdrop and ResourceBanner are drawn over
		// the minimap, the status HUD and the wave label.
		statusStage.addActor(new Backdrop());
		statusStage.addActor(new ResourceBanner());
		
    	// background is added first so it draws beneath every unit later added to this group.
    	unitStage.addActor(background);
		unitStage.addActor(new RespawnTimer());

    	
    	UnitHelper.getInstance().onTick();

    	
    	UnitHelper.getInstance().resetHero();
    	
    	// All three towers stand at x = 300 and are mirrored. Because they are mirrored, placeUnit
    	// treats them as defenders and the wave-cleared check ignores them.
    	for(int i = 0; i < 3; i++){
    		com.valrefen.joesurvivorisland.units.defence.WoodTower tower = new com.valrefen.joesurvivorisland.units.defence.WoodTower();
    		tower.posX = 300;
    		tower.mirrored = true;
    		tower.build();
    		UnitHelper.getInstance().addUnit(tower);
    
    	}
    	com.valrefen.joesurvivorisland.units.defence.WoodWall wall = new com.valrefen.joesurvivorisland.units.defence.WoodWall();
		// The wall stands at x = 550. placeUnit reads its dead flag to choose defender positions
		// and archer stances, so the anonymous class captures this local variable.
		wall.posX = 550;
		wall.facingRight = true;
		wall.build();
		wall.mirrored = true;
		UnitHelper.getInstance().addUnit(wall);
    	for(int i = 0; i < 3; i++){
    		com.valrefen.joesurvivorisland.entity.trap.BreakingWoodTrap trap = new com.valrefen.joesurvivorisland.entity.trap.BreakingWoodTrap();
    		// Traps go at x = 750, 775 and 800, all at y = 70.
    		trap.posX = 750 + i * 25;
    		trap.posY = 70;
    		trap.mirrored = true;
    		UnitHelper.getInstance().addTrap(trap);
    	}
    	com.valrefen.joesurvivorisland.entity.trap.BreakingWoodTrap trap = new com.valrefen.joesurvivorisland.entity.trap.BreakingWoodTrap();
		// This extra trap sits at x = 450, between the towers and the wall.
		trap.posX = 450;
		trap.posY = 70;
		trap.mirrored = true;

		UnitHelper.getInstance().addTrap(trap);

		// Defenders hold near the wall; attackers go for the hero.
    	waveListener = new com.valrefen.joesurvivorisland.battle.ReinforcementSpawner(){

			@Override
			public void placeUnit(com.valrefen.joesurvivorisland.units.Combatant unit) {
				// Only idle units are moved: those without a target and not aggressive. They hold
				// at x = 350 while the wall stands and fall back to x = 700 after it dies.
				if(unit.mirrored && unit.combatState != null && !unit.dead && unit.combatState.target == null && !unit.combatState.aggressive){
					if(wall != null && !wall.dead)
						unit.combatState.targetX = 350;
					else
						unit.combatState.targetX = 700;
				}
				// Attackers without a target lock onto the living hero and head for x = 150. After
				// the hero dies, untargeted attackers get no new target here.
				if(!unit.mirrored && unit.combatState != null && !unit.dead && unit.combatState.target == null && !UnitHelper.getInstance().getHero().dead){
						unit.combatState.target = UnitHelper.getInstance().getHero();
					unit.combatState.targetX = 150;
					}
				// Attackers with a Bow are defensive only while the wall stands, and this is
				// re-evaluated on every call.
				if(!unit.mirrored && unit.combatState != null && unit.ability != null && unit.ability instanceof com.valrefen.joesurvivorisland.weapons.Bow){
					unit.combatState.defensive = wall != null && !wall.dead;
				}
			}
    		
    	};
    	waveListener.garrison = com.valrefen.joesurvivorisland.battle2.BattleManager.getInstance().getPlayerArmy();
    	waveListener.setFlagSet("red");
    	UnitHelper.getInstance().addUnit(waveListener);

		Table table = new Table(BaseScreen.uiSkin);
		com.badlogic.gdx.scenes.scene2d.ui.Skin skin = new com.badlogic.gdx.scenes.scene2d.ui.Skin();
		skin.add("touchBackground", new Texture("images/joystick/analog_stick_bg_1.png"));
		skin.add("touchKnob", new Texture("images/joystick/analog_stick.png"));
		Touchpad.TouchpadStyle style = new Touchpad.TouchpadStyle();
		style.background = skin.getDrawable("touchBackground");
		style.knob = skin.getDrawable("touchKnob");

		// The first Touchpad argument is its dead-zone radius in pixels. Inside it the knob
		// percents read 0, and the listener treats 0 as "stop".
		float resolutionRatio = 10;
		float padSize = 300;
		Touchpad touchPad = new Touchpad(resolutionRatio, style);
		table.add(touchPad).height(padSize).width(padSize).expand().bottom().left();

		// The table cell sizes the pad to padSize × padSize when it lays out, which replaces these
		// bounds.
		touchPad.setBounds(.5f, .5f, 200, 200);
		
		// The multiplexer offers each event to its processors in the order added and stops at the
		// first one that handles it. uiStage, which holds the touchpad, therefore sees touches
		// first and statusStage last.
		com.badlogic.gdx.InputMultiplexer pauseMultiplexer = new com.badlogic.gdx.InputMultiplexer();
		pauseMultiplexer.addProcessor(uiStage);
		pauseMultiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector(com.valrefen.joesurvivorisland.battle2.PlayerInfo.getInstance().getGestureListener()));
		pauseMultiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector(PanelHelper.getInstance().createInputListener()));
		pauseMultiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector(mainMenu.getInputHandler()));
		pauseMultiplexer.addProcessor(effectsStage);
		pauseMultiplexer.addProcessor(statusStage);
		
		Gdx.input.setInputProcessor(pauseMultiplexer);
		
		table.setPosition(padSize + 10, 280);
		
		touchPad.addListener(new ChangeListener(){

			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				    Touchpad touchpad = (Touchpad) actor;
				    float value1 = touchpad.getKnobPercentX();
				    float value2 = touchpad.getKnobPercentY();
				// Only this rotation reset is guarded by the if. The direction checks below run
				// whatever the result.
				if(!UnitHelper.getInstance().getHero().dead && !UnitHelper.getInstance().getHero().falling)
					UnitHelper.getInstance().getHero().sprite.setRotation(0);
				
					    // The horizontal thresholds are ±.6. For example, -.7 starts moving left
					    // and faces left, and 0 stops both directions. A value such as -.4 leaves
					    // the previous movement flags unchanged.
					    if(value1 < -.6){
					    	if(!UnitHelper.getInstance().getHero().dead){
					    		UnitHelper.getInstance().getHero().movingLeft = true;
					    		UnitHelper.getInstance().getHero().movingRight = false;
					    		UnitHelper.getInstance().getHero().facingRight = false;
					    	}
					    }
					    if(value1 > .6){
					    	if(!UnitHelper.getInstance().getHero().dead){
					    		UnitHelper.getInstance().getHero().movingLeft = false;
					    		UnitHelper.getInstance().getHero().movingRight = true;
					    		UnitHelper.getInstance().getHero().facingRight = true;
					    	}
					    }
					    
					    if(value1 == 0){
					    	UnitHelper.getInstance().getHero().movingLeft = false;
				    		UnitHelper.getInstance().getHero().movingRight = false;

					    }
					    
					    // The vertical thresholds are ±.8: below -.8 drops to a lower floor, above
					    // .8 calls bounceOffTile. Neither call checks whether the hero is dead.
					    if(value2 < -.8){
					    	UnitHelper.getInstance().getHero().dropToLowerFloor();
					    }
					    
					    if(value2 > .8){
					    	UnitHelper.getInstance().getHero().bounceOffTile();
					    	}
					}
			
		});
		uiStage.addActor(table);

		parallaxStage.addActor(new com.valrefen.joesurvivorisland.background.ParallaxBackground());
		Texture notifyMap = new Texture("images/misc/black.png");
		Sprite infoSprite = new Sprite(notifyMap);
		infoSprite.setCenter(0, 0);
		infoSprite.setOrigin(infoSprite.getWidth() / 2, infoSprite.getHeight() / 2);
		// The overlay is sized to the full screen in pixels and starts at fadeAlpha 1, so the
		// first frames are covered until updateWave fades it.
		fadeOverlay = new SpriteNode(infoSprite, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		fadeOverlay.setAlpha(fadeAlpha);
    }

    @Override
    public void hide() {
    	
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, .5f, 1, .5f);
        Gdx.gl.glClear(16384);
        
        BaseScreen.worldCamera.update();
        
        
        
        // The background receives the unit camera's visible rectangle. With the camera at x = 600
        // and a viewport width of 1000, viewX is 100.
        background.viewX = unitStage.getCamera().position.x - unitStage.getCamera().viewportWidth / 2;
        background.viewY = unitStage.getCamera().position.y - unitStage.getCamera().viewportHeight / 2;
        background.viewWidth = unitStage.getCamera().viewportWidth;
        background.viewHeight = unitStage.getCamera().viewportHeight;
        
        spriteBatch.begin();
        
        
        // Only act() runs between this begin and end; nothing is drawn with spriteBatch until the
        // overlay further down.
        unitStage.getCamera().update();
        
        
        heroStage.getCamera().update();
        
        parallaxStage.getCamera().update();
        
        // The groups and statusStage only act while isScreenEmpty() is true. While it is false the
        // world does not advance.
        if(com.valrefen.joesurvivorisland.battle2.MapView.getInstance().isScreenEmpty()){
	        unitStage.act(Gdx.graphics.getDeltaTime());
	        heroStage.act(Gdx.graphics.getDeltaTime());
	        statusStage.act(Gdx.graphics.getDeltaTime());
        }
        
        spriteBatch.end();

        backgroundCamera.update();
        overlayBatch.setProjectionMatrix(backgroundCamera.combined);

		overlayBatch.begin();
        overlayBatch.end();
        
        // Draw order runs back to front: parallax, units, hero, then the state-dependent stages,
        // effectsStage, and finally the fade overlay above everything.
        parallaxStage.draw();
        
        unitStage.draw();
        heroStage.draw();
        if(com.valrefen.joesurvivorisland.battle2.MapView.getInstance().isMapOpen())
        		menuStage.draw();
        if(com.valrefen.joesurvivorisland.battle2.MapView.getInstance().isBattleOpen())
			effectStage.draw();
        // statusStage and uiStage are drawn only in the same state.
        if(com.valrefen.joesurvivorisland.battle2.MapView.getInstance().isScreenEmpty()){
        	statusStage.draw();
	        uiStage.draw();
        }
    	
		effectsStage.draw();

		// spriteBatch's projection is never set in this class, so it keeps SpriteBatch's default
		// screen-pixel projection, which matches the overlay's screen-sized dimensions.
		spriteBatch.begin();
		fadeOverlay.draw(spriteBatch);
		spriteBatch.end();
        
        // Follow the hero horizontally while inside the level bounds.
        if(UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth / 2 && (UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2) < Game.getInstance().getWidthInTiles() * (50f)){
	        // Tiles are 50 units wide, so the level ends at getWidthInTiles() * 50. With
	        // worldCamera.viewportWidth of 800 and 40 tiles, the camera tracks the hero for posX
	        // between 400 and 1600.
	        unitStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
	        heroStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
        }
        
        
        if(UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth / 2 && (UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2) < Game.getInstance().getWidthInTiles() * (50f)){
            // parallaxStage follows at a quarter of the hero's offset. Near the left edge it snaps
            // to 0. Near the right edge neither branch runs, so it keeps its last value.
            parallaxStage.getCamera().position.x = (UnitHelper.getInstance().getHero().posX - BaseScreen.uiCamera.viewportWidth / 2) * (.25f);
        }
        else if((UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2) < Game.getInstance().getWidthInTiles() * (50f)){
            parallaxStage.getCamera().position.x = 0;
        }
        
        // Below half of worldCamera's height the vertical position is fixed at half the viewport
        // plus 25. Above it, the camera rises one unit per unit of hero height. Both groups use
        // unitStage's viewport height, so they stay aligned. For example, posY 340 with
        // worldCamera height 480 adds 100.
        if(UnitHelper.getInstance().getHero().posY < BaseScreen.worldCamera.viewportHeight / 2){
        	unitStage.getCamera().position.y = (unitStage.getCamera().viewportHeight / 2) + 25;
        	heroStage.getCamera().position.y = (unitStage.getCamera().viewportHeight / 2) + 25;
        }
        else{
        	unitStage.getCamera().position.y = (unitStage.getCamera().viewportHeight / 2) + 25 + UnitHelper.getInstance().getHero().posY - BaseScreen.worldCamera.viewportHeight / 2;
        	heroStage.getCamera().position.y = (unitStage.getCamera().viewportHeight / 2) + 25 + UnitHelper.getInstance().getHero().posY - BaseScreen.worldCamera.viewportHeight / 2;
        }
        
        // The parallax camera rises at 12% of the hero's height above the midline. posY 340 with
        // uiCamera height 480 adds (340 - 240) × .12 = 12.
        if(UnitHelper.getInstance().getHero().posY < parallaxStage.getCamera().viewportHeight / 2)
        	parallaxStage.getCamera().position.y = (parallaxStage.getCamera().viewportHeight / 2) + 25;
        else{
        	parallaxStage.getCamera().position.y = (parallaxStage.getCamera().viewportHeight / 2) + 25 + (UnitHelper.getInstance().getHero().posY - BaseScreen.uiCamera.viewportHeight / 2) * (.12f);
        }
        // The wave logic runs after drawing, so the fade and spawn changes it makes appear on the
        // next frame.
        updateWave(Gdx.graphics.getDeltaTime());
        
    }
    
    @Override
    public void dispose() {
    	// Releases the two batches, the d-pad texture, the default font, the shared skin and the
    	// six stages that show() created.
    	spriteBatch.dispose();
    	overlayBatch.dispose();
    	dpadSprite.getTexture().dispose();
    	defaultFont.dispose();
    	BaseScreen.uiSkin.dispose();
    	statusStage.dispose();
    	menuStage.dispose();
    	effectStage.dispose();
    	uiStage.dispose();
    	effectsStage.dispose();
    	parallaxStage.dispose();
    	(UnitHelper.getInstance().getHero()).onLand();
    }
    
    /**
     * Each call returns a new single-entry list, which show() passes to ScreenManager as the tree
     * types.
     */
    public ArrayList<Class<? extends com.valrefen.joesurvivorisland.forest.Prop>> getTreeClasses(){
		ArrayList<Class<? extends com.valrefen.joesurvivorisland.forest.Prop>> propList = new ArrayList<Class<? extends com.valrefen.joesurvivorisland.forest.Prop>>();
		propList.add(com.valrefen.joesurvivorisland.forest.ForestTree.class);
		return propList;
	}

    public ArrayList<Class<? extends com.valrefen.joesurvivorisland.forest.Prop>> getGroundCoverClasses(){
		ArrayList<Class<? extends Prop>> propList = new ArrayList<Class<? extends com.valrefen.joesurvivorisland.forest.Prop>>();
		propList.add(ForestFloorFlora.class);
		return propList;
	}
    
    /**
     * Builds three 100×65 nodes in the order middle, left, right, with regions loaded through
     * TextureCache. show() hands the list to ScreenManager.
     */
    public ArrayList<SpriteNode> createPlatforms(){
		ArrayList<SpriteNode> platformList = new ArrayList<SpriteNode>();
		
		platformList.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"), 100, 65));
		platformList.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"), 100, 65));
		platformList.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"), 100, 65));
		return platformList;
	}

	/**
	 * Re-rolls nextInt(4) until the result differs from lastWaveType, so two waves in a row never
	 * share an enemy type. Types 0–3 map to the Tiki, Orc, Caveman and Undead pickers.
	 */
	Queue<Class<? extends AnimalUnit>> buildWaveQueue() {
		RandomSource source = RandomSource.getInstance();
		int enemyType = 0;
		// Never repeat the previous wave's enemy type.
		while(true) {
			enemyType = source.nextInt(4);
			if (enemyType == lastWaveType) {
				source = RandomSource.getInstance();
				continue;

			} else {
				break;

			}
		}
		lastWaveType = enemyType;
		waveSuffix = "";
		switch( enemyType ) {
			//TIKI
			case 0:
				waveSuffix = " (TIKI wave)";
				break;
			case 1:
				waveSuffix = " (Orcs wave)";
				break;
			case 2:
				waveSuffix = " (Cavemen wave)";
				break;
			//Undead
			case 3:
				waveSuffix = " (Undead wave)";
				break;
		}
		// Any int modulo 1 is 0, so the card choice is offered on every call.
		if(waveNumber % 1 == 0){
			spawnChoicePopup();
		}

		// The post-increment shows the old number and then advances it. On the first call the
		// message reads "Wave 1 (… wave)" and waveNumber becomes 2.
		FloatingTextManager.getInstance().addHudMessage("Wave " + waveNumber++ + waveSuffix);
		
		// ArrayBlockingQueue.add throws IllegalStateException once the queue holds 1000 entries.
		Queue<Class<? extends AnimalUnit>> spawnQueue = new ArrayBlockingQueue<Class<? extends AnimalUnit>>(1000);
		
		// The count uses the incremented waveNumber with integer division. For waveNumber 2 it is
		// 1 + 1 + 0 = 2 units, and for waveNumber 6 it is 3 + 1 + 2 = 6.
		for (int i = 1; i <= waveNumber / 2 + 1 + waveNumber / 3; i++) {
	
			Class<? extends AnimalUnit> unitClass;
			
			switch( enemyType ) {
				//TIKI
				case 0:
					unitClass = pickTikiUnitClass(waveNumber);
					break;
				case 1:
					unitClass = pickOrcUnitClass(waveNumber);
					break;
				case 2:
					unitClass = pickCavemanUnitClass(waveNumber);
					break;
				//Undead
				case 3:
					unitClass = pickUndeadUnitClass(waveNumber);
					break;
				default:
					// This is only reached if enemyType is outside 0–3. The iteration then adds
					// nothing.
					continue;
			}
			spawnQueue.add(unitClass);
		}
		return spawnQueue;
	}
	/**
	 * Draws the current wave over a translucent panel at fixed offsets from the HUD size. Before
	 * any wave is built it reads "Wave 0 - ". After the first build it reads "Wave 1 -  (TIKI
	 * wave)", for example, with two spaces because the suffix starts with one.
	 */
	private class WaveLabel extends Actor {
		com.badlogic.gdx.graphics.g2d.BitmapFont labelFont = com.valrefen.joesurvivorisland.battle2.FontCache.getInstance().getOutlineFont(50);
		SpriteNode labelBackground = new SpriteNode("images/misc/resource-background.png", 360, 60);

		@Override
		public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
			labelBackground.setAlpha(.75f);

			labelBackground.setPosition(StatusHud.maxBarLimit - 550, StatusHud.hudHeight - 175);
			// The width is reset to 300 on every draw, overriding the 360 given at construction.
			labelBackground.setWidth(300);
			labelBackground.draw(batch);
			labelFont.draw(batch, "Wave " + (waveNumber - 1) + " - " + waveSuffix,StatusHud.maxBarLimit - 500, StatusHud.hudHeight - 75);
		}
	}

	void spawnChoicePopup(){
		CardPickPanel choicePanel = new CardPickPanel(750, 225, 1000, 500, null, FontCache.getInstance().getOutlineFont(60));
		// The two indices must differ, so the registry needs at least two items. With only one
		// item the loop below keeps rolling the same index.
		int leftOption = RandomSource.getInstance().nextInt(ItemRegistry.getInstance().getItems().size());
		int rightOption = 0;
		// Pick a second, different item.
		while(true){
			rightOption = RandomSource.getInstance().nextInt(ItemRegistry.getInstance().getItems().size());
			if(leftOption != rightOption){
				break;
			}
		}
		choicePanel.addLeftCard(ItemRegistry.getInstance().getItems().get(leftOption));
		choicePanel.addRightCard(ItemRegistry.getInstance().getItems().get(rightOption));

		// The panel is handed to PanelHelper. Its input listener is part of the multiplexer built
		// in show().
		PanelHelper.getInstance().showPanel(choicePanel);
	}
}
