/*
 * Holds one shared record of which top-level view is active and the camera used to draw it. The
 * state field encodes the view: 1 means the map is open, 2 a battle, and 0 neither. It is
 * package-visible, and this class only reads it or sets it to 0. showDialog and isScreenEmpty hand
 * off to PanelHelper, opening a main menu panel or checking whether any panel is shown.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.valrefen.joesurvivorisland.event.MainMenuPanel;

public class MapView {
    private static MapView instance;
    int state;
    private com.badlogic.gdx.graphics.OrthographicCamera camera;

    private MapView() {
        this.state = 0;
        // A 100 by 100 camera serves until setCamera supplies another, so getCamera returns null
        // only if null is passed in.
        this.camera = new com.badlogic.gdx.graphics.OrthographicCamera(100.0f, 100.0f);
    }

    public static MapView getInstance() {
        if (MapView.instance == null) {
            instance = new MapView();
        }
        return MapView.instance;
    }

    public static void reset(){
        instance = null;
    }

    public void setCamera(com.badlogic.gdx.graphics.OrthographicCamera camera) {
        this.camera = camera;
    }

    public boolean isMapOpen() {
        return this.state == 1;
    }

    public void clearState() {
        this.state = 0;
    }

    public void showDialog() {
        // The outline font at size 60 draws at scale 0.24 and is the same cached instance other
        // callers receive.
        MainMenuPanel panel = new MainMenuPanel(750, 225, 1000, 500, null, FontCache.getInstance().getOutlineFont(60));
        PanelHelper.getInstance().showPanel(panel);
    }

    public void resetState() {
        this.state = 0;
    }

    public boolean isBattleOpen() {
        return this.state == 2;
    }

    public boolean isScreenEmpty() {
        return PanelHelper.getInstance().getCurrentPanel() == null;
    }

    public com.badlogic.gdx.graphics.OrthographicCamera getCamera() {
        return this.camera;
    }
}
