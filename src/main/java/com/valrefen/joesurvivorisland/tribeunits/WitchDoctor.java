/*
 * A spell-casting Frenzy variant that swaps the axe for a staff and uses a guard AI. The AI casts
 * one of three fire skills, chosen by distance to the target. spellCooldown is shared between act,
 * which drains it every frame, and the AI, which casts only once it falls below zero and then
 * resets it.
 */
package com.valrefen.joesurvivorisland.tribeunits;

import com.valrefen.joesurvivorisland.ai.creature.GuardAi;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.cards.FireWallSkill;
import com.valrefen.joesurvivorisland.cards.FireWhipSkill;
import com.valrefen.joesurvivorisland.cards.FireballSkill;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.attack.club.TikiStaff;

import java.util.ArrayList;

public class WitchDoctor extends Frenzy {

    FireballSkill basicSpell = new FireballSkill();
    FireWallSkill mediumSpell = new FireWallSkill();
    FireWhipSkill strongSpell = new FireWhipSkill();

    /**
     * Starts at 0, so the first cast waits until act has run once and pushed the value negative.
     */
    float spellCooldown = 0;
    public WitchDoctor() {
        hitText = "Witch Doctor";

        sprite = new SpriteNode(
                TextureCache.getInstance().loadRegion("images/units/units/tribes/mask-7.png"),
                45, 45
        );
        maxHealth = 200;
        health = maxHealth;
        tintG = 2;
        tintA = 6;

        mediumSpell.duration = 10;
        basicSpell.duration = 20;
        strongSpell.duration = 25;

        combatState = new GuardAi() {

            @Override
            public void engage(float dt) {
                super.engage(dt);

                // Backs away from any target closer than 100, whether or not a spell is ready.
                if (target != null && UnitHelper.getInstance().distance(owner, target) < 100) {
                    owner.recoil = target.posX > owner.posX? -200: 200;
                }

                // Pick a spell by distance to the target once the cooldown has run out
                if ( spellCooldown < 0 && target != null &&
                        !owner.dead && owner.posY == owner.floorY && owner.floorY == target.floorY) {

                    double dist = UnitHelper.getInstance().distance(owner, target);
                    // Under 150, the whip is cast with cooldown 5; under 250, the wall with 13;
                    // otherwise, the fireball with 7. At a distance of 200, the wall is cast.
                    if (dist < 150) {

                        abilityHandler = strongSpell;
                        spellCooldown = 5;

                    } else if (dist < 250) {

                        abilityHandler = mediumSpell;
                        spellCooldown = 13;
                    } else {
                        abilityHandler = basicSpell;
                        spellCooldown = 7;

                    }

                    attack.attacking = true;
                    busy = true;
                    abilityHandler.apply(owner, target);

                }



            }

        };
        combatState.owner = this;


        basicSpell.duration = 20;
        attack = new TikiStaff();
        // The fireball stays the handler until the AI picks another skill.
        abilityHandler = basicSpell;
        attack.owner = this;

        unitType = UnitType.TIKI_WITCH_DOCTOR;
        // The stats replace the 200 health set above. Frenzy left ability null, so its reach is
        // not set.
        maxHealth = (float)unitType.getUnitStats().health;
        health = maxHealth;
        attack.reach = unitType.getUnitStats().attackReach;
        if (ability != null) {
            ability.reach = unitType.getUnitStats().abilityReach;
        }
        comboCount = 10;


    }

    @Override
    public ArrayList<Integer> getLootIds() {
        ArrayList<Integer> lootIds = new ArrayList<>();
        lootIds.addAll(super.getLootIds());
        lootIds.add(9);
        return lootIds;
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        // Drains at twice dt, so a cooldown of 13 lasts 6.5 of dt's units.
        spellCooldown-= dt * 2;

    }
}
