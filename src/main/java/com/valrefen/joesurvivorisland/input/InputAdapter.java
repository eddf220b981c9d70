/*
 * Gesture listener for libGDX's GestureDetector that reports tap and longPress as handled by
 * returning true and leaves every other gesture unhandled by returning false; pinchStop does
 * nothing. Subclasses can override just the gestures they need.
 */
package com.valrefen.joesurvivorisland.input;

import com.badlogic.gdx.math.Vector2;

public class InputAdapter implements com.badlogic.gdx.input.GestureDetector.GestureListener {
    @Override
    public boolean zoom(float x, float y) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return true;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer, Vector2 secondPointer) {
        return false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean fling(float x, float y, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public void pinchStop() {

    }
}
