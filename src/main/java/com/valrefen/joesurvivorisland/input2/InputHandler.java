/*
 * A libGDX Stage that passes touch down, drag and up to its actors as usual but always reports
 * them as unhandled.
 */
package com.valrefen.joesurvivorisland.input2;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

public class InputHandler extends Stage {
    public InputHandler() {
    }

    public InputHandler(Viewport viewport) {
        super(viewport);
    }
    @Override
    public boolean touchDragged(int xScreen, int yScreen,int pointer) {
        super.touchDragged(xScreen,yScreen,pointer);
        // Returning false lets an input multiplexer hand the same event to the next processor
        // after this stage.
        return false;

    }


    @Override
    public boolean touchDown(int xScreen, int yScreen,int pointer,int button) {

        super.touchDown(xScreen,yScreen,pointer,button);
        return false;

    }


    @Override
    public boolean touchUp(int xScreen, int yScreen, int pointer, int button) {

        super.touchUp( xScreen, yScreen, pointer, button);
        return false;

    }
}
