/*
 * Shows a poison variant of the attack panel: the same health card and optional primary weapon
 * card in the top row, plus a card in the middle row's left slot with the poison icon and
 * poisonCount.
 */
package com.valrefen.joesurvivorisland.infopanel;

import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;

import java.util.ArrayList;

public class PoisonPanel extends AttackPanel {
    /**
     * Assigned after super returns, which works because buildPanels reads it only later, on the
     * first draw.
     */
    private int poisonCount;
    public PoisonPanel(int health, int shieldCount, int weaponCount, String weapon,int secondaryCount, String secondaryWeapon, int poisonCount) {

        super(health, shieldCount,weaponCount, weapon,secondaryCount, secondaryWeapon);
        this.poisonCount = poisonCount;
    }

    @Override
    void buildPanels() {


        built = true;
        panels = new ArrayList<>();
        SpriteNode weaponIcon;


        CardWidget health = new CardWidget(300, 700, 200, 200, "images/panels/portrait-white-3.png");
        SpriteNode healthIcon = new SpriteNode("images/misc/health.png", 110, 110);
        healthIcon.setPosition(30,20);
        health.addChild(healthIcon);
        panels.add(health);
        if(this.health<100) {
            health.setTextAt(""+this.health, font, 140, 50);
        } else {
            health.setTextAt(""+this.health, font, 130, 50);
        }





        if(weaponCount> 0){
            CardWidget weapon1 = new CardWidget(600,700, 200, 200, "images/panels/portrait-white-3.png");
            weaponIcon = createWeaponIcon(this.weapon);
            weapon1.addChild(weaponIcon);
            weapon1.setTextAt(""+weaponCount, font, 140, 50);
            panels.add(weapon1);
        }

        CardWidget poison = new CardWidget(300,450, 200, 200, "images/panels/portrait-white-3.png");
        weaponIcon = createWeaponIcon("poison");
        poison.addChild(weaponIcon);
        // The poison amount is printed as is, so zero shows as 0 rather than as a red cross.
        poison.setTextAt(""+poisonCount, font, 140, 50);
        panels.add(poison);


    }
}
