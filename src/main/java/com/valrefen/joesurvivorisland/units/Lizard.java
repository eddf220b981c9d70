/*
 * Defines a small neutral animal that hunts with SeekingAi, strikes with a knockback attack and is
 * stunned when it runs into a hidden target. The constructor sets provisional stats, then
 * overwrites health and attack reach from the NEUTRAL_LIZARD unit stats. Each call to updateExtra
 * hands control to the AI unless a stun is active.
 */
package com.valrefen.joesurvivorisland.units;

import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.achievement.AchievementType;
import com.valrefen.joesurvivorisland.ai.creature.SeekingAi;
import com.valrefen.joesurvivorisland.attack.KnockbackAttack;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.statues.StunStatue;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

public class Lizard extends AnimalUnit {
    
    public Lizard() {
        super();
        hitText = "Lizard";
        posX = 150;
        posY = 25;
        velY = 0;
        velX = 0;
        scaleX = 0.06f;
        scaleY = 0.06f;
        // The anonymous subclass plays the lizard attack sound after the normal knockback hit has
        // been applied.
        attack = new KnockbackAttack() {
            @Override
            public void hit(Combatant other) {
                super.hit(other);
                SoundManager.getInstance().playSound(SoundEffect.LIZARD_ATTACK, 0.2f, 0.6f);
            }
        };
        attack.reach = 10;
        ((KnockbackAttack)attack).knockbackY = 10;
        attack.owner = this;
        maxHealth = 100;
        health = 100;
        combatState = new SeekingAi();
        combatState.owner = this;
        baseDamage = 150;
        combatState.pauseTimer = 1000;
        // Pick one of two lizard skins at random
        if (RandomSource.getInstance().nextInt(2) == 1) {
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/lizard-1.png"), 60, 40);
            deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/lizard-1-dead.png"), 60, 40);
        } else {
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/lizard-2.png"), 60, 40);
            deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/lizard-2-dead.png"), 60, 40);
        }
        offsetY = -15;
        offsetX = -25;
        coins = 1;
        label = "images/units/units/snake-tongue.png";
        
        tintR = 3.0f;
        tintG = 4.0f;
        tintA = 3.0f;
        
        cooldownRate = 25;
        unitType = UnitType.NEUTRAL_LIZARD;
        // These stat lookups run last, so they replace the health of 100 and the reach of 10 set
        // above; reach is taken from the stats' damage value.
        maxHealth = health = unitType.getUnitStats().health;
        if (attack != null) {
            attack.reach = unitType.getUnitStats().damage;
        }
        if (ability != null) {
            ability.cooldown = unitType.getUnitStats().damage;
        }
        comboCount = 2;
    }
    
    @Override
    public void preDeath() {
        SoundManager.getInstance().playSound(SoundEffect.LIZARD_DEATH, 0, 0.6f);
    }
    
    @Override
    public void die() {
        super.die();
        AchievementManager.getInstance().recordEvent(AchievementType.ANIMAL_HUNTED);
    }
    
    @Override
    public void onHitFeedback(float amount, boolean longVertical) {
        SpriteBurst snowBurst = new SpriteBurst();
        snowBurst.posX = posX;
        snowBurst.posY = posY;
        snowBurst.velX = velX;
        snowBurst.recoil = recoil;
        snowBurst.velY = velY;
        // The sprite count grows with damage. The amount is truncated to int before dividing, so
        // 120 damage gives 120 / 50 + 1 = 3 sprites, and anything under 50 gives 1. The burst
        // copies the lizard's position and velocity and is registered with UnitHelper.
        snowBurst.spawnSprites(label, (int)amount / 50 + 1, 25, 7);
        UnitHelper.getInstance().addUnit(snowBurst);
    }
    
    @Override
    public void onCollide(Combatant target) {
        // Hitting a visible target adds recoil of 500 in the facing direction, but only while the
        // lizard stands exactly on the floor. Recoil is added to rather than replaced, so repeated
        // contacts stack.
        if (posY == floorY) {
            if (target != null && !target.hidden) {
                recoil = recoil + (facingRight ? 500 : -500);
            }
        }
        // Running into a hidden target stuns the lizard and bounces it back
        if (target != null && target.hidden) {
            // The stun sets stunTimer, which updateExtra checks to skip the AI. It also stops both
            // movement directions, adds a StunStatue tied to this lizard, and reverses velX at
            // half speed. The new recoil follows the target's facing, not the lizard's.
            stunTimer = 3;
            movingLeft = false;
            movingRight = false;
            UnitHelper.getInstance().addUnit(new StunStatue(this));
            velX *= -0.5f;
            recoil = (target.facingRight ? 50 : -50);
        }
    }
    
    @Override
    public void updateExtra(float delta) {
        if (stunTimer > 0) {
            return;
        }
        combatState.update(delta);
    }
    
}
