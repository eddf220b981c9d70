/*
 * Adds nothing to Attack; the hand weapon and both bows shown extend it, so they share its fields
 * and methods.
 */
package com.valrefen.joesurvivorisland.weapons;

import com.valrefen.joesurvivorisland.attack.Attack;

public class BaseWeapon extends Attack {
}
