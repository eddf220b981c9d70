/*
 * Contract for objects advanced by a single parameterless update call.
 */
package com.valrefen.joesurvivorisland.p.callback;

public interface Updatable {
    void update();

}
