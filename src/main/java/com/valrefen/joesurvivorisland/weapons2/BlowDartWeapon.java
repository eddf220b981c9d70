/*
 * Item that toggles a tier-5 blow dart skill on the hero, with a reach of 10 and the hero as its
 * owner. A second activation while a BlowDartWeapon is active clears the engine's active entry and
 * the hero's skill. Otherwise the engine gets a ranged attack, a second attack's opaque sprites
 * and this item.
 */
package com.valrefen.joesurvivorisland.weapons2;

import com.valrefen.joesurvivorisland.battle2.PlayerInfo;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.weapons.BlowDart;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.items.Item;
import com.valrefen.joesurvivorisland.cards.RangedAttack;

import java.util.ArrayList;

public class BlowDartWeapon extends Item {
    public BlowDartWeapon(){
        stackSlot = 5;
        slot = 11;
        rechargeRate = 0.1f;
        name = "Wood Grenade";
        sprites = new ArrayList<SpriteNode>();
        icon = "blow-dart";

        stackSlot = 5;
        slot = 11;
    }

    @Override
    public boolean isActivatable() {
        return true;
    }

    @Override
    public void activate() {
        if(PlayerInfo.getInstance().engine.getActive() instanceof BlowDartWeapon){
            PlayerInfo.getInstance().engine.clearActive();
            UnitHelper.getInstance().getHero().skill = null;
        } else {

            // This sprite is used only by the second RangedAttack below, whose sprites are made
            // fully opaque and added one by one; the first RangedAttack is built from the arrow
            // image path.
            SpriteNode spriteNode = new SpriteNode("images/weapons/dart-green.png",100.0f,47.0f);
            // Assigned before owner, tier and reach, which are all set through this reference.
            UnitHelper.getInstance().getHero().skill = new BlowDart();
            UnitHelper.getInstance().getHero().skill.owner = UnitHelper.getInstance().getHero();
            UnitHelper.getInstance().getHero().skill.tier = 5;
            UnitHelper.getInstance().getHero().skill.reach = 10.0f;
            PlayerInfo.getInstance().engine.add(new RangedAttack("images/misc/ranged-arrow.png", 160, 16, 62, 37, 0.0f));


            for (SpriteNode sprite : new RangedAttack(spriteNode,  62, 37, 0.0f).sprites) {
                sprite.setAlpha(1.0f);
                PlayerInfo.getInstance().engine.add(sprite);
            }
            PlayerInfo.getInstance().engine.add(this);
        }
    }

}
