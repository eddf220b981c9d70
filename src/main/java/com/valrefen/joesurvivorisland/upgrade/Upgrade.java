/*
 * Defines the upgrades, each with a display title, a description, a research cost keyed by
 * resource id and a set of UI cards for its research screen. researchStats builds one or more stat
 * cards for an upgrade, then uses researchCost and researchSpriteMapper to lay out one cost card
 * per resource beneath them. Each constant holds its own font from FontCache, fetched when the
 * enum class initializes, and every card label is drawn with it.
 */
package com.valrefen.joesurvivorisland.upgrade;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public enum Upgrade {

	PLUMBING,
	PRIVATE_TOILETS,
	FEATHER_PILLOWS,
	PUNCHING_BAGS,
	PRACTICE_DUMMIES,
	SHOOTING_RANGE,
	DISCIPLINE;
	
	/**
	 * Initialized once per constant as the enum loads, so FontCache must be ready before Upgrade
	 * is first referenced.
	 */
	BitmapFont fontSmallest = FontCache.getInstance().getBigBlackFont(50);

	/**
	 * Returns the description text for the constant; the default branch returns "error" and is
	 * reached only by a constant with no case here.
	 */
	public String getDescription(){
		
		String out = "";
		
		switch (this) {
			case FEATHER_PILLOWS:
				out = "Supply your joes with soft and fluffy pillows for more comfort.";
				break;
			case PLUMBING:
				out = "Install basic water supply lines and waste disposal throughout Home Base.";
				break;
			case PRACTICE_DUMMIES:
				out = "Joes can be more violent when hitting dummies instead of each other.";
				break;
			case PRIVATE_TOILETS:
				out = "Build private toilets to give joes more privacy.";
				break;
			case PUNCHING_BAGS:
				out = "Provide your joes with punching bags to make sure they are always in shape to protect themselves.";
				break;
			case SHOOTING_RANGE:
				out = "Shooting apples off joes' heads proved to be catastrophic. A shooting range is more practical.";
				break;
			case DISCIPLINE:
				out = "Playing a lot of Simon Says increases joe discipline in combat and following orders.";
				break;
			default:
				out = "error";
				break;
			
		}
		
		return out;
		
	}
	
	/**
	 * Display name for the constant, with the same "error" fallback as getDescription.
	 */
	public String getTitle(){
		
		String out = "";
		
		switch (this) {
			case FEATHER_PILLOWS:
				out = "Feather Pillows";
				break;
			case PLUMBING:
				out = "Plumbing";
				break;
			case PRACTICE_DUMMIES:
				out = "Practice Dummies";
				break;
			case PRIVATE_TOILETS:
				out = "Private Toilets";
				break;
			case PUNCHING_BAGS:
				out = "Punching Bags";
				break;
			case SHOOTING_RANGE:
				out = "Shooting Range";
				break;
			case DISCIPLINE:
				out = "Discipline";
				break;
			default:
				out = "error";
				break;
			
		}
		
		return out;
		
	}

	// Keys are resource ids: 1000 food, 1001 wood, 1003 stone.
	public HashMap<Integer, Integer> researchCost(){
		
		// A new map on each call; FEATHER_PILLOWS has no case and gets an empty map, so
		// researchStats draws no cost cards for it.
		HashMap<Integer, Integer> out = new HashMap<Integer, Integer>();
		
		switch (this) {
			case PLUMBING:
				out.put(1001, 5000);
				out.put(1003, 1500);
				break;
			case PRIVATE_TOILETS:
				out.put(1001, 20000);
				out.put(1003, 15000);
				break;
			case PUNCHING_BAGS:
				out.put(1001, 25000);
				break;
			case PRACTICE_DUMMIES:
			// PRACTICE_DUMMIES falls through and shares SHOOTING_RANGE's cost of 50000 under key
			// 1001.
			case SHOOTING_RANGE:
				out.put(1001, 50000);
				break;
			case DISCIPLINE:
				out.put(1000, 15000);
				break;
			default:
				break;
		
		}
		
		return out;
		
	}
	
	/**
	 * Maps a resource id to its 150x75 cost-card icon: 1000 keeps the food icon built first, 1001
	 * and 1003 replace it, and every known id is placed at (15, 25) in the card. Any other id
	 * returns the food icon without that positioning.
	 */
	SpriteNode researchSpriteMapper(int resource){
		
		SpriteNode out = new SpriteNode("images/misc/food.png", 150, 75);
		
		switch(resource){
		
			case 1000:
				break;
			case 1001:
				out = new SpriteNode("images/misc/wood.png", 150, 75);
				break;
			case 1003:
				out = new SpriteNode("images/misc/stone.png", 150, 75);
				break;
			default:
				return out;
		
		}
		
		out.setPosition(15, 25);
		
		return out;
		
	}
	
	/**
	 * Builds the research screen cards: stat cards starting at (300, 700), then cost cards one row
	 * lower. Each card is 200x200 on the same panel image and gets a child sprite and a text
	 * label.
	 */
	public ArrayList<CardWidget> researchStats(){
		
		ArrayList<CardWidget> out = new ArrayList<>();

		// ax and ay mark where the next cost card goes; only the PRACTICE_DUMMIES case and the
		// cost loop change them.
		int ax = 300;
		int ay = 700;
		int buySpacing = 250;
		
		CardWidget card;
		String buyStr = "";
		
		switch(this){
		
		case PLUMBING:
			card = new CardWidget(300, 700, 200, 200, "images/panels/portrait-white-3.png");
			SpriteNode sprite = new SpriteNode("images/units/joes/archer-joe.png", 110, 110);
			sprite.setPosition(30, 20);
			card.addChild(sprite);
			out.add(card);
			
			buyStr = "+10 max";
			card.setTextAt(buyStr, fontSmallest, 60, 50);
			
			break;
			
		case PRIVATE_TOILETS:
			card = new CardWidget(300, 700, 200, 200, "images/panels/portrait-white-3.png");
			sprite = new SpriteNode("images/units/joes/archer-joe.png", 110, 110);
			sprite.setPosition(30, 20);
			card.addChild(sprite);
			out.add(card);
			
			buyStr = "+15 max";
			card.setTextAt(buyStr, fontSmallest, 60, 50);
			
			break;
			
		case FEATHER_PILLOWS:
			card = new CardWidget(300, 700, 200, 200, "images/panels/portrait-white-3.png");
			sprite = new SpriteNode("images/units/joes/archer-joe.png", 110, 110);
			sprite.setPosition(30, 20);
			card.addChild(sprite);
			out.add(card);
			
			buyStr = "+5 max";
			card.setTextAt(buyStr, fontSmallest, 70, 50);
			
			break;
			
		case PUNCHING_BAGS:
			card = new CardWidget(300, 700, 200, 200, "images/panels/portrait-white-3.png");
			sprite = new SpriteNode("images/misc/health.png", 110, 110);
			sprite.setPosition(30, 20);
			card.addChild(sprite);
			out.add(card);
			
			buyStr = "+10%";
			card.setTextAt(buyStr, fontSmallest, 80, 50);
			
			break;
			
			
	// Three stat cards: two on the top row at x 300 and 600, and a third on a second row at y 450,
	// which moves ay down so the cost cards start below it.
	case PRACTICE_DUMMIES:
		card = new CardWidget(300, 700, 200, 200, "images/panels/portrait-white-3.png");
		sprite = new SpriteNode("images/misc/melee-club.png", 75, 150);
		sprite.setPosition(10, 10);
		sprite.setRotation(-45f);
		card.addChild(sprite);
		out.add(card);
		
		buyStr = "+5";
		card.setTextAt(buyStr, fontSmallest, 140, 50);
		
		card = new CardWidget(600, 700, 200, 200, "images/panels/portrait-white-3.png");
		sprite = new SpriteNode("images/misc/melee-club-spiked.png", 75, 150);
		sprite.setPosition(10, 10);
		sprite.setRotation(-45f);
		card.addChild(sprite);
		out.add(card);
		
		buyStr = "+7";
		card.setTextAt(buyStr, fontSmallest, 140, 50);
		
		ay = 450;
		card = new CardWidget(300, 450, 200, 200, "images/panels/portrait-white-3.png");
		sprite = new SpriteNode("images/misc/melee-stick.png", 21, 150);
		sprite.setPosition(15, 20);
		sprite.setRotation(-45f);
		card.addChild(sprite);
		out.add(card);
		
		buyStr = "+2";
		card.setTextAt(buyStr, fontSmallest, 140, 50);
		
		break;
		
	// Two stat cards on the top row; the arrow and spear sprites are rotated 45 degrees and offset
	// so they lie diagonally across the card.
	case SHOOTING_RANGE:
		card = new CardWidget(300, 700, 200, 200, "images/panels/portrait-white-3.png");
		sprite = new SpriteNode("images/misc/ranged-arrow.png", 160, 16);
		sprite.setPosition(-55, 55);
		sprite.setRotation(45f);
		card.addChild(sprite);
		out.add(card);
		
		buyStr = "+5";
		card.setTextAt(buyStr, fontSmallest, 140, 50);
		
		card = new CardWidget(600, 700, 200, 200, "images/panels/portrait-white-3.png");
		sprite = new SpriteNode("images/misc/ranged-spear.png", 160, 16);
		sprite.setPosition(-55, 55);
		sprite.setRotation(45f);
		card.addChild(sprite);
		out.add(card);
		
		buyStr = "+3";
		card.setTextAt(buyStr, fontSmallest, 140, 50);
		
		break;
		
	// DISCIPLINE lands here and gets no stat card, yet its cost card still goes at y 450.
	default:
		break;
	
	}
		
		// Moves one row below the last stat row: 700 becomes 450, or 450 becomes 200 for
		// PRACTICE_DUMMIES.
		ay -= buySpacing;
		
		// Cost cards below the stat cards, two per row
		for(Map.Entry<Integer, Integer> i: researchCost().entrySet()){
			
			// Entries arrive in HashMap iteration order, not the order researchCost put them in;
			// for PLUMBING the two cards land at (300, 450) and (600, 450), after which ay drops
			// to 200 and ax returns to 300.
			card = new CardWidget(ax, ay, 200, 200, "images/panels/portrait-white-3.png");
			card.addChild(researchSpriteMapper(i.getKey()));
			
			out.add(card);
			
			// Uses the default locale's grouping separator, e.g. 15000 shows as 15,000 where that
			// separator is a comma.
			buyStr = String.format("%,d", i.getValue());
			card.setTextAt(buyStr, fontSmallest, 70, 50);
			
			// Two columns at x 300 and 600: after the right column the row ends, ay drops by 250
			// and ax resets to 300.
			if(ax == 600){
				
				ay -= buySpacing;
				ax = 300;
				
			} else {

				ax += 300;
				
			}
			
		}
		
		return out;
		
	}

}
