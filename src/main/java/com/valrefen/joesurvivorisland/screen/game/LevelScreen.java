/*
 * Builds and runs one side-scrolling battle level. The constructor fills the static prop and
 * platform lists if they are unset, and setConfig can replace them. show() resets the shared
 * singletons, creates the cameras, stages, HUD actors, defences, two reinforcement spawners and
 * the touchpad, and then installs the input multiplexer; it must run before resize, render or
 * dispose, because those use the fields it creates. Each render() lets the stages act, draws them
 * back to front with a black fade sprite on top, moves the cameras after the hero, and then calls
 * update(), which lowers the fade and runs the step() hook.
 */
package com.valrefen.joesurvivorisland.screen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.Backdrop;
import com.valrefen.joesurvivorisland.units.Background;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.units.FloatingTextActor;
import com.valrefen.joesurvivorisland.units.InventoryPanel;
import com.valrefen.joesurvivorisland.units.InventoryScreen;
import com.valrefen.joesurvivorisland.units.MainMenu;
import com.valrefen.joesurvivorisland.units.Minimap;
import com.valrefen.joesurvivorisland.units.ResourceBanner;
import com.valrefen.joesurvivorisland.units.RespawnTimer;
import com.valrefen.joesurvivorisland.units.ScoreDisplay;
import com.valrefen.joesurvivorisland.units.StageDrawer;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.units.defence.WoodTower;
import com.valrefen.joesurvivorisland.units.defence.WoodWall;
import com.valrefen.joesurvivorisland.tribeunits.Frenzy;
import com.valrefen.joesurvivorisland.tribeunits.SpearThrower;
import com.valrefen.joesurvivorisland.tribeunits.TribeUnit;
import com.valrefen.joesurvivorisland.background.ParallaxBackground;
import com.valrefen.joesurvivorisland.battle.ReinforcementSpawner;
import com.valrefen.joesurvivorisland.entity.trap.BreakingWoodTrap;
import com.valrefen.joesurvivorisland.forest.ForestFloorFlora;
import com.valrefen.joesurvivorisland.forest.ForestTree;
import com.valrefen.joesurvivorisland.forest.Prop;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.p.army.Garrison;
import com.valrefen.joesurvivorisland.battle2.BattleManager;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.LevelLayout;
import com.valrefen.joesurvivorisland.battle2.MapView;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.ScreenManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.audio.AmbientMusic;
import com.valrefen.joesurvivorisland.pulse.PulseTimer;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.gamescreen.StagedScreen;
import com.valrefen.joesurvivorisland.input2.InputHandler;
import com.valrefen.joesurvivorisland.weapons.Bow;

import java.util.ArrayList;

public class LevelScreen extends StagedScreen {
    /**
     * Created by reflection in show through its no-argument constructor and added to
     * parallaxStage. It is static, so setConfig changes it for every later level.
     */
    public static Class<? extends ParallaxBackground> backgroundClass = ParallaxBackground.class;
    /**
     * These three static lists reach ScreenManager in show through the overridable getters below,
     * so a subclass can return its own sets without touching the shared lists.
     */
    public static ArrayList<Class<? extends Prop>> treeClasses;
    public static ArrayList<Class<? extends Prop>> groundCoverClasses;
    public static ArrayList<SpriteNode> platformSprites;

    /**
     * Starts at 1 (fully black) in show and falls to 0 in update. The value is never negative.
     */
    float fadeAlpha;
    /**
     * Full-screen black overlay, drawn last in render so it covers every stage while fadeAlpha is
     * above 0.
     */
    SpriteNode fadeSprite;

    /**
     * Drawn on every frame whatever the MapView state, and it is the second-to-last input
     * processor in the multiplexer.
     */
    protected InputHandler touchStage;

