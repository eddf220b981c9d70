/*
 * Plain pair of resource amounts, used both as a stock and as income.
 */
package com.valrefen.joesurvivorisland.p.faction;

public class ResourceStock {
    public int primaryAmount = 0;
    public int secondaryAmount = 0;
}
