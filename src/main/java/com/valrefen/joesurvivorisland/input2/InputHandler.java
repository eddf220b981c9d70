package com.valrefen.joesurvivorisland.input2;

import com.badlogic.gdx.g.a.h;
import com.badlogic.gdx.utils.c.c;

/**
 * Every override here passes the event on to the superclass and then returns false, whatever the
 * superclass call returned.
 */
public class InputHandler extends h {
    public InputHandler() {
    }

    public InputHandler(c viewport) {
        super(viewport);
    }
    @Override
    public boolean a(int xScreen, int yScreen,int pointer) {
        super.a(xScreen,yScreen,pointer);
        return false;

    }


    @Override
    public boolean a(int xScreen, int yScreen,int pointer,int button) {

        super.a(xScreen,yScreen,pointer,button);
        return false;

    }


    @Override
    public boolean b(int xScreen, int yScreen, int pointer, int button) {

        super.b( xScreen, yScreen, pointer, button);
        return false;

    }
}
