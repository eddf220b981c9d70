/*
 * Keeps the base club attack, fires a blow dart as its ability, and runs a custom attack AI. That
 * AI makes one backward leap and drops a wood trap. The lunged flag is set on the leap and never
 * cleared here, so each Hunter leaps at most once.
 */
package com.valrefen.joesurvivorisland.tribeunits;

import com.valrefen.joesurvivorisland.ai.creature.AttackAi;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.items.WoodTrap;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.weapons.BlowDart;

import java.util.ArrayList;

public class Hunter extends TribeUnit {

    boolean lunged;

    public Hunter() {
        hitText = "Hunter";
        ability = new BlowDart();
        ability.owner = this;
        sprite =  new SpriteNode(
                TextureCache.getInstance().loadRegion("images/units/units/tribes/mask-6.png"),
                45, 45
        );
        tintR = 2;
        tintG = 3;
        tintA = 2;

        maxHealth = 80;
        health = maxHealth;

        combatState = new AttackAi() {

            @Override
            public void engage(float dt) {
                super.engage(dt);
                // Leap back once and drop a trap when the target is at mid range
                if (!lunged && target != null && owner != null && !owner.dead && owner.posY == owner.floorY) {
                    // The leap happens only when the unit is on the target's floor and
                    // mid-ability, with attackCooldown above zero and the distance strictly
                    // between 150 and 200. At 170 it fires; at exactly 150 or 200 it returns.
                    if ( owner.floorY != target.floorY ||
                            !owner.usingAbility || owner.attackCooldown <= 0 || UnitHelper.getInstance().distance(owner, target) <= 150 ||
                            UnitHelper.getInstance().distance(owner, target) >= 200) {
                        return;
                    }

                    // The push goes opposite to the facing direction, for example -300 when facing
                    // right, and the trap is dropped at the takeoff spot.
                    owner.recoil = owner.facingRight? -300:300;
                    lunged = true;
                    (new WoodTrap()).use(owner, 0);
                }
            }

        };
        combatState.owner = this;

        unitType = UnitType.TIKI_HUNTER;
        maxHealth = (float)unitType.getUnitStats().health;
        health = maxHealth;
        attack.reach = unitType.getUnitStats().attackReach;
        if (ability != null) {
            ability.reach = unitType.getUnitStats().abilityReach;
        }
        comboCount = 3;

    }

    @Override
    public void postDeath() {


    }

    @Override
    public ArrayList<Integer> getLootIds() {
        // The base ids 4 and 20 come first, then 1500, 5 and 4, so 4 appears twice.
        ArrayList<Integer> lootIds = new ArrayList<>();
        lootIds.addAll(super.getLootIds());
        lootIds.add(1500);
        lootIds.add(5);
        lootIds.add(4);
        return lootIds;
    }



}
