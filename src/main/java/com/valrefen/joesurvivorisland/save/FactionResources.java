/*
 * Food and wood totals for one faction, kept in a saved game's list of faction resources.
 */
package com.valrefen.joesurvivorisland.save;

import com.valrefen.joesurvivorisland.constant.Faction;

public class FactionResources{

    public Faction faction;
    public int food;
    public int wood;

    public FactionResources(Faction f, int fd, int w){
        this.faction = f;
        this.food = fd;
        this.wood = w;

    }

}
