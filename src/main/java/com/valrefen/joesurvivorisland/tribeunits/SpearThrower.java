/*
 * A ranged tribe unit with a spear for close hits and a hand weapon that throws ThrowingSpear
 * projectiles at tier 10. Its attack AI is marked defensive. When not aggressive, it steps back
 * from targets that come too close while a throw is ready, which keeps it at throwing range.
 */
package com.valrefen.joesurvivorisland.tribeunits;

import com.valrefen.joesurvivorisland.ai.creature.AttackAi;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.attack.club.Spear;
import com.valrefen.joesurvivorisland.weapons.HandWeapon;
import com.valrefen.joesurvivorisland.weapons3.ThrowingSpear;

import java.util.ArrayList;

public class SpearThrower extends TribeUnit {


    public SpearThrower() {
        hitText = "Spear Thrower";

        posX = 150;
        posY = 25;
        velY = 0;
        velX = 0;
        sprite = new SpriteNode(
                TextureCache.getInstance().loadRegion("images/units/units/tribes/mask-4.png"),
                45, 45
        );
        offsetY = -10;
        offsetX = -20;
        maxHealth = 75;
        health = maxHealth;
        tintG = 4;
        tintA = 3;

        attack = new Spear();
        attack.owner = this;
        ability = new HandWeapon();
        ability.owner = this;

        ability.tier = 10;
        ((HandWeapon) ability).projectileClass = ThrowingSpear.class;

        combatState = new AttackAi() {

            @Override
            public void engage(float dt) {
                super.engage(dt);
                // Back away from a close target while a throw is ready
                if (!aggressive && target != null && !owner.dead && owner.ability.canHit() && UnitHelper.getInstance().distance(owner, target) < 100) {
                    // The sign comes from the target's side. A target to the right gives -200,
                    // which pushes the unit left, away from it.
                    owner.recoil = target.posX > owner.posX? -200:200;
                }
            }

        };
        combatState.owner = this;

        combatState.defensive = true;

        unitType = UnitType.TIKI_SPEAR_THROWER;
        maxHealth = (float)unitType.getUnitStats().health;
        health = maxHealth;
        attack.reach = unitType.getUnitStats().attackReach;
        if (ability != null) {
            ability.reach = unitType.getUnitStats().abilityReach;
        }
        comboCount = 5;

    }

    @Override
    public ArrayList<Integer> getLootIds() {
        ArrayList<Integer> lootIds = new ArrayList<>();
        // The result is 4, 20, 7, 6.
        lootIds.addAll(super.getLootIds());
        lootIds.add(7);
        lootIds.add(6);
        return lootIds;
    }

}
