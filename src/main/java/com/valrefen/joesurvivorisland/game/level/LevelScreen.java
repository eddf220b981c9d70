package com.valrefen.joesurvivorisland.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.g.a.b.p;
import com.badlogic.gdx.g.a.b.v;
import com.badlogic.gdx.g.a.b_2;
import com.badlogic.gdx.g.a.c.d;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.m;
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
import com.valrefen.joesurvivorisland.game.GameGlobals;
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

public class LevelScreen extends StagedScreen {

  float fadeAlpha8;
  SpriteNode fadeOverlay;

  public LevelScreen() {
    jumpSpeed = 10.0F;
    walkSpeed = 50.0F;
    phase = 15;
    fadeAlpha = 0.35F;
  }

  @Override
  public void resize(int width, int height) {
    gameStage.j().j = Gdx.graphics.b();
    gameStage.j().k = Gdx.graphics.c();
    enemyStage.j().j = Gdx.graphics.b();
    enemyStage.j().k = Gdx.graphics.c();
  }

  /**
   * Each call lowers fadeAlpha8 by at most 0.025, because the frame time is capped at 0.1 before
   * the 0.25 factor. Starting from 1.0, the fade needs at least 4 seconds of frame time, so one
   * long frame cannot skip it. step runs whether or not the fade is active.
   */
  public void updateFade(float deltaTime) {
    if (this.fadeAlpha8 > 0.0f) {
      this.fadeAlpha8 -= Math.min(0.1f, deltaTime) * 0.25f;
      // Clamped so the overlay never gets a negative alpha. Once fadeAlpha8 reaches 0 the overlay
      // is no longer updated.
      if (this.fadeAlpha8 < 0.0f) {
        this.fadeAlpha8 = 0.0f;
      }
      this.fadeOverlay.setAlpha(this.fadeAlpha8);
    }
    step(deltaTime);
  }

