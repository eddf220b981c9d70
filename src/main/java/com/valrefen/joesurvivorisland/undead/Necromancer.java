/*
 * Defines an undead caster that fights with a staff under a GuardAi whose engage step can also
 * cast a spell. The AI and the unit share reviveTimer: act counts it down every frame, and engage
 * casts only while it is negative, then resets it to 10. The constructor takes health and reach
 * from the UNDEAD_NECRO stats. Hit feedback and death drops work as in the other undead units:
 * splatter bursts scaled by damage, and the weapon sprite dropped as a PotionItem.
 */
package com.valrefen.joesurvivorisland.undead;

import com.valrefen.joesurvivorisland.ai.creature.GuardAi;
import com.valrefen.joesurvivorisland.cards.Attack;
import com.valrefen.joesurvivorisland.cards.CurseSkill;
import com.valrefen.joesurvivorisland.cards.PoisonBubbleSkill;
import com.valrefen.joesurvivorisland.attack.club.NecroStaff;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.PotionItem;
import com.valrefen.joesurvivorisland.units.SpriteBurst;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

import java.util.ArrayList;

public class Necromancer extends AnimalUnit {
    ArrayList<SpriteNode> frames = new ArrayList<>();
    /**
     * Spell cooldown. Because it starts at 0, the first cast only waits until one act call has
     * pushed it below zero.
     */
    float reviveTimer = 0.0f;
    /**
     * Replaced by a newly chosen skill on every cast; this first instance is only the value held
     * before any cast.
     */
    Attack spell = new PoisonBubbleSkill();
    public Necromancer() {
        hitText = "Necromancer";
        posX = 150;
        posY = 25.f;
        velY = 0;
        velX = 0;
        scaleX = 0.06f;
        scaleY = 0.06f;
        attack = new NecroStaff();
            attack.owner = this;
        maxHealth = 1000;
        health = 1000;
        tintG = 3.0f;
        tintA = 3.0f;
        combatState = new GuardAi() {
            @Override
            public void engage(float delta) {
                // The normal guard behaviour runs first on each engage step; the spell check below
                // is in addition to it.
                super.engage(delta);
                // cast a random spell at a close target standing on the same floor
                if(reviveTimer < 0.f && target != null && !owner.dead  && owner.posY  == owner.floorY && owner.floorY == target.floorY && UnitHelper.getInstance().distance(owner, target) < 150 ){
                    // A fresh CurseSkill or PoisonBubbleSkill is picked by a nextBoolean from
                    // RandomSource on every cast.
                    spell = RandomSource.getInstance().nextBoolean() ? new CurseSkill() : new PoisonBubbleSkill();
                    abilityHandler = spell;
                    // With act subtracting delta * 2, the next cast is possible once delta has
                    // summed to just over 5. The attack is flagged as attacking and the AI as busy
                    // before the skill is applied.
                    reviveTimer = 10.f;
                    attack.attacking = true;
                     busy = true;
                    abilityHandler.apply(owner, target);

                }
            }
        };
        combatState.owner = this;
        baseDamage = 200;
        combatState.pauseTimer = 1000;
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/undead/necromancer.png"), 50, 50);
        deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/undead/necromancer-dead.png"), 50, 50);
        label = "images/units/units/undead/undead-splatter.png";
        offsetY = -10;
        offsetX = -20;
        coins = 1;
            unitType = UnitType.UNDEAD_NECRO;
            // Overwrites the literal 1000 health above with UNDEAD_NECRO's stats. This constructor
            // assigns no ability, so ability reach is only set if one is already present.
            health = maxHealth = unitType.getUnitStats().health;
            attack.reach = unitType.getUnitStats().attackDamage;
            if(ability != null) {
                ability.reach = unitType.getUnitStats().abilityDamage;
            }
            comboCount = 7;

        }

    @Override
    public void die() {
        super.die();
        if(attack == null){
            return;
        }
        PotionItem p = new PotionItem();
        p.sprite = attack.sprite.copy();
        p.posX = posX;
        p.posY = posY;
        p.sprite.setFlipX(facingRight);
        p.velX = velX;
        // velY is capped at 300 (450 becomes 300); lower and negative values pass unchanged.
        p.velY = Math.min(300, velY);
        p.recoil = recoil;
        UnitHelper.getInstance().addUnit(p);

    }

    @Override
    public ArrayList<Integer> getLootIds() {
        ArrayList<Integer> loot = new ArrayList<Integer>();
        loot.add(17);
        loot.add(17);
        return loot;
    }
    @Override
    public void act(float delta) {
        super.act(delta);
        // Runs after the base act and keeps falling without bound while no cast happens; engage
        // only checks that it is below zero.
        reviveTimer -= (delta * 2);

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
        // (int)damage / 15 + 1 sprites, for example 30 damage gives 3, and under 15 gives 1.
        b.spawnSprites(label, (((int)damage)/15)+1, 10, 10);
        UnitHelper.getInstance().addUnit(b);
        
        // Crits add a second burst 30 higher with velY lowered by 50; its spread is always 1.0
        // here.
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
        if(stunTimer > 0) return;
        // No AI update at all while stunTimer is positive, so neither guarding nor spell casting
        // happens.
        combatState.update(delta);
    }
}
