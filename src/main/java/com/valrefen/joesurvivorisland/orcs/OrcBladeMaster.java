/*
 * Builds a larger orc unit armed with a Sword and driven by an AttackAi, using the same hooks as
 * the other orc units: updateExtra advances the AI unless stunned, onHitFeedback spawns blood
 * bursts, and die drops the sword sprite as a PotionItem. Its loot list extends whatever the
 * parent class returns.
 */
package com.valrefen.joesurvivorisland.orcs;

import com.valrefen.joesurvivorisland.ai.creature.AttackAi;
import com.valrefen.joesurvivorisland.attack.club.Sword;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.PotionItem;
import com.valrefen.joesurvivorisland.units.SpriteBurst;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

import java.util.ArrayList;

public class OrcBladeMaster extends AnimalUnit {
    ArrayList<SpriteNode> frames = new ArrayList<>();

    public OrcBladeMaster()
    {
        hitText = "Blade master";
        posX = 150;
        posY = 25;
        velY = 0;
        velX = 0;
        scaleX = 0.06f;
        scaleY = 0.06f;

        attack = new Sword();
        attack.owner = this;
        maxHealth = 50;
        health = maxHealth;

        tintG = 3;
        tintA = 3;

        combatState = new AttackAi();
        combatState.owner = this;
        baseDamage = 200;
        combatState.pauseTimer = 1000;

        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/orcs/orc-4.png"), 70, 70);
        deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/orcs/orc-4-dead.png"), 70, 70);
        label = "images/units/units/orcs/orc-splatter.png";

        offsetY = -10;
        offsetX = -20;

        coins = 1;
        // Health and attack reach end up taken from the ORC_BLADE_MASTER stats, so this assignment
        // has to come before the lookups below; the health of 50 set above is overwritten here.
        unitType = UnitType.ORC_BLADE_MASTER;
        maxHealth = unitType.getUnitStats().health;
        health = maxHealth;
        attack.reach = unitType.getUnitStats().attackReach;
        if(ability != null)
            ability.reach = unitType.getUnitStats().abilityReach;

        this.comboCount = 4;
    }

    @Override
    public void die()
    {
        // The potion copies the attack sprite, so the null check on attack must come before any
        // use of attack.sprite.
        super.die();

        if(attack == null)
            return;

        PotionItem potion = new PotionItem();
        potion.sprite = attack.sprite.copy();
        potion.posX = posX;
        potion.posY = posY;
        potion.sprite.setFlipX(facingRight);
        potion.velX = velX;
        // Math.min keeps velY at or below 300; a falling speed of 500 becomes 300, while smaller
        // values pass through unchanged.
        potion.velY = Math.min(300, velY);
        potion.recoil = recoil;
        UnitHelper.getInstance().addUnit(potion);
    }

    @Override
    public ArrayList<Integer> getLootIds()
    {
        ArrayList<Integer> list = new ArrayList<>();
        // Starts from the parent's loot ids and appends id 3 after them, so the parent ids keep
        // their order at the front.
        list.addAll(super.getLootIds());
        list.add(3);

        return list;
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
        // Burst size grows with damage by integer steps of 15: damage 200 gives 200 / 15 + 1 = 14
        // sprites.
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
            // Only reached on a crit, so spread is always 1 here.
            impact.spread = crit ? 1 : 2;
            impact.spawnSprites(label, (int)damage / 15 + 1, 10, 10);
            UnitHelper.getInstance().addUnit(impact);
        }
    }

     @Override
     public void updateExtra(float delta)
     {
        // A stunned blade master skips its AI update, so stun time fully pauses its combat
        // decisions.
        if(stunTimer>0)
            return;

         combatState.update(delta);
     }
}
