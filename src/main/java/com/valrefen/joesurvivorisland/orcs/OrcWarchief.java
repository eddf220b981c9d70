/*
 * Builds the boss orc unit with an OrcHammer and a GuardAi whose engage step is extended to fire a
 * RockSmashSkill at close targets. The warchief's cooldown field links the two: act lowers it each
 * frame, and the overridden engage checks it, fires the skill, resets it, and sets a stunTimer
 * that halts updateExtra's AI updates until it runs out.
 */
package com.valrefen.joesurvivorisland.orcs;

import com.valrefen.joesurvivorisland.ai.creature.GuardAi;
import com.valrefen.joesurvivorisland.attack.club.OrcHammer;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.cards.RockSmashSkill;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.PotionItem;
import com.valrefen.joesurvivorisland.units.SpriteBurst;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

import java.util.ArrayList;

public class OrcWarchief extends AnimalUnit
{
    ArrayList<SpriteNode> frames = new ArrayList<>();

    public OrcWarchief()
    {
        hitText = "Warchief";
        posX = 150;
        posY = 25;
        velY = 0;
        velX = 0;
        scaleX = 0.06f;
        scaleY = 0.06f;
        attack = new OrcHammer();
        attack.owner = this;
        maxHealth = 50;
        health = maxHealth;

        tintG = 3;
        tintA = 3;

        // The anonymous GuardAi reaches into OrcWarchief.this, so it only works as this warchief's
        // own combatState. Its owner is set on the line after this block, before any update can
        // call engage.
        combatState = new GuardAi()
        {
            @Override
            public void engage(float delta)
            {
                // The normal guard behaviour runs first, and the special ability is then checked
                // within the same engage call.
                super.engage(delta);

                // Use the special ability on a close target standing on the same floor
                if(OrcWarchief.this.cooldown<0 && target!=null && !owner.dead && owner.posY == owner.floorY && owner.floorY == target.floorY && UnitHelper.getInstance().distance(owner, target)<150)
                {
                    // abilityHandler is switched to teleportAbility before apply is called, so the
                    // handler that runs is always the RockSmashSkill.
                    OrcWarchief.this.abilityHandler = OrcWarchief.this.teleportAbility;
                    OrcWarchief.this.attack.attacking = true;
                    OrcWarchief.this.busy = true;
                    OrcWarchief.this.abilityHandler.apply(owner, target);

                    // After the ability, cooldown goes back to 10, movement stops, and stunTimer 2
                    // makes updateExtra skip AI updates until the stun is over.
                    OrcWarchief.this.cooldown = 10;
                    OrcWarchief.this.movingLeft = false;
                    OrcWarchief.this.movingRight = false;
                    OrcWarchief.this.stunTimer = 2;
                }
            }
        };
        combatState.owner = this;
        baseDamage = 200;
        combatState.pauseTimer = 1000;

        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/orcs/orc-5.png"), 75, 90);
        deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/orcs/orc-5-dead.png"), 75, 90);
        label = "images/units/units/orcs/orc-splatter.png";

        offsetY = -10;
        offsetX = -20;

        coins = 1;
        unitType = UnitType.ORC_WARCHIEF;
        maxHealth = unitType.getUnitStats().health;
        health = maxHealth;
        attack.reach = unitType.getUnitStats().attackReach;
        if(ability != null)
            ability.reach = unitType.getUnitStats().abilityReach;

        this.comboCount = 7;
    }

    /**
     * Starts at 0, so it goes below zero on the first act call and the ability can fire at the
     * first engage that meets the range and floor checks.
     */
    float cooldown = 0;
    @Override
    public void die()
    {
        super.die();

        if(attack == null)
            return;

        PotionItem potion = new PotionItem();
        potion.sprite = attack.sprite.copy();
        potion.posX = posX;
        potion.posY = posY;
        potion.sprite.setFlipX(facingRight);
        potion.velX = velX;
        potion.velY = Math.min(300, velY);
        potion.recoil = recoil;
        UnitHelper.getInstance().addUnit(potion);
    }

    @Override
    public ArrayList<Integer> getLootIds()
    {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(12);

        return list;
    }

    @Override
    public void act(float deltaTime)
    {
        super.act(deltaTime);
        // Lowers the cooldown by 2 per unit of deltaTime after the parent act; from 10 the ability
        // is ready again after just over 5 units.
        cooldown-=deltaTime*2;
    }

    @Override
    public void onHitFeedback(float damage, boolean crit)
    {
        SpriteBurst slash = new SpriteBurst();
        slash.posX = posX;
        slash.posY = posY;
        slash.velX = velX;
        slash.recoil = recoil;
        slash.velY =   velY;
        slash.spread = crit ? 1 : 2;
        // The burst count is damage integer-divided by 15 plus one; damage 200 gives 14 sprites,
        // doubled into two bursts on a crit.
        slash.spawnSprites(label, (int)damage / 15 + 1, 10, 10);
        UnitHelper.getInstance().addUnit(slash);

        if(crit)
        {
            SpriteBurst impact = new SpriteBurst();
            impact.posX = posX;
            impact.posY = posY - 30;
            impact.velX = velX;
            impact.recoil = recoil;
            impact.velY =   velY - 50;
            impact.spread = crit ? 1 : 2;
            impact.spawnSprites(label, (int)damage / 15 + 1, 10, 10);
            UnitHelper.getInstance().addUnit(impact);
        }
    }

    /**
     * Created when the field initialisers run, before the constructor body, so it exists before
     * engage can assign it to abilityHandler.
     */
    RockSmashSkill teleportAbility = new RockSmashSkill();
    @Override
    public void updateExtra(float delta)
    {
        // While stunned, including the stun it gives itself after the ability, the warchief skips
        // combatState.update, so engage cannot fire the ability again during that time.
        if(stunTimer>0)
            return;

        combatState.update(delta);
    }
}
