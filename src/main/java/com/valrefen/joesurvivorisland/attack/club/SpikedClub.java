/*
 * Defines a spiked club built on ClubAttack, so hit handling and damage come from that parent, and
 * this class sets stats and overrides only drawing. It uses Weapon.SPIKEDCLUB as its material, a
 * tag of "Spiked club" and reach 20. During a swing it draws with the owner's ability handler when
 * one exists, and with a MeleeSkill otherwise.
 */
package com.valrefen.joesurvivorisland.attack.club;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.constant.Weapon;
import com.valrefen.joesurvivorisland.cards.MeleeSkill;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

/**
 * Spiked club attack
 */
public class SpikedClub extends ClubAttack {

    public SpikedClub() {
        material = Weapon.SPIKEDCLUB;
        reach = 20f;
        tag = "Spiked club";
        swingAnimation = new MeleeSkill();
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/tribe-club-2.png"), 30f, 60f);
        itemName = "club-spiked";
    }

    @Override
    public void render(Batch batch) {
        if(attacking && owner.abilityHandler != null) {
            owner.abilityHandler.drawEffect(batch, owner.facingRight, owner.attackCooldown, owner.posX, owner.posY);
            sprite.setPosition(owner.posX + owner.abilityHandler.offsetX(owner.facingRight, owner.attackCooldown), owner.posY + owner.abilityHandler.offsetY(owner.facingRight, owner.attackCooldown));
            sprite.setRotation(owner.abilityHandler.swingAngle(owner.facingRight, owner.attackCooldown));
        } else {
            swingAnimation.drawEffect(batch, owner.facingRight, owner.attackCooldown, owner.posX, owner.posY);
            // The fallback path shifts the sprite 10 units left of the animation's offset; the
            // handler path applies no such shift.
            sprite.setPosition(owner.posX + swingAnimation.offsetX(owner.facingRight, owner.attackCooldown) - 10, owner.posY + swingAnimation.offsetY(owner.facingRight, owner.attackCooldown));
            sprite.setRotation(swingAnimation.swingAngle(owner.facingRight, owner.attackCooldown));
        }
        sprite.draw(batch);
    }

    @Override
    public void renderIdle(Batch batch) {
        // The idle pose sits 10 units further left than the pole's: posX - 25 facing right and
        // posX - 9 facing left, at posY - 10 in both directions.
        sprite.setPosition(owner.posX + (owner.facingRight ? -25 : -9), owner.posY + (owner.facingRight ? -10 : -10));
        sprite.setRotation(owner.facingRight ? 45 : -45);
        sprite.draw(batch);
        attacking = false;
    }
}
