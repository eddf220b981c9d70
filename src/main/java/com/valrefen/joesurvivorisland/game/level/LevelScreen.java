/*
 * Builds and runs one side-scrolling forest level. show creates the cameras, stages, touchpad,
 * input chain and fade overlay, and hands the spawn, tree, ground cover and platform lists from
 * the get methods to the UnitHelper and ScreenManager singletons. Each render call draws the
 * stages in a fixed back-to-front order, moves the cameras after the hero for the next frame, and
 * then advances the fade. dispose releases what show created, so show must run before render,
 * resize or dispose.
 */
package com.valrefen.joesurvivorisland.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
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
import com.valrefen.joesurvivorisland.forest.ForestFloorFlora;
import com.valrefen.joesurvivorisland.forest.ForestTree;
import com.valrefen.joesurvivorisland.forest.Prop;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.gamescreen.StagedScreen;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.pulse.PulseTimer;
import com.valrefen.joesurvivorisland.input2.InputHandler;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.Background;
import com.valrefen.joesurvivorisland.units.Backdrop;
import com.valrefen.joesurvivorisland.units.FloatingTextActor;
import com.valrefen.joesurvivorisland.units.InventoryScreen;
import com.valrefen.joesurvivorisland.units.MainMenu;
import com.valrefen.joesurvivorisland.units.Minimap;
import com.valrefen.joesurvivorisland.units.Moose;
import com.valrefen.joesurvivorisland.units.RabbitUnit;
import com.valrefen.joesurvivorisland.units.RespawnTimer;
import com.valrefen.joesurvivorisland.units.ScoreDisplay;
import com.valrefen.joesurvivorisland.units.SnakeUnit;
import com.valrefen.joesurvivorisland.units.StageDrawer;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.units.Wolf;
import com.valrefen.joesurvivorisland.background.ParallaxBackground;
import com.valrefen.joesurvivorisland.tribeunits.Hunter;

import java.util.ArrayList;

/**
 * Level screen whose stages, batches and cameras are all created in show rather than in the
 * constructor.
 */
public class LevelScreen extends StagedScreen {

  /**
   * Starts at 1.0 in show and only decreases in updateFade; each new value is copied onto
   * fadeOverlay.
   */
  float fadeAlpha;
  /**
   * Screen-sized black sprite drawn after every stage, so it covers the whole frame until
   * fadeAlpha reaches 0.
   */
  SpriteNode fadeOverlay;
  /**
   * Owns the two joystick textures added in show and is disposed in dispose.
   */
  private com.badlogic.gdx.scenes.scene2d.ui.Skin touchpadSkin;
  /**
   * Texture behind fadeOverlay, kept in a field only so dispose can release it.
   */
  private Texture fadeTexture;

  /**
   * Only sets the level parameters (50 tiles wide, 10 high); nothing is loaded until show.
   */
  public LevelScreen() {
    heightInTiles = 10.0F;
    widthInTiles = 50.0F;
    goalsPerRow = 15;
    surfaceChance = 0.35F;
  }

  @Override
  public void resize(int width, int height) {
    // Each stage's viewport is updated with the new screen size, keeping its world size.
    statusStage.getViewport().update(width, height);
    menuStage.getViewport().update(width, height);
    uiStage.getViewport().update(width, height);
    parallaxStage.getViewport().update(width, height);
    unitStage.getViewport().update(width, height);
  }

  /**
   * Each call lowers fadeAlpha by at most 0.025, because the frame time is capped at 0.1 before
   * the 0.25 factor. Starting from 1.0, the fade needs at least 4 seconds of frame time, so one
   * long frame cannot skip it. step runs whether or not the fade is active.
   */
  public void updateFade(float deltaTime) {
    if (this.fadeAlpha > 0.0f) {
      this.fadeAlpha -= Math.min(0.1f, deltaTime) * 0.25f;
      // Clamped so the overlay never gets a negative alpha. Once fadeAlpha reaches 0 the overlay
      // is no longer updated.
      if (this.fadeAlpha < 0.0f) {
        this.fadeAlpha = 0.0f;
      }
      this.fadeOverlay.setAlpha(this.fadeAlpha);
    }
    // step gets the raw frame time, not the capped value used for the fade.
    step(deltaTime);
  }

