/*
 * Defines a club-material pole weapon whose constructor fills in its stats, swing animation and
 * sprite; each frame the owner draws it through render during a swing or renderIdle otherwise.
 * During a swing, the owner's ability handler, when present, supplies the effect and the sprite's
 * offset and angle, and the weapon's own MeleeSkill does otherwise. hit pushes the target back and
 * plays a thud before passing on to Attack, and getDamage scales base damage while attacking is
 * set, which renderIdle clears.
 */
package com.valrefen.joesurvivorisland.attack.club;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.attack.Attack;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.constant.Weapon;
import com.valrefen.joesurvivorisland.cards.MeleeSkill;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

/**
 * Pole attack
 */
public class Pole extends Attack {

    /**
     * Fills the inherited Attack fields before any render or hit call reads them; the swing
     * animation must be set here because render falls back to it whenever no ability handler
     * drives the swing.
     */
    public Pole() {
        material = Weapon.CLUB;
        reach = 10f;
        cooldown = 2;
        chargeGain = 0.0f;
        swingAnimation = new MeleeSkill();
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/pole.png"), 6f, 90f);
        itemName = "pole";
    }

    @Override
    public void render(Batch batch) {
        // an active ability handler drives the swing instead of the weapon's own animation
        if(attacking && owner.abilityHandler != null) {
            owner.abilityHandler.drawEffect(batch, owner.facingRight, owner.attackCooldown, owner.posX, owner.posY);
            sprite.setPosition(owner.posX + owner.abilityHandler.offsetX(owner.facingRight, owner.attackCooldown), owner.posY + owner.abilityHandler.offsetY(owner.facingRight, owner.attackCooldown));
            sprite.setRotation(owner.abilityHandler.swingAngle(owner.facingRight, owner.attackCooldown));
        } else {
            swingAnimation.drawEffect(batch, owner.facingRight, owner.attackCooldown, owner.posX, owner.posY);
            sprite.setPosition(owner.posX + swingAnimation.offsetX(owner.facingRight, owner.attackCooldown), owner.posY + swingAnimation.offsetY(owner.facingRight, owner.attackCooldown));
            sprite.setRotation(swingAnimation.swingAngle(owner.facingRight, owner.attackCooldown));
        }
        sprite.draw(batch);
    }

    @Override
    public void hit(Combatant target) {
        // The recoil sign follows the owner's sprite direction: a positive X direction gives +50,
        // and zero or negative gives -50, set before the base hit runs.
        target.recoil = owner.sprite.getDirectionX() > 0 ? 50 : -50;
        if(!target.hidden) SoundManager.getInstance().playSound(SoundEffect.THUD, 0, 0.5f);
        super.hit(target);
    }

    @Override
    public void renderIdle(Batch batch) {
        // The idle pose rests the pole beside the owner: facing right it sits at (posX - 15, posY
        // - 10) tilted 45 degrees, and facing left at (posX + 1, posY - 10) tilted -45.
        sprite.setPosition(owner.posX + (owner.facingRight ? -15 : 1), owner.posY + (owner.facingRight ? -10 : -10));
        sprite.setRotation(owner.facingRight ? 45 : -45);
        sprite.draw(batch);
        // Clearing attacking here makes getDamage return unscaled damage, and makes render use the
        // weapon's own animation once the owner is idle.
        attacking = false;
    }

    /**
     * While attacking, base damage is multiplied by the handler's scale. For example, a
     * scale of 1.5 on a base of 10 gives 15. owner.abilityHandler must be set whenever attacking
     * is true.
     */
    @Override
    public float getDamage() {
        if(attacking) {
            return owner.abilityHandler.scale * super.getDamage();
        }
        return super.getDamage();
    }
}
