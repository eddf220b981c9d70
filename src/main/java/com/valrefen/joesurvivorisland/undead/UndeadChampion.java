/*
 * Defines an undead melee unit armed with a sword variant and a spiked shield armor that is
 * registered as a separate unit and kept as its companion. The constructor sets the inherited
 * fields, attaches the armor, then overwrites health and reach from the UNDEAD_CHAMPION stats. An
 * AttackAi drives it each frame unless stunned. Hits spawn damage-scaled splatter bursts, and
 * death drops the sword's sprite as a PotionItem.
 */
package com.valrefen.joesurvivorisland.undead;

import com.valrefen.joesurvivorisland.ai.creature.AttackAi;
import com.valrefen.joesurvivorisland.attack.club.Sword;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.PotionItem;
import com.valrefen.joesurvivorisland.units.SpriteBurst;
import com.valrefen.joesurvivorisland.units.armor.ShieldArmor;
import com.valrefen.joesurvivorisland.units.armor.WoodSpikeArmor;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

import java.util.ArrayList;

public class UndeadChampion extends AnimalUnit {
    ArrayList<SpriteNode> frames = new ArrayList<>();
    public UndeadChampion() {
        hitText = "Undead Champion";
        posX = 150;
        posY = 25.f;
        velY = 0;
        velX = 0;
        scaleX = 0.06f;
        scaleY = 0.06f;
        // The cast is needed to reach setVariant, because attack is declared with a wider type;
        // variant 6 is chosen here.
        attack = new Sword(); ((Sword)attack).setVariant(6);
            attack.owner = this;
        maxHealth = 150;
        health = 150;
        tintG = 3.0f;
        tintA = 3.0f;
        combatState = new AttackAi();
        combatState.owner = this;
        baseDamage = 200;
        combatState.pauseTimer = 1000;
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/undead/skeleton-3.png"), 50, 50);
        deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/undead/skeleton-3-dead.png"), 50, 50);
        label = "images/units/units/undead/undead-splatter.png";
        offsetY = -10;
        offsetX = -20;
        coins = 1;
        // The armor is attached and registered as a unit inside the constructor, so every new
        // champion adds one unit to UnitHelper.
        ShieldArmor armor = new WoodSpikeArmor();
        armor.attachTo(this);
        UnitHelper.getInstance().addUnit(armor);
        // Kept as companion so the champion holds a reference to the same armor object it
        // registered.
        companion = armor;
            unitType = UnitType.UNDEAD_CHAMPION;
            // Replaces the literal 150 health above with UNDEAD_CHAMPION's values; reach comes
            // from the same stats.
            health = maxHealth = unitType.getUnitStats().health;
            attack.reach = unitType.getUnitStats().attackDamage;
            if(ability != null) {
                ability.reach = unitType.getUnitStats().abilityDamage;
            }
            comboCount = 5;

        }

    @Override
    public void die() {
        // Base death logic runs first; the drop below uses the sword's sprite, so it is skipped if
        // attack is null.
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
        // velY is capped at 300, for example 420 becomes 300; negative values are not limited.
        p.velY = Math.min(300, velY);
        p.recoil = recoil;
        UnitHelper.getInstance().addUnit(p);

    }

    @Override
    public ArrayList<Integer> getLootIds() {
        ArrayList<Integer> loot = new ArrayList<Integer>();
        // Returns a fixed two-id list and does not include the base class's loot.
        loot.add(3);
        loot.add(1102);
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
        // (int)damage / 15 + 1 sprites: 60 damage gives 5, and under 15 gives 1.
        b.spawnSprites(label, (((int)damage)/15)+1, 10, 10);
        UnitHelper.getInstance().addUnit(b);

        // Crits add a second burst 30 higher with velY lowered by 50; its spread is always 1.0 in
        // this branch.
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
        // No AttackAi update while stunTimer is positive.
        if(stunTimer > 0) return;
        combatState.update(delta);
    }
}
