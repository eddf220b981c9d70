/*
 * Drives the running game through its menus into each kind of stage, then checks what the stage
 * leaves behind: achievements unlocked, materials and experience earned, a test-drive Joe that
 * must not be kept, hero movement, attacks, healing, weapon and skill cards, and viewport sizes
 * after a resize. Every test reaches its stage through menuButton and press, then waits on
 * Game.getScreen() until the stage's screen is up. Some tests also fight until a condition holds.
 * Game state is read and changed inside onGl and act calls, and values captured before a stage are
 * compared with the values after it. The static helpers sum materials and solo wins, and put a
 * perk on the skill bar.
 */
package com.valrefen.joesurvivorisland.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.attack.club.NecroStaff;
import com.valrefen.joesurvivorisland.achievement.AchievementEntry;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.battle2.ItemRegistry;
import com.valrefen.joesurvivorisland.battle2.PackRegistry;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.SkillRegistry;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.event.StageResultPanel;
import com.valrefen.joesurvivorisland.graphic.CardButton;
import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.hero.JoeProfile;
import com.valrefen.joesurvivorisland.manager.DeckManager;
import com.valrefen.joesurvivorisland.skills.FireWall;
import com.valrefen.joesurvivorisland.skills.PoisonBubble;
import com.valrefen.joesurvivorisland.stage.SurvivalLevel;
import com.valrefen.joesurvivorisland.storage.Preferences;
import com.valrefen.joesurvivorisland.store.packs.Pack;
import com.valrefen.joesurvivorisland.units.Combatant;

/** Plays the stages a player reaches; the enemies are struck down by a killing blow from the hero. */
class StagesTest extends GameWindow {

    @Test
    void tenWavesChallengeIsWonAfterWaveTenAndShowsTheRewards() {
        // The Joe is captured before the menu opens, so its tier and experience can be compared
        // once the run ends.
        JoeProfile joe = onGl(() -> JoeManager.getInstance().getAvailableJoe(false));
        // Snapshot array: index 0 is the tier, 1 the experience and 2 the summed materials. The
        // asserts below read it by these indices.
        int[] before = onGl(() -> new int[] { joe.getTier(), joe.getExperience(), materials() });
        menuButton("playButton");
        press(layer(), "10 WAVES");
        waitFor(() -> Game.getScreen() instanceof com.valrefen.joesurvivorisland.screens.wave.WaveScreen);
        // The run counts as over once the result panel is the current panel.
        fightUntil(() -> PanelHelper.getInstance().getCurrentPanel() instanceof StageResultPanel);
        // A won run must unlock achievement 11, the same id that soloWins sums.
        assertTrue(onGl(() -> AchievementManager.getInstance().getProgress().isUnlocked(11)));
        // The rewards: materials into the deck, experience (or a tier) for the Joe who played.
        assertTrue(onGl(() -> materials()) > before[2]);
        // Passing if either value rose allows for experience turning into a tier, which could
        // leave the experience count itself lower.
        assertTrue(onGl(() -> joe.getTier() > before[0] || joe.getExperience() > before[1]));
        press(panel(), "EXIT STAGE");
        waitFor(() -> Game.getScreen() instanceof WelcomeScreen);
    }

    @Test
    void baseVsBaseIsWonAfterWaveTen() {
        menuButton("playButton");
        press(layer(), "BASE");
        waitFor(() -> Game.getScreen() instanceof com.valrefen.joesurvivorisland.waves.WaveScreen);
        fightUntil(() -> PanelHelper.getInstance().getCurrentPanel() instanceof StageResultPanel);
        // This mode checks achievement 10, where the 10 WAVES test checks 11.
        assertTrue(onGl(() -> AchievementManager.getInstance().getProgress().isUnlocked(10)));
    }

