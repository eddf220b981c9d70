/*
 * Defines an unarmed punch attack with reach 5 and speed 1.25, drawn with a PunchAttack swing, or
 * with the owner's ability handler when one is present during an attack. A hit knocks the target
 * back and plays a kung-fu punch sound before the Attack base handles the rest. It has no idle
 * sprite, because renderIdle only clears attacking, so the fist appears only during a swing, and
 * getDamage scales damage while that flag is set.
 */
package com.valrefen.joesurvivorisland.attack.club;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.attack.Attack;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.cards.PunchAttack;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class PunchCard extends Attack {

    public PunchCard() {
        reach = 5f;
        swingAnimation = new PunchAttack();
        RandomSource.getInstance().nextInt(4);
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/punch.png"), 22, 23);
        itemName = "punch-card";
        speed = 1.25f;
    }

    @Override
    public void render(Batch batch) {
        // The effect, the sprite offset and the angle all come from one source, evaluated at the
        // owner's current attackCooldown: the ability handler if it exists while attacking, else
        // the PunchAttack.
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
        target.recoil = owner.sprite.getDirectionX() > 0 ? 50 : -50;
        // Hidden targets still get recoil and the base hit; only the sound is skipped.
        if(!target.hidden) SoundManager.getInstance().playSound(SoundEffect.PUNCH_KUNG_FU, 0, 0.5f);
        super.hit(target);
    }

    @Override
    public void renderIdle(Batch batch) {
        attacking = false;
    }

    /**
     * While attacking, damage is scaled by the ability handler's scale, which must exist
     * then.
     */
    @Override
    public float getDamage() {
        if(attacking) {
            return owner.abilityHandler.scale * super.getDamage();
        }
        return super.getDamage();
    }
}
