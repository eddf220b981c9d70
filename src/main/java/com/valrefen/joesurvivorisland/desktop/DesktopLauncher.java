/*
 * Starts the desktop build: a 1280 by 640 window running Game. The game is given the JDK Base64
 * codec, a browser that opens addresses through Gdx.net, a game services client that does nothing,
 * and UnpaidPurchaseManager for billing.
 */
package com.valrefen.joesurvivorisland.desktop;

import java.util.Base64;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.codec.Codec;

import de.golfgl.gdxgamesvcs.NoGameServiceClient;

public class DesktopLauncher {

	/** The Base64 that the saved preferences' encryption needs, from the JDK. */
	public static final Codec BASE64 = new Codec() {
		@Override
		public String encode(byte[] input) {
			return Base64.getEncoder().encodeToString(input);
		}

		@Override
		public byte[] decode(String input) {
			// Uses the standard alphabet; input that is not valid Base64 makes the JDK decoder
			// throw IllegalArgumentException.
			return Base64.getDecoder().decode(input);
		}
	};

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Joe Survivor Island");
		// 2:1 like the 2500 x 1250 virtual screen.
		config.setWindowedMode(1280, 640);
		// The Lwjgl3Application constructor runs the game loop and returns only after the window
		// closes, so main blocks until the game exits.
		new Lwjgl3Application(new Game(BASE64, url -> Gdx.net.openURI(url), new NoGameServiceClient(),
				new UnpaidPurchaseManager()), config);
	}
}