    public LevelScreen() {
        heightInTiles = 1f;
        widthInTiles = 24f;
        goalsPerRow = 1;
        surfaceChance = 0.4f;
        armyBattle = true;

        // The three lists are static and shared by every LevelScreen. Defaults are built only when
        // treeClasses is null, so a setConfig call made earlier is kept. A null treeClasses makes
        // the next construction rebuild all three lists, though backgroundClass is left alone.
        if (treeClasses == null) {
            treeClasses = new ArrayList<Class<? extends Prop>>();
            treeClasses.add(ForestTree.class);

            groundCoverClasses = new ArrayList<Class<? extends Prop>>();
            groundCoverClasses.add(ForestFloorFlora.class);

            platformSprites = new ArrayList<SpriteNode>();

                // Three pieces loaded through TextureCache, in the order middle, left, right, each
                // sized 100 by 65.
                platformSprites.add(new SpriteNode(
                        TextureCache.getInstance().loadRegion(
                                "images/platforms/middle-newest.png"), 100, 65));
                platformSprites.add(new SpriteNode(
                        TextureCache.getInstance().loadRegion(
                                "images/platforms/left-newest.png"), 100, 65));
                platformSprites.add(new SpriteNode(
                        TextureCache.getInstance().loadRegion(
                                "images/platforms/right-newest.png"), 100, 65));
        }
    }

    /**
     * Stores the four arguments as given, with no copy, so later changes to the passed lists show
     * up in the shared fields. They are read when the next show runs. A null treeClasses makes the
     * next constructor rebuild the three lists.
     */
    public static void setConfig(ArrayList<Class<? extends Prop>> treeClasses,
                                 ArrayList<Class<? extends Prop>> groundCoverClasses,
                                 ArrayList<SpriteNode> platformSprites,
                                 Class<? extends ParallaxBackground> backgroundClass) {
        LevelScreen.treeClasses = treeClasses;
        LevelScreen.groundCoverClasses = groundCoverClasses;
        LevelScreen.platformSprites = platformSprites;
        LevelScreen.backgroundClass = backgroundClass;
    }

    @Override
    public void resize(int width, int height) {
        // Each stage's viewport is updated with the new screen size, keeping its world size.
        statusStage.getViewport().update(width, height);
        // All six stages are created in show, so calling this earlier would hit null fields.
        menuStage.getViewport().update(width, height);
        uiStage.getViewport().update(width, height);
        touchStage.getViewport().update(width, height);
        parallaxStage.getViewport().update(width, height);
        unitStage.getViewport().update(width, height);
    }

    /**
     * Empty per-frame hook, called from update after the fade step; subclasses put level logic
     * here.
     */
    @Override
    public void step(float delta) {

    }

    public void update(float delta) {
        // Fade in from black after the level is shown.
        if (fadeAlpha > 0) {
            // Delta is capped at 0.1 s so a long frame cannot skip the fade. At 60 fps a delta of
            // about 0.0167 lowers alpha by about 0.0042 per frame, so the fade from 1 to 0 takes
            // about 4 seconds.
            fadeAlpha -= Math.min(0.1f, delta) * 0.25f;
            if (fadeAlpha < 0) {
                fadeAlpha = 0;
            }
            fadeSprite.setAlpha(fadeAlpha);
        }

        step(delta);
    }

