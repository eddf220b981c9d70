/*
 * Defines a flying neutral parrot that follows with FollowAi, ignores jumps and falls through
 * platforms. It sets its height directly each frame instead of through vertical velocity. Its loot
 * list extends the parent's with one extra id, and contact with a visible target pushes it
 * sideways and briefly upward.
 */
package com.valrefen.joesurvivorisland.units;

import com.valrefen.joesurvivorisland.ai.creature.FollowAi;
import com.valrefen.joesurvivorisland.attack.KnockbackAttack;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

import java.util.ArrayList;

public class Parrot extends AnimalUnit {
    
    /**
     * Upward push in units per second; onCollide sets it to 100 and updateExtra decays it.
     */
    float knockback;
    
    public Parrot() {
        super();
        hitText = "Parrot";
        posX = 150;
        posY = 25;
        velY = 0;
        velX = 0;
        fallThrough = true;
        scaleX = 0.06f;
        scaleY = 0.06f;
        attack = new KnockbackAttack();
        attack.owner = this;
        maxHealth = 200;
        health = 200;
        combatState = new FollowAi();
        combatState.owner = this;
        baseDamage = 300;
        combatState.pauseTimer = 1000;
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/parrot.png"), 43, 35);
        deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/parrot-dead.png"), 43, 35);
        offsetY = -15;
        offsetX = -25;
        coins = 1;
        label = "images/units/units/bone.png";
        
        tintG = 2.0f;
        
        unitType = UnitType.NEUTRAL_PARROT;
        maxHealth = health = unitType.getUnitStats().health;
        if (attack != null) {
            attack.reach = unitType.getUnitStats().damage;
        }
        if (ability != null) {
            ability.cooldown = unitType.getUnitStats().damage;
        }
        comboCount = 1;
    }

    @Override
    public ArrayList<Integer> getLootIds() {
        // Copies the parent's ids into a new list before appending 2000, so the list returned by
        // super is not modified.
        ArrayList<Integer> tList = new ArrayList<>();
        tList.addAll(super.getLootIds());
        tList.add(Integer.valueOf(2000));
        return tList;
    }
    
    /**
     * Empty, so jump requests have no effect on this unit.
     */
    @Override
    public void jump() {}
    
    @Override
    public void onHitFeedback(float amount, boolean longVertical) {
        SpriteBurst snowBurst = new SpriteBurst();
        snowBurst.posX = posX;
        snowBurst.posY = posY;
        snowBurst.velX = velX;
        snowBurst.recoil = recoil;
        snowBurst.velY = velY;
        snowBurst.spawnSprites(label, (int)amount / 50 + 1, 25, 7);
        UnitHelper.getInstance().addUnit(snowBurst);
    }
    
    @Override
    public void onCollide(Combatant target) {
        if (target != null && !target.hidden) {
            recoil = recoil + (facingRight ? 300 : -300);
            knockback = 100;
        }
    }
    
    @Override
    public void updateExtra(float delta) {
        if (stunTimer > 0) {
            return;
        }
        
        combatState.update(delta);
        // velY is zeroed each frame after the AI runs, so height changes only through the direct
        // posY steps below.
        velY = 0;
        
        // Fly toward the target's height, or the hero's when there is no target
        if (combatState.target != null) {
            if (combatState.target.posY > posY - 15) {
                posY += delta * 100;
            }
            if (combatState.target.posY < posY - 15) {
                posY -= 100 * delta;
            }
        } else {
            if (mirrored) {
                if (UnitHelper.getInstance().getHero().posY > posY - 50) {
                    posY += delta * 100;
                }
                if (UnitHelper.getInstance().getHero().posY < posY - 50) {
                    posY -= 100 * delta;
                }
            }
        }
        
        if (knockback > 0) {
            // knockback is multiplied by delta * 0.5 each frame, so at a delta of 0.016 it drops
            // from 100 to 0.8 after a single frame. The upward push is almost entirely spent
            // within the first frame or two.
            posY += knockback * delta;
            knockback *= delta * 0.5f;
        }
    }
    
}
