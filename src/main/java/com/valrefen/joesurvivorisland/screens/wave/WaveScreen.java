/*
 * Runs a wave-survival mode: show picks one of three random themes, resets the shared singletons,
 * and builds the cameras, stages, touchpad and input chain. Each render frame acts and draws the
 * stages in layers, moves the cameras after the hero, then calls updateWaves. When no live enemy
 * remains, updateWaves heals the hero and asks createWaveQueue for the next spawn queue;
 * createWaveQueue picks a faction different from the last one and fills the queue through the
 * per-faction select methods. After the hero dies or the last wave ends, a darkening overlay
 * counts down, then achievements and loot are recorded once. resize and render rely on the stages
 * and overlays that show creates.
 */
package com.valrefen.joesurvivorisland.screens.wave;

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
import com.valrefen.joesurvivorisland.input2.InputHandler;
import com.valrefen.joesurvivorisland.audio.AmbientMusic;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.achievement.AchievementType;
import com.valrefen.joesurvivorisland.background.CavemanBackground;
import com.valrefen.joesurvivorisland.background.ParallaxBackground;
import com.valrefen.joesurvivorisland.background.UndeadBackground;
import com.valrefen.joesurvivorisland.forest.CavemanGroundCover;
import com.valrefen.joesurvivorisland.forest.CavemanTree;
import com.valrefen.joesurvivorisland.forest.ForestFloorFlora;
import com.valrefen.joesurvivorisland.forest.ForestTree;
import com.valrefen.joesurvivorisland.forest.Graveyard;
import com.valrefen.joesurvivorisland.forest.Prop;
import com.valrefen.joesurvivorisland.forest.UndeadTree;
import com.valrefen.joesurvivorisland.battle2.FloatingTextManager;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.LevelLayout;
import com.valrefen.joesurvivorisland.battle2.LootGenerator;
import com.valrefen.joesurvivorisland.battle2.MapView;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.ResourceCounts;
import com.valrefen.joesurvivorisland.battle2.ScreenManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.pulse.PulseTimer;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.gamescreen.StagedScreen;
import com.valrefen.joesurvivorisland.tribeunits.Frenzy;
import com.valrefen.joesurvivorisland.tribeunits.Hunter;
import com.valrefen.joesurvivorisland.tribeunits.SpearMaster;
import com.valrefen.joesurvivorisland.tribeunits.SpearThrower;
import com.valrefen.joesurvivorisland.tribeunits.TribeUnit;
import com.valrefen.joesurvivorisland.tribeunits.WarChief;
import com.valrefen.joesurvivorisland.tribeunits.WitchDoctor;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.Background;
import com.valrefen.joesurvivorisland.units.Backdrop;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.units.FloatingTextActor;
import com.valrefen.joesurvivorisland.units.InventoryScreen;
import com.valrefen.joesurvivorisland.units.MainMenu;
import com.valrefen.joesurvivorisland.units.Minimap;
import com.valrefen.joesurvivorisland.units.RespawnTimer;
import com.valrefen.joesurvivorisland.units.ResourceBanner;
import com.valrefen.joesurvivorisland.units.ScoreDisplay;
import com.valrefen.joesurvivorisland.units.StageDrawer;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.units.cavemen.Caveman;
import com.valrefen.joesurvivorisland.units.cavemen.Cavewoman;
import com.valrefen.joesurvivorisland.units.cavemen.CavemanBrute;
import com.valrefen.joesurvivorisland.units.cavemen.CavemanChief;
import com.valrefen.joesurvivorisland.orcs.OrcArcher;
import com.valrefen.joesurvivorisland.orcs.OrcBladeMaster;
import com.valrefen.joesurvivorisland.orcs.OrcGoblin;
import com.valrefen.joesurvivorisland.orcs.OrcPeon;
import com.valrefen.joesurvivorisland.orcs.OrcWarchief;
import com.valrefen.joesurvivorisland.undead.Archer;
import com.valrefen.joesurvivorisland.undead.Necromancer;
import com.valrefen.joesurvivorisland.undead.Skeleton;
import com.valrefen.joesurvivorisland.undead.UndeadChampion;
import com.valrefen.joesurvivorisland.undead.UndeadSwordsman;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class WaveScreen extends StagedScreen {

    /**
     * Stage holding the StageDrawer; render draws it above the game-over overlay but below the
     * fade-in overlay.
     */
    protected InputHandler hudStage2;
    /**
     * Counter of the next wave to announce: createWaveQueue raises it as each wave is built, and
     * the label shows it minus one.
     */
    int waveNumber = 1;
    /**
     * Faction suffix with a leading space, such as " (Orcs wave)", shared by the HUD message and
     * the WaveLabel actor.
     */
    String waveLabel = "";
    /**
     * Starts at -1 so that the first faction draw is never rejected as a repeat.
     */
    int lastWaveType = -1;
    /**
     * Countdown from 100 to below 0 that drives the game-over fade; once it is negative the
     * end-of-game block in updateWaves stops running.
     */
    float transitionTimer = 100;
    /**
     * Set once the wave limit is passed; it starts the same end transition as the hero's death.
     */
    boolean waveFinished = false;

    /**
     * Horizontal shift that centres the wave text inside the 475-wide label background;
     * createWaveQueue computes it.
     */
    int labelOffsetX = 0;

    /**
     * Prop classes handed to ScreenManager in show; the constructor fills forest defaults and show
     * replaces them per theme.
     */
    public ArrayList<Class<? extends Prop>> treeClasses;
    public ArrayList<Class<? extends Prop>> groundCoverClasses;
    /**
     * Platform pieces in the order middle, left, right, each 100 by 65.
     */
    public ArrayList<SpriteNode> platformSprites;

    /**
     * Black full-screen sprite drawn last each frame; its alpha follows fadeAlpha from 1 down to
     * 0.
     */
    SpriteNode fadeInOverlay;
    /**
     * Black sprite drawn under hudStage2 whose alpha rises toward 0.8 as transitionTimer counts
     * down.
     */
    SpriteNode gameOverOverlay;
    /**
     * Banner on the status stage that updateWaves advances at a quarter of the frame time.
     */
    ResourceBanner effects;
    /**
     * Opacity of the fade-in overlay: show sets it to 1 and updateWaves lowers it each frame.
     */
    float fadeAlpha;
    
    /**
     * Sets the level size and the forest props used until show picks a theme.
     */
    public WaveScreen() {
        super();
        heightInTiles = 7;
        widthInTiles = 30;
        goalsPerRow = 15;
        surfaceChance = 0.35f;

        showDamageNumbers = true;

        treeClasses = new ArrayList<Class<? extends Prop>>();
        treeClasses.add(ForestTree.class);

        groundCoverClasses = new ArrayList<Class<? extends Prop>>();
        groundCoverClasses.add(ForestFloorFlora.class);
        
        platformSprites = new ArrayList<SpriteNode>();

        platformSprites.add(new SpriteNode(
                TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"),
                100,
                65
        ));

        platformSprites.add(new SpriteNode(
                TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"),
                100,
                65
        ));
        platformSprites.add(new SpriteNode(
                TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"),
                100,
                65
        ));
    }

    /**
     * HUD actor on the status stage that draws the current wave number and faction on a
     * translucent panel each frame.
     */
    private class WaveLabel extends Actor {
        BitmapFont labelFont = FontCache.getInstance().getOutlineFont(50);
        SpriteNode backgroundSprite = new SpriteNode("images/misc/resource-background.png", 360, 60);

        @Override
        public void draw(Batch batch, float parentAlpha) {
            backgroundSprite.setAlpha(0.75f);
            // The panel sits 525 units left of the HUD's right limit and is stretched to 475 wide,
            // the width the centring in createWaveQueue assumes.
            backgroundSprite.setPosition(StatusHud.maxBarLimit - 525, StatusHud.hudHeight - 122);
            backgroundSprite.setWidth(475);
            backgroundSprite.draw(batch);
            // Shows waveNumber minus one because createWaveQueue has already advanced the counter
            // past the wave in play.
            labelFont.draw(batch, "Wave " + (waveNumber-1) + " - " + waveLabel, StatusHud.maxBarLimit - 500 + labelOffsetX, StatusHud.hudHeight - 75);
        }
    }

    /**
     * Maps one random draw to a Tiki enemy class: 0 and 1 give TribeUnit, 2 through 7 give one
     * class each, and any other value falls through to WitchDoctor. createWaveQueue passes the
     * current wave number as bound.
     */
    Class<? extends AnimalUnit> selectTikiEnemy(int bound) {
        int i = RandomSource.getInstance().nextInt(bound);
        switch (i) {
            case 1:
            case 0: return TribeUnit.class;
            case 2: return Hunter.class;
            case 3: return Frenzy.class;
            case 4: return SpearMaster.class;
            case 5: return SpearThrower.class;
            case 6: return WitchDoctor.class;
            case 7: return WarChief.class;
        }
        // Draws outside 0 to 7 end here.
        return WitchDoctor.class;
    }

    /**
     * Relies on show having created every stage; hudStage2 is assigned only there.
     */
    @Override
    public void resize(int width, int height) {
        // Each stage's viewport is updated with the new screen size, keeping its world size.
        statusStage.getViewport().update(width, height);
        menuStage.getViewport().update(width, height);
        uiStage.getViewport().update(width, height);
        hudStage2.getViewport().update(width, height);
        parallaxStage.getViewport().update(width, height);
        unitStage.getViewport().update(width, height);
    }

    /**
     * Draws 0 to 2 give OrcGoblin, 3 and 4 OrcArcher, 5 OrcBladeMaster, 6 OrcPeon, 7 OrcWarchief;
     * anything else returns OrcBladeMaster.
     */
    Class<? extends AnimalUnit> selectOrcEnemy(int bound) {
        int i = RandomSource.getInstance().nextInt(bound);
        switch (i) {
            case 1:
            case 2:
            case 0: return OrcGoblin.class;
            case 3:
            case 4: return OrcArcher.class;
            case 5: return OrcBladeMaster.class;
            case 6: return OrcPeon.class;
            case 7: return OrcWarchief.class;
        }
        return OrcBladeMaster.class;
    }

    /**
     * Runs once per frame from render: fades in, spawns units, starts the next wave when the field
     * is clear, and drives the end-of-game countdown.
     */
    public void updateWaves(float delta) {
    	
        if (fadeAlpha > 0) {
            // The step is capped at 0.1 seconds, so a long frame can't skip the fade. At 60 fps
            // each frame removes about 0.0042, so the fade from 1 takes about four seconds.
            fadeAlpha -= Math.min(0.1f, delta) * 0.25f;

            if (fadeAlpha < 0) {
                fadeAlpha = 0f;
            }

            fadeInOverlay.setAlpha(fadeAlpha);
        }
        // Becomes true if any unit still counts as a live enemy.
        boolean aliveUnits = false;
        UnitHelper.getInstance().spawnRandomUnit();
       
        // The wave check is skipped while the hero is dead, so no new wave starts or heals a dead
        // hero.
        if (!UnitHelper.getInstance().getHero().dead) {
            for (Combatant combatant : UnitHelper.getInstance().getUnits()) {
                // A unit counts only if it has a combat state, is not mirrored, not dead and not
                // flagged cannotHeal; any other units don't hold a wave open.
                if (combatant.combatState != null && !combatant.mirrored && !combatant.dead && !combatant.cannotHeal) {
                    aliveUnits = true;
                }
            }

            if (!aliveUnits) {
                // Waves 1 through 10 are built here; once the counter reaches 11 the run ends
                // instead.
                if (waveNumber < 11) {
                    // Restores half of maxHealth, truncated to an int, between waves; 75 max
                    // health heals 37.
                    UnitHelper.getInstance().getHero().heal((int)UnitHelper.getInstance().getHero().maxHealth / 2);

                    // createWaveQueue also advances waveNumber and posts the HUD message.
                    UnitHelper.getInstance().setSpawnQueue(createWaveQueue());
                } else {
                    waveFinished = true;
                }
            }
        }

        effects.act(delta / 4);
        // Entered on death or completion only while the timer is not yet negative, so the body
        // below runs for a limited time and its final branch runs exactly once.
        if ((UnitHelper.getInstance().getHero().health <= 0 || waveFinished) && transitionTimer >= 0) {
            // At 60 fps the timer drops 0.5 per frame, so it passes from 100 to below 0 in about
            // 200 frames, roughly 3.3 seconds.
            transitionTimer -= delta * 30;

            // Alpha grows as 100 minus the timer over 100 and stops at 0.8; at timer 60 it is 0.4,
            // and from timer 20 on it stays 0.8.
            gameOverOverlay.setAlpha(Math.min(0.80f, (100 - transitionTimer) / 100));

            // True on exactly one frame, because the next frame fails the check that the timer is
            // at least 0.
            if (transitionTimer < 0) {
                // A living hero past wave 10 earns WIN_SOLO; otherwise reaching wave 8 or beyond
                // earns the other achievement, whether or not the hero died.
                if (UnitHelper.getInstance().getHero().health > 0 && waveNumber > 10) {
                    AchievementManager.getInstance().recordEvent(AchievementType.WIN_SOLO);
                } else if (waveNumber >= 8) {
                    AchievementManager.getInstance().recordEvent(AchievementType.LAST_8_WAVES_SOLO_CHALLENGE);
                }

                // Loot is generated once, from the same frame as the achievement.
                reportWaveProgress();
            }
        }
    }

    /**
     * Draws 0 to 2 give Caveman, 3 and 4 Cavewoman, 5 and 6 CavemanBrute, 7 and 8 CavemanChief;
     * anything else returns CavemanBrute.
     */
    Class<? extends AnimalUnit> selectCavemenEnemy(int bound) {
        int i = RandomSource.getInstance().nextInt(bound);
        switch (i) {
            case 0:
            case 1:
            case 2: return Caveman.class;
            case 3:
            case 4: return Cavewoman.class;
            case 5:
            case 6: return CavemanBrute.class;
            case 7:
            case 8: return CavemanChief.class;
        }
        return CavemanBrute.class;
    }

    /**
     * Draws 0 to 2 give Skeleton, 3 and 4 Archer, 5 and 6 UndeadSwordsman, 7 and 8 UndeadChampion,
     * 9 Necromancer; anything else returns UndeadChampion.
     */
    Class<? extends AnimalUnit> selectUndeadEnemy(int bound) {
        int i = RandomSource.getInstance().nextInt(bound);
        switch (i) {
            case 1:
            case 2:
            case 0: return Skeleton.class;
            case 3:
            case 4: return Archer.class;
            case 5:
            case 6: return UndeadSwordsman.class;
            case 7:
            case 8: return UndeadChampion.class;
            case 9: return Necromancer.class;
        }
        return UndeadChampion.class;
    }
    /**
     * Builds the whole screen; it has to run before render, resize or updateWaves use the stages,
     * overlays and hero.
     */
    @Override
    public void show() {
        ParallaxBackground backdrop = new ParallaxBackground();
    
        // The theme decides the parallax backdrop, tree and ground-cover props, and platform art.
        int animalSeed = RandomSource.getInstance().nextInt(3);

        switch (animalSeed) {
            case 0 :
                backdrop = new CavemanBackground();

                treeClasses = new ArrayList<Class<? extends Prop>>();
                treeClasses.add(CavemanTree.class);

                groundCoverClasses = new ArrayList<Class<? extends Prop>>();
                groundCoverClasses.add(CavemanGroundCover.class);

                platformSprites = new ArrayList<SpriteNode>();

                platformSprites.add(new SpriteNode(
                        TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"),
                        100,
                        65
                ));

                platformSprites.add(new SpriteNode(
                        TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"),
                        100,
                        65
                ));

                platformSprites.add(new SpriteNode(
                        TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"),
                        100,
                        65
                ));
                break;
            case 1:
                backdrop = new UndeadBackground();

                treeClasses = new ArrayList<Class<? extends Prop>>();
                treeClasses.add(UndeadTree.class);

                groundCoverClasses = new ArrayList<Class<? extends Prop>>();
                groundCoverClasses.add(Graveyard.class);

                platformSprites = new ArrayList<SpriteNode>();

                platformSprites.add(new SpriteNode(
                        TextureCache.getInstance().loadRegion("images/platforms/middle-undead.png"),
                        100,
                        65
                ));

                platformSprites.add(new SpriteNode(
                        TextureCache.getInstance().loadRegion("images/platforms/left-undead.png"),
                        100,
                        65
                ));

                platformSprites.add(new SpriteNode(
                        TextureCache.getInstance().loadRegion("images/platforms/right-undead.png"),
                        100,
                        65
                ));
                break;
            // Case 2 and the default keep the plain ParallaxBackground created above, with forest
            // props and the standard platforms.
            case 2:
                treeClasses = new ArrayList<Class<? extends Prop>>();
                treeClasses.add(ForestTree.class);

                groundCoverClasses = new ArrayList<Class<? extends Prop>>();
                groundCoverClasses.add(ForestFloorFlora.class);

                platformSprites = new ArrayList<SpriteNode>();

                platformSprites.add(new SpriteNode(
                        TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"),
                        100,
                        65
                ));

                platformSprites.add(new SpriteNode(
                        TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"),
                        100,
                        65
                ));

                platformSprites.add(new SpriteNode(
                        TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"),
                        100,
                        65
                ));
                break;
            default:
                treeClasses = new ArrayList<Class<? extends Prop>>();
                treeClasses.add(ForestTree.class);

                groundCoverClasses = new ArrayList<Class<? extends Prop>>();
                groundCoverClasses.add(ForestFloorFlora.class);

                platformSprites = new ArrayList<SpriteNode>();

                platformSprites.add(new SpriteNode(
                        TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"),
                        100,
                        65
                ));

                platformSprites.add(new SpriteNode(
                        TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"),
                        100,
                        65
                ));

                platformSprites.add(new SpriteNode(
                        TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"),
                        100,
                        65
                ));
                break;
        }

        // Starts fully black so the level fades in through updateWaves.
        fadeAlpha = 1;

        // The singletons are reset first so no units, counts or layout carry over from an earlier
        // run.
        ScreenManager.reset();

        UnitHelper.reset();

        ResourceCounts.reset();
        ResourceCounts.getInstance();

        // Cleared spawn types, then the theme's props and platforms, reach the fresh ScreenManager
        // before LevelLayout is rebuilt.
        UnitHelper.getInstance().setSpawnTypes(null);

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

        Texture dpadTexture = new Texture("dpad.png");

        dpadSprite = new Sprite(dpadTexture);
        dpadSprite.setAlpha(0.5f);
        dpadSprite.setScale(0.5f, 0.5f);

        background = new Background();
        floatingText = new FloatingTextActor();

        // Both shared cameras start with an 800 by 480 view; render compares hero positions
        // against the world camera's view size.
        BaseScreen.worldCamera = new OrthographicCamera();
        BaseScreen.worldCamera.setToOrtho(false, 800, 480);

        BaseScreen.uiCamera = new OrthographicCamera();
        BaseScreen.uiCamera.setToOrtho(false, 800, 480);
        
        // Centred at 240, 160, so this camera sees 0 to 480 across and 0 to 320 up.
        backgroundCamera = new OrthographicCamera(480, 320);
        backgroundCamera.position.set(240, 160, 0);

        scoreDisplay = new ScoreDisplay();

        minimap = new Minimap();
        
        statusHud = new StatusHud();

        // The HUD, menu, panel and UI stages all share this camera and the HUD's world size, so
        // they stretch together on resize.
        MapView.getInstance().setCamera(new OrthographicCamera(StatusHud.maxBarLimit, StatusHud.hudHeight));

        statusStage = new InputHandler(new StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
        menuStage = new InputHandler(new StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
        hudStage2 = new InputHandler(new StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
        effectStage = new InputHandler();
        uiStage = new InputHandler(new StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));

        mainMenu = new MainMenu();

        menuStage.addActor(mainMenu);

        inventoryScreen = new InventoryScreen();

        // getWidth() * screenUnit is always 1000, so the viewport is 1000 units across. The other
        // dimension is scaled by the same factor, which keeps the aspect ratio.
        float screenUnit = 1000.0f / (float) Gdx.graphics.getWidth();
        // On a 1920 by 1080 window screenUnit is about 0.52, giving a 1000 by 562.5 world view.
        StretchViewport viewport = new StretchViewport(
                Gdx.graphics.getWidth() * screenUnit,
                Gdx.graphics.getHeight() * screenUnit,
                BaseScreen.worldCamera
        );

        // Must run before the two group getters below, which return the stages it creates from
        // this viewport.
        UnitHelper.getInstance().initGroups(viewport);

        unitStage = UnitHelper.getInstance().getUnitGroup();
        heroStage = UnitHelper.getInstance().getHeroGroup();

        // Floating combat text lives on the hero stage, so it is drawn above the units.
        heroStage.addActor(floatingText);

        panelDrawer = new StageDrawer();
        hudStage2.addActor(panelDrawer);
        
        // Same world size as the unit viewport, but on the UI camera, which render moves at a
        // fraction of the hero's motion.
        parallaxStage = new Stage(
                new StretchViewport(
                        Gdx.graphics.getWidth() * screenUnit,
                        Gdx.graphics.getHeight() * screenUnit,
                        BaseScreen.uiCamera
                )
        );

        defaultFont = new BitmapFont();

        BaseScreen.uiSkin = new Skin();

        // Actors draw in the order added, so the Backdrop and banner added later paint over the
        // minimap, HUD and wave label.
        statusStage.addActor(minimap);
        statusStage.addActor(statusHud);
        statusStage.addActor(new WaveLabel());

        statusStage.addActor(new Backdrop());
        
        effects = new ResourceBanner();
        statusStage.addActor(effects);

        unitStage.addActor(background);
        unitStage.addActor(new RespawnTimer());

        // Runs after the groups exist; it places the hero and then an initial ten random units.
        UnitHelper.getInstance().onTick();
        UnitHelper.getInstance().spawnHero(false);
        UnitHelper.getInstance().spawnRandom(10);

        Table touchLayout = new Table(BaseScreen.uiSkin);

        Skin touchSkin = new Skin();
        touchSkin.add("touchBackground", new Texture("images/joystick/analog_stick_bg_1.png"));
        touchSkin.add("touchKnob", new Texture("images/joystick/analog_stick.png"));

        Touchpad.TouchpadStyle touchStyle = new Touchpad.TouchpadStyle();
        touchStyle.background = touchSkin.getDrawable("touchBackground");
        touchStyle.knob = touchSkin.getDrawable("touchKnob");

        // A deadzone of 5 pixels: small knob moves near the centre report 0.
        Touchpad touchpad = new Touchpad(5, touchStyle);

        // The layout cell reserves 480 by 480 at the bottom left of the table, which is placed at
        // 310, 260 further down.
        touchLayout.add(touchpad).height(480).width(480).expand().bottom().left();

        touchpad.setBounds(0.5f, 0.5f, 300, 300);

        // Processors are tried in the order added, stopping at the first that handles the event.
        // The touchpad stage therefore gets touches before the gesture detectors, and statusStage
        // gets them last.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        
        inputMultiplexer.addProcessor(uiStage);
        inputMultiplexer.addProcessor(new GestureDetector(PlayerInfo.getInstance().getGestureListener()));
        inputMultiplexer.addProcessor(new GestureDetector(PanelHelper.getInstance().createInputListener()));
        inputMultiplexer.addProcessor(new GestureDetector(mainMenu.getInputHandler()));

        inputMultiplexer.addProcessor(hudStage2);
        inputMultiplexer.addProcessor(statusStage);
        Gdx.input.setInputProcessor(inputMultiplexer);

        touchLayout.setPosition(310, 260);

        // Turns knob position into hero movement on each change. Percentages run from -1 to 1, and
        // the knob reports 0 when released.
        touchpad.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        Touchpad pad = (Touchpad) actor;

                        float percentX = pad.getKnobPercentX();
                        float percentY = pad.getKnobPercentY();

                        // Reset the sprite rotation unless the hero is dead or falling
                        if (!UnitHelper.getInstance().getHero().dead && !UnitHelper.getInstance().getHero().falling) {
                        	UnitHelper.getInstance().getHero().sprite.setRotation(0);
                        }

                        // Beyond 0.3 to either side the hero moves and faces that way; between
                        // -0.3 and 0.3 but not exactly 0, the previous movement flags stay as they
                        // were.
                        if (percentX < -0.3 && !UnitHelper.getInstance().getHero().dead) {
                            UnitHelper.getInstance().getHero().movingLeft = true;
                            UnitHelper.getInstance().getHero().movingRight = false;
                            UnitHelper.getInstance().getHero().facingRight = false;
                        }

                        if (percentX > 0.3 && !UnitHelper.getInstance().getHero().dead) {
                            UnitHelper.getInstance().getHero().movingLeft = false;
                            UnitHelper.getInstance().getHero().movingRight = true;
                            UnitHelper.getInstance().getHero().facingRight = true;
                        }

                        // Only an exact 0 stops movement, and this applies even to a dead hero.
                        if (percentX == 0) {
                            UnitHelper.getInstance().getHero().movingLeft = false;
                            UnitHelper.getInstance().getHero().movingRight = false;
                        }

                        // A mostly straight downward push, y below -0.3 with x inside ±0.3, drops
                        // the hero a floor; a diagonal push does not.
                        if (percentY < -0.3 && Math.abs(percentX) < 0.3) {
                            UnitHelper.getInstance().getHero().dropToLowerFloor();
                        }

                        // Needs a strong upward push above 0.8, a higher threshold than the 0.3
                        // used for the other directions.
                        if (percentY > 0.8) {
                            UnitHelper.getInstance().getHero().bounceOffTile();
                        }
                    }
                }
        );

        uiStage.addActor(touchLayout);

        // The backdrop chosen by theme is the only actor on the parallax stage.
        parallaxStage.addActor(backdrop);

        // UI (transition)
        Texture black = new Texture("images/misc/black.png");
        Sprite blackSprite = new Sprite(black);
        blackSprite.setCenter(0, 0);
        blackSprite.setOrigin(blackSprite.getWidth() / 2, blackSprite.getHeight() / 2);
        // Both overlays are sized to the window in pixels and drawn with spriteBatch outside any
        // stage.
        fadeInOverlay = new SpriteNode(blackSprite, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        fadeInOverlay.setAlpha(fadeAlpha);
        // Starts transparent; only the end-of-game countdown in updateWaves raises it.
        gameOverOverlay = new SpriteNode(blackSprite, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        gameOverOverlay.setAlpha(0);
        
    }
    
    @Override
    public void hide() {

    }

    /**
     * Each frame steps the world, draws the layers back to front, then moves the cameras and runs
     * the wave logic, so new camera positions show from the next frame.
     */
    @Override
    public void render() {
       Gdx.gl.glClearColor(0, 0.5f, 1.0f, 0.5f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        BaseScreen.worldCamera.update();

        // Gives the background the unit camera's visible rectangle from its centre and size; a
        // camera at x 500 with width 1000 yields viewX 0.
        background.viewX = unitStage.getCamera().position.x - unitStage.getCamera().viewportWidth / 2;
        background.viewY = unitStage.getCamera().position.y - unitStage.getCamera().viewportHeight / 2;
        background.viewWidth = unitStage.getCamera().viewportWidth;
        background.viewHeight = unitStage.getCamera().viewportHeight;

        spriteBatch.begin();
        
        unitStage.getCamera().update();
        heroStage.getCamera().update();
        parallaxStage.getCamera().update();

        // Units and hero act only while isScreenEmpty reports true; otherwise the world stands
        // still but is still drawn.
        if (MapView.getInstance().isScreenEmpty()) {
            unitStage.act(Gdx.graphics.getDeltaTime());
            heroStage.act(Gdx.graphics.getDeltaTime());
        }

        spriteBatch.end();

        backgroundCamera.update();
        overlayBatch.setProjectionMatrix(backgroundCamera.combined);
        
        overlayBatch.begin();
        
        overlayBatch.end();

        // Back to front: parallax, units, hero, then the map or battle overlays, then status and
        // UI only when the screen is empty.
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

        // The game-over tint lies under hudStage2 and over everything else.
        spriteBatch.begin();
        gameOverOverlay.draw(spriteBatch);
        spriteBatch.end();

        hudStage2.draw();

        // Drawn last so the fade-in covers every layer, the HUD panel included.
        spriteBatch.begin();
        fadeInOverlay.draw(spriteBatch);
        spriteBatch.end();

        // Horizontal follow applies only while the hero is more than half a view from both map
        // edges, with tiles 50 wide. With an 800-wide view over 30 tiles (1500 units), the camera
        // tracks posX between 400 and 1100 and stays put outside.
        if (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth / 2 && UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles() * 50) {
            unitStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
            heroStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
        }  

        // The forest moves at a quarter of the hero's offset; posX 600 with an 800-wide UI view
        // gives (600 - 400) × 0.25 = 50.
        if (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth / 2 && UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles() * 50) {
            // Parallax scroll the forest
            parallaxStage.getCamera().position.x = (UnitHelper.getInstance().getHero().posX - BaseScreen.uiCamera.viewportWidth / 2) * 0.25f;
        } else if (UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles() * 50) {
            // Near the left edge the parallax snaps to 0; near the right edge it keeps its last
            // position.
            parallaxStage.getCamera().position.x = 0;
        }
        // Below half the view height the cameras hold a fixed height 25 units above centre; higher
        // up they rise one for one with the hero.
        if (UnitHelper.getInstance().getHero().posY < BaseScreen.worldCamera.viewportHeight / 2) {
            unitStage.getCamera().position.y = (unitStage.getCamera().viewportHeight / 2) + 25.0f;
            heroStage.getCamera().position.y = (unitStage.getCamera().viewportHeight / 2) + 25.0f;
        } else {
            // With a 480-high view and posY 300 this gives 240 + 25 + 60 = 325.
            unitStage.getCamera().position.y = (unitStage.getCamera().viewportHeight / 2) + 25.0f + UnitHelper.getInstance().getHero().posY
                    - BaseScreen.worldCamera.viewportHeight / 2;
            heroStage.getCamera().position.y = (unitStage.getCamera().viewportHeight / 2) + 25.0f + UnitHelper.getInstance().getHero().posY
                    - BaseScreen.worldCamera.viewportHeight / 2;
        }

        if (UnitHelper.getInstance().getHero().posY < parallaxStage.getCamera().viewportHeight / 2) {
            parallaxStage.getCamera().position.y =  parallaxStage.getCamera().viewportHeight / 2 + 25.0f;
        } else {
            // Vertical parallax uses a factor of 0.12: posY 340 with a 480-high UI view adds (340
            // - 240) × 0.12 = 12.
            parallaxStage.getCamera().position.y =  parallaxStage.getCamera().viewportHeight / 2 + 25.0f + ((UnitHelper.getInstance().getHero().posY - BaseScreen.uiCamera.viewportHeight / 2) * 0.12f);
        }
      
        // Wave logic runs after drawing, so a new wave or the fade changes show on the next frame.
        updateWaves(Gdx.graphics.getDeltaTime());
        
    }

    @Override
    public void dispose() {

        spriteBatch.dispose();
        overlayBatch.dispose();
        // Frees the dpad.png texture that show loaded for dpadSprite.
        dpadSprite.getTexture().dispose();
        defaultFont.dispose();
        BaseScreen.uiSkin.dispose();
        statusStage.dispose();
        menuStage.dispose();
        effectStage.dispose();
        uiStage.dispose();
        hudStage2.dispose();
        parallaxStage.dispose();
        UnitHelper.getInstance().getHero().onLand();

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

    /**
     * Builds the next wave: picks a faction, sets the label and its centring, posts the HUD
     * message, advances waveNumber, and fills a queue whose size grows with the wave number. At
     * waveNumber 11 it ends the run and returns null.
     */
    Queue<Class<? extends AnimalUnit>> createWaveQueue() {
        RandomSource random = RandomSource.getInstance();

        int waveType = random.nextInt(4);

        // Prevent the same wave from appearing twice
        // in a row
        while (waveType == lastWaveType) {
            // Redraws until the faction differs from the previous wave's, so two waves in a row
            // never share a faction.
            random = RandomSource.getInstance();
            waveType = random.nextInt(4);
        }

        lastWaveType = waveType;
        waveLabel = "";

        switch (waveType) {
            case 0:
                waveLabel = " (TIKI wave)";
                break;
            case 1:
                waveLabel = " (Orcs wave)";
                break;
            case 2:
                waveLabel = " (Cavemen wave)";
                break;
            case 3:
                waveLabel = " (Undead wave)";
                break;
        }
        

        // Measures the text with the same 50-size outline font WaveLabel uses, so the offset
        // matches what is drawn.
        GlyphLayout waveLabelLayout = new GlyphLayout();
        waveLabelLayout.setText(FontCache.getInstance().getOutlineFont(50), "Wave " + (waveNumber - 1) + " - " + waveLabel);

        // The cast applies before the halving: a 276.5-wide text gives (int) 198.5 = 198, then 99
        // - 20 = 79.
        labelOffsetX = (int) (475 - waveLabelLayout.width) / 2 - 20;

        int warNumber = waveNumber % 1;
        
        // Wave 1 gets an introduction and wave 10 a final-wave message; each branch here raises
        // waveNumber by one.
        if (waveNumber == 1) {
            FloatingTextManager.getInstance().addHudMessage("Survive for 10 waves!");
            waveNumber++;
        }
        else if (waveNumber == 10) {
            FloatingTextManager.getInstance().addHudMessage("FINAL WAVE " + waveLabel + "!");
            waveNumber++;
        } else if (waveNumber == 11) {
            // Marks the run complete, and no queue is built.
            waveFinished = true;
            return null;
        } else {
            // Posts the current number and then raises it; at 5 the message is "Wave 5 (Orcs
            // wave)" and the counter becomes 6.
            FloatingTextManager.getInstance().addHudMessage("Wave " + waveNumber++ + waveLabel);
        }
        
        // Capacity 1000 is far above the largest count the loop below produces.
        Queue<Class<? extends AnimalUnit>> spawnQueue = new ArrayBlockingQueue<Class<? extends AnimalUnit>>(1000);

        int c = 1;

        // Uses the already-raised counter: the first wave (waveNumber 2) gets 1 + 1 + 0 = 2
        // enemies, waveNumber 6 gets 3 + 1 + 2 = 6, and the final wave (11) gets 5 + 1 + 3 = 9.
        while (c <= waveNumber / 2 + 1 + waveNumber / 3) { 
            Class classType = null;

            // The raised waveNumber is also each draw's bound, so the selector sees a larger bound
            // in later waves.
            switch (waveType) {
                case 0: // 0 = TIKI wave
                    classType = selectTikiEnemy(waveNumber);
                    break;
                case 1: // 1 = Orcs wave
                    classType = selectOrcEnemy(waveNumber);
                    break;
                case 2: // 2 = Cavemen wave
                    classType = selectCavemenEnemy(waveNumber);
                    break;
                case 3: // 3 = Undead wave
                    classType = selectUndeadEnemy(waveNumber);
                    break;
                default:
                    break;
            }

            if (classType != null) {
                spawnQueue.add(classType);
            }
            c++;
        }

        return spawnQueue;
    }

    /**
     * Passes the reached wave and whether the run was completed, so loot can depend on both; the
     * countdown in updateWaves calls it once.
     */
    void reportWaveProgress() {
        LootGenerator.getInstance().generateLoot(waveNumber, waveFinished);
    }
}
