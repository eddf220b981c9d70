/*
 * Item that toggles the hero's long bow skill. Activating it while a LongBowWeapon is the engine's
 * active entry clears that entry and removes the skill. Otherwise it gives the hero a tier-5
 * LongBow owned by the hero and hands the engine a ranged attack, that attack's opaque sprites and
 * this item.
 */
package com.valrefen.joesurvivorisland.weapons2;

import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.weapons.LongBow;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.items.Item;
import com.valrefen.joesurvivorisland.cards.RangedAttack;

import java.util.ArrayList;

public class LongBowWeapon extends Item {
    public LongBowWeapon(){
        stackSlot = 22;
        slot = 3;
        rechargeRate = 0.1f;
        name = "Wood Grenade";
        sprites = new ArrayList<SpriteNode>();

        icon = "long-bow";
    }

    @Override
    public boolean isActivatable() {
        return true;
    }

    @Override
    public void activate() {
        // Checks the class rather than the instance, so any active LongBowWeapon counts.
        if(PlayerInfo.getInstance().engine.getActive() instanceof LongBowWeapon){
            PlayerInfo.getInstance().engine.clearActive();
            UnitHelper.getInstance().getHero().skill = null;
        } else {
            // Must come before the owner and tier lines, which dereference this skill.
            UnitHelper.getInstance().getHero().skill = new LongBow();
            UnitHelper.getInstance().getHero().skill.owner = UnitHelper.getInstance().getHero();
            UnitHelper.getInstance().getHero().skill.tier = 5;
            PlayerInfo.getInstance().engine.add(new RangedAttack("images/misc/ranged-arrow.png", 160, 16, 62, 37, 0.0f));


            // A second RangedAttack is built only for its sprites, each set to full alpha before
            // it is added.
            for (SpriteNode sprite : new RangedAttack("images/misc/ranged-arrow.png", 160, 16, 62, 37, 0.0f).sprites) {
                sprite.setAlpha(1.0f);
                PlayerInfo.getInstance().engine.add(sprite);
            }
            PlayerInfo.getInstance().engine.add(this);
        }
    }

}
