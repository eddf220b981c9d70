/*
 * Plays the story campaign end to end: a new game in slot 1, army moves along tapped paths, ending
 * turns for daily resources, sieges, encounters, negotiation, unit trades and training, a hunt,
 * and capturing locations. Each test opens the map through openMap, which deletes slot 1 first,
 * then drives the game with button listeners, panel presses and direct calls such as engageUnit or
 * startCombat. Most battles are fought until the opposing garrison's isReady holds. exitStage then
 * returns to the map, and the results are compared with values read earlier. leaveCampaign runs
 * after each test to clear the panels and leave the stage.
 */
package com.valrefen.joesurvivorisland.screen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.aa.f.ArcherJoe;
import com.valrefen.joesurvivorisland.aa.f.AverageJoe;
import com.valrefen.joesurvivorisland.aa.f.CombatJoe;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.battle2.ArmyManager;
import com.valrefen.joesurvivorisland.battle2.BattleManager;
import com.valrefen.joesurvivorisland.battle2.FactionManager;
import com.valrefen.joesurvivorisland.battle2.FactionRelations;
import com.valrefen.joesurvivorisland.battle2.LocationManager;
import com.valrefen.joesurvivorisland.battle2.MapView;
import com.valrefen.joesurvivorisland.battle2.MessagePopup;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.ResourceCounts;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.battle2.UnitTrainer;
import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.event.NegotiationDialog;
import com.valrefen.joesurvivorisland.event.TradePanel;
import com.valrefen.joesurvivorisland.event.Widget;
import com.valrefen.joesurvivorisland.gamescreen.GameplayScreen;
import com.valrefen.joesurvivorisland.graphic.Vec2;
import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.hero.JoeProfile;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.p.army.Garrison;
import com.valrefen.joesurvivorisland.p.army.UnitGroup;
import com.valrefen.joesurvivorisland.router.ScreenRouter;
import com.valrefen.joesurvivorisland.save.SaveManager;
import com.valrefen.joesurvivorisland.screen.IslandScreen.TileAction;
import com.valrefen.joesurvivorisland.screen.game.GameScreen;
import com.valrefen.joesurvivorisland.screen.game.GameScreen2;
import com.valrefen.joesurvivorisland.screen.game.LevelScreen;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.units.cavemen.CavemanChief;
import com.valrefen.joesurvivorisland.world.army.territory.Territory;

/** Plays the story campaign; each test starts a new game in slot 1. */
class StoryTest extends GameWindow {

    /** As a player does: close the panels left open, then the home panel's Exit Stage. */
    @AfterEach
    void leaveCampaign() {
        // Runs even when a test fails, so panels and a stage left open do not carry into the next
        // test's openMap.
        act(() -> {
            PanelHelper.getInstance().clearPanels();
            ScreenRouter.getInstance().leaveStage();
        });
    }

    @Test
    void newGameLocksAJoeToSlotOneAndTheUsedSlotShowsItsDayUntilDeleted() {
        IslandScreen map = openMap();
        // The Joe looked up by getJoeByLockedSeconds(1) must be the same one
        // getAvailableJoe(false) now returns.
        JoeProfile joe = onGl(() -> JoeManager.getInstance().getJoeByLockedSeconds(1));
        assertEquals(joe, onGl(() -> JoeManager.getInstance().getAvailableJoe(false)));
        // A new game starts on day 1.
        assertEquals(1, onGl(() -> SaveManager.getInstance().getSlot(1).getDay()));
        act(() -> map.homeBase.exitButton.notifyListener());
        // Also waits for menuReady, so the menu buttons exist before they are pressed.
        waitFor(() -> Game.getScreen() instanceof WelcomeScreen && ((WelcomeScreen) Game.getScreen()).menuReady);
        menuButton("playButton");
        press(layer(), "STORY");
        press(layer(), "MAP 1");
        // While the save exists, the third widget text of the slot view starts with its day line.
        assertTrue(texts(layer()).get(2).startsWith("- Day 1\n"));
        press(layer(), "DELETE GAME");
        press(layer(), "CONFIRM");
        // After deletion, getDay reports -1 and no Joe is locked to the slot.
        assertEquals(-1, onGl(() -> SaveManager.getInstance().getSlot(1).getDay()));
        assertNull(onGl(() -> JoeManager.getInstance().getJoeByLockedSeconds(1)));
        // The first text goes back to EMPTY SLOT, the label openMap presses to start a game.
        assertEquals("EMPTY SLOT", texts(layer()).get(0));
    }

