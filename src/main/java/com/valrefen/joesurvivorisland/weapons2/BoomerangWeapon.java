/*
 * Item that makes the hero's hand weapon throw boomerangs, or removes the skill when a
 * BoomerangWeapon is already the engine's active entry. Activation clears the active entry and
 * builds a tier-5 HandWeapon with reach 10, owned by the hero. It takes the held sprite and item
 * name from fresh Boomerang instances, then hands the engine a ranged attack, its opaque sprites
 * and this item.
 */
package com.valrefen.joesurvivorisland.weapons2;

import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.weapons.HandWeapon;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.items.Item;
import com.valrefen.joesurvivorisland.cards.RangedAttack;
import com.valrefen.joesurvivorisland.weapons3.Boomerang;

import java.util.ArrayList;

public class BoomerangWeapon extends Item {
    public BoomerangWeapon(){
        rechargeRate = 0.5f;
        stackSlot = 14;
        slot = 10;
        name = "Throw Axe";
        sprites = new ArrayList<SpriteNode>();
        sprites.add(new SpriteNode("images/weapons/throwing-spear.png",100.0f,10.0f));
        icon = "boomerang";
    }

    @Override
    public boolean isActivatable() {
        return true;
    }

    @Override
    public void activate() {
        if(PlayerInfo.getInstance().engine.getActive() instanceof BoomerangWeapon){
            PlayerInfo.getInstance().engine.clearActive();
            UnitHelper.getInstance().getHero().skill = null;
        } else {
            // Clears whatever was active before the new skill replaces the hero's current one.
            PlayerInfo.getInstance().engine.clearActive();
            UnitHelper.getInstance().getHero().skill = new HandWeapon();
            UnitHelper.getInstance().getHero().skill.owner = UnitHelper.getInstance().getHero();
            UnitHelper.getInstance().getHero().skill.tier = 5;
            UnitHelper.getInstance().getHero().skill.reach = 10.f;
            ((HandWeapon)UnitHelper.getInstance().getHero().skill).projectileClass = Boomerang.class;
            UnitHelper.getInstance().getHero().skill.heldSprite = new Boomerang().secondarySprite;
            UnitHelper.getInstance().getHero().skill.itemName = new Boomerang().cardName;
            // Each RangedAttack gets its own boomerang sprite; only the second one's sprites are
            // made opaque and added individually.
            PlayerInfo.getInstance().engine.add(new RangedAttack(new SpriteNode("images/weapons/boomerang.png",100.0f,40f), 62, 37, 0.0f));


            for (SpriteNode sprite : new RangedAttack(new SpriteNode("images/weapons/boomerang.png",100.0f,40f), 62, 37, 0.0f).sprites) {
                sprite.setAlpha(1.0f);
                PlayerInfo.getInstance().engine.add(sprite);
            }

            PlayerInfo.getInstance().engine.add(this);
        }
    }

}
