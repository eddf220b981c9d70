package com.valrefen.joesurvivorisland.screen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.g.a.b.p;
import com.badlogic.gdx.g.a.b_2;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.m;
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
    public static ArrayList<Class<? extends Prop>> spawnClasses;
    public static ArrayList<Class<? extends Prop>> collectibleClasses;
    public static ArrayList<SpriteNode> platformTemplates;
    public static Class<? extends ParallaxBackground> playerClass;
    float shakeTime;
    SpriteNode fadeOverlay;
    protected InputHandler hudStage3;

    static {
        playerClass = ParallaxBackground.class;
    }

    public GameScreen() {
        this.jumpSpeed = 7.0f;
        this.walkSpeed = 25.0f;
        this.phase = 1;
        this.fadeAlpha = 0.4f;
        this.isTouchEnabled = true;
        // Defaults are built only while spawnClasses is null, so a configure() call made before
        // the first construction keeps its lists. Passing null spawns to configure() makes the
        // next construction replace all three lists with these defaults.
        if (GameScreen.spawnClasses == null) {
            GameScreen.spawnClasses = new ArrayList();
            GameScreen.spawnClasses.add(ForestTree.class);
            GameScreen.collectibleClasses = new ArrayList();
            GameScreen.collectibleClasses.add(ForestFloorFlora.class);
            GameScreen.platformTemplates = new ArrayList();
            GameScreen.platformTemplates.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"), 100.0f, 65.0f));
            GameScreen.platformTemplates.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"), 100.0f, 65.0f));
            GameScreen.platformTemplates.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"), 100.0f, 65.0f));
        }
    }

    public static void configure(ArrayList<Class<? extends Prop>> spawns, ArrayList<Class<? extends Prop>> collectibles, ArrayList<SpriteNode> platforms, Class<? extends ParallaxBackground> player) {
        GameScreen.spawnClasses = spawns;
        GameScreen.collectibleClasses = collectibles;
        GameScreen.platformTemplates = platforms;
        GameScreen.playerClass = player;
    }

    @Override
    public void step(float delta) {
    }

    @Override
    public void resize(int width, int height) {
    }

    /**
     * Only show() sets shakeTime above zero, and it creates fadeOverlay in the same call, so
     * fadeOverlay is never touched while it is null. Each call lowers shakeTime by at most 0.025,
     * because delta is capped at 0.1 and scaled by 0.25. From 1.0 at 60 frames a second (0.25/60
     * per frame), the overlay takes about 240 frames, roughly four seconds, to clear. Longer
     * frames cannot shorten it below 40 calls.
     */
    public void updateShake(float delta) {
        if (this.shakeTime > 0.0f) {
            this.shakeTime -= Math.min(0.1f, delta) * 0.25f;
            // Clamp so the overlay alpha never goes negative and the fade stops at exactly zero.
            if (this.shakeTime < 0.0f) {
                this.shakeTime = 0.0f;
            }
            this.fadeOverlay.setAlpha(this.shakeTime);
        }
        this.step(delta);
    }

    @Override
    public void show() {
        // Starts the fade fully opaque. The alpha is copied onto fadeOverlay at the end of this
        // method, once the overlay exists.
        this.shakeTime = 1.0f;
        // Both singletons are reset before the unit, spawn, collectible and platform lists are
        // handed to their fresh instances.
        ScreenManager.reset();
        UnitHelper.reset();
        UnitHelper.getInstance().setUnitClasses(this.getRenderableClasses());
        ScreenManager.getInstance().setSpawnClasses(this.getSpawnClasses());
        ScreenManager.getInstance().setCollectibleClasses(this.getCollectibleClasses());
        ScreenManager.getInstance().setPlatformTemplates(this.getPlatformTemplates());
        LevelLayout.reset();
        this.assetLoader = LevelLayout.getInstance();
        AmbientMusic.getInstance();
        PulseTimer.getInstance();
        FontCache.getInstance();
        this.spriteBatch = new com.badlogic.gdx.graphics.g2d.h();
        this.overlayBatch = new com.badlogic.gdx.graphics.g2d.h();
        m dpadTexture = new m("dpad.png");
        this.dpadSprite = new g(dpadTexture);
        this.dpadSprite.g(0.5f);
        this.dpadSprite.f(0.5f, 0.5f);
        this.background = new Background();
        this.sky = new FloatingTextActor();
        BaseScreen.worldCamera = new j();
        BaseScreen.worldCamera.a(false, 800.0f, 480.0f);
        BaseScreen.uiCamera = new j();
        BaseScreen.uiCamera.a(false, 800.0f, 480.0f);
        this.backgroundCamera = new j(480.0f, 320.0f);
        // 240 and 160 are half of the 480 by 320 given to this camera.
        this.backgroundCamera.a.a(240.0f, 160.0f, 0.0f);
        this.gameState = new ScoreDisplay();
        this.inputHandler = new Minimap();
        this.worldLogic = new StatusHud();
        MapView.getInstance().setCamera(new j(StatusHud.maxBarLimit, StatusHud.hudHeight));
        this.gameStage = new InputHandler(new com.badlogic.gdx.utils.c.b(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
        this.enemyStage = new InputHandler();
        this.effectStage = new InputHandler();
        this.uiStage = new InputHandler(new com.badlogic.gdx.utils.c.b(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
        this.playerInput = new MainMenu();
        this.enemyStage.b(this.playerInput);
        this.spawner = new InventoryScreen();
        this.particles = new StageDrawer();
        this.effectStage.b(this.particles);
        // The first viewport dimension works out to 1000 whatever Gdx.graphics.b() returns, and
        // the second keeps the c()/b() ratio. For example, 1920 and 1080 give 1000 by 562.5.
        float scaleFactor = 1000.0f / Gdx.graphics.b();
        com.badlogic.gdx.utils.c.b gameViewport = new com.badlogic.gdx.utils.c.b(Gdx.graphics.b() * scaleFactor, Gdx.graphics.c() * scaleFactor, BaseScreen.worldCamera);
        UnitHelper.getInstance().setViewport(gameViewport);
        this.mainGroup = UnitHelper.getInstance().getMainGroup();
        this.platformGroup = UnitHelper.getInstance().getPlatformGroup();
        this.platformGroup.b(this.sky);
        this.joystickGroup = new com.badlogic.gdx.g.a.h(new com.badlogic.gdx.utils.c.b(Gdx.graphics.b() * scaleFactor, Gdx.graphics.c() * scaleFactor, BaseScreen.uiCamera));
        this.spriteCache = new com.badlogic.gdx.graphics.g2d.b();
        BaseScreen.world = new com.badlogic.gdx.g.a.b.m();
        this.hudStage3 = new InputHandler(new com.badlogic.gdx.utils.c.b(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
        this.gameStage.b(this.inputHandler);
        this.gameStage.b(this.worldLogic);
        this.gameStage.b(new Backdrop());
        this.gameStage.b(new ResourceBanner());
        this.gameStage.b(new InventoryPanel());
        this.mainGroup.b(this.background);
        this.mainGroup.b(new RespawnTimer());
        this.particles = new StageDrawer();
        this.hudStage3.b(this.particles);
        UnitHelper.getInstance().initialize();
        UnitHelper.getInstance().setPaused(false);
        ReinforcementSpawner camp1 = new ReinforcementSpawner(){

            @Override
            public void placeUnit(Combatant unit) {
                // Only living friendly units that have a controller and no target are retuned.
                // With walkSpeed 25, the speed is (25 - 3) * 50 = 1100.
                if (unit.friendly && unit.controller != null && !unit.dead && unit.controller.target == null) {
                    unit.controller.speed = (GameScreen.this.walkSpeed - 3.0f) * 50.0f;
                }
            }
        };
        camp1.rallyPoint = BattleManager.getInstance().getRedRallyPoint();
        camp1.setTeam("red");
        UnitHelper.getInstance().addSpawner(camp1);
        ReinforcementSpawner camp2 = new ReinforcementSpawner(){

            @Override
            public void placeUnit(Combatant unit) {
                // Enemy units that are idle and alive get a fixed speed of 150, independent of
                // walkSpeed.
                if (!unit.friendly) {
                    if (unit.controller != null && !unit.dead && unit.controller.target == null) {
                        unit.controller.speed = 150.0f;
                    }
                }
            }
        };
        camp2.friendly = false;
        camp2.setTeam("green");
        camp2.setSpawnPoint(1150.0f, 50.0f);
        camp2.rallyPoint = BattleManager.getInstance().getGreenRallyPoint();
        // This camp holds at most 10 units.
        camp2.unitLimit = 10;
        UnitHelper.getInstance().addSpawner(camp2);
        p touchTable = new p(BaseScreen.world);
        com.badlogic.gdx.g.a.b.m touchSkin = new com.badlogic.gdx.g.a.b.m();
        touchSkin.a("touchBackground", new m("images/joystick/analog_stick_bg_1.png"));
        touchSkin.a("touchKnob", new m("images/joystick/analog_stick.png"));
        com.badlogic.gdx.g.a.b.v.a touchpadStyle = new com.badlogic.gdx.g.a.b.v.a();
        touchpadStyle.a = touchSkin.d("touchBackground");
        touchpadStyle.b = touchSkin.d("touchKnob");
        com.badlogic.gdx.g.a.b.v touchpad = new com.badlogic.gdx.g.a.b.v(5.0f, touchpadStyle);
        touchTable.d(touchpad).b(480.0f).a(480.0f).d().c().b();
        touchpad.a(0.5f, 0.5f, 300.0f, 300.0f);
        com.badlogic.gdx.j im = new com.badlogic.gdx.j();
        im.a(this.uiStage);
        im.a(new com.badlogic.gdx.d.a(PlayerInfo.getInstance().getGestureListener()));
        im.a(new com.badlogic.gdx.d.a(PanelHelper.getInstance().getGestureListener()));
        im.a(new com.badlogic.gdx.d.a(this.playerInput.getGestureListener()));
        im.a(this.hudStage3);
        im.a(this.gameStage);
        Gdx.input.a(im);
        touchTable.a(310.0f, 260.0f);
        touchpad.a(new com.badlogic.gdx.g.a.c.d(){

            @Override
            public void a(com.badlogic.gdx.g.a.c.d.a event, b_2 x) {
                com.badlogic.gdx.g.a.b.v pad = (com.badlogic.gdx.g.a.b.v)x;
                float mX = pad.C();
                float mY = pad.E();
                // Movement speed is zeroed on every change event, except while the player is dead
                // or knocked back.
                if (!UnitHelper.getInstance().getPlayer().dead && !UnitHelper.getInstance().getPlayer().knockedBack) {
                    UnitHelper.getInstance().getPlayer().movement.setSpeed(0.0f);
                }
                // Horizontal dead zone is ±0.4. Values inside it but not exactly zero leave the
                // previous left or right flags as they were.
                if ((double)mX < -0.4 && !UnitHelper.getInstance().getPlayer().dead) {
                    UnitHelper.getInstance().getPlayer().movingLeft = true;
                    UnitHelper.getInstance().getPlayer().movingRight = false;
                    UnitHelper.getInstance().getPlayer().facingRight = false;
                }
                if ((double)mX > 0.4 && !UnitHelper.getInstance().getPlayer().dead) {
                    UnitHelper.getInstance().getPlayer().movingLeft = false;
                    UnitHelper.getInstance().getPlayer().movingRight = true;
                    UnitHelper.getInstance().getPlayer().facingRight = true;
                }
                // Only an exact zero stops walking, and this applies even when the player is dead.
                if (mX == 0.0f) {
                    UnitHelper.getInstance().getPlayer().movingLeft = false;
                    UnitHelper.getInstance().getPlayer().movingRight = false;
                }
                // Vertical thresholds are asymmetric: below -0.6 crouches and above 0.8 jumps.
                // Neither checks whether the player is dead.
                if ((double)mY < -0.6) {
                    UnitHelper.getInstance().getPlayer().crouch();
                }
                if ((double)mY > 0.8) {
                    UnitHelper.getInstance().getPlayer().jump();
                }
            }
        });
        this.uiStage.b(touchTable);
        try {
            this.joystickGroup.b(playerClass.newInstance());
        }
        catch (Exception exception) {
        }
        m fade = new m("images/misc/black.png");
        g fadeSprite = new g(fade);
        fadeSprite.c(0.0f, 0.0f);
        fadeSprite.e(fadeSprite.d() / 2.0f, fadeSprite.e() / 2.0f);
        this.fadeOverlay = new SpriteNode(fadeSprite, Gdx.graphics.b(), Gdx.graphics.c());
        this.fadeOverlay.setAlpha(this.shakeTime);
    }

    @Override
    public void hide() {
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0.0f, 0.5f, 1.0f, 0.5f);
        Gdx.gl.glClear(16384);
        BaseScreen.worldCamera.a();
        // The background view starts at the camera position minus half its extent. A position of
        // 1000 with an extent of 800 gives viewX 600.
        this.background.viewX = this.mainGroup.j().a.a - this.mainGroup.j().j / 2.0f;
        this.background.viewY = this.mainGroup.j().a.b - this.mainGroup.j().k / 2.0f;
        this.background.viewWidth = this.mainGroup.j().j;
        this.background.viewHeight = this.mainGroup.j().k;
        this.spriteBatch.a();
        this.mainGroup.j().a();
        this.platformGroup.j().a();
        this.joystickGroup.j().a();
        // World groups and the game stage advance only while the map is running. They are still
        // drawn below whether or not it is running.
        if (MapView.getInstance().isRunning()) {
            this.mainGroup.a(Gdx.graphics.f());
            this.platformGroup.a(Gdx.graphics.f());
            this.gameStage.a(Gdx.graphics.f());
        }
        this.spriteBatch.b();
        this.backgroundCamera.a();
        this.overlayBatch.a(this.backgroundCamera.f);
        this.overlayBatch.a();
        this.overlayBatch.b();
        this.joystickGroup.a();
        this.mainGroup.a();
        this.platformGroup.a();
        // The menu and drawer stages are drawn only while they are open.
        if (MapView.getInstance().isMenuOpen()) {
            this.enemyStage.a();
        }
        if (MapView.getInstance().isDrawerOpen()) {
            this.effectStage.a();
        }
        if (MapView.getInstance().isRunning()) {
            this.gameStage.a();
            this.uiStage.a();
        }
        this.hudStage3.a();
        // The fade overlay is drawn last so it covers every stage.
        this.spriteBatch.a();
        this.fadeOverlay.draw(this.spriteBatch);
        this.spriteBatch.b();
        // Follow the player horizontally while the view stays inside the level
        if (UnitHelper.getInstance().getPlayer().posX > BaseScreen.worldCamera.j / 2.0f && UnitHelper.getInstance().getPlayer().posX + BaseScreen.worldCamera.j / 2.0f < Game.getLevel().getWidth() * 50.0f) {
            this.mainGroup.j().a.a = UnitHelper.getInstance().getPlayer().posX;
            this.platformGroup.j().a.a = UnitHelper.getInstance().getPlayer().posX;
        }
        // The background scrolls slower than the world
        if (UnitHelper.getInstance().getPlayer().posX > BaseScreen.worldCamera.j / 2.0f && UnitHelper.getInstance().getPlayer().posX + BaseScreen.worldCamera.j / 2.0f < Game.getLevel().getWidth() * 50.0f) {
            // The offset is a quarter of posX minus half of uiCamera.j. posX 1000 with j 800 gives
            // 150.
            this.joystickGroup.j().a.a = (UnitHelper.getInstance().getPlayer().posX - BaseScreen.uiCamera.j / 2.0f) * 0.25f;
        } else if (UnitHelper.getInstance().getPlayer().posX + BaseScreen.worldCamera.j / 2.0f < Game.getLevel().getWidth() * 50.0f) {
            this.joystickGroup.j().a.a = 0.0f;
        }
        // Below half of worldCamera.k, the view stays pinned 25 above its resting height. Above
        // that, it rises one for one with posY.
        if (UnitHelper.getInstance().getPlayer().posY < BaseScreen.worldCamera.k / 2.0f) {
            this.mainGroup.j().a.b = this.mainGroup.j().k / 2.0f + 25.0f;
            this.platformGroup.j().a.b = this.mainGroup.j().k / 2.0f + 25.0f;
        } else {
            this.mainGroup.j().a.b = this.mainGroup.j().k / 2.0f + 25.0f + UnitHelper.getInstance().getPlayer().posY - BaseScreen.worldCamera.k / 2.0f;
            this.platformGroup.j().a.b = this.mainGroup.j().k / 2.0f + 25.0f + UnitHelper.getInstance().getPlayer().posY - BaseScreen.worldCamera.k / 2.0f;
        }
        if (UnitHelper.getInstance().getPlayer().posY < this.joystickGroup.j().k / 2.0f) {
            this.joystickGroup.j().a.b = this.joystickGroup.j().k / 2.0f + 25.0f;
        } else {
            // Here the rise is only 0.12 of the player's climb beyond half of uiCamera.k.
            this.joystickGroup.j().a.b = this.joystickGroup.j().k / 2.0f + 25.0f + (UnitHelper.getInstance().getPlayer().posY - BaseScreen.uiCamera.k / 2.0f) * 0.12f;
        }
        // Runs after drawing, so the fade alpha set here shows on the next frame.
        this.updateShake(Gdx.graphics.f());
    }

    @Override
    public void dispose() {
        this.spriteBatch.c();
        UnitHelper.getInstance().getPlayer().release();
    }

    /**
     * Entries repeat, and the count is what the list holds: 4 of the 7 are TribeUnit, 2 are Frenzy
     * and 1 is SpearThrower.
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

    public ArrayList<Class<? extends Prop>> getSpawnClasses() {
        return spawnClasses;
    }

    public ArrayList<Class<? extends Prop>> getCollectibleClasses() {
        return collectibleClasses;
    }

    public ArrayList<SpriteNode> getPlatformTemplates() {
        return platformTemplates;
    }
}
