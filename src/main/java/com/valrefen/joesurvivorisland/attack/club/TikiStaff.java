/*
 * Defines a club-material tiki staff on ClubAttack with reach 25 and a MeleeSkill swing, so swing
 * drawing, hit handling and damage are inherited. Only the idle pose and the after-hit hook are
 * overridden here.
 */
package com.valrefen.joesurvivorisland.attack.club;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.constant.Weapon;
import com.valrefen.joesurvivorisland.cards.MeleeSkill;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

/**
 * Tiki staff
 */
public class TikiStaff extends ClubAttack {

    public TikiStaff() {
        material = Weapon.CLUB;
        reach = 25f;
        swingAnimation = new MeleeSkill();
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/tiki-staff.png"), 30f, 75f);
        itemName = "tiki-staff";
    }

    @Override
    public void renderIdle(Batch batch) {
        sprite.setPosition(owner.posX + (owner.facingRight ? -15 : 1), owner.posY + (owner.facingRight ? -10 : -10));
        // The idle rotation is 0 in both directions, so the staff stands upright at posX - 15 or
        // posX + 1, and at posY - 10.
        sprite.setRotation(owner.facingRight ? 0 : 0);
        sprite.draw(batch);
        attacking = false;
    }

    @Override
    public void onAfterHit(Combatant target) {
        RandomSource.getInstance().chance(200);
    }
}
