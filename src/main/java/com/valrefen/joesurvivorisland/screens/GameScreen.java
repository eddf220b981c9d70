/*
 * Contract for the menu screens: show builds actors, render advances each frame, and handleTouch
 * reports whether a touch was used.
 */
package com.valrefen.joesurvivorisland.screens;

import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.screen.BaseScreen;

public interface GameScreen 
{
	void show();
	void render( float delta );
	boolean handleTouch( float x, float y );
	void clearActors();
	void exitToMenu();
	Screen getScreen();
	BaseScreen getNextScreen();
}
