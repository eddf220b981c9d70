/*
 * Builds a modal inventory overlay for the hero from singleton state at the moment build runs, so
 * what it shows is a snapshot. The overlay has a dimmed full-screen backdrop and a Back control.
 * It shows framed portraits for six hero fields (abilityHandler, attack, ability, skill,
 * effectRenderer, effect) and for the current Joe. A 3x3 grid is filled from the hero's particles
 * list. Clicking an activatable grid item activates it, and then rebuild clears every child and
 * runs build again to refresh the snapshot. Positions are written relative to the widget origin,
 * because addChild shifts each child by the widget's x and y.
 */
package com.valrefen.joesurvivorisland.event;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.MapView;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.p.assignment.Assignment;
import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.weapons2.BlowDartItem;

import java.util.ArrayList;

public class InventoryScreen extends Widget {

    int count = 0;
    /**
     * The string argument is ignored and null is passed up, so no background sprite is loaded.
     * Because modal is true, Widget.onTouch does not close the screen on touches outside its
     * bounds, which leaves the Back control as the way out.
     */
    public InventoryScreen(int x, int y, int w, int h, String s, BitmapFont batch) {
        super(x, y, w, h, null, batch);
        modal = true;
    }

    public InventoryScreen build() {
        // The 3000x3000 black sprite at 80% alpha, placed at -800,-800, dims everything behind the
        // overlay. It is added first so that every later child draws over it.
        CardWidget background = new CardWidget(-800, -800, width, height, "images/panels/transparent.png");
        SpriteNode back = new SpriteNode("images/misc/black.png", 3000, 3000);

        back.setAlpha(0.8f);
        background.addChild(back);
        addChild(background);

        CardWidget title = new CardWidget(0, height+125, width, height, "images/panels/transparent.png");
        title.setTextCentered("", FontCache.getInstance().getOutlineFont(150), true);
        addChild(title);

        CardWidget backButton = new CardWidget(-600, height+150, 100, height, "images/panels/transparent.png");
        backButton.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
        // Going back calls PanelHelper.popPanel first and then MapView.showDialog.
        backButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                PanelHelper.getInstance().popPanel();
                MapView.getInstance().showDialog();
            }
        });
        addChild(backButton);

        CardWidget powerButton1 = new CardWidget(125, height - 275, 200, 250, "images/panels/transparent.png");
        powerButton1.addChild(new SpriteNode("images/panels/portrait-white-3.png", 250, 250));
        // Each hero slot always gets its white frame, but a card sprite is added only when the
        // matching hero field is non-null, so an empty field leaves a bare frame.
        if (UnitHelper.getInstance().getHero().abilityHandler != null) {
            powerButton1.addChild(CardSpriteFactory.getInstance().createCardSprite(UnitHelper.getInstance().getHero().abilityHandler.key, 150, 150, 250, 250));
        }
        addChild(powerButton1);

        CardWidget specialButton1 = new CardWidget(-425, height - 275, 250, 250, "images/panels/transparent.png");
        specialButton1.addChild(new SpriteNode("images/panels/portrait-white-3.png", 250, 250));
        if (UnitHelper.getInstance().getHero().attack != null) {
            specialButton1.addChild(CardSpriteFactory.getInstance().createCardSprite(UnitHelper.getInstance().getHero().attack.itemName, 150, 150, 250, 250));
        }
        addChild(specialButton1);

        CardWidget specialButton4 = new CardWidget(150, height + 25, 200, 200, "images/panels/transparent.png");
        specialButton4.addChild(new SpriteNode("images/panels/portrait-white-3.png", 200, 200));
        if (UnitHelper.getInstance().getHero().ability != null) {
            specialButton4.addChild(CardSpriteFactory.getInstance().createCardSprite(UnitHelper.getInstance().getHero().ability.itemName, 125, 125, 200, 200));
        }
        addChild(specialButton4);


        CardWidget specialButton5 = new CardWidget(-400, height + 25, 200, 200, "images/panels/transparent.png");
        specialButton5.addChild(new SpriteNode("images/panels/portrait-white-3.png", 200, 200));
        if (UnitHelper.getInstance().getHero().skill != null) {
            SpriteNode card = CardSpriteFactory.getInstance().createCardSprite(UnitHelper.getInstance().getHero().skill.itemName, 125, 125, 200, 200);
            // A sprite that the factory returns with a positive rotation is shifted by (-15, 5)
            // before it is framed; unrotated sprites stay where the factory placed them.
            if (card.getRotation() > 0) {
                card.translate(-15, 5);
            }
            specialButton5.addChild(card);
        }
        addChild(specialButton5);

        CardWidget joeButton = new CardWidget(-150, height, 250, 250, "images/panels/transparent.png");
        joeButton.addChild(new SpriteNode("images/panels/portrait-white-3.png", 250, 250));
        // Unlike the hero slots, the Joe portrait has no null check. getAvailableJoe(false) must
        // return a Joe whose type gives a sprite string, or build throws here.
        joeButton.addChild(CardSpriteFactory.getInstance().createCardSprite(JoeManager.getInstance().getAvailableJoe(false).getJoeType().getSpriteString(), 150, 150, 250, 250));
        addChild(joeButton);

        CardWidget boomButton3 = new CardWidget(-150, height - 275, 200, 250, "images/panels/transparent.png");
        boomButton3.addChild(new SpriteNode("images/panels/portrait-white-3.png", 250, 250));
        if (UnitHelper.getInstance().getHero().effectRenderer != null) {
            boomButton3.addChild(CardSpriteFactory.getInstance().createCardSprite(UnitHelper.getInstance().getHero().effectRenderer.getText(), 150, 150, 250, 250));
        }
        addChild(boomButton3);

        CardWidget boomButton4 = new CardWidget(-150, height - 550, 200, 250, "images/panels/transparent.png");
        boomButton4.addChild(new SpriteNode("images/panels/portrait-white-3.png", 250, 250));
        if (UnitHelper.getInstance().getHero().effect != null) {
            boomButton4.addChild(CardSpriteFactory.getInstance().createCardSprite(UnitHelper.getInstance().getHero().effect.getText(), 150, 150, 250, 250));
        }
        addChild(boomButton4);



        CardWidget cards2 = new CardWidget(0, 0, width/2, height, "images/panels/transparent.png");
        addChild(cards2);

        // 3x3 inventory grid
        final ArrayList<Assignment> assignments = UnitHelper.getInstance().getHero().particles;
        // Cells are laid out row by row. Column j moves right by 275 from x=625 and row i moves
        // down by 275 from height, so each 250-unit frame has a 25-unit gap.
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 3; ++j) {

                // index maps a cell to a list position in reading order. For example, i=1, j=2
                // gives index 5, drawn at x=625+550=1175, y=height-275.
                final int index = i * 3 + j;
                CardWidget card = new CardWidget(625 + j * 275, height - i * 275, 250, 250, "images/panels/transparent.png");
                card.addChild(new SpriteNode("images/panels/portrait-white-3.png", 250, 250));

                // Cells past the end of the list keep only their empty frame and get no listener.
                // A list of 4 entries fills the first row and the first cell of the second row.
                if (assignments.size() >= index + 1) {
                    final Assignment assignment = assignments.get(index);
                    SpriteNode graphic = CardSpriteFactory.getInstance().createCardSprite(assignment.getGraphic().icon, 150, 150, 250, 250);
                    graphic.translate(0, -15);
                    String text = "                    x" + assignment.getGraphic().getCount();
                    // The label checks run in order and each match overwrites the text, so
                    // throwSlot beats itemSlotB, which beats itemSlotA. Matching uses exact
                    // getClass equality, so a subclass of the slotted item's class does not count
                    // as a match. The leading spaces push the count toward the right of the card.
                    if (PlayerInfo.getInstance().itemSlotA.getItem() != null && PlayerInfo.getInstance().itemSlotA.getItem().getClass() == assignment.getGraphic().getClass()) {
                        text = "   Slot 1       x" + assignment.getGraphic().getCount();
                    }
                    if (PlayerInfo.getInstance().itemSlotB.getItem() != null && PlayerInfo.getInstance().itemSlotB.getItem().getClass() == assignment.getGraphic().getClass()) {
                        text = "   Slot 2       x" + assignment.getGraphic().getCount();
                    }
                    if (PlayerInfo.getInstance().throwSlot.getItem() != null && PlayerInfo.getInstance().throwSlot.getItem().getClass() == assignment.getGraphic().getClass()) {
                        text = "   Equipped x" + assignment.getGraphic().getCount();
                    }

                    // Blow darts drop both the slot label and the count. The text stays blank
                    // unless the item's weapon is the same object as the hero's attack (a
                    // reference comparison), in which case it reads Equipped.
                    if (assignment.getGraphic() instanceof BlowDartItem) {
                        text = "";
                        if (((BlowDartItem) assignment.getGraphic()).weapon == UnitHelper.getInstance().getHero().attack) {
                            text = "   Equipped";
                        }
                    }
                    card.setTextAt(text, FontCache.getInstance().getBigBlackFont(50), 0, 85);
                    card.addChild(graphic);

                    // Only activatable items get a click listener; all other grid items are
                    // display-only.
                    if (assignment.getGraphic().isActivatable()) {
                        card.setListener(new EmptyCallback() {
                            @Override
                            public void onClick() {
                                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
                                assignment.getGraphic().activate();
                                // Rebuilding after activate redraws counts, slot labels and grid
                                // contents from whatever activate changed.
                                rebuild();
                            }
                        });
                    }
                }

                addChild(card);
            }
        }

        return this;
    }

    /**
     * Clearing children first keeps repeated builds from stacking duplicate widgets, because build
     * only appends. The new children get a fresh shift by x and y. The background field is left as
     * it is.
     */
    void rebuild() {
        children.clear();
        build();
    }
}
