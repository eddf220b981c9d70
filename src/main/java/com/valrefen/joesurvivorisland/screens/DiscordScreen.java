/*
 * Shows a Discord invitation page. The constructor builds a heading and a bullet list, and show
 * adds a back button and a join button that opens the invite in the platform browser. render
 * carries the same overlay fade as the other menus and registers a LevelScreen when the fade
 * finishes. handleTouch forwards a touch to the first actor that contains it, but unlike the
 * sibling screens, a touch that hits nothing is still reported as handled.
 */
package com.valrefen.joesurvivorisland.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.GameNews;
import com.valrefen.joesurvivorisland.battle2.SkillRegistry;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.hero.Perk;
import com.valrefen.joesurvivorisland.ui.ActorLayer;
import com.valrefen.joesurvivorisland.ui.ScreenManager;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.game.level.LevelScreen;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.units.StatusHud;

import java.util.ArrayList;

public class DiscordScreen implements GameScreen
{
	boolean finished = false;
	ActorLayer stage = null;
	BitmapFont titleFont = FontCache.getInstance().getOutlineFont( 100 );
	BitmapFont headerFont = FontCache.getInstance().getOutlineFont( 150 );
	int selectedIndex = 1;
	final int rowCount = 18;
	int joeCount = 0;
	CardWidget fadeOverlay;
	boolean fadingOut;
	ArrayList< Perk > joes;
    CardWidget discordPanel, descriptionPanel;

	/**
	 * Unlike the other menus, this constructor adds the heading and description panels to the
	 * stage before show runs, so they come first in touch order.
	 */
	public DiscordScreen( ActorLayer stage )
	{
		this.stage = stage;
		this.stage.clearActors();
		this.stage.setHandler( this );
		fadeOverlay = new CardWidget( 0, 0, (int)StatusHud.maxBarLimit, (int)StatusHud.hudHeight, "images/panels/transparent.png" );
		fadeOverlay.addChild( new SpriteNode( "images/misc/black.png", (int)StatusHud.maxBarLimit, (int)StatusHud.hudHeight ) );
		fadeOverlay.setScale( 0 );
		fadingOut = false;
		joes = SkillRegistry.getInstance().getSkills();
        discordPanel = new CardWidget( 100, (int)StatusHud.hudHeight - 400, (int)StatusHud.maxBarLimit, 500, "images/panels/transparent.png" );
        this.stage.addActor( discordPanel );

        descriptionPanel = new CardWidget( 200, 200, (int)StatusHud.maxBarLimit - 350, (int)StatusHud.hudHeight - 500, "images/panels/transparent.png" );
        this.stage.addActor( descriptionPanel );
		joeCount = GameNews.getInstance().getLastSeen();
	}

	@Override
	public void show()
	{
		discordPanel.setTextCentered( "Join The Discord", FontCache.getInstance().getOutlineFont( 100 ), true );
        descriptionPanel.setText( "- Discuss your ideas with the dev\n" +
                "- Report bugs and concerns\n" +
                "- Get tips and tricks\n" +
                "- Get promo codes to unlock premium joes for free", FontCache.getInstance().getOutlineFont( 75 ) );

		CardWidget backButton = new CardWidget( 100, (int)StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png" );
		backButton.setTextCentered( "< Back", FontCache.getInstance().getOutlineFont( 100 ), true ); 
		backButton.setListener( new EmptyCallback() 
		{ 
			@Override
			public void onClick() 
			{ 
				// Back restarts through the manager straight away; no fade is involved.
				ScreenManager.getInstance().restart(); 
			} 
		} );

		stage.addActor( backButton );

        CardWidget joinButton = new CardWidget( 0, 100, (int)StatusHud.maxBarLimit, 250, "images/panels/transparent.png" );
       	joinButton.setTextCentered( "JOIN DISCORD SERVER", FontCache.getInstance().getOutlineFont( 150 ), true );
       	joinButton.setListener( new EmptyCallback() 
       	{ 
			@Override
			public void onClick() 
			{ 
				SoundManager.getInstance().playSound( SoundEffect.BUTTON_CLICK, 0 );
				// Plays the click sound first, then asks the platform layer to open the invite in
				// a browser; the screen itself does not change.
				Game.platform.browser.openUrl( "https://discord.gg/exampleinvite" );

			} 
		} );

       	stage.addActor( joinButton );
		// The overlay is added last, after both buttons, so touches reach the buttons first.
		stage.addActor( fadeOverlay );
	}

	@Override
	public void render( float delta )
	{
		// This is the same capped fade as the other menus: the scale grows by at most 0.1 per
		// frame, and once it is within 0.01 of 1 it snaps to 1, clears fadingOut and registers a
		// new LevelScreen.
		if( fadingOut )
		{
			if( fadeOverlay.getScale() < 1 )
			{
				fadeOverlay.setScale( fadeOverlay.getScale() + (float)( 1f * Math.min( 0.1, delta ) ) );
				if( Math.abs( 1 - fadeOverlay.getScale() ) < 0.01f )
				{
					fadeOverlay.setScale( 1 );
					fadingOut = false;
					ScreenManager.getInstance().registerListener( new LevelScreen() );
				}
			}
		}
	}

	@Override
	public boolean handleTouch( float x, float y ) 
	{
		if( stage == null ) return false;
		if( stage.getActors() == null ) return false;
		// A finished screen swallows every touch without dispatching it.
		if( isFinished() ) return true;
	
		for( CardWidget card : stage.getActors() )
		{
			if( card.touches( x, y ) )
			{
				card.notifyListener();
				// A HiddenButton still fires its listener, but the touch is then reported as
				// unhandled.
				if( card instanceof HiddenButton ) return false;

				return true;
			}
		}

		// A touch that hits nothing is still reported as handled, which differs from the other
		// menu screens.
		return true;
	}
	
	@Override
	public void clearActors()
	{
		if( this.stage != null ) this.stage.getActors().clear();
	}

	@Override
	public void exitToMenu()
	{
		// Registers a fresh welcome screen without clearing the stage or resetting the Joe
		// manager.
		ScreenManager.getInstance().registerListener( new WelcomeScreen( true ) );
	}

	public boolean isFinished()
	{
		return this.finished;
	}
	
	@Override
	public Screen getScreen() 
	{
		return Screen.DISCORD;
	}

	@Override
	public BaseScreen getNextScreen() 
	{
		// There is no follow-on screen, so callers receive null.
		return null;
	}

	/**
	 * Zero-sized widget with no image; handleTouch reports hits on it as unhandled after notifying
	 * its listener.
	 */
	private class HiddenButton extends CardWidget
	{
		protected HiddenButton()
		{
			super( 0, 0, 0, 0, null );
		}
	}
}
