/*
 * Wraps an Item given at construction; only that item is exposed, through getGraphic.
 */
package com.valrefen.joesurvivorisland.p.assignment;

import com.valrefen.joesurvivorisland.items.Item;

public class Assignment {
    private Item graphic;
    private int index;




    public Assignment (Item _graphic) {
        graphic = _graphic;
        index = -1;

    }



    public Item getGraphic() {
        return graphic;
    }
}
