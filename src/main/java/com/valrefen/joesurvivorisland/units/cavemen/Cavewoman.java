/*
 * A ranged caveman that carries a ClubTwo for melee and a HandWeapon set to throw Boomerang
 * projectiles, driven by a plain AttackAi. Its health, club reach and throw reach are replaced
 * from the CAVEMEN_CAVEWOMAN unit stats at the end of the constructor. Death drops the club as a
 * PotionItem, hits spawn splatter bursts scaled by the damage, and the AI is skipped while
 * stunTimer is positive. It is the only unit in these files that sets selected to true, and it
 * lists two loot ids.
 */
package com.valrefen.joesurvivorisland.units.cavemen;

import com.valrefen.joesurvivorisland.attack.club.ClubTwo;
import com.valrefen.joesurvivorisland.ai.creature.AttackAi;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.PotionItem;
import com.valrefen.joesurvivorisland.units.SpriteBurst;
import com.valrefen.joesurvivorisland.weapons.HandWeapon;
import com.valrefen.joesurvivorisland.weapons3.Boomerang;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

import java.util.ArrayList;

public class Cavewoman extends AnimalUnit {

    ArrayList<SpriteNode> sprites = new ArrayList<SpriteNode>();

    public Cavewoman() {
        hitText = "Cavewoman";
        posX = 150;
        posY = 25;
        velY = 0;
        velX = 0;
        scaleX = .06f;
        scaleY = .06f;

        attack = new ClubTwo();
        attack.owner = this;
        maxHealth  = 50;
        health = maxHealth;

        tintG = 3f;
        tintA = 3f;
        // The ability is created and owned before the unit stats are read, so the handReach guard
        // below always passes here.
        ability = new HandWeapon();
        ability.owner = this;
        ((HandWeapon)ability).projectileClass = Boomerang.class;
        ability.tier = 10;
        // This small 20 by 20 sprite is what the hand weapon draws, separate from the body sprite.
        ability.sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/cavemen/caveman-hand.png"), 20, 20);

        combatState = new AttackAi();
        combatState.owner = this;
        baseDamage = 200;
        combatState.pauseTimer = 1000;

        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/cavemen/cavewoman.png"), 60, 60);
        deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/cavemen/cavewoman-dead.png"), 60, 60);
        label = "images/units/units/cavemen/caveman-splatter.png";

        offsetY = -10;
        offsetX = -20;
        coins = 1;
        selected = true;

        unitType = UnitType.CAVEMEN_CAVEWOMAN;
        // This replaces the 50 health set above with the stats value, and the two reach lines
        // after it size the club and the throw.
        health = maxHealth = unitType.getUnitStats().health;
        attack.reach = unitType.getUnitStats().attackReach;
        if (ability != null) {
            ability.reach = unitType.getUnitStats().handReach;
        }

        // At 3, this sits between the basic caveman's 2 and the brute's and chief's 6.
        comboCount = 3;
    }

    @Override
    public void die() {
        super.die();

        if(attack == null) {
            return;
        }

        PotionItem i = new PotionItem();
        // This copies the club sprite, not the hand sprite, so the drop shows the club.
        i.sprite = attack.sprite.copy();
        i.posX = posX;
        i.posY = posY;
        i.sprite.setFlipX(facingRight);
        i.velX = velX;
        // Capped at 300 upward, so a unit launched at 500 drops its item at 300.
        i.velY = Math.min(300, velY);
        i.recoil = recoil;
        UnitHelper.getInstance().addUnit(i);
    }

    @Override
    public ArrayList<Integer> getLootIds() {
        ArrayList<Integer> loot = new ArrayList<Integer>();
        // Both ids are returned in this order, 14 then 2.
        loot.add(14);
        loot.add(2);
        return loot;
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
        // With the cast applied before the division, 59.9 damage gives 59/15 = 3, so 4 sprites.
        s2.spawnSprites(label, (int)dmg / 15 + 1, 10, 10);
        UnitHelper.getInstance().addUnit(s2);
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
        // While stunned the AttackAi gets no update, so neither the club nor the boomerang is used
        // by the AI.
        combatState.update(f);
    }
}
