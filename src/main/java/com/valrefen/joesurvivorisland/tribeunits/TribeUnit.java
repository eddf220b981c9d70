/*
 * The base tribe unit: a club fighter that throws rocks as its ability, draws two randomly chosen
 * back pieces behind its mask, and sprays coloured splatter when hit. Subclass constructors run
 * after this one and overwrite what they change, so every tribe unit keeps the random back pieces
 * and splatter colours. Each frame, updateExtra drives the combat AI unless the unit is stunned.
 * draw layers the back pieces under the body, and die drops the held weapon as a loose item.
 */
package com.valrefen.joesurvivorisland.tribeunits;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.ai.creature.AttackAi;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.PotionItem;
import com.valrefen.joesurvivorisland.units.SpriteBurst;
import com.valrefen.joesurvivorisland.attack.club.TribeClub;
import com.valrefen.joesurvivorisland.weapons.HandWeapon;
import com.valrefen.joesurvivorisland.weapons3.Rock;

import java.util.ArrayList;

public class TribeUnit extends AnimalUnit {
    /**
     * Holds exactly two pieces after construction: index 0 is the bottom piece and index 1 is the
     * top. draw reads both by index.
     */
    ArrayList<SpriteNode> backSprites = new ArrayList<>();

    /**
     * The splatter image for the second burst shown on stunning hits; the body splatter uses label
     * instead.
     */
    String topSplatterPath;


    public TribeUnit() {
        hitText = "Initiate";

        posX = 150;
        posY = 25;
        velY = 0;
        velX = 0;

        scaleX = .06f;
        scaleY = scaleX;


        attack = new TribeClub();
        attack.owner = this;
        maxHealth = 50;
        health = maxHealth;
        tintG = 3;
        tintA = 3;

        ability = new HandWeapon();
        ability.owner = this;

        ((HandWeapon) ability).projectileClass = Rock.class;
        ability.tier = 1;

        combatState = new AttackAi();
        combatState.owner = this;

        baseDamage = 200;


        combatState.pauseTimer = 1 * 1000;

        sprite = new SpriteNode(
                TextureCache.getInstance().loadRegion("images/units/units/tribes/mask-1.png"),
                45, 45
        );
        offsetY = -10;
        offsetX = -20;

        coins = 1;


        // This is a default set before the roll. Every value from 1 to 8 has a case, so the switch
        // always replaces it.
        label = "images/units/units/tribes/splatter-green.png"; //default
        topSplatterPath =  "images/units/units/tribes/splatter-green.png";

        // Random bottom back piece; its colour picks the body splatter
        int choice =  RandomSource.getInstance().nextInt(8) + 1;
        switch (choice) {
            case 1:
            case 8:
                label = "images/units/units/tribes/splatter-green.png";
                break;
            case 2:
                label = "images/units/units/tribes/splatter-blue.png";
                break;
            case 3:
                label = "images/units/units/tribes/splatter-red.png";
                break;
            case 4:
            case 7:
                label = "images/units/units/tribes/splatter-yellow.png";

                break;
            case 5:
                label = "images/units/units/tribes/splatter-purple.png";
                break;
            case 6:
                label = "images/units/units/tribes/splatter-orange.png";
                break;
        }

        SpriteNode backSprite1 = new SpriteNode(
                TextureCache.getInstance().loadRegion("images/units/units/tribes/back-bottom-"+choice+".png"),
                60, 30
        );
        backSprites.add(backSprite1);

        // Random top back piece; its colour picks the top splatter
        choice =  RandomSource.getInstance().nextInt(18) + 1;
        switch (choice) {
            case 1:
            case 15:
            case 14:
                topSplatterPath = "images/units/units/tribes/splatter-red.png";
                break;
            case 2:
                topSplatterPath = "images/units/units/tribes/splatter-purple.png";
                break;
            case 3:
            case 6:
            case 9:
            case 13:
            case 16:
                topSplatterPath = "images/units/units/tribes/splatter-green.png";
                break;
            case 4:
            case 7:
            case 8:
            case 10:
                topSplatterPath = "images/units/units/tribes/splatter-yellow.png";
                break;
            case 5:
            case 18:
                topSplatterPath = "images/units/units/tribes/splatter-blue.png";
                break;
            case 12:
                topSplatterPath = "images/units/units/tribes/splatter-orange.png";
                break;
            case 11:
            case 17:
                topSplatterPath = "images/units/units/tribes/splatter-pink.png";
                break;
        }
        SpriteNode backSprite2 = new SpriteNode(
                TextureCache.getInstance().loadRegion("images/units/units/tribes/back-top-"+choice+".png"),
                60, 45
        );
        backSprites.add(backSprite2);

        // The stats table overrides the 50 health set above and sets both reach values.
        unitType = UnitType.TIKI_INITIATE;
        maxHealth = (float)unitType.getUnitStats().health;
        health = maxHealth;
        attack.reach = unitType.getUnitStats().attackReach;
        if (ability != null) {
            ability.reach = unitType.getUnitStats().abilityReach;
        }
        comboCount = 2;


    }

