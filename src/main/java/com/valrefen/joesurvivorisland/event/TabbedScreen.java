/*
 * Base for tabbed screens. draw paints the tab buttons first, then the widget's own background and
 * children, and finally the page mapped to currentTab on top.
 */
package com.valrefen.joesurvivorisland.event;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.graphic.ButtonWidget;

import java.util.ArrayList;
import java.util.HashMap;

public class TabbedScreen extends Widget {

    public String currentTab;
    private HashMap<String, Widget> pages = new HashMap<String, Widget>();
    private ArrayList<ButtonWidget> tabs = new ArrayList<ButtonWidget>();

    /**
     * The first tab button's text is used as the page key, so at least one tab must exist and the
     * tab labels must match keys in pages.
     */
    public void selectFirstTab() {
        this.setCurrentTab(tabs.get(0).getText());
    }

    @Override
    public void draw(Batch spriteBatch) {
        for (ButtonWidget b : tabs) {
            b.draw(spriteBatch);
        }
        super.draw(spriteBatch);
        pages.get(currentTab).draw(spriteBatch);
    }

    public final void setCurrentTab(String currentTab) {
        this.currentTab = currentTab;
    }

    protected TabbedScreen() {
        super(0, 0, 0, 0, null, null);
    }
}
