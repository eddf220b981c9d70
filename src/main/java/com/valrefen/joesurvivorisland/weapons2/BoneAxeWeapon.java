/*
 * Item that makes the hero's hand weapon throw bone projectiles, or removes the skill when a
 * BoneAxeWeapon is already the engine's active entry. Activation clears the active entry and
 * builds a tier-5 HandWeapon with reach 10, owned by the hero. It copies the held sprite and item
 * name from fresh BoneProjectile instances, then hands the engine a ranged attack, its sprites and
 * this item.
 */
package com.valrefen.joesurvivorisland.weapons2;

import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.weapons.HandWeapon;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.items.Item;
import com.valrefen.joesurvivorisland.cards.RangedAttack;
import com.valrefen.joesurvivorisland.weapons3.BoneProjectile;

import java.util.ArrayList;

public class BoneAxeWeapon extends Item {
    public BoneAxeWeapon(){
        rechargeRate = 0.5f;
        stackSlot = 16;
        slot = 10;
        name = "Throw Axe";
        sprites = new ArrayList<SpriteNode>();
        sprites.add(new SpriteNode("images/weapons/throwing-spear.png",100.0f,10.0f));
        icon = "ranged-bone";
    }

    @Override
    public boolean isActivatable() {
        return true;
    }

    @Override
    public void activate() {
        if(PlayerInfo.getInstance().engine.getActive() instanceof BoneAxeWeapon){
            PlayerInfo.getInstance().engine.clearActive();
            UnitHelper.getInstance().getHero().skill = null;
        } else {
            // This one card sprite is shared by both RangedAttack objects built below.
            SpriteNode sprite = CardSpriteFactory.getInstance().createCardSprite("ranged-bone", 100, 100, 150, 150);
            // The engine's active entry is cleared before the new skill is set up, so whatever was
            // active is dropped.
            PlayerInfo.getInstance().engine.clearActive();
            UnitHelper.getInstance().getHero().skill = new HandWeapon();
            UnitHelper.getInstance().getHero().skill.owner = UnitHelper.getInstance().getHero();
            UnitHelper.getInstance().getHero().skill.tier = 5;
            UnitHelper.getInstance().getHero().skill.reach = 10.0f;
            ((HandWeapon)UnitHelper.getInstance().getHero().skill).projectileClass = BoneProjectile.class;
            // Each of these two lines makes its own BoneProjectile just to read one field from it.
            UnitHelper.getInstance().getHero().skill.heldSprite = new BoneProjectile().secondarySprite;
            UnitHelper.getInstance().getHero().skill.itemName = new BoneProjectile().cardName;
            PlayerInfo.getInstance().engine.add(new RangedAttack(sprite, 62, 37, 0.0f));


            for (SpriteNode spriteNode : new RangedAttack(sprite, 62, 37, 0.0f).sprites) {
                spriteNode.setAlpha(1.0f);
                PlayerInfo.getInstance().engine.add(spriteNode);
            }
            PlayerInfo.getInstance().engine.add(this);
        }
    }

}
