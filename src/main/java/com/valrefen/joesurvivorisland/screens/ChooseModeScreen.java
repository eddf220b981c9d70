/*
 * Shows a menu of three labelled panels for units, cards and skills; clicking one sets that mode
 * on the shared layer and resumes the ScreenManager. The constructor claims the ActorLayer as
 * touch handler and prepares a black overlay scaled to zero. show() builds the panels and a back
 * button that restarts through the ScreenManager. render() drives two animations: growing the
 * overlay while leaving and then switching to the screen for mode, and sliding the panels while
 * animating is false.
 */
package com.valrefen.joesurvivorisland.screens;

import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.ui.ActorLayer;
import com.valrefen.joesurvivorisland.ui.ScreenManager;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.wave.JoeSelectScreen;

import java.util.ArrayList;

/* * * *
 * ChooseModeScreen.java
 *
 * Description: menu to choose between units, cards and skills
 */
public class ChooseModeScreen implements GameScreen
{
	/**
	 * Read by render() when the overlay finishes growing, to pick the screen to switch to.
	 */
	Screen mode;

	boolean inputBlocked = false;

	ActorLayer stage = null;

	com.badlogic.gdx.graphics.g2d.BitmapFont titleFont = FontCache.getInstance().getOutlineFont(100);
	com.badlogic.gdx.graphics.g2d.BitmapFont bodyFont = FontCache.getInstance().getOutlineFont(150);

	/**
	 * Half the panel count, set in show(); render() uses it to spread slide targets above and
	 * below a centre line.
	 */
	int halfCount = 0;

	/**
	 * Starts true; render() only slides panels while this is false, then recomputes it by AND-ing
	 * every panel's moveTowards result.
	 */
	boolean animating = true;

	CardWidget overlay;

	/**
	 * While true, the panel listeners ignore clicks and render() grows the overlay.
	 */
	boolean leaving;

	/**
	 * Filled by show(); six panels are created but only the first three get a label, an image and
	 * a listener.
	 */
	ArrayList<CardWidget> menuPanels;

	public ChooseModeScreen(ActorLayer layer)
	{
		stage = layer;

		stage.clearActors();

		stage.setHandler(this);

		overlay = new CardWidget(0, 0, (int) StatusHud.maxBarLimit, (int) StatusHud.hudHeight, "images/panels/transparent.png");

		SpriteNode background = new SpriteNode("images/misc/black.png", (int) StatusHud.maxBarLimit, (int) StatusHud.hudHeight);
		overlay.addChild(background);	

		overlay.setScale(0.0f);
		leaving = false;

		menuPanels = new ArrayList<>();
	}

	@Override
	public void show()
	{	
		if (isInputBlocked())
			return;

		// With b = (maxBarLimit - 715) / 2 and c = (hudHeight - 590) / 2, the first three panels
		// sit at x b - 765, b - 10 and b + 755, the middle one raised to c + 125 and the outer two
		// lowered to c - 150.
		menuPanels.add(new CardWidget((StatusHud.maxBarLimit - 715) / 2 - 715 - 25 - 25, (StatusHud.hudHeight - 590) / 2 - 150, 715, 590, "images/misc/transparent.png"));
		menuPanels.add(new CardWidget((StatusHud.maxBarLimit - 715) / 2 + 50 - 60, (StatusHud.hudHeight - 590) / 2 + 125, 715, 590, "images/misc/transparent.png"));
		menuPanels.add(new CardWidget((StatusHud.maxBarLimit - 715) / 2 + 715 + 50 - 10, (StatusHud.hudHeight - 590) / 2 - 150, 715, 590, "images/misc/transparent.png"));
		menuPanels.add(new CardWidget((StatusHud.maxBarLimit - 715) / 2 - 715 - 25 - 25, (StatusHud.hudHeight - 590) / 2 - 200, 715, 590, "images/misc/transparent.png"));
		menuPanels.add(new CardWidget((StatusHud.maxBarLimit - 715) / 2 + 50 - 60, (StatusHud.hudHeight - 590) / 2 + 125, 715, 590, "images/misc/transparent.png"));
		menuPanels.add(new CardWidget((StatusHud.maxBarLimit - 715) / 2 + 50 - 60, (StatusHud.hudHeight - 590) / 2 + 125, 715, 590, "images/misc/transparent.png"));

		menuPanels.get(0).setTextCentered("UNITS", FontCache.getInstance().getOutlineFont(200), true); 
		menuPanels.get(0).addChild(new SpriteNode("images/misc/start-menus/library-units.png", 715, 281)); 
		// Shifts the panel's first child down by 75; the cards and skills panels repeat this step.
		menuPanels.get(0).getChildren().get(0).translate(0, -75);

		menuPanels.get(0).setListener(new EmptyCallback() { 

			@Override
			public void onClick() { 
				// Clicks during the exit fade are ignored; otherwise the mode is set on the shared
				// layer before the ScreenManager resumes.
				if (leaving) return;
				ScreenManager.getInstance().setMode(Screen.UNITS, stage); 
				ScreenManager.getInstance().resume();
				SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
			} 
		});

		menuPanels.get(1).setListener(new EmptyCallback() {

			@Override
			public void onClick() {
				if (leaving) return;
				ScreenManager.getInstance().setMode(Screen.DECK,stage);
				ScreenManager.getInstance().resume();
				SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
			}
		});

		menuPanels.get(2).setListener(new EmptyCallback() {

			@Override
			public void onClick() {
				if (leaving) return;
				ScreenManager.getInstance().setMode(Screen.SKILLS,stage);
				ScreenManager.getInstance().resume();
				SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
			}
		});

		menuPanels.get(1).setTextCentered("CARDS", FontCache.getInstance().getOutlineFont(200), true);
		menuPanels.get(1).addChild(new SpriteNode("images/misc/start-menus/library-cards.png", 715, 281));
		menuPanels.get(1).getChildren().get(0).translate(0, -75);

		menuPanels.get(2).setTextCentered("SKILLS", FontCache.getInstance().getOutlineFont(200), true);
		menuPanels.get(2).addChild(new SpriteNode("images/misc/start-menus/library-skills.png", 715, 281));
		menuPanels.get(2).getChildren().get(0).translate(0, -75);

		for (CardWidget menuPanel : menuPanels)
		{
			stage.addActor(menuPanel);
		}

		stage.addActor(overlay);

		float width = StatusHud.maxBarLimit;
		float height = StatusHud.hudHeight;

		// Six panels give 3.
		halfCount = menuPanels.size() / 2; 


		CardWidget back = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
		back.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
		back.setListener(new EmptyCallback() {

			@Override
			public void onClick() {
				ScreenManager.getInstance().restart();
			}
		});

		stage.addActor(back);		
	}

