/*
 * Shows a modal prompt in which a faction demands food and wood as tribute, and then applies the
 * player's answer. Callers set the faction and the amounts through the chained setters and then
 * call demandTribute. demandTribute lays out a heading card and a message card, then offers Yes/No
 * when both counters cover the demand, or else Cannot Afford. The callbacks read the faction, food
 * and wood fields at click time to adjust relations and move resources before closing.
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

public class TributeDialog extends Widget {
	
	/**
	 * Counts the choice cards added by either add method; only addChoice uses it to stack cards
	 * 195 units apart.
	 */
	int panelCount = 0;
	
	
	public TributeDialog(int x, int y, int width, int height, String title, BitmapFont titleFont) {
		super(x, y, width, height, title, titleFont);
		
		modal = true;
		
	}
	
	private void showNotice(String text) {
		CardWidget cp = new CardWidget(65, height-130, width-130, 50, "images/panels/transparent.png");
		cp.setTextCentered(text, FontCache.getInstance().getBigBlackFont(60), false);
		addChild(cp);		
	}
	
	private void addChoice(String text, Updatable callback) {
		// The offset is 195 per earlier choice plus 130, so the first choice lands at y 130.
		float y = ((65+(65*2))*panelCount)+130;
		panelCount++;
		
		CardWidget cp = new CardWidget(65, y, width - 130, 50, "images/panels/transparent.png");
		cp.setTextCentered(text, FontCache.getInstance().getBigBlackFont(100), true);
		cp.draw(callback);
		addChild(cp);
	}
	
	private void addChoiceAt(String text, Updatable callback, BitmapFont font, float x, float y, float w, float h) {
		panelCount++;
		CardWidget cp = new CardWidget(x, y, (int)w, (int)h, "images/panels/transparent.png");
		cp.setTextCentered(text, font, true);
		cp.draw(callback);
		addChild(cp);
	}
	
	private void showDecision(String text) {
		// The message sits at height minus 225, e.g. y 275 for a dialog 500 high.
		CardWidget cp = new CardWidget(65, height-(65+(65*2))-30, width-130, 50, "images/panels/transparent.png");
		cp.setTextCentered(text, FontCache.getInstance().getBigBlackFont(50), false);
		addChild(cp);		
	}
	
	private Faction faction;
	private int food;
	private int wood;
	
	/**
	 * setFaction and setAmounts must precede this call, since the faction name and the amounts are
	 * read at once; if both amounts are zero, no amount follows "demand".
	 */
	public TributeDialog demandTribute() {
		showNotice(faction.getName() + " demands");
		String msg = faction.getName() + " sent a messenger demanding tribute or else...\n" + faction.getName() + " demand ";
		// Both amounts give "X Food and Y Wood."; a single amount ends with its own period, and
		// %,d groups digits, e.g. 12000 as 12,000 in an English locale.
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
		msg += "\nWill the joes comply?";
		showDecision(msg);
		
		// Counter 1000 is checked against food and counter 1001 against wood; both must pass for
		// the player to be allowed to comply.
		if(ResourceCounts.getInstance().hasAtLeast(1000, food) && ResourceCounts.getInstance().hasAtLeast(1001, wood)) {
			addChoiceAt("Yes", new EmptyCallback() {
	
				@Override
				public void update() {
					// Complying raises the relation by 2, subtracts the amounts from the player's
					// counters and adds them to the faction's resources.
					FactionRelations.getInstance().changeRelation(faction, Faction.PLAYER, 2);
					MessagePopup.getInstance().show(faction.getName() + " Happy", "The messenger smiles at the joes as he picks up the goods and quietly leaves.\nHe will be back...");
					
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
					// Refusing costs 5 relation points, more than refusing an aid request costs.
					FactionRelations.getInstance().changeRelation(faction, Faction.PLAYER, -5);
					MessagePopup.getInstance().show(faction.getName() + " Upset", "The messenger leaves without a word.\nHis body language says it all though...");
					close();
				}
				
			}, FontCache.getInstance().getBigBlackFont(100), 550, 130, 400, 100);
		} else {
			// Being unable to pay costs the same 5 points and shows the same message as refusing,
			// whereas the aid dialog's Cannot Afford changes nothing.
			addChoice("Cannot Afford", new EmptyCallback() {

				@Override
				public void update() {
					FactionRelations.getInstance().changeRelation(faction, Faction.PLAYER, -5);
					MessagePopup.getInstance().show(faction.getName() + " Upset", "The messenger leaves without a word.\nHis body language says it all though...");
					close();
				}
				
			});
		}
		return this;
	}
	
	/**
	 * The amounts are read again when Yes is clicked, so values set after demandTribute are the
	 * ones actually deducted.
	 */
	public TributeDialog setAmounts(int food, int wood) {
		this.food = food;
		this.wood = wood;
		return this;
	}
	public TributeDialog setFaction(Faction faction) {
		this.faction = faction;
		return this;
	}



}
