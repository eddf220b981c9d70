/*
 * Defines a club-material spear with reach 20 and a SwordAttack swing. Its swing drawing splits
 * the work: the ability handler, if present while attacking, draws only the effect, while the
 * sprite's position and angle always come from the spear's own SwordAttack. A hit pushes the
 * target twice as far as the pole and plays a thud before the Attack base runs.
 */
package com.valrefen.joesurvivorisland.attack.club;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.attack.Attack;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.constant.Weapon;
import com.valrefen.joesurvivorisland.cards.SwordAttack;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

/**
 * Spear attack
 */
public class Spear extends Attack {

    public Spear() {
        material = Weapon.CLUB;
        reach = 20f;
        swingAnimation = new SwordAttack();
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/spear.png"), 10f, 70f);
        itemName = "spear";
    }

    @Override
    public void render(Batch batch) {
        if(attacking && owner.abilityHandler != null) {
            owner.abilityHandler.drawEffect(batch, owner.facingRight, owner.attackCooldown, owner.posX, owner.posY);
        } else {
            swingAnimation.drawEffect(batch, owner.facingRight, owner.attackCooldown, owner.posX, owner.posY);
        }
        // The sprite pose is taken from swingAnimation after either branch, so a handler never
        // moves the spear sprite itself.
        sprite.setPosition(owner.posX + swingAnimation.offsetX(owner.facingRight, owner.attackCooldown), owner.posY + swingAnimation.offsetY(owner.facingRight, owner.attackCooldown));
        sprite.setRotation(swingAnimation.swingAngle(owner.facingRight, owner.attackCooldown));
        sprite.draw(batch);
    }

    @Override
    public void hit(Combatant target) {
        // Knockback is ±100, for example +100 when the owner's sprite direction X is positive, and
        // the thud's last argument is 0.4 rather than the 0.5 the pole passes.
        target.recoil = owner.sprite.getDirectionX() > 0 ? 100 : -100;
        if(!target.hidden) SoundManager.getInstance().playSound(SoundEffect.THUD, 0, 0.4f);
        super.hit(target);
    }

    @Override
    public void renderIdle(Batch batch) {
        sprite.setPosition(owner.posX + (owner.facingRight ? -15 : 1), owner.posY + (owner.facingRight ? -10 : -10));
        sprite.setRotation(owner.facingRight ? 45 : -45);
        sprite.draw(batch);
        // Resetting attacking means getDamage returns plain base damage once the spear goes idle.
        attacking = false;
    }

    /**
     * While attacking, damage is multiplied by the ability handler's scale, for example 2 ×
     * 8 = 16.
     */
    @Override
    public float getDamage() {
        if(attacking) {
            return owner.abilityHandler.scale * super.getDamage();
        }
        return super.getDamage();
    }
}