    @Test
    void tappedRoadPathMovesTheArmyThreeCellsATurnAndEndTurnAddsTheDailyFoodAndWood() {
        IslandScreen map = openMap();
        Garrison army = onGl(() -> BattleManager.getInstance().getPlayerArmy());
        Garrison orcs = orcParty(1150, 600); // back at the Swamp, its turn ends without a step
        act(() -> {
            orcs.setSlot(8);
            ArmyManager.getInstance().addArmy(orcs);
            map.homeBase.syncUnits();
        });
        // The day before moving. Each wait below needs the day to have moved on by one more step.
        int day = onGl(() -> map.day);
        tap(650, 500); // plans six steps
        tap(650, 500); // the same cell again follows them
        // The first leg ends once the day has advanced and the turn is back with the player.
        waitFor(() -> map.day > day && playersTurn(map));
        // Six steps ending at 650, three per turn, 50 per cell: the start is 350, and after one
        // turn 350 + 3×50 = 500.
        assertEquals(500f, onGl(() -> army.getPosition().x));
        act(() -> {
            PanelHelper.getInstance().clearPanels();
            // Clearing the panels first lets resume carry on with the planned path for the second
            // turn.
            map.resumeButton.notifyListener();
        });
        waitFor(() -> map.day > day + 1 && playersTurn(map));
        // Second leg: 500 + 3×50 = 650, the tapped cell.
        assertEquals(650f, onGl(() -> army.getPosition().x));
        // Snapshot {day, food, wood} taken before the turn is ended by hand.
        int[] before = onGl(() -> new int[] {map.day, food(), wood()});
        act(() -> map.endTurnButton.notifyListener());
        waitFor(() -> playersTurn(map));
        // End Turn adds exactly one day.
        assertEquals(before[0] + 1, onGl(() -> map.day));
        // Home Base yields 200 food and 100 wood a day.
        assertEquals(before[1] + 200, onGl(() -> food()));
        assertEquals(before[2] + 100, onGl(() -> wood()));
    }

    @Test
    void enemyArmyAtTheHomeBaseOpensTheSiegeAndAWonSiegeReturnsTheGarrison() {
        IslandScreen map = openMap();
        Territory home = onGl(() -> LocationManager.getInstance().getLocation(1));
        Garrison orcs = orcParty(400, 450);
        act(() -> {
            // Four Combat Joes are added to the home garrison so their move into the siege and
            // back can be tracked.
            home.getArmy().addUnits(new UnitGroup(UnitType.COMBAT_JOE, 4), 4);
            // What an orc army's turn on the player's town does (GridChaseAi.attackNearby).
            map.engageUnit(home, orcs);
        });
        // The siege opens a LevelScreen.
        waitFor(() -> Game.getScreen() instanceof LevelScreen);
        // While the siege runs, the garrison's Combat Joes are no longer in the home army.
        assertNull(onGl(() -> home.getArmy().findUnitByClass(CombatJoe.class)));
        // Fought until the orc party's isReady holds.
        fightUntil(orcs::isReady);
        exitStage();
        // After returning, all 4 are back at home, and none were moved into the player's own army.
        assertEquals(4, onGl(() -> home.getArmy().findUnitByClass(CombatJoe.class).count));
        assertNull(onGl(() -> BattleManager.getInstance().getPlayerArmy().findUnitByClass(CombatJoe.class)));
    }

    @Test
    void negotiatingRaisesTheRelationByTwoForFiveThousandFoodAndTheUndeadRefuse() {
        IslandScreen map = openMap();
        // Relations are read beforehand so the exact changes can be checked.
        int tikis = relation(Faction.TIKIS);
        int undead = relation(Faction.UNDEAD);
        act(() -> {
            // Food set to 6000, so the 5000 price leaves the 1000 checked below.
            ResourceCounts.getInstance().setValue(1000, 6000);
            map.performTileAction(725, 660, TileAction.INSPECT); // a Tiki outpost
        });
        // Negotiate opens the dialog, and Yes accepts the offer.
        press(panel(), "Negotiate");
        press(panel(), "Yes");
        // The relation rises by 2, and 6000 - 5000 = 1000 food remains.
        assertEquals(tikis + 2, relation(Faction.TIKIS));
        assertEquals(1000, onGl(() -> food()));
        act(() -> map.performTileAction(1920, 1015, TileAction.INSPECT)); // an undead outpost
        press(panel(), "Negotiate");
        // For the undead no NegotiationDialog opens, so neither the relation nor the food changes.
        assertFalse(panel() instanceof NegotiationDialog);
        assertEquals(undead, relation(Faction.UNDEAD));
        assertEquals(1000, onGl(() -> food()));
    }