  @Override
  public void show() {
    // The fade starts fully opaque and fadeOverlay takes this value when it is built at the end of
    // show.
    this.fadeAlpha8 = 1.0f;
    // The singletons are reset before they are given this level's spawn types, props and
    // platforms, so earlier values do not carry over.
    ScreenManager.reset();
    UnitHelper.reset();
    UnitHelper.getInstance().setSpawnTypes(getUpdateSystems());
    ScreenManager.getInstance().setOverlaySystems(getOverlaySystems());
    ScreenManager.getInstance().setEffectSystems(getEffectSystems());
    ScreenManager.getInstance().setPlatforms(getPlatforms());
    LevelLayout.reset();
    this.assetLoader = LevelLayout.getInstance();
    AmbientMusic.getInstance();
    PulseTimer.getInstance();
    FontCache.getInstance();
    this.spriteBatch = new h();
    this.overlayBatch = new h();
    dpadSprite = new g(new m("dpad.png"));
    this.dpadSprite.g(0.5f);
    this.dpadSprite.f(0.5f, 0.5f);
    this.background = new Background();
    this.sky = new FloatingTextActor();
    GameGlobals.worldCamera = new j();
    GameGlobals.worldCamera.a(false, 800.0f, 480.0f);
    GameGlobals.uiCamera = new j();
    GameGlobals.uiCamera.a(false, 800.0f, 480.0f);
    this.backgroundCamera = new j(480.0f, 320.0f);
    this.backgroundCamera.a.a(240.0f, 160.0f, 0.0f);
    this.gameState = new ScoreDisplay();
    this.inputHandler = new Minimap();
    this.worldLogic = new StatusHud();
    MapView.getInstance().setCamera(new j(StatusHud.maxBarLimit, StatusHud.hudHeight));

    this.gameStage = new InputHandler(
        new com.badlogic.gdx.utils.c.b(StatusHud.maxBarLimit, StatusHud.hudHeight,
            MapView.getInstance().getCamera()));
    this.enemyStage = new InputHandler();
    this.effectStage = new InputHandler();
    this.uiStage = new InputHandler(
        new com.badlogic.gdx.utils.c.b(StatusHud.maxBarLimit, StatusHud.hudHeight,
            MapView.getInstance().getCamera()));

    this.playerInput = new MainMenu();
    this.enemyStage.b(this.playerInput);
    this.spawner = new InventoryScreen();
    this.particles = new StageDrawer();
    this.effectStage.b(this.particles);
    // The first dimension passed to the viewports is always 1000, and the second keeps the same
    // ratio. For example, b() of 2000 and c() of 1200 give a scale of 0.5 and sizes of 1000 by
    // 600.
    float scale = 1000.0f / Gdx.graphics.b();
    com.badlogic.gdx.utils.c.b viewport = new com.badlogic.gdx.utils.c.b(
        Gdx.graphics.b() * scale, Gdx.graphics.c() * scale, GameGlobals.worldCamera);
    UnitHelper.getInstance().setViewport(viewport);
    this.mainGroup = UnitHelper.getInstance().getUnitGroup();
    this.platformGroup = UnitHelper.getInstance().getHeroGroup();
    this.platformGroup.b(this.sky);
    this.joystickGroup = new com.badlogic.gdx.g.a.h(
        new com.badlogic.gdx.utils.c.b(Gdx.graphics.b() * scale, Gdx.graphics.c() * scale,
            GameGlobals.uiCamera));
    this.spriteCache = new com.badlogic.gdx.graphics.g2d.b();
    GameGlobals.world = new com.badlogic.gdx.g.a.b.m();
    this.gameStage.b(this.inputHandler);
    this.gameStage.b(this.worldLogic);
    this.gameStage.b(new Backdrop());
    this.mainGroup.b(this.background);
    this.mainGroup.b(new RespawnTimer());
    UnitHelper.getInstance().onTick();
    UnitHelper.getInstance().resetHero();
    UnitHelper.getInstance().spawnRandom(10);
    p touchpadTable = new p(GameGlobals.world);
    com.badlogic.gdx.g.a.b.m touchpadSkin = new com.badlogic.gdx.g.a.b.m();
    touchpadSkin.a("touchBackground",
        new m("images/joystick/analog_stick_bg_1.png"));
    touchpadSkin.a("touchKnob", new m("images/joystick/analog_stick.png"));
    v.a touchpadStyle = new v.a();
    touchpadStyle.a = touchpadSkin.d("touchBackground");
    touchpadStyle.b = touchpadSkin.d("touchKnob");
    final v touchpad = new v(10.0f, touchpadStyle);
    touchpadTable.d(touchpad).b(300.0f).a(300.0f).d().c().b();
    touchpad.a(0.5f, 0.5f, 200.0f, 200.0f);
    // uiStage is added first and gameStage last, so the touchpad table is the first handler in the
    // list.
    com.badlogic.gdx.j inputMultiplexer = new com.badlogic.gdx.j();
    inputMultiplexer.a(this.uiStage);
    inputMultiplexer.a(new com.badlogic.gdx.d.a(PlayerInfo.getInstance().getGestureListener()));
    inputMultiplexer.a(new com.badlogic.gdx.d.a(PanelHelper.getInstance().getGestureListener()));
    inputMultiplexer.a(new com.badlogic.gdx.d.a(this.playerInput.getInputHandler()));
    inputMultiplexer.a(this.gameStage);
    Gdx.input.a(inputMultiplexer);
    touchpadTable.a(310.0f, 280.0f);
    touchpad.a(new d() {
      @Override
      public void a(d.a event, b_2 actor) {
        // Between -0.6 and 0.6 on the x axis, the last movement flags are kept, except at exactly
        // 0, which clears both flags even for a dead hero. The y thresholds of plus or minus 0.8
        // act whether or not the hero is dead.
        v touchPadBackground = (v) actor;
        float kX = touchPadBackground.C();
        float kY = touchPadBackground.E();
        // The idle timer is reset only while the hero is alive and not falling.
        if (!(UnitHelper.getInstance().getHero().dead
            || UnitHelper.getInstance().getHero().falling)) {
          UnitHelper.getInstance().getHero().idleTimer.set(0.0f);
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
    this.uiStage.b(touchpadTable);
    this.joystickGroup.b(new ParallaxBackground());
    g blackSprite = new g(new m("images/misc/black.png"));
    blackSprite.c(0.0f, 0.0f);
    blackSprite.e(blackSprite.d() / 2.0f, blackSprite.e() / 2.0f);
    this.fadeOverlay = new SpriteNode(blackSprite, Gdx.graphics.b(), Gdx.graphics.c());
    this.fadeOverlay.setAlpha(this.fadeAlpha8);
  }

  @Override
  public void hide() {

  }

  @Override
  public void render() {
    Gdx.gl.glClearColor(0.0f, 0.5f, 1.0f, 0.5f);
    // 16384 is the colour buffer bit
    Gdx.gl.glClear(16384);
    GameGlobals.worldCamera.a();

    this.background.viewX = this.mainGroup.j().a.a - this.mainGroup.j().j / 2.0f;
    this.background.viewY = this.mainGroup.j().a.b - this.mainGroup.j().k / 2.0f;
    this.background.viewWidth = this.mainGroup.j().j;
    this.background.viewHeight = this.mainGroup.j().k;
    this.spriteBatch.a();
    this.mainGroup.j().a();
    this.platformGroup.j().a();
    this.joystickGroup.j().a();
    // mainGroup and platformGroup get the frame time only while the map view reports an empty
    // screen, so they stay frozen while the map or battle view is open.
    if (MapView.getInstance().isScreenEmpty()) {
      this.mainGroup.a(Gdx.graphics.f());
      this.platformGroup.a(Gdx.graphics.f());
    }
    this.spriteBatch.b();
    this.backgroundCamera.a();

    this.overlayBatch.a(this.backgroundCamera.f);

    this.overlayBatch.a();
    this.overlayBatch.b();
    this.joystickGroup.a();
    this.mainGroup.a();
    this.platformGroup.a();
    if (MapView.getInstance().isMapOpen()) {
      this.enemyStage.a();
    }
    if (MapView.getInstance().isBattleOpen()) {
      this.effectStage.a();
    }
    if (MapView.getInstance().isScreenEmpty()) {
      this.gameStage.a();
      this.uiStage.a();
    }
    // The fade overlay is drawn after every stage so that it covers them all.
    spriteBatch.a();
    this.fadeOverlay.draw(this.spriteBatch);
    spriteBatch.b();
    // Follow the hero horizontally while it is inside the level bounds
    if (UnitHelper.getInstance().getHero().posX > GameGlobals.worldCamera.j / 2.0f
        && UnitHelper.getInstance().getHero().posX + (GameGlobals.worldCamera.j / 2.0f)
        < (Game.getInstance().getMapWidth() * 50.0f)) {
      // The camera moves after this frame has been drawn, so the new position is seen on the next
      // frame. Near either edge the x position is left where it was.
      this.mainGroup.j().a.a = UnitHelper.getInstance().getHero().posX;
      this.platformGroup.j().a.a = UnitHelper.getInstance().getHero().posX;
    }
    if (UnitHelper.getInstance().getHero().posX > GameGlobals.worldCamera.j / 2.0f
        && UnitHelper.getInstance().getHero().posX + (GameGlobals.worldCamera.j / 2.0f)
        < Game.getInstance().getMapWidth() * 50.0f) {
      // The parallax layer moves at 0.25 of the hero's x offset. Near the left edge it is reset to
      // 0, but past the right limit it keeps its last value.
      this.joystickGroup.j().a.a =
          (UnitHelper.getInstance().getHero().posX - (GameGlobals.uiCamera.j / 2.0f)) * 0.25f;
    } else if (UnitHelper.getInstance().getHero().posX + (GameGlobals.worldCamera.j / 2.0f)
        < Game.getInstance().getMapWidth() * 50.0f) {
      this.joystickGroup.j().a.a = 0.0f;
    }
    // Below half of worldCamera.k the vertical position is fixed at half of k plus 25. Above that
    // it rises with posY, and both branches agree at the boundary. For example, with k of 480 and
    // posY of 400: 240 + 25 + 400 - 240 = 425.
    if (UnitHelper.getInstance().getHero().posY < (GameGlobals.worldCamera.k / 2.0f)) {
      this.mainGroup.j().a.b = (this.mainGroup.j().k / 2.0f) + 25.0f;
      this.platformGroup.j().a.b = (this.mainGroup.j().k / 2.0f) + 25.0f;
    } else {
      this.mainGroup.j().a.b =
          (((this.mainGroup.j().k / 2.0f) + 25.0f) + UnitHelper.getInstance().getHero().posY)
              - (GameGlobals.worldCamera.k / 2.0f);
      this.platformGroup.j().a.b =
          (((this.mainGroup.j().k / 2.0f) + 25.0f) + UnitHelper.getInstance().getHero().posY)
              - (GameGlobals.worldCamera.k / 2.0f);
    }
    if (UnitHelper.getInstance().getHero().posY < this.joystickGroup.j().k / 2.0f) {
      this.joystickGroup.j().a.b = (this.joystickGroup.j().k / 2.0f) + 25.0f;
    } else {
      // The parallax layer follows vertical movement at only 0.12 of the hero's offset.
      this.joystickGroup.j().a.b =
          (this.joystickGroup.j().k / 2.0f) + 25.0f
              + ((UnitHelper.getInstance().getHero().posY - (GameGlobals.uiCamera.k / 2.0f)) * 0.12f);
    }
    // Game logic advances after drawing and after the camera update.
    updateFade(Gdx.graphics.f());
  }

  @Override
  public void dispose() {
    this.spriteBatch.c();
    UnitHelper.getInstance().getHero().onLand();
  }

  public ArrayList<Class<? extends AnimalUnit>> getUpdateSystems() {
    // Repeated entries are kept. Of the 10 entries, 4 are RabbitUnit, 3 are Moose, and there is
    // one each of Wolf, SnakeUnit and Hunter.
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

  public ArrayList<Class<? extends Prop>> getOverlaySystems() {
    ArrayList<Class<? extends Prop>> spawn = new ArrayList<Class<? extends Prop>>();
    spawn.add(ForestTree.class);
    return spawn;
  }

  public ArrayList<Class<? extends Prop>> getEffectSystems() {
    ArrayList<Class<? extends Prop>> spawn = new ArrayList<Class<? extends Prop>>();
    spawn.add(ForestFloorFlora.class);
    return spawn;
  }

  public ArrayList<SpriteNode> getPlatforms() {
    // The order is middle, left, right, and each piece is 100 by 65.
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
