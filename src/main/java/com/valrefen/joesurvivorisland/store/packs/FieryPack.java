/*
 * Builds the store screen for the Fiery Pack and the reward granted when it is bought. buildPanels
 * lays out a title with the price, a description, a gold portrait of Crazy Joe, and molotov and
 * glock previews. It adds one fanned stack of five schema cards and a buy button that calls
 * requestPurchase while the pack is still locked. purchase is reached through
 * PurchaseManager.unlockPack and grants a single schema id only when the pack was not unlocked
 * before the call.
 */
package com.valrefen.joesurvivorisland.store.packs;

import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.hero.JoeType;
import com.valrefen.joesurvivorisland.manager.SchemaManager;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.units.StatusHud;

import java.util.ArrayList;

public class FieryPack extends Pack {

    /**
     * unlockId is what PurchaseData persists and load matches back to this pack. productId is the
     * offer identifier given to the billing service and matched in unlockPack.
     */
    public FieryPack(){
        this.unlockId = 5;
        this.title = "Fiery Pack";
        this.purchaseKey = "purchase-crazy";
        this.productId = "survivor_joe_lost_island_fiery_pack";
        this.category = JoeType.CRAZY;
    }

    @Override
    public void buildPanels() {
        // The list is rebuilt from scratch on each call.
        panels = new ArrayList<>();

        CardWidget topPanel = new CardWidget(0, (int) StatusHud.hudHeight - 400, (int) StatusHud.maxBarLimit, 500, "images/panels/transparent.png");
        topPanel.setTextCentered(title + " - " + price, FontCache.getInstance().getOutlineFont(100), true);
        panels.add(topPanel);

        CardWidget descriptionPanel = new CardWidget(200, 200, (int) StatusHud.maxBarLimit - 350, (int) StatusHud.hudHeight - 500, "images/panels/transparent.png");
        descriptionPanel.setText("The Fiery pack unlocks Crazy Joe. A joe obsessed with fire. Crazy Joe isn't satisfied with grenades. Instead he relies on his own concoctions.  Crazy Joe brings 5 Wood Grenades schemas with him.", FontCache.getInstance().getOutlineFont(75));
        panels.add(descriptionPanel);

        CardWidget crazyPanel = new CardWidget(210, (int) StatusHud.hudHeight - 850, 250, 250, "images/panels/transparent.png");
        crazyPanel.addChild(new SpriteNode("images/panels/portrait-gold.png", 250, 250));
        SpriteNode crazySpriteNode = CardSpriteFactory.getInstance().createCardSprite("joe-commander-crazy", 150, 150, 250, 250);
        crazySpriteNode.translate(0, -15);
        crazyPanel.addChild(crazySpriteNode);


        // Shrink the font until the name fits on the portrait
        com.badlogic.gdx.graphics.g2d.GlyphLayout layout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
        int textSize = 50;
        com.badlogic.gdx.graphics.g2d.BitmapFont font;
        // The size steps down from 50 by 10 until "Crazy Joe" measures 230 wide or less. The font
        // kept is always the one measured last.
        do {
            font = FontCache.getInstance().getBigBlackFont(textSize);
            layout.setText(font, "Crazy Joe");
            textSize -= 10;
        } while (layout.width > 230);
        // The name is right-aligned with a 20 margin, so a 190-wide name lands at x = 250 - 190 -
        // 20 = 40.
        crazyPanel.setTextAt("Crazy Joe", font, 250 - layout.width - 20, 85);


        panels.add(crazyPanel);

        CardWidget crazyDescription = new CardWidget(500, 200, 750, (int) StatusHud.hudHeight - 780, "images/panels/transparent.png");
        crazyDescription.setText("Crazy Joe is a tier 5 elite commander joe in love with fire. His molotov cocktails set the ground on fire turning enemies into ash. Crazy Joe will scramble enemy defences.", FontCache.getInstance().getOutlineFont(50));
        panels.add(crazyDescription);

        // The molotov preview sits at x = 1100, while the glock preview below is on the left at
        // 210, each next to its own description widget.
        CardWidget molotovPanel = new CardWidget(1100, (int) StatusHud.hudHeight - 1020, 250, 250, "images/panels/transparent.png");
        molotovPanel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 150, 150));
        molotovPanel.addChild(CardSpriteFactory.getInstance().createCardSprite("molotov", 100, 100, 150, 150));
        panels.add(molotovPanel);

        CardWidget molotovDescription = new CardWidget(210, 200, 900, (int) StatusHud.hudHeight - 1065, "images/panels/transparent.png");
        molotovDescription.setText("A molotov cocktail leaves behind a fire causing damage to enemies over time.", FontCache.getInstance().getOutlineFont(50));
        panels.add(molotovDescription);

        CardWidget glockPanel = new CardWidget(210, (int) StatusHud.hudHeight - 1200, 250, 250, "images/panels/transparent.png");
        glockPanel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 150, 150));
        glockPanel.addChild(CardSpriteFactory.getInstance().createCardSprite("glock-card", 100, 100, 150, 150));
        panels.add(glockPanel);

        CardWidget glockDescription = new CardWidget(370, 200, 820, (int) StatusHud.hudHeight - 1245, "images/panels/transparent.png");
        glockDescription.setText("For the hostiles that get too close, a glock to turn enemies into swiss cheese.", FontCache.getInstance().getOutlineFont(50));
        panels.add(glockDescription);


        // There is only one stack here, spanning x = 1650 to 1730 in steps of 20.
        for (int index = 0; index < 5; index += 1) {
            CardWidget cardPanel = new CardWidget((index * 20) + 1650, (int) StatusHud.hudHeight - 850, 250, 250, "images/panels/transparent.png");
            cardPanel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 250, 250));
            SpriteNode spriteNode = CardSpriteFactory.getInstance().createCardSprite("wood-grenade-2", 150, 150, 250, 250);
            spriteNode.translate(0, -15);
            cardPanel.addChild(spriteNode);
            layout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();

            // The label is drawn only on the fifth card, the last one added to panels.
            if (index == 4) {
                textSize = 50;
                do {
                    font = FontCache.getInstance().getBigBlackFont(textSize);
                    layout.setText(font, "Wood Grenade Schema");
                    textSize -= 10;
                } while (layout.width > 230.0f);

                // The label is right-aligned 10 from the edge of the 250-wide panel.
                cardPanel.setTextAt("Wood Grenade Schema",  font, 250 - layout.width - 10, 85);
            }

            panels.add(cardPanel);
        }

        // The label chooses UNLOCKED or PURCHASE from unlocked at build time, and only a locked
        // pack gets the purchase callback.
        buyButton = new CardWidget(1550, 200, 820,75,"images/panels/transparent.png");
        buyButton.setText(unlocked? "UNLOCKED" : "PURCHASE",  FontCache.getInstance().getOutlineFont(150));
        if(!unlocked) {
            buyButton.setCallback(new EmptyCallback(){
                @Override
                public void run() {
                    requestPurchase();
                }
            });
        }

        panels.add(buyButton);

    }

    @Override
    public void purchase() {
        // The flag is captured before the base call so the check reflects ownership from before
        // this purchase.
        boolean wasUnlocked = unlocked;
        super.purchase();

        // Returning here keeps a restore of an already-unlocked pack from granting the schema
        // again.
        if(wasUnlocked)
            return;


        super.purchase();

        // This adds 5 to schema id 1301, and is reached only on the first unlock.
        SchemaManager.getInstance().modifyCard(1301, 5);
    }
}
