/*
 * Builds a modal unit-info overlay with fixed content. It has a dimmed backdrop, a Back control,
 * three framed portraits (hero, bow, dog) with hard-coded stat text beside them, and a 3x3 grid of
 * tier cards. Apart from reading the hero's particles list, nothing here depends on live game
 * state; the sprite names and texts are literal strings. build only appends children, so calling
 * it twice on the same instance would draw everything twice.
 */
package com.valrefen.joesurvivorisland.event;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.MapView;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.TierNames;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.p.assignment.Assignment;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;

import java.util.ArrayList;

public class UnitInfoScreen extends Widget {

    int count = 0;
    /**
     * The string argument is dropped and null is passed up, so no background is loaded here. modal
     * is set so that touches outside the bounds do not close the screen.
     */
    public UnitInfoScreen(int x, int y, int w, int h, String s, BitmapFont batch) {
        super(x, y, w, h, null, batch);
        modal = true;
    }

    public UnitInfoScreen build() {
        CardWidget background = new CardWidget(-800, -800, width, height, "images/panels/transparent.png");
        SpriteNode back = new SpriteNode("images/misc/black.png", 3000, 3000);

        back.setAlpha(0.8f);
        background.addChild(back);
        addChild(background);

        // Back calls PanelHelper.popPanel and then MapView.showDialog, the same exit the inventory
        // overlay uses.
        CardWidget backButton = new CardWidget(-600, height + 150, 100, height, "images/panels/transparent.png");
        backButton.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
        backButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                PanelHelper.getInstance().popPanel();
                MapView.getInstance().showDialog();
            }
        });
        addChild(backButton);

        // the portrait frames are stored in the widget's own background field
        CardWidget card = new CardWidget(-375, height, 250, 250, "images/panels/transparent.png");
        this.background = new SpriteNode("images/panels/portrait-white-3.png", 250, 250);
        card.addChild(this.background);
        card.addChild(CardSpriteFactory.getInstance().createCardSprite("hero", 150, 150, 250, 250));
        addChild(card);

        // Each info block sits to the right of its portrait on the same row (x=-100 against -375),
        // with the text drawn at offset (0, -5) within the block.
        CardWidget info = new CardWidget(-100, height, 500, 250, "images/panels/transparent.png");
        info.setTextAt("Archer Joe\nTier 3\nExp: 0 / 1000", FontCache.getInstance().getOutlineFont(50), 0, -5);
        addChild(info);

        // Portrait rows step down by 275 from height: the hero sits at height, the bow at
        // height-275 and the dog at height-550.
        card = new CardWidget(-375, height - 275, 250, 250, "images/panels/transparent.png");
        this.background = new SpriteNode("images/panels/portrait-white-3.png", 250, 250);
        card.addChild(this.background);
        card.addChild(CardSpriteFactory.getInstance().createCardSprite("bow", 150, 150, 250, 250));
        addChild(card);
        info = new CardWidget(-100, height - 275, 500, 250, "images/panels/transparent.png");
        info.setTextAt("Bow\n20 damage\n30 arrows", FontCache.getInstance().getOutlineFont(50), 0, -5);
        addChild(info);

        card = new CardWidget(-375, height - 550, 250, 250, "images/panels/transparent.png");
        this.background = new SpriteNode("images/panels/portrait-white-3.png", 250, 250);
        card.addChild(this.background);
        card.addChild(CardSpriteFactory.getInstance().createCardSprite("dog", 150, 150, 250, 250));
        addChild(card);
        info = new CardWidget(-100, height - 550, 500, 250, "images/panels/transparent.png");
        info.setTextAt("Hunter\n50 health\n10 damage", FontCache.getInstance().getOutlineFont(50), 0, -5);
        addChild(info);

        // right panels
        final ArrayList<Assignment> assignments = UnitHelper.getInstance().getHero().particles;
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 3; ++j) {
                // Grid positions follow x=625+275j, y=height-275i. For example, i=1, j=1 gives
                // x=900, y=height-275.
                card = new CardWidget(625 + j * 275, height - i * 275, 200, 250, "images/panels/transparent.png");
                this.background = new SpriteNode("images/panels/portrait-white-3.png", 250, 250);
                card.addChild(this.background);
                SpriteNode card2 = CardSpriteFactory.getInstance().createCardSprite("dog", 150, 150, 250, 250);
                card2.translate(0, -20);
                // Only the first row (i == 0) shows the dog sprite and the +50 health text. The
                // sprite is created for every cell but is attached only in that row.
                if (i == 0) {
                    card.addChild(card2);
                    card.setTextAt("+50 health", FontCache.getInstance().getBigBlackFont(50), 25, 85);
                }

                addChild(card);

                // A second card is laid over the same spot to hold the tier label. The tier number
                // runs from 1 to 9 in reading order; for example, i=2, j=0 gives
                // TierNames.getName(7).
                info = new CardWidget(625 + j * 275, height - i * 275, 250, 250, "images/panels/transparent.png");
                info.setupCard("Tier " + TierNames.getName(i * 3 + j + 1));
                addChild(info);
            }
        }

        return this;
    }
}
