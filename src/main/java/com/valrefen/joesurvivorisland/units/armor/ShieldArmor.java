/*
 * A breakable shield, modelled as its own Combatant, that rides beside an owner until it is
 * destroyed. attachTo links it to the owner, and attachToOwner then moves it and its hit box next
 * to that owner. While the shield is attached and alive, act skips the base update. A living
 * shield is drawn through drawGuarded. The plain draw shows it only once it is broken, after it
 * unlinks and the base update moves it.
 */
package com.valrefen.joesurvivorisland.units.armor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

public class ShieldArmor extends Combatant {

    Combatant owner;
    float hitTimer;
    Rectangle hitBox;
    Rectangle hiddenBox;
    float baseOffset;
    
    public ShieldArmor() {
        hitText = "Shield";
        maxHealth = 75;
        health = 75;
        tintR = 1f;
        tintA = 8f;
        spriteId ="shield";
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/armor/wood.png"), 23, 50);
        hidden = true;

        hitBox = new Rectangle();
        hitBox.width = 23;
        hitBox.height = 50;

        hiddenBox = new Rectangle(-1000, -1000, 1, 1);
        // Captured after construction so that the hit shake in act always settles back to this
        // offset.
        baseOffset = offsetX;
    }

    @Override
    public Rectangle getBounds() {
        // While the owner falls, an off-screen 1x1 box is returned so that hit tests miss the
        // shield.
        if (owner != null && owner.falling) {
            return hiddenBox;
        }
        return hitBox;
    }
    
    public void attachToOwner() {
        if (dead) return;
        if (owner != null) {
            // Sits 35 pixels ahead of a right-facing owner or 47 behind a left-facing one, and 15
            // below it.
            posX = owner.posX + (owner.facingRight ? 35 : -47);
            posY = owner.posY - 15;
            facingRight = owner.facingRight;
            hitBox.x = posX;
            hitBox.y = posY;
            // kill shield
            if (owner.dead) {
                health = 0;
                dead = true;
            }
        }
    }

    @Override
    public void act(float delta) {
        if (dead && owner != null) {
            // Unlinking clears the owner's companion, which also hides the second meter that
            // StatusHud draws for the hero.
            owner.companion = null;
            owner = null;
        }
        if (hitTimer > 0) {
            offsetX = baseOffset + 1f - RandomSource.getInstance().nextFloat(2f);
            hitTimer -= delta * 5f;
        } else {
            offsetX = baseOffset;
        }

        if (!dead && owner != null) return;
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float delta) {
        if (owner != null && owner.falling) return;
        if (dead || health <= 0)
            super.draw(batch, delta);
    }

    @Override
    public void takeDamageFrom(Combatant combatant, float damage) {
        // Damage of 100 gives 100/50 + 5 = 7, which act drains at 5 per second, so the shield
        // shakes for 1.4 seconds.
        hitTimer = (damage/50) + 5f;
        super.takeDamageFrom(combatant, damage);
        if (dead) {
            // A broken shield is flung 25 in the attacker's facing direction.
            velX = combatant.facingRight ? 25 : -25;
        }
        SoundManager.getInstance().playSound(SoundEffect.ARMOR_HIT, 0f, 0.5f);
    }
    
    public void drawGuarded(Batch batch, float delta) {
        if (owner != null && owner.falling) return;
        if (owner != null && owner.busy && owner.usingAbility) return;
        if (!dead && !(health <= 0)) {
            super.draw(batch, delta);
        }
    }

    public void attachTo(Combatant combatant) {
        owner = combatant;
        mirrored = combatant.mirrored;
        facingRight = combatant.facingRight;
    }

    @Override
    public void stun(float f) {
    }
}
