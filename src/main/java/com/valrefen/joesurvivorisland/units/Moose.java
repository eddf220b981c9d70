/*
 * Defines a neutral moose that chases with PursuitAi, hits with a knockback attack, hops on
 * contact and sometimes drops raw meat after dying. Health and attack reach are finally taken from
 * the NEUTRAL_MOOSE unit stats at the end of the constructor.
 */
package com.valrefen.joesurvivorisland.units;

import com.valrefen.joesurvivorisland.ai.creature.PursuitAi;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.achievement.AchievementType;
import com.valrefen.joesurvivorisland.attack.KnockbackAttack;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.items.RawMeat;
import com.valrefen.joesurvivorisland.aa.e.Pickup;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

public class Moose extends AnimalUnit {

    public Moose() {
        super();
        hitText = "Moose";
        posX = 150;
        posY = 25;
        velY = 0;
        velX = 0;
        scaleX = 0.04f;
        scaleY = 0.04f;
        maxHealth = 100;
        health = 100;
        combatState = new PursuitAi();
        combatState.owner = this;
        combatState.pauseTimer = 1000;
        baseDamage = 175;
        coins = 1;
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/moose.png"), 80, 72);
        deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/moose-dead.png"), 80, 72);
        label = "images/units/units/moose-tail.png";
        attack = new KnockbackAttack();
        attack.reach = 7;
        ((KnockbackAttack)attack).knockbackY = 10;
        attack.owner = this;
        offsetY = -15;
        offsetX = -25;
        
        tintR = 2.0f;
        tintG = 3.0f;
        tintA = 2.0f;
        
        unitType = UnitType.NEUTRAL_MOOSE;
        // Runs after the fixed values above, so the stats replace health 100 and reach 7.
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
    public void postDeath() {
        // One in five chance to drop raw meat
        if (RandomSource.getInstance().nextInt(5) == 1) {
            Pickup pickup = Pickup.create(new RawMeat());
            pickup.posX = posX;
            pickup.posY = posY;
            pickup.floorY = floorY;
            pickup.velY = 200;
            pickup.posY += 10;
            UnitHelper.getInstance().addUnit(pickup);
        }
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
        // Divides by 30 rather than the lizard's 50, so the same hit sprays more sprites; for
        // example, 120 damage yields 120 / 30 + 1 = 5.
        snowBurst.spawnSprites(label, (int)amount / 30 + 1, 5, 10);
        UnitHelper.getInstance().addUnit(snowBurst);
    }
    
    @Override
    public void onCollide(Combatant target) {
        // A grounded contact with a visible target pushes the moose along its facing direction
        // through recoil and launches it upward with velY 150. At the same time, momentum is set
        // against the facing direction.
        if (posY == floorY) {
            if (target != null && !target.hidden) {
                recoil = recoil + (facingRight ? 500 : -500);
                velY = 150;
                momentum = (facingRight ? -45 : 45);
            }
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
