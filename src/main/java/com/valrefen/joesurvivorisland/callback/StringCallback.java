/*
 * Callback that receives a single String value.
 */
package com.valrefen.joesurvivorisland.callback;

public interface StringCallback {

    void accept(String savedResult);
}