    @Test
    void giveOneAndTakeOneMoveOneUnitBetweenTheArmyAndTheGarrison() {
        IslandScreen map = openMap();
        Garrison army = onGl(() -> BattleManager.getInstance().getPlayerArmy());
        Garrison home = onGl(() -> LocationManager.getInstance().getLocation(1).getArmy());
        // Average Joe counts on each side before the trade.
        int inArmy = count(army, AverageJoe.class);
        int atHome = count(home, AverageJoe.class);
        act(() -> map.garrisonButton.notifyListener());
        // GIVE ONE moves one unit from the army to the home garrison.
        press(panel(), "GIVE ONE");
        assertEquals(inArmy - 1, count(army, AverageJoe.class));
        assertEquals(atHome + 1, count(home, AverageJoe.class));
        // The garrison's portrait, the panel's last widget, turns the panel to taking.
        List<CardWidget> widgets = children(panel());
        act(() -> widgets.get(widgets.size() - 1).notifyListener());
        // TAKE ONE reverses the move and restores both counts.
        press(panel(), "TAKE ONE");
        assertEquals(inArmy, count(army, AverageJoe.class));
        assertEquals(atHome, count(home, AverageJoe.class));
        // The info tab beside the chosen garrison portrait shows that unit's card.
        List<CardWidget> taking = children(panel());
        // The description of the unit at the panel's selectedIndex is the text the info card must
        // show.
        String shown = onGl(() -> home.units.get(((TradePanel) PanelHelper.getInstance().getCurrentPanel()).selectedIndex).type.getDescription());
        // Finds the widget holding the white info icon by its image path. orElseThrow fails the
        // test if there is none.
        act(() -> taking.stream().filter(w -> w.getChildren() != null && w.getChildren().stream().anyMatch(s -> "images/island/misc/info-white.png".equals(s.name)))
                .findFirst().orElseThrow().notifyListener());
        // The texts of the panel now on top must include that description.
        assertTrue(texts(children(panel())).contains(shown));
        // A touch at -5000,-5000, far from any widget, closes the trade panel.
        act(() -> PanelHelper.getInstance().getCurrentPanel().onTouch(-5000, -5000));
        assertFalse(panel() instanceof TradePanel);
    }

    @Test
    void aChiefTrainedAtTheCavemenCapitalJoinsItAsAChief() {
        openMap();
        Territory capital = onGl(() -> FactionManager.getInstance().getFaction(Faction.CAVE_MEN).getCapital());
        act(() -> {
            // Existing chiefs are removed first, so the count after training is exactly 1.
            capital.getArmy().units.removeIf(g -> g.type == UnitType.CAVEMEN_CHIEF);
            UnitTrainer.getInstance().trainInQueue(UnitType.CAVEMEN_CHIEF, capital, null);
        });
        // Exactly one CavemanChief in the capital's army, neither zero nor two.
        assertEquals(1, count(capital.getArmy(), CavemanChief.class));
    }

    @Test
    void trainTurnsAnAverageJoeIntoAnArcherJoeForItsCostAndNothingWithoutIt() {
        IslandScreen map = openMap();
        Garrison army = onGl(() -> BattleManager.getInstance().getPlayerArmy());
        int average = count(army, AverageJoe.class);
        int archers = count(army, ArcherJoe.class);
        int food = onGl(() -> food());
        act(() -> {
            map.homeButton.notifyListener();
            map.homeBase.trainButton.notifyListener();
            map.homeBase.nextButton.notifyListener(); // Archer Joe: 50 food, 100 wood
            // Train turns one Average Joe into the chosen unit and charges its cost.
            map.homeBase.trainUnitButton.notifyListener();
        });
        assertEquals(average - 1, count(army, AverageJoe.class));
        assertEquals(archers + 1, count(army, ArcherJoe.class));
        assertEquals(food - 50, onGl(() -> food()));
        // 0 wood left after a 100-wood cost means a new game starts with exactly 100.
        assertEquals(0, onGl(() -> wood()));
        // A second press with no wood left changes neither the archers nor the food.
        act(() -> map.homeBase.trainUnitButton.notifyListener());
        assertEquals(archers + 1, count(army, ArcherJoe.class));
        assertEquals(food - 50, onGl(() -> food()));
    }

