/*
 * Keeps the one GameScreen that currently receives touches, pause, resume and dispose calls, and
 * swaps it for a new screen object when the player changes mode. setMode maps a Screen constant to
 * a freshly built screen that shares the given ActorLayer, and the other setters build pick or
 * manager screens and show them at once. The overlay is held apart from the current screen and is
 * refreshed on restart.
 */
package com.valrefen.joesurvivorisland.ui;

import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.hero.JoeProfile;
import com.valrefen.joesurvivorisland.pulse.PulseTimer;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.screens.AchievementScreen;
import com.valrefen.joesurvivorisland.screens.ChooseModeScreen;
import com.valrefen.joesurvivorisland.screens.ChooseModeScreen2;
import com.valrefen.joesurvivorisland.screens.DeckScreen;
import com.valrefen.joesurvivorisland.screens.DiscordScreen;
import com.valrefen.joesurvivorisland.screens.GameScreen;
import com.valrefen.joesurvivorisland.screens.GauntletScreen;
import com.valrefen.joesurvivorisland.screens.GooglePlayScreen;
import com.valrefen.joesurvivorisland.screens.HuntIntroScreen;
import com.valrefen.joesurvivorisland.screens.JoeManagerScreen;
import com.valrefen.joesurvivorisland.screens.MapIntroScreen;
import com.valrefen.joesurvivorisland.screens.NewsScreen;
import com.valrefen.joesurvivorisland.screens.NewsScreen2;
import com.valrefen.joesurvivorisland.screens.OnslaughtScreen;
import com.valrefen.joesurvivorisland.screens.PickAJoeScreen;
import com.valrefen.joesurvivorisland.screens.PickCardScreen;
import com.valrefen.joesurvivorisland.screens.SaveSelectScreen;
import com.valrefen.joesurvivorisland.screens.SkillsScreen;
import com.valrefen.joesurvivorisland.screens.SkillsScreen2;
import com.valrefen.joesurvivorisland.screens.TestDriveScreen;

/**
 * A global singleton that controls which screen is shown to the player.
 */
public class ScreenManager
{
	private static ScreenManager instance;
	/**
	 * Stays null until setOverlay is called; restart needs it set.
	 */
	private WelcomeScreen overlay;

	/**
	 * Null means no screen, and then touch, pause, resume and dispose do nothing.
	 */
	protected GameScreen currentScreen;

	/**
	 * Get the global singleton instance globally.
	 */
	public static ScreenManager getInstance()
	{
		if (instance == null)
		{
			instance = new ScreenManager();
		}

		return instance;
	}

	/**
	 * Set the main screen for the player to view.
	 */
	public void setMode(Screen screen, ActorLayer layer)
	{
		// NONE drops the screen before the clear below, so the old screen's actors are left in
		// place.
		if (screen == Screen.NONE)
			currentScreen = null;

		// Any other value clears the outgoing screen's actors before it is replaced.
		if (currentScreen != null)
			currentScreen.clearActors();

		// Every later check is a separate if, so at most one constant matches; a constant not
		// listed leaves the old, now cleared, screen as current.
		if (screen == null)
			currentScreen = null;

		if (screen == Screen.HUNT)
			currentScreen = new HuntIntroScreen(layer);

		if (screen == Screen.MAP)
			currentScreen = new MapIntroScreen(layer);

		if (screen == Screen.GAUNTLET)
			currentScreen = new GauntletScreen(layer);

		if (screen == Screen.ONSLAUGHT)
			currentScreen = new OnslaughtScreen(layer);

		// DECK and JOES_DECK build the same DeckScreen class and differ only in the constant
		// passed in, CHOOSE_LIBRARY or JOES.
		if (screen == Screen.DECK)
			currentScreen = new DeckScreen(layer,Screen.CHOOSE_LIBRARY);

		if (screen == Screen.JOES_DECK)
			currentScreen = new DeckScreen(layer,Screen.JOES);

		if (screen == Screen.JOES)
			currentScreen = new JoeManagerScreen(layer);

		if (screen == Screen.ChooseMode)
			currentScreen = new ChooseModeScreen2(layer);

		if (screen == Screen.CHOOSECRASHSAVE)
			currentScreen = new SaveSelectScreen(layer);

		if (screen == Screen.CHOOSE_LIBRARY)
			currentScreen = new ChooseModeScreen(layer);

		if (screen == Screen.SKILLS)
			currentScreen = new SkillsScreen(layer);

		if (screen == Screen.UNITS)
			currentScreen = new SkillsScreen2(layer);

		if (screen == Screen.NEWS)
			currentScreen = new NewsScreen(layer);

		if (screen == Screen.SERVICES)
			currentScreen = new GooglePlayScreen(layer);

		if (screen == Screen.SERVICES_ACHIEVEMENTS)
			currentScreen = new AchievementScreen(layer);

		if (screen == Screen.SERVICES_PURCHASE)
			currentScreen = new NewsScreen2(layer);

		if (screen == Screen.TEST_DRIVE)
			currentScreen = new TestDriveScreen(layer);

		if (screen == Screen.DISCORD)
			currentScreen = new DiscordScreen(layer);

	}

	/**
	 * Unlike setMode, these setters call show() themselves.
	 */
	public void setScreenAndShow(GameScreen previousScreen, ActorLayer layer)
	{
		currentScreen = new PickAJoeScreen(layer);
		((PickAJoeScreen) currentScreen).previousScreen = previousScreen;
		currentScreen.show();
	}

	public void setPanelScreen(GameScreen nextScreen, ActorLayer layer, JoeProfile joe, int panel)
	{
		currentScreen = new PickCardScreen(layer, joe, panel);
		((PickCardScreen) currentScreen).nextScreen = nextScreen;
		currentScreen.show();
	}

	public void setScreenAndShow(JoeProfile joePrev, ActorLayer layer)
	{
		currentScreen = new JoeManagerScreen(layer);
		// show() runs first, so the detail view for joePrev opens on a screen that is already set
		// up.
		currentScreen.show();
		((JoeManagerScreen)currentScreen).showJoeDetail(joePrev);
	}

	public void registerListener(BaseScreen screen)
	{
		Game.addListener(screen);
	}

	/**
	 * Like showScreen, this only registers the screen with Game as a listener and leaves
	 * currentScreen unchanged.
	 */
	public void setScreen(BaseScreen screen)
	{
		registerListener(screen);
	}

	public void showScreen(BaseScreen screen)
	{
		registerListener(screen);
	}

	/**
	 * Register an overlay to be  displayed across the top of all screens.
	 */
	public void setOverlay(WelcomeScreen overlayScreen)
	{
		overlay = overlayScreen;
	}

	/**
	 * Pass touch event to active screen.
	 * @return true if screen handled the event.
	 */
	public boolean handleTouch(float i, float j)
	{
		if (currentScreen == null)
			return false;

		return currentScreen.handleTouch(i,j);
	}

	public void resume()
	{
		// Calls show() again on the same screen object to rebuild what pause cleared.
		if (currentScreen != null)
			currentScreen.show();
	}

	public void pause()
	{
		if (currentScreen != null)
			currentScreen.clearActors();
	}

	public void dispose()
	{
		if (currentScreen != null)
			currentScreen.exitToMenu();
	}

	public void shutdown()
	{
		// Stops the pulse effect and resets player info before Game.quit ends the game.
		PulseTimer.getInstance().pauseEffect();

		PlayerInfo.reset();

		Game.quit();
	}

	public void restart()
	{
		// Clears the current screen's actors, then refreshes the overlay's news count.
		pause();

		overlay.refreshNewsCount();
	}
}
