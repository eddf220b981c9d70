/*
 * Base description of one card: id, cost, texts, image and level, plus a list of card ids that
 * starts with the card's own id. The image sprite is built once in the constructor through
 * CardSpriteFactory, and its path is kept beside it. applyEquipment, both handleEvent overloads
 * and reset have no effect in this class.
 */
package com.valrefen.joesurvivorisland.manager.model;

import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.graphic.CardButton;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.hero.JoeProfile;
import com.valrefen.joesurvivorisland.hero.JoeProfile.EquipmentSlots;

import java.util.ArrayList;

public class Card {
    /**
     * Card ids kept in order; insertCardId places an id at the position given by level.
     */
    ArrayList<Integer> cardIds;
    int level;

    int cost;
    int cardId;
    String name;
    String description;
    String flavor;
    SpriteNode image;
    String imagePath;
    /**
     * The constructor sets both to 50 for every card.
     */
    final int maxCount, maxTotal;

    public Card(int id, int cost, String name, String description, String flavor, String image) {
        maxCount = 50;
        maxTotal = 50;
        this.cardId = id;
        this.cost = cost;
        this.name = name;
        this.description = description;
        this.flavor = flavor;
        this.image = loadImage(image);
        this.imagePath = image;
        level = 1;
        cardIds = new ArrayList<>();
        cardIds.add(id);
    }

    SpriteNode loadImage(String image) {
        return CardSpriteFactory.getInstance().createCardSprite(image, 150, 150, 250, 250);
    }

    public String getName() {
        return name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void insertCardId(int cardId, int level) {
        // ArrayList.add at an index shifts later ids to the right and throws
        // IndexOutOfBoundsException when level exceeds the list size; for example, ids [7] with
        // level 1 gives [7, cardId].
        cardIds.add(level, cardId);
    }

    public void applyEquipment(EquipmentSlots slot) {
    }

    public void handleEvent(JoeProfile joeProfile) {

    }

    public void handleEvent(CardButton cardButton) {
    }

    public String getDescription() {
        return description;
    }

    public void addCardId(int id) {
        cardIds.add(id);
    }

    public String getFlavor() {
        return flavor;
    }

    public int getCardId() {
        return cardId;
    }

    public SpriteNode getImage() {
        return image;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void reset() {

    }

    public int getCost() {
        return cost;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns the live list, so changes made by callers alter this card.
     */
    public ArrayList<Integer> getCardIds() {
        return cardIds;
    }
}
