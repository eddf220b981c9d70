/*
 * Describes the pirate pack for the store (unlock id 4, its product id and the PIRATE category)
 * and lays out its store page. buildPanels makes a fresh list on each call, in this order: a title
 * with the price, the category description, a portrait with the Joe's name, two ability cards with
 * their texts, and a buy button. Positions are in virtual screen pixels measured from StatusHud's
 * hudHeight and maxBarLimit, so the page follows those sizes.
 */
package com.valrefen.joesurvivorisland.store.packs;

import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.hero.JoeType;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.units.StatusHud;

import java.util.ArrayList;

public class PiratePack extends Pack {

    public PiratePack(){
        this.unlockId = 4;
        this.title = "Pirate Pack";
        this.purchaseKey = "purchase-pirate";
        this.productId = "survivor_joe_lost_island_pirate_pack";
        this.category = JoeType.PIRATE;
    }

    @Override
    public void buildPanels() {
        panels = new ArrayList<>();

        // Spans the full width given by maxBarLimit and is 500 high, starting 400 below hudHeight.
        CardWidget topPanel = new CardWidget(0, (int) StatusHud.hudHeight - 400, (int) StatusHud.maxBarLimit, 500, "images/panels/transparent.png");
        topPanel.setTextCentered(title + " - " + price, FontCache.getInstance().getOutlineFont(100), true);
        panels.add(topPanel);

        CardWidget descriptionPanel = new CardWidget(200, 200, (int) StatusHud.maxBarLimit - 350, (int) StatusHud.hudHeight - 500, "images/panels/transparent.png");
        descriptionPanel.setText("The Pirate pack unlocks Pirate Joe. " + category.getDescription(), FontCache.getInstance().getOutlineFont(75));
        panels.add(descriptionPanel);

        // The portrait card is 250 square, and the name drawn on it is sized to fit.
        CardWidget piratePanel = new CardWidget(210, (int) StatusHud.hudHeight - 850, 250, 250, "images/panels/transparent.png");
        piratePanel.addChild(new SpriteNode("images/panels/portrait-gold.png", 250, 250));
        SpriteNode pirateSpriteNode = CardSpriteFactory.getInstance().createCardSprite("pirate-joe", 150, 150, 250, 250);
        // Moves the Joe sprite 15 down inside its gold frame.
        pirateSpriteNode.translate(0, -15);
        piratePanel.addChild(pirateSpriteNode);

        // Shrink the font until the name fits on the portrait
        com.badlogic.gdx.graphics.g2d.GlyphLayout layout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
        int textSize = 50;
        com.badlogic.gdx.graphics.g2d.BitmapFont font;
        // Tries sizes 50, 40, 30 and so on, stopping at the first font whose layout is at most 230
        // wide, which leaves 20 px of the 250 px card free; textSize ends 10 below the size of the
        // font that is kept.
        do {
            font = FontCache.getInstance().getBigBlackFont(textSize);
            layout.setText(font, category.getName());
            textSize -= 10;
        } while (layout.width > 230);
        // Right-aligned with a 20 px margin: a name 180 wide starts at 250 - 180 - 20 = 50.
        piratePanel.setTextAt(category.getName(), font, 250 - layout.width - 20, 85);
        panels.add(piratePanel);

        CardWidget cannonballPanel = new CardWidget(1100, (int) StatusHud.hudHeight - 1020, 250, 250, "images/panels/transparent.png");
        cannonballPanel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 150, 150));
        cannonballPanel.addChild(CardSpriteFactory.getInstance().createCardSprite("cannon-ball-card", 100, 100, 150, 150));
        panels.add(cannonballPanel);

        CardWidget cannonballDescription = new CardWidget(210, 200, 900, (int) StatusHud.hudHeight - 1065, "images/panels/transparent.png");
        cannonballDescription.setText("Who needs a cannon when you have Pirate Joe..", FontCache.getInstance().getOutlineFont(50));
        panels.add(cannonballDescription);

        CardWidget parrotPanel = new CardWidget(210, (int) StatusHud.hudHeight - 1200, 250, 250, "images/panels/transparent.png");
        parrotPanel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 150, 150));
        parrotPanel.addChild(CardSpriteFactory.getInstance().createCardSprite("summon-parrot", 100, 100, 150, 150));
        panels.add(parrotPanel);

        CardWidget parrotDescription = new CardWidget(370, 200, 820, (int) StatusHud.hudHeight - 1245, "images/panels/transparent.png");
        parrotDescription.setText("Some pirates are so good at it, they can call parrots to fight by their side.", FontCache.getInstance().getOutlineFont(50));
        panels.add(parrotDescription);

        buyButton = new CardWidget(1550, 200, 820, 75, "images/panels/transparent.png");
        // The label and the listener are fixed at build time, so a pack unlocked after this page
        // was built still shows PURCHASE until getPanels is called again; an unlocked pack's
        // button gets no listener.
        buyButton.setText(unlocked ? "UNLOCKED" : "PURCHASE", FontCache.getInstance().getOutlineFont(150));
        if (!unlocked) {
            buyButton.setListener(new EmptyCallback() {
                @Override
                public void update() {
                    // Only asks the store for the purchase; unlocking waits for purchase() once
                    // the store has recorded it.
                    requestPurchase();
                }
            });
        }
        panels.add(buyButton);
    }
}
