/*
 * GameLevelScreen builds and runs one side-scrolling level. The constructor only sets level
 * parameters kept by StagedScreen. show() resets the level singletons, gives them the spawn, tree,
 * ground-cover and platform lists from the getters at the end, and builds the batches, cameras,
 * stages, touchpad, input chain and a black fade overlay. render() reads the hero from UnitHelper
 * every frame, so show() has to run first. It advances units only while MapView reports an empty
 * screen, draws the stages in a fixed order, moves the cameras after the hero and then calls
 * updateFade. dispose() releases the batches, font, skin and six stages.
 */
package com.valrefen.joesurvivorisland.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.LevelLayout;
import com.valrefen.joesurvivorisland.battle2.MapView;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.ScreenManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.audio.AmbientMusic;
import com.valrefen.joesurvivorisland.forest.ForestFloorFlora;
import com.valrefen.joesurvivorisland.forest.ForestTree;
import com.valrefen.joesurvivorisland.forest.GroundDecoration;
import com.valrefen.joesurvivorisland.forest.Prop;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.input2.InputHandler;
import com.valrefen.joesurvivorisland.pulse.PulseTimer;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.Background;
import com.valrefen.joesurvivorisland.units.Backdrop;
import com.valrefen.joesurvivorisland.units.FloatingTextActor;
import com.valrefen.joesurvivorisland.units.InventoryScreen;
import com.valrefen.joesurvivorisland.units.MainMenu;
import com.valrefen.joesurvivorisland.units.Minimap;
import com.valrefen.joesurvivorisland.units.RabbitUnit;
import com.valrefen.joesurvivorisland.units.RespawnTimer;
import com.valrefen.joesurvivorisland.units.ScoreDisplay;
import com.valrefen.joesurvivorisland.units.StageDrawer;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.tribeunits.Hunter;
import com.valrefen.joesurvivorisland.tribeunits.SpearThrower;
import com.valrefen.joesurvivorisland.tribeunits.TribeUnit;
import com.valrefen.joesurvivorisland.background.ParallaxBackground;

import java.util.ArrayList;

/**
 * A level screen whose world, HUD and menu layers are separate scene2d stages, all created in
 * show().
 */
public class GameLevelScreen extends StagedScreen {
    /**
     * Sets only level parameters stored by StagedScreen: a 20 by 50 tile area and the other values
     * as given; every stage and resource is built later in show().
     */
    public GameLevelScreen() {
        this.heightInTiles = 20.0f;
        this.widthInTiles = 50.0f;
        this.goalsPerRow = 10;
        this.surfaceChance = 0.25f;
        this.armyBattle = false;
        this.showDamageNumbers = true;
    }

    /**
     * The stages are created in show(), so resize depends on show() having run; unitStage and
     * heroStage come from UnitHelper but are resized here too.
     */
    @Override
    public void resize(int width, int height) {
        // Every stage's viewport is updated to the new window size.
        this.statusStage.getViewport().update(width, height);
        this.menuStage.getViewport().update(width, height);
        this.effectStage.getViewport().update(width, height);
        this.uiStage.getViewport().update(width, height);
        this.hudStage.getViewport().update(width, height);
        this.unitStage.getViewport().update(width, height);
        this.heroStage.getViewport().update(width, height);
        this.parallaxStage.getViewport().update(width, height);
    }

    /**
     * Black sprite that render() draws last, after every stage, so it covers the whole frame while
     * its alpha is above zero.
     */
    SpriteNode fadeOverlay;
    /**
     * Opacity of fadeOverlay: show() sets it to 1 and updateFade lowers it to 0.
     */
    float fadeAlpha;

