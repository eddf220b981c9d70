/*
 * Shows a unit's stats with a per-tier bonus: health and a tier card in the top row, primary and
 * secondary weapon cards in the middle row. The tier card reuses the health icon and prints the
 * tier as a bonus, and the weapon row falls back to the primary card when there is no positive
 * secondary count.
 */
package com.valrefen.joesurvivorisland.infopanel;

import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;

import java.util.ArrayList;
import java.util.HashMap;

public class TierPanel extends InfoPanel{
    private int tier;
    public TierPanel(int health, int shieldCount, int weaponCount, String weapon, int secondaryCount, String secondaryWeapon,int tier) {

        super(health, shieldCount,weaponCount, weapon,secondaryCount, secondaryWeapon, new HashMap<>());
        this.tier = tier;
    }

    @Override
    void buildPanels() {

        built = true;
        panels = new ArrayList<>();
        SpriteNode weaponIcon;
        SpriteNode healthIcon;
        CardWidget health = new CardWidget(300, 700, 200, 200, "images/panels/portrait-white-3.png");
        healthIcon = new SpriteNode("images/misc/health.png", 110, 110);
        healthIcon.setPosition(30,20);
        health.addChild(healthIcon);
        panels.add(health);
        // Unlike the other panels, the health number is always placed at x 110, whatever its digit
        // count.
        health.setTextAt(""+this.health, font, 110, 50);

        CardWidget tierPanel = new CardWidget(600, 700, 200,200, "images/panels/portrait-white-3.png");
        healthIcon = new SpriteNode("images/misc/health.png", 110, 110);
        healthIcon.setPosition(30,20);
        tierPanel.addChild(healthIcon);
        // With tier 2 the text reads "+2 / tier"; it starts at x 40, left of the x 140 used for
        // plain counts.
        tierPanel.setTextAt("+"+tier + " / tier", font, 40, 50);

        panels.add(tierPanel);


        CardWidget weapon1 = new CardWidget(300,450, 200, 200, "images/panels/portrait-white-3.png");
        weaponIcon = createWeaponIcon(this.weapon);
        weapon1.addChild(weaponIcon);
        weapon1.setTextAt(""+weaponCount, font, 140, 50);
        panels.add(weapon1);

        // Without a secondary weapon the primary weapon panel is added once more
        CardWidget weapon2 = weapon1;
        // A secondary count of zero or below skips the second card, so the secondary weapon name
        // is never turned into an icon.
        if(secondaryCount> 0){
            //Ranged Panel
            weapon2 = new CardWidget(600,450, 200, 200, "images/panels/portrait-white-3.png");
            weaponIcon = createWeaponIcon(this.secondaryWeapon);
            weapon2.addChild(weaponIcon);

            if( secondaryCount == 0)
            {
                SpriteNode ranged_empty = new SpriteNode("images/misc/x-red.png", 50, 50);
                ranged_empty.setPosition(135,135);
                weapon2.addChild(ranged_empty);
            }
            else
            {
                weapon2.setTextAt(""+secondaryCount, font, 140, 50);
            }
        }
        panels.add(weapon2);


    }
}
