/*
 * Drives the main menu's pages through a live game and checks what each action does to the
 * managers and to the saved preferences. Each test starts on a fresh WelcomeScreen and opens a
 * page with menuButton. It then moves by pressing labelled widgets in the menu's overlay or by
 * tapping ones matched by a predicate, and reads state back through onGl. All tests share one game
 * and its saves, so counts are read before acting and compared as differences. Only the news test
 * has a fixed place, which is first.
 */
package com.valrefen.joesurvivorisland.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.achievement.Achievement;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.achievement.AchievementType;
import com.valrefen.joesurvivorisland.battle2.Achievements;
import com.valrefen.joesurvivorisland.battle2.GameNews;
import com.valrefen.joesurvivorisland.battle2.ItemRegistry;
import com.valrefen.joesurvivorisland.battle2.JoeRoster;
import com.valrefen.joesurvivorisland.battle2.SkillRegistry;
import com.valrefen.joesurvivorisland.gameservices.GameServicesManager;
import com.valrefen.joesurvivorisland.gameservices.LoginState;
import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.hero.JoeProfile;
import com.valrefen.joesurvivorisland.hero.Perk;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.manager.DeckManager;
import com.valrefen.joesurvivorisland.manager.model.Card;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.units.StatusHud;

/** Plays the menu pages from the main menu, pressing their buttons through their listeners. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenusTest extends GameWindow {

    /** The page arrows, at the screen's edges. */
    static final Predicate<CardWidget> NEXT = w -> w.getX() == StatusHud.maxBarLimit - 150;
    /**
     * 25 is the x of the left arrow; NEXT matches the right one, 150 in from maxBarLimit.
     */
    static final Predicate<CardWidget> PREVIOUS = w -> w.getX() == 25;
    /**
     * Matched by simple class name, so a class with that name in any package counts.
     */
    static final Predicate<CardWidget> EMPTY_SLOT = w -> w.getClass().getSimpleName().equals("EmptySlot");
    /** An unlabelled widget that takes taps: a Joe's open card slot. */
    static final Predicate<CardWidget> OPEN_SLOT = w -> w.getText() == null && w.touches(w.getX() + 1, w.getY() + 1);

    @Test
    void aJoeTappedOnTheActiveJoePageBecomesTheSelectedJoe() {
        menuButton("playButton");
        JoeProfile active = onGl(() -> JoeManager.getInstance().getAvailableJoe(false));
        // Takes any Joe whose label differs, since press() finds buttons by label; the test fails
        // here if every Joe shares one label.
        JoeProfile other = onGl(() -> JoeManager.getInstance().getJoes().stream()
                .filter(j -> !label(j).equals(label(active))).findFirst().orElseThrow());
        press(layer(), label(active));
        press(layer(), label(other));
        // assertSame, so it must be the same profile object, not just one with an equal label.
        assertSame(other, onGl(() -> JoeManager.getInstance().getAvailableJoe(false)));
    }

    @Test
    void aJoesDetailShowsItsDescriptionOnTheJoesPageAndInThePicker() {
        JoeProfile joe = onGl(() -> JoeManager.getInstance().getAvailableJoe(false));
        String description = onGl(() -> joe.getJoeType().getDescription());
        menuButton("joesButton");
        press(layer(), label(joe));
        assertTrue(onGl(() -> shows(description)));
        // Rebuilds the main menu mid-test, as is done before each test, so that the picker can be
        // reached from the play button.
        openMenu();
        menuButton("playButton");
        press(layer(), label(joe));
        press(layer(), label(joe)); // the selected Joe, tapped again
        assertTrue(onGl(() -> shows(description)));
    }

    @Test
    void theEmptySlotRecruitsOneJoeAndNoneDuringTheCooldownAndTheRecruitIsSaved() {
        int joes = onGl(() -> JoeManager.getInstance().getJoes().size());
        menuButton("joesButton");
        // Two taps in a row: the second falls inside the recruit cooldown, so the count must rise
        // by exactly one.
        tap(EMPTY_SLOT);
        tap(EMPTY_SLOT);
        // A recruit is appended, so its index is the size before recruiting.
        JoeProfile recruit = onGl(() -> JoeManager.getInstance().getJoes().get(joes));
        assertEquals(joes + 1, onGl(() -> JoeManager.getInstance().getJoes().size()));
        // Drops the cached JoeManager and JoeRoster and loads them again, proving that the recruit
        // reached the preferences with the same uuid.
        JoeManager saved = onGl(() -> reloaded(JoeManager.class, JoeRoster.class));
        assertEquals(joes + 1, onGl(() -> saved.getJoes().size()));
        assertEquals(recruit.getUuid(), onGl(() -> saved.getJoes().get(joes).getUuid()));
    }

    @Test
    void aDeckCardAppliedToAJoesOpenSlotLeavesTheDeckAndComesBackWhenRemoved() {
        // Card 22, chosen by id; its button is found by the card's name before it is applied and
        // by its description afterwards.
        Card bow = onGl(() -> ItemRegistry.getInstance().getItemById(22));
        JoeProfile joe = onGl(() -> JoeManager.getInstance().getJoes().get(0));
        // The deck count before any change; applying the card takes one away and removing it puts
        // one back.
        int bows = onGl(() -> DeckManager.getInstance().getCount2(22));
        menuButton("joesButton");
        press(layer(), label(joe));
        tap(OPEN_SLOT);
        press(layer(), bow.getName());
        press(layer(), "APPLY CARD");
        // List.copyOf runs on the GL thread, so the list compared is a snapshot.
        assertEquals(List.of(22), onGl(() -> List.copyOf(joe.getAppliedCards())));
        assertEquals(bows - 1, onGl(() -> DeckManager.getInstance().getCount2(22)));
        press(layer(), bow.getDescription());
        press(layer(), "REMOVE CARD");
        assertEquals(List.of(), onGl(() -> List.copyOf(joe.getAppliedCards())));
        assertEquals(bows, onGl(() -> DeckManager.getInstance().getCount2(22)));
    }

    @Test
    void libraryDismantlesACardIntoMaterialsAndCraftsItBackWhileTheyLastAndTheCraftIsSaved() {
        Card quiver = onGl(() -> ItemRegistry.getInstance().getItemById(1401));
        // Counts of the card and of cards 3000 and 3002, which dismantling raises and crafting
        // lowers.
        int[] before = counts(1401, 3000, 3002);
        menuButton("libraryButton");
        press(layer(), "CARDS");
        // The card is reached only after one tap on the NEXT arrow, both here and in the schemas
        // list.
        tap(NEXT);
        press(layer(), quiver.getName());
        press(layer(), "Dismantle >");
        press(layer(), "DISMANTLE");
        int[] dismantled = counts(1401, 3000, 3002);
        assertEquals(before[0] - 1, dismantled[0]);
        // Only checks that each material rose, not by how much.
        assertTrue(dismantled[1] > before[1] && dismantled[2] > before[2]);
        press(layer(), "< Back");
        press(layer(), "< Back");
        press(layer(), "Schemas >");
        tap(NEXT);
        press(layer(), quiver.getName());
        press(layer(), "Craft >");
        press(layer(), "CRAFT");
        int[] crafted = counts(1401, 3000, 3002);
        assertEquals(dismantled[0] + 1, crafted[0]);
        assertTrue(crafted[1] < dismantled[1] && crafted[2] < dismantled[2]);
        // After one craft the CRAFT button must be gone, as the materials left do not cover
        // another.
        assertFalse(onGl(() -> shows("CRAFT")));
        // The reloaded DeckManager must agree with the live count.
        assertEquals(crafted[0], onGl(() -> reloaded(DeckManager.class).getCount2(1401)));
    }

    @Test
    void libraryUnitAndSkillPagesShowThatEntrysNameAndText() {
        UnitType unit = UnitType.AVERAGE_JOE;
        menuButton("libraryButton");
        press(layer(), "UNITS");
        press(layer(), unit.getTitle());
        assertTrue(onGl(() -> shows(unit.getTitle()) && shows(unit.getDescription())));
        press(layer(), "< Back");
        press(layer(), "< Back");
        press(layer(), "SKILLS");
        Perk skill = onGl(() -> SkillRegistry.getInstance().getSkills().get(1));
        press(layer(), skill.getTitle());
        assertTrue(onGl(() -> shows(skill.getTitle()) && shows(skill.getDescription())));
    }

    /** First, while the newest entry is still unseen (the cloud save page reads it too). */
    @Test
    @Order(1)
    void newsBackClearsTheUnseenCountAndTheArrowsPageToOlderEntries() {
        // OrderAnnotation runs this test before the ones without @Order, while newsCount, the
        // unseen count, is still above zero; going Back must reset it.
        assertTrue(onGl(() -> menu().newsCount) > 0);
        menuButton("newsButton");
        press(layer(), "< Back");
        assertEquals(0, onGl(() -> menu().newsCount));
        menuButton("newsButton");
        // The page opens on the newest entry, index count - 1, so one tap on PREVIOUS shows index
        // count - 2, whose build number must appear in the first widget's text; at least two
        // entries are needed.
        int older = onGl(() -> GameNews.getInstance().getNews(GameNews.getInstance().getCount() - 2).build);
        tap(PREVIOUS);
        assertTrue(onGl(() -> menu().overlay.getActors().get(0).getText()).contains("(Build " + older + ")"));
    }

    @Test
    void cloudSaveLogsOutAndBackIn() {
        menuButton("saveButton");
        press(layer(), "LOG OUT");
        // waitFor polls frame by frame until the button label swaps with the login state.
        waitFor(() -> shows("LOG IN"));
        assertEquals(LoginState.LOGGED_OUT, onGl(() -> GameServicesManager.getInstance().getLoginState()));
        press(layer(), "LOG IN");
        waitFor(() -> shows("LOG OUT"));
        assertEquals(LoginState.LOGGED_IN, onGl(() -> GameServicesManager.getInstance().getLoginState()));
    }

    @Test
    void anAchievementsDetailShowsItsRecordedProgress() {
        Achievement recruiting = onGl(() -> Achievements.getInstance().getAchievement(7));
        // The event the roster's empty slot records for a recruit.
        act(() -> AchievementManager.getInstance().recordEvent(AchievementType.RECRUIT_JOE));
        // Achievement 7's progress after the recorded event; the detail page must show it over the
        // goal, e.g. progress 1 and level 5 give 1 / 5.
        int progress = onGl(() -> AchievementManager.getInstance().getProgress().getCount(7));
        assertTrue(progress > 0);
        menuButton("achievementButton");
        press(layer(), recruiting.getTitle());
        assertTrue(onGl(() -> shows(progress + " / " + recruiting.getLevel())));
    }

    @Test
    void joinDiscordHandsTheInviteToTheBrowser() {
        menuButton("discordButton");
        press(layer(), "JOIN DISCORD SERVER");
        // The last address that GameWindow's Browser recorded must be the invite address; nothing
        // is actually opened.
        assertTrue(browsed.get(browsed.size() - 1).startsWith("https://discord.gg/"));
    }

    static String label(JoeProfile joe) {
        // E.g. a type X at tier 3 gives X T3, the text that the Joe buttons carry.
        return joe.getJoeType().getType() + " T" + joe.getTier();
    }

    static WelcomeScreen menu() {
        return (WelcomeScreen) Game.getScreen();
    }

    /** On the GL thread: whether a widget of the current sub-screen reads this. */
    static boolean shows(String text) {
        return menu().overlay.getActors().stream().anyMatch(w -> text.equals(w.getText()));
    }

    static void tap(Predicate<CardWidget> which) {
        // Fires the first widget that matches the predicate; if none matches, orElseThrow fails
        // the test.
        act(() -> menu().overlay.getActors().stream().filter(which).findFirst().orElseThrow().notifyListener());
    }

    static int[] counts(int... cards) {
        // Counts come back in the same order as the ids given.
        return onGl(() -> Arrays.stream(cards).map(DeckManager.getInstance()::getCount2).toArray());
    }

    /** On the GL thread: the manager (and the holder it loads into) as the game loads it at start, from the saved (encrypted) preferences. */
    @SuppressWarnings("unchecked")
    static <T> T reloaded(Class<T> manager, Class<?>... loadsInto) throws Exception {
        // Sets the static instance field of the manager and of each holder to null before
        // getInstance builds a fresh manager; each class must declare a static field named
        // instance.
        for (Class<?> c : Stream.concat(Stream.of(manager), Stream.of(loadsInto)).toList()) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        return (T) manager.getMethod("getInstance").invoke(null);
    }
}
