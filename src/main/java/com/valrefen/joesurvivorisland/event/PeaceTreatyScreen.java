/*
 * Shows a faction's demand for food and wood to end a war and lets the player accept or refuse it.
 * Callers must chain setFaction and setCosts before build, because build reads both fields and
 * calls faction.getName() right away. Accepting raises the faction's relation with the player by
 * 50, moves the resources from the player's counters to the faction, and closes the panel.
 * Refusing, or being unable to pay, lowers the relation by 5 and closes the panel. Being modal,
 * the panel stays open when a touch lands outside its bounds.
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

public class PeaceTreatyScreen extends Widget {

    private int woodCost, foodCost;
    private Faction faction;
    int rowCount = 0;
    public PeaceTreatyScreen(int x, int y, int w, int h, String s, BitmapFont batch) {
        super(x, y, w, h, s, batch);
        modal = true;
    }

    private void addLabel(String text) {
        CardWidget title = new CardWidget(65, height - 130, width - 130, 50, "images/panels/transparent.png");
        title.setTextCentered(text, FontCache.getInstance().getBigBlackFont(60), false);
        addChild(title);
    }

    private void addNotice(String text) {
        CardWidget notice = new CardWidget(65, height - 195 - 30, width - 130, 50, "images/panels/transparent.png");
        notice.setTextCentered(text, FontCache.getInstance().getBigBlackFont(50), false);
        addChild(notice);
    }

    private void addRow(String text, Updatable callback) {
        float y = rowCount * 3 * 65 + 130;
        rowCount++;
        CardWidget card = new CardWidget(65, y, width - 130, 50, "images/panels/transparent.png");
        card.setTextCentered(text, FontCache.getInstance().getBigBlackFont(100), true);
        card.setListener(callback);

        addChild(card);

    }

    private void addButton(String text, Updatable callback, BitmapFont font, float x, float y, float width, float height) {
        rowCount++;
        CardWidget card = new CardWidget(x, y, (int)width, (int)height, "images/panels/transparent.png");
        card.setTextCentered(text, font, true);
        card.setListener(callback);

        addChild(card);

    }

    public PeaceTreatyScreen build() {
        addLabel(faction.getName() + " Peace Treaty");
        // The demand sentence is built only from the positive costs. With foodCost 1500 and
        // woodCost 200 it ends "1,500 Food and 200 Wood."; with only food it ends "1,500 Food.";
        // with only wood it ends "200 Wood.". The %,d pattern inserts the default locale's
        // grouping separators.
        String str = faction.getName() + " sent a messenger with demands to end the joes' suffering.\n" + faction.getName() + " demand ";
        if (foodCost > 0) {
            str += String.format("%,d", foodCost) + " Food";
            if (woodCost > 0) {
                str += " and ";
            }
            else {
                str += ".";
            }
        }
        if (woodCost > 0) {
            str += String.format("%,d", woodCost) + " Wood.";
        }
        str += "\n" + "Will the joes comply?";
        addNotice(str);
        // Keys 1000 and 1001 are checked here against foodCost and woodCost. The Yes handler
        // debits the same keys with the same amounts, so it can subtract without checking again.
        // Yes and No are placed at fixed positions side by side, each 400 by 100, rather than
        // through the row layout.
        if (ResourceCounts.getInstance().hasAtLeast(1000, foodCost) && ResourceCounts.getInstance().hasAtLeast(1001, woodCost)) {
            addButton("Yes", new EmptyCallback() {
                @Override
                public void onClick() {
                    // The relation change and the popup come first. The player's counters then
                    // drop by exactly the amounts the faction's addResources receives, so the
                    // resources move rather than vanish. close() pops this panel last.
                    FactionRelations.getInstance().changeRelation(faction, Faction.PLAYER, 50);
                    MessagePopup.getInstance().showMessage(faction.getName() + " Sign Peace", "The messenger smiles at the joes as he picks up the goods and declares the war over.\nFor now...");
                    ResourceCounts.getInstance().addValue(1000, -foodCost);
                    ResourceCounts.getInstance().addValue(1001, -woodCost);
                    FactionManager.getInstance().getFaction(faction).addResources(foodCost, woodCost);
                    close();
                }
            }, FontCache.getInstance().getBigBlackFont(100), 50, 130, 400, 100);
            addButton("No", new EmptyCallback() {
                @Override
                public void onClick() {
                    FactionRelations.getInstance().changeRelation(faction, Faction.PLAYER, -5);
                    MessagePopup.getInstance().showMessage(faction.getName() + " Upset", "The messenger leaves without a word.\nHis body language says it all though...");
                    close();
                }
            }, FontCache.getInstance().getBigBlackFont(100), 550, 130, 400, 100);
        }
        else {
            // When either counter falls short, the only choice is a Cannot Afford row in the first
            // row slot (y=130). Clicking it has the same -5 relation change and message as
            // refusing.
            addRow("Cannot Afford", new EmptyCallback() {
                @Override
                public void onClick() {
                    FactionRelations.getInstance().changeRelation(faction, Faction.PLAYER, -5);
                    MessagePopup.getInstance().showMessage(faction.getName() + " Upset", "The messenger leaves without a word.\nHis body language says it all though...");
                    close();
                }
            });
        }
        return this;
    }

    /**
     * Both setters return this so they can be chained ahead of build. The costs are stored as
     * given, and a cost of zero or less is left out of the demand text.
     */
    public PeaceTreatyScreen setCosts(int foodCost, int woodCost) {
        this.foodCost = foodCost;
        this.woodCost = woodCost;
        return this;
    }

    public PeaceTreatyScreen setFaction(Faction faction) {
        this.faction = faction;
        return this;
    }
}
