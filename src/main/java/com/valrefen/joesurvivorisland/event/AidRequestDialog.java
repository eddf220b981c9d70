/*
 * Shows a modal prompt in which a faction asks the player for food and wood, and then applies the
 * player's answer. Callers set the faction and the amounts through the chained setters and then
 * call requestAid. requestAid lays out a heading card and a message card, then offers either
 * Yes/No buttons or a single Cannot Afford button, depending on the current stock. The button
 * callbacks read the faction, food and wood fields at click time, so those fields serve both
 * building the dialog and answering it.
 */
package com.valrefen.joesurvivorisland.event;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.valrefen.joesurvivorisland.battle2.FactionManager;
import com.valrefen.joesurvivorisland.battle2.FactionRelations;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.MessagePopup;
import com.valrefen.joesurvivorisland.battle2.ResourceCounts;
import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.p.callback.Updatable;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;

public class AidRequestDialog extends Widget {
	
	/**
	 * Counts the choice cards added by either add method, but only addChoice uses it to place
	 * cards, stacking them in slots 195 units apart.
	 */
	int panelCount = 0;
	
	
	public AidRequestDialog(int x, int y, int width, int height, String title, BitmapFont titleFont) {
		super(x, y, width, height, title, titleFont);
		
		modal = true;
		
	}
	
	private void showNotice(String text) {
		CardWidget cp = new CardWidget(65, height-130, width-130, 50, "images/panels/transparent.png");
		cp.setTextCentered(text, FontCache.getInstance().getBigBlackFont(60), false);
		addChild(cp);		
	}
	
	private void addChoice(String text, Updatable callback) {
		// The offset is 195 per earlier choice plus 130, so the first choice sits at y 130 and the
		// second at y 325.
		float y = ((65+(65*2))*panelCount)+130;
		panelCount++;
		
		CardWidget cp = new CardWidget(65, y, width - 130, 50, "images/panels/transparent.png");
		cp.setTextCentered(text, FontCache.getInstance().getBigBlackFont(100), true);
		cp.draw(callback);
		addChild(cp);
	}
	
	/**
	 * The card goes at the given coordinates, but panelCount is still bumped, so a later addChoice
	 * would be pushed one 195-unit slot further.
	 */
	private void addChoiceAt(String text, Updatable callback, BitmapFont font, float x, float y, float w, float h) {
		panelCount++;
		CardWidget cp = new CardWidget(x, y, (int)w, (int)h, "images/panels/transparent.png");
		cp.setTextCentered(text, font, true);
		cp.draw(callback);
		addChild(cp);
	}
	
	private void showDecision(String text) {
		// The message sits at height minus 225, e.g. y 275 for a dialog 500 high, above the choice
		// row at y 130.
		CardWidget cp = new CardWidget(65, height-(65+(65*2))-30, width-130, 50, "images/panels/transparent.png");
		cp.setTextCentered(text, FontCache.getInstance().getBigBlackFont(50), false);
		addChild(cp);		
	}
	
	private Faction faction;
	private int food;
	private int wood;
	
	/**
	 * setFaction must be called first, since the faction name is read at once; if both amounts are
	 * zero, the request line ends with no amount.
	 */
	public AidRequestDialog requestAid() {
		showNotice(faction.getName() + " requests");
		String msg = faction.getName() + " sent a messenger requesting assistance for their ongoing wars\n" + faction.getName() + " request ";
		// With both amounts, the text reads "X Food and Y Wood."; a single amount ends with its
		// own period. %,d adds grouping, e.g. 5000 shows as 5,000 in an English locale.
		if(food > 0) {
			msg += String.format("%,d", food) + " Food";
			if(wood > 0) {
				msg += " and ";
			} else {
				msg += ".";
			}
		}
		if(wood > 0) {
			msg += String.format("%,d", wood) + " Wood.";
		}
		msg += "\nWill the joes assist?";
		showDecision(msg);
		
		// Counter 1000 is checked against food and counter 1001 against wood, and both checks must
		// pass for Yes/No to be offered.
		if(ResourceCounts.getInstance().hasAtLeast(1000, food) && ResourceCounts.getInstance().hasAtLeast(1001, wood)) {
			// Yes at x 50 and No at x 550, each 400 wide, share one row at y 130.
			addChoiceAt("Yes", new EmptyCallback() {
	
				@Override
				public void update() {
					// Accepting raises the relation by 4, subtracts the amounts from the player's
					// counters and hands the same amounts to the faction.
					FactionRelations.getInstance().changeRelation(faction, Faction.PLAYER, 4);
					MessagePopup.getInstance().show(faction.getName() + " Happy", "The messenger smiles at the joes as he picks up the goods expressing gratitude before leaving.");
					
					//Remove the food/wood
					ResourceCounts.getInstance().addValue(1000, -food);
					ResourceCounts.getInstance().addValue(1001, -wood);
					
					//Update the faction
					FactionManager.getInstance().getFaction(faction).addResources(food, wood);
					
					close();
				}
				
			}, FontCache.getInstance().getBigBlackFont(100), 50, 130, 400, 100);
			addChoiceAt("No", new EmptyCallback() {
	
				@Override
				public void update() {
					// Refusing costs 1 relation point and moves no resources.
					FactionRelations.getInstance().changeRelation(faction, Faction.PLAYER, -1);
					MessagePopup.getInstance().show(faction.getName() + " Upset", "The messenger leaves without a word.\nClearly he got upset...");
					close();
				}
				
			}, FontCache.getInstance().getBigBlackFont(100), 550, 130, 400, 100);
		} else {
			// When the player is short, the only choice shows a message and closes the dialog,
			// leaving relations unchanged.
			addChoice("Cannot Afford", new EmptyCallback() {

				@Override
				public void update() {
					MessagePopup.getInstance().show(faction.getName() + " Upset", "The messenger understands and leaves disappointed.");
					close();
				}
				
			});
		}
		return this;
	}
	
	public AidRequestDialog setAmounts(int food, int wood) {
		this.food = food;
		this.wood = wood;
		return this;
	}
	public AidRequestDialog setFaction(Faction faction) {
		this.faction = faction;
		return this;
	}



}
