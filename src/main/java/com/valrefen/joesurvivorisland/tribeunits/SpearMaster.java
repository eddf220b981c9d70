/*
 * Runs after the TribeUnit constructor, which rolls the back pieces. It then replaces the attack
 * with a spear and removes the ability. It also sets a new mask and the TIKI_SPEAR_MASTER stats.
 */
package com.valrefen.joesurvivorisland.tribeunits;

import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.attack.club.Spear;

import java.util.ArrayList;

public class SpearMaster extends TribeUnit {


    public SpearMaster() {
        hitText = "Spear Master";

        posX = 150;
        posY = 25;
        velY = 0;
        velX = 0;
        sprite = new SpriteNode(
                TextureCache.getInstance().loadRegion("images/units/units/tribes/mask-3.png"),
                45, 45
        );
        offsetY = -10;
        offsetX = -20;
        maxHealth = 100;
        health = maxHealth;
        tintG = 4;
        tintA = 4;

        attack = new Spear();
        attack.owner = this;
        ability = null;

        unitType = UnitType.TIKI_SPEAR_MASTER;
        // The stat values overwrite the 100 health set above. With ability null, the reach line is
        // skipped.
        maxHealth = (float)unitType.getUnitStats().health;
        health = maxHealth;
        attack.reach = unitType.getUnitStats().attackReach;
        if (ability != null) {
            ability.reach = unitType.getUnitStats().abilityReach;
        }
        comboCount = 4;


    }

    @Override
    public ArrayList<Integer> getLootIds() {
        ArrayList<Integer> lootIds = new ArrayList<>();
        // Adds id 6 after the base ids 4 and 20.
        lootIds.addAll(super.getLootIds());
        lootIds.add(6);
        return lootIds;
    }

}
