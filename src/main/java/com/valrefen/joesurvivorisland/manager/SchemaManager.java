/*
 * Keeps the player's schema counts as a lazily created singleton, stored as Gson JSON under the
 * Preferences key "SchemaManager". The schema is read on first use; when nothing is stored it is
 * seeded with Schema.startup() and saved. Each modifyCard saves again and marks the online save
 * dirty.
 */
package com.valrefen.joesurvivorisland.manager;

import com.valrefen.joesurvivorisland.cloudsave.OnlineSaveManager;
import com.valrefen.joesurvivorisland.manager.model.Schema;
import com.valrefen.joesurvivorisland.storage.Preferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class SchemaManager {
    private Schema schema;
    private static SchemaManager instance;

    private SchemaManager() {
        load();
    }

    public static SchemaManager getInstance() {
        if (instance == null)
            instance = new SchemaManager();
        return instance;
    }

    private void load() {
        String encodedDeck = Preferences.getInstance().getPreference("SchemaManager");
        Gson gson = new GsonBuilder().create();
        if (encodedDeck != null) {
            schema = gson.fromJson(encodedDeck, Schema.class);
        } else {
            schema = Schema.startup();
            save();
        }
    }

    /**
     * Returns 0 when no entry matches, including entries whose card is absent from ItemRegistry.
     */
    public int getCount3(int id) {
        if (schema.getSchemaCard(id) == null)
            return 0;
        return schema.getSchemaCard(id).getCount();
    }

    /**
     * Adds count to the matching entry, or creates an entry with that count if the id is new.
     */
    public void modifyCard(int cardId, int count) {
        schema.modifyCard(cardId, count);
        save();
    }

    public void save() {
        String encodedSchemas = new GsonBuilder().create().toJson(schema, Schema.class);
        Preferences.getInstance().setPreference("SchemaManager", encodedSchemas);
        OnlineSaveManager.getInstance().markDirty();
    }

    public Schema getSchema() {
        return schema;
    }
}
