/*
 * Builds the store screen for the Brawler Pack and grants its schemas once the pack is bought.
 * buildPanels fills the inherited panels list with positioned CardWidgets. These are a title with
 * the price, descriptions, a gold portrait of Alpha Joe, two weapon previews, three fanned stacks
 * of five schema cards, and a buy button whose callback calls requestPurchase. purchase is reached
 * through PurchaseManager.unlockPack after a completed or restored transaction. It hands out the
 * schemas only when the pack was not already unlocked before the call.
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

public class BrawlerPack extends Pack {

    /**
     * unlockId is the number stored in PurchaseData and looked up by getPackByUnlockId. productId
     * is the offer identifier registered in queryInventory and matched against transaction
     * identifiers in unlockPack. Changing unlockId makes previously saved purchases no longer
     * match this pack.
     */
    public BrawlerPack(){
        this.unlockId = 1;
        this.title = "Brawler Pack";
        this.purchaseKey = "purchase-browler";
        this.productId = "survivor_joe_lost_island_brawler_pack";
        this.category = JoeType.ALPHA;
    }

    @Override
    public void buildPanels(){

        // A fresh list is made on every call, so rebuilding replaces the earlier widgets instead
        // of appending to them.
        panels = new ArrayList<CardWidget>();

        // The title spans the full maxBarLimit width, 400 below hudHeight, with the inherited
        // price appended after the title.
        CardWidget topPanel = new CardWidget(0,(int)StatusHud.hudHeight - 400, (int)StatusHud.maxBarLimit,500,"images/panels/transparent.png");
        topPanel.setTextCentered(title + " - "+price, FontCache.getInstance().getOutlineFont(100), true);
        panels.add(topPanel);

        CardWidget descriptionPanel = new CardWidget(200,200, (int)StatusHud.maxBarLimit - 350,(int)StatusHud.hudHeight - 500,"images/panels/transparent.png");
        descriptionPanel.setText("The brawler package is ideal for face-to-face combat. In addition to Alpha Joe, one of the toughest gangster joes, you will get 5 Club schemas, 5 Spiked Club schemas and 5 Nails schemas to make sure your joes are always prepared for a fist fight.", FontCache.getInstance().getOutlineFont(75));
        panels.add(descriptionPanel);

        CardWidget bullPanel = new CardWidget(210, (int)StatusHud.hudHeight - 850,250,250,"images/panels/transparent.png");
        bullPanel.addChild(new SpriteNode("images/panels/portrait-gold.png", 250, 250));
        SpriteNode bullSpriteNode = CardSpriteFactory.getInstance().createCardSprite("body-builder",150,150,250,250);
        bullSpriteNode.translate(0,-15);
        bullPanel.addChild(bullSpriteNode);

       // Shrink the font until the name fits on the portrait
       com.badlogic.gdx.graphics.g2d.GlyphLayout layout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
        int textSize = 50;
       com.badlogic.gdx.graphics.g2d.BitmapFont font;
       // Each pass tries a size 10 smaller (50, 40, 30, …) and stops at the first whose measured
       // width of "Alpha Joe" is at most 230. textSize drops after setText, so font and layout
       // always belong to the size that passed.
       do {
           font = FontCache.getInstance().getBigBlackFont(textSize);
           layout.setText(font, "Alpha Joe");
           textSize -=10;
       }while(layout.width > 230);
        // The label is right-aligned 20 from the edge of the 250-wide panel. For example, a
        // 200-wide layout starts at 250 - 200 - 20 = 30.
        bullPanel.setTextAt("Alpha Joe",  font, 250 - layout.width - 20, 85);

        panels.add(bullPanel);

        CardWidget bullDescription = new CardWidget(500, 200, 750, (int)StatusHud.hudHeight - 790, "images/panels/transparent.png");
        bullDescription.setText("Alpha Joe is an elite tier 5 gangster with 1,000 health and a mean punch. Armed with an iron pole, Alpha Joe doesn't need no club to get the job done.", FontCache.getInstance().getOutlineFont(50));
        panels.add(bullDescription);

        // The weapon previews use a 150 frame and a 100 sprite, smaller than the 250 frames of the
        // schema stacks.
        CardWidget clubPanel = new CardWidget(1100, (int)StatusHud.hudHeight - 1020,250,250,"images/panels/transparent.png");
        clubPanel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 150, 150));
        clubPanel.addChild(CardSpriteFactory.getInstance().createCardSprite("smash",100,100,150,150));
        panels.add(clubPanel);

        CardWidget clubDescription = new CardWidget(210, 200, 900, (int)StatusHud.hudHeight - 1065, "images/panels/transparent.png");
        clubDescription.setText("Knock some common sense into the enemies with Smash doing 50% more damage with chance to stun.", FontCache.getInstance().getOutlineFont(50));
        panels.add(clubDescription);

        CardWidget spikedClubPanel = new CardWidget(210, (int)StatusHud.hudHeight - 1200,250,250,"images/panels/transparent.png");
        spikedClubPanel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 150, 150));
        spikedClubPanel.addChild(CardSpriteFactory.getInstance().createCardSprite("base-ball", 100,100,150,150));
        panels.add(spikedClubPanel);

        CardWidget spikedClubDescription = new CardWidget(370, 200, 820,(int)StatusHud.hudHeight - 1245, "images/panels/transparent.png");
        spikedClubDescription.setText("If common sense can't apply, knock them out of the park and do 25% more damage while at it.", FontCache.getInstance().getOutlineFont(50));
        panels.add(spikedClubDescription);

        // Five overlapping copies, each shifted 20 to the right (x = 1300, 1320, …, 1380), show
        // the five schemas as a fanned stack. Only the fifth copy, the last one added, carries a
        // label.
        for(int index = 0; index < 5; index += 1){
            CardWidget cardPanel = new CardWidget((index*20) + 1300, (int)StatusHud.hudHeight - 850,250,250,"images/panels/transparent.png");
            cardPanel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 250, 250));
            SpriteNode spriteNode = CardSpriteFactory.getInstance().createCardSprite("club",150,150,250,250);
            spriteNode.translate(0,-15);
            cardPanel.addChild(spriteNode);

            if(index == 4){
                layout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
                textSize = 50;
                do {
                    font = FontCache.getInstance().getBigBlackFont(textSize);
                    layout.setText(font, "Club Schema");
                    textSize -= 10;
                }while(layout.width > 230);
                // The margin here is 10 rather than 20, so a label measuring 230 starts at x = 10.
                cardPanel.setTextAt("Club Schema", font, 250 - layout.width - 10, 85);
            }

            panels.add(cardPanel);
        }

        // This uses the same stacking as the club cards, starting 350 further right at 1650.
        for(int index = 0; index < 5; index += 1){
            CardWidget cardPanel = new CardWidget((index*20) + 1650, (int)StatusHud.hudHeight - 850,250,250,"images/panels/transparent.png");
            cardPanel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 250, 250));
            SpriteNode spriteNode = CardSpriteFactory.getInstance().createCardSprite("club-spiked",150,150,250,250);
            spriteNode.translate(0,-15);
            cardPanel.addChild(spriteNode);
            // The layout is reset on every iteration but measured only when index is 4.
            layout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();

            if(index == 4){
                textSize = 50;
                do{
                    font = FontCache.getInstance().getBigBlackFont(textSize);
                    layout.setText(font, "Spiked Club Schema");
                    textSize -= 10;
                }while(layout.width > 230.0f);

                cardPanel.setTextAt("Spiked Club Schema", font, 250 - layout.width - 10, 85);
            }

            panels.add(cardPanel);
        }

        for(int index = 0; index < 5; index += 1){
            CardWidget cardPanel = new CardWidget((index*20) + 2000, (int)StatusHud.hudHeight - 850,250,250,"images/panels/transparent.png");
            cardPanel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 250, 250));
            SpriteNode spriteNode = CardSpriteFactory.getInstance().createCardSprite("nails",150,150,250,250);
            spriteNode.translate(0,-15);
            cardPanel.addChild(spriteNode);
           layout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();

            if(index == 4){
                textSize = 50;
                do{
                    font = FontCache.getInstance().getBigBlackFont(textSize);
                    layout.setText(font, "Nails Schema");
                    textSize -= 10;
                }while(layout.width > 230.0f);

                cardPanel.setTextAt("Nails Schema", font, 250 - layout.width - 10, 85);
            }

            panels.add(cardPanel);
        }


        // The button is rebuilt with the rest, so its label reflects unlocked as it was when
        // buildPanels ran.
        buyButton = new CardWidget(1550, 200, 820,75,"images/panels/transparent.png");
        buyButton.setText(unlocked? "UNLOCKED" : "PURCHASE",  FontCache.getInstance().getOutlineFont(150));
        // An unlocked pack's button gets no callback, so pressing it never reaches
        // requestPurchase.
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
        // unlocked is read before super.purchase() so the check below sees ownership from before
        // this call, even if the base method changes the flag.
        boolean wasUnlocked = unlocked;
        super.purchase();

        // Packs already owned, such as those flagged by PurchaseManager.load and then restored,
        // return here so the schemas are not granted a second time.
        if(wasUnlocked)
            return;

        // This grants 5 of each of three schema ids, and only on the first unlock.
        SchemaManager.getInstance().modifyCard(2,5);
        SchemaManager.getInstance().modifyCard(18,5);
        SchemaManager.getInstance().modifyCard(1201,5);
    }



}
