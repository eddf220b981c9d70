/*
 * Acts as one scene2d actor that draws a list of card widgets and forwards each act tick to a
 * GameScreen. The stage's act phase drives the screen's render, and its draw phase paints the
 * cards in list order.
 */
package com.valrefen.joesurvivorisland.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.screens.GameScreen;

import java.util.ArrayList;

/**
 * Draws a list of card widgets and passes updates on to a screen.
 */
public class ActorLayer extends Actor
{
	/**
	 * getActors returns this live list, so callers change what gets drawn.
	 */
	ArrayList<CardWidget> actors = new ArrayList<>();
	private GameScreen handler = null;

	public ArrayList<CardWidget> getActors()
	{
		return actors;
	}

	public void clearActors()
	{
		if (actors != null)
			actors.clear();
	}

	@Override
	public void act(float delta)
	{
		// Screen logic runs in the stage's act phase; with no handler set, act does nothing.
		if (handler != null)
			handler.render(delta);
	}

	@Override
	public void draw(Batch sb, float ds)
	{
		// Cards draw in list order, so later ones paint over earlier ones; the parent alpha ds is
		// not passed on.
		if (actors != null)
			for (CardWidget actor: actors)
				actor.draw(sb);
	}

	public void setHandler(GameScreen subject)
	{
		handler = subject;
	}

	public void addActor(CardWidget card)
	{
		if (actors == null)
			actors = new ArrayList<>();

		actors.add(card);
	}
}
