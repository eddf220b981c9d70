/*
 * Builds an orc unit armed with an OrcKnife and a HandWeapon ability that throws ThrowingAxe
 * projectiles, steered by an AttackAi. The game loop drives it through the overridden hooks:
 * updateExtra advances the AI, onHitFeedback adds SpriteBurst effects through UnitHelper, and die
 * drops a PotionItem carrying the attack's sprite.
 */
package com.valrefen.joesurvivorisland.orcs;

import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.attack.club.OrcKnife;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.PotionItem;
import com.valrefen.joesurvivorisland.units.SpriteBurst;
import com.valrefen.joesurvivorisland.weapons.HandWeapon;
import com.valrefen.joesurvivorisland.weapons3.ThrowingAxe;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.ai.creature.AttackAi;

import java.util.ArrayList;

public class OrcArcher extends AnimalUnit
{
    ArrayList<SpriteNode> frames = new ArrayList<>();

    /**
     * The literal health values set early are replaced at the end by the ORC_ARCHER unit stats, so
     * unitType must be assigned before the lookups, and attack and ability must already exist
     * because their reach is written from those stats.
     */
    public OrcArcher()
    {
        hitText = "Archer";
        posX = 150;
        posY = 25;
        velY = 0;
        velX = 0;
        scaleX = 0.06f;
        scaleY = 0.06f;
        maxHealth = 50;
        health = maxHealth;

        tintG = 3;
        tintA = 3;

        attack = new OrcKnife();
        attack.owner = this;

        ability = new HandWeapon();
        ability.owner = this;
        ((HandWeapon)ability).projectileClass = ThrowingAxe.class;
        ability.tier = 10;
        ability.sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/orcs/orc-hand.png"), 20, 20);

        combatState = new AttackAi();
        combatState.owner = this;
        baseDamage = 200;
        combatState.pauseTimer = 1000;

        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/orcs/orc-1.png"), 50, 50);
        deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/orcs/orc-1-dead.png"), 50, 50);
        label = "images/units/units/orcs/orc-splatter.png";

        offsetY = -10;
        offsetX = -20;

        coins = 1;

        selected = true;
        unitType = UnitType.ORC_ARCHER;
        maxHealth = unitType.getUnitStats().health;
        health = maxHealth;
        attack.reach = unitType.getUnitStats().attackReach;
        if(ability != null)
            ability.reach = unitType.getUnitStats().abilityReach;

        this.comboCount = 3;
    }

    @Override
    public void die()
    {
        // Parent death handling runs first. The potion is only spawned when an attack exists,
        // because its sprite is copied from the attack's sprite.
        super.die();

        if(attack == null)
            return;

        PotionItem potion = new PotionItem();
        potion.sprite = attack.sprite.copy();
        potion.posX = posX;
        potion.posY = posY;
        potion.sprite.setFlipX(facingRight);
        potion.velX = velX;
        // Caps the inherited vertical speed at 300: a unit dying with velY 450 drops a potion
        // moving at 300, while -100 is kept as is.
        potion.velY = Math.min(300, velY);
        potion.recoil = recoil;
        UnitHelper.getInstance().addUnit(potion);
    }

    @Override
    public ArrayList<Integer> getLootIds()
    {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(11);
        list.add(10);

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
        // The cast binds to damage before the division, so this is integer division: damage 44.9
        // gives 44 / 15 + 1 = 3 sprites, and any damage under 15 still gives one.
        slash.spawnSprites(label, (int)damage / 15 + 1, 10, 10);
        UnitHelper.getInstance().addUnit(slash);

        if(crit)
        {
            // A crit adds a second burst offset 30 from the unit on the y axis, with velY lowered
            // by 50, so the two bursts part.
            SpriteBurst impact = new SpriteBurst();
            impact.posX = posX;
            impact.posY = posY - 30;
            impact.velX = velX;
            impact.recoil = recoil;
            impact.velY =   velY - 50;
            // This is only reached on a crit, so spread here is always 1.
            impact.spread = crit ? 1 : 2;
            impact.spawnSprites(label, (int)damage / 15 + 1, 10, 10);
            UnitHelper.getInstance().addUnit(impact);
        }
    }

    @Override
    public void updateExtra(float delta)
    {
        // While stunTimer is positive, combatState is not updated at all for that frame.
        if(stunTimer>0)
            return;

        combatState.update(delta);
    }
}
