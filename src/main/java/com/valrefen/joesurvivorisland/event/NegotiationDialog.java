/*
 * Shows a modal prompt for negotiating with a faction, in which the player may offer a fixed 5,000
 * food to improve relations. Callers call setFaction and then negotiate, which lays out a heading
 * card and a message card. It then offers Yes/No when the food counter allows the payment, or else
 * a single Nothing button. Only the Yes callback changes state; the other buttons just close the
 * dialog.
 */
package com.valrefen.joesurvivorisland.event;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.valrefen.joesurvivorisland.battle2.FactionRelations;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.MessagePopup;
import com.valrefen.joesurvivorisland.battle2.ResourceCounts;
import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.p.callback.Updatable;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;

public class NegotiationDialog extends Widget {
	
	/**
	 * Counts the choice cards; only addChoice reads it for placement, 195 units per earlier card.
	 */
	int panelCount = 0;
	
	
	public NegotiationDialog(int x, int y, int width, int height, String title, BitmapFont titleFont) {
		super(x, y, width, height, title, titleFont);
		
		modal = true;
		
	}
	
	private void showNotice(String text) {
		CardWidget cp = new CardWidget(65, height-130, width-130, 50, "images/panels/transparent.png");
		cp.setTextCentered(text, FontCache.getInstance().getBigBlackFont(60), false);
		addChild(cp);		
	}
	
	private void addChoice(String text, Updatable callback) {
		// The offset is 195 per earlier choice plus 130, e.g. y 130 for the first and y 325 for
		// the second.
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
		// Places the message at height minus 225, above the choice row at y 130.
		CardWidget cp = new CardWidget(65, height-(65+(65*2))-30, width-130, 50, "images/panels/transparent.png");
		cp.setTextCentered(text, FontCache.getInstance().getBigBlackFont(50), false);
		addChild(cp);		
	}
	
	private Faction faction;
	
	public NegotiationDialog negotiate() {
		// setFaction must be called before negotiate, since the faction name is read here and
		// again in the Yes callback.
		showNotice("Negotiations with " + faction.getName());
		
		String msg = "";
		msg += faction.getName() + " have sent a messenger in response to your inquiry.\nThe messenger stares at the joes impatiently.";
		
		// The offer is fixed at 5,000 food, and the text, the check and the deduction below all
		// use that figure.
		showDecision(msg+"\nOne of the joes suggests giving them 5,000 food.\nShould the joes do it?");
		
		// Counter 1000 must hold at least 5000 for the Yes/No pair to appear; otherwise only
		// Nothing is offered.
		if(ResourceCounts.getInstance().hasAtLeast(1000, 5000)) {
			addChoiceAt("Yes", new EmptyCallback() {
	
				@Override
				public void update() {
					// Paying raises the relation by 2 and removes 5000 from counter 1000; unlike
					// the tribute and aid dialogs, nothing is added to the faction's own
					// resources.
					FactionRelations.getInstance().changeRelation(faction, Faction.PLAYER, 2);
					MessagePopup.getInstance().show(faction.getName() + " Happy", "The messenger smiles at the joes as he picks up the goods and leaves.\nYou can tell that " + faction.getName() + " are pleased with the offering.");
					
					ResourceCounts.getInstance().addValue(1000, -5000);
					close();
				}
				
			}, FontCache.getInstance().getBigBlackFont(100), 50, 130, 400, 100);
			addChoiceAt("No", new EmptyCallback() {
	
				@Override
				public void update() {
					// Declining only closes the dialog, with no relation change and no message.
					close();
				}
				
			}, FontCache.getInstance().getBigBlackFont(100), 550, 130, 400, 100);
		} else {
			// addChoice places this lone card at y 130, because no earlier choice has raised
			// panelCount.
			addChoice("Nothing", new EmptyCallback() {

				@Override
				public void update() {
					close();
				}
				
			});
		}
		return this;
	}
	
	public NegotiationDialog setFaction(Faction faction) {
		this.faction = faction;
		return this;
	}



}