    @Override
    public void show() {
        // Starts fully black. fadeSprite is created at the end of this method with this alpha.
        fadeAlpha = 1;

        // The singletons are reset before they are configured, so settings from a previous level
        // do not carry over. Spawn types, props and platform sprites are set on the fresh
        // instances, and then the layout is reset and fetched.
        ScreenManager.reset();
        UnitHelper.reset();

        UnitHelper.getInstance().setSpawnTypes(getStageClasses());
        ScreenManager.getInstance().setTreeClasses(getTreeClasses());
        ScreenManager.getInstance().setGroundCoverClasses(getGroundCoverClasses());
        ScreenManager.getInstance().setSprites(getPlatformSprites());
        LevelLayout.reset();

        levelLayout = LevelLayout.getInstance();

        // Called only for their effect; the returned instances are not kept.
        AmbientMusic.getInstance();
        PulseTimer.getInstance();
        FontCache.getInstance();

        spriteBatch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();
        overlayBatch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();

        // The texture is owned by this screen through dpadSprite and is freed in dispose via
        // getTexture().
        Texture dpadTexture = new Texture("dpad.png");
        dpadSprite = new Sprite(dpadTexture);
        dpadSprite.setAlpha(0.5f);
        dpadSprite.setScale(0.5f, 0.5f);

        background = new Background();
        floatingText = new FloatingTextActor();

        // Both cameras are 800 by 480 with y pointing up. render uses worldCamera's 800 width and
        // 480 height as the hero-follow limits (400 and 240).
        BaseScreen.worldCamera = new OrthographicCamera();
        BaseScreen.worldCamera.setToOrtho(false, 800, 480);

        BaseScreen.uiCamera = new OrthographicCamera();
        BaseScreen.uiCamera.setToOrtho(false, 800, 480);

        float parallaxWidth = 480f;
        float parallaxHeight = 320f;
        // Centring at half size puts the 480 by 320 view's bottom-left corner at the origin.
        backgroundCamera = new OrthographicCamera(parallaxWidth, parallaxHeight);
        backgroundCamera.position.set(parallaxWidth / 2f, parallaxHeight / 2f, 0f);
        // Gdx.graphics.getWidth() times commonWidth is always 1000 when getWidth() is non-zero, and
        // the height is scaled by the same factor. For example, getWidth() = 800 and getHeight() =
        // 480 give 1000 by 600.
        float commonWidth = 1000f / Gdx.graphics.getWidth();

        scoreDisplay = new ScoreDisplay();

        minimap = new Minimap();

        statusHud = new StatusHud();

        // This single camera backs the viewports of statusStage, uiStage and touchStage, so moving
        // it moves all three.
        MapView.getInstance().setCamera(
                new OrthographicCamera(StatusHud.maxBarLimit, StatusHud.hudHeight));

        statusStage = new InputHandler(
                new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView
                        .getInstance().getCamera()));