    @Test
    void testDriveFromTheStoreRunsItsWavesToTheEnd() {
        // Wins counted before the test drive. fightUntil below stops once this total grows.
        int wins = onGl(() -> soloWins());
        // The registry's first pack. Its title is the store entry pressed, and its category is the
        // Joe type checked afterwards.
        Pack pack = onGl(() -> PackRegistry.getInstance().getPacks().get(0));
        menuButton("purchaseButton");
        press(layer(), onGl(() -> pack.getTitle()));
        press(layer(), "Test Drive >");
        waitFor(() -> Game.getScreen() instanceof SurvivalLevel);
        // The hero is the pack's premium Joe, at tier 5.
        assertEquals(onGl(() -> pack.getCategory().getBaseHP(5)), onGl(() -> (int) UnitHelper.getInstance().getHero().maxHealth));
        fightUntil(() -> soloWins() > wins);
        // The run is checked as finished with the hero still alive.
        assertFalse(onGl(() -> UnitHelper.getInstance().getHero().dead));
        // The unpaid pack's Joe is neither in the roster nor in its save.
        act(() -> JoeManager.getInstance().save());
        assertFalse(onGl(() -> JoeManager.getInstance().getJoes().stream().anyMatch(j -> j.getJoeType() == pack.getCategory())));
        // This is a substring search for the category's enum name in the stored preference string.
        assertFalse(onGl(() -> Preferences.getInstance().getPreference("JoeManager_6")).contains(pack.getCategory().name()));
    }

    @Test
    void touchpadMovesTheHeroAttackButtonStrikesAndMeatHeals() {
        onGl(() -> {
            // A Snack card applied to the Joe puts one meat on the action bar.
            DeckManager.getInstance().addCard(1600);
            // The card is added to the deck before it is applied to the Joe.
            return JoeManager.getInstance().applyCard(JoeManager.getInstance().getAvailableJoe(false), ItemRegistry.getInstance().getItemById(1600));
        });
        menuButton("playButton");
        press(layer(), "10 WAVES");
        waitFor(() -> Game.getScreen() instanceof com.valrefen.joesurvivorisland.screens.wave.WaveScreen);
        // The hero object is captured once, and the waits below poll its fields directly.
        Combatant hero = onGl(() -> UnitHelper.getInstance().getHero());
        float startX = onGl(() -> hero.posX);
        onGl(() -> {
            // The knob dragged from the pad's centre to its right edge, through the window's input.
            Touchpad pad = (Touchpad) ((Table) Game.getScreen().uiStage.getActors().peek()).getChildren().first();
            // The pad's local centre is converted to stage and then screen coordinates, because
            // the input processor takes screen positions.
            Vector2 centre = Game.getScreen().uiStage.stageToScreenCoordinates(pad.localToStageCoordinates(new Vector2(pad.getWidth() / 2, pad.getHeight() / 2)));
            // The same conversion is done for the right edge at mid height, giving a full
            // rightward deflection.
            Vector2 edge = Game.getScreen().uiStage.stageToScreenCoordinates(pad.localToStageCoordinates(new Vector2(pad.getWidth(), pad.getHeight() / 2)));
            // Pointer 0 is pressed at the centre and then dragged. The touchUp below releases the
            // same pointer.
            Gdx.input.getInputProcessor().touchDown((int) centre.x, (int) centre.y, 0, 0);
            return Gdx.input.getInputProcessor().touchDragged((int) edge.x, (int) edge.y, 0);
        });
        assertTrue(onGl(() -> hero.movingRight));
        // Moving 100 units past the start shows the hero actually moved, not just that movingRight
        // was set.
        waitFor(() -> hero.posX > startX + 100);

        // The attack button, pressed with the hero beside an enemy and facing it, wounds it.
        act(() -> Gdx.input.getInputProcessor().touchUp(0, 0, 0, 0));
        // Polled repeatedly. Until an enemy is hurt, each round puts the hero next to the first
        // enemy and triggers the attack again.
        waitFor(() -> {
            List<Combatant> enemies = enemies();
            // No enemy has spawned yet, so the wait continues.
            if (enemies.isEmpty()) return false;
            Combatant unit = enemies.get(0);
            // Any health below maximum means a hit landed.
            if (unit.health < unit.maxHealth) return true;
            // Standing 50 units to the left on the same row and facing right puts the enemy in
            // front of the hero.
            hero.posX = unit.posX - 50;
            hero.posY = unit.posY;
            hero.facingRight = true;
            // In this test, calling update on animationSlot is what triggers the attack.
            PlayerInfo.getInstance().animationSlot.update();
            return false;
        });

        // The meat button heals 150 and uses one meat.
        float[] used = onGl(() -> {
            // Setting health 300 below the maximum leaves room for the full 150 heal, so reaching
            // maxHealth cannot cut the gain short.
            float wounded = hero.health = hero.maxHealth - 300;
            // The meat count is read before the press.
            int meat = PlayerInfo.getInstance().itemSlotA.getItem().getCount();
            PlayerInfo.getInstance().itemSlotA.update();
            // Returns {health gained, meat used}. For example, with a max of 1000: wounded is 700,
            // the heal brings it to 850, and the gain is 150.
            return new float[] { hero.health - wounded, meat - PlayerInfo.getInstance().itemSlotA.getItem().getCount() };
        });
        assertEquals(150, used[0]);
        assertEquals(1, used[1]);
    }

