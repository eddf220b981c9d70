/*
 * Item that makes the hero's hand weapon throw spears, or removes the skill when a
 * ThrowSpearWeapon is already the engine's active entry. Activation clears the active entry and
 * builds a tier-5 HandWeapon with reach 15, owned by the hero. It takes the held sprite and item
 * name from fresh ThrowingSpear instances and uses that held sprite for the ranged attacks handed
 * to the engine along with this item.
 */
package com.valrefen.joesurvivorisland.weapons2;

import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.weapons.HandWeapon;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.items.Item;
import com.valrefen.joesurvivorisland.cards.RangedAttack;
import com.valrefen.joesurvivorisland.weapons3.ThrowingSpear;

import java.util.ArrayList;

public class ThrowSpearWeapon extends Item {
    public ThrowSpearWeapon(){
        rechargeRate = 0.25f;
        stackSlot = 7;
        slot = 8;
        name = "Throw Spear";
        sprites = new ArrayList<SpriteNode>();

        sprites.add(new SpriteNode("images/weapons/throwing-spear.png",100.0f,10.0f));
        icon = "ranged-spear";
    }

    @Override
    public boolean isActivatable() {
        return true;
    }

    @Override
    public void activate() {
        if(PlayerInfo.getInstance().engine.getActive() instanceof ThrowSpearWeapon){
            PlayerInfo.getInstance().engine.clearActive();
            UnitHelper.getInstance().getHero().skill = null;
        } else {
            // Clears whatever was active before the hero's skill is replaced.
            PlayerInfo.getInstance().engine.clearActive();
            UnitHelper.getInstance().getHero().skill = new HandWeapon();
            UnitHelper.getInstance().getHero().skill.owner = UnitHelper.getInstance().getHero();
            UnitHelper.getInstance().getHero().skill.tier = 5;
            UnitHelper.getInstance().getHero().skill.reach = 15.f;
            ((HandWeapon)UnitHelper.getInstance().getHero().skill).projectileClass = ThrowingSpear.class;
            // The held sprite must be set here, before the two RangedAttack objects below read it
            // from the skill.
            UnitHelper.getInstance().getHero().skill.heldSprite = new ThrowingSpear().secondarySprite;
            UnitHelper.getInstance().getHero().skill.itemName = new ThrowingSpear().cardName;
            PlayerInfo.getInstance().engine.add(new RangedAttack(UnitHelper.getInstance().getHero().skill.heldSprite, 62, 37, 0.0f));


            // Both RangedAttack objects share the same held sprite; only this second one's sprites
            // are made opaque and added individually.
            for (SpriteNode sprite : new RangedAttack(UnitHelper.getInstance().getHero().skill.heldSprite, 62, 37, 0.0f).sprites) {
                sprite.setAlpha(1.0f);
                PlayerInfo.getInstance().engine.add(sprite);
            }

            PlayerInfo.getInstance().engine.add(this);
        }
    }

}
