/*
 * A heavier caveman with a HeavyClubTwo that, on top of the normal AttackAi engage, casts a
 * BoulderSkill at a nearby target. act drains cooldown, and the anonymous AI reads and resets it,
 * so casts are spaced out. A cast marks the brute busy and attacking, stops its movement and sets
 * stunTimer, which makes updateExtra skip the AI until the stun ends. Death drops a PotionItem
 * with a copy of the club sprite, and hits spawn splatter bursts.
 */
package com.valrefen.joesurvivorisland.units.cavemen;

import com.valrefen.joesurvivorisland.attack.club.HeavyClubTwo;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.cards.BoulderSkill;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ai.creature.AttackAi;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.PotionItem;
import com.valrefen.joesurvivorisland.units.SpriteBurst;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

import java.util.ArrayList;

public class CavemanBrute extends AnimalUnit {


    ArrayList<SpriteNode> sprites = new ArrayList<SpriteNode>();
    /**
     * Falls by 2 per unit of f in act, so from 10 a cast needs f to sum past 5. The first cast
     * after spawning has the same wait.
     */
    float cooldown = 10;
    BoulderSkill ability2;

    public CavemanBrute() {
        ability2 = new BoulderSkill();
        hitText = "Brute";
        posX = 150;
        posY = 25;
        velY = 0;
        velX = 0;
        scaleX = .06f;
        scaleY = .06f;
        attack = new HeavyClubTwo();
        attack.owner = this;
        maxHealth  = 50;
        health = maxHealth;

        tintG = 3f;
        tintA = 3f;

        combatState = new AttackAi() {

            @Override
            public void engage(float f) {
                super.engage(f);
                // The default engage always runs first, and the boulder is only an extra when the
                // cooldown is below zero and a target exists.
                if (CavemanBrute.this.cooldown < 0 && target != null) {
                    // The exact float comparison requires the brute to be standing at its own
                    // floorY, on the same floor as the target.
                    if (!owner.dead && owner.posY ==
                            owner.floorY && owner.floorY == target.floorY) {
                        if (UnitHelper.getInstance().distance(owner, target) < 150) {
                            // abilityHandler is pointed at the boulder before apply, so the
                            // handler that runs is the boulder skill.
                            CavemanBrute.this.abilityHandler = CavemanBrute.this.ability2;
                            CavemanBrute.this.attack.attacking = true;
                            CavemanBrute.this.busy = true;
                            CavemanBrute.this.abilityHandler.apply(owner, target);
                            // Resetting to 10 restarts the wait. Clearing movement and setting
                            // stunTimer to 2 holds the brute still, because updateExtra returns
                            // early while stunTimer is positive.
                            CavemanBrute.this.cooldown = 10;
                            CavemanBrute.this.movingLeft = false;
                            CavemanBrute.this.movingRight = false;
                            CavemanBrute.this.stunTimer = 2;
                        }
                    }
                }
            }
        };
        combatState.owner = this;
        baseDamage = 200;
        combatState.pauseTimer = 1000;

        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/cavemen/caveman-3.png"), 65, 65);
        deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/cavemen/caveman-3-dead.png"), 65, 65);
        label = "images/units/units/cavemen/caveman-splatter.png";

        offsetY = -10;
        offsetX = -20;
        coins = 1;

        unitType = UnitType.CAVEMEN_BRUTE;
        // The unit stats replace the 50 health set above, so CAVEMEN_BRUTE decides the real
        // values.
        health = maxHealth = unitType.getUnitStats().health;
        attack.reach = unitType.getUnitStats().attackReach;
        if (ability != null) {
            ability.reach = unitType.getUnitStats().handReach;
        }

        comboCount = 6;
    }

    @Override
    public void die() {
        super.die();

        if(attack == null) {
            return;
        }

        // Like the other cavemen, it drops its club as a PotionItem that carries its position,
        // velocity and recoil.
        PotionItem i = new PotionItem();
        i.sprite = attack.sprite.copy();
        i.posX = posX;
        i.posY = posY;
        i.sprite.setFlipX(facingRight);
        i.velX = velX;
        i.velY = Math.min(300, velY);
        i.recoil = recoil;
        UnitHelper.getInstance().addUnit(i);
    }

    @Override
    public ArrayList<Integer> getLootIds() {
        ArrayList<Integer> loot = new ArrayList<Integer>();
        loot.add(13);
        return loot;
    }

    @Override
    public void act(float f) {
        super.act(f);
        // super.act runs before the cooldown drops. The cooldown is not clamped and keeps falling
        // below zero until a cast resets it.
        cooldown -= f * 2;
    }

    @Override
    public void onHitFeedback(float dmg, boolean dead) {
        SpriteBurst s2 = new SpriteBurst();
        s2.posX = posX;
        s2.posY = posY;
        s2.velX = velX;
        s2.recoil = recoil;
        s2.velY = velY;
        // A living target spreads its splatter at 2 and a killed one at 1, with the count set by
        // the damage.
        s2.spread = dead ? 1 : 2f;
        s2.spawnSprites(label, (int)dmg / 15 + 1, 10, 10);
        UnitHelper.getInstance().addUnit(s2);
        // A kill adds a second, higher burst that moves upward more slowly.
        if (dead) {
            SpriteBurst s3 = new SpriteBurst();
            s3.posX = posX;
            s3.posY = posY-30;
            s3.velX = velX;
            s3.recoil = recoil;
            s3.velY = velY-50;
            s3.spread = dead ? 1 : 2f;
            s3.spawnSprites(label, (int)dmg / 15 + 1, 10, 10);
            UnitHelper.getInstance().addUnit(s3);
        }
    }

    @Override
    public void updateExtra(float f) {
        if (stunTimer > 0) return;
        // The cast's stunTimer makes this return early, which pauses the AttackAi, and with it
        // both the normal attack and the boulder check.
        combatState.update(f);
    }
}
