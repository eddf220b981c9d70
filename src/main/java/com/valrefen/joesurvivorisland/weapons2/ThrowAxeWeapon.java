/*
 * Item that makes the hero's hand weapon throw axes, or removes the skill when a ThrowAxeWeapon is
 * already the engine's active entry. Activation clears the active entry and builds a tier-5
 * HandWeapon with reach 30, owned by the hero. It takes the held sprite and item name from fresh
 * ThrowingAxe instances, then hands the engine a ranged attack, its opaque sprites and this item.
 */
package com.valrefen.joesurvivorisland.weapons2;

import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.weapons.HandWeapon;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.items.Item;
import com.valrefen.joesurvivorisland.cards.RangedAttack;
import com.valrefen.joesurvivorisland.weapons3.ThrowingAxe;

import java.util.ArrayList;

public class ThrowAxeWeapon extends Item {
    public ThrowAxeWeapon(){
        rechargeRate = 0.5f;
        stackSlot = 11;
        slot = 9;
        name = "Throw Axe";
        sprites = new ArrayList<SpriteNode>();

        sprites.add(new SpriteNode("images/weapons/throwing-spear.png",100.0f,10.0f));
        icon = "orc-axe";
    }

    @Override
    public boolean isActivatable() {
        return true;
    }

    @Override
    public void activate() {
        if(PlayerInfo.getInstance().engine.getActive() instanceof ThrowAxeWeapon){
            PlayerInfo.getInstance().engine.clearActive();
            UnitHelper.getInstance().getHero().skill = null;
        } else {
            PlayerInfo.getInstance().engine.clearActive();
            UnitHelper.getInstance().getHero().skill = new HandWeapon();
            // Reach and every field below are set through the skill reference, so these lines must
            // stay after the assignment above.
            UnitHelper.getInstance().getHero().skill.reach = 30.f;

            UnitHelper.getInstance().getHero().skill.owner = UnitHelper.getInstance().getHero();
            UnitHelper.getInstance().getHero().skill.tier = 5;
            ((HandWeapon)UnitHelper.getInstance().getHero().skill).projectileClass = ThrowingAxe.class;
            UnitHelper.getInstance().getHero().skill.heldSprite = new ThrowingAxe().secondarySprite;
            UnitHelper.getInstance().getHero().skill.itemName = new ThrowingAxe().cardName;
            PlayerInfo.getInstance().engine.add(new RangedAttack(new SpriteNode("images/weapons/throwing-axe-4.png",66.0f,90.0f), 62, 37, 0.0f));


            // A second RangedAttack with its own axe sprite supplies the sprites that are made
            // opaque and added one by one.
            for (SpriteNode sprite : new RangedAttack(new SpriteNode("images/weapons/throwing-axe-4.png",66.0f,90.0f), 62, 37, 0.0f).sprites) {
                sprite.setAlpha(1.0f);
                PlayerInfo.getInstance().engine.add(sprite);
            }

            PlayerInfo.getInstance().engine.add(this);
        }
    }

}
