/*
 * Models the player-controlled hero. Its four begin methods route action-bar cards to
 * performAttack, useAbility, useSkill and jump. Each act publishes its position through the static
 * lastX/lastY, re-centres the minimap, pulses a glow alpha and regenerates tierLimit toward
 * reserve. It also copies health into StatusHud and, in army battles, revives the hero once health
 * refills while the player's army is not empty. draw paints the glow before the normal sprite.
 */
package com.valrefen.joesurvivorisland.aa.f;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.units.Minimap;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.attack.club.SpikedClub;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.constant.PixelColor;
import com.valrefen.joesurvivorisland.battle2.BattleManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.ResearchTree;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.p.assignment.Assignment;
import com.valrefen.joesurvivorisland.cards.EarthWaveSkill;

import java.util.ArrayList;

public class Decoy extends Combatant {

    public ArrayList<Assignment> particles;

    /**
     * These fields are static so other code can read the hero's last position without a reference;
     * act updates them after movement.
     */
    public static float lastX;
    public static float lastY;

    /**
     * Alpha of the glow. It starts at 0.5 and climbs at 0.25 per unit of delta until above 0.95,
     * then swings down to below 0.7 and back up.
     */
    float glowPulse = 0.5f;
    boolean pulsingUp = true;
    float baseRange = 150;

    SpriteNode glowSprite;

    public Decoy() {
        hitText = "Not a duck";
        mirrored = true;
        ignoreWalls = true;

        spriteId = "images/units/joes/joe.png";
        scaleX = 0.1f;
        scaleY = 0.1f;
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joe.png"), 53, 60);
        deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joe-dead.png"), 53, 60);
        offsetY = -15;
        offsetX = -25;

        attack = new SpikedClub();
        attack.owner = this;

        // Resets the shared static position for this new hero; it stays 0 until the first act.
        lastX = 0;
        lastY = 0;
        posX = 0;
        posY = 0;

        velY = 0;
        velX = 0;

        maxHealth = 150;
        health = maxHealth;
        baseDamage = 150f;
        cooldownRate = 100;
        level = 3;
        stats = PixelColor.WHITE;
        extraLives = 0;
        extraSlots = 5;
        tierBonus = 2;
        shieldPoints = 2;

        // Unlike the Joe units, this one gets no FollowAi; its skill comes from EarthWaveSkill.
        abilityHandler = new EarthWaveSkill();

        //apply research bonuses
        tintR = ResearchTree.getInstance().getDisciplineBonus( this.getClass() ) + 4;
        tintG = ResearchTree.getInstance().getTrainingBonus( this.getClass() ) + 15;
        tintA = ResearchTree.getInstance().getPunchingBagBonus( this.getClass() ) + 6;
        // These later assignments win, so the hero starts with 500 health and 300 base damage.
        maxHealth = 500;
        health = 500;
        baseDamage = 300;

        particles = new ArrayList<Assignment>();

        glowSprite = new SpriteNode("images/units/joes/glow.png", 150, 150);
    }

    public void onSpawn() {
    }

    /**
     * The action bar (graphic/CardButton) starts the hero's actions through these, by card type:
     * a melee card swings the main attack, a ranged card fires the ability through the selected
     * card, the basic ranged card throws the skill weapon and the jump card jumps.
     */
    public void beginAbility() {
        performAttack();
    }

    public void beginTargetedAbility() {
        useAbility();
    }

    public void beginPassiveAbility() {
        useSkill();
    }

    public void beginCooldownAbility() {
        jump();
    }

    /**
     * Whether the hero can pay a card of this cost from its tier limit.
     */
    public boolean hasTarget(int cost) {
        return isWithinTier(cost);
    }

    @Override
    public void act(float delta) {
        // Runs the base update first so lastX, lastY and the minimap get the position after this
        // frame's movement.
        super.act(delta);
        lastX = posX;
        lastY = posY;

        Minimap.setMapOrigin(posX, posY);

        if( pulsingUp ) {
            glowPulse += 0.25f * delta;
            if( glowPulse > 0.95f ) {
                pulsingUp = false;
            }
        } else {
            glowPulse -= 0.25f * delta;
            if( glowPulse < 0.7f ) {
                pulsingUp = true;
            }
        }

        //recover tier limit up to the reserve
        if( tierLimit < reserve ) {
            // Rate is tierBonus*0.5 + 0.5 + shieldPoints*0.5 per unit of delta; with 2 and 2 that
            // is 2.5. Example: tierLimit 9, reserve 10 and delta 1 gives 11.5, which the clamp
            // cuts to 10.
            tierLimit += (tierBonus * 0.5f + 0.5f + (shieldPoints * 0.5f)) * delta;
            if( tierLimit > reserve ) {
                tierLimit = reserve;
            }
        }

        // StatusHud is static and is refreshed every frame, so it always shows this hero's current
        // health.
        StatusHud.health = this.health;
        StatusHud.maxHealth = this.maxHealth;

        StatusHud.resetLayout(delta);

        // A dead hero regains 0.1 of maxHealth per unit of delta, so with 500 max that is 50,
        // which takes 10 units from zero. At full health it revives and jumps. With an empty
        // player army, health is pinned at 0 and no revival happens.
        if( dead && Game.getInstance().armyBattle ) {
            if( !BattleManager.getInstance().getPlayerArmy().isEmpty() ) {
                health += 0.05f * delta * maxHealth * 2f;
                if( health >= maxHealth ) {
                    revive( (int) maxHealth );
                    falling = true;
                    this.jump();
                }
            } else {
                health = 0;
            }
        }
    }

    /**
     * With this empty override the base corpse update never runs for the hero.
     */
    @Override
    public void updateCorpse(float delta) {
    }

    /**
     * With this empty override a stun call has no effect on the hero.
     */
    @Override
    public void stun(float delta) {

    }

    @Override
    public void draw(Batch batch, float delta) {
        // The glow is drawn before super.draw, so the sprite paints over it. It flips with facing,
        // rotates by momentum and centres using half the sprite offsets.
        glowSprite.setFlipX( facingRight );
        glowSprite.setRotation(momentum);
        glowSprite.setPosition(posX - 60 + (offsetX/2), posY - 50 + (offsetY/2));
        glowSprite.setAlpha(glowPulse);
        glowSprite.draw(batch);

        super.draw(batch, delta);
    }

    @Override
    public void takeDamageFrom(Combatant agressor, float damage) {
        super.takeDamageFrom(agressor, damage);
    }

}
