/*
 * Runs a wave-survival battle on a one-tile-high, 30-tile-wide strip. show() picks one of three
 * biomes at random, resets the shared singletons (ScreenManager, UnitHelper, LevelLayout), and
 * builds the cameras, stages, towers, traps and touchpad controls, starting fully faded to black.
 * Each render() acts and draws the stages back to front, moves the cameras after the hero, then
 * calls updateWave. updateWave queues the next wave whenever no living non-mirrored fighter is
 * left, and steers every unit through the ReinforcementSpawner. waveNumber is shared state:
 * buildWaveQueue advances it, and both the HUD and createRandomUnits read the advanced value.
 */
package com.valrefen.joesurvivorisland.waves;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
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
import com.valrefen.joesurvivorisland.battle2.FloatingTextManager;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.LevelLayout;
import com.valrefen.joesurvivorisland.battle2.MapView;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.ScreenManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.forest.CavemanGroundCover;
import com.valrefen.joesurvivorisland.forest.CavemanTree;
import com.valrefen.joesurvivorisland.forest.ForestFloorFlora;
import com.valrefen.joesurvivorisland.forest.ForestTree;
import com.valrefen.joesurvivorisland.forest.Graveyard;
import com.valrefen.joesurvivorisland.forest.Prop;
import com.valrefen.joesurvivorisland.forest.UndeadTree;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.input2.InputHandler;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.gamescreen.StagedScreen;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.achievement.AchievementType;
import com.valrefen.joesurvivorisland.pulse.PulseTimer;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.Backdrop;
import com.valrefen.joesurvivorisland.units.Background;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.units.FloatingTextActor;
import com.valrefen.joesurvivorisland.units.InventoryScreen;
import com.valrefen.joesurvivorisland.units.MainMenu;
import com.valrefen.joesurvivorisland.units.Minimap;
import com.valrefen.joesurvivorisland.units.ResourceBanner;
import com.valrefen.joesurvivorisland.units.RespawnTimer;
import com.valrefen.joesurvivorisland.units.ScoreDisplay;
import com.valrefen.joesurvivorisland.units.StageDrawer;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.background.CavemanBackground;
import com.valrefen.joesurvivorisland.background.ParallaxBackground;
import com.valrefen.joesurvivorisland.background.UndeadBackground;
import com.valrefen.joesurvivorisland.units.cavemen.Caveman;
import com.valrefen.joesurvivorisland.units.cavemen.CavemanBrute;
import com.valrefen.joesurvivorisland.units.cavemen.CavemanChief;
import com.valrefen.joesurvivorisland.units.cavemen.Cavewoman;
import com.valrefen.joesurvivorisland.orcs.OrcArcher;
import com.valrefen.joesurvivorisland.orcs.OrcBladeMaster;
import com.valrefen.joesurvivorisland.orcs.OrcGoblin;
import com.valrefen.joesurvivorisland.orcs.OrcPeon;
import com.valrefen.joesurvivorisland.orcs.OrcWarchief;
import com.valrefen.joesurvivorisland.tribeunits.SpearMaster;
import com.valrefen.joesurvivorisland.tribeunits.SpearThrower;
import com.valrefen.joesurvivorisland.tribeunits.WarChief;
import com.valrefen.joesurvivorisland.undead.Archer;
import com.valrefen.joesurvivorisland.undead.Necromancer;
import com.valrefen.joesurvivorisland.undead.Skeleton;
import com.valrefen.joesurvivorisland.undead.UndeadChampion;
import com.valrefen.joesurvivorisland.undead.UndeadSwordsman;
import com.valrefen.joesurvivorisland.battle.ReinforcementSpawner;
import com.valrefen.joesurvivorisland.units.defence.WoodTower;
import com.valrefen.joesurvivorisland.entity.trap.BreakingWoodTrap;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class WaveScreen extends StagedScreen{
	
	/**
	 * Alpha of the full-screen fade-in overlay; show() sets it to 1 and updateWave lowers it
	 * towards 0.
	 */
	float fadeAlpha;
	
	/**
	 * buildWaveQueue increments this before choosing units, so during a wave it is one above the
	 * wave shown on the HUD. Reaching 11 ends the battle.
	 */
	int waveNumber = 1;
	String waveSuffix = "";
	/**
	 * Starts at -1 so the first draw of a wave kind (0 to 3) is always accepted.
	 */
	int lastWaveKind = -1;
	
	SpriteNode fadeOverlay;
	SpriteNode blackOverlay;
	
	/**
	 * Counts down from 100 at 30 per second once the battle is over or the hero has no health. It
	 * drives the black overlay and the single call to saveProgress.
	 */
	float transitionTimer = 100;
	boolean battleOver = false;
	/**
	 * Horizontal shift that centres the wave title inside the 475-wide HUD backdrop; computed in
	 * buildWaveQueue.
	 */
	int titleOffsetX = 0;
	
	protected InputHandler uiStage2;
	ReinforcementSpawner entityUpdater;
	private Texture blackTexture;
	private Skin joystickSkin;
	
	/**
	 * These three lists describe the biome; show() replaces them and hands them to ScreenManager.
	 */
	public ArrayList<Class<? extends Prop>> treeClasses;
	public ArrayList<Class<? extends Prop>> groundCoverClasses;
	public ArrayList<SpriteNode> platformSprites;
	
	
	@SuppressWarnings("unchecked")
	public WaveScreen() {
		// One row of 30 tiles at 50 world units per tile gives a 1500-unit level. The towers and
		// traps in show() sit symmetrically about its centre, x 750.
		heightInTiles = 1;
		widthInTiles = 30;
		goalsPerRow = 1;

		surfaceChance = .4f;
		armyBattle = false;
		
		// Forest defaults; show() always overwrites these with the biome it draws.
		treeClasses = new ArrayList< Class<? extends Prop>>();
		treeClasses.add(ForestTree.class);
		groundCoverClasses = new ArrayList<Class<? extends Prop>>();
		groundCoverClasses.add(ForestFloorFlora.class);
		platformSprites = new ArrayList<SpriteNode>();
		platformSprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"), 100, 65));
		platformSprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"), 100, 65));
		platformSprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"), 100, 65));
	}
	
	/**
	 * HUD actor on statusStage that draws a translucent backdrop and the current wave title in a
	 * size-50 outline font.
	 */
	private class WaveHud extends Actor{

		BitmapFont waveFont = FontCache.getInstance().getOutlineFont(50);
		SpriteNode backgroundSprite = new SpriteNode("images/misc/resource-background.png", 360, 60);
		
		@Override
		public void draw(Batch batch, float parentAlpha) {

			backgroundSprite.setAlpha(0.75f);
			// Placed from the HUD's right and top limits so it stays anchored to the top-right
			// corner of the status area.
			backgroundSprite.setPosition(StatusHud.maxBarLimit - 525, StatusHud.hudHeight - 122);
			backgroundSprite.setWidth(475);
			
			backgroundSprite.draw(batch);
			// Shows waveNumber - 1 because the counter was already advanced when the wave was
			// queued, e.g. waveNumber 2 reads "Wave 1".
			waveFont.draw(batch, "Wave " + (waveNumber - 1) + " - " + waveSuffix, StatusHud.maxBarLimit - 500 + titleOffsetX, StatusHud.hudHeight - 75);
		}
		
	}
	
	/**
	 * Maps a draw from nextInt(round) to a tribe unit class, with the wave number as the bound.
	 * Draws 0 and 1 give TribeUnit, 2 to 7 each give a distinct unit, and any higher draw gives
	 * WitchDoctor. Later waves therefore reach the stronger entries.
	 */
	Class<? extends AnimalUnit> unitClassTiki(int round) {
		switch (RandomSource.getInstance().nextInt(round)) {
		case 0:
		case 1:
			return com.valrefen.joesurvivorisland.tribeunits.TribeUnit.class;
		case 2:
			return com.valrefen.joesurvivorisland.tribeunits.Hunter.class;
		case 3:
			return com.valrefen.joesurvivorisland.tribeunits.Frenzy.class;
		case 4:
			return SpearMaster.class;
		case 5:
			return SpearThrower.class;
		case 6:
			return com.valrefen.joesurvivorisland.tribeunits.WitchDoctor.class;
		case 7:
			return WarChief.class;
		}
		return com.valrefen.joesurvivorisland.tribeunits.WitchDoctor.class;
		
	}

	/**
	 * Same scheme for orcs: 0 to 2 give a goblin and 3 to 4 an archer, then one class each up to
	 * 7. Anything above 7 gives a BladeMaster, so at wave 11 BladeMaster covers draws 5 and 8 to
	 * 10.
	 */
	Class<? extends AnimalUnit> unitClassOrc(int round) {
		switch (RandomSource.getInstance().nextInt(round)) {
		case 0:
		case 1:
		case 2:
			return OrcGoblin.class;
		case 3:
		case 4:
			return OrcArcher.class;
		case 5:
			return OrcBladeMaster.class;
		case 6:
			return OrcPeon.class;
		case 7:
			return OrcWarchief.class;
		}
		return OrcBladeMaster.class;
		
	}
	
	/**
	 * Intentionally empty; per-frame wave logic runs from render() through updateWave.
	 */
	@Override
	public void step(float dt) {
	}

	/**
	 * Per-frame battle logic, called at the end of render(). It fades in the screen, spawns a
	 * random unit near the right edge, and starts the next wave once the current one is cleared.
	 * It then repositions every unit and runs the end-of-battle fade.
	 */
	public void updateWave(float dt) {

		if (fadeAlpha > 0) {

			// Fades 0.25 alpha per second of frame time, with each frame capped at 0.1 s. From 1
			// it reaches 0 after four seconds of normal frames, and a 0.5 s hitch only counts as
			// 0.1 s.
			fadeAlpha -= Math.min(0.1f, dt) * 0.25f;
			if (fadeAlpha < 0)
				fadeAlpha = 0;
			fadeOverlay.setAlpha(fadeAlpha);
		}
		

	boolean anyAlive = false;
	boolean anyMirroredAlive = false;
	// The spawn x is in tiles and is multiplied by 50. With widthInTiles 30 and a draw of 1.5, x is
	// 27.5 * 50 = 1375.
	float width = widthInTiles - 1 - RandomSource.getInstance().nextFloat(3f);
	UnitHelper.getInstance().spawnRandom(width * 50, 75);

		// Wave progress is only checked while the hero is alive, so a dead hero never triggers a
		// new wave.
		if (!UnitHelper.getInstance().getHero().dead) {
		for (Combatant gc : UnitHelper.getInstance().getUnits()) {
		// A unit keeps the wave going only if it has a combat state and is not mirrored, not dead
		// and not flagged cannotHeal.
		if (gc.combatState != null && !gc.mirrored && !gc.dead
				&& !gc.cannotHeal) {
			anyAlive = true;
		}

	}

	// Once no such unit remains, either the next wave starts or, after ten waves, the battle is
	// marked over.
	if (!anyAlive && !anyMirroredAlive) {

		if (waveNumber < 11) {
		// Heals half of max health with the cast applied before the division, e.g. maxHealth 151
		// gives (int)151 / 2 = 75.
		UnitHelper.getInstance().getHero().heal(
		(int) UnitHelper.getInstance().getHero().maxHealth / 2);
		// buildWaveQueue must run before createRandomUnits, because it advances waveNumber, which
		// createRandomUnits uses to size its group.
		UnitHelper.getInstance().setSpawnQueue(buildWaveQueue());
		for (Combatant gch : createRandomUnits())
		UnitHelper.getInstance().addUnit(gch);
				} else {
					// Setting battleOver here starts the end transition below on the following
					// frames.
					battleOver = true;
				}
				
			}
			
		}

		// Iterates over a cloned snapshot, so changes to the units list during placeUnit cannot
		// disturb the loop.
		for (Combatant unit : (ArrayList<Combatant>)UnitHelper.getInstance().getUnits().clone())
			entityUpdater.placeUnit(unit);

		// The transitionTimer >= 0 guard makes this block stop once the timer goes negative. The
		// achievement check and saveProgress therefore run exactly once.
		if ((UnitHelper.getInstance().getHero().health <= 0 || battleOver)
				&& transitionTimer >= 0) {
			transitionTimer -= dt * 30;
			// Overlay alpha grows with elapsed countdown and is capped at 0.8. For example, a
			// timer of 50 gives 0.5, and any timer at or below 20 gives 0.8.
			blackOverlay.setAlpha(Math.min(.8f, (100 - transitionTimer) / 100));
			if (transitionTimer < 0) {
				// A win needs the hero alive and waveNumber past 10, which only happens after the
				// final wave is cleared. Otherwise reaching waveNumber 8 or more records the
				// lesser achievement.
				if (UnitHelper.getInstance().getHero().health > 0
						&& waveNumber > 10)
					AchievementManager.getInstance().recordEvent(
							AchievementType.WIN_BASE_VS_BASE);
				else {
					if (waveNumber >= 8)
						AchievementManager.getInstance().recordEvent(
								AchievementType.LAST_8_WAVES_BASE);
				}
				// Hands the reached wave and the battleOver flag to the loot generator.
				saveProgress();
			}
			// game over / transition
		}

	}
	
	/**
	 * Caveman table: 0 to 2 give Caveman, 3 to 4 Cavewoman, 5 to 6 Brute and 7 to 8 Chief. Any
	 * draw of 9 or more also gives Brute.
	 */
	Class<? extends AnimalUnit> unitClassCaveman(int round) {
		switch (RandomSource.getInstance().nextInt(round)) {
		case 0:
		case 1:
		case 2:
			return Caveman.class;
		case 3:
		case 4:
			return Cavewoman.class;
		case 5:
		case 6:
			return CavemanBrute.class;
		case 7:
		case 8:
			return CavemanChief.class;
		}
		return CavemanBrute.class;
		
	}
	
	/**
	 * Undead table: 0 to 2 give Skeleton, 3 to 4 Archer, 5 to 6 Swordsman, 7 to 8 Champion and 9
	 * Necromancer. Anything higher gives Champion, so the Necromancer needs a bound of at least
	 * 10.
	 */
	Class<? extends AnimalUnit> unitClassUndead(int round) {
		switch (RandomSource.getInstance().nextInt(round)) {
		case 0:
		case 1:
		case 2:
			return Skeleton.class;
		case 3:
		case 4:
			return Archer.class;
		case 5:
		case 6:
			return UndeadSwordsman.class;
		case 7:
		case 8:
			return UndeadChampion.class;
		case 9:
			return Necromancer.class;
		}
		return UndeadChampion.class;
		
	}
	
	/**
	 * Builds the whole battle each time the screen is shown. Order matters: the biome is chosen
	 * first, the singletons are reset and fed the biome, and the stages are created before the
	 * actors and input processors that use them.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void show() {
		ParallaxBackground parallax = new ParallaxBackground();
		// Draw 0 gives the caveman biome, 1 the undead biome, and 2 (or anything else) the forest.
		// Each sets the parallax, trees, ground cover and three platform pieces.
		switch(RandomSource.getInstance().nextInt(3)) {
		case 0:
			parallax = new CavemanBackground();
			treeClasses = new ArrayList<Class<? extends Prop>>();
			treeClasses.add(CavemanTree.class);
			groundCoverClasses = new ArrayList<Class<? extends Prop>>();
			groundCoverClasses.add(CavemanGroundCover.class);
			platformSprites = new ArrayList<SpriteNode>();
			platformSprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"), 100, 65));
			platformSprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"), 100, 65));
			platformSprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"), 100, 65));
			break;
		case 1:
			parallax = new UndeadBackground();
			treeClasses = new ArrayList<Class<? extends Prop>>();
			treeClasses.add(UndeadTree.class);
			groundCoverClasses = new ArrayList<Class<? extends Prop>>();
			groundCoverClasses.add(Graveyard.class);
			platformSprites = new ArrayList<SpriteNode>();
			platformSprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-undead.png"), 100, 65));
			platformSprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-undead.png"), 100, 65));
			platformSprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-undead.png"), 100, 65));
			break;
		// The forest case keeps the plain ParallaxBackground created above.
		case 2:
		default:
			treeClasses = new ArrayList<Class<? extends Prop>>();
			treeClasses.add(ForestTree.class);
			groundCoverClasses = new ArrayList<Class<? extends Prop>>();
			groundCoverClasses.add(ForestFloorFlora.class);
			platformSprites = new ArrayList<SpriteNode>();
			platformSprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"), 100, 65));
			platformSprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"), 100, 65));
			platformSprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"), 100, 65));
			break;
		}
		
		com.valrefen.joesurvivorisland.manager.DeckManager.getInstance();
		// Starts fully black; updateWave fades it out over the first seconds.
		fadeAlpha = 1;
		
		// Resets the shared managers so nothing from a previous battle carries over. Spawn types
		// are cleared to null.
		ScreenManager.reset();
		UnitHelper.reset();
		UnitHelper.getInstance().setSpawnTypes(null);

		// Must follow the switch so ScreenManager receives the biome just chosen rather than the
		// constructor defaults.
		ScreenManager.getInstance().setTreeClasses(getTreeClasses());
		ScreenManager.getInstance().setGroundCoverClasses(getGroundCoverClasses());
		ScreenManager.getInstance().setSprites(getPlatformSprites());
		
		LevelLayout.reset();
		levelLayout = LevelLayout.getInstance();
		AmbientMusic.getInstance();
		PulseTimer.getInstance();
		FontCache.getInstance();
		spriteBatch = new SpriteBatch();
		overlayBatch = new SpriteBatch();

		Texture dpadTexture = new Texture(
				"dpad.png");
		dpadSprite = new Sprite(dpadTexture);
		dpadSprite.setAlpha(.5f);
		dpadSprite.setScale(.5f, .5f);

		this.background = new Background();
		this.floatingText = new FloatingTextActor();

		BaseScreen.worldCamera = new OrthographicCamera();
		// World and UI cameras both use an 800x480 view. render() compares the hero position
		// against these halves (400 and 240) for camera following.
		BaseScreen.worldCamera.setToOrtho(false, 800, 480);
		BaseScreen.uiCamera = new OrthographicCamera();
		BaseScreen.uiCamera.setToOrtho(false, 800, 480);
		// A 480x320 camera centred at (240, 160) views x 0 to 480 and y 0 to 320.
		backgroundCamera = new OrthographicCamera(480, 320);
		
		backgroundCamera.position.set(240, 160, 0);


		// Scales viewports to a fixed world width of 1000. For example, a 1920x1080 screen gives
		// ratio 0.5208 and a world of 1000 x 562.5.
		float ratio = (1000f / Gdx.graphics.getWidth());

		this.scoreDisplay = new ScoreDisplay();
		this.minimap = new Minimap();
		this.statusHud = new StatusHud();
		
		// The status, uiStage2 and ui stages share MapView's camera and a StretchViewport sized to
		// the HUD limits.
		MapView.getInstance().setCamera(new OrthographicCamera(StatusHud.maxBarLimit, StatusHud.hudHeight));
		statusStage = new InputHandler(new StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
		menuStage = new InputHandler();
		
		uiStage2 = new InputHandler(new StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
		effectStage = new InputHandler();
		uiStage = new InputHandler(new StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
		
		mainMenu = new MainMenu();
		menuStage.addActor(mainMenu);
		
		this.inventoryScreen = new InventoryScreen();

		// panelDrawer is assigned twice. This first StageDrawer stays on effectStage, and the field
		// ends up pointing at the second one, which goes on uiStage2.
		this.panelDrawer = new StageDrawer();
		effectStage.addActor(panelDrawer);

		StretchViewport viewport = new StretchViewport(Gdx.graphics.getWidth() * ratio, Gdx.graphics.getHeight() * ratio, BaseScreen.worldCamera);
		// initGroups must run before the unit and hero groups are fetched, since both come from
		// it.
		UnitHelper.getInstance().initGroups(viewport);
		unitStage = UnitHelper.getInstance().getUnitGroup();
		heroStage = UnitHelper.getInstance().getHeroGroup();
		heroStage.addActor(floatingText);
		
		this.panelDrawer = new StageDrawer();
		uiStage2.addActor(panelDrawer);
		StretchViewport ui = new StretchViewport(Gdx.graphics.getWidth() * ratio, Gdx.graphics.getHeight() * ratio, BaseScreen.uiCamera);
		parallaxStage = new Stage(ui);

		this.defaultFont = new BitmapFont();

		BaseScreen.uiSkin = new Skin();

		// HUD actors for the status stage: minimap, health HUD, wave title, backdrop and resource
		// banner.
		statusStage.addActor(minimap);
		statusStage.addActor(statusHud);
		statusStage.addActor(new WaveHud());
		statusStage.addActor(new Backdrop());
		statusStage.addActor(new ResourceBanner());
		
		unitStage.addActor(background);
		unitStage.addActor(new RespawnTimer());
		UnitHelper.getInstance().onTick();
		// Spawns the hero into the freshly reset UnitHelper; later code reads it through
		// getHero().
		UnitHelper.getInstance().spawnHero(false);

		// Three mirrored towers at x 300 and three non-mirrored towers at x 1200, 450 units either
		// side of the centre.
		for (int i = 0; i < 3; i++) {
		WoodTower tow = new WoodTower();
		tow.posX = 300;
		tow.mirrored = true;
		tow.build();
		UnitHelper.getInstance().addUnit(
				tow);
		}
		
		for (int i = 0; i < 3; i++) {
		WoodTower fort = new WoodTower();
		fort.posX = 1200;
		fort.mirrored = false;
		fort.build();
		UnitHelper.getInstance().addUnit(
				fort);
		}

		// Trap rows mirror each other about x 750. Mirrored traps sit at 450, 500, 525 and 550,
		// and non-mirrored traps at 950, 1000, 1025 and 1050, all at y 70.
		for (int i = 0; i < 3; i++) {
		BreakingWoodTrap pit = new BreakingWoodTrap();
		pit.posX = 500 + 25 * i;
		pit.posY = 70;
		pit.mirrored = true;
		UnitHelper.getInstance().addTrap(pit);
		}
		
		BreakingWoodTrap pit2 = new BreakingWoodTrap();
		pit2.posX = 450;
		pit2.posY = 70;
		pit2.mirrored = true;
		UnitHelper.getInstance().addTrap(pit2);
		

		for (int i = 0; i < 3; i++) {
		BreakingWoodTrap pit = new BreakingWoodTrap();
		pit.posX = 1000 + 25 * i;
		pit.posY = 70;
		pit.mirrored = false;
		UnitHelper.getInstance().addTrap(pit);
		}
		
		BreakingWoodTrap pit3 = new BreakingWoodTrap();
		pit3.posX = 950;
		pit3.posY = 70;
		pit3.mirrored = false;
		UnitHelper.getInstance().addTrap(pit3);
		

		// Every unit passes through placeUnit each frame from updateWave.
		entityUpdater = new ReinforcementSpawner() {

		// Sends each side's idle units towards the opposing base
		@Override
		public void placeUnit(Combatant gc) {
			// 1250 lies just past the non-mirrored towers at 1200, and 150 lies just past the
			// mirrored towers at 300.
			if (gc.mirrored && gc.combatState != null
					&& !gc.combatState.aggressive)
				gc.combatState.targetX = 1250;
			// Units with a non-BlowDart ability stop moving while aggressive and move again once
			// not aggressive.
			if (gc.combatState != null
					&& gc.ability != null
					&& !(gc.ability instanceof com.valrefen.joesurvivorisland.weapons.BlowDart))
				gc.combatState.canMove = !gc.combatState.aggressive;
			if (!gc.mirrored && gc.combatState != null && !gc.dead) {
					if (gc.combatState.target == null && !gc.combatState.aggressive)
						gc.combatState.targetX = 150;
				}
			}
		};
		
		// The spawner draws on the player's army from BattleManager and uses the "red" flag set.
		entityUpdater.garrison = com.valrefen.joesurvivorisland.battle2.BattleManager.getInstance().getPlayerArmy();
		entityUpdater.setFlagSet("red");

		// Added as a unit so UnitHelper updates and draws it with the other combatants.
		UnitHelper.getInstance().addUnit(entityUpdater);

		{
			 Table table = new Table(BaseScreen.uiSkin);
	    	 // Kept in a field so dispose() can free the two joystick textures.
	    	 Skin skin = joystickSkin = new Skin();
	    	 skin.add("touchBackground", new Texture("images/joystick/analog_stick_bg_1.png"));
	    	 skin.add("touchKnob", new Texture("images/joystick/analog_stick.png"));
			
	    	 Touchpad.TouchpadStyle style = new Touchpad.TouchpadStyle();
	    	 style.background = skin.getDrawable("touchBackground");
	    	 style.knob = skin.getDrawable("touchKnob");
	    	 // A 5-pixel dead zone around the knob centre.
	    	 Touchpad touchpad = new Touchpad(5, style);
	    	 table.add(touchpad).height(480).width(480).expand().bottom().left();
	   
	    	 touchpad.setBounds(0.5f, 0.5f, 300f, 300f);
	    	 
			// The multiplexer offers each event to processors in the order added, so uiStage with
			// the touchpad comes first. Gesture handlers follow, then uiStage2 and statusStage.
			InputMultiplexer mul = new InputMultiplexer();
			
			mul.addProcessor(uiStage);
			mul.addProcessor(new GestureDetector(PlayerInfo.getInstance().getGestureListener()));
			mul.addProcessor(new GestureDetector(PanelHelper.getInstance().createInputListener()));
			mul.addProcessor(new GestureDetector(mainMenu.getInputHandler()));
			mul.addProcessor(uiStage2);
			mul.addProcessor(statusStage);
		
			Gdx.input.setInputProcessor(mul);
	
			table.setPosition(310, 260);
			// Turns knob percentages, each from -1 to 1, into hero movement flags, drop-down and
			// jump.
			touchpad.addListener(new ChangeListener() {
			    @Override
			    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
			        Touchpad touchpad = (Touchpad) actor;
			        final float tx = touchpad.getKnobPercentX();
			        float ty = touchpad.getKnobPercentY(); 
			        
			        // Rotation is reset on every knob change unless the hero is dead or falling.
			        if (!UnitHelper.getInstance().getHero().dead && !UnitHelper.getInstance().getHero().falling)
			        	UnitHelper.getInstance().getHero().sprite.setRotation(0);
			        
			        // The knob must pass 0.3 either way to change direction. Between -0.3 and 0.3
			        // the previous direction is kept unless the value is exactly 0.
			        if (tx < -.3 && !UnitHelper.getInstance().getHero().dead) {
			        	// Move Left
			        	UnitHelper.getInstance().getHero().movingLeft = true;
			        	UnitHelper.getInstance().getHero().movingRight = false;
			        	UnitHelper.getInstance().getHero().facingRight = false;
			        }
			        if (tx > .3 && !UnitHelper.getInstance().getHero().dead) {
			        	// Move Right
			        	UnitHelper.getInstance().getHero().movingLeft = false;
			        	UnitHelper.getInstance().getHero().movingRight = true;
			        	UnitHelper.getInstance().getHero().facingRight = true;
			        }
			        
			        // An exact 0 is what stops movement. For example, tx 0.2 leaves the hero
			        // walking whichever way it was.
			        if (tx == 0){
			        	// Stop moving
			        	UnitHelper.getInstance().getHero().movingLeft = false;
			        	UnitHelper.getInstance().getHero().movingRight = false;
			        }
			        // Dropping needs the knob pushed down past -0.3 and tx above 0.9 or below
			        // -0.1. For example, (-0.5, -0.6) drops, but (0.5, -0.6) does not.
			        if (ty < -.3 && (tx > .9 || tx < -.1)){
			        	// Fall
			        	UnitHelper.getInstance().getHero().dropToLowerFloor();
			        	
			        }
			        // Pushing up past 0.8 jumps, independent of the horizontal checks above.
			        if (ty > .8){
			        	// Jump 
			        	UnitHelper.getInstance().getHero().bounceOffTile();
			        }
			    }
			});

			uiStage.addActor(table);
			parallaxStage.addActor(parallax);
		}

		// Two screen-sized black overlays. fadeOverlay starts at fadeAlpha for the opening fade,
		// and blackOverlay starts transparent for the end-of-battle fade.
		blackTexture = new Texture(
				"images/misc/black.png");
		Sprite blackSprite = new Sprite(blackTexture);
		blackSprite.setCenter(0, 0);
		blackSprite.setOrigin(blackSprite.getWidth() / 2f, blackSprite.getHeight() / 2f);
		fadeOverlay = new SpriteNode(blackSprite, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		fadeOverlay.setAlpha(fadeAlpha);
		blackOverlay = new SpriteNode(blackSprite, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		blackOverlay.setAlpha(0);
	}
	
	@Override
	public void hide() {
	}

	/**
	 * Draws the frame, then updates the cameras, then runs updateWave. Camera and wave changes
	 * therefore appear on the next frame.
	 */
	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0.5f, 1.0f, 0.5f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		BaseScreen.worldCamera.update();

		// Tells the background which world rectangle the unit camera covers, e.g. camera x 700
		// with width 1000 gives viewX 200.
		background.viewX = unitStage.getCamera().position.x
				- (unitStage.getCamera().viewportWidth / 2);
		background.viewY = unitStage.getCamera().position.y
				- (unitStage.getCamera().viewportHeight / 2);
		background.viewWidth = unitStage.getCamera().viewportWidth;
		background.viewHeight = unitStage.getCamera().viewportHeight;

				spriteBatch.begin();
				unitStage.getCamera().update();
				heroStage.getCamera().update();
				parallaxStage.getCamera().update();

		// The unit, hero and status stages only advance while MapView reports the screen empty;
		// otherwise they stay frozen.
		if (MapView.getInstance().isScreenEmpty())
		{
			unitStage.act(Gdx.graphics.getDeltaTime());
			heroStage.act(Gdx.graphics.getDeltaTime());
			statusStage.act(Gdx.graphics.getDeltaTime());
		}

				spriteBatch.end();
		backgroundCamera.update();
		this.overlayBatch.setProjectionMatrix(backgroundCamera.combined);
		overlayBatch.begin();
		this.overlayBatch.end();
		// Back-to-front order: parallax, units, hero, then optional menu and effect stages, then
		// status and controls.
		parallaxStage.draw();
		unitStage.draw();
		heroStage.draw();
		if (MapView.getInstance().isMapOpen())
		{
			menuStage.draw();
		}
		if (MapView.getInstance().isBattleOpen())
			effectStage.draw();
		if (MapView.getInstance().isScreenEmpty())
		{
			statusStage.draw();
			uiStage.draw();
		}
		spriteBatch.begin();
		// The black overlay darkens everything drawn so far but stays under uiStage2, which
		// remains visible.
		blackOverlay.draw(spriteBatch);
		spriteBatch.end();
		uiStage2.draw();

				spriteBatch.begin();
				// Drawn last so the opening fade covers the whole frame.
				fadeOverlay.draw(spriteBatch);
				spriteBatch.end();

		// Follow the hero horizontally while it is away from the level edges
		if (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth / 2
				&& UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles() * 50)
		{
			// With a 1500-wide level, the camera follows while 400 < posX < 1100 and otherwise
			// holds its last x.
			unitStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
			heroStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
		}
		if (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth / 2
				&& UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles() * 50)
		{
			// Parallax scrolls at a quarter speed, e.g. posX 800 gives (800 - 400) * 0.25 = 100.
			parallaxStage.getCamera().position.x = (UnitHelper.getInstance().getHero().posX - BaseScreen.uiCamera.viewportWidth / 2) * 0.25f;
		}
		else if (UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles() * 50)
		{
			// Near the left edge the parallax snaps to 0. Near the right edge neither branch
			// applies, so it keeps its last x.
			parallaxStage.getCamera().position.x = 0;
		}

		// Below posY 240 the camera rests at its half height plus 25. Above that it rises one for
		// one; for example, posY 340 with view height 562.5 gives 281.25 + 25 + 100 = 406.25.
		if (UnitHelper.getInstance().getHero().posY < BaseScreen.worldCamera.viewportHeight / 2)
		{
			unitStage.getCamera().position.y = 25 + unitStage.getCamera().viewportHeight / 2;
			heroStage.getCamera().position.y = 25 + unitStage.getCamera().viewportHeight / 2;
		}
		else
		{
			unitStage.getCamera().position.y = unitStage.getCamera().viewportHeight / 2 + 25
					+ UnitHelper.getInstance().getHero().posY - BaseScreen.worldCamera.viewportHeight / 2;
			heroStage.getCamera().position.y = unitStage.getCamera().viewportHeight / 2 + 25
					+ UnitHelper.getInstance().getHero().posY - BaseScreen.worldCamera.viewportHeight / 2;
		}

		// Parallax rises at 0.12 of the hero's height above 240. For example, posY 440 with half
		// height 281.25 gives 281.25 + 25 + 24 = 330.25.
		if (UnitHelper.getInstance().getHero().posY < this.parallaxStage.getCamera().viewportHeight / 2)
			parallaxStage.getCamera().position.y = this.parallaxStage.getCamera().viewportHeight / 2 + 25;
		else
			parallaxStage.getCamera().position.y = (this.parallaxStage.getCamera().viewportHeight / 2) + 25 + 	(UnitHelper.getInstance().getHero().posY - (BaseScreen.uiCamera.viewportHeight / 2)) * 0.12f;

		// Wave logic runs once per rendered frame with the raw frame delta.
		updateWave(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void resize(int width, int height) {
		// Each stage's viewport is updated with the new screen size, keeping its world size.
		statusStage.getViewport().update(width, height);
		menuStage.getViewport().update(width, height);
		uiStage.getViewport().update(width, height);
		uiStage2.getViewport().update(width, height);
		parallaxStage.getViewport().update(width, height);
		unitStage.getViewport().update(width, height);
	}

	/**
	 * Frees the batches, stages, textures, skins and font created in show(), then calls onLand on
	 * the hero.
	 */
	@Override
	public void dispose() {
		spriteBatch.dispose();
		overlayBatch.dispose();
		statusStage.dispose();
		menuStage.dispose();
		uiStage2.dispose();
		effectStage.dispose();
		uiStage.dispose();
		parallaxStage.dispose();
		dpadSprite.getTexture().dispose();
		blackTexture.dispose();
		joystickSkin.dispose();
		BaseScreen.uiSkin.dispose();
		defaultFont.dispose();
		UnitHelper.getInstance().getHero().onLand();
	}

	/**
	 * ScreenManager reads these three getters in show() after the biome is set.
	 */
	public ArrayList<Class<? extends Prop>> getTreeClasses() {
		return treeClasses;
	}

	public ArrayList<Class<? extends Prop>> getGroundCoverClasses() {
		return groundCoverClasses;
	}

	public ArrayList<SpriteNode> getPlatformSprites() {
		return platformSprites;
	}

	/**
	 * Called once at the end of the transition with the reached wave and whether the battle
	 * finished.
	 */
	void saveProgress() {
com.valrefen.joesurvivorisland.battle2.LootGenerator.getInstance().generateLoot(waveNumber, battleOver);
	}

	/**
	 * Builds a small group of Joe units that updateWave adds when each wave starts. Its size comes
	 * from the already advanced waveNumber.
	 */
	ArrayList<Combatant> createRandomUnits() {

		ArrayList<Combatant> units = new ArrayList<Combatant>();
		// Group size is min(2, waveNumber / 2) + 1. waveNumber 2 gives 2 units, and 4 or more
		// gives 3.
		int amt = Math.min(2, waveNumber / 2);
		for (int i = 0; i < amt + 1; i++) {
			final Combatant gc2;
			// Draws 0 to 3 give AverageJoe, 4 to 6 ArcherJoe, 7 to 8 CombatJoe, 9 to 10
			// MarksmanJoe and 11 EliteJoe.
			switch (RandomSource.getInstance().nextInt(12)) {
			case 0:
			case 1:
			case 2:
			case 3:
				gc2 = new com.valrefen.joesurvivorisland.aa.f.AverageJoe();
				break;
			case 4:
			case 5:
			case 6:
				gc2 = new com.valrefen.joesurvivorisland.aa.f.ArcherJoe();
				break;
			case 7:
			case 8:
				gc2 = new com.valrefen.joesurvivorisland.aa.f.CombatJoe();
				break;
			case 9:
			case 10:
				gc2 = new com.valrefen.joesurvivorisland.aa.f.MarksmanJoe();
				break;
			case 11:
				gc2 = new com.valrefen.joesurvivorisland.aa.f.EliteJoe();
				break;
			// An out-of-range draw adds nothing for that slot, so the group can come out smaller.
			default:
				continue;
			}
			units.add(gc2);
		}

		return units;

	}

	/**
	 * Chooses the next wave's faction and updates the title and its centring. It posts a HUD
	 * message, advances waveNumber, and fills a queue of unit classes sized by the new wave
	 * number.
	 */
	Queue<Class<? extends AnimalUnit>> buildWaveQueue() {

		// Redraws until the kind differs from the previous wave, so no faction appears twice in a
		// row.
		int kind = RandomSource.getInstance().nextInt(4);
		while (kind == lastWaveKind)
			kind = RandomSource.getInstance().nextInt(4);
		lastWaveKind = kind;
		
		switch (kind) {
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
		default:
			waveSuffix = "";
			break;
		}
	
		GlyphLayout layout = new GlyphLayout();
		BitmapFont font = FontCache.getInstance().getOutlineFont(50);
		layout.setText(font, "Wave "+ (waveNumber - 1) + " - " + waveSuffix);
		// The cast truncates 475 minus the text width before halving. For example, a width of
		// 314.6 gives (int)160.4 = 160, then 80 - 20 = 60.
		titleOffsetX = (int) (475 - layout.width) / 2 - 20;
		
		// Wave 1 posts the goal and wave 10 the final-wave notice; both then advance the counter.
		// At 11 the battle is marked over and null is returned.
		if (waveNumber == 1) {
			FloatingTextManager.getInstance().addHudMessage("Survive for 10 waves!");
			waveNumber++;
		}
		else if (waveNumber == 10)
		{
			FloatingTextManager.getInstance().addHudMessage("FINAL WAVE " + waveSuffix + "!");

			waveNumber++;
		}
		else if (waveNumber == 11)
		{
			battleOver = true;
			return null;
		}
		else {
			// Post-increment shows the current number in the message, then advances it; e.g. "Wave
			// 5" leaves waveNumber 6.
			FloatingTextManager.getInstance().addHudMessage("Wave " + waveNumber ++ + waveSuffix);
		}
		Class<? extends AnimalUnit> classy = null;
		// Capacity is 1000. The loop below adds at most 12 entries, reached at waveNumber 11.
		Queue<Class<? extends AnimalUnit>> units = new ArrayBlockingQueue<Class<? extends AnimalUnit>>(1000);
		// Count is waveNumber / 2 + 4 + waveNumber / 3 in integer division. waveNumber 2 gives 1 +
		// 4 + 0 = 5, and waveNumber 11 gives 5 + 4 + 3 = 12.
		for (int i = 1; i <= waveNumber / 2 + 4 + waveNumber / 3; i++) {
			switch (kind) {
			case 0:
				classy = unitClassTiki(waveNumber);
				break;
			case 1:
				classy = unitClassOrc(waveNumber);
				break;
			case 2:
				classy = unitClassCaveman(waveNumber);
				break;
			case 3:
				classy = unitClassUndead(waveNumber);
				break;

			}

			units.add(classy);
		}

		return units;

	}
	
}
