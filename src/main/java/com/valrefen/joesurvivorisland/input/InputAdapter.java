package com.valrefen.joesurvivorisland.input;

import com.badlogic.gdx.math.k;

/**
 * Every callback returns false except a(float, float) and b(float, float, int, int), which return
 * true.
 */
public class InputAdapter implements com.badlogic.gdx.d.a.b {
    @Override
    public boolean b(float x, float y) {
        return false;
    }

    @Override
    public boolean a(float x, float y) {
        return true;
    }

    @Override
    public boolean a(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean a(k initialFirstPointer, k initialSecondPointer, k firstPointer, k secondPointer) {
        return false;
    }

    @Override
    public boolean a(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean a(float x, float y, int button) {
        return false;
    }

    @Override
    public boolean b(float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public boolean c(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public void a() {

    }
}
