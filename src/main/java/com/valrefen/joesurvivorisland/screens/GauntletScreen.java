/*
 * Presents the gauntlet mode's intro page. show adds a description, the gauntlet image and a NEXT
 * button, then the black fade overlay. NEXT plays a click and has the manager show this same
 * screen again on the stage. render keeps the overlay fade used by the other menus and registers a
 * new WaveScreen when it completes, while handleTouch forwards a touch to the first actor that
 * contains it.
 */
package com.valrefen.joesurvivorisland.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.ui.ActorLayer;
import com.valrefen.joesurvivorisland.ui.ScreenManager;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.screens.wave.WaveScreen;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.units.StatusHud;

public class GauntletScreen implements GameScreen
{
	boolean finished = false;
	ActorLayer stage = null;
	BitmapFont titleFont = FontCache.getInstance().getOutlineFont( 100 );
	BitmapFont headerFont = FontCache.getInstance().getOutlineFont( 150 );
	CardWidget fadeOverlay;
	boolean fadingOut;

	/**
	 * Clears the shared stage and registers this screen as its handler; the overlay starts at
	 * scale 0, which hides it.
	 */
	public GauntletScreen( ActorLayer stage )
	{
		this.stage = stage;
		this.stage.clearActors();
		this.stage.setHandler( this );
		fadeOverlay = new CardWidget( 0, 0, (int)StatusHud.maxBarLimit, (int)StatusHud.hudHeight, "images/panels/transparent.png" );
		fadeOverlay.addChild( new SpriteNode( "images/misc/black.png", (int)StatusHud.maxBarLimit, (int)StatusHud.hudHeight ) );
		fadeOverlay.setScale( 0 );
		fadingOut = false;
	}

	@Override
	public void show()
	{
		if( isFinished() ) return;

		// The text box starts at x 1000 and is 1400 narrower than the screen, so its right edge
		// ends 400 short of the screen's width.
		CardWidget description = new CardWidget( 1000, 10, (int)StatusHud.maxBarLimit - 1400, (int)StatusHud.hudHeight, "images/panels/transparent.png" );
		description.setTextCentered( "Joe is surrounded by many many enemies.\nTake down as many as you can.\nMake them bleed!", titleFont, true );
		stage.addActor( description );
		
		// A 600-square image with no listener; y = hudHeight / 2 - 300 centres it vertically, and
		// its x is a fifth of the width left over after 1800, plus 20.
		CardWidget gauntletButton = new CardWidget( (StatusHud.maxBarLimit - 1800) / 5 + 20, (StatusHud.hudHeight / 2) - 300, 600, 600, "images/misc/start-menus/button-gauntlet.png" );
		stage.addActor( gauntletButton );
		
		// maxBarLimit - 275 plus the 250 width leaves a 25 px gap at the right edge.
		CardWidget nextButton = new CardWidget( StatusHud.maxBarLimit - 275, 50, 250, 250, "images/panels/transparent.png" );
		nextButton.setTextCentered( "NEXT", headerFont, true ); 
		final GauntletScreen screen = this;
		nextButton.setListener( new EmptyCallback() 
		{ 
			@Override
			public void onClick()
			{ 
				SoundManager.getInstance().playSound( SoundEffect.BUTTON_CLICK, 0 );
				// The manager is handed this very screen, so NEXT re-shows it on the same stage.
				ScreenManager.getInstance().setScreenAndShow( screen, stage );
			} 
		} );
		
		stage.addActor( nextButton );
		stage.addActor( fadeOverlay );
	}

	@Override
	public void render( float delta )
	{
		if( fadingOut )
		{
			if( fadeOverlay.getScale() < 1 )
			{
				// Grows by the frame time capped at 0.1, so even a long frame adds at most a
				// tenth.
				fadeOverlay.setScale( fadeOverlay.getScale() + (float)( 1f * Math.min( 0.1, delta ) ) );
				if( Math.abs( 1 - fadeOverlay.getScale() ) < 0.01f )
				{
					fadeOverlay.setScale( 1 );
					fadingOut = false;
					// The scale is snapped to exactly 1 and fadingOut is cleared before the wave
					// screen is registered, so this branch runs once per fade.
					ScreenManager.getInstance().registerListener( new WaveScreen() );
				}
			}
		}
	}

	@Override
	public boolean handleTouch( float x, float y ) 
	{
		if( stage == null ) return false;
		if( stage.getActors() == null ) return false;
		if( isFinished() ) return true;
	
		for( CardWidget card : stage.getActors() )
		{
			if( card.touches( x, y ) )
			{
				card.notifyListener();
				return true;
			}
		}

		// Touches that hit no actor are reported as unhandled.
		return false;
	}
	
	@Override
	public void clearActors()
	{
		if( this.stage != null ) this.stage.getActors().clear();
	}

	@Override
	public void exitToMenu()
	{
		// Resets the Joe manager before returning to a fresh welcome screen; the stage is not
		// cleared here.
		JoeManager.getInstance().onReset();
		ScreenManager.getInstance().registerListener( new WelcomeScreen( true ) );
	}

	public boolean isFinished()
	{
		return this.finished;
	}
	
	@Override
	public Screen getScreen() 
	{
		return Screen.GAUNTLET;
	}

	@Override
	public BaseScreen getNextScreen() 
	{
		// Returns a new WaveScreen on every call.
		return new WaveScreen();
	}

}
