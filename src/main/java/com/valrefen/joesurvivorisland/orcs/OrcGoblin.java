/*
 * Builds a small orc unit armed with an OrcKnife and steered by a SeekingAi, which also leaps at
 * units it touches. onCollide starts the leap and sets teleportCooldown, and updateExtra counts
 * that cooldown down and advances the AI; both stop while the goblin is stunned. Blood bursts and
 * a dropped PotionItem work as in the other orc units.
 */
package com.valrefen.joesurvivorisland.orcs;

import com.valrefen.joesurvivorisland.ai.creature.SeekingAi;
import com.valrefen.joesurvivorisland.attack.club.OrcKnife;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.units.PotionItem;
import com.valrefen.joesurvivorisland.units.SpriteBurst;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

import java.util.ArrayList;

public class OrcGoblin extends AnimalUnit
{

    ArrayList<SpriteNode> frames = new ArrayList<>();

    public OrcGoblin()
    {
        hitText = "Goblin";
        posX = 150;
        posY = 25;
        velY = 0;
        velX = 0;
        scaleX = 0.06f;
        scaleY = 0.06f;

        attack = new OrcKnife();
        attack.owner = this;
        maxHealth = 35;
        health = maxHealth;

        tintG = 3;
        tintA = 3;

        combatState = new SeekingAi();
        combatState.owner = this;
        baseDamage = 200;
        combatState.pauseTimer = 1000;

        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/orcs/orc-3.png"), 50, 50);
        deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/orcs/orc-3-dead.png"), 50, 50);
        label = "images/units/units/orcs/orc-splatter.png";

        offsetY = -10;
        offsetX = -20;

        coins = 1;
        // The final health and attack reach come from the ORC_GOBLIN stats; the health of 35 set
        // above only lasts until this lookup.
        unitType = UnitType.ORC_GOBLIN;
        maxHealth = unitType.getUnitStats().health;
        health = maxHealth;
        attack.reach = unitType.getUnitStats().attackReach;
        if(ability != null)
            ability.reach = unitType.getUnitStats().abilityReach;

        this.comboCount = 2;
    }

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
        // Vertical speed passed to the dropped potion is capped at 300, the same value the leap in
        // onCollide uses for velY.
        potion.velY = Math.min(300, velY);
        potion.recoil = recoil;
        UnitHelper.getInstance().addUnit(potion);
    }

    @Override
    public ArrayList<Integer> getLootIds()
    {
        ArrayList<Integer> list = new ArrayList<>();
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
        // With damage 30 the burst gets 30 / 15 + 1 = 3 sprites; a crit spawns a second burst of
        // the same size.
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
     * Time left before the next leap; 0 at creation, so the first qualifying collision can leap at
     * once.
     */
    float teleportCooldown = 0.0f;
    // Leaps forward when touching a visible unit while standing on the floor
    @Override
    public void onCollide(Combatant unit)
    {
        // posY is compared exactly with floorY, so the leap only fires when the goblin sits
        // precisely on the floor, not while it is in the air. The cooldown is checked first, so
        // touches during the cooldown are ignored even for null units.
        if(teleportCooldown>0 || posY != floorY)
            return;

        if(unit==null)
            return;

        if(unit.hidden)
            return;

        // Pushes recoil 500 in the facing direction and sets velY to 300 with falling true, which
        // sends the goblin off the floor; that alone blocks another leap until it lands again.
        recoil += facingRight ? 500 : -500;
        velY = 300f;
        falling = true;

        // Counted down by 10 per unit of delta in updateExtra, so 100 lasts 10 units of delta.
        teleportCooldown = 100;
    }

    @Override
    public void updateExtra(float delta)
    {
        if(stunTimer>0)
            return;

        // This runs after the stun check, so the leap cooldown does not tick while the goblin is
        // stunned.
        teleportCooldown-=10*delta;
        combatState.update(delta);
    }
}
