/*
 * Runs the libGDX application lifecycle by handing every resize, render and dispose to one static
 * current screen. The launcher's constructor arguments fill the static codec and platform holders
 * and the game services and billing handles, which create() passes on before it opens the welcome
 * screen. Every screen switch goes through makeCurrent, which copies the new screen's battle flags
 * into this instance and into the session options. setScreen then runs show() and hide(), while
 * quit runs only hide(). The level-shape getters read straight from whichever screen is current.
 */
package com.valrefen.joesurvivorisland;

import com.badlogic.gdx.ApplicationListener;
import com.valrefen.joesurvivorisland.codec.Codec;
import com.valrefen.joesurvivorisland.gameservices.GameServicesManager;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.IslandScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.store.packs.PurchaseManager;

import de.golfgl.gdxgamesvcs.IGameServiceClient;

/**
 * The application: holds the current BaseScreen and drives it. The platform pieces come from the
 * launcher. The stage size getters read the current screen's level size, in 50 px tiles.
 */
public class Game implements ApplicationListener {

	public static class Codecs {
		public Codec base64;
	}

	public interface Browser {
		void openUrl(String url);
	}

	public static class Platform {
		public Browser browser;
	}

	public static class Options {
		/** False (a hunt stage) skips the casualty and capture resolution after a campaign battle. */
		public boolean showResults;
	}

	public static class Session {
		public Options options = new Options();
	}

	/**
	 * Static holders filled by the constructor, so code without a Game reference can reach the
	 * Base64 codec and the browser; constructing another Game overwrites them.
	 */
	public static final Codecs codec = new Codecs();
	public static final Platform platform = new Platform();
	public static final Session session = new Session();

	/**
	 * Set by the constructor and read by makeCurrent, so a Game must exist before any screen is
	 * switched.
	 */
	private static Game instance;
	/**
	 * Null until create() opens the welcome screen; resize, render and dispose dereference it,
	 * which relies on libGDX calling create() first.
	 */
	private static BaseScreen screen;

	/** Copied from the current screen each time one becomes current. */
	public boolean armyBattle;
	public boolean showDamageNumbers;
	public boolean hitFeedbackDisabled;

	private final IGameServiceClient gameServices;
	private final com.badlogic.gdx.pay.PurchaseManager billing;

	public Game(Codec base64, Browser browser, IGameServiceClient gameServices,
			com.badlogic.gdx.pay.PurchaseManager billing) {
		codec.base64 = base64;
		platform.browser = browser;
		this.gameServices = gameServices;
		this.billing = billing;
		instance = this;
	}

	public static Game getInstance() {
		return instance;
	}

	public static BaseScreen getScreen() {
		return screen;
	}

	/**
	 * show() builds a screen; hide() is its hook for becoming current (IslandScreen installs its
	 * input and runs the day refresh and unit sync there), so a new screen gets both.
	 */
	public static void setScreen(BaseScreen next) {
		makeCurrent(next);
		next.show();
		next.hide();
	}

	public static void addListener(BaseScreen next) {
		setScreen(next);
	}

	/** Back from a campaign stage to the map that launched it, without building it again. */
	public static void quit() {
		makeCurrent(IslandScreen.instance);
		screen.hide();
	}

	/** Set before show(), which already reads the size getters (LevelLayout). */
	private static void makeCurrent(BaseScreen next) {
		screen = next;
		instance.armyBattle = next.armyBattle;
		instance.showDamageNumbers = next.showDamageNumbers;
		session.options.showResults = next.armyBattle;
	}

	/**
	 * The cast narrows the screen's value to int, so a fractional tile count is cut toward zero,
	 * e.g. 12.8 becomes 12.
	 */
	public int getWidthInTiles() {
		return (int) screen.getWidthInTiles();
	}

	public int getHeightInTiles() {
		return (int) screen.getHeightInTiles();
	}

	public int getGoalsPerRow() {
		return screen.getGoalsPerRow();
	}

	public int getMinPlatformWidth() {
		return screen.getMinPlatformWidth();
	}

	public float getSurfaceChance() {
		return screen.getSurfaceChance();
	}

	@Override
	public void create() {
		// Game services are initialised before the auto sign-in, and billing is handed over before
		// the welcome screen is built, so both are in place for the first screen.
		GameServicesManager.getInstance().initialize(gameServices);
		GameServicesManager.getInstance().tryAutoSignIn();
		PurchaseManager.getInstance().setBilling(billing);
		setScreen(new WelcomeScreen());
	}

	@Override
	public void resize(int width, int height) {
		screen.resize(width, height);
	}

	@Override
	public void render() {
		screen.render();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		screen.dispose();
	}
}
