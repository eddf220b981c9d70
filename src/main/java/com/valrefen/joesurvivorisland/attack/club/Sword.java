/*
 * Defines a sword whose sprite is one of several numbered images, picked at random on construction
 * and replaceable through setVariant. Drawing follows the shared pattern, using the owner's
 * ability handler during a swing when present and a SwordAttack otherwise, and it also flips the
 * sprite horizontally by facing direction. A hit gives ±50 recoil and a thud, afterwards
 * onAfterHit may apply bleeding, and getDamage scales damage while attacking.
 */
package com.valrefen.joesurvivorisland.attack.club;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.attack.Attack;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.cards.SwordAttack;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

/**
 * Sword attack
 */
public class Sword extends Attack {

    public Sword() {
        reach = 25f;
        swingAnimation = new SwordAttack();
        // n is nextInt(4) plus one, so if RandomSource returns 0 to 3, the sprite is sword-1.png
        // through sword-4.png.
        int n = RandomSource.getInstance().nextInt(4) + 1;
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/sword-" + n + ".png"), 20f, 80f);
        itemName = "sword";
    }

    /**
     * Rebuilds the sprite from sword-n.png with the same 20, 80 arguments as the constructor,
     * replacing the random pick; n is not range-checked here.
     */
    public void setVariant(int n) {
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/sword-" + n + ".png"), 20f, 80f);
    }

    @Override
    public void render(Batch batch) {
        if(attacking && owner.abilityHandler != null) {
            owner.abilityHandler.drawEffect(batch, owner.facingRight, owner.attackCooldown, owner.posX, owner.posY);
            sprite.setPosition(owner.posX + owner.abilityHandler.offsetX(owner.facingRight, owner.attackCooldown), owner.posY + owner.abilityHandler.offsetY(owner.facingRight, owner.attackCooldown));
            sprite.setRotation(owner.abilityHandler.swingAngle(owner.facingRight, owner.attackCooldown));
        } else {
            swingAnimation.drawEffect(batch, owner.facingRight, owner.attackCooldown, owner.posX, owner.posY);
            sprite.setPosition(owner.posX + swingAnimation.offsetX(owner.facingRight, owner.attackCooldown), owner.posY + swingAnimation.offsetY(owner.facingRight, owner.attackCooldown));
            sprite.setRotation(swingAnimation.swingAngle(owner.facingRight, owner.attackCooldown));
        }
        // The flip is set each frame after positioning, so turning around mirrors the blade in
        // both swing and idle drawing.
        sprite.setFlipX(owner.facingRight);
        sprite.draw(batch);
    }

    @Override
    public void hit(Combatant target) {
        target.recoil = owner.sprite.getDirectionX() > 0 ? 50 : -50;
        if(!target.hidden) SoundManager.getInstance().playSound(SoundEffect.THUD, 0, 0.5f);
        super.hit(target);
    }

    @Override
    public void renderIdle(Batch batch) {
        sprite.setPosition(owner.posX + (owner.facingRight ? -15 : 1), owner.posY + (owner.facingRight ? -10 : -10));
        sprite.setRotation(owner.facingRight ? 45 : -45);
        sprite.setFlipX(owner.facingRight);
        sprite.draw(batch);
        attacking = false;
    }

    @Override
    public void onAfterHit(Combatant target) {
        // A null target is ignored; otherwise a bleed of 25 is applied only when chance(50)
        // returns true.
        if(target != null && RandomSource.getInstance().chance(50)) {
            target.applyBleed(25f);
        }
    }

    /**
     * While attacking, damage is scaled by the ability handler's scale, which must then be
     * non-null.
     */
    @Override
    public float getDamage() {
        if(attacking) {
            return owner.abilityHandler.scale * super.getDamage();
        }
        return super.getDamage();
    }
}
