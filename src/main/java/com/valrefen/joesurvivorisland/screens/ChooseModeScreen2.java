/*
 * Builds a mode-selection menu of six overlapping cards that form three choices (a 10-wave
 * challenge, base versus base, and story), plus a back button and, when one is available, a
 * portrait panel for the current Joe. show lays everything out and wires the click listeners. The
 * challenge and base choices only record the chosen Screen in mode and set fadingOut; render then
 * grows a full-screen black overlay and switches to that mode's screen once the overlay is opaque.
 * The story and back choices act at once, with no fade. handleTouch forwards each touch to the
 * first stage actor that contains it, so the order in which actors are added decides which card
 * wins where cards overlap.
 */
package com.valrefen.joesurvivorisland.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.hero.JoeProfile;
import com.valrefen.joesurvivorisland.ui.ActorLayer;
import com.valrefen.joesurvivorisland.ui.ScreenManager;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.wave.JoeSelectScreen;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.units.StatusHud;

import java.util.ArrayList;

public class ChooseModeScreen2 implements GameScreen
{
	boolean finished = false;
	ActorLayer stage = null;
	BitmapFont titleFont = FontCache.getInstance().getOutlineFont( 100 );
	BitmapFont headerFont = FontCache.getInstance().getOutlineFont( 150 );
	/**
	 * Half the card count, set in show (6 / 2 = 3); the slide in render offsets each card
	 * vertically by its distance from this index.
	 */
	int midIndex = 0;
	/**
	 * While false, render slides every card toward its column target and sets this back to true
	 * once all of them report settled.
	 */
	boolean slideComplete = true;
	/**
	 * Full-screen black cover for the fade; its scale runs from 0 (hidden) to 1 while fadingOut is
	 * set.
	 */
	CardWidget fadeOverlay;
	boolean fadingOut;
	ArrayList< CardWidget > buttons;
	/**
	 * Target chosen by the challenge or base button and read in render when the fade completes, so
	 * it must be set before fadingOut.
	 */
	Screen mode; 

	/**
	 * Clears whatever the shared stage held and makes this screen its handler before building the
	 * hidden overlay; the cards themselves are only created later, in show.
	 */
	public ChooseModeScreen2( ActorLayer stage )
	{
		this.stage = stage;
		this.stage.clearActors();
		this.stage.setHandler( this );
		fadeOverlay = new CardWidget( 0, 0, (int)StatusHud.maxBarLimit, (int)StatusHud.hudHeight, "images/panels/transparent.png" );
		fadeOverlay.addChild( new SpriteNode( "images/misc/black.png", (int)StatusHud.maxBarLimit, (int)StatusHud.hudHeight ) );
		fadeOverlay.setScale( 0 );
		fadingOut = false;
		this.buttons = new ArrayList< CardWidget >();
	}

