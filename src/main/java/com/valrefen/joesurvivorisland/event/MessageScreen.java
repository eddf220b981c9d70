/*
 * Non-modal message panel that callers fill piece by piece. addLabel and addNotice place fixed
 * text near the top, and addRow stacks large clickable rows upward from y=130. addButton puts a
 * clickable label at coordinates the caller chooses. Because modal stays false, a touch outside
 * the bounds closes the panel through Widget.onTouch.
 */
package com.valrefen.joesurvivorisland.event;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.p.callback.Updatable;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;

public class MessageScreen extends Widget {

    int rowCount = 0;
    public MessageScreen(int x, int y, int w, int h, String s, BitmapFont batch) {
        super(x, y, w, h, s, batch);
    }

    public void addLabel(String text) {
        CardWidget title = new CardWidget(65, height - 130, width - 130, 50, "images/panels/transparent.png");
        title.setTextCentered(text, FontCache.getInstance().getBigBlackFont(60), false);
        addChild(title);
    }

    public void addRow(String text, Updatable callback) {
        // Rows are 195 units apart, starting at 130: row 0 sits at y=130, row 1 at 325 and row 2
        // at 520.
        float y = rowCount * 3 * 65 + 130;
        rowCount++;
        CardWidget card = new CardWidget(65, y, width - 130, 50, "images/panels/transparent.png");
        card.setTextCentered(text, FontCache.getInstance().getBigBlackFont(100), true);
        card.setListener(callback);

        addChild(card);

    }

    public void addButton(String text, Updatable callback, BitmapFont font, float x, float y, float width, float height) {
        // addButton also advances rowCount, so a row added afterward skips a slot even though the
        // button sits somewhere else.
        rowCount++;
        CardWidget card = new CardWidget(x, y, (int)width, (int)height, "images/panels/transparent.png");
        card.setTextCentered(text, font, true);
        card.setListener(callback);

        addChild(card);

    }

    public void addNotice(String text) {
        CardWidget notice = new CardWidget(65, height - 195 - 30, width - 130, 50, "images/panels/transparent.png");
        notice.setTextCentered(text, FontCache.getInstance().getBigBlackFont(50), false);
        addChild(notice);
    }
}