    @Test
    void chickenHuntShowsItsLootAndExperienceAndChangesNoRelation() {
        IslandScreen map = openMap();
        JoeProfile joe = onGl(() -> JoeManager.getInstance().getAvailableJoe(false));
        int[] before = onGl(() -> new int[] {joe.getTier(), joe.getExperience()});
        // All four relations are recorded to show that the hunt leaves every one of them
        // unchanged.
        List<Integer> relations = relations();
        act(() -> map.inspectButton.notifyListener());
        press(panel(), "Hunt Chicken");
        waitFor(() -> Game.getScreen() instanceof GameplayScreen);
        // The hunt is fought until any score has been gained.
        fightUntil(() -> UnitHelper.getInstance().getScore() > 0);
        exitStage();
        List<String> shown = new ArrayList<>();
        // Texts are gathered from every panel on the stack, so loot and experience are found on
        // whichever panel shows them.
        for (Widget panel : onGl(() -> new ArrayList<>(PanelHelper.getInstance().getPanelStack()))) {
            shown.addAll(texts(children(panel)));
        }
        // Loot must match a whole text, while experience only has to appear within a longer one.
        assertTrue(shown.contains("Loot") && shown.toString().contains(" experience"));
        assertTrue(onGl(() -> joe.getTier() > before[0] || joe.getExperience() > before[1]));
        // List equality compares all four relations in order.
        assertEquals(relations, relations());
    }

    @Test
    void anEncounterBlamesTheDefendersFaction() {
        IslandScreen map = openMap();
        List<Integer> before = relations();
        Garrison orcs = orcParty(400, 450);
        // A patrol panel's Attack: the player's army against the party on its cell.
        act(() -> map.startEncounter(BattleManager.getInstance().getPlayerArmy(), orcs));
        // An encounter runs on GameScreen, where the siege runs on LevelScreen.
        waitFor(() -> Game.getScreen() instanceof GameScreen);
        fightUntil(orcs::isReady);
        exitStage();
        List<Integer> after = relations();
        // In relations(), index 1 is the orcs, which drop by 5, and index 0, the Tikis, stays the
        // same.
        assertEquals(before.get(1) - 5, after.get(1));
        assertEquals(before.get(0), after.get(0));
    }

    @Test
    void claimingTheLastLocationRecordsWinMapAndOneForestCapture() {
        IslandScreen map = openMap();
        // Both counters are read before the claim.
        int wins = onGl(() -> achieved(17));
        int forests = onGl(() -> achieved(13));
        act(() -> {
            // Every owned location goes to the player and neutral ones stay neutral, so the Forest
            // is the last one left to claim.
            for (Territory t : LocationManager.getInstance().getLocations()) {
                if (t.getOwner() != Faction.NEUTRAL) t.setOwner(Faction.PLAYER);
            }
            map.performTileAction(550, 650, TileAction.INSPECT); // the neutral Forest
        });
        press(panel(), "Claim");
        // Location 2 is the claimed Forest.
        assertEquals(Faction.PLAYER, onGl(() -> LocationManager.getInstance().getLocation(2).getOwner()));
        // Each counter rises by exactly one.
        assertEquals(wins + 1, onGl(() -> achieved(17)));
        assertEquals(forests + 1, onGl(() -> achieved(13)));
    }

    @Test
    void storyAttackOnAnOutpostCapturesItAndReturnsToTheMap() {
        openMap();
        Territory outpost = onGl(() -> LocationManager.getInstance().getLocation(3));
        // Location 3 must start as a Tiki outpost.
        assertEquals(Faction.TIKIS, outpost.getOwner());
        act(() -> {
            // The Attack button of the location's panel.
            outpost.setUnitType(GameScreen2.class);
            IslandScreen.instance.startCombat(outpost);
        });
        waitFor(() -> Game.getScreen() instanceof GameScreen2);
        // Fought until the outpost's own garrison's isReady holds.
        fightUntil(() -> outpost.getArmy().isReady());
        exitStage();
        assertEquals(Faction.PLAYER, outpost.getOwner());
        // The outpost and its garrison change sides in the factions too.
        assertEquals(Faction.PLAYER, onGl(() -> outpost.getArmy().owner));
        assertTrue(onGl(() -> FactionManager.getInstance().getFaction(Faction.PLAYER).getEntities().contains(outpost)));
        assertFalse(onGl(() -> FactionManager.getInstance().getFaction(Faction.TIKIS).getEntities().contains(outpost)));
        // The home panel's Exit Stage leaves the campaign.
        act(() -> ScreenRouter.getInstance().leaveStage());
        waitFor(() -> Game.getScreen() instanceof WelcomeScreen);
    }

