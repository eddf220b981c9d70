/*
 * A high-health caveman with a HeavyClubTwo whose AttackAi subclass adds an EarthWaveSkill cast on
 * top of the normal engage. The act method drains a shared cooldown that the AI checks and resets.
 * A cast also stops movement and sets a stun that makes updateExtra skip the AI for a while. Stats
 * come from CAVEMEN_CHIEF, death drops the club as a PotionItem, and hits spawn splatter scaled by
 * the damage.
 */
package com.valrefen.joesurvivorisland.units.cavemen;

import com.valrefen.joesurvivorisland.attack.club.HeavyClubTwo;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.cards.EarthWaveSkill;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ai.creature.AttackAi;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.PotionItem;
import com.valrefen.joesurvivorisland.units.SpriteBurst;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

import java.util.ArrayList;

public class CavemanChief extends AnimalUnit {


    ArrayList<SpriteNode> sprites = new ArrayList<SpriteNode>();
    /**
     * Built once per chief and reused for every cast through abilityHandler.
     */
    EarthWaveSkill ability3 = new EarthWaveSkill();

    public CavemanChief() {
        hitText = "Chief";
        posX = 150;
        posY = 25;
        velY = 0;
        velX = 0;
        scaleX = .06f;
        scaleY = .06f;
        attack = new HeavyClubTwo();
        attack.owner = this;
        maxHealth  = 300;
        // This health of 300 is replaced a few lines below by the CAVEMEN_CHIEF stats.
        health = maxHealth;

        tintG = 3f;
        tintA = 3f;

        combatState = new AttackAi() {

            @Override
            public void engage(float f) {
                super.engage(f);
                // The base engage runs every time, and the wave is added only once cooldown is
                // below zero and a target exists.
                if (CavemanChief.this.cooldown < 0 && target != null) {

                    // The cast needs the chief alive, standing exactly at its floorY, and on the
                    // same floor as the target.
                    if (!owner.dead && owner.posY ==
                            owner.floorY && owner.floorY == target.floorY) {
                        // The target must also be within 150 units, measured by
                        // UnitHelper.distance.
                        if (UnitHelper.getInstance().distance(owner, target) < 150) {
                            CavemanChief.this.abilityHandler = CavemanChief.this.ability3;
                            CavemanChief.this.attack.attacking = true;
                            CavemanChief.this.busy = true;
                            CavemanChief.this.abilityHandler.apply(owner, target);
                            // After a cast, cooldown is back at 10, so the next wave needs f to
                            // sum past 5 in act. stunTimer 2 makes updateExtra skip the AI
                            // meanwhile.
                            CavemanChief.this.cooldown = 10;
                            CavemanChief.this.movingLeft = false;
                            CavemanChief.this.movingRight = false;
                            CavemanChief.this.stunTimer = 2;
                        }
                    }
                }
            }
        };
        combatState.owner = this;
        baseDamage = 200;
        combatState.pauseTimer = 1000;

        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/cavemen/caveman-1.png"), 65, 65);
        deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/cavemen/caveman-1-dead.png"), 65, 65);
        label = "images/units/units/cavemen/caveman-splatter.png";

        offsetY = -10;
        offsetX = -20;
        coins = 1;

        unitType = UnitType.CAVEMEN_CHIEF;
        health = maxHealth = unitType.getUnitStats().health;
        attack.reach = unitType.getUnitStats().attackReach;
        if (ability != null) {
            // ability is not assigned in this constructor, so this guard leaves handReach unused
            // while ability is null.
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

    /**
     * Although declared after the constructor, this field is initialized before the constructor
     * body runs, so the AI always sees a starting value of 10.
     */
    float cooldown = 10;

    @Override
    public void act(float f) {
        super.act(f);
        // Drains by 2 per unit of f with no lower bound, until a cast resets it.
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
        s2.spread = dead ? 1 : 2f;
        // Sprite count is (int)dmg / 15 + 1, so 30 damage gives 3 and 14 damage gives 1.
        s2.spawnSprites(label, (int)dmg / 15 + 1, 10, 10);
        UnitHelper.getInstance().addUnit(s2);
        // A killing hit adds a second burst 30 higher that moves upward more slowly.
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
        // Any positive stunTimer, including the one a cast sets, skips the whole AI update.
        combatState.update(f);
    }
}
