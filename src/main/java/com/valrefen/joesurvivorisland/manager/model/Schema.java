/*
 * Holds the player's schema entries, seeded with three starter ids of count 1, and adjusts their
 * counts by id.
 */
package com.valrefen.joesurvivorisland.manager.model;

import java.util.ArrayList;

public class Schema {
    ArrayList<SchemaCard> schemaCards;

    // Starting schemas for a new save.
    private Schema createNew() {
        schemaCards = new ArrayList<>();
        schemaCards.add(new SchemaCard(2, 1));
        schemaCards.add(new SchemaCard(1401, 1));
        schemaCards.add(new SchemaCard(20, 1));

        return this;
    }

    public static Schema startup() {
        return new Schema().createNew();
    }

    public SchemaCard getSchemaCard(int id) {
        // Returns the first entry for the id whose card exists in ItemRegistry, else null.
        for (SchemaCard schemaCard : schemaCards)
            if (schemaCard.getCard() != null)
                if (schemaCard.getCardId() == id)
                    return schemaCard;
        return null;
    }

    public ArrayList<SchemaCard> getSchemaCards() {
        return schemaCards;
    }

    public void modifyCard(int id, int count) {
        // Adds count to the first matching entry; an unknown id gets a new entry holding count, so
        // modifyCard(9, 2) with no entry for 9 creates one with 2.
        for (SchemaCard deckCard : schemaCards)
            if (deckCard.getCardId() == id) {
                deckCard.modifyCount(count);
                return;
            }
        schemaCards.add(new SchemaCard(id, count));
    }
}
