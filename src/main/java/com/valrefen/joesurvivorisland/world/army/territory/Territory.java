/*
 * Models one map location: its owner faction, position, a clickable button sprite in the owner's
 * colour, a Garrison army, a ResourceStock cost and the scenery used when the location is played.
 * setOwner keeps the button, the army's owner and FactionManager's per-faction entity lists in
 * step, and claim wraps it with a popup message. setUnitType pushes the current scenery into the
 * static configuration of the game screens before storing the new screen class, so custom scenery
 * must be set with setScenery first. Descriptions and titles are looked up from the exact name
 * string.
 */
package com.valrefen.joesurvivorisland.world.army.territory;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.background.ParallaxBackground;
import com.valrefen.joesurvivorisland.battle2.FactionManager;
import com.valrefen.joesurvivorisland.battle2.MessagePopup;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.forest.ForestFloorFlora;
import com.valrefen.joesurvivorisland.forest.ForestTree;
import com.valrefen.joesurvivorisland.forest.Prop;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.p.army.Garrison;
import com.valrefen.joesurvivorisland.p.army.UnitGroup;
import com.valrefen.joesurvivorisland.p.faction.ResourceStock;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.game.GameScreen;
import com.valrefen.joesurvivorisland.screen.game.GameScreen2;
import com.valrefen.joesurvivorisland.screen.game.LevelScreen;

import java.util.ArrayList;

public class Territory {

    protected int number;
    public String name;
    /**
     * Changed only through setOwner in this class, which also rebuilds the button and updates the
     * army and FactionManager.
     */
    Faction owner;
    public float posX, posY;
    public boolean highlighted = false;
    Class<? extends BaseScreen> unitType;
    /**
     * Holds the constructor's screen class so resetUnitType can undo any later setUnitType call.
     */
    Class<? extends BaseScreen> defaultUnitType;
    public SpriteNode button;
    protected Garrison army;
    /**
     * Starts as a new ResourceStock; subclasses write primaryAmount and secondaryAmount into it in
     * their constructors.
     */
    protected ResourceStock cost;
    /**
     * These four scenery fields start with the defaults below and are replaced as a group by
     * setScenery.
     */
    public ArrayList<Class<? extends Prop>> treeClasses;
    public ArrayList<Class<? extends Prop>> groundCoverClasses;
    public ArrayList<SpriteNode> platforms;
    public Class<? extends ParallaxBackground> backgroundClass;

    public Territory(int number, String name, Faction owner, float posX, float posY, Class<? extends BaseScreen> unitType) {
        this.number = number;
        this.name = name;
        this.owner = owner;
        this.posX = posX;
        this.posY = posY;
        this.unitType = unitType;
        this.defaultUnitType = unitType;
        // The button image is picked by the owner's colour, so a new owner needs a new sprite,
        // which is what setOwner does.
        button = new SpriteNode("images/island/buttons/" + owner.getColor() + ".png", 50, 50);
        button.setPosition(posX, posY);
        // Every territory starts with an empty garrison of its owner; setArmy or the second
        // FlagTerritory constructor can replace it.
        army = new Garrison(owner, null, new ArrayList<UnitGroup>(), null);
        this.cost = new ResourceStock();

        // Default scene: trees available, forest floor flora unlockable, and middle, left and
        // right platforms. setScenery replaces all four.
        treeClasses = new ArrayList<>();
        treeClasses.add(ForestTree.class);

        groundCoverClasses = new ArrayList<>();
        groundCoverClasses.add(ForestFloorFlora.class);

        platforms = new ArrayList<>();
        platforms.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/middle-newest.png"), 100, 65));
        platforms.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/left-newest.png"), 100, 65));
        platforms.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/platforms/right-newest.png"), 100, 65));

        backgroundClass = ParallaxBackground.class;
    }

    public Class<? extends BaseScreen> getUnitType() {
        return unitType;
    }

    public void draw(Batch batch) {
        button.draw(batch);
    }

    public void setOwner(Faction owner) {
        Faction previous = this.owner;
        button = new SpriteNode("images/island/buttons/" + owner.getColor() + ".png", 50, 50);
        button.setPosition(posX, posY);
        this.owner = owner;
        // setArmy accepts null, so the army may be missing here.
        if (army != null)
            army.owner = owner;
        // A territory leaving NEUTRAL has no previous faction entry to drop; for example NEUTRAL
        // to a player faction only adds. The add step below runs for every new owner, NEUTRAL
        // included.
        if (previous != Faction.NEUTRAL)
            FactionManager.getInstance().getFaction(previous).removeEntity(this);
        FactionManager.getInstance().getFaction(owner).addEntity(this);
    }

    public void setArmy(Garrison army) {
        this.army = army;
    }