        menuStage = new InputHandler();
        effectStage = new InputHandler();
        uiStage = new InputHandler(
                new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView
                        .getInstance().getCamera()));

        mainMenu = new MainMenu();
        menuStage.addActor(mainMenu);

        inventoryScreen = new InventoryScreen();

        // The field is assigned a second drawer further down, which is placed on touchStage. After
        // show the field refers to that one, while this instance stays on effectStage.
        panelDrawer = new StageDrawer();
        effectStage.addActor(panelDrawer);

        // World size is 1000 by height times 1000/width, so a 800 by 480 display gives 1000 by
        // 600.
        com.badlogic.gdx.utils.viewport.StretchViewport worldViewport = new com.badlogic.gdx.utils.viewport.StretchViewport(Gdx.graphics.getWidth()
                * commonWidth, Gdx.graphics.getHeight() * commonWidth, BaseScreen.worldCamera);
        UnitHelper.getInstance().initGroups(worldViewport);

        // unitStage and heroStage come from UnitHelper after initGroups, and the floating text
        // rides on the hero group.
        unitStage = UnitHelper.getInstance().getUnitGroup();
        heroStage = UnitHelper.getInstance().getHeroGroup();
        heroStage.addActor(floatingText);
        // Same 1000-wide world size as the unit viewport, but it uses uiCamera, so render can move
        // it on its own at a slower rate.
        parallaxStage = new Stage(new com.badlogic.gdx.utils.viewport.StretchViewport(Gdx.graphics.getWidth()
                * commonWidth, Gdx.graphics.getHeight() * commonWidth, BaseScreen.uiCamera));
        defaultFont = new com.badlogic.gdx.graphics.g2d.BitmapFont();
        // An empty skin, used by the root table. It is disposed in dispose.
        BaseScreen.uiSkin = new Skin();

        touchStage = new InputHandler(new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit,
                StatusHud.hudHeight, MapView.getInstance().getCamera()));

        statusStage.addActor(minimap);
        statusStage.addActor(statusHud);

        Backdrop backdrop = new Backdrop();
        statusStage.addActor(backdrop);

        ResourceBanner resourceBanner = new ResourceBanner();
        statusStage.addActor(resourceBanner);

        InventoryPanel invPanel = new InventoryPanel();
        statusStage.addActor(invPanel);

        // The background actor gets its view rectangle from unitStage's camera on each render.
        unitStage.addActor(background);
        unitStage.addActor(new RespawnTimer());

        panelDrawer = new StageDrawer();
        touchStage.addActor(panelDrawer);

        // The hero must exist before render and the touchpad listener run, because both call
        // getHero() without a null check.
        UnitHelper.getInstance().onTick();
        UnitHelper.getInstance().spawnHero(false);

        // Three towers, all at x 300, each mirrored and built before it is added.
        for (int ii = 0; ii < 3; ii++) {
            WoodTower small = new WoodTower();
            small.posX = 300;
            small.mirrored = true;
            small.build();
            UnitHelper.getInstance().addUnit(small);
        }

        // Final so the two anonymous spawners below can read it. Its dead flag sets where red
        // units wait and whether green archers hold back.
        final WoodWall wall = new WoodWall();
        wall.posX = 550;
        wall.build();
        wall.mirrored = true;
        UnitHelper.getInstance().addUnit(wall);

        // Places traps at x 750, 775 and 800, all at y 70.
        for (int ii = 0; ii < 3; ii++) {
            BreakingWoodTrap trap = new BreakingWoodTrap();
            trap.posX = 750 + (25 * ii);
            trap.posY = 70;
            trap.mirrored = true;
            UnitHelper.getInstance().addUnit(trap);
        }

        BreakingWoodTrap trap = new BreakingWoodTrap();
        trap.posX = 450;
        trap.posY = 70;
        trap.mirrored = true;
        UnitHelper.getInstance().addUnit(trap);

        // Idle red units hold in front of the wall while it stands, then fall back.
        ReinforcementSpawner spawner = new ReinforcementSpawner() {
            @Override
            public void placeUnit(Combatant current) {
                // Only mirrored units are handled. A unit is left alone if it has no combat state,
                // is dead, already has a target, or is aggressive.
                if (current.mirrored) {
                    if (current.combatState == null) {
                        return;
                    }

                    if (current.dead) {
                        return;
                    }

                    if (current.combatState.target != null) {
                        return;
                    }

                    if (current.combatState.aggressive) {
                        return;
                    }

                    if (wall != null && !wall.dead) {
                        // With the wall standing they gather at x 350; once it falls they pull
                        // back to 700.
                        current.combatState.targetX = 350;
                    } else {
                        current.combatState.targetX = 700;
                    }
                }
            }
        };
        // The garrison's units are queued onto the player army and then cleared from the garrison,
        // so they are not held in both.
        Garrison redArmy = BattleManager.getInstance().getPlayerArmy();;
        if (BattleManager.getInstance().getGarrisonArmy() != null) {
            redArmy.setQueued(BattleManager.getInstance().getGarrisonArmy().units);
            BattleManager.getInstance().getGarrisonArmy().clearUnits();
        }
        spawner.garrison = redArmy;
        spawner.setFlagSet("red");
        UnitHelper.getInstance().addUnit(spawner);

        // Green units advance on the left side; their archers stay defensive while the wall stands.
        ReinforcementSpawner spawner2 = new ReinforcementSpawner() {
            @Override
            public void placeUnit(Combatant current) {
                // A living unmirrored unit with no target is sent toward x 60.
                if (!current.mirrored && current.combatState != null && !current.dead
                        && current.combatState.target == null) {
                    current.combatState.targetX = 60;
                }

                // A separate check that does not look at dead or target. Each unmirrored Bow user
                // is set defensive while the wall stands, and the flag turns back to false as soon
                // as the wall is dead.
                if (!current.mirrored && current.combatState != null
                        && current.ability != null
                        && current.ability instanceof Bow) {
                    current.combatState.defensive = wall != null && !wall.dead;
                }
            }
        };


        spawner2.mirrored = false;
        spawner2.setFlagSet("green");
        // Enters from x 1100 at y 50 on the right side, with at most 10 units, taken from the
        // enemy army.
        spawner2.setPosition(1100, 50);
        spawner2.garrison = BattleManager.getInstance().getEnemyArmy();
        spawner2.maxUnits = 10;
        UnitHelper.getInstance().addUnit(spawner2);

        Table root = new Table(BaseScreen.uiSkin);

        Skin touchpadSkin = new Skin();
        touchpadSkin.add("touchBackground",
                new Texture("images/joystick/analog_stick_bg_1.png"));
        touchpadSkin.add("touchKnob", new Texture(
                "images/joystick/analog_stick.png"));
        Touchpad.TouchpadStyle touchpadStyle = new Touchpad.TouchpadStyle();
        touchpadStyle.background = touchpadSkin.getDrawable("touchBackground");
        touchpadStyle.knob = touchpadSkin.getDrawable("touchKnob");
        // The first argument is the touchpad's dead-zone radius of 5.
        Touchpad touchpad = new Touchpad(5f, touchpadStyle);

        root.add(touchpad).height(480f).width(480f).expand().bottom().left();

        touchpad.setBounds(0.5f, 0.5f, 300, 300);

        // InputMultiplexer tries processors in the order they are added and stops at the first
        // that handles the event. uiStage, which holds the touchpad, gets touches before the
        // gesture detectors, touchStage and statusStage.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(uiStage);
        multiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector(PlayerInfo.getInstance().getGestureListener()));
        multiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector(PanelHelper.getInstance().createInputListener()));
        multiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector(mainMenu.getInputHandler()));
        multiplexer.addProcessor(touchStage);

        multiplexer.addProcessor(statusStage);
        Gdx.input.setInputProcessor(multiplexer);

        root.setPosition(310, 260);

        touchpad.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                Touchpad pad = (Touchpad) actor;

                // Despite their names, both values are knob percentages in -1..1: degrees is
                // horizontal and magnitude is vertical.
                float degrees = pad.getKnobPercentX();
                float magnitude = pad.getKnobPercentY();

                // A hero that is dead or falling keeps its sprite rotation.
                if (!UnitHelper.getInstance().getHero().dead && !UnitHelper.getInstance().getHero().falling) {
                    UnitHelper.getInstance().getHero().sprite.setRotation(0);
                }

                // Movement changes only beyond ±0.4, and only while the hero is alive. A value
                // between, such as 0.3 after moving right, keeps the earlier flags, so the hero
                // goes on moving right.
                if (degrees < -0.4 && UnitHelper.getInstance().getHero().dead == false) {
                    UnitHelper.getInstance().getHero().movingLeft = true;
                    UnitHelper.getInstance().getHero().movingRight = false;
                    UnitHelper.getInstance().getHero().facingRight = false;
                }
                if (degrees > 0.4 && UnitHelper.getInstance().getHero().dead == false) {
                    UnitHelper.getInstance().getHero().movingLeft = false;
                    UnitHelper.getInstance().getHero().movingRight = true;
                    UnitHelper.getInstance().getHero().facingRight = true;
                }
                // Only an exactly centred horizontal knob stops movement, and this runs even for a
                // dead hero.
                if (degrees == 0) {
                    UnitHelper.getInstance().getHero().movingLeft = false;
                    UnitHelper.getInstance().getHero().movingRight = false;
                }
                // The vertical thresholds differ: below -0.6 the hero drops a floor, above 0.8 it
                // bounces. Neither checks dead.
                if (magnitude < -0.6) {
                    UnitHelper.getInstance().getHero().dropToLowerFloor();
                }
                if (magnitude > 0.8) {
                    UnitHelper.getInstance().getHero().bounceOffTile();
                }
            }
        });

        uiStage.addActor(root);

        // backgroundClass needs an accessible no-argument constructor. If creating it fails for any
        // reason, the level runs with no hud and no error.
        try {
            Actor hud = backgroundClass.newInstance();
            parallaxStage.addActor(hud);
        } catch (Exception ex) {
            // Ignore it.
        }

        // The sprite is centred on the origin with its origin at its middle before it is wrapped
        // in the node.
        Texture blackTexture = new Texture("images/misc/black.png");
        Sprite blackSprite = new Sprite(blackTexture);
        blackSprite.setCenter(0, 0);
        blackSprite.setOrigin(blackSprite.getWidth() / 2f, blackSprite.getHeight() / 2f);
        // Created last and sized by Gdx.graphics.getWidth() and getHeight(), starting at the alpha
        // of 1 set at the top of show.
        fadeSprite = new SpriteNode(blackSprite, Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight());
        fadeSprite.setAlpha(fadeAlpha);
    }

    @Override
    public void hide() {

    }

    /**
     * The cameras are moved after the stages are drawn, so this frame's hero position shows in the
     * next frame. update runs last, so the fade alpha it sets also applies next frame.
     */
    @Override
    public void render() {
        Gdx.gl.glClearColor(0f, 0.5f, 1f, 0.5f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        BaseScreen.worldCamera.update();

        // Hands the background the visible world rectangle: the camera's bottom-left corner plus
        // the viewport size.
        background.viewX = unitStage.getCamera().position.x - unitStage.getCamera().viewportWidth / 2;
        background.viewY = unitStage.getCamera().position.y - unitStage.getCamera().viewportHeight / 2;
        background.viewWidth = unitStage.getCamera().viewportWidth;
        background.viewHeight = unitStage.getCamera().viewportHeight;

        // Nothing is drawn between this begin and end; it only wraps the camera updates and act
        // calls.
        spriteBatch.begin();
        unitStage.getCamera().update();
        heroStage.getCamera().update();
        parallaxStage.getCamera().update();

        // While isScreenEmpty is false, units, hero and status HUD stop acting but are still drawn
        // where they are.
        if (MapView.getInstance().isScreenEmpty()) {
            unitStage.act(Gdx.graphics.getDeltaTime());
            heroStage.act(Gdx.graphics.getDeltaTime());
            statusStage.act(Gdx.graphics.getDeltaTime());
        }
        spriteBatch.end();


        backgroundCamera.update();
        // Projects overlayBatch through the 480 by 320 background camera.
        overlayBatch.setProjectionMatrix(backgroundCamera.combined);
        overlayBatch.begin();


        overlayBatch.end();


        // Back to front: parallax, units, hero, then map menu or battle effects when open, HUD and
        // UI only when the screen is empty, then touchStage.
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

        touchStage.draw();

        spriteBatch.begin();
        // Drawn last so the black overlay covers everything until fadeAlpha reaches 0.
        fadeSprite.draw(spriteBatch);
        spriteBatch.end();

        // Follow the hero with the cameras while inside the level bounds.
        if (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth / 2
                && UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game
                .getInstance().getWidthInTiles() * 50) {
            unitStage.getCamera().position.x = UnitHelper.getInstance()
                    .getHero().posX;
            heroStage.getCamera().position.x = UnitHelper.getInstance()
                    .getHero().posX;
        }
        // Same range test as above. Inside it the parallax moves at a quarter of the hero's speed:
        // with uiCamera 800 wide, a hero at x 600 gives (600 - 400) × 0.25 = 50. A hero at or left
        // of 400 resets it to 0. Past the right end it keeps its last x.
        if (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth / 2
                && UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game
                .getInstance().getWidthInTiles() * 50) {
            parallaxStage.getCamera().position.x = (UnitHelper.getInstance().getHero().posX - BaseScreen.uiCamera.viewportWidth / 2) * 0.25f;
        } else if (UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles() * 50) {
            parallaxStage.getCamera().position.x = 0f;
        }

        // Below y 240 (half of worldCamera's 480) the view stays at half the viewport height plus
        // 25. Above it, the camera rises one to one with the hero. heroStage uses unitStage's
        // viewport height here too.
        if (UnitHelper.getInstance().getHero().posY < BaseScreen.worldCamera.viewportHeight / 2) {
            unitStage.getCamera().position.y = unitStage.getCamera().viewportHeight / 2 + 25;
            heroStage.getCamera().position.y = unitStage.getCamera().viewportHeight / 2 + 25;
        } else {
            unitStage.getCamera().position.y = unitStage.getCamera().viewportHeight / 2 + 25 + UnitHelper.getInstance()
                    .getHero().posY - BaseScreen.worldCamera.viewportHeight / 2;
            heroStage.getCamera().position.y = unitStage.getCamera().viewportHeight / 2 + 25 + UnitHelper.getInstance()
                    .getHero().posY - BaseScreen.worldCamera.viewportHeight / 2;
        }

        // The test uses the parallax camera's own half height, but the offset uses uiCamera's 240
        // and a factor of 0.12. A hero at y 400 lifts it by (400 - 240) × 0.12 = 19.2.
        if (UnitHelper.getInstance().getHero().posY < parallaxStage.getCamera().viewportHeight / 2) {
            parallaxStage.getCamera().position.y = parallaxStage.getCamera().viewportHeight / 2 + 25;
        } else {
            parallaxStage.getCamera().position.y = parallaxStage.getCamera().viewportHeight / 2 + 25 + (UnitHelper.getInstance().getHero().posY - BaseScreen.uiCamera.viewportHeight / 2) * 0.12f;
        }

        update(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void dispose() {
        // Frees the batches, dpad texture, font, skin and the six stages created in show, then
        // calls onLand on the hero as the last step.
        spriteBatch.dispose();
        overlayBatch.dispose();
        dpadSprite.getTexture().dispose();
        defaultFont.dispose();
        BaseScreen.uiSkin.dispose();
        statusStage.dispose();
        menuStage.dispose();
        effectStage.dispose();
        uiStage.dispose();
        touchStage.dispose();
        parallaxStage.dispose();
        UnitHelper.getInstance().getHero().onLand();
    }

    /**
     * Returns a new list on each call, with repeats: of 7 entries, 4 are TribeUnit, 2 Frenzy and 1
     * SpearThrower. show passes it to UnitHelper.setSpawnTypes.
     */
    public ArrayList<Class<? extends AnimalUnit>> getStageClasses() {
        ArrayList<Class<? extends AnimalUnit>> results = new ArrayList<Class<? extends AnimalUnit>>();
        results.add(TribeUnit.class);
        results.add(TribeUnit.class);
        results.add(TribeUnit.class);
        results.add(TribeUnit.class);
        results.add(Frenzy.class);
        results.add(Frenzy.class);
        results.add(SpearThrower.class);
        return results;
    }

    public ArrayList<Class<? extends Prop>> getTreeClasses() {
        // Returns the shared static list itself, not a copy, so changes made through it affect
        // every LevelScreen.
        return treeClasses;
    }

    public ArrayList<Class<? extends Prop>> getGroundCoverClasses() {
        return groundCoverClasses;
    }

    public ArrayList<SpriteNode> getPlatformSprites() {
        return platformSprites;
    }
}
