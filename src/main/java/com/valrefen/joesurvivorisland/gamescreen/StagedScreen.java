/*
 * Adds a hudStage input stage to BaseScreen, which subclasses create and draw.
 */
package com.valrefen.joesurvivorisland.gamescreen;

import com.valrefen.joesurvivorisland.input2.InputHandler;
import com.valrefen.joesurvivorisland.screen.BaseScreen;

public abstract class StagedScreen extends BaseScreen{
	protected InputHandler hudStage;
	
}
