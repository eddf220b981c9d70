/*
 * Holds the display data for one perk card, a numeric value, and empty hooks for equip, joe and
 * deck changes that subclasses can override. The value starts at getBaseValue and can be replaced
 * with setValue. getDescription inserts the value into the text when the text holds a %,d
 * placeholder.
 */
package com.valrefen.joesurvivorisland.hero;

import com.valrefen.joesurvivorisland.graphic.CardButton;
import com.valrefen.joesurvivorisland.aa.f.Decoy;

public class Perk {
    private int cardNumber;
    private String title;
    private String description;
    private int value;
    private String iconName;
    private String tooltip;

    public Perk(int cardNumber, String title, String description, String iconName, String tooltip) {
        this.cardNumber = cardNumber;
        this.title = title;
        this.description = description;
        this.iconName = iconName;
        this.tooltip = tooltip;
        // getBaseValue runs during construction, so an override cannot rely on subclass fields,
        // which are still unassigned at that point.
        this.value = getBaseValue();
    }

    public int getBaseValue() {
        return 0;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void onEquip(Decoy decoy) {
    }

    public void onJoeChanged(JoeProfile joe) {

    }

    public void onDeckChanged(CardButton selectedItem) {
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        // Only a %,d placeholder triggers formatting: with value 1500, the text Deals %,d damage
        // becomes Deals 1,500 damage in an English locale. Other text is returned unchanged.
        if (description.contains("%,d")) {
            return String.format(description, value);
        }
        return description;
    }

    public String getIconName() {
        return iconName;
    }

    public String getTooltip() {
        return tooltip;
    }

    public int getCardNumber() {
        return cardNumber;
    }

    public int getValue() {
        return value;
    }

}