    // Fades the black overlay out after the level starts.
    public void updateFade(float f) {
        // Each call subtracts min(0.1, f) * 0.25, so at f = 0.016 alpha falls 0.004 per frame and
        // reaches 0 after 250 frames, about four seconds at 60 fps. A long frame of 2 seconds is
        // capped at 0.1 and removes only 0.025, so a stall can't skip the fade.
        if (this.fadeAlpha > 0.0f) {
            this.fadeAlpha -= Math.min(0.1f, f) * 0.25f;
            if (this.fadeAlpha < 0.0f) {
                this.fadeAlpha = 0.0f;
            }
            this.fadeOverlay.setAlpha(this.fadeAlpha);
        }
        // step(f) is called on every frame, including after the fade has finished.
        this.step(f);
    }

    @Override
    public void show() {
        ScreenManager.reset();
        UnitHelper.reset();
        // Set before fadeOverlay is built at the end of show(), so the overlay starts fully
        // opaque.
        this.fadeAlpha = 1.0f;
        // Both singletons are reset before these setters run, so the reset calls come
        // first.
        UnitHelper.getInstance().setSpawnTypes(this.getEntityClasses());
        ScreenManager.getInstance().setTreeClasses(this.getTreeClasses());
        ScreenManager.getInstance().setGroundCoverClasses(this.getGroundCoverClasses());
        ScreenManager.getInstance().setSprites(this.getPlatformSprites());
        // LevelLayout is reset after the other two singletons have their lists and is then cached
        // in levelLayout.
        LevelLayout.reset();
        this.levelLayout = LevelLayout.getInstance();
        // These three calls only obtain the singleton instances; the returned values are
        // discarded.
        AmbientMusic.getInstance();
        PulseTimer.getInstance();
        FontCache.getInstance();
        this.spriteBatch = new SpriteBatch();
        this.overlayBatch = new SpriteBatch();
        Texture dpadTexture = new Texture("dpad.png");
        this.dpadSprite = new com.badlogic.gdx.graphics.g2d.Sprite(dpadTexture);
        this.dpadSprite.setAlpha(0.5f);
        this.dpadSprite.setScale(0.5f, 0.5f);
        this.background = new Background();
        this.floatingText = new FloatingTextActor();
        // The world and UI cameras both start at 800 by 480 with y pointing up. The background
        // camera is 480 by 320 and centred at (240, 160), so its view spans 0..480 by 0..320.
        this.worldCamera = new OrthographicCamera();
        this.worldCamera.setToOrtho(false, 800.0f, 480.0f);
        this.uiCamera = new OrthographicCamera();
        this.uiCamera.setToOrtho(false, 800.0f, 480.0f);
        this.backgroundCamera = new OrthographicCamera(480.0f, 320.0f);
        this.backgroundCamera.position.set(480.0f / 2, 320.0f / 2, 0);
        this.scoreDisplay = new ScoreDisplay();
        this.minimap = new Minimap();
        this.statusHud = new StatusHud();
        // This MapView camera is passed to the viewports of statusStage, uiStage and hudStage, so
        // those three stages share one camera sized maxBarLimit by hudHeight.
        MapView.getInstance().setCamera(new OrthographicCamera(
                StatusHud.maxBarLimit, StatusHud.hudHeight
        ));
        this.statusStage = new InputHandler(new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
        this.menuStage = new InputHandler();
        this.effectStage = new InputHandler();
        this.uiStage = new InputHandler(new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()));
        this.mainMenu = new MainMenu();
        this.menuStage.addActor(this.mainMenu);
        this.inventoryScreen = new InventoryScreen();
        // This first StageDrawer goes to effectStage. panelDrawer is reassigned further down to a
        // second StageDrawer for hudStage, and the first one stays only in effectStage.
        this.panelDrawer = new StageDrawer();
        this.effectStage.addActor(this.panelDrawer);
        // ratio scales Gdx.graphics.getWidth() to exactly 1000, so the viewport's first size is
        // always 1000 and the second keeps the getWidth():getHeight() proportion. For example,
        // getWidth()=2000 and getHeight()=1200 give 1000 by 600. A getWidth() of 0 would make the
        // ratio infinite.
        float ratio = 1000f / Gdx.graphics.getWidth();
        com.badlogic.gdx.utils.viewport.StretchViewport stageViewport = new com.badlogic.gdx.utils.viewport.StretchViewport(
                Gdx.graphics.getWidth() * ratio, Gdx.graphics.getHeight() * ratio, BaseScreen.worldCamera
        );
        // unitStage and heroStage are not built here. They come from UnitHelper after initGroups
        // receives the 1000-wide viewport.
        UnitHelper.getInstance().initGroups(stageViewport);
        this.unitStage = UnitHelper.getInstance().getUnitGroup();
        this.heroStage = UnitHelper.getInstance().getHeroGroup();
        this.heroStage.addActor(this.floatingText);
        // The parallax stage uses BaseScreen.uiCamera, so the parallax camera that render() moves
        // is that same camera.
        this.parallaxStage = new com.badlogic.gdx.scenes.scene2d.Stage(new com.badlogic.gdx.utils.viewport.StretchViewport(
                Gdx.graphics.getWidth() * ratio, Gdx.graphics.getHeight() * ratio,
                BaseScreen.uiCamera
        ));
        this.defaultFont = new com.badlogic.gdx.graphics.g2d.BitmapFont();
        BaseScreen.uiSkin = new com.badlogic.gdx.scenes.scene2d.ui.Skin();
        // Actors added later are drawn later, so in statusStage the Backdrop is drawn over the
        // minimap and status HUD.
        this.statusStage.addActor(this.minimap);
        this.statusStage.addActor(this.statusHud);
        this.statusStage.addActor(new Backdrop());
        // The background is the first actor of unitStage, so the units added afterwards are drawn
        // over it.
        this.unitStage.addActor(this.background);
        this.unitStage.addActor(new RespawnTimer());
        UnitHelper.getInstance().onTick();
        // The hero is spawned here, before render() and the touchpad listener read
        // UnitHelper.getHero().
        UnitHelper.getInstance().spawnHero(false);
        this.panelDrawer = new StageDrawer();
        this.hudStage = new InputHandler(new com.badlogic.gdx.utils.viewport.StretchViewport(
                StatusHud.maxBarLimit, StatusHud.hudHeight, MapView.getInstance().getCamera()
        ));
        this.hudStage.addActor(this.panelDrawer);
        Table table = new Table(BaseScreen.uiSkin);
        // A separate local skin holds only the two joystick textures. It is distinct from
        // BaseScreen.uiSkin, which the table uses.
        com.badlogic.gdx.scenes.scene2d.ui.Skin skin = new com.badlogic.gdx.scenes.scene2d.ui.Skin();
        skin.add("touchBackground", new Texture("images/joystick/analog_stick_bg_1.png"));
        skin.add("touchKnob", new Texture("images/joystick/analog_stick.png"));
        Touchpad.TouchpadStyle touchpadStyle = new Touchpad.TouchpadStyle();
        touchpadStyle.background = skin.getDrawable("touchBackground");
        touchpadStyle.knob = skin.getDrawable("touchKnob");
        // The first argument is the Touchpad dead-zone radius of 5. Inside it the knob percentages
        // stay at 0.
        Touchpad touchpad = new Touchpad(5f, touchpadStyle);
        table.add(touchpad).height(480f).width(480f).expand().bottom().left();
        touchpad.setBounds(0.5f, 0.5f, 300f, 300f);
        // InputMultiplexer passes each event down this list until a processor handles it, so the
        // uiStage touchpad is tried first and hudStage last. menuStage, effectStage, unitStage,
        // heroStage and parallaxStage are not in the chain and receive no input.
        com.badlogic.gdx.InputMultiplexer inputMultiplexer = new com.badlogic.gdx.InputMultiplexer();
        inputMultiplexer.addProcessor(this.uiStage);
        inputMultiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector(PlayerInfo.getInstance().getGestureListener()));
        inputMultiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector(PanelHelper.getInstance().createInputListener()));
        inputMultiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector(this.mainMenu.getInputHandler()));
        inputMultiplexer.addProcessor(this.statusStage);
        inputMultiplexer.addProcessor(this.hudStage);
        Gdx.input.setInputProcessor(inputMultiplexer);
        table.setPosition(310f, 260f);
        // Moves the hero from the joystick knob position.
        touchpad.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener() {
            @Override
            public void changed(com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent event, Actor actor) {
                Touchpad touchpad = (Touchpad) actor;
                // Knob percentages range from -1 to 1 on each axis.
                float knobX = touchpad.getKnobPercentX();
                float knobY = touchpad.getKnobPercentY();
                // Any knob change resets the sprite's rotation to 0 while the hero is alive and
                // not falling.
                if (!UnitHelper.getInstance().getHero().dead) {
                    if (!UnitHelper.getInstance().getHero().falling) {
                        UnitHelper.getInstance().getHero().sprite.setRotation(0.0f);
                    }
                }
                // Only values beyond ±0.4 change direction. A value such as 0.3 after moving right
                // keeps the hero moving right until the knob returns to exactly 0.
                if (knobX < -0.4) {
                    if (!UnitHelper.getInstance().getHero().dead) {
                        UnitHelper.getInstance().getHero().movingLeft = true;
                        UnitHelper.getInstance().getHero().movingRight = false;
                        UnitHelper.getInstance().getHero().facingRight = false;
                    }
                }
                if (knobX > 0.4) {
                    if (!UnitHelper.getInstance().getHero().dead) {
                        UnitHelper.getInstance().getHero().movingLeft = false;
                        UnitHelper.getInstance().getHero().movingRight = true;
                        UnitHelper.getInstance().getHero().facingRight = true;
                    }
                }
                // Stopping, dropping and bouncing run without the dead check used for turning.
                if (knobX == 0.0f) {
                    UnitHelper.getInstance().getHero().movingLeft = false;
                    UnitHelper.getInstance().getHero().movingRight = false;
                }
                // Vertical thresholds are not symmetric: the knob must pass -0.6 downward to drop,
                // but 0.8 upward to bounce.
                if (knobY < -0.6) {
                    UnitHelper.getInstance().getHero().dropToLowerFloor();
                }
                if (knobY > 0.8) {
                    UnitHelper.getInstance().getHero().bounceOffTile();
                }
            }
        });
        this.uiStage.addActor(table);
        this.parallaxStage.addActor(new ParallaxBackground());
        Texture blackTexture = new Texture("images/misc/black.png");
        com.badlogic.gdx.graphics.g2d.Sprite blackSprite = new com.badlogic.gdx.graphics.g2d.Sprite(blackTexture);
        blackSprite.setCenter(0.0f, 0.0f);
        blackSprite.setOrigin(blackSprite.getWidth() / 2.0f, blackSprite.getHeight() / 2.0f);
        // The overlay is sized to the window at show() time; its starting alpha is the 1 set
        // earlier.
        this.fadeOverlay = new SpriteNode(blackSprite, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        this.fadeOverlay.setAlpha(this.fadeAlpha);
    }

    @Override
    public void hide() {

    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0.0f, 0.5f, 1.0f, 0.5f);
        Gdx.gl.glClear(16384);
        this.worldCamera.update();
        // The background receives the unitStage camera's visible rectangle, still at the position
        // set at the end of the previous frame. For example, position.x = 500 and viewportWidth =
        // 1000 give viewX = 0.
        this.background.viewX = this.unitStage.getCamera().position.x - this.unitStage.getCamera().viewportWidth / 2;
        this.background.viewY = this.unitStage.getCamera().position.y - this.unitStage.getCamera().viewportHeight / 2;
        this.background.viewWidth = this.unitStage.getCamera().viewportWidth;
        this.background.viewHeight = this.unitStage.getCamera().viewportHeight;
        this.spriteBatch.begin();
        this.unitStage.getCamera().update();
        this.heroStage.getCamera().update();
        this.parallaxStage.getCamera().update();
        // Units and hero act only while the screen is empty, so the world freezes while the map or
        // battle view is open.
        if (MapView.getInstance().isScreenEmpty()) {
            this.unitStage.act(Gdx.graphics.getDeltaTime());
            this.heroStage.act(Gdx.graphics.getDeltaTime());
        }
        this.spriteBatch.end();
        this.backgroundCamera.update();
        // overlayBatch is begun and ended with nothing drawn in between.
        this.overlayBatch.setProjectionMatrix(this.backgroundCamera.combined);
        this.overlayBatch.begin();
        this.overlayBatch.end();
        // Draw order goes from back to front: parallax, units, hero, then menu or effect layers,
        // then the HUD layers. The fade overlay goes on top.
        this.parallaxStage.draw();
        this.unitStage.draw();
        this.heroStage.draw();
        if (MapView.getInstance().isMapOpen()) {
            this.menuStage.draw();
        }
        if (MapView.getInstance().isBattleOpen()) {
            this.effectStage.draw();
        }
        // statusStage and uiStage, which hold the touchpad, are drawn only while no map or battle
        // view takes the screen. hudStage is always drawn.
        if (MapView.getInstance().isScreenEmpty()) {
            this.statusStage.draw();
            this.uiStage.draw();
        }
        this.hudStage.draw();
        this.spriteBatch.begin();
        this.fadeOverlay.draw(this.spriteBatch);
        this.spriteBatch.end();
        // The view follows the hero on x only while a camera centred on the hero stays within 0
        // and widthInTiles * 50. With a 50-tile width that edge is 2500, and a viewportWidth of
        // 800 keeps following for posX between 400 and 2100. Outside that range x keeps its last
        // value, so the view rests at the map edge.
        if (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth / 2
                && UnitHelper.getInstance()
                .getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles() * 50f) {
            this.unitStage.getCamera().position.x = UnitHelper.getInstance()
                    .getHero().posX;
            this.heroStage.getCamera().position.x = UnitHelper.getInstance()
                    .getHero().posX;
        }
        // For example, posX = 1000 with a uiCamera width of 800 gives a parallax x of (1000 - 400)
        // * 0.25 = 150.
        if (UnitHelper.getInstance()
                .getHero().posX > BaseScreen.worldCamera.viewportWidth / 2
                && UnitHelper.getInstance()
                .getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles() * 50f) {
            // while the world camera is clear of both map edges the background scrolls at a quarter of the hero's pace
            this.parallaxStage.getCamera().position.x = (UnitHelper.getInstance().getHero().posX - BaseScreen.uiCamera.viewportWidth / 2) * 0.25f;
        } else {
            // near the left edge of the map the background rests at its start
            if (UnitHelper.getInstance().getHero().posX + BaseScreen.worldCamera.viewportWidth / 2 < Game.getInstance().getWidthInTiles() * 50f) {
                // Past the right edge neither branch writes, so the parallax x keeps the last
                // value it had.
                this.parallaxStage.getCamera().position.x = 0;
            }
        }
        // Below half the view height the camera y stays at half height plus 25. Above it, y rises
        // one for one with posY. For example, with viewportHeight=480 and posY=300: 240+25+60=325.
        if (UnitHelper.getInstance().getHero().posY < BaseScreen.worldCamera.viewportHeight / 2) {
            this.unitStage.getCamera().position.y = this.unitStage.getCamera().viewportHeight / 2 + 25f;
            this.heroStage.getCamera().position.y = this.unitStage.getCamera().viewportHeight / 2 + 25f;
        } else {
            // Both stage cameras receive the same y, so units and hero stay aligned vertically.
            this.unitStage.getCamera().position.y = this.unitStage.getCamera().viewportHeight / 2 + 25f + UnitHelper.getInstance().getHero().posY - BaseScreen.worldCamera.viewportHeight / 2;
            this.heroStage.getCamera().position.y = this.unitStage.getCamera().viewportHeight / 2 + 25f + UnitHelper.getInstance().getHero().posY - BaseScreen.worldCamera.viewportHeight / 2;
        }
        // The parallax stage's camera is uiCamera, so the threshold and the offset read the same
        // viewport height H. Above half height y climbs 0.12 per unit of posY: with H = 480 and
        // posY = 340, 240 + 25 + 100 * 0.12 = 277.
        if (UnitHelper.getInstance().getHero().posY < this.parallaxStage.getCamera().viewportHeight / 2) {
            this.parallaxStage.getCamera().position.y = this.parallaxStage.getCamera().viewportHeight / 2 + 25;
        } else {
            this.parallaxStage.getCamera().position.y = this.parallaxStage.getCamera().viewportHeight / 2 + 25 + (UnitHelper.getInstance().getHero().posY - BaseScreen.uiCamera.viewportHeight / 2) * 0.12f;
        }
        // Camera positions set above take effect in the next frame's draws. The fade advances
        // after the overlay has been drawn at its current alpha.
        this.updateFade(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void dispose() {
        // Releases the objects created in show(), including the texture behind dpadSprite;
        // unitStage and heroStage came from UnitHelper and are not in this list.
        this.spriteBatch.dispose();
        this.overlayBatch.dispose();
        this.dpadSprite.getTexture().dispose();
        this.defaultFont.dispose();
        BaseScreen.uiSkin.dispose();
        this.statusStage.dispose();
        this.menuStage.dispose();
        this.effectStage.dispose();
        this.uiStage.dispose();
        this.hudStage.dispose();
        this.parallaxStage.dispose();
        // Called on the hero as the last step of dispose().
        UnitHelper.getInstance().getHero().onLand();
    }

    /**
     * Returns a new raw list of nine entries: TribeUnit four times, Hunter and SpearThrower once
     * each, RabbitUnit three times. Repeats are kept as separate items and passed to
     * UnitHelper.setSpawnTypes in show().
     */
    public ArrayList<Class<? extends AnimalUnit>> getEntityClasses() {
        ArrayList classes = new ArrayList();
        classes.add(TribeUnit.class);
        classes.add(TribeUnit.class);
        classes.add(TribeUnit.class);
        classes.add(TribeUnit.class);
        classes.add(Hunter.class);
        classes.add(SpearThrower.class);
        classes.add(RabbitUnit.class);
        classes.add(RabbitUnit.class);
        classes.add(RabbitUnit.class);
        return classes;
    }

    /**
     * Returns a new one-item list, with ForestTree as the only tree class passed to ScreenManager.
     */
    public ArrayList<Class<? extends Prop>> getTreeClasses() {
        ArrayList classes = new ArrayList();
        classes.add(ForestTree.class);
        return classes;
    }

    /**
     * Returns a new list of the two ground-cover classes passed to ScreenManager.
     */
    public ArrayList<Class<? extends Prop>> getGroundCoverClasses() {
        ArrayList classes = new ArrayList();
        classes.add(ForestFloorFlora.class);
        classes.add(GroundDecoration.class);
        return classes;
    }

    /**
     * Builds three new 100 by 65 SpriteNodes on every call, in the order middle, left and right,
     * with regions loaded through TextureCache; the list is named classes but holds sprites.
     */
    public ArrayList<SpriteNode> getPlatformSprites() {
        ArrayList classes = new ArrayList();
        classes.add(new SpriteNode(TextureCache.getInstance().loadRegion(
                "images/platforms/middle-newest.png"
        ), 100f, 65f));
        classes.add(new SpriteNode(TextureCache.getInstance().loadRegion(
                "images/platforms/left-newest.png"
        ), 100f, 65f));
        classes.add(new SpriteNode(TextureCache.getInstance().loadRegion(
                "images/platforms/right-newest.png"
        ), 100f, 65f));
        return classes;
    }
}
