package com.valrefen.joesurvivorisland.ui;

import com.badlogic.gdx.g.a.b_2;
import com.badlogic.gdx.graphics.g2d.a;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.screens.GameScreen;

import java.util.ArrayList;

/**
 * Draws a list of card widgets and passes updates on to a screen.
 */
public class ActorLayer extends b_2
{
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
	public void a(float delta)
	{
		if (handler != null)
			handler.render(delta);
	}

	@Override
	public void a(a sb, float ds)
	{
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