    /**
     * The screens get the lists held at the time of this call, so set custom ones through
     * setScenery beforehand.
     */
    public void setUnitType(Class<? extends BaseScreen> unitType) {
        // hand this territory's scene setup to the game screens before switching
        GameScreen2.configure(treeClasses, groundCoverClasses, platforms, backgroundClass);
        GameScreen.configure(treeClasses, groundCoverClasses, platforms, backgroundClass);
        LevelScreen.setConfig(treeClasses, groundCoverClasses, platforms, backgroundClass);
        // Only the current type changes; defaultUnitType stays untouched so resetUnitType can
        // return to it.
        this.unitType = unitType;
    }

    /**
     * Keeps the given lists themselves rather than copies, so later edits to them show up in this
     * territory's scenery.
     */
    public void setScenery(ArrayList<Class<? extends Prop>> treeClasses, ArrayList<Class<? extends Prop>> groundCoverClasses, ArrayList<SpriteNode> platforms, Class<? extends ParallaxBackground> backgroundClass) {
        this.treeClasses = treeClasses;
        this.groundCoverClasses = groundCoverClasses;
        this.platforms = platforms;
        this.backgroundClass = backgroundClass;
    }

    public void resetUnitType() {
        this.unitType = defaultUnitType;
    }

    /**
     * For example a territory named Swamp shows the title "Swamp claimed" and a body ending in the
     * new faction's name.
     */
    public void claim(Faction f) {
        setOwner(f);
        MessagePopup.getInstance().show(name + " claimed", name + " has been claimed by " + f.getName());
    }

    public Faction getOwner() {
        return owner;
    }

    public float getPosX() {
        return posX;
    }


    public float getPosY() {
        return posY;
    }

    public String getName() {
        return name;
    }

    /**
     * Matches the whole name exactly and case-sensitively; any other name, such as "forest" in
     * lower case, falls through to "...".
     */
    public String getDescription() {
        if (name.equals("Outpost"))
            return "Outposts are key to establishing dominance over territory.";
        else if (name.equals("Home Base"))
            return "Home Base was established right after the crash. The Joes salvaged what they could to establish a small base with basic defences.";
        else if (name.equals("Forest"))
            return "Forests are good sources of food and wood.\nJoes can hunt here as well.";
        else if (name.equals("City Ruins"))
            return "What was once a thriving village is nothing but ruins now. What could have caused this?";
        else if (name.equals("Swamp"))
            return "The swamp is full of wild life. Being on the orcs' menu all the time made the animals quite defensive.";
        else if (name.equals("Dark Forest"))
            return "Forests are good sources of food and wood. Although abused, this forest still holds a lot of trees with precious wood.";
        else if (name.equals("Fortress"))
            return "The stronghold of the Orcs. The fortress is a tough outpost with heavy defences.";
        else if (name.equals("Tiki Temple"))
            return "The Tiki temple is used for various rituals that are not very health for the joes. Capturing it is a good idea.";
        else if (name.equals("Prehistoric Forest"))
            return "A forest forgotten by time. Creatures that have long gone extinct dominate the Prehistoric Forest.";
        else if (name.equals("Volcano"))
            return "A dormant volcano that may erupt at any time. The surrounding soil is rich with minerals. Plants thrive here.";
        else if (name.equals("Chief House"))
            return "The cavemen are divided amongst many chieftains. They gather regularly to elect one chief without success.";
        else if (name.equals("Dead Forest"))
            return "This forest is dead. The trees can still be harvested for wood but nothing can be hunted. Nothing alive that is.";
        else if (name.equals("Graveyard"))
            return "The Graveyard hosts a wide array of graves and coffins to supply the necromancers with fresh corpses whenever they are in need of it.";
        else if (name.equals("Citadel"))
            return "The Citadel is the source of the necromancers' power. It is the symbol of the undead on the island.";
        else if (name.equals("Shallow Grave"))
            return "This location is obscure. It has one grave. And the grave is empty...";
        else return "...";
    }

    /**
     * Takes a fresh empty army from the current owner, so call it after setOwner when the new
     * owner's army is wanted.
     */
    public void resetArmy() {
        this.army = owner.getEmptyArmy();
    }

    public Garrison getArmy() {
        return army;
    }

    /**
     * Gives the hunting action label for four names, for example "Forest" gives "Hunt Wildlife";
     * "Outpost" and every unlisted name give an empty string.
     */
    public String getTitle() {
        if (name.equals("Outpost"))
            return "";
        else if (name.equals("Home Base"))
            return "Hunt Chicken";
        else if (name.equals("Forest"))
            return "Hunt Wildlife";
        else if (name.equals("Prehistoric Forest"))
            return "Hunt Dinosaurs";
        else if (name.equals("Swamp"))
            return "Hunt Wild life";
        else return "";
    }

    /**
     * Returns the territory's own ResourceStock, so changes made by a caller alter this
     * territory's cost.
     */
    public ResourceStock getCost() {
        return cost;
    }

    public int getNumber() {
        return number;
    }
}