  @Override
  public void show() {
    this.fadeAlpha = 1.0f;
    // The resets run before any getInstance call, so the spawn, tree, ground cover and platform
    // lists go to the instances that exist after the reset.
    ScreenManager.reset();
    UnitHelper.reset();
    UnitHelper.getInstance().setSpawnTypes(getUpdateSystems());
    ScreenManager.getInstance().setTreeClasses(getTreeClasses());
    ScreenManager.getInstance().setGroundCoverClasses(getGroundCoverClasses());
    ScreenManager.getInstance().setSprites(getPlatforms());
    LevelLayout.reset();
    this.levelLayout = LevelLayout.getInstance();
    // The returned instances are discarded; the calls only obtain them during setup, before the
    // first frame.
    AmbientMusic.getInstance();
    PulseTimer.getInstance();
    FontCache.getInstance();
    this.spriteBatch = new SpriteBatch();
    this.overlayBatch = new SpriteBatch();
    // This texture is released in dispose through dpadSprite.getTexture.
    dpadSprite = new Sprite(new Texture("dpad.png"));
    this.dpadSprite.setAlpha(0.5f);
    this.dpadSprite.setScale(0.5f, 0.5f);
    this.background = new Background();
    this.floatingText = new FloatingTextActor();
    // Both cameras are static fields on BaseScreen, so creating them here replaces any set by
    // another screen; false keeps y pointing up.
    BaseScreen.worldCamera = new OrthographicCamera();
    BaseScreen.worldCamera.setToOrtho(false, 800.0f, 480.0f);
    BaseScreen.uiCamera = new OrthographicCamera();
    BaseScreen.uiCamera.setToOrtho(false, 800.0f, 480.0f);
    // Size 480 by 320 centred at (240, 160), so this camera views the rectangle from (0, 0) to
    // (480, 320).
    this.backgroundCamera = new OrthographicCamera(480.0f, 320.0f);
    this.backgroundCamera.position.set(240.0f, 160.0f, 0.0f);
    this.scoreDisplay = new ScoreDisplay();
    this.minimap = new Minimap();
    this.statusHud = new StatusHud();
    MapView.getInstance().setCamera(new OrthographicCamera(StatusHud.maxBarLimit, StatusHud.hudHeight));

    // statusStage and uiStage are both built on MapView's camera, so the two stages share one
    // camera.
    this.statusStage = new InputHandler(
        new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight,
            MapView.getInstance().getCamera()));
    this.menuStage = new InputHandler();
    this.effectStage = new InputHandler();
    this.uiStage = new InputHandler(
        new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight,
            MapView.getInstance().getCamera()));

    // mainMenu is drawn only while the map is open and panelDrawer only while a battle is open,
    // because render draws menuStage and effectStage only then.
    this.mainMenu = new MainMenu();
    this.menuStage.addActor(this.mainMenu);
    this.inventoryScreen = new InventoryScreen();
    this.panelDrawer = new StageDrawer();
    this.effectStage.addActor(this.panelDrawer);
    // The first dimension passed to the viewports is always 1000, and the second keeps the same
    // ratio. For example, getWidth() of 2000 and getHeight() of 1200 give a scale of 0.5 and sizes
    // of 1000 by 600.
    float scale = 1000.0f / Gdx.graphics.getWidth();
    com.badlogic.gdx.utils.viewport.StretchViewport viewport = new com.badlogic.gdx.utils.viewport.StretchViewport(
        Gdx.graphics.getWidth() * scale, Gdx.graphics.getHeight() * scale, BaseScreen.worldCamera);
    UnitHelper.getInstance().initGroups(viewport);
    this.unitStage = UnitHelper.getInstance().getUnitGroup();
    this.heroStage = UnitHelper.getInstance().getHeroGroup();
    // floatingText is on heroStage, so it is drawn above unitStage.
    this.heroStage.addActor(this.floatingText);
    // parallaxStage's camera is BaseScreen.uiCamera itself, which is why render can mix
    // parallaxStage.getCamera() and uiCamera values.
    this.parallaxStage = new com.badlogic.gdx.scenes.scene2d.Stage(
        new com.badlogic.gdx.utils.viewport.StretchViewport(Gdx.graphics.getWidth() * scale, Gdx.graphics.getHeight() * scale,
            BaseScreen.uiCamera));
    this.defaultFont = new com.badlogic.gdx.graphics.g2d.BitmapFont();
    BaseScreen.uiSkin = new com.badlogic.gdx.scenes.scene2d.ui.Skin();
    this.statusStage.addActor(this.minimap);
    this.statusStage.addActor(this.statusHud);
    // Actors added later to a scene2d stage draw on top, so Backdrop is drawn after the minimap
    // and the status HUD.
    this.statusStage.addActor(new Backdrop());
    // render writes this background's view rectangle every frame from unitStage's camera.
    this.unitStage.addActor(this.background);
    this.unitStage.addActor(new RespawnTimer());
    UnitHelper.getInstance().onTick();
    UnitHelper.getInstance().resetHero();
    UnitHelper.getInstance().spawnRandom(10);
    Table touchpadTable = new Table(BaseScreen.uiSkin);
    this.touchpadSkin = new com.badlogic.gdx.scenes.scene2d.ui.Skin();
    touchpadSkin.add("touchBackground",
        new Texture("images/joystick/analog_stick_bg_1.png"));
    touchpadSkin.add("touchKnob", new Texture("images/joystick/analog_stick.png"));
    Touchpad.TouchpadStyle touchpadStyle = new Touchpad.TouchpadStyle();
    touchpadStyle.background = touchpadSkin.getDrawable("touchBackground");
    touchpadStyle.knob = touchpadSkin.getDrawable("touchKnob");
    // The first argument is the touchpad's dead zone radius; knob percentages run from -1 to 1 on
    // each axis.
    final Touchpad touchpad = new Touchpad(10.0f, touchpadStyle);
    touchpadTable.add(touchpad).height(300.0f).width(300.0f).expand().bottom().left();
    touchpad.setBounds(0.5f, 0.5f, 200.0f, 200.0f);
    // uiStage is added first and statusStage last, so the touchpad table is the first handler in
    // the list.
    com.badlogic.gdx.InputMultiplexer inputMultiplexer = new com.badlogic.gdx.InputMultiplexer();
    inputMultiplexer.addProcessor(this.uiStage);
    inputMultiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector(PlayerInfo.getInstance().getGestureListener()));
    inputMultiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector(PanelHelper.getInstance().createInputListener()));
    inputMultiplexer.addProcessor(new com.badlogic.gdx.input.GestureDetector(this.mainMenu.getInputHandler()));
    inputMultiplexer.addProcessor(this.statusStage);
    Gdx.input.setInputProcessor(inputMultiplexer);
    touchpadTable.setPosition(310.0f, 280.0f);
    // Fires whenever the knob moves. A horizontal knob value between -0.6 and 0.6 but not 0 leaves
    // the movement flags as they were, so the hero keeps its last direction; for example 0.3 after
    // a full right push still moves right. Only exactly 0 stops it, and that branch, like both
    // vertical ones, runs even when the hero is dead. Each change event with kY beyond 0.8 calls
    // the vertical action again.
    touchpad.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        Touchpad touchPadBackground = (Touchpad) actor;
        float kX = touchPadBackground.getKnobPercentX();
        float kY = touchPadBackground.getKnobPercentY();
        // The sprite's rotation is reset only while the hero is alive and not falling.
        if (!(UnitHelper.getInstance().getHero().dead
            || UnitHelper.getInstance().getHero().falling)) {
          UnitHelper.getInstance().getHero().sprite.setRotation(0.0f);
        }
        if (((double) kX) < -0.6 && !UnitHelper.getInstance().getHero().dead) {
          UnitHelper.getInstance().getHero().movingLeft = true;
          UnitHelper.getInstance().getHero().movingRight = false;
          UnitHelper.getInstance().getHero().facingRight = false;
        }
        if (((double) kX) > 0.6 && !UnitHelper.getInstance().getHero().dead) {
          UnitHelper.getInstance().getHero().movingLeft = false;
          UnitHelper.getInstance().getHero().movingRight = true;
          UnitHelper.getInstance().getHero().facingRight = true;
        }
        if (kX == 0.0f) {
          UnitHelper.getInstance().getHero().movingLeft = false;
          UnitHelper.getInstance().getHero().movingRight = false;
        }
        if (((double) kY) < -0.8) {
          UnitHelper.getInstance().getHero().dropToLowerFloor();
        }
        if (((double) kY) > 0.8) {
          UnitHelper.getInstance().getHero().bounceOffTile();
        }
      }
    });
    this.uiStage.addActor(touchpadTable);
    this.parallaxStage.addActor(new ParallaxBackground());
    // The overlay starts with fadeAlpha of 1.0, so the first frame shows full black.
    this.fadeTexture = new Texture("images/misc/black.png");
    Sprite blackSprite = new Sprite(this.fadeTexture);
    blackSprite.setCenter(0.0f, 0.0f);
    blackSprite.setOrigin(blackSprite.getWidth() / 2.0f, blackSprite.getHeight() / 2.0f);
    this.fadeOverlay = new SpriteNode(blackSprite, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    this.fadeOverlay.setAlpha(this.fadeAlpha);
  }

  @Override
  public void hide() {

  }

  @Override
  public void render() {
    Gdx.gl.glClearColor(0.0f, 0.5f, 1.0f, 0.5f);
    // 16384 is the colour buffer bit
    Gdx.gl.glClear(16384);
    BaseScreen.worldCamera.update();

    // These values come from camera positions set at the end of the previous render call. For
    // example, a position.x of 600 and a viewportWidth of 1000 give viewX 100.
    this.background.viewX = this.unitStage.getCamera().position.x - this.unitStage.getCamera().viewportWidth / 2.0f;
    this.background.viewY = this.unitStage.getCamera().position.y - this.unitStage.getCamera().viewportHeight / 2.0f;
    this.background.viewWidth = this.unitStage.getCamera().viewportWidth;
    this.background.viewHeight = this.unitStage.getCamera().viewportHeight;
    this.spriteBatch.begin();
    this.unitStage.getCamera().update();
    this.heroStage.getCamera().update();
    this.parallaxStage.getCamera().update();
    // unitStage and heroStage get the frame time only while the map view reports an empty
    // screen, so they stay frozen while the map or battle view is open.
    if (MapView.getInstance().isScreenEmpty()) {
      this.unitStage.act(Gdx.graphics.getDeltaTime());
      this.heroStage.act(Gdx.graphics.getDeltaTime());
    }
    this.spriteBatch.end();
    this.backgroundCamera.update();

    this.overlayBatch.setProjectionMatrix(this.backgroundCamera.combined);

    this.overlayBatch.begin();
    this.overlayBatch.end();
    // Later draws cover earlier ones: parallax first, then units, then the hero, then the menu,
    // battle and HUD layers.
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
    spriteBatch.begin();
    // Drawn last so the fade covers every stage.
    this.fadeOverlay.draw(this.spriteBatch);
    spriteBatch.end();
    // Follow the hero horizontally while it is inside the level bounds
    if (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth / 2.0f
        && UnitHelper.getInstance().getHero().posX + (BaseScreen.worldCamera.viewportWidth / 2.0f)
        < (Game.getInstance().getWidthInTiles() * 50.0f)) {
      this.unitStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
      this.heroStage.getCamera().position.x = UnitHelper.getInstance().getHero().posX;
    }
    if (UnitHelper.getInstance().getHero().posX > BaseScreen.worldCamera.viewportWidth / 2.0f
        && UnitHelper.getInstance().getHero().posX + (BaseScreen.worldCamera.viewportWidth / 2.0f)
        < Game.getInstance().getWidthInTiles() * 50.0f) {
      // The parallax layer moves at a quarter of the hero's horizontal speed; posX 1000 with a
      // uiCamera viewportWidth of 800 gives (1000 - 400) * 0.25 = 150. When the hero is at or past
      // the right edge, neither branch runs and the last position is kept.
      this.parallaxStage.getCamera().position.x =
          (UnitHelper.getInstance().getHero().posX - (BaseScreen.uiCamera.viewportWidth / 2.0f)) * 0.25f;
    } else if (UnitHelper.getInstance().getHero().posX + (BaseScreen.worldCamera.viewportWidth / 2.0f)
        < Game.getInstance().getWidthInTiles() * 50.0f) {
      // Near the left edge the layer snaps back to its origin.
      this.parallaxStage.getCamera().position.x = 0.0f;
    }
    // Below half of worldCamera.viewportHeight the vertical position is fixed at half of
    // viewportHeight plus 25. Above that it rises with posY, and both branches agree at the
    // boundary. For example, with a viewportHeight of 480 and posY of 400: 240 + 25 + 400 - 240 =
    // 425.
    if (UnitHelper.getInstance().getHero().posY < (BaseScreen.worldCamera.viewportHeight / 2.0f)) {
      this.unitStage.getCamera().position.y = (this.unitStage.getCamera().viewportHeight / 2.0f) + 25.0f;
      this.heroStage.getCamera().position.y = (this.unitStage.getCamera().viewportHeight / 2.0f) + 25.0f;
    } else {
      this.unitStage.getCamera().position.y =
          (((this.unitStage.getCamera().viewportHeight / 2.0f) + 25.0f) + UnitHelper.getInstance().getHero().posY)
              - (BaseScreen.worldCamera.viewportHeight / 2.0f);
      this.heroStage.getCamera().position.y =
          (((this.unitStage.getCamera().viewportHeight / 2.0f) + 25.0f) + UnitHelper.getInstance().getHero().posY)
              - (BaseScreen.worldCamera.viewportHeight / 2.0f);
    }
    // The parallax layer rises at 0.12 times the hero's height above half the view. For example, a
    // viewportHeight of 480 and posY 340 give 240 + 25 + (340 - 240) * 0.12 = 277, which joins the
    // fixed 265 at posY 240.
    if (UnitHelper.getInstance().getHero().posY < this.parallaxStage.getCamera().viewportHeight / 2.0f) {
      this.parallaxStage.getCamera().position.y = (this.parallaxStage.getCamera().viewportHeight / 2.0f) + 25.0f;
    } else {
      this.parallaxStage.getCamera().position.y =
          (this.parallaxStage.getCamera().viewportHeight / 2.0f) + 25.0f
              + ((UnitHelper.getInstance().getHero().posY - (BaseScreen.uiCamera.viewportHeight / 2.0f)) * 0.12f);
    }
    // The fade advances after the frame is drawn, so each frame shows the alpha computed on the
    // previous call.
    updateFade(Gdx.graphics.getDeltaTime());
  }

  @Override
  public void dispose() {
    // Each resource released here was created in show, so dispose needs show to have run first.
    this.spriteBatch.dispose();
    this.overlayBatch.dispose();
    this.dpadSprite.getTexture().dispose();
    this.defaultFont.dispose();
    BaseScreen.uiSkin.dispose();
    this.touchpadSkin.dispose();
    this.fadeTexture.dispose();
    this.statusStage.dispose();
    this.menuStage.dispose();
    this.effectStage.dispose();
    this.uiStage.dispose();
    this.parallaxStage.dispose();
    UnitHelper.getInstance().getHero().onLand();
  }

  /**
   * Returns a new list on each call. It holds ten entries with repeats: Moose three times,
   * RabbitUnit four times, and Wolf, SnakeUnit and Hunter once each. A uniform pick by index from
   * it would give RabbitUnit 4 times in 10. show passes it to UnitHelper.setSpawnTypes.
   */
  public ArrayList<Class<? extends AnimalUnit>> getUpdateSystems() {
    ArrayList<Class<? extends AnimalUnit>> spawn = new ArrayList<Class<? extends AnimalUnit>>();
    spawn.add(Moose.class);
    spawn.add(Moose.class);
    spawn.add(RabbitUnit.class);
    spawn.add(RabbitUnit.class);
    spawn.add(Moose.class);
    spawn.add(RabbitUnit.class);
    spawn.add(RabbitUnit.class);
    spawn.add(Wolf.class);
    spawn.add(SnakeUnit.class);
    spawn.add(Hunter.class);
    return spawn;
  }

  /**
   * A new single-entry list, passed to ScreenManager.setTreeClasses in show.
   */
  public ArrayList<Class<? extends Prop>> getTreeClasses() {
    ArrayList<Class<? extends Prop>> spawn = new ArrayList<Class<? extends Prop>>();
    spawn.add(ForestTree.class);
    return spawn;
  }

  /**
   * A new single-entry list, passed to ScreenManager.setGroundCoverClasses in show.
   */
  public ArrayList<Class<? extends Prop>> getGroundCoverClasses() {
    ArrayList<Class<? extends Prop>> spawn = new ArrayList<Class<? extends Prop>>();
    spawn.add(ForestFloorFlora.class);
    return spawn;
  }

  /**
   * Builds three 100 by 65 platform pieces in the order middle, left, right, with regions loaded
   * through TextureCache. show passes the list to ScreenManager.setSprites.
   */
  public ArrayList<SpriteNode> getPlatforms() {
    ArrayList<SpriteNode> spawn = new ArrayList<SpriteNode>();
    spawn.add(new SpriteNode(
        TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"), 100.0f, 65.0f));
    spawn.add(new SpriteNode(
        TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"), 100.0f, 65.0f));
    spawn.add(new SpriteNode(
        TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"), 100.0f, 65.0f));
    return spawn;
  }
}
