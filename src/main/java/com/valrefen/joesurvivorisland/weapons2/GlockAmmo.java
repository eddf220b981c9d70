/*
 * Ammo item placed in slot 13; withCount moves it to slot 14 and returns the same object for
 * chaining.
 */
package com.valrefen.joesurvivorisland.weapons2;

import com.valrefen.joesurvivorisland.items.Item;

public class GlockAmmo extends Item {
    public GlockAmmo() {
        slot = 13;
        name = "Glock Ammo";
        icon= "ranged-arrow";
    }

    public GlockAmmo withCount() {
        slot = 14;
        return this;
    }
}
