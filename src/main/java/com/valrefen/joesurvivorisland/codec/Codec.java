/*
 * Converts byte arrays to a String form and decodes them back.
 */
package com.valrefen.joesurvivorisland.codec;

public interface Codec {
    String encode(byte[] input);

    byte[] decode(String input);
}