    /** PLAY, STORY, slot 1 as a new game; the panels of its first day are put aside. */
    private static IslandScreen openMap() {
        // Deleting slot 1 first makes EMPTY SLOT the label to press, whatever earlier runs saved.
        act(() -> SaveManager.getInstance().deleteSlot(1));
        menuButton("playButton");
        press(layer(), "STORY");
        press(layer(), "EMPTY SLOT");
        // Waits for the map with no pending message pages and a panel shown, so the clear below
        // removes the first day's panels rather than running before they appear.
        waitFor(() -> Game.getScreen() instanceof IslandScreen && MessagePopup.getInstance().getPages().isEmpty()
                && PanelHelper.getInstance().getCurrentPanel() != null);
        return onGl(() -> { PanelHelper.getInstance().clearPanels(); return IslandScreen.instance; });
    }

    private static Garrison orcParty(float x, float y) {
        return onGl(() -> new Garrison(Faction.ORCS, new UnitGroup(UnitType.ORC_GOBLIN, 1), new Vec2(x, y), 3));
    }

    /** The pause menu's Exit Stage, back to the map. */
    private static void exitStage() {
        // showDialog opens the pause dialog whose Exit Stage is pressed next.
        act(() -> MapView.getInstance().showDialog());
        press(panel(), "Exit Stage");
        waitFor(() -> Game.getScreen() instanceof IslandScreen);
    }

    /** A tap on a map cell, through the map's own gesture detector. */
    private static void tap(float x, float y) {
        act(() -> {
            // Adding 25 to each coordinate aims at the middle of a 50-unit cell rather than its
            // corner, and the result is projected to screen coordinates.
            Vector3 at = IslandScreen.worldCamera2.project(new Vector3(x + 25, y + 25, 0));
            GestureDetector input = (GestureDetector) Gdx.input.getInputProcessor();
            // project measures y from the bottom, but touch input measures y from the top, hence
            // height minus y.
            input.touchDown(at.x, Gdx.graphics.getHeight() - at.y, 0, 0);
            // Down and up at the same point with no delay in between registers as a tap.
            input.touchUp(at.x, Gdx.graphics.getHeight() - at.y, 0, 0);
        });
    }

    /** The map's own buttons show only then. */
    private static boolean playersTurn(IslandScreen map) {
        // currentUnitIndex 0 with the mover idle is the state in which the player can act.
        return map.currentUnitIndex == 0 && !map.unitMover.isMoving();
    }

    private static int food() {
        return ResourceCounts.getInstance().getValue(1000);
    }

    private static int wood() {
        return ResourceCounts.getInstance().getValue(1001);
    }

    private static List<String> texts(List<CardWidget> widgets) {
        // Texts are kept in widget order, and callers pick entries by index.
        return onGl(() -> widgets.stream().map(CardWidget::getText).toList());
    }

    private static int count(Garrison garrison, Class<? extends Combatant> type) {
        // findUnitByClass can return null, as the siege test asserts, and reading count on a
        // missing type then throws.
        return onGl(() -> garrison.findUnitByClass(type).count);
    }

    private static int relation(Faction faction) {
        return onGl(() -> FactionRelations.getInstance().getRelation(faction, Faction.PLAYER).relation);
    }

    /** Tikis, orcs, cavemen and undead towards the player. */
    private static List<Integer> relations() {
        // Tests compare entries by index: 0 is the Tikis and 1 the orcs.
        return List.of(relation(Faction.TIKIS), relation(Faction.ORCS), relation(Faction.CAVE_MEN), relation(Faction.UNDEAD));
    }

    /** Progress of an achievement, pending included (17 WIN_MAP, 13 CAPTURED_FOREST). */
    private static int achieved(int id) {
        // Sums progress and pendingProgress over all entries with the id, giving 0 when there are
        // none.
        return AchievementManager.getInstance().getProgress().entries.stream()
                .filter(e -> e.id == id).mapToInt(e -> e.progress + e.pendingProgress).sum();
    }
}
