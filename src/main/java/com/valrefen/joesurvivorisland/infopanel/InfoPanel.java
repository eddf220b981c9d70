/*
 * Holds a unit's stats and turns them into a grid of card widgets, each a portrait frame with an
 * icon and a number. The cards are not made in the constructor: draw builds them through
 * buildPanels on its first call and sets built, and from then on it only draws the cached list, so
 * later changes to the public stat fields do not reach the screen. Subclasses override buildPanels
 * to choose a different set of cards but reuse the font, the stats and createWeaponIcon. The base
 * layout is two columns at x 300 and 600 and three rows at y 700, 450 and 200.
 */
package com.valrefen.joesurvivorisland.infopanel;

import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoPanel {
    /**
     * Cards in drawing order; null until buildPanels runs, so it must not be read before the first
     * draw.
     */
    ArrayList<CardWidget> panels;
    /**
     * Set by every buildPanels implementation shown; draw uses it to build the cards only once.
     */
    boolean built = false;
    /**
     * Shared by all cards for their number text; fetched once per panel from FontCache at size 50.
     */
    com.badlogic.gdx.graphics.g2d.BitmapFont font;
    public int health;
    public int shieldCount;
    public int weaponCount;
    public String weapon;
    public int secondaryCount;
    public String secondaryWeapon;
    // The same stats under the names the fighters and the army read them by: hit points, melee
    // damage (weaponCount) and ranged/ability damage (secondaryCount).
    public int maxHealth, hitPoints, power;
    public int reach, attackDamage, attackReach, attackRange, damage;
    public int abilityDamage, abilityReach, handReach;

    /**
     * Maps a resource id to its amount; the base buildPanels calls containsKey on it, so it must
     * not be null when that layout is used.
     */
    HashMap<Integer,Integer> resources;

    public InfoPanel(int health, int shieldCount, int weaponCount, String weapon,int secondaryCount, String secondaryWeapon,HashMap<Integer,Integer>resources) {
        font = FontCache.getInstance().getBigBlackFont(50);
        this.health = health;
        this.shieldCount = shieldCount;
        this.weaponCount = weaponCount;
        this.weapon = weapon;
        this.secondaryCount = secondaryCount;
        this.secondaryWeapon = secondaryWeapon;
        this.resources = resources;
        // Chained assignment: health is copied into all three names, so maxHealth starts equal to
        // the current health.
        maxHealth = hitPoints = power = health;
        reach = attackDamage = attackReach = attackRange = damage = weaponCount;
        abilityDamage = abilityReach = handReach = secondaryCount;
    }


    /**
     * Builds the icon for a weapon name, sized and placed to sit inside a 200 by 200 card. It
     * starts from the health icon, so a name that matches none of the checks, null included, falls
     * back to that image. Some branches return their sprite at once; the club, dart, knife,
     * club-2, pole and lumber-axe branches only replace weaponIcon and let the remaining checks
     * run before the final return.
     */
    SpriteNode createWeaponIcon(String weapon) {

        SpriteNode weaponIcon = new SpriteNode("images/misc/health.png", 110, 110);
        weaponIcon.setPosition(30,20);
        if (weapon == "club") {
            weaponIcon = new SpriteNode("images/misc/melee-club.png", 75, 150);
            weaponIcon.setPosition(10, 10);
            // Tall blade and club sprites (150 high) are turned -45 degrees; the long flat
            // projectiles below use +45 and a negative x offset instead.
            weaponIcon.setRotation(-45);
        }
        if (weapon == "club-spiked") {
            weaponIcon = new SpriteNode("images/misc/melee-club-spiked.png", 75, 150);
            weaponIcon.setPosition(10, 10);
            weaponIcon.setRotation(-45);
        }
        if (weapon == "club-tribe") {
            weaponIcon = new SpriteNode("images/weapons/tribe-club-1.png", 75, 150);
            weaponIcon.setPosition(10, 10);
            weaponIcon.setRotation(-45);
        }
        if (weapon == "dart") {
            weaponIcon = new SpriteNode("images/weapons/dart-green.png", 100, 47);
            weaponIcon.setPosition(50,65);
        }
        if (weapon == "knife") {
            weaponIcon = new SpriteNode("images/misc/melee-stick.png", 21, 150);
            weaponIcon.setPosition(15,20);
            weaponIcon.setRotation(-45);
        }
        if (weapon == "ranged-arrow") {
            SpriteNode rangedArrow = new SpriteNode("images/misc/ranged-arrow.png", 160, 16);
            rangedArrow.setPosition(-55,55);
            rangedArrow.setRotation(45);
            return rangedArrow;
        }
        if (weapon == "spear") {
            SpriteNode spear = new SpriteNode("images/misc/ranged-spear.png", 160, 16);
            spear.setPosition(-55,55);
            spear.setRotation(45);
            return spear;
        }
        // Same image, size and placement as the spear branch, so both names show the same icon.
        if (weapon == "ranged-spear") {
            SpriteNode spear = new SpriteNode("images/misc/ranged-spear.png", 160, 16);
            spear.setPosition(-55,55);
            spear.setRotation(45);
            return spear;
        }
        if (weapon == "tribe-axe") {
            SpriteNode spear = new SpriteNode("images/weapons/tribe-axe-1.png", 60, 150);
            spear.setPosition(10,10);
            spear.setRotation(-45);
            return spear;
        }
        if (weapon == "fist") {
            SpriteNode spear = new SpriteNode("images/weapons/back_hand_closed_2.png", 45, 47);
            spear.setPosition(75,75);
            return spear;
        }
        if (weapon == "poison") {
            SpriteNode spear = new SpriteNode("images/statues/poison/base.png", 45, 83);
            spear.setPosition(75,50);
            return spear;
        }
        if (weapon == "tiki-staff") {
            SpriteNode spear = new SpriteNode("images/weapons/tiki-staff.png", 35, 150);
            spear.setPosition(75,20);
            return spear;
        }
        if (weapon == "orc-knife") {
            SpriteNode spear = new SpriteNode("images/weapons/sword-5.png", 90, 150);
            spear.setPosition(35,10);
            return spear;
        }
        if (weapon == "orc-axe") {
            SpriteNode spear = new SpriteNode("images/weapons/throwing-axe-4.png", 66, 90);
            spear.setPosition(50,50);
            return spear;
        }
        if (weapon == "sword") {
            SpriteNode spear = new SpriteNode("images/weapons/sword-1.png", 35, 150);
            spear.setPosition(30,30);
            spear.setRotation(-45);
            return spear;
        }

        if (weapon == "orc-hammer") {
            SpriteNode spear = new SpriteNode("images/weapons/stone-hammer-2.png", 75, 150);
            spear.setPosition(10,10);
            spear.setRotation(-45);

            return spear;
        }

        if (weapon == "bone-club") {
            SpriteNode spear = new SpriteNode("images/weapons/bone-club.png", 40, 150);
            spear.setPosition(20,20);
            spear.setRotation(-45);
            return spear;
        }

        if (weapon == "ranged-bone") {
            SpriteNode spear = new SpriteNode("images/weapons/bone-projectile.png", 40, 150);
            spear.setPosition(20,20);
            spear.setRotation(-45);
            return spear;
        }
        if (weapon == "necro-staff") {
            SpriteNode spear = new SpriteNode("images/weapons/necro-staff.png", 35, 150);
            spear.setPosition(75,20);

            return spear;
        }
        if (weapon == "boomerang") {
            SpriteNode spear = new SpriteNode("images/weapons/boomerang.png", 100, 40);
            spear.setPosition(25,65);
            spear.setRotation( 45);
            return spear;
        }
        if (weapon == "club-2") {
            weaponIcon = new SpriteNode("images/weapons/club-2.png", 55, 150);
            weaponIcon.setPosition(20, 20);
            weaponIcon.setRotation(-45);
        }
        if (weapon == "pole") {
            weaponIcon = new SpriteNode("images/cards/pole.png", 10, 150);
            weaponIcon.setPosition(30, 25);
            weaponIcon.setRotation(-45);
        }
        if (weapon == "lumber-axe") {
            weaponIcon = new SpriteNode("images/weapons/lumber-axe.png", 50, 150);
            weaponIcon.setPosition(30,10);
            weaponIcon.setRotation(-45);
        }
        return weaponIcon;
    }

    /**
     * Builds the full six-card layout: health and shield in the top row, primary and secondary
     * weapon in the middle row, food and wood at the bottom. It replaces any earlier list, so
     * calling it again rebuilds the cards from the current stats.
     */
    void buildPanels() {


        built = true;
        panels = new ArrayList<>();
        SpriteNode weaponIcon;

        CardWidget health = new CardWidget(300, 700, 200, 200, "images/panels/portrait-white-3.png");
        SpriteNode healthIcon = new SpriteNode("images/misc/health.png", 110, 110);
        healthIcon.setPosition(30,20);
        health.addChild(healthIcon);
        panels.add(health);
        // Numbers start at x 140 in the card; values of 100 and above start at 130 instead, e.g.
        // 85 is placed at 140 and 120 at 130.
        if(this.health<100) {
            health.setTextAt(""+this.health, font, 140, 50);
        } else {
            health.setTextAt(""+this.health, font, 130, 50);
        }


            CardWidget shield = new CardWidget(600, 700, 200, 200, "images/panels/portrait-white-3.png");
            SpriteNode shieldImage = new SpriteNode("images/misc/shield.png", 100, 120);
            shieldImage.setPosition(25,15);
            shield.addChild(shieldImage);
            // An empty shield shows a red cross at (135,135) in place of a number; any other
            // count, negative included, is printed.
            if( this.shieldCount == 0)
            {
                SpriteNode shieldEmpty = new SpriteNode("images/misc/x-red.png", 50, 50);
                shieldEmpty.setPosition(135,135);
                shield.addChild(shieldEmpty);
            }
            else
            {
                shield.setTextAt(""+shieldCount, font, 140, 50);
            }
            panels.add(shield);




            // The primary weapon card always prints its count, even zero, unlike the secondary
            // card below.
            CardWidget weapon1 = new CardWidget(300,450, 200, 200, "images/panels/portrait-white-3.png");
            weaponIcon = createWeaponIcon(this.weapon);
            weapon1.addChild(weaponIcon);
            weapon1.setTextAt(""+weaponCount, font, 140, 50);
            panels.add(weapon1);

            CardWidget weapon2 = new CardWidget(600,450, 200, 200, "images/panels/portrait-white-3.png");
            // A null or unmatched secondary name still gets the default health icon from
            // createWeaponIcon.
            weaponIcon = createWeaponIcon(this.secondaryWeapon);
            weapon2.addChild(weaponIcon);
            if( secondaryCount == 0)
            {
                SpriteNode ranged_empty = new SpriteNode("images/misc/x-red.png", 50, 50);
                ranged_empty.setPosition(135,135);
                weapon2.addChild(ranged_empty);
            }
            else
            {
                weapon2.setTextAt(""+secondaryCount, font, 140, 50);
            }
            panels.add(weapon2);

            // Resource ids: 1000 is food, 1001 is wood
            int foodCount = 0;
            // A missing id counts as zero, which then shows the red cross.
            if (resources.containsKey(1000))
                foodCount = resources.get(1000);
        int woodCount = 0;
        if (resources.containsKey(1001))
            woodCount = resources.get(1001);




            CardWidget food = new CardWidget(300,200, 200, 200, "images/panels/portrait-white-3.png");
            SpriteNode foodIcon = new SpriteNode("images/misc/food.png", 150, 75);
            foodIcon.setPosition(15, 25);
            food.addChild(foodIcon);
            // Food and wood use two separate checks: above zero prints the amount at x 120,
            // exactly zero adds the red cross, and a negative amount gets neither, leaving just
            // the icon.
            if( foodCount > 0)
            {
                food.setTextAt(""+foodCount, font, 120, 50);
            }
            // The food card is added before its cross is attached; the cross still shows because
            // the list holds the same card object.
            panels.add(food);
            if( foodCount == 0)
            {
                SpriteNode foodEmpty = new SpriteNode("images/misc/x-red.png", 50, 50);
                foodEmpty.setPosition(135,135);
                food.addChild(foodEmpty);
            }



            CardWidget wood = new CardWidget(600,200, 200, 200, "images/panels/portrait-white-3.png");
            SpriteNode woodIcon = new SpriteNode("images/misc/wood.png", 150, 60);
            woodIcon.setPosition(15,25);
            wood.addChild(woodIcon);
            if( woodCount > 0)
            {

                wood.setTextAt(""+woodCount, font, 120, 50);
            }
            if( woodCount == 0)
            {
                SpriteNode woodEmpty = new SpriteNode("images/misc/x-red.png", 50, 50);
                woodEmpty.setPosition(135,135);
                wood.addChild(woodEmpty);
            }
            panels.add(wood);


        }


    /**
     * Lazily builds the cards on the first call, then draws each card into the given batch in list
     * order; the stats are read only during that first build.
     */
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        if (!built) {
            buildPanels();
        }
        for (CardWidget panel : panels) {
            panel.draw(batch);
        }
    }
}
