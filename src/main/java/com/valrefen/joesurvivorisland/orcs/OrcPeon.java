/*
 * Builds a heavy orc unit with a HeavyClubTwo whose hit is overridden to add a stun strike on a
 * timer, guarded by a GuardAi. The peon's cooldown field is shared with that club: act lowers it
 * each frame, and the club's hit resets it after each stun strike. The strike also sets the peon's
 * own stunTimer, which makes updateExtra skip the AI for a while.
 */
package com.valrefen.joesurvivorisland.orcs;

import com.valrefen.joesurvivorisland.ai.creature.GuardAi;
import com.valrefen.joesurvivorisland.attack.club.HeavyClubTwo;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.cards.BaseballAttack;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.units.PotionItem;
import com.valrefen.joesurvivorisland.units.SpriteBurst;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

import java.util.ArrayList;

public class OrcPeon extends AnimalUnit
{
    ArrayList<SpriteNode> frames = new ArrayList<>();

    public OrcPeon()
    {
        hitText = "Peon";
        posX = 150;
        posY = 25;
        velY = 0;
        velX = 0;
        scaleX = 0.06f;
        scaleY = 0.06f;

        // The anonymous subclass reads and writes OrcPeon.this fields, so the club's behaviour
        // depends on the state of the peon that owns it.
        attack = new HeavyClubTwo()
        {
            // When the cooldown has run out, the hit stuns the target and briefly halts the peon
            @Override
            public void hit(Combatant combatant)
            {
                // A stun strike happens only once cooldown is below zero. Because cooldown starts
                // at 10 and act removes 2 per unit of deltaTime, the first one comes after just
                // over 5 units.
                if(OrcPeon.this.cooldown<0) {
                    attacking = true;
                    OrcPeon.this.cooldown = 10;
                    // Setting the peon's own stunTimer to 1 and clearing both move flags makes it
                    // stand still after the strike; updateExtra skips the AI while stunTimer is
                    // positive.
                    OrcPeon.this.stunTimer = 1;
                    OrcPeon.this.movingLeft = false;
                    OrcPeon.this.movingRight = false;
                    combatant.stun(5);
                }
                // The normal club hit always runs, whether or not the stun strike fired, so the
                // stun is added on top of regular damage.
                super.hit(combatant);
            }
        };
        attack.owner = this;
        maxHealth = 250;
        health = maxHealth;

        tintG = 3;
        tintA = 3;

        // BaseballAttack is only assigned here; none of the peon's own methods call it.
        abilityHandler = new BaseballAttack();

        combatState = new GuardAi();
        combatState.owner = this;
        baseDamage = 200;
        combatState.pauseTimer = 1000;

        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/orcs/orc-2.png"), 70, 70);
        deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/orcs/orc-2-dead.png"), 70, 70);
        label = "images/units/units/orcs/orc-splatter.png";

        offsetY = -10;
        offsetX = -20;

        coins = 1;
        unitType = UnitType.ORC_PEON;
        // The health of 250 set above is replaced here by the ORC_PEON stats, which decide the
        // final health and attack reach.
        maxHealth = unitType.getUnitStats().health;
        health = maxHealth;
        attack.reach = unitType.getUnitStats().attackReach;
        if(ability != null)
            ability.reach = unitType.getUnitStats().abilityReach;

        this.comboCount = 5;
    }

    /**
     * Field initialisers run before the constructor body, so cooldown is already 10 when the peon
     * is built, whatever its position in the source.
     */
    float cooldown = 10;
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
        list.add(13);

        return list;
    }

    @Override
    public void act(float deltaTime)
    {
        super.act(deltaTime);
        // Runs after the parent act and keeps running while stunned, so the strike cooldown keeps
        // counting down during the peon's own stun.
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
        // A crit sets spread to 1 instead of 2 and adds a second burst, so a crit for 45 damage
        // spawns two bursts of 45 / 15 + 1 = 4 sprites each.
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

     @Override
     public void updateExtra(float delta)
     {
         if(stunTimer>0)
             return;

         combatState.update(delta);
     }
}
