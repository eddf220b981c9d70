/*
 * Runs the island overworld: it draws a grid map of roads, scenery, territories and army units
 * under fog of war, reads pan, zoom and tap gestures, walks units from cell to cell, and hands
 * battles to another screen. show() builds the cameras, fonts and HUD, then buildMap() fills
 * tileMap and units; show() must run before render() or hide(), which read that state. Each frame
 * render() draws the world, fog, panels and HUD, then calls update(), which advances the fade, the
 * queued popups and UnitMover. UnitMover owns turn order over units and bumps the day whenever the
 * turn index wraps to 0; HomeBasePanel.refresh() then runs the daily income, reveal and save. A
 * non-null pendingScreen blocks input and fades to black until finishEncounter() switches screens.
 */
package com.valrefen.joesurvivorisland.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.ai.grid.GridChaseAi;
import com.valrefen.joesurvivorisland.ai.grid.GridAi;
import com.valrefen.joesurvivorisland.battle2.ArmyManager;
import com.valrefen.joesurvivorisland.battle2.BattleManager;
import com.valrefen.joesurvivorisland.battle2.ItemRegistry;
import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.battle2.FactionManager;
import com.valrefen.joesurvivorisland.battle2.FactionRelations;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.LocationManager;
import com.valrefen.joesurvivorisland.battle2.MessagePopup;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.PathFinder;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.ResearchTree;
import com.valrefen.joesurvivorisland.battle2.ResourceCounts;
import com.valrefen.joesurvivorisland.battle2.SkillRegistry;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.UnitTrainer;
import com.valrefen.joesurvivorisland.manager.DeckManager;
import com.valrefen.joesurvivorisland.manager.model.Card;
import com.valrefen.joesurvivorisland.manager.model.DeckCard;
import com.valrefen.joesurvivorisland.pulse.PulseTimer;
import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.graphic.Vec2;
import com.valrefen.joesurvivorisland.p.army.Garrison;
import com.valrefen.joesurvivorisland.p.army.UnitGroup;
import com.valrefen.joesurvivorisland.world.army.territory.FlagTerritory;
import com.valrefen.joesurvivorisland.world.army.territory.Territory;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.p.diplomacy.FactionRelation;
import com.valrefen.joesurvivorisland.event.MessageScreen;
import com.valrefen.joesurvivorisland.event.NegotiationDialog;
import com.valrefen.joesurvivorisland.event.TradePanel;
import com.valrefen.joesurvivorisland.p.faction.ResourceStock;
import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.hero.JoeProfile;
import com.valrefen.joesurvivorisland.hero.Perk;
import com.valrefen.joesurvivorisland.hero.SkillMapping;
import com.valrefen.joesurvivorisland.upgrade.Upgrade;
import com.valrefen.joesurvivorisland.router.ScreenRouter;
import com.valrefen.joesurvivorisland.save.SaveManager;
import com.valrefen.joesurvivorisland.save.SaveState;
import com.valrefen.joesurvivorisland.screen.game.GameScreen;
import com.valrefen.joesurvivorisland.screen.game.GameScreen2;
import com.valrefen.joesurvivorisland.screen.game.LevelScreen;
import com.valrefen.joesurvivorisland.input2.InputHandler;
import com.valrefen.joesurvivorisland.infopanel.InfoPanel;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.units.StageDrawer;
import com.valrefen.joesurvivorisland.aa.f.ArcherJoe;
import com.valrefen.joesurvivorisland.aa.f.AverageJoe;
import com.valrefen.joesurvivorisland.aa.f.CombatJoe;
import com.valrefen.joesurvivorisland.aa.f.EliteJoe;
import com.valrefen.joesurvivorisland.aa.f.MarksmanJoe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class IslandScreen extends BaseScreen {
  /**
   * Set to the live screen in show(); HomeBasePanel.refresh() reaches saveProgress() through it.
   */
  public static IslandScreen instance;
  /**
   * Camera for the world layer; pan and zoom gestures and MapUnit.centerCamera() move it, and taps
   * on the map are unprojected through it.
   */
  public static OrthographicCamera worldCamera2;
  BitmapFont bodyFont;
  BitmapFont smallFont;
  BitmapFont titleFont;
  BitmapFont largeFont;
  BitmapFont outlineFont;
  SpriteBatch batch;
  InputHandler worldViewport;
  InputHandler mapViewport;
  /**
   * Walkable cells keyed "col_row" by 50 px cell index. Having the key is what makes a cell
   * walkable for hasTileAt and PathFinder. The value is a LocationMarker for a territory and null
   * for a plain road cell.
   */
  HashMap<String, CardWidget> tileMap;
  SpriteNode waterSprite;
  SpriteNode islandSprite;
  SpriteNode fadeSprite;
  SpriteNode tileOverlay;
  SpriteNode hudBackground;
  /**
   * Slot that loadSave() read from; saveProgress() writes the current day back to it.
   */
  int saveSlot;
  float initialScroll;
  /**
   * Alpha of the black fade sprite, where 1 is fully black. update() lowers it after show() and
   * raises it back to exactly 1 once pendingScreen is set.
   */
  float offset;
  CardWidget resumeButton;
  CardWidget inspectButton;
  CardWidget garrisonButton;
  CardWidget endTurnButton;
  ArmyView armyView;
  HomeBasePanel homeBase;
  DayHud dayHud;
  OrthographicCamera mapCamera;
  CardBrowser cardBrowser;
  /**
   * Only ever read as false here, so it never blocks the fade-in in update().
   */
  boolean fadingOut;
  /**
   * Re-entry guard for finishEncounter(), which update() calls every frame once the fade is
   * complete.
   */
  boolean transitioning;
  /**
   * True while the floating action buttons around selectedUnit are drawn. The next map tap clears
   * it whether or not a button was hit.
   */
  boolean actionsVisible;
  boolean unitMoving;
  /**
   * Screen class queued for a battle. While it is non-null, input is blocked, UnitMover stops, the
   * fade runs to black and no second battle can be queued.
   */
  Class<? extends BaseScreen> pendingScreen;
  ArrayList<SpriteNode> buildingSprites;
  ArrayList<SpriteNode> extraDecor;
  ArrayList<SpriteNode> changeSprites;
  /**
   * Turn order. Index 0 is built from the first army in ArmyManager and is the one treated as the
   * player's turn: the path preview and the turn buttons appear only there, and wrapping back to 0
   * advances the day.
   */
  ArrayList<MapUnit> units;
  ArrayList<CardWidget> actionButtons;
  /**
   * Icon list rotated so the unit whose turn it is comes first; UnitMover rebuilds it whenever the
   * turn passes.
   */
  ArrayList<TurnQueueItem> turnQueue;
  /**
   * Index into units of the unit whose turn it is.
   */
  int currentUnitIndex;
  JoeProfile activeJoe;
  /**
   * Unit that the action buttons, tile actions and path finding work from. UnitMover points it at
   * the current unit whenever a player-owned unit gets the turn.
   */
  MapUnit selectedUnit;
  UnitMover unitMover;
  SpeechBubble speechBubble;
  CardWidget homeButton;
  CardWidget settingsButton;
  public ResourceStock stats = new ResourceStock();
  /**
   * Set when a battle is queued through engageUnit or startEncounter; it freezes UnitMover.update
   * until hide() clears it.
   */
  boolean encounterStarted = false;
  /**
   * Pan position of the world camera. The pan handler keeps both axes at 200 or more and sets no
   * upper limit.
   */
  float cameraX = 400.0F;
  float cameraY = 400.0F;
  /**
   * Zoom at the start of a pinch; panStop copies the camera zoom into it, so each pinch scales
   * from where the last one ended.
   */
  float zoomLevel = 1.0F;
  float defaultZoom = 1.0F;
  /**
   * Revealed cells keyed by the pixel corner of the cell, for example "700_500". tileMap uses cell
   * indices ("14_10") for the same cell, so keys from one set cannot be looked up in the other.
   */
  HashSet<String> revealedTiles = new HashSet<>();
  int day = 1;
  /**
   * Cell corners returned by PathFinder. Entry 0 is the cell the unit stands on and entry 1 is the
   * next step, which is why the code checks for more than one entry before moving.
   */
  ArrayList<Vec2> movePath = new ArrayList<>();
  /**
   * When true, UnitMover keeps stepping along movePath after each arrival; an end of turn or
   * running out of moves clears it.
   */
  boolean followingPathFlag = false;
  /**
   * Last day that granted recruits, so refresh() running twice on the same seventh day adds
   * recruits only once.
   */
  int lastRecruitDay = 0;

  /**
   * Looks for a living unit, other than selectedUnit, that stands exactly on the given position.
   * Exact float comparison works because UnitMover snaps units onto their target coordinates when
   * a step ends. Returns null when no unit is there.
   */
  MapUnit findUnitAt(float posx, float posy) {
    for (MapUnit u : units) {
      if (!u.dead && u != selectedUnit && u.getX() == posx && u.getY() == posy) {
        return u;
      }
    }
    return null;
  }

  /**
   * Loads the managers' state from a save slot and returns this for chaining. Locations, armies,
   * faction relations and faction resources come from the slot body, and the day comes from the
   * slot header. The popup index is set to the day so the day's story page shows on the next
   * refresh.
   */
  public IslandScreen loadSave(int i) {
    this.saveSlot = i;
    SaveState body = SaveManager.getInstance().loadSlotBody(i);
    LocationManager.getInstance().load(body.savedLocationsMappings);
    ArmyManager.getInstance().loadArmies(body.savedArmyMappings);
    FactionRelations.getInstance().setRelations(body.savedFactionRelations);
    FactionManager.getInstance().applySnapshots(body.savedFactionResources);
    this.day = SaveManager.getInstance().getSlot(i).getDay();
    MessagePopup.getInstance().currentIndex = day;
    return this;
  }

  // tiles are keyed by their 50px grid cell
  void registerTile(float posx, float posy, CardWidget tile) {
    // The cast binds before the division, so 725.5 becomes 725 / 50 = 14. Because int division
    // truncates toward zero, coordinates from -49 to 49 all map to cell 0. The first registration
    // for a cell wins; buildMap registers the territory markers before the plain road cells, so a
    // marker keeps its cell where the two overlap.
    String key = ((int) posx / 50) + "_" + ((int) posy / 50);
    if (!tileMap.containsKey(key)) {
      tileMap.put(key, tile);
    }
  }

  /**
   * Handles inspect, garrison and move requests for the cell at the given point. When the cell
   * holds a LocationMarker, inspect opens a territory dialog whose buttons depend on the owner,
   * and garrison opens a trade panel with the territory's army. A road cell (null value) or an
   * unregistered cell falls through to the lower branch, which deals with another unit sharing
   * selectedUnit's position or rebuilds the move arrows.
   */
  void performTileAction(float posx, float posy, TileAction action) {
    String key = ((int) posx / 50) + "_" + ((int) posy / 50);
    if (tileMap.containsKey(key)) {
      final CardWidget tile = tileMap.get(key);
      if (tile != null) {
        if (action == TileAction.INSPECT) {
          if (tile instanceof LocationMarker) {
            PanelHelper instance2 = PanelHelper.getInstance();
            // The parchment is placed from the HUD size; the same half-width offsets center the
            // 1000 by 750 NegotiationDialog further down.
            int w = (int) StatusHud.maxBarLimit / 2 - 500;
            int h = (int) StatusHud.hudHeight / 2 - 325;
            final LocationMarker marker = (LocationMarker) tile;
            MessageScreen window =
                instance2.createParchment(w, h,
                    marker.encounter.getName() +
                        " (" + marker.encounter.getOwner().getName() + ")",
                    marker.encounter.getDescription());
            String label4;
            EmptyCallback callback2;
            // Neutral territory: the Claim button hands it to the player at once, with no battle.
            if (marker.encounter.getOwner() == Faction.NEUTRAL) {
              label4 = "Claim";
              callback2 = new EmptyCallback() {

                @Override
                public void call() {
                  PanelHelper.getInstance().popPanel();
                  LocationManager.getInstance().setFaction(marker.encounter, Faction.PLAYER);
                }
              };
              window.addRow(label4, callback2);
            } else if (marker.encounter.getOwner() == Faction.PLAYER) {
              label4 = marker.encounter.getTitle();
              callback2 = new EmptyCallback() {

                @Override
                public void call() {
                  marker.encounter.resetUnitType();
                  startCombat(marker.encounter);
                }
              };
              window.addRow(label4, callback2);
            } else {
              // Territory held by another faction. At peace there are two buttons side by side (x
              // 50 and x 550, each 400 wide): Negotiate, or the title action when the territory
              // has a title, and Attack. At war only Attack is offered.
              FactionRelation relation =
                  FactionRelations.getInstance().getRelation(marker.encounter.getOwner(),
                      Faction.PLAYER);
              boolean inWar = relation.war;
              if (!inWar) {
                EmptyCallback callback;
                // An empty title means the left button is Negotiate. The undead owner answers with
                // an announcement instead of the negotiation dialog.
                if (marker.encounter.getTitle().equals("")) {
                  String label1 = "Negotiate";
                  callback = new EmptyCallback() {

                    @Override
                    public void call() {
                      if (marker.encounter.getOwner() != Faction.UNDEAD) {
                        NegotiationDialog dialog =
                            new NegotiationDialog((int) StatusHud.maxBarLimit / 2 - 500,
                                (int) StatusHud.hudHeight / 2 - 375, 1000, 750,
                                "images/panels/parchment-new.png",
                                null).
                                setFaction(marker.encounter.getOwner()).
                                negotiate();
                        PanelHelper.getInstance().showPanel(dialog);
                      } else {
                        MessagePopup.getInstance().announce("Diplomacy",
                            marker.encounter.getOwner().getName() +
                                " are not interested in any thing a joe may say...\n");
                      }
                    }
                  };
                  window.addButton(label1, callback,
                      FontCache.getInstance().getBigBlackFont(65),
                      50.0F, 130.0F, 400.0F, 100.0F);
                  // callback2 gets the same GameScreen2 attack in both branches; the Attack button
                  // added after this if/else uses it.
                  callback2 = new EmptyCallback() {

                    @Override
                    public void call() {
                      marker.encounter.setUnitType(GameScreen2.class);
                      startCombat(marker.encounter);
                    }
                  };
                } else {
                  String label = marker.encounter.getTitle();
                  callback = new EmptyCallback() {

                    @Override
                    public void call() {
                      marker.encounter.resetUnitType();
                      startCombat(marker.encounter);
                    }
                  };
                  window.addButton(label, callback,
                      FontCache.getInstance().getBigBlackFont(65),
                      50.0F, 130.0F, 400.0F, 100.0F);
                  callback2 = new EmptyCallback() {

                    @Override
                    public void call() {
                      marker.encounter.setUnitType(GameScreen2.class);
                      startCombat(marker.encounter);
                    }
                  };
                }
                window.addButton("Attack", callback2,
                    FontCache.getInstance().getBigBlackFont(65),
                    550.0F, 130.0F, 400.0F, 100.0F);
              } else {
                label4 = "Attack";
                callback2 = new EmptyCallback() {

                  @Override
                  public void call() {
                    marker.encounter.setUnitType(GameScreen2.class);
                    startCombat(marker.encounter);
                  }
                };
                window.addRow(label4, callback2);
              }
            }
            PanelHelper.getInstance().showPanel(window);
          }
          // An inspect on a non-marker tile ends here without a dialog.
          return;
        } else if (action == TileAction.GARRISON) {
          // Opens a trade panel between the player's battle army and this territory's garrison.
          // Each side's last flag is true only when the player owns the territory, and the
          // territory becomes the panel's listener.
          if (tile instanceof LocationMarker) {
            TradePanel panel =
                PanelHelper.getInstance().createWindow((int) StatusHud.maxBarLimit / 2 - 700,
                    (int) StatusHud.hudHeight / 2 - 550);
            String sourceText = activeJoe.getJoeType().getName() + " (Tier " + activeJoe.getTier() + ")";
            Garrison source = BattleManager.getInstance().getPlayerArmy();
            LocationMarker marker = (LocationMarker) tile;
            panel.setupSource(sourceText,
                source,
                "Army",
                marker.encounter.getOwner() == Faction.PLAYER);
            String targetText = marker.encounter.getName() +
                " (" + marker.encounter.getOwner().getName() +
                ")";
            Garrison targetGarrison = marker.encounter.getArmy();
            boolean playerOwned = marker.encounter.getOwner() == Faction.PLAYER;
            panel.setupTarget(targetText,
                targetGarrison,
                null,
                playerOwned);
            panel.setListener(marker.encounter);
            PanelHelper.getInstance().showPanel(panel);
          } else {
            // A tile that holds something other than a LocationMarker has no garrison, so only a
            // speech bubble appears above the unit.
            speechBubble.show("No garrison around", selectedUnit.getX() - 50.0F,
                selectedUnit.getY() + 50.0F, 20.0F);
          }
          return;
        }
      }
    }
    // Garrison on a road or empty cell. With no other unit on the same spot, it shows a read-only
    // summary of the player's army. Otherwise it opens a trade panel with that unit's party, and
    // transfers are flagged as allowed only when that party belongs to the player.
    if (action == TileAction.GARRISON) {
      MapUnit unit = findUnitAt(selectedUnit.getX(), selectedUnit.getY());
      if (unit == null) {
        PanelHelper.getInstance().showParchment((int) StatusHud.maxBarLimit / 2 - 500,
            (int) StatusHud.hudHeight / 2 - 325,
            activeJoe.getJoeType().getName() + " (Tier " + activeJoe.getTier() + ")",
            dayHud.describeGarrison(BattleManager.getInstance().getPlayerArmy(),
                "Army"));
      } else {
        TradePanel panel = PanelHelper.getInstance().createWindow((int) StatusHud.maxBarLimit / 2 - 700,
            (int) StatusHud.hudHeight / 2 - 550);
        panel.setupSource(activeJoe.getJoeType().getName() + " (Tier " + activeJoe.getTier() + ")",
            BattleManager.getInstance().getPlayerArmy(), "Army",
            unit.party.owner == Faction.PLAYER);
        panel.setupTarget(unit.party.owner.getName(), unit.party, "Army", unit.party.owner == Faction.PLAYER);
        // The cast fixes which setListener signature receives the null, since no territory is
        // involved here.
        panel.setListener((Territory) null);
        PanelHelper.getInstance().showPanel(panel);
      }
      return;
    }
    // Move shows the arrow buttons for the walkable neighbours instead of acting at once.
    if (action == TileAction.MOVE) {
      rebuildActions(TileAction.MOVE);
    } else {
      // Inspect (or any other action) with no marker looks for a unit sharing selectedUnit's spot.
      // When there is one, the patrol dialog's Attack runs startEncounter with selectedUnit's
      // party as the attacker.
      final MapUnit unit = findUnitAt(selectedUnit.getX(), selectedUnit.getY());
      if (unit == null) {
        speechBubble.show(action == TileAction.INSPECT ? "Nothing..." : "Nothing to hunt",
            selectedUnit.getX() - 50.0F, selectedUnit.getY() + 50.0F, 20.0F);
      } else {
        MessageScreen window = PanelHelper.getInstance().createParchment((int) StatusHud.maxBarLimit / 2 - 500,
            (int) StatusHud.hudHeight / 2 - 325, unit.party.owner + " patrol",
            "A patrol belonging to the " + unit.party.owner);

        window.addRow("Attack", new EmptyCallback() {
          @Override
          public void call() {
            startEncounter(selectedUnit.party, unit.party);
          }
        });

        PanelHelper.getInstance().showPanel(window);
      }
    }
  }

  @Override
  public void resize(int width, int height) {
  }

  /**
   * Queues a battle for a territory. Panels are cleared first so none stays over the fade. The
   * pendingScreen check lets only the first request in a fade win. The player side is always the
   * first army in ArmyManager. Setting pendingScreen starts the fade-out in update(), and
   * finishEncounter() then opens the territory's unit type as the battle screen.
   */
  void startCombat(Territory territory) {
    PanelHelper.getInstance().clearPanels();
    if (pendingScreen == null) {
      boolean attackingFlag = territory instanceof FlagTerritory;
      BattleManager.getInstance().setEnemyArmy(territory.getArmy());
      BattleManager.getInstance().setPlayerArmy(ArmyManager.getInstance().getArmies().get(0));
      BattleManager.getInstance().setTargetTown(territory);
      pendingScreen = territory.getUnitType();
    }
  }

  /**
   * Two outcomes. A non-siege army meeting a territory that is foreign, or that the player is not
   * standing at, is settled in place by resolveTownBattle. Otherwise a LevelScreen battle is
   * queued. The enemy side is the territory's own garrison when another faction owns it, and the
   * incoming army when the player owns it, so the player then defends the town.
   */
  public void engageUnit(Territory territory, Garrison armyMapping) {
    if (!armyMapping.isSiege() && (territory.getOwner() != Faction.PLAYER
        || !ArmyManager.getInstance().isPlayerAt(territory))) {
      BattleManager.getInstance().resolveTownBattle(armyMapping, territory);
    } else {
      PanelHelper.getInstance().clearPanels();
      if (pendingScreen == null) {
        encounterStarted = true;
        territory.setUnitType(LevelScreen.class);
        BattleManager.getInstance().setTargetTown(territory);
        BattleManager.getInstance().setGarrisonArmy(territory.getArmy());
        BattleManager.getInstance().setEnemyArmy(territory.getOwner() != Faction.PLAYER ?
            territory.getArmy() : armyMapping);
        pendingScreen = territory.getUnitType();
      }
    }
  }

  /**
   * Two non-siege armies are resolved without leaving the map. If either is a siege army, a
   * temporary territory at 0, 0, owned by the defender's faction, carries the battle to the
   * battle screen.
   */
  public void startEncounter(Garrison attackerArmy, Garrison defenderArmy) {
    if (!attackerArmy.isSiege() && !defenderArmy.isSiege()) {
      BattleManager.getInstance().resolveArmyClash(attackerArmy, defenderArmy);
    } else {
      PanelHelper.getInstance().clearPanels();
      if (pendingScreen == null) {
        encounterStarted = true;
        // The temporary territory exists only to carry the defender's faction and the GameScreen
        // class into BattleManager; it is never added to LocationManager or tileMap.
        FlagTerritory target = new FlagTerritory(0, "Encounter", defenderArmy.owner,
            0.0F, 0.0F, GameScreen.class);
        BattleManager.getInstance().setEnemyArmy(defenderArmy);
        BattleManager.getInstance().setPlayerArmy(attackerArmy);
        BattleManager.getInstance().setTargetTown(target);
        pendingScreen = target.getUnitType();
      }
    }
  }

  /**
   * Copies the template sprite so one loaded image can be placed many times, each with its own
   * position, flip and rotation.
   */
  void addDecor(SpriteNode sprite, float posx, float posy, boolean flipx, float rotate) {
    SpriteNode sp = sprite.copy();
    sp.setPosition(posx, posy);
    sp.setFlipX(flipx);
    sp.setRotation(rotate);
    extraDecor.add(sp);
  }

  /**
   * Replaces the floating buttons around selectedUnit, placed in world coordinates just outside
   * its cell. INSPECT gives wait (above), inspect (upper left) and garrison (upper right). MOVE
   * gives one arrow per neighbouring walkable cell, placed 60 px out while the move itself is 50
   * px. Either mode sets actionsVisible so render() draws the buttons and the next tap is checked
   * against them.
   */
  void rebuildActions(TileAction action) {
    actionButtons.clear();
    if (action == TileAction.INSPECT) {
      CardWidget wc3 =
          new CardWidget(selectedUnit.getX(), selectedUnit.getY() + 60.0F, 50, 50,
              "images/panels/portrait-white-3.png");
      SpriteNode spn = new SpriteNode("images/island/misc/waiting.png", 35.0F, 35.0F);
      wc3.addChildAt(spn, true, 0.0F, 0.0F);
      wc3.setListener(new EmptyCallback() {

        @Override
        public void call() {
          // Waiting spends every move and targets the unit's own cell. UnitMover sees it already
          // in place, ends the step, calls useMove, finds no moves left and passes the turn.
          selectedUnit.exhaustMoves();
          unitMover.setTarget(selectedUnit, selectedUnit.getX(), selectedUnit.getY());
        }
      });
      actionButtons.add(wc3);
      wc3 =
          new CardWidget(selectedUnit.getX() - 60.0F, selectedUnit.getY() + 40.0F, 50, 50,
              "images/panels/portrait-white-3.png");
      spn = new SpriteNode("images/island/misc/looking-glass.png", 35.0F, 35.0F);
      wc3.addChildAt(spn, true, 0.0F, 0.0F);
      wc3.setListener(new EmptyCallback() {

        @Override
        public void call() {
          performTileAction(selectedUnit.getX(), selectedUnit.getY(), TileAction.INSPECT);
        }
      });
      actionButtons.add(wc3);
      wc3 =
          new CardWidget(selectedUnit.getX() + 60.0F, selectedUnit.getY() + 40.0F, 50, 50,
              "images/panels/portrait-white-3.png");
      spn = new SpriteNode("images/island/misc/group.png", 35.0F, 35.0F);
      wc3.addChildAt(spn, true, 0.0F, 0.0F);
      wc3.setListener(new EmptyCallback() {

        @Override
        public void call() {
          performTileAction(selectedUnit.getX(), selectedUnit.getY(), TileAction.GARRISON);
        }
      });
      actionButtons.add(wc3);
    }
    if (action == TileAction.MOVE) {
      // The arrow art points right. Each copy is rotated to its direction (90 up, -90 down, 0
      // right, 180 left) and nudged inside its 50 px button to make up for the rotation.
      SpriteNode rightArrow = new SpriteNode("images/misc/arrow-right.png", 40.0F, 30.0F);
      if (hasTileAt(selectedUnit.getX(), selectedUnit.getY() + 50.0F)) {
        CardWidget wc3 =
            new CardWidget(selectedUnit.getX(), selectedUnit.getY() + 60.0F, 50, 50,
                "images/panels/portrait-white-3.png");
        // A fresh copy per button, so rotating one arrow does not turn the arrows already added to
        // other buttons.
        rightArrow = rightArrow.copy();
        rightArrow.setRotation(90.0F);
        rightArrow.setPosition(0.0F, 5.0F);
        wc3.addChild(rightArrow);
        wc3.setListener(new EmptyCallback() {

          @Override
          public void call() {
            unitMover.setTarget(selectedUnit, selectedUnit.getX(), selectedUnit.getY() + 50.0F);
          }
        });
        actionButtons.add(wc3);
      }
      if (hasTileAt(selectedUnit.getX(), selectedUnit.getY() - 50.0F)) {
        CardWidget wc3 =
            new CardWidget(selectedUnit.getX(), selectedUnit.getY() - 60.0F, 50, 50,
                "images/panels/portrait-white-3.png");
        rightArrow = rightArrow.copy();
        rightArrow.setRotation(-90.0F);
        rightArrow.setPosition(10.0F, 5.0F);
        wc3.addChild(rightArrow);
        wc3.setListener(new EmptyCallback() {

          @Override
          public void call() {
            unitMover.setTarget(selectedUnit, selectedUnit.getX(), selectedUnit.getY() - 50.0F);
          }
        });
        actionButtons.add(wc3);
      }
      if (hasTileAt(selectedUnit.getX() + 50.0F, selectedUnit.getY())) {
        CardWidget wc3 =
            new CardWidget(selectedUnit.getX() + 60.0F, selectedUnit.getY(), 50, 50,
                "images/panels/portrait-white-3.png");
        rightArrow = rightArrow.copy();
        rightArrow.setRotation(0.0F);
        rightArrow.setPosition(5.0F, 10.0F);
        wc3.addChild(rightArrow);
        wc3.setListener(new EmptyCallback() {

          @Override
          public void call() {
            unitMover.setTarget(selectedUnit, selectedUnit.getX() + 50.0F, selectedUnit.getY());
          }
        });
        actionButtons.add(wc3);
      }
      if (hasTileAt(selectedUnit.getX() - 50.0F, selectedUnit.getY())) {
        CardWidget wc3 =
            new CardWidget(selectedUnit.getX() - 60.0F, selectedUnit.getY(), 50, 50,
                "images/panels/portrait-white-3.png");
        rightArrow = rightArrow.copy();
        rightArrow.setRotation(180.0F);
        rightArrow.setPosition(5.0F, 0.0F);
        wc3.addChild(rightArrow);
        wc3.setListener(new EmptyCallback() {

          @Override
          public void call() {
            unitMover.setTarget(selectedUnit, selectedUnit.getX() - 50.0F, selectedUnit.getY());
          }
        });
        actionButtons.add(wc3);
      }
    }
    actionsVisible = true;
  }

  /**
   * Per-frame logic, called at the end of render(). Both fades step by half the frame time, with
   * the frame time capped at 0.1 s so one long frame cannot skip most of the fade. At 60 fps the
   * step is about 0.0083, so fading in from 1 to 0.1 takes about 108 frames, close to 1.8 s. The
   * fade-in stops at or just under 0.1, leaving a faint overlay.
   */
  public void update(float delta) {
    if (!fadingOut && offset > 0.1F && pendingScreen == null) {
      double previous = offset;
      double step = Math.min(0.1, delta) * 0.5;
      offset = (float) (previous - step);
      fadeSprite.setAlpha(offset);
      Math.min(255.0F, (1.0F - offset) * 300.0F);
    }

    // Fade-out toward a queued battle. Clamping at 1.0 makes the exact equality test reachable, so
    // the switch happens on the frame after the screen turns fully black.
    if (pendingScreen != null) {
      if (offset == 1.0F) {
        finishEncounter();
      } else {
        double previous = offset;
        double step = Math.min(0.1, delta) * 0.5;
        offset = (float) (previous + step);
        if (offset > 1.0F) {
          offset = 1.0F;
        }
        fadeSprite.setAlpha(offset);
      }
    }

    // Turns every queued popup page into a panel. A ChainedPage fills the left and right halves of
    // one frame with itself and its next page; any other page gets its own parchment. Clearing the
    // queue afterwards shows each page only once.
    for (MessagePopup.Page notice : MessagePopup.getInstance().getPages()) {
      if (notice instanceof MessagePopup.ChainedPage) {
        com.valrefen.joesurvivorisland.event.InfoPanel report = PanelHelper.getInstance().createFrame((int) StatusHud.maxBarLimit / 2 - 700,
            (int) StatusHud.hudHeight / 2 - 325);
        report.showLeft(notice.title, notice.body);
        MessagePopup.ChainedPage anchored = (MessagePopup.ChainedPage) notice;
        report.showRight(anchored.getNext().title, anchored.getNext().body);
        report.pressed = true;
        PanelHelper.getInstance().showPanel(report);
        continue;
      }
      PanelHelper.getInstance().showParchment((int) StatusHud.maxBarLimit / 2 - 500,
          (int) StatusHud.hudHeight / 2 - 325, notice.title, notice.body);
    }
    MessagePopup.getInstance().clearPages();
    // These run even while a battle is queued; UnitMover checks that state itself.
    unitMover.update(delta);
    speechBubble.update(delta);
    homeBase.act(delta);
  }

  /**
   * Walkability test, using the same cell key formula as registerTile.
   */
  boolean hasTileAt(float posx, float posy) {
    String key = ((int) posx / 50) + "_" + ((int) posy / 50);
    return tileMap.containsKey(key);
  }

  /**
   * Snaps a pixel position to its cell corner and checks the revealed set. For 725, 510 the cell
   * is 700, 500. For negative input Java's % keeps the sign, so -30 snaps to 0.
   */
  boolean isRevealed(int posx, int posy) {
    int cellX = posx - posx % 50;
    int cellY = posy - posy % 50;
    return revealedTiles.contains(cellX + "_" + cellY);
  }

  void reveal(int posx, int posy) {
    int cellX = posx - posx % 50;
    int cellY = posy - posy % 50;
    revealedTiles.add(cellX + "_" + cellY);
  }

  /**
   * Builds the screen state. The order matters: activeJoe, settingsButton, outlineFont and
   * titleFont must exist before HomeBasePanel is constructed, and hudBackground and outlineFont
   * before DayHud, because their constructors read them. buildMap() comes last and creates
   * tileMap, units and selectedUnit, which render() and hide() need.
   */
  @Override
  public void show() {
    instance = this;
    cardBrowser = new CardBrowser();
    cardBrowser.init();

    activeJoe = JoeManager.getInstance().getAvailableJoe(false);

    // Map HUD buttons in one left-hand column, 175 px apart. Home opens the home base menu
    // (stageTab 0).
    homeButton = new CardWidget(100.0F, 50.0F, 150, 150,
        "images/misc/resource-background-square.png");
    homeButton.setListener(new EmptyCallback() {
      @Override
      public void call() {
        homeBase.stageTab = 0;
      }
    });
    SpriteNode sp = new SpriteNode("images/island/misc/background.png", 150.0F, 150.0F);
    sp.setPosition(0.0F, 0.0F);
    sp.setAlpha(0.5F);
    homeButton.setScale(0.9F);

    SpriteNode sp2 = new SpriteNode("images/island/misc/home-white.png", 100.0F, 100.0F);
    sp2.setPosition(25.0F, 25.0F);
    homeButton.addChild(sp2);

    resumeButton = new CardWidget(100.0F, 225.0F, 150, 150,
        "images/misc/resource-background-square.png");
    resumeButton.setListener(new EmptyCallback() {
      @Override
      public void call() {
        // Resumes a planned path by walking to entry 1, the next cell. followingPathFlag makes
        // UnitMover keep chaining steps after each arrival.
        if (movePath != null && movePath.size() > 1) {
          followingPathFlag = true;
          unitMover.setTarget(selectedUnit, movePath.get(1).x, movePath.get(1).y);
        }
      }
    });
    sp = new SpriteNode("images/island/misc/background.png", 150.0F, 150.0F);
    sp.setPosition(0.0F, 0.0F);
    sp.setAlpha(0.5F);
    resumeButton.setScale(0.9F);

    sp2 = new SpriteNode("images/island/misc/resume-white.png", 100.0F, 100.0F);
    sp2.setPosition(30.0F, 25.0F);
    resumeButton.addChild(sp2);

    inspectButton = new CardWidget(100.0F, 400.0F, 150, 150,
        "images/misc/resource-background-square.png");
    inspectButton.setListener(new EmptyCallback() {
      @Override
      public void call() {
        performTileAction(selectedUnit.getX(), selectedUnit.getY(), TileAction.INSPECT);
      }
    });
    sp = new SpriteNode("images/island/misc/background.png", 150.0F, 150.0F);
    sp.setPosition(0.0F, 0.0F);
    sp.setAlpha(0.5F);
    inspectButton.setScale(0.9F);

    sp2 = new SpriteNode("images/island/misc/looking-glass-white.png", 100.0F, 100.0F);
    sp2.setPosition(25.0F, 25.0F);
    inspectButton.addChild(sp2);

    garrisonButton = new CardWidget(100.0F, 575.0F, 150, 150,
        "images/misc/resource-background-square.png");
    garrisonButton.setListener(new EmptyCallback() {
      @Override
      public void call() {
        performTileAction(selectedUnit.getX(), selectedUnit.getY(), TileAction.GARRISON);
      }
    });
    sp = new SpriteNode("images/island/misc/background.png", 150.0F, 150.0F);
    sp.setPosition(0.0F, 0.0F);
    sp.setAlpha(0.5F);
    garrisonButton.setScale(0.9F);

    sp2 = new SpriteNode("images/island/misc/group-white.png", 100.0F, 100.0F);
    sp2.setPosition(25.0F, 25.0F);
    garrisonButton.addChild(sp2);

    endTurnButton = new CardWidget(100.0F, 750.0F, 150, 150,
        "images/misc/resource-background-square.png");
    endTurnButton.setListener(new EmptyCallback() {
      @Override
      public void call() {
        // Ending the turn drops the planned path, spends the remaining moves and lets nextTurn
        // pick the next unit. The unit that ended its turn gets 3 moves back for its next turn.
        if (movePath != null) {
          followingPathFlag = false;
          movePath.clear();
        }
        selectedUnit.exhaustMoves();
        unitMover.nextTurn(selectedUnit);
        selectedUnit.setMovesLeft(3);
      }
    });
    sp = new SpriteNode("images/island/misc/background.png", 150.0F, 150.0F);
    sp.setPosition(0.0F, 0.0F);
    sp.setAlpha(0.5F);
    endTurnButton.setScale(0.9F);

    sp2 = new SpriteNode("images/island/misc/waiting-white.png", 85.0F, 100.0F);
    sp2.setPosition(35.0F, 25.0F);
    endTurnButton.addChild(sp2);

    // Settings button at the top right of the HUD; its listener is set later in the HomeBasePanel
    // constructor.
    settingsButton = new CardWidget(StatusHud.maxBarLimit - 175.0F,
        StatusHud.hudHeight - 100.0F - 36.0F,
        100, 100,
        "images/misc/resource-background-square.png");
    sp = new SpriteNode("images/island/misc/background.png", 100.0F, 100.0F);
    sp.setPosition(0.0F, 0.0F);
    sp.setAlpha(0.5F);
    settingsButton.setScale(0.9F);

    sp2 = new SpriteNode("images/island/misc/settings.png", 50.0F, 50.0F);
    sp2.setPosition(25.0F, 25.0F);
    settingsButton.addChild(sp2);

    hudBackground = new SpriteNode("images/island/misc/background.png",
        200.0F, 75.0F);
    hudBackground.setAlpha(0.5F);

    bodyFont = FontCache.getInstance().getBigBlackFont(50);
    smallFont = FontCache.getInstance().getBigBlackFont(40);

    // HUD camera sized to the StatusHud dimensions. HUD and panel taps are unprojected through it,
    // so panels and HUD widgets share one coordinate space.
    mapCamera = new OrthographicCamera(StatusHud.maxBarLimit, StatusHud.hudHeight);

    unitMover = new UnitMover();

    speechBubble =
        new SpeechBubble(0.0F, 0.0F, 1, 1,
            "images/speech/speech.png");

    panelDrawer = new StageDrawer();
    effectStage =
        new InputHandler(new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, mapCamera));
    effectStage.addActor(panelDrawer);
    SoundManager.getInstance();

    outlineFont = FontCache.getInstance().getOutlineFont(50);
    titleFont = FontCache.getInstance().getOutlineFont(100);
    largeFont = FontCache.getInstance().getRomanFont(Color.BLACK, 75);
    batch = new SpriteBatch();
    // The world camera starts at 400, 400, the same as the cameraX and cameraY defaults, so the
    // first pan continues from the shown view.
    worldCamera2 = new OrthographicCamera();
    worldCamera2.setToOrtho(false, 800.0F, 480.0F);
    worldCamera2.position.x = 400.0F;
    worldCamera2.position.y = 400.0F;
    // Scales the viewport to 1000 world units wide while keeping the screen's aspect ratio; a 1920
    // by 1080 screen gives 1000 by 562.5.
    float ratio = 1000.0F / Gdx.graphics.getWidth();
    com.badlogic.gdx.utils.viewport.StretchViewport worldViewport2 =
        new com.badlogic.gdx.utils.viewport.StretchViewport(Gdx.graphics.getWidth() * ratio,
            Gdx.graphics.getHeight() * ratio, worldCamera2);
    worldViewport = new InputHandler(worldViewport2);
    ratio = 1000.0F / Gdx.graphics.getWidth();
    // Used only for its world size, which sizes the water sprite.
    com.badlogic.gdx.utils.viewport.StretchViewport mapViewport2 =
        new com.badlogic.gdx.utils.viewport.StretchViewport(Gdx.graphics.getWidth() * ratio,
            Gdx.graphics.getHeight() * ratio, new OrthographicCamera(480.0F, 320.0F));

    // HUD stage holding homeBase and dayHud; render() draws it last, on top of everything.
    mapViewport = new InputHandler(new com.badlogic.gdx.utils.viewport.StretchViewport(StatusHud.maxBarLimit, StatusHud.hudHeight, mapCamera));
    armyView = new ArmyView();
    armyView.rebuild();

    homeBase = new HomeBasePanel();
    mapViewport.addActor(homeBase);

    dayHud = new DayHud();
    mapViewport.addActor(dayHud);

    initialScroll = -2.0F;

    Texture texture = new Texture("images/island/water.png");
    Sprite tex = new Sprite(texture);
    // Centering on the origin and setting the origin to the middle makes later rotation and
    // scaling turn around the sprite's center.
    tex.setCenter(0.0F, 0.0F);
    tex.setOrigin(tex.getWidth() / 2.0F, tex.getHeight() / 2.0F);

    waterSprite = new SpriteNode(tex,
        mapViewport2.getWorldWidth(), mapViewport2.getWorldHeight());

    texture = new Texture("images/island/island-empty.png");
    tex = new Sprite(texture);
    tex.setCenter(0.0F, 0.0F);
    tex.setOrigin(tex.getWidth() / 2.0F, tex.getHeight() / 2.0F);

    islandSprite = new SpriteNode(tex,
        3000.0F, 1788.0F);
    islandSprite.setPosition(0.0F, 0.0F);

    PulseTimer.getInstance().restartEffect();

    // Starting fully black means update() fades the map in on entry.
    offset = 1.0F;

    texture = new Texture("images/misc/black.png");
    tex = new Sprite(texture);
    tex.setCenter(0.0F, 0.0F);
    tex.setOrigin(tex.getWidth() / 2.0F, tex.getHeight() / 2.0F);

    // A 3000 px black square starting at -200, -200 covers the 3000 by 1788 island and a margin
    // around it in world space.
    fadeSprite = new SpriteNode(tex,
        3000.0F, 3000.0F);
    fadeSprite.setPosition(-200.0F, -200.0F);
    fadeSprite.setAlpha(offset);

    // The black texture reused at one cell's size and half alpha is the fog tile.
    tileOverlay =
        new SpriteNode(tex,
            50.0F, 50.0F);
    tileOverlay.setAlpha(0.5F);

    buildMap();
  }

  /**
   * Installs the map's gesture handling, then updates the turn state. refresh() runs the daily
   * update and save. Units whose party reports isReady() are dropped and the rest are moved to
   * their parties' positions. The turn index is then recomputed from where the old current unit
   * stood. For units A, B, C with B current and C dropped, B's position is 1 and 1 % 2 keeps B
   * current. If C was current, 2 % 2 makes A current.
   */
  @Override
  public void hide() {
    encounterStarted = false;
    Gdx.input.setInputProcessor(new GestureDetector(new GestureDetector.GestureListener() {

      @Override
      public void pinchStop() {
      }

      @Override
      public boolean longPress(float x, float y) {
        return false;
      }

      @Override
      public boolean pan(float x, float y, float deltaX, float deltaY) {
        // Panning while a unit moves, a battle is queued or a panel is open would move the camera
        // under them, so it is ignored.
        if (isInputBlocked()) {
          return false;
        }
        // Dividing by 3 slows the pan. Y is added because screen Y grows downward while world Y
        // grows upward.
        cameraX -= deltaX / 3.0F;
        cameraY += deltaY / 3.0F;
        if (cameraX < 200.0F) {
          cameraX = 200.0F;
        }
        if (cameraY < 200.0F) {
          cameraY = 200.0F;
        }
        worldCamera2.position.x = cameraX;
        worldCamera2.position.y = cameraY;
        worldCamera2.update();
        return false;
      }

      @Override
      public boolean fling(float velocityX, float velocityY, int button) {
        return false;
      }

      @Override
      public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
      }

      @Override
      public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
          Vector2 pointer1, Vector2 pointer2) {
        float pointerX = pointer1.x;
        float initialX = initialPointer1.x;
        return true;
      }

      // The new zoom is the finger-distance ratio times the zoom at the pinch start, clamped to
      // 0.75 through 3. Spreading the fingers from 200 to 400 px at zoom 1 gives 0.5, which is
      // raised to 0.75.
      @Override
      public boolean zoom(float originalDistance, float currentDistance) {
        if (isInputBlocked()) {
          return false;
        }
        float zoom = originalDistance / currentDistance * zoomLevel;
        if (zoom < 0.75F) {
          zoom = 0.75F;
        }
        float clamped = zoom > 3.0F ? 3.0F : zoom;
        worldCamera2.zoom = clamped;
        worldCamera2.update();
        return false;
      }

      // Order of precedence: an open panel takes every tap; then blocked input swallows the tap;
      // then the HUD and home base, the floating action buttons, a walkable cell (path planning)
      // and finally the units themselves.
      @Override
      public boolean tap(float sx, float sy, int pointer, int button) {
        if (PanelHelper.getInstance().getCurrentPanel() == null) {
          if (isInputBlocked()) {
            return true;
          }
          dayHud.hide();
          Vector3 touched = new Vector3(sx, sy, 0.0F);
          // unproject writes into the vector it is given and returns it; the world and HUD points
          // each get their own vector.
          Vector3 screen = worldCamera2.unproject(touched);
          Vector3 mapSp = mapCamera.unproject(new Vector3(sx, sy, 0.0F));
          if (homeBase.handleTap(mapSp.x, mapSp.y)) {
            return true;
          }
          if (actionsVisible) {
            // The buttons close on any tap, so missing them dismisses the menu and the tap then
            // goes on to the checks below.
            actionsVisible = false;
            for (int i = 0; i < actionButtons.size(); i++) {
              if (actionButtons.get(i).touches(screen.x, screen.y)) {
                actionButtons.get(i).notifyListener();
                SoundManager.getInstance().playButtonClick();
                return true;
              }
            }
          }
          if (hasTileAt(screen.x, screen.y)) {
            // Snaps the tap to its cell corner, the same form PathFinder returns, so it can be
            // compared with the last path entry.
            int x = (int) (screen.x - screen.x % 50.0F);
            int y = (int) (screen.y - screen.y % 50.0F);
            Vec2 goal = new Vec2(x, y);
            if (movePath != null && movePath.size() > 1) {
              Vec2 dest = movePath.get(movePath.size() - 1);
              // tapping the current destination again resumes the path
              if (goal.x == dest.x && goal.y == dest.y) {
                followingPathFlag = true;
                unitMover.setTarget(selectedUnit, movePath.get(1).x, movePath.get(1).y);
                return true;
              }
            }
            // The first tap on a cell only plans and shows the path; the unit starts walking on a
            // second tap on the same cell or on the resume button. A path of one entry means the
            // unit is already there, so the tap goes on to the unit checks.
            movePath =
                PathFinder.findPath(goal, tileMap, selectedUnit.getX(),
                    selectedUnit.getY(), new ArrayList<>(), null);
            if (movePath != null && movePath.size() > 1) {
              return true;
            }
          }

          // A tapped unit fires its listener, which opens the inspect, wait and garrison buttons.
          for (int i = 0; i < units.size(); i++) {
            if (units.get(i).touches(screen.x, screen.y)) {
              units.get(i).notifyListener();
              SoundManager.getInstance().playButtonClick();
              return true;
            }
          }
        } else {
          // With a panel open, the tap goes to the panel in HUD coordinates.
          Vector3 mp = mapCamera.unproject(new Vector3(sx, sy, 0.0F));
          PanelHelper.getInstance().getCurrentPanel().onTouch(mp.x, mp.y);
        }
        return false;
      }

      @Override
      public boolean panStop(float sx, float sy, int pointer, int button) {
        // Keeps the zoom at the end of a gesture as the base for the next pinch.
        zoomLevel = worldCamera2.zoom;
        return false;
      }
    }));
    homeBase.refresh();
    PulseTimer.getInstance().restartEffect();
    // A current unit whose party reports isReady() and that is not the player's gives up its slot
    // before the list is filtered.
    MapUnit currentUnit = units.get(currentUnitIndex);
    if (currentUnit.party.isReady() && currentUnit.party.owner != Faction.PLAYER) {
      currentUnitIndex = (currentUnitIndex + 1) % units.size();
    }
    ArrayList<MapUnit> surviving = new ArrayList<>();
    for (MapUnit unit : units) {
      if (!unit.party.isReady()) {
        unit.setPosition(unit.party.getPosition().x, unit.party.getPosition().y);
        surviving.add(unit);
      }
    }
    // Runs only when a unit was dropped. Counting up to the old current unit gives its old
    // position. The max(1, ...) guard keeps the modulo from dividing by zero when every unit is
    // gone.
    if (surviving.size() != units.size()) {
      int count = 0;
      for (MapUnit unit : units) {
        if (unit == currentUnit) {
          break;
        }
        count++;
      }
      currentUnitIndex = count % Math.max(1, surviving.size());
      units = surviving;
    }
    activeJoe = JoeManager.getInstance().getAvailableJoe(false);
  }

  /**
   * Layers from bottom to top: island, scenery, roads, territories, path preview, visible units,
   * action buttons, then fog, panels, speech bubble and the fade overlay, and last the HUD stage
   * on its own camera. update() runs after drawing, so state changes show on the next frame. 16384
   * is GL_COLOR_BUFFER_BIT.
   */
  @Override
  public void render() {
    Gdx.gl.glClearColor(0.0F, 0.5F, 1.0F, 0.5F);
    Gdx.gl.glClear(16384);
    batch.begin();
    batch.setProjectionMatrix(worldCamera2.combined);

    islandSprite.draw(batch);

    for (SpriteNode node : extraDecor) {
      node.draw(batch);
    }
    for (SpriteNode node : buildingSprites) {
      node.draw(batch);
    }
    for (Territory territory : LocationManager.getInstance().getLocations()) {
      territory.draw(batch);
    }
    dayHud.isShown();
    // The path preview shows only on the player's turn. Each step is drawn as an arrow turned
    // toward it from the previous entry; entry 0 (the unit's own cell) gets no marker and the last
    // entry gets an x.
    if (movePath != null && currentUnitIndex == 0) {
      SpriteNode rightArrow = new SpriteNode("images/misc/arrow-right.png", 30.0F, 30.0F);
      SpriteNode x = new SpriteNode("images/misc/x.png", 30.0F, 30.0F);
      Vec2 last = null;
      ArrayList<Vec2> path = (ArrayList<Vec2>) movePath.clone();
      int index = 0;
      for (Vec2 pos : path) {
        index++;
        if (last != null) {
          rightArrow = rightArrow.copy();
          if (last.x != pos.x) {
            rightArrow.setRotation(pos.x > last.x ? 0.0F : 180.0F);
          }
          if (last.y != pos.y) {
            rightArrow.setRotation(pos.y > last.y ? 90.0F : -90.0F);
          }
          rightArrow.setPosition(pos.x + 10.0F, pos.y + 10.0F);
          if (index != path.size()) {
            rightArrow.draw(batch);
          } else {
            x.setPosition(pos.x + 10.0F, pos.y + 10.0F);
            x.draw(batch);
          }
        }
        last = pos;
      }
    }
    // A unit is drawn only while its party does not report isReady() and its cell is revealed, so
    // enemy units stay hidden under fog.
    for (MapUnit unit : units) {
      if (unit.party != null && !unit.party.isReady() && isRevealed((int) unit.getX(), (int) unit.getY())) {
        unit.draw(batch);
      }
    }

    if (actionsVisible) {
      float delta = Gdx.graphics.getDeltaTime();
      for (CardWidget wc : actionButtons) {
        wc.act(delta);
        wc.draw(batch);
      }
    }

    batch.end();
    batch.begin();
    // fog of war over every cell that is not revealed
    for (int x = 0; x < 55; x++) {
      // 55 by 35 cells of 50 px cover 2750 by 1750 world units from the origin.
      for (int y = 0; y < 35; y++) {
        int posx = x * 50;
        int posy = y * 50;
        if (!isRevealed(posx, posy)) {
          tileOverlay.setPosition(posx, posy);
          tileOverlay.draw(batch);
        }
      }
    }
    batch.end();
    batch.begin();
    effectStage.draw();
    batch.end();
    batch.begin();
    speechBubble.draw(batch);
    batch.end();

    batch.begin();
    fadeSprite.draw(batch);
    batch.end();

    // The HUD stage uses mapCamera through its own viewport, so the world batch's projection does
    // not affect it.
    mapViewport.getCamera().update();
    mapViewport.draw();
    update(Gdx.graphics.getDeltaTime());
  }

  @Override
  public void dispose() {
    waterSprite.dispose();
  }

  /**
   * Stores only the day in the slot; SaveManager supplies the rest of the state.
   */
  void saveProgress() {
    SaveManager.getInstance().saveSlot(saveSlot, day);
  }

  /**
   * Builds the queued screen by reflection, so the class needs a public no-argument constructor.
   * After a successful switch pendingScreen is cleared and offset stays at 1, so on return
   * update() fades the map back in. If newInstance throws, the exception is dropped and
   * transitioning stays true, so later calls return at once.
   */
  void finishEncounter() {
    if (transitioning) {
      return;
    }
    transitioning = true;
    try {
      Game.setScreen(pendingScreen.newInstance());
      transitioning = false;
      fadingOut = false;
      pendingScreen = null;
    } catch (Exception ex) {
    }
  }

  /**
   * Builds the map in layers: road sprites, territory markers, scenery, one MapUnit per army, the
   * first turn queue and the walkable road cells. The road sprites are art only. Walkability comes
   * from the registerTile loops at the end, so moving a road sprite does not move the cells a unit
   * can walk on.
   */
  void buildMap() {
    extraDecor = new ArrayList<>();
    changeSprites = new ArrayList<>();
    tileMap = new HashMap<>();

    // One template per road piece; each placement is a copy with its own position.
    SpriteNode hRoad, vRoad, vRoad2, vRoad3, vRoad4, vRoad5,
        tRoad, hRoadBase, cornerTRoad, cornerTRoad2;
    hRoad = new SpriteNode("images/island/roads/road-horizontal.png", 100.0F, 43.0F);
    vRoad = new SpriteNode("images/island/roads/vertical-road.png", 43.0F, 100.0F);
    vRoad2 = new SpriteNode("images/island/roads/vertical-right.png", 86.0F, 86.0F);
    vRoad3 = new SpriteNode("images/island/roads/vertical-left.png", 86.0F, 86.0F);
    vRoad4 = new SpriteNode("images/island/roads/vertical-bottom-left.png", 86.0F, 86.0F);
    vRoad5 = new SpriteNode("images/island/roads/vertical-bottom-right.png", 86.0F, 86.0F);
    tRoad = new SpriteNode("images/island/roads/t-section-left.png", 86.0F, 100.0F);
    hRoadBase = new SpriteNode("images/island/roads/t-section-bottom.png", 94.0F, 78.0F);
    cornerTRoad = new SpriteNode("images/island/roads/t-section-right.png", 86.0F, 100.0F);
    cornerTRoad2 = new SpriteNode("images/island/roads/t-section-top.png", 94.0F, 78.0F);

    buildingSprites = new ArrayList<>();
    SpriteNode road = hRoad.copy();
    road.setPosition(485.0F, 510.0F);
    buildingSprites.add(road);
    road = vRoad2.copy();
    road.setPosition(399.0F, 467.0F);
    buildingSprites.add(road);
    road = hRoad.copy();
    road.setPosition(585.0F, 510.0F);
    buildingSprites.add(road);
    road = vRoad4.copy();
    road.setPosition(665.0F, 510.0F);
    buildingSprites.add(road);
    road = cornerTRoad2.copy();
    road.setPosition(525.0F, 512.0F);
    buildingSprites.add(road);
    road = vRoad.copy();
    road.setPosition(550.0F, 590.0F);
    buildingSprites.add(road);
    for (int i = 0; i < 4; i++) {
      road = vRoad.copy();
      road.setPosition(708.0F, 596.0F + i * 100.0F);
      buildingSprites.add(road);
    }
    road = hRoadBase.copy();
    road.setPosition(681.6667F, 966.0F);
    buildingSprites.add(road);
    road = hRoad.copy();
    road.setPosition(593.0F, 1000.0F);
    buildingSprites.add(road);
    road = vRoad5.copy();
    road.setPosition(508.0F, 1000.0F);
    buildingSprites.add(road);
    road = vRoad.copy();
    road.setPosition(508.0F, 1086.0F);
    buildingSprites.add(road);
    road = tRoad.copy();
    road.setPosition(667.0F, 776.0F);
    buildingSprites.add(road);
    for (int i = 1; i < 4; i++) {
      road = hRoad.copy();
      road.setPosition(667.0F - i * 100.0F, 806.0F);
      buildingSprites.add(road);
    }
    road = hRoad.copy();
    road.setPosition(317.0F, 806.0F);
    buildingSprites.add(road);
    road = vRoad5.copy();
    road.setPosition(242.0F, 806.0F);
    buildingSprites.add(road);
    road = cornerTRoad.copy();
    road.setPosition(708.0F, 626.0F);
    buildingSprites.add(road);
    for (int i = 0; i < 4; i++) {
      road = hRoad.copy();
      road.setPosition(787.0F + i * 100.0F, 654.0F);
      buildingSprites.add(road);
    }
    road = hRoadBase.copy();
    road.setPosition(1128.0F, 618.0F);
    buildingSprites.add(road);
    road = hRoadBase.copy();
    road.setPosition(1377.0F, 614.0F);
    buildingSprites.add(road);
    road = vRoad.copy();
    road.setPosition(1400.0F, 592.0F);
    buildingSprites.add(road);
    road = vRoad.copy();
    road.setPosition(1400.0F, 492.0F);
    buildingSprites.add(road);
    road = vRoad2.copy();
    road.setPosition(1053.0F, 868.0F);
    buildingSprites.add(road);
    for (int i = 0; i < 2; i++) {
      road = hRoad.copy();
      road.setPosition(1103.0F + i * 100.0F, 908.0F);
      buildingSprites.add(road);
    }
    road = hRoad.copy();
    road.setPosition(1223.0F, 907.0F);
    buildingSprites.add(road);
    road = vRoad4.copy();
    road.setPosition(1308.0F, 905.0F);
    buildingSprites.add(road);
    road = vRoad.copy();
    road.setPosition(1348.0F, 1028.0F);
    buildingSprites.add(road);
    road = vRoad.copy();
    road.setPosition(1348.0F, 983.0F);
    buildingSprites.add(road);
    road = cornerTRoad.copy();
    road.setPosition(1348.0F, 977.0F);
    buildingSprites.add(road);
    for (int i = 0; i < 5; i++) {
      road = hRoad.copy();
      road.setPosition(1428.0F + i * 100.0F, 1006.0F);
      buildingSprites.add(road);
    }
    road = hRoadBase.copy();
    road.setPosition(1576.0F, 970.0F);
    buildingSprites.add(road);
    road = vRoad.copy();
    road.setPosition(1599.0F, 923.0F);
    buildingSprites.add(road);
    road = vRoad.copy();
    road.setPosition(1599.0F, 863.0F);
    buildingSprites.add(road);
    for (int i = 0; i < 11; i++) {
      road = hRoad.copy();
      road.setPosition(i * 100.0F + 787.0F, 654.0F);
      buildingSprites.add(road);
    }
    road = cornerTRoad2.copy();
    road.setPosition(1028.0F, 654.0F);
    buildingSprites.add(road);
    for (int i = 0; i < 2; i++) {
      road = vRoad.copy();
      road.setPosition(1053.0F, i * 100.0F + 668.0F);
      buildingSprites.add(road);
    }
    road = vRoad4.copy();
    road.setPosition(1862.0F, 652.0F);
    buildingSprites.add(road);
    for (int i = 1; i < 4; i++) {
      road = vRoad.copy();
      road.setPosition(1907.0F, 654.0F + i * 100.0F - 20.0F);
      buildingSprites.add(road);
    }
    road = hRoadBase.copy();
    road.setPosition(1882.0F, 969.0F);
    buildingSprites.add(road);
    for (int i = 1; i < 5; i++) {
      road = hRoad.copy();
      road.setPosition(1864.0F + i * 100.0F, 1004.0F);
      buildingSprites.add(road);
    }
    road = vRoad.copy();
    road.setPosition(2404.0F, 1024.0F);
    buildingSprites.add(road);
    road = vRoad4.copy();
    road.setPosition(2364.0F, 1004.0F);
    buildingSprites.add(road);
    road = cornerTRoad2.copy();
    road.setPosition(2129.0F, 1004.0F);
    buildingSprites.add(road);
    road = hRoadBase.copy();
    road.setPosition(2129.0F, 967.0F);
    buildingSprites.add(road);
    for (int i = 1; i < 5; i++) {
      road = hRoad.copy();
      road.setPosition(i * 100.0F + 1864.0F, 1004.0F);
      buildingSprites.add(road);
    }
    for (int i = 0; i < 5; i++) {
      road = vRoad.copy();
      road.setPosition(2154.0F, i * 100.0F + 994.0F);
      buildingSprites.add(road);
    }
    for (int i = 1; i < 4; i++) {
      road = vRoad.copy();
      road.setPosition(2155.0F, 967.0F - i * 100.0F);
      buildingSprites.add(road);
    }
    road = vRoad.copy();
    road.setPosition(2155.0F, 632.0F);
    buildingSprites.add(road);
    road = hRoad.copy();
    road.setPosition(2064.0F, 852.0F);
    buildingSprites.add(road);
    road = tRoad.copy();
    road.setPosition(2114.0F, 822.0F);
    buildingSprites.add(road);
    road = cornerTRoad.copy();
    road.setPosition(2154.0F, 722.0F);
    buildingSprites.add(road);
    road = hRoad.copy();
    road.setPosition(2194.0F, 752.0F);
    buildingSprites.add(road);
    road = tRoad.copy();
    road.setPosition(2114.0F, 1277.0F);
    buildingSprites.add(road);
    for (int i = 0; i < 2; i++) {
      road = hRoad.copy();
      road.setPosition(2064.0F - i * 100.0F, 1307.0F);
      buildingSprites.add(road);
    }
    road = cornerTRoad.copy();
    road.setPosition(1949.0F, 1277.0F);
    buildingSprites.add(road);
    road = vRoad.copy();
    road.setPosition(1949.0F, 1252.0F);
    buildingSprites.add(road);
    road = vRoad.copy();
    road.setPosition(1949.0F, 1202.0F);
    buildingSprites.add(road);
    road = vRoad4.copy();
    road.setPosition(1909.0F, 1152.0F);
    buildingSprites.add(road);
    for (int i = 0; i < 7; i++) {
      road = hRoad.copy();
      road.setPosition(1809.0F - i * 100.0F, 1152.0F);
      buildingSprites.add(road);
    }
    road = hRoadBase.copy();
    road.setPosition(1324.0F, 1117.0F);
    buildingSprites.add(road);
    road = vRoad3.copy();
    road.setPosition(1909.0F, 1317.0F);
    buildingSprites.add(road);
    road = hRoad.copy();
    road.setPosition(1859.0F, 1357.0F);
    buildingSprites.add(road);
    road = vRoad.copy();
    road.setPosition(1144.0F, 1077.0F);
    buildingSprites.add(road);
    road = vRoad2.copy();
    road.setPosition(1144.0F, 1109.0F);
    buildingSprites.add(road);
    road = vRoad4.copy();
    road.setPosition(1104.0F, 1000.0F);
    buildingSprites.add(road);
    for (int i = 0; i < 4; i++) {
      road = hRoad.copy();
      road.setPosition(1054.0F - i * 100.0F, 1000.0F);
      buildingSprites.add(road);
    }
    road = vRoad.copy();
    road.setPosition(1649.0F, 1184.0F);
    buildingSprites.add(road);
    road = cornerTRoad2.copy();
    road.setPosition(1624.0F, 1154.0F);
    buildingSprites.add(road);

    // Territories go into tileMap before the road cells so their markers win any shared cell.
    for (Territory location : LocationManager.getInstance().getLocations()) {
      CardWidget card =
          new LocationMarker(location.getPosX(),
              location.getPosY(), 50, 50, "images/panels/transparent.png",
              location.getUnitType(), location);
      registerTile(location.getPosX(), location.getPosY(), card);
    }

    extraDecor = new ArrayList<>();
    addDecor(new SpriteNode("images/island/misc/plane.png", 100.0F, 130.0F), 290.0F, 475.0F, true, 0.0F);
    SpriteNode tree2 = new SpriteNode("images/island/elements/green-tree-2.png", 87.0F, 130.0F);
    SpriteNode tree = new SpriteNode("images/island/elements/green-tree.png", 138.0F, 130.0F);
    SpriteNode rock1 = new SpriteNode("images/forest/ground/rock-head-1.png", 50.0F, 75.0F);
    SpriteNode rock2 = new SpriteNode("images/forest/ground/rock-head-2.png", 47.0F, 75.0F);
    addDecor(tree, 450.0F, 1300.0F, true, 0.0F);
    addDecor(tree, 800.0F, 1300.0F, true, 0.0F);
    addDecor(tree, 610.0F, 1280.0F, false, 0.0F);
    addDecor(tree, 725.0F, 1260.0F, true, 0.0F);
    addDecor(tree, 530.0F, 1250.0F, false, 0.0F);
    addDecor(tree, 360.0F, 1250.0F, false, 0.0F);
    addDecor(tree, 910.0F, 1200.0F, false, 0.0F);
    addDecor(tree2, 710.0F, 1125.0F, false, 0.0F);
    addDecor(tree, 460.0F, 855.0F, false, 0.0F);
    addDecor(new SpriteNode("images/island/misc/temple.png", 155.0F, 130.0F), 450.0F, 1190.0F, true, 0.0F);
    addDecor(tree, 150.0F, 1330.0F, false, 0.0F);
    addDecor(rock1, 390.0F, 1205.0F, false, 2.0F);
    addDecor(rock2, 590.0F, 1175.0F, false, -2.0F);
    addDecor(rock1, 620.0F, 900.0F, false, 3.0F);
    addDecor(rock2, 320.0F, 1010.0F, true, -3.0F);
    addDecor(rock2, 1060.0F, 1070.0F, true, -3.0F);
    addDecor(tree, 785.0F, 1155.0F, true, 0.0F);
    addDecor(tree, 860.0F, 1055.0F, false, 0.0F);
    addDecor(tree, 755.0F, 860.0F, false, 0.0F);
    addDecor(tree2, 880.0F, 800.0F, true, 0.0F);
    addDecor(tree2, 785.0F, 700.0F, true, 0.0F);
    addDecor(tree, 260.0F, 1120.0F, true, 0.0F);
    addDecor(tree, 150.0F, 1010.0F, false, 0.0F);
    addDecor(tree2, 400.0F, 1100.0F, true, 0.0F);
    addDecor(tree2, 380.0F, 950.0F, false, 0.0F);
    SpriteNode rabbit = new SpriteNode("images/units/units/rabbit-1.png", 30.0F, 20.0F);
    addDecor(rabbit, 465.0F, 640.0F, true, 0.0F);
    addDecor(tree, 165.0F, 670.0F, false, 0.0F);
    addDecor(tree, 405.0F, 630.0F, true, 0.0F);
    addDecor(tree, 235.0F, 600.0F, false, 0.0F);
    addDecor(tree2, 510.0F, 695.0F, false, 0.0F);
    addDecor(tree2, 600.0F, 645.0F, true, 0.0F);
    addDecor(rabbit, 590.0F, 640.0F, false, 0.0F);
    addDecor(new SpriteNode("images/units/units/wolf-1.png", 30.0F, 20.0F), 570.0F, 705.0F, false, 0.0F);
    addDecor(rock2, 630.0F, 575.0F, true, -3.0F);
    addDecor(rock1, 980.0F, 900.0F, true, 5.0F);
    addDecor(new SpriteNode("images/forest/ground/arch-04.png", 100.0F, 59.0F), 250.0F, 910.0F, true, 0.0F);
    addDecor(new SpriteNode("images/forest/ground/arch-7.png", 43.0F, 100.0F), 200.0F, 880.0F, true, 0.0F);
    addDecor(new SpriteNode("images/forest/ground/arch-5.png", 50.0F, 40.0F), 310.0F, 865.0F, true, 0.0F);
    addDecor(new SpriteNode("images/island/elements/puddle.png", 200.0F, 120.0F), 1060.0F, 500.0F, true, 0.0F);
    SpriteNode splash = new SpriteNode("images/island/elements/wood-tower-stone.png", 126.0F, 156.0F);
    addDecor(splash, 1460.0F, 460.0F, true, 0.0F);
    addDecor(splash, 1270.0F, 480.0F, false, 0.0F);
    addDecor(new SpriteNode("images/island/elements/wood-tower.png", 126.0F, 156.0F), 1200.0F, 975.0F, false, 0.0F);
    splash = new SpriteNode("images/units/units/chicken.png", 30.0F, 40.0F);
    addDecor(splash, 440.0F, 405.0F, true, 0.0F);
    addDecor(splash, 460.0F, 375.0F, false, 0.0F);
    addDecor(splash, 480.0F, 405.0F, false, 0.0F);
    addDecor(new SpriteNode("images/units/units/crocodile-1.png", 40.0F, 20.0F), 1120.0F, 525.0F, true, 0.0F);
    SpriteNode trunk = new SpriteNode("images/island/elements/tree-trunk.png", 64.0F, 30.0F);
    addDecor(trunk, 1135.0F, 835.0F, true, 0.0F);
    addDecor(trunk, 1320.0F, 850.0F, false, 0.0F);
    addDecor(trunk, 1360.0F, 720.0F, true, 0.0F);
    addDecor(trunk, 1160.0F, 740.0F, true, 0.0F);
    addDecor(trunk, 1400.0F, 890.0F, true, 0.0F);
    addDecor(trunk, 1370.0F, 800.0F, false, 0.0F);
    SpriteNode darkTree = new SpriteNode("images/island/elements/dark-green-tree-2.png", 126.0F, 122.0F);
    addDecor(darkTree, 1220.0F, 775.0F, true, 0.0F);
    addDecor(darkTree, 1470.0F, 755.0F, false, 0.0F);
    addDecor(darkTree, 1440.0F, 885.0F, false, 0.0F);
    addDecor(darkTree, 1690.0F, 865.0F, true, 0.0F);
    addDecor(darkTree, 900.0F, 705.0F, false, 0.0F);
    addDecor(trunk, 1730.0F, 795.0F, true, 0.0F);
    addDecor(trunk, 1645.0F, 745.0F, false, 0.0F);
    addDecor(darkTree, 1660.0F, 520.0F, true, 0.0F);
    addDecor(new SpriteNode("images/island/elements/volcano.png", 217.0F, 194.0F), 2075.0F, 1495.0F, true, 0.0F);
    SpriteNode grass = new SpriteNode("images/island/elements/grass-cavemen-1.png", 91.0F, 67.0F);
    addDecor(grass, 2075.0F, 1455.0F, true, 0.0F);
    addDecor(grass, 2215.0F, 1445.0F, true, 0.0F);
    addDecor(new SpriteNode("images/island/elements/tree-cavemen-2.png", 67.0F, 109.0F), 1985.0F, 1525.0F, true, 0.0F);
    addDecor(new SpriteNode("images/island/elements/tree-cavemen-5.png", 65.0F, 105.0F), 2075.0F, 1505.0F, true, 0.0F);
    addDecor(new SpriteNode("images/island/elements/stone-2.png", 54.0F, 20.0F), 2090.0F, 1415.0F, true, 0.0F);
    addDecor(new SpriteNode("images/island/elements/cavemen-house-1.png", 93.0F, 79.0F), 2230.0F, 1455.0F, true, 0.0F);
    addDecor(grass, 2270.0F, 1400.0F, true, 0.0F);
    addDecor(new SpriteNode("images/island/elements/dinasaur-1.png", 181.0F, 90.0F), 2200.0F, 1365.0F, true, 0.0F);
    addDecor(new SpriteNode("images/island/elements/dinasaur-2.png", 145.0F, 72.0F), 1705.0F, 1235.0F, true, 0.0F);
    addDecor(new SpriteNode("images/island/elements/tree-cavemen-3.png", 134.0F, 127.0F), 2290.0F, 1295.0F, true, 0.0F);
    addDecor(new SpriteNode("images/island/elements/tree-cavemen-4.png", 114.0F, 116.0F), 1960.0F, 1425.0F, true, 0.0F);
    splash = new SpriteNode("images/island/elements/tree-cavemen-3.png", 134.0F, 127.0F);
    addDecor(splash, 2025.0F, 1375.0F, false, 0.0F);
    addDecor(new SpriteNode("images/island/elements/cavemen-house-2.png", 102.0F, 91.0F), 1830.0F, 1405.0F, true, 0.0F);
    addDecor(splash, 1750.0F, 1395.0F, false, 0.0F);
    addDecor(splash, 1655.0F, 1345.0F, true, 0.0F);
    addDecor(splash, 1600.0F, 1305.0F, true, 0.0F);
    addDecor(new SpriteNode("images/island/elements/tree-cavemen-1.png", 108.0F, 127.0F), 1840.0F, 1215.0F, true, 0.0F);
    addDecor(new SpriteNode("images/island/elements/stone-1.png", 50.0F, 29.0F), 1780.0F, 1325.0F, true, 0.0F);
    addDecor(new SpriteNode("images/island/elements/cavemen-house-3.png", 104.0F, 64.0F), 1540.0F, 1250.0F, true, 0.0F);
    new SpriteNode("images/island/elements/tree-cavemen-3.png", 134.0F, 127.0F);
    splash = new SpriteNode("images/island/elements/tree-cavemen-4.png", 114.0F, 116.0F);
    addDecor(splash, 1235.0F, 1285.0F, false, 0.0F);
    addDecor(splash, 1390.0F, 1265.0F, false, 0.0F);
    addDecor(splash, 1440.0F, 1245.0F, true, 0.0F);
    addDecor(splash, 1320.0F, 1235.0F, true, 0.0F);
    addDecor(splash, 1150.0F, 1225.0F, false, 0.0F);
    addDecor(splash, 1090.0F, 1205.0F, true, 0.0F);
    addDecor(splash, 1995.0F, 1180.0F, true, 0.0F);
    addDecor(new SpriteNode("images/island/elements/cavemen-house-4.png", 84.0F, 50.0F), 1260.0F, 1230.0F, true, 0.0F);
    splash = new SpriteNode("images/island/elements/dead-coffin-1.png", 77.0F, 90.0F);
    addDecor(splash, 1870.0F, 545.0F, true, 0.0F);
    addDecor(splash, 2020.0F, 695.0F, false, 0.0F);
    addDecor(splash, 2420.0F, 945.0F, false, 0.0F);
    addDecor(new SpriteNode("images/island/elements/dead-tree-1.png", 131.0F, 170.0F), 1780.0F, 705.0F, true, 0.0F);
    addDecor(new SpriteNode("images/island/elements/dead-tree-3.png", 89.0F, 132.0F), 2210.0F, 865.0F, true, 0.0F);
    addDecor(new SpriteNode("images/island/elements/dead-tree-1.png", 131.0F, 170.0F), 2510.0F, 290.0F, true, 0.0F);
    splash = new SpriteNode("images/island/elements/dead-tree-2.png", 89.0F, 145.0F);
    addDecor(splash, 2290.0F, 295.0F, true, 0.0F);
    addDecor(splash, 2410.0F, 300.0F, true, 0.0F);
    splash = new SpriteNode("images/island/elements/dead-tree-3.png", 89.0F, 132.0F);
    addDecor(splash, 2260.0F, 230.0F, true, 0.0F);
    addDecor(splash, 2210.0F, 200.0F, false, 0.0F);
    splash = new SpriteNode("images/island/elements/dead-tree-1.png", 131.0F, 170.0F);
    addDecor(splash, 2340.0F, 200.0F, false, 0.0F);
    addDecor(splash, 2490.0F, 200.0F, true, 0.0F);
    addDecor(splash, 2390.0F, 1150.0F, true, 0.0F);
    addDecor(splash, 2190.0F, 1200.0F, false, 0.0F);
    splash = new SpriteNode("images/island/elements/dead-tree-2.png", 89.0F, 145.0F);
    addDecor(splash, 2450.0F, 1100.0F, true, 0.0F);
    addDecor(splash, 2230.0F, 1090.0F, false, 0.0F);
    splash = new SpriteNode("images/island/elements/dead-tree-1.png", 131.0F, 170.0F);
    addDecor(splash, 2250.0F, 1200.0F, false, 0.0F);
    addDecor(splash, 2290.0F, 1060.0F, true, 0.0F);
    splash = new SpriteNode("images/island/elements/dark-green-tree-1.png", 87.0F, 114.0F);
    addDecor(splash, 2055.0F, 1060.0F, true, 0.0F);
    addDecor(splash, 1825.0F, 880.0F, false, 0.0F);
    addDecor(new SpriteNode("images/island/elements/dead-hole.png", 100.0F, 37.0F), 1950.0F, 1060.0F, false, 0.0F);
    addDecor(new SpriteNode("images/island/elements/dead-grave.png", 143.0F, 86.0F), 2025.0F, 585.0F, true, 0.0F);
    addDecor(new SpriteNode("images/island/elements/dead-tombstone-1.png", 55.0F, 49.0F), 2035.0F, 915.0F, true, 0.0F);
    addDecor(new SpriteNode("images/island/elements/dead-tombstone-2.png", 80.0F, 67.0F), 1965.0F, 855.0F, false, 0.0F);
    addDecor(new SpriteNode("images/island/elements/dead-tombstone-3.png", 70.0F, 56.0F), 2000.0F, 800.0F, false, 0.0F);
    addDecor(new SpriteNode("images/island/elements/dead-base.png", 162.0F, 204.0F), 2275.0F, 775.0F, true, 0.0F);

    turnQueue = new ArrayList<>();
    units = new ArrayList<>();
    // One MapUnit per army in ArmyManager order, which becomes turn order. Every unit opens the
    // inspect buttons when tapped and starts with 3 moves per turn.
    for (Garrison entry : ArmyManager.getInstance().getArmies()) {
      selectedUnit =
          new MapUnit(entry.getPosition().x, entry.getPosition().y, 50, 57,
              entry.template.spriteName, entry);
      selectedUnit.setListener(new EmptyCallback() {
        @Override
        public void call() {
          rebuildActions(TileAction.INSPECT);
        }
      });
      selectedUnit.setMaxMoves(3);
      units.add(selectedUnit);
    }
    // The first army is the player's and is redrawn with the active hero's card art. The get(0)
    // throws when ArmyManager has no armies.
    selectedUnit = units.get(0);
    selectedUnit.setSprite(CardSpriteFactory.getInstance().createCardSprite(
        JoeManager.getInstance().getAvailableJoe(false).getJoeType().getSpriteString(),
        50, 50, 50, 50));

    // The first turn queue follows list order, with unit i in slot i.
    for (int i = 0; i < units.size(); i++) {
      turnQueue.add(new TurnQueueItem(units.get(i), i));
    }

    actionButtons = new ArrayList<>();

    // Each loop registers a straight run of 50 px cells. This one covers x 400 to 700 at y 500,
    // keys "8_10" to "14_10".
    for (int i = 0; i < 7; i++) {
      registerTile(i * 50 + 400.0F, 500.0F, null);
    }
    for (int i = 1; i < 3; i++) {
      registerTile(550.0F, i * 50 + 500.0F, null);
    }
    for (int i = 0; i < 10; i++) {
      registerTile(700.0F, i * 50 + 500.0F, null);
    }
    for (int i = 0; i < 5; i++) {
      registerTile(700.0F - i * 50, 1000.0F, null);
    }
    for (int i = 0; i < 3; i++) {
      registerTile(500.0F, i * 50 + 1000.0F, null);
    }
    for (int i = 0; i < 9; i++) {
      registerTile(250.0F + i * 50, 800.0F, null);
    }
    registerTile(700.0F, 800.0F, null);
    for (int i = 0; i < 9; i++) {
      registerTile(250.0F + i * 50, 800.0F, null);
    }
    registerTile(700.0F, 800.0F, null);
    for (int i = 0; i < 10; i++) {
      registerTile(i * 50 + 700.0F, 650.0F, null);
    }
    for (int i = 0; i < 6; i++) {
      registerTile(1050.0F, 650.0F + i * 50, null);
    }
    for (int i = 0; i < 7; i++) {
      registerTile(1050.0F + i * 50, 900.0F, null);
    }
    for (int i = 0; i < 5; i++) {
      registerTile(1350.0F, 900.0F + i * 50, null);
    }
    for (int i = 0; i < 11; i++) {
      registerTile(1350.0F + i * 50, 1000.0F, null);
    }
    for (int i = 0; i < 4; i++) {
      registerTile(1600.0F, 1000.0F - i * 50, null);
    }
    for (int i = 0; i < 4; i++) {
      registerTile(1400.0F, 600.0F - i * 50, null);
    }
    // Starts at i = 10 to carry the y 650 row on from x 1200 to 1900, past the end of the earlier
    // run.
    for (int i = 10; i < 25; i++) {
      registerTile(i * 50 + 700.0F, 650.0F, null);
    }
    for (int i = 0; i < 7; i++) {
      registerTile(1900.0F, i * 50 + 700.0F, null);
    }
    for (int i = 0; i < 11; i++) {
      registerTile(1900.0F + i * 50, 1000.0F, null);
    }
    for (int i = 0; i < 9; i++) {
      registerTile(2150.0F, 1050.0F + i * 50, null);
    }
    registerTile(2400.0F, 1050.0F, null);
    for (int i = 0; i < 8; i++) {
      registerTile(2150.0F, 1000.0F - i * 50, null);
    }
    registerTile(2100.0F, 850.0F, null);
    registerTile(2200.0F, 750.0F, null);
    registerTile(1900.0F, 1350.0F, null);
    registerTile(1650.0F, 1200.0F, null);
    for (int i = 0; i < 5; i++) {
      registerTile(2150.0F - i * 50, 1300.0F, null);
    }
    for (int i = 0; i < 5; i++) {
      registerTile(1950.0F, 1350.0F - i * 50, null);
    }
    for (int i = 0; i < 17; i++) {
      registerTile(1950.0F - i * 50, 1150.0F, null);
    }
    for (int i = 0; i < 4; i++) {
      registerTile(1150.0F, 1150.0F - i * 50, null);
    }
    for (int i = 0; i < 10; i++) {
      registerTile(1150.0F - i * 50, 1000.0F, null);
    }
  }

  // reveals a 7x7 cell area around every player unit and player-owned location
  void revealAroundUnits() {
    // Clearing first rebuilds the fog from scratch, so cells cover over again when no player unit
    // or player territory is within 3 cells.
    revealedTiles.clear();
    for (MapUnit u : units) {
      if (u.party.owner == Faction.PLAYER) {
        for (int i = -3; i <= 3; i++) {
          for (int j = -3; j <= 3; j++) {
            reveal((int) u.getX() + i * 50, (int) u.getY() + j * 50);
          }
        }
      }
    }
    for (Territory u : LocationManager.getInstance().getLocations()) {
      if (u.getOwner() == Faction.PLAYER) {
        for (int i = -3; i <= 3; i++) {
          for (int j = -3; j <= 3; j++) {
            reveal((int) u.posX + i * 50, (int) u.posY + j * 50);
          }
        }
      }
    }
  }

  /**
   * Taps, pans and zooms on the map are ignored while a unit is moving, a battle is queued or a
   * panel is open.
   */
  boolean isInputBlocked() {
    return unitMover.isMoving() || pendingScreen != null || PanelHelper.getInstance().
        getCurrentPanel() != null;
  }

  /**
   * Hero and deck browser shown under home base tab 5. mode 0 shows the hero details, 1 the deck
   * grid, 2 a deck card offered for applying, 3 an applied card offered for removal. page is
   * 1-based, with 18 cards per page.
   */
  public class CardBrowser {
    ArrayList<CardWidget> buttons;
    int mode = 0;
    int page = 1;
    final int pageSize;

    public CardBrowser() {
      pageSize = 18;
    }

    public void init() {
      buttons = new ArrayList<>();
      showJoeDetail();
    }

    public void draw(Batch batch) {
      for (CardWidget slot : buttons) {
        slot.draw(batch);
      }
    }

    /**
     * Shows one card: art on the left, name, description, tier and deck count stacked below it,
     * flavor text on the right, and one action button. applied true means the card came from the
     * deck grid and offers APPLY (mode 2); false means it came from the hero's applied slots and
     * offers REMOVE (mode 3).
     */
    void showCardDetail(final Card card, boolean applied) {
      mode = 2;
      if (!applied) {
        mode = 3;
      }
      buttons.clear();
      CardWidget cardWindow = new CardWidget(150.0F,
          (int) StatusHud.hudHeight - 700, 500, 500,
          "images/panels/transparent.png");
      cardWindow.addChild(new SpriteNode("images/panels/portrait-white-3.png", 400.0F, 400.0F));
      cardWindow.addChild(CardSpriteFactory.getInstance().createCardSprite(card.getImagePath(),
          300, 300, 400, 400));
      buttons.add(cardWindow);

      CardWidget label = new CardWidget(150.0F,
          (int) StatusHud.hudHeight - 900, 400, 250,
          "images/panels/transparent.png");
      label.setText(card.getName(), FontCache.getInstance().getOutlineFont(100),
          true);
      buttons.add(label);

      CardWidget labelNum = new CardWidget(150.0F,
          (int) StatusHud.hudHeight - 1000, 400, 250,
          "images/panels/transparent.png");
      labelNum.setText(card.getDescription(), FontCache.getInstance().getOutlineFont(100),
          true);
      buttons.add(labelNum);

      CardWidget label3 = new CardWidget(150.0F,
          (int) StatusHud.hudHeight - 1100, 400, 250,
          "images/panels/transparent.png");
      label3.setText("Tier " + card.getCost() + " card",
          FontCache.getInstance().getOutlineFont(100),
          true);
      buttons.add(label3);

      DeckCard deckCard =
          DeckManager.getInstance().getDeck().getDeckCard(card.getCardId());
      // A card missing from the deck shows a notice instead of a count.
      String deckLabel = deckCard != null ? deckCard.getCount() + " in deck" : "Card not found";
      CardWidget labelNum2 = new CardWidget(150.0F,
          (int) StatusHud.hudHeight - 1200, 400, 250,
          "images/panels/transparent.png");
      labelNum2.setText(deckLabel, FontCache.getInstance().getOutlineFont(100),
          true);
      buttons.add(labelNum2);

      CardWidget descSlot = new CardWidget(600.0F, (int) StatusHud.hudHeight - 785,
          (int) StatusHud.maxBarLimit - 600, 500,
          "images/panels/transparent.png");
      descSlot.setText(card.getFlavor(), FontCache.getInstance().getOutlineFont(100), false);
      buttons.add(descSlot);

      CardWidget settleSlot;
      EmptyCallback callback;

      if (applied) {
        settleSlot = new CardWidget(StatusHud.maxBarLimit - 500.0F, 30.0F, 250, 250,
            "images/panels/transparent.png");
        settleSlot.setText("APPLY CARD",
            FontCache.getInstance().getOutlineFont(150),
            true);
        callback = new EmptyCallback() {
          @Override
          public void call() {
            // The click sound plays only when applyCard reports success.
            if (JoeManager.getInstance().applyCard(JoeManager.getInstance().getAvailableJoe(false),
                card)) {
              SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0F);
            }
          }
        };
      } else {
        settleSlot = new CardWidget(StatusHud.maxBarLimit - 500.0F, 30.0F, 250, 250,
            "images/panels/transparent.png");
        settleSlot.setText("REMOVE CARD",
            FontCache.getInstance().getOutlineFont(150),
            true);
        callback = new EmptyCallback() {
          @Override
          public void call() {
            JoeManager.getInstance().removeCard(JoeManager.getInstance().getAvailableJoe(false), card,
                true);
            SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0F);
          }
        };
      }
      settleSlot.setListener(callback);

      buttons.add(settleSlot);
    }

    /**
     * Routes a HUD tap. Mode 0: a hit fires the widget; a miss returns false so HomeBasePanel can
     * close the tab. Mode 1: a hit fires the widget and stays in the deck (a card opens mode 2, an
     * arrow changes page); a miss returns to the hero view. Modes 2 and 3: a miss goes back to
     * where the card was opened from; a hit fires the apply or remove button and then returns to
     * the hero view, which shows the result.
     */
    public boolean handleTap(float sx, float sy) {
      if (mode == 0) {
        for (CardWidget button : buttons) {
          if (button.touches(sx, sy)) {
            button.notifyListener();
            return true;
          }
        }
      }
      if (mode == 1) {
        for (CardWidget button : buttons) {
          if (button.touches(sx, sy)) {
            button.notifyListener();
            return true;
          }
        }
      } else {
        if (mode != 2 && mode != 3) {
          return false;
        }
        CardWidget hit = null;
        for (CardWidget button : buttons) {
          if (button.touches(sx, sy)) {
            hit = button;
            break;
          }
        }
        if (hit == null) {
          if (mode == 2) {
            mode = 1;
            showDeck();
          } else {
            mode = 0;
            showJoeDetail();
          }
          return true;
        }
        hit.notifyListener();
      }
      mode = 0;
      showJoeDetail();
      return true;
    }

    /**
     * Rebuilds the hero view: portrait (gold for a premium type), type, tier and experience on the
     * left, then two 3 by 3 grids of 250 px slots spaced 275 px apart, skills from x 625 and
     * applied cards from x 1525. Each grid fills row by row, slot i * 3 + j.
     */
    void showJoeDetail() {
      buttons.clear();
      JoeProfile profile = JoeManager.getInstance().getAvailableJoe(false);

      CardWidget cardWindow = new CardWidget(150.0F,
          (int) StatusHud.hudHeight - 800, 500, 500,
          "images/panels/transparent.png");

      SpriteNode portrait = new SpriteNode("images/panels/portrait-white-3.png", 400.0F, 400.0F);
      if (profile.getJoeType().isPremium()) {
        portrait = new SpriteNode("images/panels/portrait-gold.png", 400.0F, 400.0F);
      }
      cardWindow.addChild(portrait);
      cardWindow.addChild(CardSpriteFactory.getInstance().createCardSprite(profile.getJoeType().getSpriteString(),
          300, 300, 400, 400));
      buttons.add(cardWindow);

      CardWidget label = new CardWidget(150.0F,
          (int) StatusHud.hudHeight - 970, 400, 250,
          "images/panels/transparent.png");
      label.setText(profile.getJoeType().getType(), FontCache.getInstance().getOutlineFont(100),
          true);
      buttons.add(label);

      CardWidget labelNum = new CardWidget(150.0F,
          (int) StatusHud.hudHeight - 1080, 400, 250,
          "images/panels/transparent.png");
      labelNum.setText("(Tier " + profile.getTier() + ")",
          FontCache.getInstance().getOutlineFont(100),
          true);
      buttons.add(labelNum);

      CardWidget label3 = new CardWidget(150.0F,
          (int) StatusHud.hudHeight - 1190, 400, 250,
          "images/panels/transparent.png");
      String next = String.format("%,d / %,d",
          profile.getExperience(),
          profile.getJoeType().getNextExp(profile.getTier()));
      // At the experience cap the count is replaced by "Max Exp". Otherwise it reads like "1,200 /
      // 5,000", with grouping commas from %,d.
      label3.setText(profile.maxExperience() ? "Max Exp" : next,
          FontCache.getInstance().getOutlineFont(70),
          true);
      buttons.add(label3);
      buttons.add(label3);

      CardWidget description = new CardWidget(600.0F, (int) StatusHud.hudHeight - 785,
          (int) StatusHud.maxBarLimit - 600, 500,
          "images/panels/transparent.png");
      description.setText(profile.getJoeType().getDescription(),
          FontCache.getInstance().getOutlineFont(100), false);
      int skillOffset = (int) StatusHud.hudHeight - 600;

      CardWidget skillsTitle = new CardWidget(625, (int) StatusHud.hudHeight - 310,
          825, 100,
          "images/panels/transparent.png");
      skillsTitle.setText("Skills",
          FontCache.getInstance().getOutlineFont(100),
          true);
      buttons.add(skillsTitle);

      for (int i = 0; i < 3; i++) {
        for (int j = 0; j < 3; j++) {
          int skill = i * 3 + j;
          float settleX = j * 275 + 625;
          float settleY = skillOffset - i * 275;

          CardWidget skillSlot = new CardWidget(settleX, settleY,
              250, 250, "images/panels/transparent.png");
          skillSlot.addChild(new SpriteNode("images/panels/portrait-white-3.png", 250.0F, 250.0F));

          // Assumes the hero type has a skill mapping for all nine slots.
          SkillMapping mapping = profile.getJoeSkillMappings().get(skill);
          Perk perk = SkillRegistry.getInstance().findSkill(mapping.skillId);
          // A skill value of -1 keeps the perk's own value; anything else is written into the perk
          // before its description is read.
          if (mapping.skillValue != -1) {
            perk.setValue(mapping.skillValue);
          }
          SpriteNode child = CardSpriteFactory.getInstance().createCardSprite(perk.getTooltip(),
              150, 150, 250, 250);
          child.translate(0.0F, -15.0F);
          skillSlot.addChild(child);
          GlyphLayout glyph = new GlyphLayout();
          String text = perk.getDescription();
          int size = 50;
          BitmapFont font;
          // shrink the font until the text fits the slot
          do {
            // Starts at size 50 and drops by 10 until the text is at most 230 px wide. The last
            // font tried is used, and its width right-aligns the text 20 px inside the 250 px
            // slot.
            font = FontCache.getInstance().getBigBlackFont(size);
            glyph.setText(font, text);
            size -= 10;
          } while (glyph.width > 230.0F);
          skillSlot.setTextAt(text, font,
              250.0F - glyph.width - 20.0F, 85.0F);
          buttons.add(skillSlot);

          // A locked skill gets a second widget drawn over its slot with its tier label; skill 0
          // reads "Tier 2".
          if (profile.getTier() < mapping.skillRequiredTier) {
            CardWidget required = new CardWidget(settleX, settleY,
                250, 250, "images/panels/transparent.png");
            required.setupCard("Tier " + (skill + 2));
            buttons.add(required);
          }
        }
      }

      CardWidget mappingsTitle = new CardWidget(1525, (int) StatusHud.hudHeight - 310,
          825, 100,
          "images/panels/transparent.png");
      mappingsTitle.setText("Applied Cards",
          FontCache.getInstance().getOutlineFont(100),
          true);
      buttons.add(mappingsTitle);
      for (int i = 0; i < 3; i++) {
        for (int column = 0; column < 3; column++) {
          final int index = i * 3 + column;
          CardWidget cardSlot = new CardWidget(column * 275 + 1525, skillOffset - i * 275,
              250, 250, "images/panels/transparent.png");
          cardSlot.addChild(new SpriteNode("images/panels/portrait-white-3.png", 250.0F, 250.0F));

          // Slot i unlocks at tier i + 2. For a tier 3 hero, slots 0 and 1 are open and slot 2
          // shows "Tier 4". An open empty slot shows an x that opens the deck in mode 1; a filled
          // slot opens its card in mode 3.
          if (profile.getAppliedCards().size() > index) {
            final Card card =
                ItemRegistry.getInstance().getItemById(profile.getAppliedCards().get(index));
            SpriteNode child = CardSpriteFactory.getInstance().createCardSprite(card.getImagePath(),
                150, 150, 250, 250);
            child.translate(0.0F, -15.0F);
            cardSlot.addChild(child);
            GlyphLayout glyph = new GlyphLayout();
            String text = card.getDescription();
            int size = 50;
            BitmapFont font;
            do {
              font = FontCache.getInstance().getBigBlackFont(size);
              glyph.setText(font, text);
              size -= 10;
            } while (glyph.width > 230.0F);
            cardSlot.setTextAt(text, font,
                250.0F - glyph.width - 20.0F, 85.0F);
            cardSlot.setListener(new EmptyCallback() {
              @Override
              public void call() {
                showCardDetail(card, false);
                SoundManager.getInstance().
                    playSound(SoundEffect.BUTTON_CLICK, 0.0F);
              }
            });
          } else {
            if (profile.getTier() < index + 2) {
              cardSlot.setupCard("Tier " + (index + 2));
            } else {
              cardSlot.addChildAt(new SpriteNode("images/misc/black-x.png", 120.0F, 120.0F),
                  true, 0.0F, 0.0F);
              cardSlot.setListener(new EmptyCallback() {
                @Override
                public void call() {
                  showDeck();
                  mode = 1;
                  SoundManager.getInstance().
                      playSound(SoundEffect.BUTTON_CLICK, 0.0F);
                }
              });
            }
          }
          buttons.add(cardSlot);
        }
      }
    }

    /**
     * Entry point from the home base hero button: back to the hero view and the first page.
     */
    public void open() {
      mode = 0;
      page = 1;
      showJoeDetail();
    }

    /**
     * Lays out one page of deck cards. Entries with a count below 1 or no card are skipped and not
     * counted. index numbers the cards that remain, and page p shows cards (p-1)*18+1 through
     * p*18, so page 2 holds 19 to 36. col wraps from 7 back to 1 and moves down a line, giving 6
     * cards per row at x 375 to 1875 and 3 rows 300 px apart.
     */
    public void showDeck() {
      buttons.clear();
      int index = 0;
      int col = 0;
      int line = 0;
      for (DeckCard deckCard : DeckManager.getInstance().getDeck().getDeckCards()) {
        if (deckCard.getCount() < 1) {
          continue;
        }
        final Card card = deckCard.getCard();
        if (card == null) {
          continue;
        }
        index++;
        if (index <= (page - 1) * 18 || index > page * 18) {
          continue;
        }
        col++;
        if (col % 7 == 0) {
          line++;
          col = 1;
        }
        int rowOffset = line * 300;
        float settleX = col * 300 + 75;

        CardWidget cardSlot = new CardWidget(settleX, (int) StatusHud.hudHeight - 500 - rowOffset,
            250, 250, "images/panels/transparent.png");
        SpriteNode portrait = new SpriteNode("images/panels/portrait-white-3.png", 250.0F, 250.0F);
        cardSlot.addChild(portrait);
        SpriteNode child2 = CardSpriteFactory.getInstance().createCardSprite(card.getImagePath(),
            150, 150, 250, 250);
        child2.translate(0.0F, -15.0F);
        cardSlot.addChild(child2);
        GlyphLayout glyph = new GlyphLayout();
        String text = card.getName();
        DeckCard finalCard = deckCard;
        if (finalCard == null || finalCard.getCount() <= 0) {
          portrait.setAlpha(0.8F);
          child2.setAlpha(0.8F);
        }
        int size = 50;
        BitmapFont font;
        do {
          font = FontCache.getInstance().getBigBlackFont(size);
          glyph.setText(font, text);
          size -= 10;
        } while (glyph.width > 230.0F);
        cardSlot.setTextAt(text, font,
            250.0F - glyph.width - 20.0F, 85.0F);
        cardSlot.setListener(new EmptyCallback() {
          @Override
          public void call() {
            showCardDetail(card, true);
            SoundManager.getInstance().
                playSound(SoundEffect.BUTTON_CLICK, 0.0F);
          }
        });
        buttons.add(cardSlot);

        if (finalCard != null) {
          CardWidget plusText = new CardWidget(settleX, (int) StatusHud.hudHeight - 500 - rowOffset,
              250, 250, "images/panels/transparent.png");
          // Two-digit counts start 15 px further left to keep their right edge in place.
          if (finalCard.getCount() < 10) {
            plusText.setTextAt("x" + finalCard.getCount(), FontCache.getInstance().getBigBlackFont(
                50), 180.0F, -75.0F);
          } else {
            plusText.setTextAt("x" + finalCard.getCount(), FontCache.getInstance().getBigBlackFont(
                50), 165.0F, -75.0F);
          }
          buttons.add(plusText);
        }
      }

      // The arrow is drawn only when another page exists, but it stays in buttons, so a tap still
      // reaches its listener; nextPage() checks again before changing page.
      CardWidget nextPage = new CardWidget(StatusHud.maxBarLimit - 150.0F, StatusHud.hudHeight / 2.0F - 125.0F,
          150, 250, "images/misc/transparent.png") {
        @Override
        public void draw(Batch batch) {
          if (hasNextPage()) {
            super.draw(batch);
          }
        }
      };
      SpriteNode arrow = new SpriteNode("images/misc/arrow-right-2-b.png", 100.0F, 150.0F);
      nextPage.addChild(arrow);
      nextPage.setListener(new EmptyCallback() {

        @Override
        public void call() {
          nextPage();
          SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0F);
        }
      });
      buttons.add(nextPage);
      CardWidget prevPage = new CardWidget(25.0F, StatusHud.hudHeight / 2.0F - 125.0F,
          150, 250, "images/misc/transparent.png") {
        @Override
        public void draw(Batch batch) {
          if (hasPrevPage()) {
            super.draw(batch);
          }
        }
      };
      SpriteNode arrow2 = arrow.copy();
      arrow2.setFlipX(false);
      arrow2.setPosition(25.0F, 0.0F);
      prevPage.addChild(arrow2);
      prevPage.setListener(new EmptyCallback() {
        @Override
        public void call() {
          prevPage();
          SoundManager.getInstance().
              playSound(SoundEffect.BUTTON_CLICK, 0.0F);
        }
      });
      buttons.add(prevPage);
    }

    protected boolean hasNextPage() {
      // Compares the page with the number of deck entries divided by 18 as a float. With 40
      // entries that is 2.22, so pages 1 and 2 have a next page and page 3 does not.
      return page < DeckManager.getInstance().getDeck().getDeckCards().size() / 18.0F;
    }

    protected boolean hasPrevPage() {
      return page > 1;
    }

    /**
     * Changes the page and rebuilds the grid; the page number is checked first, so it never drops
     * below 1.
     */
    protected void prevPage() {
      if (hasPrevPage()) {
        buttons.clear();
        page--;
        showDeck();
      }
    }

    protected void nextPage() {
      if (hasNextPage()) {
        buttons.clear();
        page++;
        showDeck();
      }
    }
  }

  /**
   * Animated campfire for the day counter, using six frames loaded from numbered images.
   */
  public class CampfirePanel extends CardWidget {

    float frame = 0.0F;
    ArrayList<SpriteNode> frames = new ArrayList<>();

    public CampfirePanel(float posx, float posy, int width, int height, String tile) {
      super(posx, posy, width, height, tile);
      for (int i = 1; i <= 6; i++) {
        SpriteNode child = new SpriteNode("images/island/campfire/" + i + ".png", 60.0F, 60.0F);
        child.setPosition(20.0F, 5.0F);
        frames.add(child);
      }
    }

    /**
     * frame advances 10 units per second. Its floor modulo 6 picks the image, so the cycle repeats
     * every 0.6 s. The children are swapped only when that index changes, and clearing them also
     * drops the campfire sprite HomeBasePanel added at first.
     */
    public void advance(float delta) {
      int oldChild = (int) (frame % frames.size());
      frame += delta * 10.0F;
      int newChild = (int) (frame % frames.size());
      if (oldChild != newChild) {
        children.clear();
        frames.get(newChild).setPosition(25.0F, 0.0F);
        addChild(frames.get(newChild));
      }
    }
  }

  /**
   * Train-tab strip of five unit portraits at x offsets 400, 200, 0, -200 and -400 from the HUD
   * center, left to right. Slot n is highlighted in red when HomeBasePanel's trainIndex equals n.
   * Each slot shows the count of that unit class in selectedUnit's party; a placeholder group with
   * count 0 stands in when the party has none.
   */
  public class JoeRoster extends CardWidget {

    public JoeRoster(float posx, float posy, int width, int height, String tile) {
      super(posx, posy, width, height, tile);
    }

    @Override
    public void draw(Batch batch) {
      SpriteNode activeJoe = new SpriteNode("images/panels/portrait-red-3.png", 150.0F, 150.0F);
      activeJoe.setAlpha(0.8F);
      new SpriteNode("images/panels/portrait-green-3.png", 150.0F, 150.0F).setAlpha(0.8F);
      SpriteNode unselected = new SpriteNode("images/panels/portrait-white-3.png", 150.0F, 150.0F);

      UnitGroup joel = selectedUnit.party.findUnitByClass(AverageJoe.class);
      if (joel == null) {
        joel = new UnitGroup("Average Joe", AverageJoe.class,
            "images/units/joes/archer-joe.png", 0, UnitType.ARCHER_JOE);
      }
      float x = 400;
      // Subtracting x puts positive offsets left of center; the extra -75 centers the 150 px
      // portrait on its slot.
      unselected.setPosition(StatusHud.maxBarLimit / 2.0F - x - 75.0F, StatusHud.hudHeight - 210.0F);
      activeJoe.setPosition(StatusHud.maxBarLimit / 2.0F - x - 75.0F, StatusHud.hudHeight - 210.0F);
      unselected.setAlpha(0.8F);
      activeJoe.setAlpha(0.8F);
      unselected.draw(batch);
      if (homeBase.getTrainLevel() == 0) {
        activeJoe.draw(batch);
      }
      SpriteNode joelSprite = new SpriteNode(joel.spriteName, 100.0F, 100.0F);
      joelSprite.setFlipX(false);
      joelSprite.setAlpha(1.0F);
      joelSprite.setPosition(StatusHud.maxBarLimit / 2.0F - x - 65.0F, StatusHud.hudHeight - 200.0F);
      joelSprite.draw(batch);
      // Two-digit counts start 15 px further left so the label stays centered over the slot.
      if (joel.count < 10) {
        outlineFont.draw(batch, "x" + joel.count, StatusHud.maxBarLimit / 2.0F - x - 10.0F + 30.0F,
            StatusHud.hudHeight - 70.0F);
      } else {
        outlineFont.draw(batch, "x" + joel.count, StatusHud.maxBarLimit / 2.0F - x - 25.0F + 30.0F,
            StatusHud.hudHeight - 70.0F);
      }

      joel = selectedUnit.party.findUnitByClass(ArcherJoe.class);
      if (joel == null) {
        joel = new UnitGroup("Archer Joe", ArcherJoe.class,
            "images/units/joes/joel.png", 0, UnitType.ARCHER_JOE);
      }
      x = 200;
      unselected.setPosition(StatusHud.maxBarLimit / 2.0F - x - 75.0F, StatusHud.hudHeight - 210.0F);
      activeJoe.setPosition(StatusHud.maxBarLimit / 2.0F - x - 75.0F, StatusHud.hudHeight - 210.0F);
      unselected.draw(batch);
      if (homeBase.getTrainLevel() == 1) {
        activeJoe.draw(batch);
      }
      joelSprite = new SpriteNode(joel.spriteName, 100.0F, 100.0F);
      joelSprite.setFlipX(false);
      joelSprite.setPosition(StatusHud.maxBarLimit / 2.0F - x - 65.0F, StatusHud.hudHeight - 200.0F);
      joelSprite.draw(batch);
      if (joel.count < 10) {
        outlineFont.draw(batch, "x" + joel.count, StatusHud.maxBarLimit / 2.0F - x - 10.0F + 30.0F,
            StatusHud.hudHeight - 70.0F);
      } else {
        outlineFont.draw(batch, "x" + joel.count, StatusHud.maxBarLimit / 2.0F - x - 25.0F + 30.0F,
            StatusHud.hudHeight - 70.0F);
      }

      joel = selectedUnit.party.findUnitByClass(CombatJoe.class);
      if (joel == null) {
        joel = new UnitGroup("Combat Joe", CombatJoe.class,
            "images/units/joes/joe-2.png", 0, UnitType.COMBAT_JOE);
      }
      x = 0;
      unselected.setPosition(StatusHud.maxBarLimit / 2.0F - x - 75.0F, StatusHud.hudHeight - 210.0F);
      activeJoe.setPosition(StatusHud.maxBarLimit / 2.0F - x - 75.0F, StatusHud.hudHeight - 210.0F);
      unselected.draw(batch);
      if (homeBase.getTrainLevel() == 2) {
        activeJoe.draw(batch);
      }
      joelSprite = new SpriteNode(joel.spriteName, 100.0F, 100.0F);
      joelSprite.setFlipX(false);
      joelSprite.setPosition(StatusHud.maxBarLimit / 2.0F - x - 65.0F, StatusHud.hudHeight - 200.0F);
      joelSprite.draw(batch);
      if (joel.count < 10) {
        outlineFont.draw(batch, "x" + joel.count, StatusHud.maxBarLimit / 2.0F - x - 10.0F + 30.0F,
            StatusHud.hudHeight - 70.0F);
      } else {
        outlineFont.draw(batch, "x" + joel.count, StatusHud.maxBarLimit / 2.0F - x - 25.0F + 30.0F,
            StatusHud.hudHeight - 70.0F);
      }

      joel = selectedUnit.party.findUnitByClass(MarksmanJoe.class);
      if (joel == null) {
        joel = new UnitGroup("Marksman Joe", MarksmanJoe.class,
            "images/units/joes/joel-3.png", 0, UnitType.MARKSMAN_JOE);
      }
      x = -200;
      unselected.setPosition(StatusHud.maxBarLimit / 2.0F - x - 75.0F, StatusHud.hudHeight - 210.0F);
      activeJoe.setPosition(StatusHud.maxBarLimit / 2.0F - x - 75.0F, StatusHud.hudHeight - 210.0F);
      unselected.draw(batch);
      if (homeBase.getTrainLevel() == 3) {
        activeJoe.draw(batch);
      }
      joelSprite = new SpriteNode(joel.spriteName, 100.0F, 100.0F);
      joelSprite.setFlipX(false);
      joelSprite.setPosition(StatusHud.maxBarLimit / 2.0F - x - 65.0F, StatusHud.hudHeight - 200.0F);
      joelSprite.draw(batch);
      if (joel.count < 10) {
        outlineFont.draw(batch, "x" + joel.count, StatusHud.maxBarLimit / 2.0F - x - 10.0F + 30.0F,
            StatusHud.hudHeight - 70.0F);
      } else {
        outlineFont.draw(batch, "x" + joel.count, StatusHud.maxBarLimit / 2.0F - x - 25.0F + 30.0F,
            StatusHud.hudHeight - 70.0F);
      }

      joel = selectedUnit.party.findUnitByClass(EliteJoe.class);
      if (joel == null) {
        joel = new UnitGroup("Marksman Joe", MarksmanJoe.class,
            "images/units/joes/joe.png", 0,
            UnitType.ELITE_JOE);
      }
      x = -400;
      unselected.setPosition(StatusHud.maxBarLimit / 2.0F - x - 75.0F, StatusHud.hudHeight - 210.0F);
      activeJoe.setPosition(StatusHud.maxBarLimit / 2.0F - x - 75.0F, StatusHud.hudHeight - 210.0F);
      unselected.draw(batch);
      if (homeBase.getTrainLevel() == 4) {
        activeJoe.draw(batch);
      }
      joelSprite = new SpriteNode(joel.spriteName, 100.0F, 100.0F);
      joelSprite.setFlipX(false);
      joelSprite.setPosition(StatusHud.maxBarLimit / 2.0F - x - 65.0F, StatusHud.hudHeight - 200.0F);
      joelSprite.draw(batch);
      if (joel.count < 10) {
        outlineFont.draw(batch, "x" + joel.count, StatusHud.maxBarLimit / 2.0F - x - 10.0F + 30.0F,
            StatusHud.hudHeight - 70.0F);
      } else {
        outlineFont.draw(batch, "x" + joel.count, StatusHud.maxBarLimit / 2.0F - x - 25.0F + 30.0F,
            StatusHud.hudHeight - 70.0F);
      }
    }
  }

  /**
   * Day label drawn on the HUD stage only while shown is true; a map tap calls hide() to clear it.
   */
  public class DayHud extends Actor {
    SpriteNode frame = new SpriteNode("images/panels/portrait-white-3.png", 200.0F, 75.0F);
    ArrayList<SpriteNode> entries = new ArrayList<>();
    boolean shown = false;
    CardWidget dayLabel = new CardWidget(2000.0F, 925.0F, 200, 75,
        "images/misc/transparent.png");

    public DayHud() {
      SpriteNode background = hudBackground.copy();
      background.setPosition(0.0F, 0.0F);
      background.setAlpha(0.5F);
      dayLabel.addChild(background);
      dayLabel.setText("Day ", outlineFont, true);
      frame.setPosition(2000.0F, 925.0F);
    }

    public boolean isShown() {
      return shown;
    }

    public void hide() {
      shown = false;
    }

    /**
     * Builds a text list of an army with counts summed per group title. Groups Archer 3 and Archer
     * 2 give "Army\n    Archer x 5". A null title becomes "Garrison", and a null or empty army
     * adds a "None" line. Lines follow HashMap order, so their order is not fixed.
     */
    public String describeGarrison(Garrison army, String title) {
      if (title == null) {
        title = "Garrison";
      }
      HashMap<Object, Integer> counts = new HashMap<>();
      if (army != null) {
        for (UnitGroup group : army.units) {
          if (!counts.containsKey(group.title)) {
            counts.put(group.title, 0);
          }
          counts.put(group.title, counts.get(group.title) + group.count);
        }
      }
      if (counts.size() == 0) {
        title = title + "\n    None";
      }
      Iterator<Map.Entry<Object, Integer>> iterator = counts.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<Object, Integer> entry = iterator.next();
        title = title + "\n    " + entry.getKey() + " x " + entry.getValue();
        iterator.remove();
      }
      return title;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
      if (!isShown()) {
        return;
      }
      dayLabel.draw(batch);
    }
  }

  /**
   * Home base menu on the HUD stage. stageTab -1 means closed, with the map buttons shown; 0 is
   * the main menu; 1 resources; 2 training; 3 diplomacy; 4 settings with the exit door; 5 the card
   * browser. The train and research buttons replace the listeners of nextButton and prevButton, so
   * the arrows act on whichever list was opened last.
   */
  public class HomeBasePanel extends Actor {
    SpriteNode frame = new SpriteNode("images/panels/portrait-white-3.png", 200.0F, 75.0F);
    SpriteNode parchment = new SpriteNode("images/panels/parchment-new.png", 480.0F, 360.0F);
    ArrayList<CardWidget> extraWidgets = new ArrayList<>();
    int researchIndex = 0;
    int trainIndex = 0;
    Upgrade research = Upgrade.PLUMBING;
    /**
     * Field initializers run in order, so research must be set before researchStats reads it.
     */
    ArrayList<CardWidget> researchStats = research.researchStats();
    boolean researched = false;
    UnitType unitType = UnitType.AVERAGE_JOE;
    InfoPanel unitStats = UnitType.AVERAGE_JOE.getUnitStats();
    /**
     * Stays false until an arrow on the train tab recomputes it, so the TRAIN button is hidden on
     * first entry.
     */
    boolean canTrain = false;
    public int stageTab = -1;
    CardWidget resourcePanel = new CardWidget(100.0F, StatusHud.hudHeight - 200.0F, 200,
        150, "images/misc/transparent.png");
    CardWidget exitButton;
    CampfirePanel dayPanel;
    CardWidget foodPanel;
    CardWidget woodPanel;
    SpriteNode backdrop;
    CardWidget resourcesButton;
    CardWidget nextButton;
    CardWidget prevButton;
    CardWidget trainButton;
    CardWidget diplomacyButton;
    CardWidget researchButton;
    CardWidget joeButton;
    SpriteNode archerPortrait;
    SpriteNode joelPortrait;
    CardWidget trainArcherButton;
    SpriteNode joePortrait;
    CardWidget trainJoeButton;
    CardWidget startResearchButton;
    SpriteNode checkMark;
    CardWidget trainUnitButton;
    JoeRoster joeRoster;

    public HomeBasePanel() {
      new SpriteNode("images/island/misc/background.png", 180.0F, 175.0F);
      SpriteNode resourceBackground = new SpriteNode("images/misc/resource-background.png", 360.0F, 60.0F);
      resourceBackground.setPosition(-25.0F, -12.0F);
      resourceBackground.setAlpha(0.5F);
      resourcePanel.addChild(resourceBackground);
      SpriteNode meatIcon = new SpriteNode("images/drops/meat-raw.png", 50.0F, 24.0F);
      meatIcon.setPosition(-10.0F, 120.0F);
      resourcePanel.addChild(meatIcon);
      SpriteNode logsIcon = new SpriteNode("images/drops/logs.png", 50.0F, 20.0F);
      logsIcon.setPosition(-10.0F, 60.0F);
      resourcePanel.addChild(logsIcon);
      SpriteNode stoneIcon = new SpriteNode("images/drops/stone.png", 50.0F, 20.0F);
      stoneIcon.setPosition(-10.0F, 5.0F);
      resourcePanel.addChild(stoneIcon);
      resourcePanel.setText("Day ", FontCache.getInstance().getOutlineFont(50), true);
      frame.setPosition(800.0F, 100.0F);
      resourcePanel.setPadding(10);
      exitButton = new CardWidget(StatusHud.maxBarLimit / 2.0F - 120.0F, StatusHud.hudHeight - 700.0F, 240, 300,
          "images/panels/transparent.png");
      SpriteNode door = new SpriteNode("images/misc/door-open.png", 240.0F, 300.0F);
      exitButton.setTextAt("Exit Stage", FontCache.getInstance().getOutlineFont(100), -55.0F, -275.0F);
      exitButton.addChild(door);
      exitButton.setListener(new EmptyCallback() {
        @Override
        public void call() {
          ScreenRouter.getInstance().leaveStage();
        }
      });
      dayPanel = new CampfirePanel(100.0F, StatusHud.hudHeight - 100.0F, 300, 60,
          "images/misc/resource-background.png");
      dayPanel.setScale(0.9F);
      SpriteNode campfire = new SpriteNode("images/island/campfire/1.png", 60.0F, 60.0F);
      campfire.setPosition(20.0F, 5.0F);
      dayPanel.addChild(campfire);
      dayPanel.setPadding(16);
      dayPanel.setTextAt("Day 1", FontCache.getInstance().getOutlineFont(50), 0.0F, 17.0F);
      foodPanel = new CardWidget(100.0F, StatusHud.hudHeight - 175.0F, 300, 60,
          "images/misc/resource-background.png");
      foodPanel.setScale(0.9F);
      SpriteNode meat = new SpriteNode("images/drops/meat-raw.png", 100.0F, 48.0F);
      meat.setPosition(5.0F, 5.0F);
      foodPanel.addChild(meat);
      foodPanel.setPadding(16);
      foodPanel.setTextAt("1,000", FontCache.getInstance().getOutlineFont(50), 0.0F, 17.0F);
      woodPanel = new CardWidget(100.0F, StatusHud.hudHeight - 250.0F, 300, 60,
          "images/misc/resource-background.png");
      woodPanel.setScale(0.9F);
      SpriteNode logs = new SpriteNode("images/drops/logs.png", 100.0F, 40.0F);
      logs.setPosition(5.0F, 7.0F);
      woodPanel.addChild(logs);
      woodPanel.setPadding(16);
      woodPanel.setTextAt("1,000", FontCache.getInstance().getOutlineFont(50), 0.0F, 17.0F);
      backdrop = new SpriteNode("images/island/misc/background.png", StatusHud.maxBarLimit, StatusHud.hudHeight);
      backdrop.setAlpha(0.75F);
      float left = StatusHud.maxBarLimit / 2.0F - 725.0F;
      resourcesButton = new CardWidget(left, 500.0F, 200, 200, "images/misc/transparent.png");
      SpriteNode stone = new SpriteNode("images/drops/stone.png", 200.0F, 100.0F);
      stone.setPosition(30.0F, 50.0F);
      resourcesButton.addChild(stone);
      SpriteNode bigLogs = new SpriteNode("images/drops/logs.png", 200.0F, 78.0F);
      bigLogs.setPosition(-60.0F, 5.0F);
      resourcesButton.addChild(bigLogs);
      SpriteNode bigMeat = new SpriteNode("images/drops/meat-raw.png", 150.0F, 73.0F);
      bigMeat.setFlipX(false);
      bigMeat.setPosition(100.0F, -5.0F);
      resourcesButton.addChild(bigMeat);
      resourcesButton.setTextAt("Resources", outlineFont, 25.0F, -150.0F);
      resourcesButton.setListener(new EmptyCallback() {
        @Override
        public void call() {
          SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0F);
          stageTab = 1;
        }
      });
      // The settings button built in show() gets its listener only here, so it does nothing before
      // this panel exists.
      settingsButton.setListener(new EmptyCallback() {
        @Override
        public void call() {
          SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0F);
          stageTab = 4;
        }
      });
      // Default arrow listeners step through research indices 0 to 6 without updating researched;
      // the research tab's own listeners do update it.
      nextButton = new CardWidget(StatusHud.maxBarLimit - 150.0F, StatusHud.hudHeight / 2.0F - 50.0F, 150, 250,
          "images/misc/transparent.png");
      SpriteNode arrow = new SpriteNode("images/misc/arrow-right-2-b.png", 100.0F, 150.0F);
      nextButton.addChild(arrow);
      nextButton.setListener(new EmptyCallback() {
        @Override
        public void call() {
          SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0F);
          if (researchIndex < 6) {
            researchIndex++;
            research = ResearchTree.getInstance().techFromIndex(researchIndex);
            researchStats = research.researchStats();
          }
        }
      });
      prevButton = new CardWidget(25.0F, StatusHud.hudHeight / 2.0F - 50.0F, 150, 250,
          "images/misc/transparent.png");
      SpriteNode backArrow = arrow.copy();
      backArrow.setFlipX(false);
      backArrow.setPosition(25.0F, 0.0F);
      prevButton.addChild(backArrow);
      prevButton.setListener(new EmptyCallback() {
        @Override
        public void call() {
          SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0F);
          if (researchIndex > 0) {
            researchIndex--;
            research = ResearchTree.getInstance().techFromIndex(researchIndex);
            researchStats = research.researchStats();
          }
        }
      });
      trainButton = new CardWidget(left + 400.0F, 650.0F, 200, 250, "images/misc/transparent.png");
      SpriteNode joe = new SpriteNode("images/units/joes/joe.png", 150.0F, 170.0F);
      joe.setPosition(30.0F, 70.0F);
      trainButton.addChild(joe);
      SpriteNode joel = new SpriteNode("images/units/joes/joel.png", 150.0F, 170.0F);
      joel.setPosition(-60.0F, 5.0F);
      joel.setFlipX(false);
      trainButton.addChild(joel);
      SpriteNode archer = new SpriteNode("images/units/joes/archer-joe.png", 150.0F, 145.0F);
      archer.setPosition(100.0F, -5.0F);
      trainButton.addChild(archer);
      trainButton.setTextAt("Train Joes", outlineFont, 0.0F, -175.0F);
      // Opens the train tab and rebinds the arrows to step trainIndex from 0 to 4. Each step looks
      // up the unit type, whether it can be trained and its stats panel.
      trainButton.setListener(new EmptyCallback() {
        @Override
        public void call() {
          SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0F);
          stageTab = 2;
          nextButton.setListener(new EmptyCallback() {
            @Override
            public void call() {
              SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0F);
              if (trainIndex < 4) {
                trainIndex++;
                unitType = UnitTrainer.getInstance().getUnitType(trainIndex);
                canTrain = UnitTrainer.getInstance().canTrain(unitType);
                unitStats = unitType.getUnitStats();
              }
            }
          });
          prevButton.setListener(new EmptyCallback() {
            @Override
            public void call() {
              SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0F);
              if (trainIndex > 0) {
                trainIndex--;
                unitType = UnitTrainer.getInstance().getUnitType(trainIndex);
                canTrain = UnitTrainer.getInstance().canTrain(unitType);
                unitStats = unitType.getUnitStats();
              }
            }
          });
        }
      });
      float right = 850.0F + left;
      diplomacyButton = new CardWidget(right, 650.0F, 200, 250,
          "images/misc/transparent.png");
      SpriteNode mask = new SpriteNode("images/units/units/tribes/mask-5.png", 140.0F, 170.0F);
      mask.setPosition(15.0F, 100.0F);
      diplomacyButton.addChild(mask);
      SpriteNode orc = new SpriteNode("images/units/units/orcs/orc-5.png", 140.0F, 230.0F);
      orc.setPosition(-80.0F, 0.0F);
      orc.setFlipX(false);
      diplomacyButton.addChild(orc);
      SpriteNode caveman = new SpriteNode("images/units/units/cavemen/caveman-1.png", 185.0F, 160.0F);
      caveman.setPosition(85.0F, -5.0F);
      diplomacyButton.addChild(caveman);
      diplomacyButton.setTextAt("Diplomacy", outlineFont, 5.0F, -175.0F);
      diplomacyButton.setListener(new EmptyCallback() {
        @Override
        public void call() {
          SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0F);
          stageTab = 3;
        }
      });
      researchButton = new CardWidget(right, 650.0F, 200, 250, "images/misc/transparent.png");
      SpriteNode helm = new SpriteNode("images/helms/iron.png", 150.0F, 130.0F);
      helm.setPosition(25.0F, 70.0F);
      researchButton.addChild(helm);
      SpriteNode hammer = new SpriteNode("images/weapons/stone-hammer.png", 125.0F, 230.0F);
      hammer.setPosition(-40.0F, 0.0F);
      hammer.rotate(45.0F);
      researchButton.addChild(hammer);
      SpriteNode armor = new SpriteNode("images/armor/wood-big.png", 100.0F, 150.0F);
      armor.setPosition(105.0F, -5.0F);
      researchButton.addChild(armor);
      researchButton.setTextAt("Research", outlineFont, 5.0F, -175.0F);
      // Rebinds the arrows for research; these also refresh researched so the RESEARCH button
      // knows whether the shown upgrade is already done.
      researchButton.setListener(new EmptyCallback() {
        @Override
        public void call() {
          SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0F);
          stageTab = 3;
          nextButton.setListener(new EmptyCallback() {
            @Override
            public void call() {
              SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0F);
              if (researchIndex < 6) {
                researchIndex++;
                research = ResearchTree.getInstance().techFromIndex(researchIndex);
                researched = ResearchTree.getInstance().isResearched(research);
                researchStats = research.researchStats();
              }
            }
          });
          prevButton.setListener(new EmptyCallback() {
            @Override
            public void call() {
              SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0F);
              if (researchIndex > 0) {
                researchIndex--;
                research = ResearchTree.getInstance().techFromIndex(researchIndex);
                researched = ResearchTree.getInstance().isResearched(research);
                researchStats = research.researchStats();
              }
            }
          });
        }
      });
      // Hero button built from activeJoe at construction. Its name is centered under the art by
      // offsetting it half its measured width from x 120.
      joeButton = new CardWidget(left + 1200.0F, 500.0F, 200, 200, "images/misc/transparent.png");
      SpriteNode joeSprite = CardSpriteFactory.getInstance().createCardSprite(
          activeJoe.getJoeType().getSpriteString(), 200, 200, 200, 200);
      joeSprite.setPosition(25.0F, -5.0F);
      joeButton.addChild(joeSprite);
      GlyphLayout layout = new GlyphLayout();
      layout.setText(outlineFont, activeJoe.getJoeType().getName());
      joeButton.setTextAt(activeJoe.getJoeType().getName(), outlineFont, 120.0F - layout.width / 2.0F, -150.0F);
      joeButton.setListener(new EmptyCallback() {
        @Override
        public void call() {
          cardBrowser.open();
          stageTab = 5;
          SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0F);
        }
      });
      archerPortrait = new SpriteNode("images/units/joes/archer-joe.png", 170.0F, 170.0F);
      archerPortrait.setPosition(StatusHud.maxBarLimit / 2.0F - 675.0F, 690.0F);
      joelPortrait = new SpriteNode("images/units/joes/joel.png", 170.0F, 170.0F);
      joelPortrait.setPosition(StatusHud.maxBarLimit / 2.0F - 675.0F, 450.0F);
      trainArcherButton = new CardWidget(StatusHud.maxBarLimit / 2.0F + 325.0F, 440.0F, 300, 200,
          "images/misc/square-5.png");
      trainArcherButton.setText("TRAIN", titleFont, true);
      trainArcherButton.setListener(new EmptyCallback() {
        @Override
        public void call() {
          SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0F);
        }
      });
      joePortrait = new SpriteNode("images/units/joes/joe.png", 170.0F, 170.0F);
      joePortrait.setPosition(StatusHud.maxBarLimit / 2.0F - 675.0F, 210.0F);
      trainJoeButton = new CardWidget(StatusHud.maxBarLimit / 2.0F + 325.0F, 200.0F, 300, 200,
          "images/misc/square-5.png");
      trainJoeButton.setText("TRAIN", titleFont, true);
      trainJoeButton.setListener(new EmptyCallback() {
        @Override
        public void call() {
          SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0F);
        }
      });
      startResearchButton = new CardWidget(StatusHud.maxBarLimit / 2.0F - 250.0F, 100.0F, 500, 200,
          "images/misc/square-5.png");
      startResearchButton.setText("RESEARCH", titleFont, true);
      startResearchButton.setListener(new EmptyCallback() {
        @Override
        public void call() {
          SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0F);
          // A research already done is not bought again. A successful research() call has changed
          // the resources, so the panels are refreshed.
          if (researched) {
            return;
          }
          if (ResearchTree.getInstance().research(research)) {
            updateResources();
            researched = true;
          }
        }
      });
      checkMark = new SpriteNode("images/misc/green-check.png", 200.0F, 180.0F);
      checkMark.setPosition(StatusHud.maxBarLimit / 2.0F + 115.0F, 210.0F);
      trainUnitButton = new CardWidget(StatusHud.maxBarLimit / 2.0F - 250.0F, 100.0F, 500, 200,
          "images/misc/square-5.png");
      trainUnitButton.setText("TRAIN", titleFont, true);
      trainUnitButton.setListener(new EmptyCallback() {
        @Override
        public void call() {
          SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0F);
          // Average joes are not trained here; other types are trained into selectedUnit's party
          // at their cost.
          if (unitType == UnitType.AVERAGE_JOE) {
            return;
          }
          UnitTrainer.getInstance().trainWithCost(unitType, selectedUnit.party);
          updateResources();
        }
      });
      joeRoster = new JoeRoster(StatusHud.maxBarLimit / 2.0F - 250.0F, 100.0F, 500, 100, "images/misc/transparent.png");
    }

    /**
     * Daily update. It runs when the turn wraps to unit 0 and from hide(). Factions update and the
     * player's income becomes stats for the resources tab. New armies get map units before
     * revealAroundUnits, so their area is revealed too. The game is saved after the reveal and
     * before the day label is set.
     */
    public void refresh() {
      FactionManager.getInstance().updateFactions();
      stats = FactionManager.getInstance().getFaction(Faction.PLAYER).calculateIncome();
      syncUnits();
      updateResources();
      MessagePopup.getInstance().showPage(day);
      revealAroundUnits();
      instance.saveProgress();
      dayPanel.setTextAt("Day " + day, FontCache.getInstance().getOutlineFont(50), 0.0F, 17.0F);
      // every seventh day a few average joes join the selected unit
      if (day % 7 == 0 && lastRecruitDay < day) {
        lastRecruitDay = day;
        // Between 5 and 9 average joes, depending on what RandomSource.nextInt(5) returns, join
        // selectedUnit's party.
        int recruits = RandomSource.getInstance().nextInt(5) + 5;
        selectedUnit.party.addUnits(new UnitGroup(UnitType.AVERAGE_JOE, recruits), recruits);
        MessagePopup.getInstance().announce("New recruits",
            "Home base proved to be boring for some joes.\n" + recruits
                + " average joes have joined you on the field!\nThere are probably many more back at home base.");
      }
    }

    public void updateResources() {
      // Values are formatted with grouping commas, so 12345 shows as "12,345".
      String food = String.format("%,d", ResourceCounts.getInstance().getValue(1000));
      String wood = String.format("%,d", ResourceCounts.getInstance().getValue(1001));
      String stone = String.format("%,d", ResourceCounts.getInstance().getValue(1003));
      resourcePanel.setTextAt(food + "\n" + wood + "\n" + stone, FontCache.getInstance().getOutlineFont(50), 35.0F, 35.0F);
      foodPanel.setTextAt(food, FontCache.getInstance().getOutlineFont(50), 0.0F, 17.0F);
      woodPanel.setTextAt(wood, FontCache.getInstance().getOutlineFont(50), 0.0F, 17.0F);
    }

    public int getTrainLevel() {
      return trainIndex;
    }

    /**
     * Adds a MapUnit for each army not yet on the map, found by identity. New units go to the end
     * of units, so they take their turns after the existing ones. Units are never removed here.
     */
    public void syncUnits() {
      for (Garrison army : ArmyManager.getInstance().getArmies()) {
        boolean found = false;
        for (MapUnit unit : units) {
          if (unit.party == army) {
            found = true;
            break;
          }
        }
        if (!found) {
          MapUnit unit = new MapUnit(army.getPosition().x, army.getPosition().y, 50, 57, army.template.spriteName, army);
          unit.setListener(new EmptyCallback() {
            @Override
            public void call() {
              rebuildActions(TileAction.INSPECT);
            }
          });
          unit.setMaxMoves(3);
          units.add(unit);
        }
      }
    }

    @Override
    public void act(float delta) {
      dayPanel.advance(delta);
    }

    /**
     * Nothing is drawn while a panel is open. An open tab draws a dim backdrop and its own
     * content. The day, food and wood counters always show. With the menu closed the map buttons
     * appear; resume, garrison, inspect and end turn appear only on the player's turn (index 0),
     * and resume only when a path is planned.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
      if (PanelHelper.getInstance().getCurrentPanel() != null) {
        return;
      }
      if (stageTab != -1) {
        backdrop.draw(batch);
        switch (stageTab) {
          case 0:
            resourcesButton.draw(batch);
            trainButton.draw(batch);
            diplomacyButton.draw(batch);
            joeButton.draw(batch);
            break;
          case 1: {
            float left = StatusHud.maxBarLimit / 2.0F - 600.0F;
            float haveX = 300.0F + left;
            titleFont.draw(batch, "Have", haveX, 1000.0F);
            float dailyX = left + 850.0F;
            titleFont.draw(batch, "Daily", dailyX, 1000.0F);
            titleFont.draw(batch, "Food\n\nWood", left, 850.0F);
            titleFont.draw(batch,
                String.format("%,d", ResourceCounts.getInstance().getValue(1000)) + "\n\n"
                    + String.format("%,d", ResourceCounts.getInstance().getValue(1001)), haveX, 850.0F);
            titleFont.draw(batch,
                "+" + String.format("%,d", stats.primaryAmount) + "\n\n+"
                    + String.format("%,d", stats.secondaryAmount), dailyX, 850.0F);
            break;
          }
          case 2: {
            nextButton.draw(batch);
            nextButton.act(Gdx.graphics.getDeltaTime() * 3.0F);
            prevButton.draw(batch);
            prevButton.act(Gdx.graphics.getDeltaTime() * 3.0F);
            if (canTrain) {
              trainUnitButton.draw(batch);
            }
            joeRoster.draw(batch);
            titleFont.draw(batch, unitType.getTitle(), 1000.0F, 950.0F, StatusHud.maxBarLimit - 1200.0F, 8, true);
            titleFont.draw(batch, unitType.getDescription(), 1000.0F, 800.0F, StatusHud.maxBarLimit - 1200.0F, 8, true);
            unitStats.draw(batch);
            break;
          }
          case 3: {
            float left = StatusHud.maxBarLimit / 2.0F - 800.0F;
            titleFont.draw(batch, "JOES", 300.0F + left, 1025.0F);
            titleFont.draw(batch, "TIKIS", left + 550.0F, 1025.0F);
            titleFont.draw(batch, "ORCS", 775.0F + left, 1025.0F);
            titleFont.draw(batch, "CAVEMEN", 1000.0F + left, 1025.0F);
            titleFont.draw(batch, "UNDEAD", 1400.0F + left, 1025.0F);
            float rowX = left - 100.0F;
            titleFont.draw(batch, "JOES", rowX, 850.0F);
            titleFont.draw(batch, "TIKIS", rowX, 700.0F);
            titleFont.draw(batch, "ORCS", rowX, 550.0F);
            titleFont.draw(batch, "CAVEMEN", left - 160.0F, 400.0F);
            titleFont.draw(batch, "UNDEAD", left - 135.0F, 250.0F);
            LinkedList<Integer> columns = new LinkedList<>();
            columns.add(325);
            columns.add(550);
            columns.add(785);
            columns.add(1090);
            columns.add(1435);
            LinkedList<Faction> factions = new LinkedList<>();
            factions.add(Faction.PLAYER);
            factions.add(Faction.TIKIS);
            factions.add(Faction.ORCS);
            factions.add(Faction.CAVE_MEN);
            factions.add(Faction.UNDEAD);
            // Row i is faction i's relation toward faction j, one row every 150 px from y 850. The
            // diagonal shows 100. War shows "WAR", exactly 100 shows "100", and other values get a
            // leading space.
            for (int i = 0; i < factions.size(); i++) {
              for (int j = 0; j < factions.size(); j++) {
                String text = "100";
                if (factions.get(j) != factions.get(i)) {
                  FactionRelation relation = FactionRelations.getInstance()
                      .getRelation(factions.get(i), factions.get(j));
                  if (relation.war) {
                    text = "WAR";
                  } else if (relation.relation != 100) {
                    text = " " + relation.relation;
                  }
                }
                titleFont.draw(batch, text, columns.get(j) + left, 850 - i * 150);
              }
            }
            break;
          }
          case 4:
            exitButton.draw(batch);
            break;
          case 5:
            cardBrowser.draw(batch);
            break;
          default:
            break;
        }
      }
      dayPanel.draw(batch);
      foodPanel.draw(batch);
      woodPanel.draw(batch);
      for (CardWidget widget : extraWidgets) {
        widget.draw(batch);
      }
      if (stageTab == -1) {
        homeButton.draw(batch);
        settingsButton.draw(batch);
        if (movePath != null && movePath.size() > 1 && currentUnitIndex == 0) {
          resumeButton.draw(batch);
        }
        if (currentUnitIndex == 0) {
          garrisonButton.draw(batch);
          inspectButton.draw(batch);
          endTurnButton.draw(batch);
        }
      }
    }

    /**
     * The map buttons take the tap only while the menu is closed; then the current tab's own
     * controls are checked, and tab 5 hands the tap to the card browser. A tap that hits nothing
     * steps back one level: tab 0 closes, and any other tab returns to 0. With the menu closed, a
     * miss returns false so the map gets the tap.
     */
    public boolean handleTap(float sx, float sy) {
      CardWidget hit = null;
      if (stageTab == -1 && homeButton.touches(sx, sy)) {
        hit = homeButton;
      } else if (stageTab == -1 && settingsButton.touches(sx, sy)) {
        hit = settingsButton;
      } else if (stageTab == -1 && resumeButton.touches(sx, sy)) {
        hit = resumeButton;
      } else if (stageTab == -1 && garrisonButton.touches(sx, sy)) {
        hit = garrisonButton;
      } else if (stageTab == -1 && inspectButton.touches(sx, sy)) {
        hit = inspectButton;
      } else if (stageTab == -1 && endTurnButton.touches(sx, sy)) {
        hit = endTurnButton;
      } else {
        if (stageTab == 0) {
          if (resourcesButton.touches(sx, sy)) {
            hit = resourcesButton;
          } else if (trainButton.touches(sx, sy)) {
            hit = trainButton;
          } else if (diplomacyButton.touches(sx, sy)) {
            hit = diplomacyButton;
          } else if (joeButton.touches(sx, sy)) {
            hit = joeButton;
          }
        }
        if (hit == null && stageTab == 2) {
          if (prevButton.touches(sx, sy)) {
            hit = prevButton;
          } else if (nextButton.touches(sx, sy)) {
            hit = nextButton;
          } else if (trainUnitButton.touches(sx, sy)) {
            hit = trainUnitButton;
          }
        }
        if (hit == null) {
          if (stageTab == 4 && exitButton.touches(sx, sy)) {
            hit = exitButton;
          } else {
            if (stageTab == 5 && cardBrowser.handleTap(sx, sy)) {
              return true;
            }
            // a tap outside any control steps back one menu level
            if (stageTab != -1) {
              if (stageTab == 0) {
                stageTab = -1;
              } else {
                stageTab = 0;
              }
              return true;
            }
            return false;
          }
        }
      }
      hit.notifyListener();
      return true;
    }
  }

  /**
   * Row of army portraits: the battle army's leader first, then one icon per unit group, 175 px
   * apart at y 875.
   */
  public class ArmyView extends Actor {
    SpriteNode frame = new SpriteNode("images/panels/portrait-white-3.png", 150.0F, 150.0F);
    ArrayList<SpriteNode> sprites = new ArrayList<>();

    /**
     * An exception while building is logged and the row keeps whatever sprites were added before
     * it.
     */
    public void rebuild() {
      sprites.clear();
      try {
        Garrison army = BattleManager.getInstance().getPlayerArmy();
        SpriteNode leader = new SpriteNode(army.template.spriteName, 50.0F, 50.0F);
        leader.setFlipX(false);
        leader.setWidth(100);
        leader.setHeight(100);
        leader.setPosition(250, 875.0F);
        sprites.add(leader);
        Iterator<UnitGroup> iterator = army.units.iterator();
        int index = 0;
        while (iterator.hasNext()) {
          UnitGroup group = iterator.next();
          index++;
          SpriteNode icon = new SpriteNode(group.spriteName, 50.0F, 50.0F);
          icon.setFlipX(false);
          icon.setWidth(100);
          icon.setHeight(100);
          icon.setPosition((index + 1) * 175 + 75, 875.0F);
          sprites.add(icon);
        }
      } catch (Exception ex) {
        Gdx.app.log("ERROR army view", ex.toString());
      }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
      // Starts at -1 so the first sprite, the leader, gets the star and later sprites line up with
      // group indices 0, 1 and so on for their counts.
      int index = -1;
      for (SpriteNode sprite : sprites) {
        frame.setPosition(sprite.getX() - 50.0F - 12.0F, sprite.getY() - 12.0F);
        frame.draw(batch);
        sprite.draw(batch);
        if (index != -1) {
          int count;
          if (index != -1) {
            count = BattleManager.getInstance().getPlayerArmy().units.get(index).count;
          } else {
            count = 1;
          }
          if (count < 10) {
            smallFont.draw(batch, "x" + count, sprite.getX() + 33.0F + 12.0F, sprite.getY() + 100.0F + 25.0F);
          } else {
            smallFont.draw(batch, "x" + count, sprite.getX() + 33.0F, sprite.getY() + 100.0F + 25.0F);
          }
        } else {
          // the first sprite is the army leader
          SpriteNode star = new SpriteNode("images/island/misc/star.png", 40.0F, 40.0F);
          star.setPosition(sprite.getX() + 33.0F + 10.0F, sprite.getY() + 100.0F - 12.0F);
          star.draw(batch);
        }
        index++;
      }
    }
  }

  /**
   * Icon and frame for one turn-order slot. Slot index i is placed at x (i + 1) * 175 + 75 with
   * the frame 62 px left of the icon, the same spacing as ArmyView.
   */
  public class TurnQueueItem {
    private MapUnit unit;
    private SpriteNode icon;
    private SpriteNode frame;

    public TurnQueueItem(MapUnit unit, int index) {
      this.unit = unit;
      icon = unit.getSprite().copy();
      icon.setFlipX(false);
      icon.setWidth(100);
      icon.setHeight(100);
      int x = (index + 1) * 175 + 75;
      icon.setPosition(x, 875.0F);
      frame = new SpriteNode("images/panels/portrait-white-3.png", 150.0F, 150.0F);
      frame.setPosition(x - 50 - 12, 863.0F);
    }
  }

  public enum TileAction {
    INSPECT,
    GARRISON,
    MOVE
  }

  /**
   * Temporary text bubble above a unit. The timer counts down 10 units per second and the bubble
   * hides once it is negative, so show(..., 20) keeps it up for about 2 s.
   */
  public class SpeechBubble extends CardWidget {
    public float timer = -1.0F;

    public SpeechBubble(float posx, float posy, int width, int height, String tile) {
      super(posx, posy, width, height, tile);
    }

    public void update(float delta) {
      if (timer > 0.0F) {
        timer -= delta * 10.0F;
      }
    }

    @Override
    public void draw(Batch batch) {
      if (timer < 0.0F) {
        return;
      }
      super.draw(batch);
    }

    /**
     * Shifts the bubble left by a twentieth of the text width and sizes it to the text width and
     * 100 px.
     */
    public void show(String text, float posx, float posy, float duration) {
      timer = duration;
      GlyphLayout layout = new GlyphLayout();
      layout.setText(outlineFont, text);
      setPosition(posx - (int) layout.width / 20, posy);
      setText(text, bodyFont, true);
      resize((int) layout.width, 100);
    }
  }

  /**
   * Moves one widget toward a target at 75 px per second and runs the turn order. When a step ends
   * it updates fog, the path and move counts, and passes the turn when moves run out.
   */
  public class UnitMover {
    public CardWidget moving;
    public float targetX;
    public float targetY;

    public void update(float delta) {
      // While a battle is being set up nothing moves and no turns pass.
      if (encounterStarted) {
        return;
      }
      if (pendingScreen == null && moving != null) {
        unitMoving = true;
        if (isRevealed((int) targetX, (int) targetY)) {
          if (moving.getX() != targetX) {
            float step;
            if (moving.getX() <= targetX) {
              moving.setFlipX(true);
              // 75 px per second: at a 0.02 s frame one 50 px cell takes about 34 frames. A step
              // that would overshoot snaps onto the target and ends the move.
              step = delta * 75.0F;
              if (!(moving.getX() + step > targetX)) {
                moving.setPosition(moving.getX() + step, moving.getY());
              } else {
                moving.setPosition(targetX, moving.getY());
                moving = null;
              }
            } else {
              moving.setFlipX(false);
              step = delta * -75.0F;
              if (!(moving.getX() + step < targetX)) {
                moving.setPosition(moving.getX() + step, moving.getY());
              } else {
                moving.setPosition(targetX, moving.getY());
                moving = null;
              }
            }
          }
          if (moving != null && moving.getY() != targetY) {
            float step;
            if (moving.getY() <= targetY) {
              step = delta * 75.0F;
              if (!(moving.getY() + step > targetY)) {
                moving.setPosition(moving.getX(), moving.getY() + step);
              } else {
                moving.setPosition(moving.getX(), targetY);
                moving = null;
              }
            } else {
              step = delta * -75.0F;
              if (!(moving.getY() + step < targetY)) {
                moving.setPosition(moving.getX(), moving.getY() + step);
              } else {
                moving.setPosition(moving.getX(), targetY);
                moving = null;
              }
            }
          }
        } else {
          // hidden targets are reached instantly
          moving.setPosition(targetX, targetY);
          moving = null;
        }
        // An exact arrival ends the move; while still moving, the camera follows the unit.
        if (moving != null && moving.getX() == targetX && moving.getY() == targetY) {
          moving = null;
        } else if (moving != null) {
          ((MapUnit) moving).centerCamera();
        }
        if (moving == null) {
          revealAroundUnits();
          // Entry 0 of movePath is always the cell the player's unit stands on, so the cell it
          // left is removed as its step ends, before the turn may pass on.
          if (currentUnitIndex == 0 && movePath != null && movePath.size() > 1) {
            movePath.remove(0);
          }
          // The unit whose turn it is pays for the step. hasMovesLeft() also writes its position
          // back to its party and marks it dead if the party reports isReady().
          units.get(currentUnitIndex).useMove();
          if (!units.get(currentUnitIndex).hasMovesLeft()) {
            // An enemy unit out of moves whose behavior reports isWaiting keeps the turn, and this
            // update returns early.
            if (!units.get(currentUnitIndex).party.isReady()
                && units.get(currentUnitIndex).party.owner != Faction.PLAYER
                && units.get(currentUnitIndex).isWaiting()) {
              return;
            }
            followingPathFlag = false;
            units.get(currentUnitIndex).resetMoves();
            // Skips non-player units whose party reports isReady(); wrapping to 0 starts a new
            // day.
            do {
              currentUnitIndex = (currentUnitIndex + 1) % units.size();
            } while (units.get(currentUnitIndex).party.isReady()
                && units.get(currentUnitIndex).party.owner != Faction.PLAYER);
            if (currentUnitIndex == 0) {
              day++;
              homeBase.refresh();
            }
            // Rotates the queue so the current unit is in slot 0. With 4 units and index 2 the
            // order becomes 2, 3, 0, 1 in slots 0 to 3.
            turnQueue.clear();
            for (int index = currentUnitIndex; index < units.size(); index++) {
              turnQueue.add(new TurnQueueItem(units.get(index), index - currentUnitIndex));
            }
            if (currentUnitIndex != 0) {
              for (int index = 0; index < currentUnitIndex; index++) {
                turnQueue.add(new TurnQueueItem(units.get(index), units.size() - currentUnitIndex + index));
              }
            }
          }
          // An enemy gets its AI turn, which sets the next target through this mover. A player
          // unit becomes selectedUnit and, if it was following a path, moves on to the next cell.
          if (units.get(currentUnitIndex).party.owner != Faction.PLAYER) {
            units.get(currentUnitIndex).takeTurn();
          } else {
            selectedUnit = units.get(currentUnitIndex);
            if (movePath != null && movePath.size() > 1) {
              if (movePath.size() > 1 && followingPathFlag) {
                unitMover.setTarget(selectedUnit, movePath.get(1).x, movePath.get(1).y);
              }
              selectedUnit.centerCamera();
            }
          }
        }
      }
      if (moving == null) {
        unitMoving = false;
      }
      // While nothing moves and the turn is not at index 0, each update moves to the next unit
      // whose party does not report isReady() and gives an enemy its AI turn. An enemy that sets
      // no target therefore gives up the turn on the next update, and wrapping to 0 starts a new
      // day.
      if (!encounterStarted && !unitMoving && currentUnitIndex != 0) {
        do {
          currentUnitIndex = (currentUnitIndex + 1) % units.size();
        } while (units.get(currentUnitIndex).party.isReady());
        if (units.get(currentUnitIndex).party.owner != Faction.PLAYER) {
          units.get(currentUnitIndex).takeTurn();
        }
        if (currentUnitIndex == 0) {
          day++;
          homeBase.refresh();
        }
      }
    }

    /**
     * Ends the given unit's turn at once by zeroing its moves and moving to the next unit whose
     * party does not report isReady(). An enemy gets its AI turn straight away, and wrapping to 0
     * starts a new day. selectedUnit is not changed here.
     */
    public void nextTurn(CardWidget unit) {
      ((MapUnit) unit).setMovesLeft(0);
      do {
        currentUnitIndex = (currentUnitIndex + 1) % units.size();
      } while (units.get(currentUnitIndex).party.isReady());
      if (units.get(currentUnitIndex).party.owner != Faction.PLAYER) {
        units.get(currentUnitIndex).takeTurn();
      }
      if (currentUnitIndex == 0) {
        day++;
        homeBase.refresh();
      }
    }

    /**
     * Starts a move; isMoving() reports true until update() clears moving on arrival.
     */
    public void setTarget(CardWidget unit, float targetX, float targetY) {
      moving = unit;
      this.targetY = targetY;
      this.targetX = targetX;
    }

    public boolean isMoving() {
      return moving != null;
    }
  }

  /**
   * Map piece for one army. party links it to its Garrison, behavior runs its AI turn, and the
   * move counters allow 1 move until setMaxMoves raises them.
   */
  public class MapUnit extends CardWidget {
    boolean dead;
    GridAi behavior = new GridChaseAi(this);
    int maxMoves = 1;
    int movesLeft = 1;
    public Garrison party;

    public MapUnit(float posx, float posy, int width, int height, String tile, Garrison party) {
      super(posx, posy, width, height, tile);
      this.party = party;
    }

    /**
     * The AI gets the walkable cells, every unit and the mover, and acts by calling setTarget.
     */
    public void takeTurn() {
      behavior.think(tileMap, units, unitMover);
    }

    @Override
    public void draw(Batch batch) {
      if (dead) {
        return;
      }
      super.draw(batch);
    }

    public void setMovesLeft(int moves) {
      movesLeft = moves;
    }

    public void setMaxMoves(int moves) {
      maxMoves = moves;
      // Refills the counter so the new maximum applies at once.
      resetMoves();
    }

    /**
     * Delegates to the AI's attackNearby check over all units.
     */
    public boolean isWaiting() {
      return behavior.attackNearby(units);
    }

    public void centerCamera() {
      worldCamera2.position.x = getX();
      worldCamera2.position.y = getY();
      worldCamera2.update();
    }

    public void resetMoves() {
      movesLeft = maxMoves;
    }

    public void exhaustMoves() {
      movesLeft = 0;
    }

    /**
     * Also writes the unit's position back to its party, and marks the unit dead when the party
     * reports isReady(), so it returns false for a unit that is marked dead.
     */
    public boolean hasMovesLeft() {
      party.setPosition(getX(), getY());
      boolean defeated = party.isReady();
      if (defeated) {
        dead = true;
        return false;
      }
      return movesLeft > 0;
    }

    public void useMove() {
      movesLeft--;
    }

    public boolean isDead() {
      return dead;
    }
  }

  /**
   * Tile marker for one territory. encounter is the territory the inspect and garrison dialogs act
   * on; info holds only the unit type, with every text field empty.
   */
  public class LocationMarker extends CardWidget {
    LevelInfo info;
    Territory encounter;

    public LocationMarker(float posx, float posy, int width, int height, String tile,
        Class<? extends BaseScreen> unitType, Territory encounter) {
      super(posx, posy, width, height, tile);
      info = new LevelInfo("", 1, "", "", "", "", unitType);
      this.encounter = encounter;
    }
  }
}
