package com.valrefen.joesurvivorisland.battle2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.valrefen.joesurvivorisland.graphic.TextLabel;
import com.valrefen.joesurvivorisland.event.InfoPanel;
import com.valrefen.joesurvivorisland.event.MessageScreen;
import com.valrefen.joesurvivorisland.event.TabbedScreen;
import com.valrefen.joesurvivorisland.event.TradePanel;
import com.valrefen.joesurvivorisland.event.Widget;
import com.valrefen.joesurvivorisland.input.InputAdapter;

import java.util.ArrayList;

/**
 * Manages showing popup panels.
 */

public class PanelHelper {

    // the instance
    private static PanelHelper instance;

    // the current panel
    private Widget currentPanel;

    // the list of panels
    private ArrayList<Widget> panelStack;

    // an array of pprticles
    public ArrayList<Sprite> particles;

    // a back button
    private TextLabel backButton = new TextLabel(Gdx.graphics.getWidth() - 300, Gdx.graphics.getHeight() - 130, 220, 100, TextureCache.getInstance().loadScaledTexture("button-new.png", 220, 100), TextureCache.getInstance().loadScaledTexture("button-new-pressed.png", 220, 100)) {

        // Whenever this label's update runs, the whole panel stack is cleared rather than popped.
        @Override
        public void update() {

            // super update
            super.update();

            // clear panels
            clearPanels();

        }

    };

    // debug
    boolean showTouches;

    /**
     * Constructor.
     */
    private PanelHelper() {

        panelStack = new ArrayList<>();
        particles = new ArrayList<>();

        backButton.setText("Back");

        // debug
        showTouches = false;

    }

    /**
     * Get an instance of the helper.
     * @return instance
     */
    public static PanelHelper getInstance() {

        // Created on first use and shared until reset().
        if (instance == null) {
            instance = new PanelHelper();
        }

        return instance;

    }

    public static void reset() {
        if (instance != null) {
            // The stack is emptied before the instance is dropped, so holders of the old reference
            // see no panels.
            instance.panelStack.clear();
            instance.currentPanel = null;
        }
        instance = null;
    }

    /**
     * Show a parchment.
     * @param x x position
     * @param y y position
     * @param firstPage the first page text
     * @param secondPage the second page text
     */
    public void showParchment(final int x, final int y, String firstPage, String secondPage) {

        // create a prompt
        MessageScreen parchment = new MessageScreen(x, y, 1000, 650, "images/panels/parchment-new.png", null);

        parchment.addLabel(firstPage);
        parchment.addNotice(secondPage);

        // show the popup
        showPanel(parchment);

    }

    /**
     * Show a panel.
     * @param widget the panel to show.
     */
    public void showPanel(Widget widget) {

        // Tabbed screens reopen on their first tab every time they are shown.
        if (widget instanceof TabbedScreen) {
            TabbedScreen tabbedScreen = (TabbedScreen) widget;
            tabbedScreen.selectFirstTab();
        }

        // After this call, currentPanel is always the top of the stack.
        panelStack.add(widget);
        currentPanel = widget;

    }

    /**
     * Handle a touch event with the current panel.
     * @param x x position
     * @param y y position
     * @return true if handled
     */
    public boolean handleTouch(float x, float y) {

        // add a particle
        if (showTouches) {

            // show touch on screen
            Sprite particle = new Sprite(TextureCache.getInstance().createFilledTexture(0, 0, 10, 10));
            // Touch markers are collected only when showTouches is on, and the constructor turns
            // it off.
            particle.setCenter(0, 0);
            particle.setPosition(x, y);
            particles.add(particle);

        }

        // check panel
        if (currentPanel == null) {
            // With no panel open, the touch is reported as unhandled so other handlers can take
            // it.
            return false;
        }

        // check touch event
        return currentPanel.onTouch(x, y);

    }

    /**
     * Create an info panel.
     * @param x x position
     * @param y y position
     * @return the panel
     */
    public InfoPanel createFrame(final int x, final int y) {
        // Created but not pushed. Pass it to showPanel to display it.
        return new InfoPanel(x, y, 1400, 650, null, null);
    }

    /**
     * Create a trade panel.
     * @param x x position
     * @param y y position
     * @return the panel
     */
    public TradePanel createWindow(int x, int y) {
        return new TradePanel(x, y, 1400, 900, null, null);
    }

    /**
     * Create a parchment.
     * @param x x position
     * @param y y position
     * @param firstPage the first page text
     * @param secondPage the second page text
     */
    public MessageScreen createParchment(int x, int y, String firstPage, String secondPage) {

        // create a prompt
        MessageScreen parchment = new MessageScreen(x, y, 1000, 650, "images/panels/parchment-new.png", null);

        // add text
        parchment.addLabel(firstPage);
        parchment.addNotice(secondPage);

        // Not pushed. Pass it to showPanel to display it.
        return parchment;

    }

    /**
     * Replace the current panel with another.
     * @param widget the panel to show.
     */
    public void replacePanel(Widget widget) {

        // Pushes the new panel, then removes the one below it. For example, [A, B] becomes [A, B,
        // C], then [A, C].
        if (currentPanel != null) {

            // show panel
            showPanel(widget);

            // remove the panel that was replaced
            panelStack.remove(panelStack.size() - 2);

        } else {
            // With no current panel, this is the same as showPanel.
            showPanel(widget);
        }

    }

    /**
     * Get the current panel stack.
     * @return panel stack
     */
    public ArrayList<Widget> getPanelStack() {
        return panelStack;
    }

    /**
     * Retrieve the current panel.
     * @return the current panel
     */
    public Widget getCurrentPanel() {
        return currentPanel;
    }

    /**
     * Pop the current panel
     */
    public void popPanel() {

        // check panel
        if (currentPanel != null) {

            // pop panel
            panelStack.remove(panelStack.size() - 1);

            // show the new top panel
            currentPanel = panelStack.size() > 0 ? panelStack.get(panelStack.size() - 1) : null;

        }

    }

    /**
     * Clear all panels from the stack.
     */
    public void clearPanels() {

        // Both are reset together, so currentPanel never points at a panel that left the stack.
        currentPanel = null;
        panelStack.clear();

    }

    public InputAdapter createInputListener() {

        return new InputAdapter() {

            // Only tap is handled. handleTouch receives the camera's result for the screen
            // point, not the raw screen coordinates.
            @Override
            public boolean tap(float screenX, float screenY, int pointer, int button) {

                // get the click
                Vector3 worldClick = MapView.getInstance().getCamera().unproject(new Vector3(screenX, screenY, 0));

                // return handle
                return handleTouch(worldClick.x, worldClick.y);

            }

        };

    }

}