	@Override
	public void show()
	{
		if( isFinished() ) return;

		// Cards are 715 by 590, and (maxBarLimit - 715) / 2 is the x that centres one; the left
		// column sits 765 to its left, the right column 755 to its right, and the middle 10 to its
		// left. Indices 0 and 3 form the left stack, 1, 4 and 5 the middle, and 2 the right.
		this.buttons.add( new CardWidget( (StatusHud.maxBarLimit - 715) / 2 - 715 - 25 - 25, (StatusHud.hudHeight - 590) / 2 - 150, 715, 590, "images/misc/transparent.png" ) );
		this.buttons.add( new CardWidget( (StatusHud.maxBarLimit - 715) / 2 + 50 - 60, (StatusHud.hudHeight - 590) / 2 + 125, 715, 590, "images/misc/start-menus/button-play-2.png" ) );
		this.buttons.add( new CardWidget( (StatusHud.maxBarLimit - 715) / 2 + 715 + 50 - 10, (StatusHud.hudHeight - 590) / 2 - 150, 715, 590, "images/misc/transparent.png" ) );
		this.buttons.add( new CardWidget( (StatusHud.maxBarLimit - 715) / 2 - 715 - 25 - 25, (StatusHud.hudHeight - 590) / 2 - 200, 715, 590, "images/misc/transparent.png" ) );
		// Cards 4 and 5 share card 1's exact rectangle and carry only text; card 1 is added to the
		// stage first, so handleTouch reaches it before them.
		this.buttons.add( new CardWidget( (StatusHud.maxBarLimit - 715) / 2 + 50 - 60, (StatusHud.hudHeight - 590) / 2 + 125, 715, 590, "images/misc/transparent.png" ) );
		this.buttons.add( new CardWidget( (StatusHud.maxBarLimit - 715) / 2 + 50 - 60, (StatusHud.hudHeight - 590) / 2 + 125, 715, 590, "images/misc/transparent.png" ) );
		
		// Captions are placed by offsets inside each card, so the left stack reads "10 WAVES" over
		// "CHALLENGE" and the middle stack reads "BASE", "VS", "BASE" stepping down and to the
		// right.
		buttons.get( 0 ).setTextAt( "10 WAVES", FontCache.getInstance().getOutlineFont( 150 ), 100, 50 );
		buttons.get( 3 ).setTextAt( "CHALLENGE", FontCache.getInstance().getOutlineFont( 150 ), 65 , -45 );
		buttons.get( 0 ).addChild( new SpriteNode( "images/misc/start-menus/button-gauntlet-2.png", 715, 281 ) );
		// Moves the card's first child down by 75 so the image sits below the caption.
		buttons.get( 0 ).getChildren().get( 0 ).translate( 0, -75 );
		buttons.get( 0 ).setListener( new EmptyCallback()
		{
			@Override
			public void onClick() 
			{ 
				// Ignores clicks once a fade is running, so a second choice cannot overwrite mode
				// mid-fade.
				if( fadingOut ) return;

				mode = Screen.GAUNTLET;	
				fadingOut = true;
				SoundManager.getInstance().playSound( SoundEffect.BUTTON_CLICK, 0 );
			}
		} );
		
		buttons.get( 1 ).setListener( new EmptyCallback()
		{
			@Override
			public void onClick() 
			{ 
				if( fadingOut ) return;

				mode = Screen.BASEVSBASE;	
				fadingOut = true;
				SoundManager.getInstance().playSound( SoundEffect.BUTTON_CLICK, 0 );
			}
		} );
		
		buttons.get( 1 ).setTextAt( "BASE", FontCache.getInstance().getOutlineFont( 150 ), 100, 120 );
		
		buttons.get( 4 ).setTextAt( "VS", FontCache.getInstance().getOutlineFont( 150 ), 295, 0 );
		buttons.get( 5 ).setTextAt( "BASE", FontCache.getInstance().getOutlineFont( 150 ), 375, -120 );
		
		buttons.get( 2 ).setTextCentered( "STORY", FontCache.getInstance().getOutlineFont( 200 ), true );
		buttons.get( 2 ).addChild( new SpriteNode( "images/misc/start-menus/button-map-2.png", 715, 281 ) );
		buttons.get( 2 ).getChildren().get( 0 ).translate( 0, -75 );
		buttons.get( 2 ).setListener( new EmptyCallback() 
		{ 
			@Override
			public void onClick() 
			{ 
				if( fadingOut ) return;

				// The story choice skips the fade and hands the stage straight to the manager in
				// CHOOSECRASHSAVE mode; it checks fadingOut but never sets it.
				ScreenManager.getInstance().setMode( Screen.CHOOSECRASHSAVE, stage );
				ScreenManager.getInstance().resume();
				SoundManager.getInstance().playSound( SoundEffect.BUTTON_CLICK, 0 );
			} 
		} );
		
		for( CardWidget card : buttons )
		{
			stage.addActor( card );
		}

		// Added after every card, so handleTouch tests all the cards before the overlay.
		stage.addActor( fadeOverlay );

		float screenWidth = StatusHud.maxBarLimit;
		float screenHeight = StatusHud.hudHeight;
		midIndex = buttons.size() / 2;

		CardWidget backButton = new CardWidget( 100, (int)StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png" );
		backButton.setTextCentered( "< Back", FontCache.getInstance().getOutlineFont( 100 ), true ); 
		backButton.setListener( new EmptyCallback() 
		{ 
			@Override
			public void onClick() 
			{ 
				// Back restarts through the manager immediately, even while a fade is running.
				ScreenManager.getInstance().restart(); 
            } 
		} );

		stage.addActor( backButton );
		
		// With no available Joe the method ends here, and the portrait panel is never built.
		JoeProfile joe = JoeManager.getInstance().getAvailableJoe( false );
		if( joe == null ) return;
		
		CardWidget joePanel = new CardWidget( StatusHud.maxBarLimit - 300 - 60, StatusHud.hudHeight - 300, 250, 250, "images/panels/transparent.png" );
		SpriteNode portraitWhite = new SpriteNode( "images/panels/portrait-white-3.png", 250, 250 );
		// Premium Joe types get the gold frame; every other type gets the white one.
		joePanel.addChild( (joe.getJoeType().isPremium() )? new SpriteNode( "images/panels/portrait-gold.png", 250, 250 ) : portraitWhite );
		SpriteNode joeSprite = CardSpriteFactory.getInstance().createCardSprite( joe.getJoeType().getSpriteString(), 150, 150, 250, 250 );
		joeSprite.translate( 0, -15 );
		joePanel.addChild( joeSprite );
		
		GlyphLayout layout = new GlyphLayout();
		String lvl = joe.getJoeType().getType() + " T" + joe.getTier();
		int fontSize = 50;
		BitmapFont font;
		// shrink the font until the label fits inside the portrait
		do
		{
			// The body always runs at least once, trying sizes 50, 40, 30 and so on. For example,
			// a label 260 wide at size 50 and 208 wide at size 40 stops with the size-40 font, and
			// layout still holds that font's width.
			font = FontCache.getInstance().getBigBlackFont( fontSize );
			layout.setText( font, lvl );
			fontSize -= 10;
		}
		while( layout.width > 220 );

		// Right-aligns the label 20 px inside the 250-wide portrait, so a 208-wide label starts at
		// x = 22.
		joePanel.setTextAt( lvl, font, 250 - layout.width - 20, 85 );
		
		final ChooseModeScreen2 screen = this;
		joePanel.setListener( new EmptyCallback() 
		{ 
			@Override
			public void onClick()
			{ 
				// Asks the manager to show this same screen again on the shared stage.
				ScreenManager.getInstance().setScreenAndShow( screen, stage );
				SoundManager.getInstance().playSound( SoundEffect.BUTTON_CLICK, 0 );
			} 
		} );

		stage.addActor( joePanel );
		
		CardWidget activeJoe = new CardWidget( StatusHud.maxBarLimit - 250 + 50 - 60, (StatusHud.hudHeight - 590) / 2 - 175, 250, 250, "images/panels/transparent.png" );
		activeJoe.setTextCentered( "Active Joe", FontCache.getInstance().getOutlineFont( 100 ), true );
	}

	@Override
	public void render( float delta )
	{
		// The overlay grows by the frame time, capped at 0.1 per frame so a long stall cannot jump
		// the fade; at 60 fps (delta about 0.0167) it needs about 60 frames to reach 1.
		if( fadingOut )
		{
			if( fadeOverlay.getScale() < 1 )
			{
				fadeOverlay.setScale( fadeOverlay.getScale() + (float)( 1f * Math.min( 0.1, delta ) ) );
				// Once within 0.01 of 1, or past it, the overlay snaps to exactly 1 and the chosen mode's
				// screen is set.
				if( 1 - fadeOverlay.getScale() < 0.01f )
				{
					fadeOverlay.setScale( 1 );
					fadingOut = false;
					ScreenManager.getInstance().setScreen( mode.getScreen() );
				}
			}
		}

		float screenWidth = StatusHud.maxBarLimit;
		float screenHeight = StatusHud.hudHeight;
		int index = 0;
		
		// index is incremented before use, so the cards get 1 to 6; with midIndex 3, their target
		// y offsets from the centred y are +1600, +800, 0, -800, -1600 and -2400.
		if( !slideComplete )
		{
			boolean allSettled = true;
			for( CardWidget card : buttons )
			{
				index++;
				// Each card heads for an x 810 left of the centred card at 250 px per second
				// scaled by delta; moveTowards reports arrival, and &= keeps allSettled false
				// while any card is still moving.
				boolean settled = card.moveTowards( ( StatusHud.maxBarLimit - 715 ) / 2 + 50 - 60 - 800, ( screenHeight - 590 ) / 2 - ( index - midIndex ) * 800, ( 250 ) * delta, 0.7f );
				allSettled &= settled;
				
				stage.addActor( card );
			}

			slideComplete = allSettled;
		}
	}

	@Override
	public boolean handleTouch( float x, float y ) 
	{
		// Returns false with no stage or actor list, and true without dispatching once finished.
		// It also returns true after the first actor that is hit fires its listener, and false
		// when no actor is hit.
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

		return false;
	}
	
	@Override
	public void clearActors()
	{
		// Empties the shared stage's actor list in place rather than replacing the list.
		if( this.stage != null ) this.stage.getActors().clear();
	}

	@Override
	public void exitToMenu()
	{
		// Clears the stage, resets the Joe manager, then registers a fresh welcome screen.
		clearActors();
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
		return Screen.ChooseMode;
	}

	@Override
	public BaseScreen getNextScreen() 
	{
		// Returns a new instance on every call.
		return new JoeSelectScreen();
	}

}
