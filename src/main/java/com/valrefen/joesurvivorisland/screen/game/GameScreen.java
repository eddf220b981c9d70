/*
 * Builds and runs a side-scrolling battle scene. show() resets the shared singletons, creates the
 * cameras, stages, HUD actors, two reinforcement camps, a touchpad and a black fade overlay, and
 * then routes input through a multiplexer. render() acts the world only while MapView reports an
 * empty screen, draws every stage back to front with the fade on top, and then moves the cameras
 * after the hero. The static tree, ground cover, platform and background settings are shared by
 * all instances: configure() or the constructor fills them, and show() hands them on. render(),
 * resize() and dispose() use fields that only show() creates, so show() must run first.
 */
package com.valrefen.joesurvivorisland.screen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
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
import com.valrefen.joesurvivorisland.battle.ReinforcementSpawner;
import com.valrefen.joesurvivorisland.tribeunits.Frenzy;
import com.valrefen.joesurvivorisland.tribeunits.SpearThrower;
import com.valrefen.joesurvivorisland.tribeunits.TribeUnit;

import java.util.ArrayList;

public class GameScreen
extends StagedScreen {
    /**
     * Shared by every GameScreen. show() reads it through getTreeClasses() and passes the list
     * itself to ScreenManager.
     */
    public static ArrayList<Class<? extends Prop>> treeClasses;
    public static ArrayList<Class<? extends Prop>> groundCoverClasses;
    public static ArrayList<SpriteNode> platformTemplates;
    /**
     * show() creates this class reflectively with newInstance(), so it needs a no-argument
     * constructor.
     */
    public static Class<? extends ParallaxBackground> backgroundClass;
    /**
     * Starts at 1 (fully black) in show() and falls to 0 in updateFade().
     */
    float fadeAlpha;
    SpriteNode fadeOverlay;
    /**
     * Also sized to the MapView camera. It is resized, always drawn and sits in the input
     * multiplexer after the gesture detectors.
     */
    protected InputHandler hudStage3;
    /**
     * Held only so that dispose() can free the texture behind fadeOverlay.
     */
    private Texture fadeTexture;
    /**
     * Holds the two joystick textures, which are freed in dispose() through this skin.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.Skin touchSkin;

    static {
        // This default holds until configure() replaces it.
        backgroundClass = ParallaxBackground.class;
    }

    /**
     * Sets the inherited level size and battle flags. widthInTiles also decides camp1's target x
     * in show().
     */
    public GameScreen() {
        this.heightInTiles = 7.0f;
        this.widthInTiles = 25.0f;
        this.goalsPerRow = 1;
        this.surfaceChance = 0.4f;
        this.armyBattle = true;
        // Defaults are built only while treeClasses is null, so a configure() call made before
        // the first construction keeps its lists. Passing null spawns to configure() makes the
        // next construction replace all three lists with these defaults.
        if (GameScreen.treeClasses == null) {
            GameScreen.treeClasses = new ArrayList();
            GameScreen.treeClasses.add(ForestTree.class);
            GameScreen.groundCoverClasses = new ArrayList();
            GameScreen.groundCoverClasses.add(ForestFloorFlora.class);
            GameScreen.platformTemplates = new ArrayList();
            // Template order is middle, left, right, and each template is sized 100 by 65.
            GameScreen.platformTemplates.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"), 100.0f, 65.0f));
            GameScreen.platformTemplates.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"), 100.0f, 65.0f));
            GameScreen.platformTemplates.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"), 100.0f, 65.0f));
        }
    }

    /**
     * Stores the four references as given and copies nothing. The lists reach ScreenManager only
     * at the next show().
     */
    public static void configure(ArrayList<Class<? extends Prop>> trees, ArrayList<Class<? extends Prop>> groundCover, ArrayList<SpriteNode> platforms, Class<? extends ParallaxBackground> background) {
        GameScreen.treeClasses = trees;
        GameScreen.groundCoverClasses = groundCover;
        GameScreen.platformTemplates = platforms;
        GameScreen.backgroundClass = background;
    }

    /**
     * Empty per-frame hook. updateFade() calls it on every frame, whether or not a fade is
     * running.
     */
    @Override
    public void step(float delta) {
    }

    @Override
    public void resize(int width, int height) {
        // Each stage's viewport is updated with the new screen size, keeping its world size.
        statusStage.getViewport().update(width, height);
        menuStage.getViewport().update(width, height);
        uiStage.getViewport().update(width, height);
        hudStage3.getViewport().update(width, height);
        parallaxStage.getViewport().update(width, height);
        unitStage.getViewport().update(width, height);
    }

    /**
     * Only show() sets fadeAlpha above zero, and it creates fadeOverlay in the same call, so
     * fadeOverlay is never touched while it is null. Each call lowers fadeAlpha by at most 0.025,
     * because delta is capped at 0.1 and scaled by 0.25. From 1.0 at 60 frames a second (0.25/60
     * per frame), the overlay takes about 240 frames, roughly four seconds, to clear. Longer
     * frames cannot shorten it below 40 calls.
     */
    public void updateFade(float delta) {
        if (this.fadeAlpha > 0.0f) {
            this.fadeAlpha -= Math.min(0.1f, delta) * 0.25f;
            // Clamping at 0 makes the outer check fail from the next frame on, so the overlay is
            // no longer updated.
            if (this.fadeAlpha < 0.0f) {
                this.fadeAlpha = 0.0f;
            }
            this.fadeOverlay.setAlpha(this.fadeAlpha);
        }
        this.step(delta);
    }

    @Override
    public void show() {
        this.fadeAlpha = 1.0f;
        // Each singleton is reset before it is configured, so units, layout and screen state from
        // an earlier show() are dropped.
        ScreenManager.reset();
        UnitHelper.reset();
        UnitHelper.getInstance().setSpawnTypes(this.getRenderableClasses());
        ScreenManager.getInstance().setTreeClasses(this.getTreeClasses());
        ScreenManager.getInstance().setGroundCoverClasses(this.getGroundCoverClasses());
        ScreenManager.getInstance().setSprites(this.getPlatformTemplates());
        LevelLayout.reset();
        this.levelLayout = LevelLayout.getInstance();
        // Called only for their side effects; the returned instances are unused.
        AmbientMusic.getInstance();
        PulseTimer.getInstance();
        FontCache.getInstance();
        this.spriteBatch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();
        this.overlayBatch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();
        Texture dpadTexture = new Texture("dpad.png");
        this.dpadSprite = new Sprite(dpadTexture);
        this.dpadSprite.setAlpha(0.5f);
        this.dpadSprite.setScale(0.5f, 0.5f);
        this.background = new Background();
        this.floatingText = new FloatingTextActor();
        // The world and UI cameras are static on BaseScreen and are replaced on every show(). Both
        // are y-up and 800 by 480.
        BaseScreen.worldCamera = new OrthographicCamera();
        BaseScreen.worldCamera.setToOrtho(false, 800.0f, 480.0f);
        BaseScreen.uiCamera = new OrthographicCamera();
        BaseScreen.uiCamera.setToOrtho(false, 800.0f, 480.0f);
        // Centered at half its size, so the view covers x 0 to 480 and y 0 to 320.
        this.backgroundCamera = new OrthographicCamera(480.0f, 320.0f);
        this.backgroundCamera.position.set(240.0f, 160.0f, 0.0f);
        this.scoreDisplay = new ScoreDisplay();
        this.minimap = new Minimap();
        this.statusHud = new StatusHud();
        // statusStage, uiStage and hudStage3 share this one camera through their viewports.
        MapView.getInstance().setCamera(new OrthographicCamera(StatusHud.maxBarLimit, StatusHud.hudHeight));
        this.statusStage = new InputHandler(new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
        this.menuStage = new InputHandler();
        this.effectStage = new InputHandler();
        this.uiStage = new InputHandler(new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
        this.mainMenu = new MainMenu();
        this.menuStage.addActor(this.mainMenu);
        this.inventoryScreen = new InventoryScreen();
        // This first StageDrawer stays on effectStage. Later in show() the field is pointed at a
        // second drawer that goes on hudStage3.
        this.panelDrawer = new StageDrawer();
        this.effectStage.addActor(this.panelDrawer);
        // The first viewport dimension works out to 1000 whatever Gdx.graphics.getWidth() returns,
        // and the second keeps the getHeight()/getWidth() ratio. For example, 1920 and 1080 give
        // 1000 by 562.5.
        float scaleFactor = 1000.0f / Gdx.graphics.getWidth();
        com.badlogic.gdx.utils.viewport.StretchViewport gameViewport = new com.badlogic.gdx.utils.viewport.StretchViewport(Gdx.graphics.getWidth() * scaleFactor, Gdx.graphics.getHeight() * scaleFactor, BaseScreen.worldCamera);
        // The unit and hero stages come from UnitHelper and are built on gameViewport, so both use
        // worldCamera.
        UnitHelper.getInstance().initGroups(gameViewport);
        this.unitStage = UnitHelper.getInstance().getUnitGroup();
        this.heroStage = UnitHelper.getInstance().getHeroGroup();
        this.heroStage.addActor(this.floatingText);
        // Uses uiCamera and the same 1000-wide world size as the unit stages.
        this.parallaxStage = new com.badlogic.gdx.scenes.scene2d.Stage(new com.badlogic.gdx.utils.viewport.StretchViewport(Gdx.graphics.getWidth() * scaleFactor, Gdx.graphics.getHeight() * scaleFactor, BaseScreen.uiCamera));
        this.defaultFont = new com.badlogic.gdx.graphics.g2d.BitmapFont();
        BaseScreen.uiSkin = new com.badlogic.gdx.scenes.scene2d.ui.Skin();
        this.hudStage3 = new InputHandler(new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
        this.statusStage.addActor(this.minimap);
        this.statusStage.addActor(this.statusHud);
        this.statusStage.addActor(new Backdrop());
        this.statusStage.addActor(new ResourceBanner());
        this.statusStage.addActor(new InventoryPanel());
        this.unitStage.addActor(this.background);
        this.unitStage.addActor(new RespawnTimer());
        this.panelDrawer = new StageDrawer();
        this.hudStage3.addActor(this.panelDrawer);
        // The hero must exist before render() and the touchpad listener run, because both call
        // getHero() with no null check.
        UnitHelper.getInstance().onTick();
        UnitHelper.getInstance().spawnHero(false);
        // Player camp: it uses the player army with the red flags, and its position and mirroring
        // are left at the spawner's defaults.
        ReinforcementSpawner camp1 = new ReinforcementSpawner(){

            @Override
            public void placeUnit(Combatant unit) {
                // Only living friendly units that have a controller and no target are sent on.
                // With widthInTiles 25, the target x is (25 - 3) * 50 = 1100.
                if (unit.mirrored && unit.combatState != null && !unit.dead && unit.combatState.target == null) {
                    unit.combatState.targetX = (GameScreen.this.widthInTiles - 3.0f) * 50.0f;
                }
            }
        };
        camp1.garrison = BattleManager.getInstance().getPlayerArmy();
        camp1.setFlagSet("red");
        UnitHelper.getInstance().addUnit(camp1);
        // Enemy camp: it is unmirrored, placed at 1150, 50, capped at 10 units and uses the enemy
        // army with the green flags.
        ReinforcementSpawner camp2 = new ReinforcementSpawner(){

            @Override
            public void placeUnit(Combatant unit) {
                // Enemy units that are idle and alive get a fixed target x of 150, independent of
                // widthInTiles.
                if (!unit.mirrored) {
                    if (unit.combatState != null && !unit.dead && unit.combatState.target == null) {
                        unit.combatState.targetX = 150.0f;
                    }
                }
            }
        };
        camp2.mirrored = false;
        camp2.setFlagSet("green");
        camp2.setPosition(1150.0f, 50.0f);
        camp2.garrison = BattleManager.getInstance().getEnemyArmy();
        camp2.maxUnits = 10;
        UnitHelper.getInstance().addUnit(camp2);
        // The table takes BaseScreen.uiSkin, but the touchpad's drawables come from the separate
        // touchSkin.
        Table touchTable = new Table(BaseScreen.uiSkin);
        com.badlogic.gdx.scenes.scene2d.ui.Skin touchSkin = new com.badlogic.gdx.scenes.scene2d.ui.Skin();
        touchSkin.add("touchBackground", new Texture("images/joystick/analog_stick_bg_1.png"));
        touchSkin.add("touchKnob", new Texture("images/joystick/analog_stick.png"));
        this.touchSkin = touchSkin;
        com.badlogic.gdx.scenes.scene2d.ui.Touchpad.TouchpadStyle touchpadStyle = new com.badlogic.gdx.scenes.scene2d.ui.Touchpad.TouchpadStyle();
        touchpadStyle.background = touchSkin.getDrawable("touchBackground");
        touchpadStyle.knob = touchSkin.getDrawable("touchKnob");
        // The first argument is the touchpad's dead-zone radius of 5.
        com.badlogic.gdx.scenes.scene2d.ui.Touchpad touchpad = new com.badlogic.gdx.scenes.scene2d.ui.Touchpad(5.0f, touchpadStyle);
        touchTable.add(touchpad).height(480.0f).width(480.0f).expand().bottom().left();
        touchpad.setBounds(0.5f, 0.5f, 300.0f, 300.0f);
        // The multiplexer tries processors in the order added. uiStage, and so the touchpad, gets
        // each event first, then the three gesture detectors, then hudStage3 and statusStage.
        // menuStage and effectStage are not added.
        com.badlogic.gdx.InputMultiplexer im = new com.badlogic.gdx.InputMultiplexer();
        im.addProcessor(this.uiStage);
        im.addProcessor(new com.badlogic.gdx.input.GestureDetector(PlayerInfo.getInstance().getGestureListener()));
        im.addProcessor(new com.badlogic.gdx.input.GestureDetector(PanelHelper.getInstance().createInputListener()));
        im.addProcessor(new com.badlogic.gdx.input.GestureDetector(this.mainMenu.getInputHandler()));
        im.addProcessor(this.hudStage3);
        im.addProcessor(this.statusStage);
        Gdx.input.setInputProcessor(im);
        touchTable.setPosition(310.0f, 260.0f);
        touchpad.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener(){

            @Override
            public void changed(com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent event, Actor x) {
                com.badlogic.gdx.scenes.scene2d.ui.Touchpad pad = (com.badlogic.gdx.scenes.scene2d.ui.Touchpad)x;
                float mX = pad.getKnobPercentX();
                float mY = pad.getKnobPercentY();
                // The sprite rotation is zeroed on every change event, except while the player is dead
                // or falling.
                if (!UnitHelper.getInstance().getHero().dead && !UnitHelper.getInstance().getHero().falling) {
                    UnitHelper.getInstance().getHero().sprite.setRotation(0.0f);
                }
                if ((double)mX < -0.4 && !UnitHelper.getInstance().getHero().dead) {
                    UnitHelper.getInstance().getHero().movingLeft = true;
                    UnitHelper.getInstance().getHero().movingRight = false;
                    UnitHelper.getInstance().getHero().facingRight = false;
                }
                if ((double)mX > 0.4 && !UnitHelper.getInstance().getHero().dead) {
                    UnitHelper.getInstance().getHero().movingLeft = false;
                    UnitHelper.getInstance().getHero().movingRight = true;
                    UnitHelper.getInstance().getHero().facingRight = true;
                }
                if (mX == 0.0f) {
                    UnitHelper.getInstance().getHero().movingLeft = false;
                    UnitHelper.getInstance().getHero().movingRight = false;
                }
                // Vertical thresholds are asymmetric: below -0.6 drops and above 0.8 jumps.
                // Neither checks whether the player is dead.
                if ((double)mY < -0.6) {
                    UnitHelper.getInstance().getHero().dropToLowerFloor();
                }
                if ((double)mY > 0.8) {
                    UnitHelper.getInstance().getHero().jump();
                }
            }
        });
        this.uiStage.addActor(touchTable);
        // Any failure here, a null backgroundClass included, is swallowed, and the scene then runs
        // with no parallax background.
        try {
            this.parallaxStage.addActor(backgroundClass.newInstance());
        }
        catch (Exception exception) {
        }
        Texture fade = new Texture("images/misc/black.png");
        this.fadeTexture = fade;
        // The black sprite is centered on the origin, and the SpriteNode is sized to the current
        // screen width and height.
        Sprite fadeSprite = new Sprite(fade);
        fadeSprite.setCenter(0.0f, 0.0f);
        fadeSprite.setOrigin(fadeSprite.getWidth() / 2.0f, fadeSprite.getHeight() / 2.0f);
        this.fadeOverlay = new SpriteNode(fadeSprite, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        this.fadeOverlay.setAlpha(this.fadeAlpha);
    }

    @Override
    public void hide() {
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0.0f, 0.5f, 1.0f, 0.5f);
        Gdx.gl.glClear(16384);
        BaseScreen.worldCamera.update();
        // The background receives the unit camera's visible rectangle. A camera x of 500 with a
        // viewport width of 1000 gives viewX 0.
        this.background.viewX = this.unitStage.getCamera().position.x - this.unitStage.getCamera().viewportWidth / 2.0f;
        this.background.viewY = this.unitStage.getCamera().position.y - this.unitStage.getCamera().viewportHeight / 2.0f;
        this.background.viewWidth = this.unitStage.getCamera().viewportWidth;
        this.background.viewHeight = this.unitStage.getCamera().viewportHeight;
        this.spriteBatch.begin();
        this.unitStage.getCamera().update();
        this.heroStage.getCamera().update();
        this.parallaxStage.getCamera().update();
        // While the map or battle view is open, no stage is acted, so units and the HUD freeze.
        // render() does not act uiStage, hudStage3, parallaxStage, menuStage or effectStage.
        if (MapView.getInstance().isScreenEmpty()) {
            this.unitStage.act(Gdx.graphics.getDeltaTime());
            this.heroStage.act(Gdx.graphics.getDeltaTime());
            this.statusStage.act(Gdx.graphics.getDeltaTime());
        }
        this.spriteBatch.end();
        this.backgroundCamera.update();
        this.overlayBatch.setProjectionMatrix(this.backgroundCamera.combined);
        this.overlayBatch.begin();
        this.overlayBatch.end();
        // Drawing order sets the layering: parallax, units, hero, the map and battle overlays when
        // open, the status and UI stages when the screen is empty, hudStage3 always, and the fade
        // overlay on top of everything.
        this.parallaxStage.draw();
        this.unitStage.draw();
        this.heroStage.draw();
        if (MapView.getInstance().isMapOpen()) {
            this.menuStage.draw();
        }
        if (MapView.getInstance().isBattleOpen()) {
            this.effectStage.draw();
        }
        if (MapView.getInstance().isScreenEmpty()) {
            this.statusStage.draw();
            this.uiStage.draw();
        }
        this.hudStage3.draw();
        this.spriteBatch.begin();
        this.fadeOverlay.draw(this.spriteBatch);
        this.spriteBatch.end();
        // Follow the player horizontally while the view stays inside the level
        if (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth / 2.0f && UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2.0f < Game.getInstance().getWidthInTiles() * 50.0f) {
            this.unitStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
            this.heroStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
        }
        // The background scrolls slower than the world
        if (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth / 2.0f && UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2.0f < Game.getInstance().getWidthInTiles() * 50.0f) {
            // The offset is a quarter of posX minus half of uiCamera.viewportWidth. posX 1000 with
            // a viewportWidth of 800 gives 150.
            this.parallaxStage.getCamera().position.x = (UnitHelper.getInstance().getHero().posX - BaseScreen.uiCamera.viewportWidth / 2.0f) * 0.25f;
        } else if (UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2.0f < Game.getInstance().getWidthInTiles() * 50.0f) {
            // Reached at the left end only. Past the right end neither branch runs, and the
            // parallax x keeps its last value.
            this.parallaxStage.getCamera().position.x = 0.0f;
        }
        // Below half of worldCamera.viewportHeight, the view stays pinned 25 above its resting
        // height. Above that, it rises one for one with posY.
        if (UnitHelper.getInstance().getHero().posY < BaseScreen.worldCamera.viewportHeight / 2.0f) {
            this.unitStage.getCamera().position.y = this.unitStage.getCamera().viewportHeight / 2.0f + 25.0f;
            this.heroStage.getCamera().position.y = this.unitStage.getCamera().viewportHeight / 2.0f + 25.0f;
        } else {
            // With both viewport heights at 480, posY 300 gives 240 + 25 + 300 - 240 = 325.
            this.unitStage.getCamera().position.y = this.unitStage.getCamera().viewportHeight / 2.0f + 25.0f + UnitHelper.getInstance().getHero().posY - BaseScreen.worldCamera.viewportHeight / 2.0f;
            this.heroStage.getCamera().position.y = this.unitStage.getCamera().viewportHeight / 2.0f + 25.0f + UnitHelper.getInstance().getHero().posY - BaseScreen.worldCamera.viewportHeight / 2.0f;
        }
        // The test uses the parallax camera's own height, but the formula subtracts half of
        // uiCamera's height. With both at 480, posY 340 gives 240 + 25 + 100 * 0.12 = 277.
        if (UnitHelper.getInstance().getHero().posY < this.parallaxStage.getCamera().viewportHeight / 2.0f) {
            this.parallaxStage.getCamera().position.y = this.parallaxStage.getCamera().viewportHeight / 2.0f + 25.0f;
        } else {
            // Here the rise is only 0.12 of the player's climb beyond half of
            // uiCamera.viewportHeight.
            this.parallaxStage.getCamera().position.y = this.parallaxStage.getCamera().viewportHeight / 2.0f + 25.0f + (UnitHelper.getInstance().getHero().posY - BaseScreen.uiCamera.viewportHeight / 2.0f) * 0.12f;
        }
        // The fade steps after drawing, so the first frame after show() is drawn at full black.
        this.updateFade(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void dispose() {
        this.spriteBatch.dispose();
        this.overlayBatch.dispose();
        this.dpadSprite.getTexture().dispose();
        this.fadeTexture.dispose();
        this.touchSkin.dispose();
        this.defaultFont.dispose();
        BaseScreen.uiSkin.dispose();
        this.parallaxStage.dispose();
        this.statusStage.dispose();
        this.menuStage.dispose();
        this.effectStage.dispose();
        this.uiStage.dispose();
        this.hudStage3.dispose();
        // Runs after the stages are freed and needs the hero to still exist in UnitHelper.
        UnitHelper.getInstance().getHero().onLand();
    }

    /**
     * Builds a new list on each call and keeps the repeats, so it has seven entries: four
     * TribeUnit, two Frenzy and one SpearThrower. show() passes it to UnitHelper.setSpawnTypes().
     */
    public ArrayList<Class<? extends AnimalUnit>> getRenderableClasses() {
        ArrayList<Class<? extends AnimalUnit>> classes = new ArrayList<Class<? extends AnimalUnit>>();
        classes.add(TribeUnit.class);
        classes.add(TribeUnit.class);
        classes.add(TribeUnit.class);
        classes.add(TribeUnit.class);
        classes.add(Frenzy.class);
        classes.add(Frenzy.class);
        classes.add(SpearThrower.class);
        return classes;
    }

    /**
     * Returns the shared static list itself, not a copy. Changes through it reach every screen,
     * and it is null if configure() was given null.
     */
    public ArrayList<Class<? extends Prop>> getTreeClasses() {
        return treeClasses;
    }

    public ArrayList<Class<? extends Prop>> getGroundCoverClasses() {
        return groundCoverClasses;
    }

    /**
     * Same as above: these SpriteNode templates are the shared instances that show() gives to
     * ScreenManager.
     */
    public ArrayList<SpriteNode> getPlatformTemplates() {
        return platformTemplates;
    }
}
