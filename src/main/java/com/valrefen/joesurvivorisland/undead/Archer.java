/*
 * Defines an undead unit that fights with a bone club and has a hand-weapon ability that fires
 * bone projectiles. The constructor fills in the inherited unit fields. It then overwrites health
 * and both reach values from the UNDEAD_ARCHER stats. Each frame, updateExtra hands control to an
 * AttackAi unless the unit is stunned. Hits spawn splatter bursts sized by damage, and death drops
 * a copy of the attack's sprite as a PotionItem.
 */
package com.valrefen.joesurvivorisland.undead;

import com.valrefen.joesurvivorisland.ai.creature.AttackAi;
import com.valrefen.joesurvivorisland.attack.club.BoneClub;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.PotionItem;
import com.valrefen.joesurvivorisland.units.SpriteBurst;
import com.valrefen.joesurvivorisland.weapons.HandWeapon;
import com.valrefen.joesurvivorisland.weapons3.BoneProjectile;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

import java.util.ArrayList;

public class Archer extends AnimalUnit {
    ArrayList<SpriteNode> frames = new ArrayList<>();
    public Archer() {
        hitText = "Archer";
        posX = 150;
        posY = 25.f;
        velY = 0;
        velX = 0;
        scaleX = 0.06f;
        scaleY = 0.06f;
        attack = new BoneClub();
            // Attack and ability each get this unit as owner right after they are created, before
            // any stats are written into them.
            attack.owner = this;
        maxHealth = 50;
        health = 50;
        tintG = 3.0f;
        tintA = 3.0f;
        ability = new HandWeapon();
            ability.owner = this;
        ((HandWeapon)ability).projectileClass = BoneProjectile.class;

        ability.tier = 10;
        // The ability has its own 20x20 sprite, separate from the unit's 40x40 body sprite below.
        ability.sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/undead/undead-hand.png"), 20, 20);

        combatState = new AttackAi();
        combatState.owner = this;
        baseDamage = 200;
        combatState.pauseTimer = 1000;
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/undead/skeleton-4.png"), 40, 40);
        deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/undead/skeleton-4-dead.png"), 40, 40);
        label = "images/units/units/undead/undead-splatter.png";
        offsetY = -10;
        offsetX = -20;
        coins = 1;
        selected = true;
            unitType = UnitType.UNDEAD_ARCHER;
            // These stats replace the literal 50 health set above, so health and maxHealth both
            // come from UNDEAD_ARCHER; the reach of attack and ability is also taken from that
            // table.
            health = maxHealth = unitType.getUnitStats().health;
            attack.reach = unitType.getUnitStats().attackDamage;
            if(ability != null) {
                ability.reach = unitType.getUnitStats().abilityDamage;
            }
            comboCount = 1;

        }

    @Override
    public void die() {
        super.die();
        if(attack == null){
            return;
        }
        PotionItem p = new PotionItem();
        // super.die() runs first. Without an attack there is nothing to drop; otherwise a copy of
        // the attack's sprite, mirrored to match facingRight, becomes a PotionItem that starts at
        // the unit's position and velocity.
        p.sprite = attack.sprite.copy();
        p.posX = posX;
        p.posY = posY;
        p.sprite.setFlipX(facingRight);
        p.velX = velX;
        // Only velY is capped: dying at velY 450 launches the item at 300, while 120 or any
        // negative value passes unchanged.
        p.velY = Math.min(300, velY);
        p.recoil = recoil;
        UnitHelper.getInstance().addUnit(p);

    }

    @Override
    public ArrayList<Integer> getLootIds() {
        ArrayList<Integer> loot = new ArrayList<Integer>();
        loot.add(16);
        loot.add(15);
        return loot;
    }

    @Override
    public void onHitFeedback(float damage, boolean crit){
        SpriteBurst b = new SpriteBurst();
        b.posX = posX;
        b.posY = posY;
        b.velX = velX;
        b.recoil = recoil;
        b.velY = velY;
        b.spread = crit ? 1.0f : 2.0f;
        // Burst size grows with damage as (int)damage / 15 + 1, so 44.9 damage gives 44 / 15 + 1 =
        // 3 sprites, and anything under 15 gives 1.
        b.spawnSprites(label, (((int)damage)/15)+1, 10, 10);
        UnitHelper.getInstance().addUnit(b);

        // A critical hit adds a second burst 30 higher, with velY lowered by 50; because this
        // branch runs only on a crit, its spread is always 1.0.
        if(crit){
            SpriteBurst b2 = new SpriteBurst();
            b2.posX = posX;
            b2.posY = posY - 30;
            b2.velX = velX;
            b2.recoil = recoil;
            b2.velY = velY - 50;
            b2.spread = crit ? 1.0f : 2.0f;
            b2.spawnSprites(label, (((int)damage)/15)+1, 10, 10);
            UnitHelper.getInstance().addUnit(b2);
        }
    }
    @Override
    public void updateExtra(float delta) {
        // While stunTimer is positive, the combat AI gets no update and makes no decisions.
        if(stunTimer > 0) return;
        combatState.update(delta);
    }
}
