/*
 * Builds a two-sided information layout on the base widget. showLeft and showRight each add a
 * parchment backing, a centered title line and a centered message line as child cards. Positions
 * come from the widget's width and height, so the two halves sit side by side with a 130-pixel gap
 * between them.
 */
package com.valrefen.joesurvivorisland.event;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;

public class InfoPanel extends Widget {

    public InfoPanel(int width, int height, int sizeX, int sizeY, String title, BitmapFont font) {
        super(width, height, sizeX, sizeY, null, font);
    }

    int rowCount = 0;

    /**
     * Left half spans x 0 to width/2. Both text cards start 65 in; the title sits 130 below the
     * top in size 60 and the message 225 below the top in size 50.
     */
    public void showLeft(String title, String message) {
        addChild(new CardWidget(0f, 0f, width / 2, height, "images/panels/parchment-new.png"));
        CardWidget instructions = new CardWidget(65f, height - 130, width / 2 - 65, 50, "images/panels/transparent.png");
        instructions.setTextCentered(title, FontCache.getInstance().getBigBlackFont(60), false);
        addChild(instructions);

        CardWidget instructions2 = new CardWidget(65f, height - 195 - 30, width / 2 - 65, 50, "images/panels/transparent.png");
        instructions2.setTextCentered(message, FontCache.getInstance().getBigBlackFont(50), false);
        addChild(instructions2);
    }

    /**
     * Same stack as showLeft, shifted right by width/2 + 130, with text cards 65 narrower than the
     * left ones.
     */
    public void showRight(String title, String message) {
        addChild(new CardWidget(width / 2 + 130, 0f, width / 2, height, "images/panels/parchment-new.png"));
        CardWidget instructions = new CardWidget(width / 2 + 130 + 65, height - 130, width / 2 - 130, 50, "images/panels/transparent.png");
        instructions.setTextCentered(title, FontCache.getInstance().getBigBlackFont(60), false);
        addChild(instructions);

        CardWidget instructions2 = new CardWidget(width / 2 + 130 + 65, height - 195 - 30, width / 2 - 130, 50, "images/panels/transparent.png");
        instructions2.setTextCentered(message, FontCache.getInstance().getBigBlackFont(50), false);
        addChild(instructions2);
    }
}