	@Override
	public void render(float delta)
	{
		//fade in the overlay, then switch screens
		if (leaving && overlay.getScale() < 1.0f)
		{
			// Grows by delta per frame, capped at 0.1, so the fade takes at least ten frames,
			// about one second at 60 frames per second. Within 0.01 of full size it snaps to 1,
			// clears leaving and switches to mode's screen.
			overlay.setScale(overlay.getScale() + (float) (Math.min(0.1, delta) * 1.0));
			if (Math.abs(1.0f - overlay.getScale()) < 0.01f)
			{
				overlay.setScale(1.0f);
				leaving = false;	
				ScreenManager.getInstance().setScreen(mode.getScreen());
			}
		}

		float width = StatusHud.maxBarLimit;
		float height = (StatusHud.hudHeight - 590) / 2;

		int index = 0;
		if (!animating)
		{
			animating = true;
			for (CardWidget menuPanel : menuPanels)
			{
				index++;
				// Target x is the middle panel's x minus 800; target y is c - (index - halfCount)
				// * 800, so with halfCount 3 the first panel heads 1600 above c, the third to c
				// and the sixth 2400 below. Each step is 250 per unit of delta.
				animating &= menuPanel.moveTowards((StatusHud.maxBarLimit - 715) / 2 + 50 - 60 - 800, (StatusHud.hudHeight - 590) / 2 - (index - halfCount) * 800, 250.0f * delta, 0.7f);
				stage.addActor(menuPanel);
			}		
		}
	}

	@Override
	public boolean handleTouch(float x, float y)
	{
		// Only the first actor in layer order whose bounds contain the point is notified; unlike
		// the achievement grid, a miss returns false here.
		if (stage == null)
			return false;
		if (stage.getActors() == null)
			return false;
		if (isInputBlocked())
			return true;

		//input from touching
		for (CardWidget actor : stage.getActors())
		{
			if (actor.touches(x, y))
			{
				actor.notifyListener();
				return true;
			}
		}
		return false;
	}

	//clear the actors
	@Override
	public void clearActors()
	{
		if (stage != null) stage.getActors().clear();
	}

	@Override
	public void exitToMenu()
	{
		// Clears the layer and resets JoeManager before handing over to the welcome screen.
		clearActors();
		JoeManager.getInstance().onReset();
		ScreenManager.getInstance().setScreen(new WelcomeScreen(true));
	}

	public boolean isInputBlocked()
	{
		return inputBlocked;
	}

	@Override
	public Screen getScreen()
	{
		return Screen.ChooseMode;
	}

	@Override
	public BaseScreen getNextScreen()
	{
		// Builds a fresh JoeSelectScreen on every call.
		return new JoeSelectScreen();
	}
}
