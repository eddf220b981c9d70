/*
 * Holds the scenery props spawned on the map and the sprites they use. spawnTree and
 * spawnGroundCover create a prop from a randomly chosen class in lists set earlier through
 * setTreeClasses and setGroundCoverClasses. spawnEffect wraps a single sprite in a prop. Each
 * spawned prop goes into props, which update advances each frame, and into treeProps or
 * overlayProps under a string key built from its coordinates. getTreeAt and getOverlayAt read
 * those maps back, and reset drops the shared instance together with all spawned props.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.forest.Prop;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

import java.util.ArrayList;
import java.util.HashMap;

public class ScreenManager {
    private static ScreenManager instance;

    /**
     * Stays null until setSprites is called. This class only stores it and returns it.
     */
    ArrayList<SpriteNode> sprites;

    ArrayList<Class<? extends Prop>> treeClasses;
    ArrayList<Class<? extends Prop>> groundCoverClasses;

    public HashMap<String, Prop> treeProps = new HashMap<String, Prop>();
    public HashMap<String, Prop> overlayProps = new HashMap<String, Prop>();

    ArrayList<Prop> props = new ArrayList<Prop>();

    /**
     * The constructor puts exactly one sprite here, so getMushroomSprite accepts only index 0 and
     * throws for any other index.
     */
    ArrayList<SpriteNode> mushroomSprites = new ArrayList<SpriteNode>();
    ArrayList<SpriteNode> treeSprites = new ArrayList<SpriteNode>();
    ArrayList<SpriteNode> extraSpritesA = new ArrayList<SpriteNode>();
    ArrayList<SpriteNode> extraSpritesB = new ArrayList<SpriteNode>();

    com.badlogic.gdx.math.RandomXS128 random = new com.badlogic.gdx.math.RandomXS128();


    private ScreenManager() {
        mushroomSprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("mushroom.png"), 50, 50));

        for (int i = 1; i <= 10; i++) {

        }

        treeSprites.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/tree-1.png"), 144, 144));

        for (int i = 1; i <= 7; i++) {

        }

        for (int i = 1; i <= 20; i++) {

        }

        for (int i = 1; i <= 4; i++) {

        }

        for (int i = 1; i <= 6; i++) {

        }

        for (int i = 1; i <= 4; i++) {

        }

        for (int i = 1; i <= 5; i++) {

        }

        for (int i = 1; i <= 2; i++) {

        }

    }

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public SpriteNode getMushroomSprite(int index) {
        return mushroomSprites.get(index);
    }

    public void update(float delta) {
        for (Prop prop : props) {
            prop.update(delta);
        }
    }

    /**
     * Does nothing until setTreeClasses has been called. An empty class list makes nextInt(0)
     * return 0, so get(0) throws; that is caught, logged and nothing is added. A class without a
     * usable no-arg constructor is logged the same way.
     */
    public void spawnTree(float x, float y) {
        if (treeClasses == null) {
            return;
        }

        try {
            // RandomSource picks one class uniformly from the list, and newInstance builds the
            // prop from it.
            Prop prop = treeClasses.get(RandomSource.getInstance().nextInt(treeClasses.size())).newInstance();

            prop.gridX = x;
            prop.gridY = y;
            prop.regionId = 0;
            props.add(prop);

            // The key is the two float values joined by an underscore, so (3, 4) gives "3.0_4.0".
            // A second prop at the same spot replaces the map entry, while the first prop stays in
            // props and still gets updates.
            treeProps.put(x + "_" + y, prop);

        } catch (Exception e) {
            Gdx.app.log("Error Nature", e.toString() + "");
        }
    }

    public void spawnEffect(float x, float y, final String texture, float w, float h, float padLeft, float padTop) {
        final SpriteNode sprite = new SpriteNode(texture, w, h);
        // The padding moves only the drawn sprite. The prop's grid position and key use the
        // unpadded x and y.
        sprite.setPosition(padLeft + x, padTop + y);

        Prop prop = new Prop() {

            @Override
            public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
                sprite.draw(batch);
            }
        };
        // Converts pixel coordinates to grid units: (125, 100) stores 2.5 and 2.0, so the overlay
        // key is "2.5_2.0" and getOverlayAt must be called with those grid values.
        prop.gridX = x / 50.0F;
        prop.gridY = y / 50.0F;
        prop.regionId = 0;

        props.add(prop);

        // Custom props share overlayProps, so getOverlayAt also finds them.
        overlayProps.put(prop.gridX + "_" + prop.gridY, prop);
    }

    public void setTreeClasses(ArrayList<Class<? extends Prop>> props) {
        treeClasses = props;
    }

    public void spawnGroundCover(float x, float y) {
        if (groundCoverClasses == null) {
            return;
        }

        try {
            Prop prop = groundCoverClasses.get(RandomSource.getInstance().nextInt(groundCoverClasses.size())).newInstance();

            prop.gridX = x;
            prop.gridY = y;
            prop.regionId = 0;
            props.add(prop);

            // Same key format and overwrite rule as spawnTree.
            overlayProps.put(x + "_" + y, prop);

        } catch (Exception e) {
            Gdx.app.log("Error Nature", e.toString() + "");
        }
    }

    public void setGroundCoverClasses(ArrayList<Class<? extends Prop>> props) {
        groundCoverClasses = props;
    }

    /**
     * The lookup needs the exact float values passed to spawnTree, because the key is their string
     * form. A miss returns null.
     */
    public Prop getTreeAt(float x, float y) {

        if (treeProps.containsKey(x + "_" + y)) {
            return treeProps.get(x + "_" + y);
        }
        return null;
    }

    public ArrayList<SpriteNode> getSprites() {
        return sprites;
    }

    public void setSprites(ArrayList<SpriteNode> sprites) {
        this.sprites = sprites;
    }

    /**
     * Returns null when nothing is stored under that key. The key must match the coordinate values
     * used when the prop was spawned.
     */
    public Prop getOverlayAt(float x, float y) {

        if (overlayProps.containsKey(x + "_" + y)) {
            return overlayProps.get(x + "_" + y);
        }
        return null;
    }
}