    @Test
    void aNecroStaffCardAfterAClubArmsTheHeroWithTheStaff() {
        JoeProfile joe = onGl(() -> JoeManager.getInstance().getAvailableJoe(false));
        act(() -> {
            // The cards are added in this order, and the test expects the attack to end up a
            // NecroStaff.
            joe.addCard(2);
            joe.addCard(17);
        });
        try {
            menuButton("playButton");
            press(layer(), "10 WAVES");
            waitFor(() -> Game.getScreen() instanceof com.valrefen.joesurvivorisland.screens.wave.WaveScreen);
            assertTrue(onGl(() -> UnitHelper.getInstance().getHero().attack instanceof NecroStaff));
        } finally {
            // The finally block removes both ids, so the Joe's applied cards are cleaned up even
            // when an assertion fails.
            act(() -> joe.getAppliedCards().removeAll(List.of(2, 17)));
        }
    }

    @Test
    void aFireWallSkillSetsTheGroundAblaze() {
        castOnTenWaves(1501);
        // The stage keeps fighting until a FireWall unit exists among the units.
        fightUntil(() -> UnitHelper.getInstance().getUnits().stream().anyMatch(u -> u instanceof FireWall));
    }

    @Test
    void aPoisonBubbleSwungWhereNoEnemyStandsStillSummonsItsBubble() {
        castOnTenWaves(1703);
        // Unlike the FireWall test, this one only waits for the bubble unit and does no fighting.
        waitFor(() -> UnitHelper.getInstance().getUnits().stream().anyMatch(u -> u instanceof PoisonBubble));
    }

    @Test
    void aResizedWindowResizesTheStagesViewports() {
        menuButton("playButton");
        press(layer(), "10 WAVES");
        waitFor(() -> Game.getScreen() instanceof com.valrefen.joesurvivorisland.screens.wave.WaveScreen);
        // 480x240 differs from the 320x160 restored below, so the viewports have to change to
        // match it.
        act(() -> Gdx.graphics.setWindowedMode(480, 240));
        try {
            // Both the UI stage's width and the status stage's height must follow the new window
            // size.
            waitFor(() -> Game.getScreen().uiStage.getViewport().getScreenWidth() == Gdx.graphics.getWidth()
                    && Game.getScreen().statusStage.getViewport().getScreenHeight() == Gdx.graphics.getHeight());
        } finally {
            // Restored in a finally block, so the window returns to 320x160 whatever the outcome.
            act(() -> Gdx.graphics.setWindowedMode(320, 160));
        }
    }

    /** In 10 WAVES: the perk on the skill bar, as a Joe's skills put it there, pressed once charged. */
    static void castOnTenWaves(int perk) {
        menuButton("playButton");
        press(layer(), "10 WAVES");
        waitFor(() -> Game.getScreen() instanceof com.valrefen.joesurvivorisland.screens.wave.WaveScreen);
        CardButton slot = onGl(() -> PlayerInfo.getInstance().skillSlotA);
        // findSkill looks up the perk id, and the skill then fills skillSlotA itself.
        act(() -> SkillRegistry.getInstance().findSkill(perk).onDeckChanged(slot));
        // && short-circuits here: run(slot::update) presses the slot only once canActivate is
        // true, and its true result then ends the wait.
        waitFor(() -> slot.canActivate() && run(slot::update));
    }

    /**
     * Turns a side effect into the boolean condition that waitFor takes. It always returns true
     * after running.
     */
    static boolean run(Runnable press) {
        press.run();
        return true;
    }

    static int materials() {
        // Sums the deck counts of ids 3000, 3001 and 3002, so a rise in any one of them raises the
        // total.
        return DeckManager.getInstance().getCount2(3000) + DeckManager.getInstance().getCount2(3001) + DeckManager.getInstance().getCount2(3002);
    }

    /**
     * Adds progress and pendingProgress over every entry with id 11, so a win recorded in either
     * field raises the total.
     */
    static int soloWins() {
        int count = 0;
        for (AchievementEntry e : AchievementManager.getInstance().getProgress().entries) {
            if (e.id == 11) count += e.progress + e.pendingProgress;
        }
        return count;
    }
}
