/*
 * Item that makes the hero's hand weapon throw rocks, or removes the skill when a ThrowRockWeapon
 * is already the engine's active entry. Otherwise it builds a tier-5 HandWeapon owned by the hero,
 * takes the held sprite and item name from fresh Rock instances, and hands the engine a ranged
 * attack, a second attack's opaque sprites and this item.
 */
package com.valrefen.joesurvivorisland.weapons2;

import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.weapons.HandWeapon;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.items.Item;
import com.valrefen.joesurvivorisland.cards.RangedAttack;
import com.valrefen.joesurvivorisland.weapons3.Rock;

import java.util.ArrayList;

public class ThrowRockWeapon extends Item {
    public ThrowRockWeapon(){
        rechargeRate = 1f;
        stackSlot = 20;
        slot = 12;
        name = "Stone";
        sprites = new ArrayList<SpriteNode>();

        icon = "rock-card";
    }

    @Override
    public boolean isActivatable() {
        return true;
    }

    @Override
    public void activate() {
        if(PlayerInfo.getInstance().engine.getActive() instanceof ThrowRockWeapon){
            PlayerInfo.getInstance().engine.clearActive();
            UnitHelper.getInstance().getHero().skill = null;
        } else {

            // Assigned before the lines below, which set owner, tier, projectile class, held
            // sprite and name through it.
            UnitHelper.getInstance().getHero().skill = new HandWeapon();
            UnitHelper.getInstance().getHero().skill.owner = UnitHelper.getInstance().getHero();
            UnitHelper.getInstance().getHero().skill.tier = 5;
            ((HandWeapon)UnitHelper.getInstance().getHero().skill).projectileClass = Rock.class;
            UnitHelper.getInstance().getHero().skill.heldSprite = new Rock().secondarySprite;
            UnitHelper.getInstance().getHero().skill.itemName = new Rock().cardName;
            PlayerInfo.getInstance().engine.add(new RangedAttack("images/cards/rocks.png", 60, 40, 62, 37, 0.0f));


            // Only this second RangedAttack's sprites are set to full alpha and added one by one.
            for (SpriteNode sprite : new RangedAttack("images/cards/rocks.png", 60, 40, 62, 37, 0.0f).sprites) {
                sprite.setAlpha(1.0f);
                PlayerInfo.getInstance().engine.add(sprite);
            }

            PlayerInfo.getInstance().engine.add(this);
        }
    }

}