    @Override
    public void die() {
        super.die();
        // A unit without an attack drops nothing beyond what the base die does.
        if (attack == null) {
            return;
        }
        // Drop the held weapon as a falling sprite
        PotionItem loot1 = new PotionItem();
        // The dropped weapon inherits the unit's position, facing and momentum, with velY capped
        // at 300.
        loot1.sprite = attack.sprite.copy();
        loot1.posX = posX;
        loot1.posY = posY;
        loot1.sprite.setFlipX(facingRight);
        loot1.velX = velX;
        loot1.velY = Math.min(300, velY);
        loot1.recoil = recoil;
        UnitHelper.getInstance().addUnit(loot1);


    }

    @Override
    public ArrayList<Integer> getLootIds() {
        // The list is built fresh on each call, so subclasses can copy it and append their own
        // ids.
        ArrayList<Integer> lootIds = new ArrayList<>();
        lootIds.add(4);
        lootIds.add(20);
        return lootIds;
    }

    @Override
    public void onHitFeedback(float damage, boolean stunned) {
        SpriteBurst burst = new SpriteBurst();
        burst.posX = posX;
        burst.posY = posY;
        burst.velX=velX;
        burst.recoil = recoil;
        burst.velY = velY;
        burst.spread = stunned? 1:2;
        // The cast applies before the division, so the count is whole damage over 15, plus 8.
        // Damage 45 gives 11 sprites; anything under 15 gives 8.
        burst.spawnSprites(label, (int) damage / 15 + 8, 10, 10);

        UnitHelper.getInstance().addUnit(burst);

        // Stunning hits add a second burst 30 lower, with velY 50 less, in the top splatter
        // colour. Inside this branch its spread is always 1.
        if (stunned) {


            SpriteBurst burst2 = new SpriteBurst();
            burst2.posX = posX;
            burst2.posY = posY - 30;
            burst2.velX = velX;
            burst2.recoil = recoil;
            burst2.velY = velY - 50;
            burst2.spread = stunned ? 1 : 2;

            burst2.spawnSprites(topSplatterPath, (int) damage / 15 + 8, 10, 10);
            UnitHelper.getInstance().addUnit(burst2);
        }



    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // The back pieces are drawn before super.draw so the body covers them, copy its alpha so
        // they fade together, and are hidden once the unit is dead. With posX 150 they sit at x
        // 115 facing right and x 130 facing left.
        if (!dead) {
            backSprites.get(0).setPosition(posX  - 40f + (facingRight?5:20), posY  - 22f );
            backSprites.get(0).setFlipX(facingRight);
            backSprites.get(0).setAlpha(sprite.getAlpha());
            backSprites.get(0).draw(batch);

            backSprites.get(1).setPosition(posX  - 40f + (facingRight?5:20), posY  + 2f );
            backSprites.get(1).setFlipX(facingRight);
            backSprites.get(1).setAlpha(sprite.getAlpha());
            backSprites.get(1).draw(batch);
        }

        super.draw(batch, parentAlpha);

    }

    @Override
    public void updateExtra(float dt) {
        // A stunned unit skips its AI update entirely until stunTimer drops to zero or below.
        if (stunTimer > 0) {
            return;
        }
        combatState.update(dt);

    }
}
