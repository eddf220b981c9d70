/*
 * Shows a compact stat panel: a health card at the top left and, only when weaponCount is above
 * zero, a card with the primary weapon icon and its count to the right of it. Shield, secondary
 * weapon and resources are stored by the parent but never drawn here, and the resource map passed
 * up is always empty.
 */
package com.valrefen.joesurvivorisland.infopanel;

import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;

import java.util.ArrayList;
import java.util.HashMap;

public class AttackPanel extends InfoPanel{
    public AttackPanel(int health, int shieldCount, int weaponCount, String weapon,int secondaryCount, String secondaryWeapon) {

        super(health, shieldCount,weaponCount, weapon,secondaryCount, secondaryWeapon, new HashMap<>());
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





            // A count of zero or below leaves the top-right slot empty.
            if(weaponCount> 0){
                CardWidget weapon1 = new CardWidget(600,700, 200, 200, "images/panels/portrait-white-3.png");
                weaponIcon = createWeaponIcon(this.weapon);
                weapon1.addChild(weaponIcon);
                weapon1.setTextAt(""+weaponCount, font, 140, 50);
                panels.add(weapon1);
            }


    }
}
