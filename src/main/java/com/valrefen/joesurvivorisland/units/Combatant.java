/*
 * Simulates and draws one fighting unit on a side-view grid of 50-pixel tiles. act(delta) works
 * from input flags, velocity, recoil and gravity, checks the next tile with LevelLayout, runs down
 * the status timers and removes the corpse when its timer expires. draw(batch, delta) renders the
 * sprite, status bars and current action, and ends that action. performAttack, useSkill and
 * useAbility set busy and attackCooldown to 50. act drains the cooldown, and draw clears busy once
 * it drops below 1. takeDamage applies random spread, armor, poison, stun and AI targeting, then
 * calls die(), after which act moves the body as a bouncing corpse.
 */
package com.valrefen.joesurvivorisland.units;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.ai2.MobState;
import com.valrefen.joesurvivorisland.ai.creature.CreatureAi;
import com.valrefen.joesurvivorisland.attack.Attack;
import com.valrefen.joesurvivorisland.weapons.BaseWeapon;
import com.valrefen.joesurvivorisland.battle2.FloatingTextManager;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.LevelLayout;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.Creature;
import com.valrefen.joesurvivorisland.constant.PixelColor;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.text.holder.TextHolder;
import com.valrefen.joesurvivorisland.text.reader.TextReader;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.units.armor.ShieldArmor;
import com.valrefen.joesurvivorisland.statues.BleedStatue;
import com.valrefen.joesurvivorisland.statues.BurnStatue;
import com.valrefen.joesurvivorisland.statues.CurseStatue;
import com.valrefen.joesurvivorisland.statues.PoisonStatue;
import com.valrefen.joesurvivorisland.statues.StatueEffect;
import com.valrefen.joesurvivorisland.statues.StunStatue;

import java.util.ArrayList;

/**
 * Base combat actor.
 */
public class Combatant extends Actor {
    /**
     * Kept attached by act while it is alive, and drawn through drawGuarded. The apply* status
     * methods return early when the unit itself is a ShieldArmor.
     */
    public ShieldArmor companion;
    public TextHolder effectRenderer;
    public TextReader effect;
    /**
     * When this unit hits an AI unit with no target, takeDamage makes the victim target this owner
     * instead of the unit itself.
     */
    public Combatant owner;
    /**
     * Lifts the status panel and health bar by 25 pixels.
     */
    public boolean raised;
    public int level;
    /**
     * Drains by 10 per unit of delta while alive, and takeDamage sets it to 0. While it is not
     * above 0, draw shows staggerSprite. Once it falls below -2, draw restarts it at 50 plus a
     * random amount.
     */
    public float stagger;
    /**
     * Position in world pixels; dividing by 50 gives the tile column or row.
     */
    public float posX;
    public float posY;
    /**
     * Height of the surface under the unit, from LevelLayout.getSurfaceY. Gravity acts above it,
     * and a unit moving down past it lands.
     */
    public float floorY;
    /**
     * Drains by 50 per unit of delta. While it is nonzero, draw uses (50 - hitFlash) / 50 as
     * alpha, so 25 gives 0.5.
     */
    public float hitFlash;
    public boolean grounded;

    // Sprite that represent the unit
    public SpriteNode sprite;
    /**
     * The sprite that die() sets aside when it swaps in staggerSprite. revive puts it back.
     */
    public SpriteNode normalSprite;
    /**
     * Becomes the main sprite on death. While alive, it is drawn instead of sprite whenever
     * stagger is not above 0.
     */
    public SpriteNode staggerSprite;
    /**
     * Hit marker placed by updateDamageIndicator and drawn while damageTimer is above 0.
     */
    public SpriteNode damageText;
    public String label;

    // Id of the sprite texture
    public String spriteId;

    // Main attack
    public Attack attack;

    //Alternate attack
    public Attack skill;

    //Ability
    public Attack ability;

    /**
     * Makes draw use the ability branch. useAbility sets it, and so does useSkill when the skill
     * is a BaseWeapon.
     */
    public boolean usingAbility;

    // Currently not attacking
    public boolean idle;

    // Should jump
    public boolean jumpPending;

    // For how long has the jump been triggered
    public float jumpCharge;

    // Should move right
    public boolean movingRight;

    // Should move left
    public boolean movingLeft;

    // False for flipped sprites
    public boolean facingRight = true;
    /**
     * Flipped on every draw, so during invulnerability the alpha switches between 0.5 and the
     * corpse-based value each frame.
     */
    boolean blinkPhase;
    /**
     * Makes heal do nothing. takeDamage also does not pick an attacker with this flag as an AI
     * target.
     */
    public boolean cannotHeal;
    public boolean disabled;
    /**
     * Null means the unit is steered by direct velocity. Non-null switches act to acceleration and
     * enables stun on big hits, status bars and retaliation targeting.
     */
    public CreatureAi combatState;
    /**
     * Drawn alpha is corpseTimer / 200, so 200 means fully opaque. After death it drains by 100
     * per unit of delta, and at 0 the unit is removed.
     */
    public float corpseTimer = 200;
    /**
     * Centre offsets for the stun and shadow sprites, separate from offsetX/offsetY used for the
     * body.
     */
    public float offsetYPosition;
    public float offsetXPosition;
    /**
     * Its done flag is set true while stunTimer is above 0 and false otherwise, on every act.
     */
    public StunStatue summon;
    /**
     * Chooses the texture in buildSprite when spriteId is empty.
     */
    Creature spawnKind; // used for automatically setting the texture
    public PixelColor stats;
    /**
     * Used as the sprite rotation. It builds while falling, is zeroed when a living unit lands,
     * and turns against velX on a rolling corpse.
     */
    public float momentum;
    /**
     * Makes draw render and finish the skill instead of the main attack.
     */
    public boolean attacking;
    public float velY;
    public float velX;
    /**
     * Added to the position when the body, stagger and death sprites are placed.
     */
    public float offsetX = 1.0F;
    public float offsetY = 1.0F;
    /**
     * True from the start of an action until draw sees attackCooldown below 1. All three action
     * methods refuse to start while it is set.
     */
    public boolean busy;
    public boolean dead;
    /**
     * Blocks all three actions and spins the sprite in act. Landing clears it.
     */
    public boolean falling;
    public float attackCooldown;
    /**
     * Drops by delta each act with no clamp, so it runs negative. Only values above 0 count as
     * stunned.
     */
    public float stunTimer;
    /**
     * The curse, poison, bleed and burn timers drop by 10 per unit of delta, and freeze by 20.
     * Each is clamped at 0.
     */
    public float cursedTimer;
    public float freezeTimer;
    public float poisonTimer;
    public float bleedTimer;
    public float burnTimer;
    public float cooldownRate = 50;
    // Graphics for the stun and the death
    public Sprite shadowSprite;
    public Sprite stunSprite;
    public SpriteNode deadSprite;
    public boolean mirrored;
    /**
     * While nonzero, takeDamage returns before health is reduced. Drains by 5 per unit of delta.
     */
    public float invulnTimer = 0;
    public float health = 100;
    public float maxHealth = 100;
    /**
     * Base of the tier check. Each tierBonus point adds 100 to it.
     */
    public float tierLimit = 100;
    public float reserve = 100;
    /**
     * Each one absorbs a lethal hit and refills health to maxHealth.
     */
    public int extraLives = 0;
    /**
     * If set, useAbility calls its apply instead of ability.getHitboxNow().
     */
    public com.valrefen.joesurvivorisland.cards.Attack abilityHandler;

    public int coins;
    // tint
    public float tintR = 1, tintG = 1, tintB = 1, tintA = 1;

    // Scale of the unit; Actor's own scaleX/scaleY cannot be reached from here.
    public float scaleX = 1, scaleY = 1;

    /**
     * When true, a living unit above its floor gets no gravity. Corpses fall regardless.
     */
    public boolean fallThrough = false;

    public int comboCount = 0;

    public UnitType unitType;
    // Unit can walk through walls
    protected boolean ignoreWalls;
    /**
     * Both fonts are loaded lazily on the first status-bar draw.
     */
    protected BitmapFont font;
    protected BitmapFont glyphs;
    public boolean selected;
    public boolean hidden;

    /**
     * Name text for the status panel. It is measured only once, so later changes keep the old
     * panel width.
     */
    public String hitText = "";
    /**
     * -1 means not yet measured. drawStatusBars fills these on its first run.
     */
    protected float textWidth = -1, panelWidth = -1;

    /**
     * Set to 5 on a hit and drained by 5 per unit of delta, so the hit marker lasts one unit.
     */
    public float damageTimer = 0;
    public int tierBonus = 0;
    public int extraSlots = 0;
    public int shieldPoints = 0;

    /**
     * Knockback velocity added on top of velX. Each act scales it by (1 - 0.9 * delta) and snaps
     * it to 0 once its size is under 10. On a corpse it is handed over to velX at once.
     */
    public float recoil = 0;

    /**
     * armor cuts damage by that percentage, up to 70. poisonAmount is applied to whatever this
     * unit hits.
     */
    public float baseDamage = 100, bonusPower = 0, defenseBonus = 0, poisonAmount = 0, armor = 0;

    /**
     * Prefers a named region from spriteId and falls back to the texture for spawnKind, in both
     * cases at 50x50. draw calls this whenever sprite is null.
     */
    public SpriteNode buildSprite() {
        if (spriteId != null && !spriteId.isEmpty()) {
            return new SpriteNode(TextureCache.getInstance().loadRegion(spriteId), 50, 50);
        }
        return new SpriteNode(TextureCache.getInstance().getUnitTexture(spawnKind), 50, 50);
    }

    public void preDeath() {
    }

    public void postDeath() {
    }

    /**
     * Runs the hooks, then swaps in staggerSprite with the current position, rotation and alpha,
     * keeping the old sprite for revive. It does not set dead; takeDamage does that right after.
     */
    public void die() {
        preDeath();
        postDeath();
        if (staggerSprite != null && sprite != null) {
            staggerSprite.setPosition(sprite.getX(), sprite.getY());
            staggerSprite.setRotation(sprite.getRotation());
            staggerSprite.setAlpha(sprite.getAlpha());
            normalSprite = sprite;
            sprite = staggerSprite;
        }
    }

    /**
     * Base units drop nothing, so this returns a fresh empty list.
     */
    public ArrayList<Integer> getLootIds() {
        return new ArrayList<>();
    }

    /**
     * A charge above 2 means act has already turned the held jump into a drop through the floor,
     * so the jump is only cancelled here.
     */
    public void jump() {
        if (dead) return;
        if (jumpCharge > 2) {
            jumpPending = false;
            jumpCharge = 0;
            return;
        }

        jumpPending = false;
        jumpCharge = 0;
        grounded = false;



        // A jump from the floor leaves falling false. Only a jump started mid-air sets it, which
        // spins the sprite and blocks actions.
        if (posY != floorY) {
            falling = true;
        }

        // Upward speed in pixels per unit of delta. Gravity at 1200 per unit stops it after 0.5
        // units.
        velY = 600;

        SoundManager.getInstance().playSound(SoundEffect.JUMP, 0);
    }

    public void onLand() {
    }

    /**
     * Serves both as attack damage and as walking speed in act, floored at 100. Base 100 with
     * bonus -30 gives 100; with bonus 50 it gives 150.
     */
    public float getAttackDamage() {
        return Math.max(100, baseDamage + bonusPower);
    }

    /**
     * Only a unit standing exactly on a floor above 150 pixels can drop. The new floor is read two
     * rows below the current one, so posY 300 at row 6 queries row 4. The small downward speed
     * lets gravity take over.
     */
    public void dropToLowerFloor() {
        if (floorY > 150 && posY == floorY) {
            floorY = LevelLayout.getInstance().getSurfaceY((int) posX / 50, (int) posY / 50 - 2);
            velY = -50;
            jumpPending = false;
        }
    }

    /**
     * A goal tile under the unit gives it a small upward push of 75.
     */
    public void bounceOffTile() {
        if (LevelLayout.getInstance().hasGoalAt((int) posX / 50, (int) posY / 50)) {
            velY = 75;
        }
    }

    /**
     * The draw loop renders the attack and clears busy once the cooldown of 50 has drained.
     * attacking is set false so that draw picks the attack branch instead of the skill branch.
     */
    public void performAttack() {
        if (dead || falling || busy) return;

        attackCooldown = 50;
        idle = false;
        busy = true;
        if (attack != null) {
            attacking = false;
            UnitHelper.getInstance().engageUnits(attack);
        }
    }

    /**
     * Returns false without changing state when the unit cannot act or has no ability. On success,
     * draw later renders the ability and clears busy.
     */
    public boolean useAbility() {
        if (dead || falling || busy) return false;
        if (ability == null) return false;

        attacking = false;
        attackCooldown = 50;
        usingAbility = true;
        busy = true;

        if (abilityHandler != null) {
            abilityHandler.apply(this, null);
        } else {
            ability.getHitboxNow();
        }

        return true;
    }

    /**
     * A BaseWeapon skill makes its hitbox at once and marks usingAbility. Other skills go through
     * UnitHelper.engageUnits. Either way, attacking makes draw render the skill.
     */
    public boolean useSkill() {
        if (dead || falling || busy) return false;

        if (skill == null) return false;


        attackCooldown = 50;
        busy = true;
        attacking = true;

        if (skill instanceof BaseWeapon) {
            skill.getHitboxNow();
            usingAbility = true;
        } else {
            UnitHelper.getInstance().engageUnits(skill);
        }

        return true;
    }


    /**
     * A box of the sprite's size centred on posX, posY. If building it throws, for example with no
     * sprite yet, a 10x10 box at -1000, -1000 is returned instead.
     */
    public Rectangle getBounds() {
        try {
            return new Rectangle(-sprite.getBounds().width / 2f + posX, -sprite.getBounds().height / 2f + posY, sprite.getBounds().width, sprite.getBounds().height);
        } catch (Exception e) {

            return new Rectangle(-1000, -1000, 10, 10);
        }
    }


    public PixelColor getStats() {
        return stats;
    }

    @Override
    public void act(float delta) {
        // Runs even on dead units and is not clamped, so the timer goes negative.
        damageTimer -= delta * 5;
        if (hitFlash != 0) {
            hitFlash -= delta * 50;
            if (hitFlash < 0) hitFlash = 0;
        }

        // Only live things stagger
        if (!dead) {
            stagger -= delta * 10;


            // Directly steered units jump straight to ±getAttackDamage. With no input, speed is
            // clamped to 75 and damped by 2 * velX * delta, then snapped to 0 below 60. With delta
            // 0.1, 75 becomes 60 and then 48, at which point it snaps to 0.
            if (combatState == null) {

                if (movingLeft) {
                    velX = -getAttackDamage();
                }
                if (movingRight) {
                    velX = getAttackDamage();
                }

                if (!movingRight && !movingLeft) {
                    if (velX > 75) {
                        velX = 75;
                    }
                    if (velX < -75) {
                        velX = -75;
                    }
                    velX -= 2f * velX * delta;
                    if (Math.abs(velX) < 60) {
                        velX = 0;
                    }
                }

            } else {
                // AI units reversing direction first cap the opposite speed at 75, then gain 500
                // per unit of delta up to getAttackDamage. Without input they damp more gently, at
                // 0.9.
                if (movingLeft && velX > 75) {
                    velX = 75;
                }
                if (movingRight && velX < -75) {
                    velX = -75;
                }

                if (movingRight && velX < getAttackDamage()) {
                    velX += 500 * delta;
                }
                if (movingLeft && velX > -getAttackDamage()) {
                    velX -= 500 * delta;
                }

                if (!movingRight && !movingLeft) {
                    if (velX > 75) {
                        velX = 75;
                    }
                    if (velX < -75) {
                        velX = -75;
                    }
                    velX -= 0.9f * velX * delta;
                    if (Math.abs(velX) < 60) {
                        velX = 0;
                    }
                }
            }

        } // end of if (!dead)

        // Calculate new position
        float newX = posX, newY = posY;

        if (velX != 0) {
            newX += velX * delta;
        }

        if (velY != 0) {
            newY += velY * delta;
        }


        // Apply the recoil
        if (recoil != 0) {
            if (!dead) {
                newX += recoil * delta;
                recoil *= (1 - 0.9f * delta);

                if (recoil > 0 && recoil < 10) recoil = 0;
                if (recoil < 0 && recoil > -10) recoil = 0;
            } else {
                velX = recoil;
                recoil = 0;
            }


        }

        // Dont walk through walls and edges
        int newBluePanel = (int) ((newX > posX) ? 25 + newX : newX - 25) / 50;
        if (newBluePanel != (int) (posX) / 50) {
            int newYPanel = (int) newY / 50;
            // A blocked move keeps the old X. A corpse also reverses its X speed, so it bounces
            // off walls.
            if (LevelLayout.getInstance().hasBlockerHeightAt(newBluePanel, newYPanel)) {
                newX = posX;

                if (dead) {
                    velX *= -1;
                }
            } else {
                // Marked columns stop every unit except those with ignoreWalls.
                if (!ignoreWalls) {
                    if (LevelLayout.getInstance().isMarkedColumn(newBluePanel)) {

                        newX = posX;
                        if (dead) {
                            velX *= -1;
                        }
                    }
                }
            }
        }


        // If something changed
        if (newX != posX || newY != posY) {
            // Was on another panel before the change?
            boolean onAnotherTile = (int) posX / 50 != (int) newX / 50 || (int) posY / 50 - 1 != (int) newY / 50 - 1;

            // If yes, calculate the new floor below the feet

            if (onAnotherTile) {
                // The floor is read from the row below the feet, so newY 275 at row 5 queries row
                // 4.
                floorY = LevelLayout.getInstance().getSurfaceY((int) newX / 50, (int) newY / 50 - 1);
            }



            // Landing means dropping below the floor while moving down. Rising through a floor
            // does not count.
            boolean hitFloor = (newY < floorY && velY < 0);

            // Reset falling
            if (hitFloor) {
                falling = false;

                // Reset the rotation when landing alive
                if (!dead && !falling) {
                    // falling was just cleared, so every living unit that lands loses its spin.
                    momentum = 0;
                }
            }


            if (hitFloor) {
                if (dead) {
                    // A corpse spins with its roll and bounces back up with a quarter of its
                    // speed: -400 becomes 100. Once the bounce is under 1 it settles on the floor.
                    momentum += -velX * delta;
                    velY *= -0.25f;
                    if (Math.abs(velY) < 1) {
                        velY = 0;
                        newY = floorY;
                    }

                } else {
                    velY = 0;
                    newY = floorY;
                }
            }

            // Did the pawn move?
            boolean moved = (posX / 50f != newX / 50f || posY / 50f != newY / 50f);
            // Traps fire only for living units whose position actually changed in this step.
            if (moved) {
                if (!dead) {
                    // What did we step on?
                    UnitHelper.getInstance().triggerTraps(this);
                }
            }

        }

        posX = newX;
        posY = newY;


        if (posY > floorY) {
            if (!fallThrough || dead) {
                // Gravity pulls down at 1200 per unit of delta while above the floor.
                velY -= 1200 * delta;
            }
        }


        // Bounce off the walls
        if (dead) {
            if (posX < 0) {
                velX *= -1;
            }
            // The width in tiles times 50, minus 50, is the left edge of the last column. Corpses
            // reverse at either border instead of being clamped.
            if (posX > Game.getInstance().getWidthInTiles() * 50 - 50) {
                velX *= -1;
            }


            // A corpse rolls with little friction in the air (0.1) and more on the ground (0.6),
            // stopping below a speed of 1.
            if (this.velX != 0 && posY > floorY) {
                velX = velX * (1 - 0.1f * delta);
            } else if (velX != 0) {
                velX = velX * (1 - 0.6f * delta);
            }
            if (Math.abs(velX) < 1) {
                velX = 0;
            }


            if (velX != 0) {
                momentum += -velX * delta;
            }


        } else {
            // Living units are clamped inside the level, from 0 to the last column.
            if (posX < 0) {
                posX = 0;
            }
            if (posX > Game.getInstance().getWidthInTiles() * 50 - 50) {
                posX = Game.getInstance().getWidthInTiles() * 50 - 50;
            }
        }

        // Jump ?
        if (!dead && jumpPending) {
            // Holding jump charges at 5 per unit of delta. After 0.4 units the charge passes 2,
            // and a unit above 150 pixels drops through its floor instead of jumping.
            jumpCharge += delta * 5;

            // The charge is done?
            if (jumpCharge > 2 && floorY > 150) {
                this.floorY = LevelLayout.getInstance().getSurfaceY((int) posX / 50, (int) posY / 50 - 2);
                velY = -200;
                jumpPending = false;
            }
        }

        // Per-type update hook
        if (!dead) {
            // The subclass hook runs only for living units, after movement and before the timers.
            updateExtra(delta);
        }

        // Invuln is ticking down
        if (invulnTimer != 0) {
            invulnTimer -= delta * 5;
            if (invulnTimer < 0) {
                invulnTimer = 0;
            }
        }

        // Attack timer
        if (attackCooldown > 0) {


            // Drains at cooldownRate times attack.speed. With a meter of 50, cooldown 50 and
            // speed 1, it empties after 1 unit of delta.
            attackCooldown -= cooldownRate * delta * (attack != null ? attack.speed : 1);
        }
        if (attackCooldown < 0) {
            attackCooldown = 0;
        }

        // Rotate in the air
        if (falling) {
            // Spins in the direction the sprite faces; this needs sprite to be non-null.
            momentum += (sprite.getScaleX() > 0 ? 500 : -500) * delta;
        }

        // Update statutes
        if (cursedTimer > 0) {
            cursedTimer -= delta * 10;
            if (cursedTimer < 0) {
                cursedTimer = 0;
            }
        }

        if (poisonTimer > 0) {
            poisonTimer -= delta * 10;
            if (poisonTimer < 0) {
                poisonTimer = 0;
            }
        }

        if (bleedTimer > 0) {
            bleedTimer -= delta * 10;
            if (bleedTimer < 0) {
                bleedTimer = 0;
            }
        }

        if (burnTimer > 0) {
            burnTimer -= 10 * delta;
            if (burnTimer < 0) {
                burnTimer = 0;
            }
        }

        if (freezeTimer > 0) {
            freezeTimer -= 20 * delta;
            if (freezeTimer < 0) {
                freezeTimer = 0;
            }
        }

        // takeDamage sets this to 0.1 times the damage, so a 300-point hit stuns for 30 units of
        // delta.
        stunTimer -= delta;
        if (summon != null) {
            if (stunTimer > 0) {
                // The stun statue's done flag follows whether the unit is still stunned.
                summon.done = true;
            } else {
                summon.done = false;
            }
        }


        if (companion != null && !companion.dead) {
            companion.attachToOwner();
        }

        // Runs last; on a dead unit it may take the unit off the stage.
        updateCorpse(delta);
    }

    public void onHitFeedback(float damage, boolean killingBlow) {
    }

    public void onCollide(Combatant other) {
    }

    public void takeDamageFrom(Combatant attacker, float damage) {
        // Same as takeDamage with no extra poison.
        takeDamage(attacker, damage, 0);
    }

    public void takeDamage(Combatant attacker, float damage, float bonusPoison) {
        stagger = 0;
        // Damage is scaled by 0.9 plus a RandomSource value bounded by 0.2, then cut by armor
        // capped at 70. With 200 damage, a factor of 1.0 and 30 armor, 140 remains; 90 armor still
        // leaves 60.
        float randomDamage = (RandomSource.getInstance().nextFloat(0.2f) + 0.9f) * damage;
        float reducedDamage = randomDamage * (100 - Math.min(70, armor)) / 100;

        // Poison, stun and AI retaliation all run before the dead and invulnerability checks, so
        // they apply even when no health is lost.
        if (attacker != null && attacker.poisonAmount > 0) {
            applyPoison(attacker.poisonAmount);
        }

        if (bonusPoison > 0) {
            applyPoison(bonusPoison);
        }


        // A big impact?
        if (combatState != null) {
            // A big impact is more than 20% of maxHealth, not lethal, and above the AI's range.
            // With maxHealth 100, health 80 and a 30 hit, the unit is stunned for 3.
            if (reducedDamage > (maxHealth) * 0.2 && health > reducedDamage && reducedDamage > combatState.range) {
                stunTimer = 0.1f * reducedDamage;
                movingLeft = false;
                movingRight = false;
                UnitHelper.getInstance().addUnit(new StunStatue(this));
            }
        }


        if (combatState != null) {
            combatState.state = MobState.ATTACKED;

            // Only a unit without a target picks one. A summoned attacker's owner is chosen over
            // the attacker itself.
            if (attacker != null && attacker.owner != null && combatState.target == null) {
                combatState.target = attacker.owner;
            } else if (attacker != null && !attacker.cannotHeal && combatState.target == null) {
                combatState.target = attacker;
            }
        }

        if (dead) {
            return;
        }

        if (invulnTimer != 0) {
            return;
        }

        if (reducedDamage > 0 && Game.getInstance().showDamageNumbers) {
            FloatingTextManager.getInstance().addNumberPopup(posX, posY + 50, (int) reducedDamage);
        }


        // Drop the health
        health -= reducedDamage;

        // Hit reaction
        if (reducedDamage > 0) {
            // The killing flag uses health < 1, while death below uses health <= 0.
            onHitFeedback(reducedDamage, health < 1);
            updateDamageIndicator(attacker);
            damageTimer = 5;
        }

        // Unit killed
        if (health <= 0) {
            // Do we have another life? Then restore to max health
            if (extraLives > 0) {
                // A spare life soaks up the lethal hit, even one that overshoots far below 0.
                extraLives--;
                health = maxHealth;
            } else {
                // Killed!

                if (!dead) {

                    // die() runs only once and before dead is set, so its hooks still see the unit
                    // as alive.
                    die();

                }
                health = 0;
                dead = true;
                busy = false;
                hitFlash = 0;

            }
        }
    }

    protected void drawStatusBars(Batch batch, float delta) {
        // With hit feedback turned off, the bars appear only while damageTimer is above 0.
        if (damageTimer <= 0 && Game.getInstance().hitFeedbackDisabled) {
            return;
        }

        if (combatState == null) return;
        // Dont render health when idle
        if (combatState.state != MobState.ATTACKED) {
            return;
        }
        if (dead) {
            return;
        }

        int raisedOffset = raised ? 25 : 0;

        // Measure the label once
        if (textWidth == -1) {
            GlyphLayout GlyphLayout = new GlyphLayout();
            glyphs = FontCache.getInstance().getOutlineFont(100);
            font = FontCache.getInstance().getDimboFont(com.badlogic.gdx.graphics.Color.WHITE, 12);
            GlyphLayout.setText(font, hitText);
            textWidth = GlyphLayout.width;
            panelWidth = Math.max(GlyphLayout.width + 20, 50);
        }

        // Setup hp bars
        StatusHud.healthTextLeft.setWidth(10);
        StatusHud.healthTextLeft.setHeight(17);
        StatusHud.healthTextRight.setWidth(10);
        StatusHud.healthTextRight.setHeight(17);
        StatusHud.healthTextMiddle.setWidth((int) panelWidth - 20);
        StatusHud.healthTextMiddle.setHeight(17);

        StatusHud.healthFillBar.setWidth(10);
        StatusHud.healthFillBar.setHeight(17);

        StatusHud.healthLeftBar.setWidth(10);
        StatusHud.healthLeftBar.setHeight(17);

        StatusHud.healthMiddleBar.setWidth(80);
        StatusHud.healthMiddleBar.setHeight(17);

        StatusHud.healthRightBar.setWidth(10);
        StatusHud.healthRightBar.setHeight(17);

        // The fill is 90 pixels at full health, so health 50 of 100 draws 45 pixels. It starts at
        // posX - 50, inside the 100-pixel frame that runs from posX - 55 to posX + 45.
        StatusHud.healthFillBar.setWidth((int) (health * 90 / (maxHealth)));
        StatusHud.healthFillBar.setHeight(17);

        // The name panel ends at posX + 45 and extends leftward by panelWidth.
        StatusHud.healthTextLeft.setPosition(posX + 45 - panelWidth, posY + 35 + raisedOffset);
        StatusHud.healthTextMiddle.setPosition(posX + 55 - panelWidth, posY + 35 + raisedOffset);
        StatusHud.healthTextRight.setPosition(posX + 35, posY + 35 + raisedOffset);

        StatusHud.healthTextLeft.draw(batch);
        StatusHud.healthTextMiddle.draw(batch);
        StatusHud.healthTextRight.draw(batch);

        font.draw(batch, hitText, posX + 45 - panelWidth / 2 - textWidth / 2, posY + 48 + raisedOffset);


        StatusHud.healthLeftBar.setPosition(posX - 55, posY + 50 + raisedOffset);
        StatusHud.healthLeftBar.draw(batch);

        StatusHud.healthMiddleBar.setPosition(posX - 45, posY + 50 + raisedOffset);
        StatusHud.healthMiddleBar.draw(batch);

        StatusHud.healthRightBar.setPosition(posX + 35, posY + 50 + raisedOffset);
        StatusHud.healthRightBar.draw(batch);

        StatusHud.healthFillBar.setPosition(posX - 50, posY + 50 + raisedOffset);
        StatusHud.healthFillBar.draw(batch);
    }

    protected void updateDamageIndicator(Combatant attacker) {
        if (damageText == null) return;

        // Each hit gives the marker a random rotation. Without an attacker, only the rotation
        // changes and the marker stays where it was.
        damageText.setRotation(RandomSource.getInstance().nextFloat(100));

        if (attacker != null) {
            // The marker goes 20 pixels toward the attacker's side, with a little random jitter
            // pulling it back toward the centre and down.
            if (attacker.posX > posX) {
                damageText.setPosition(posX + offsetX + 20 - RandomSource.getInstance().nextFloat(10), posY + offsetY - RandomSource.getInstance().nextFloat(10));
            } else {
                damageText.setPosition(posX + offsetX - 20 + RandomSource.getInstance().nextFloat(10), posY + offsetY - RandomSource.getInstance().nextFloat(10));
            }
        }

    }

    protected void drawOverlay(Batch batch, float delta) {
    }

    /**
     * Places the other unit at this unit's position and facing, pushes it 50 pixels per unit of
     * delta the way it faces, and registers it with UnitHelper.
     */
    public void copyStateTo(Combatant other) {
        other.posX = posX;
        other.posY = posY;
        other.mirrored = mirrored;
        other.facingRight = facingRight;
        other.velX = facingRight ? 50 : -50;
        other.floorY = floorY;
        UnitHelper.getInstance().addUnit(other);
    }

    public void revive(int healAmount) {
        // Only a dead unit gets its sprite back. If die never swapped sprites, sprite becomes null
        // and draw rebuilds it.
        if (dead) {
            dead = false;
            sprite = normalSprite;
        }

        heal(healAmount);
    }

    public boolean isWithinTier(int tier) {
        // tierLimit 100 with tierBonus 2 admits tiers up to 300.
        return tier <= (tierLimit + tierBonus * 100);
    }

    /**
     * Takes the unit off its stage; UnitHelper calls this once the unit left the unit list.
     */
    public void dispose() {
        remove();
    }

    public void updateCorpse(float delta) {
        if (!dead) return;

        // At 100 per unit of delta, a fresh 200 timer removes the corpse after 2 units.
        corpseTimer -= delta * 100;

        if (corpseTimer < 0) {
            UnitHelper.getInstance().removeUnit(this);
            remove();
        }
    }

    public void heal(int amount) {
        if (dead || cannotHeal) {
            return;
        }

        health += amount;
        if (health > maxHealth) {
            health = maxHealth;
        }

        // A heal effect is spawned even when health was already full.
        UnitHelper.getInstance().addUnit(new StatueEffect(this));
    }

    public void updateExtra(float delta) {
    }

    public void stun(float duration) {
        // Overwrites the stun timer instead of adding to it, unlike the apply* methods.
        stunTimer = duration;
        movingRight = false;
        movingLeft = false;
        UnitHelper.getInstance().addUnit(new StunStatue(this));
    }

    public void applyCurse(float amount) {
        // ShieldArmor units are immune. An active curse is extended by the amount with no new
        // popup or statue. Otherwise only a living unit gets the popup, the timer and a
        // CurseStatue; poison, bleed and burn below follow the same pattern.
        if (this instanceof ShieldArmor) return;

        if (cursedTimer > 0) {
            cursedTimer += amount;
            return;
        }

        if (health <= 0) {
            return;
        }

        FloatingTextManager.getInstance().addTextPopup(posX, posY + 100, "Cursed!");
        cursedTimer = amount;


        UnitHelper.getInstance().addUnit(new CurseStatue(this));
    }

    /**
     * Also reached from takeDamage, through the attacker's poisonAmount and the bonus poison.
     */
    public void applyPoison(float amount) {
        if (this instanceof ShieldArmor) return;

        if (poisonTimer > 0) {
            poisonTimer += amount;
            return;
        }

        if (health <= 0) {
            return;
        }


        FloatingTextManager.getInstance().addTextPopup(posX, posY + 100, "Poisoned!");
        poisonTimer = amount;


        UnitHelper.getInstance().addUnit(new PoisonStatue(this));
    }

    public void applyBleed(float amount) {
        if (this instanceof ShieldArmor) return;

        if (bleedTimer > 0) {
            bleedTimer += amount;
            return;
        }

        if (health <= 0) {
            return;
        }

        FloatingTextManager.getInstance().addTextPopup(posX, posY + 100, "Bleeding");
        bleedTimer = amount;


        UnitHelper.getInstance().addUnit(new BleedStatue(this));
    }

    public void applyBurn(float amount) {
        if (this instanceof ShieldArmor) return;

        if (burnTimer > 0) {
            burnTimer += amount;
            return;
        }

        if (health <= 0) {
            return;
        }

        FloatingTextManager.getInstance().addTextPopup(posX, posY + 100, "Burning");
        burnTimer = amount;


        UnitHelper.getInstance().addUnit(new BurnStatue(this));
    }

    @Override
    public void draw(Batch batch, float delta) {
        // Blink if we are invuln
        float baseAlpha = invulnTimer != 0 ? (blinkPhase ? 0.5f : corpseTimer / 200) : corpseTimer / 200;

        if (hitFlash != 0) {
            // hitFlash overrides the fade: 40 gives an alpha of 0.2.
            baseAlpha = (50 - hitFlash) / 50;
        }
        blinkPhase = !blinkPhase;

        if (sprite == null) {
            // The sprite is built lazily on first draw, and again after revive when it was left
            // null.
            sprite = buildSprite();
        }
        if (sprite == null) {
            return;
        }

        sprite.setFlipX(facingRight);
        sprite.setRotation(momentum);
        sprite.setPosition(posX + offsetX, posY + offsetY);


        sprite.setAlpha(baseAlpha);
        // Stagger drains from 50 or more to 0 over at least 5 units of delta. staggerSprite then
        // shows until stagger passes -2, about 0.2 units later.
        if (!(stagger > 0) && staggerSprite != null) {
            staggerSprite.setPosition(posX + offsetX, posY + offsetY);
            staggerSprite.setAlpha(baseAlpha);
            staggerSprite.setFlipX(facingRight);
            staggerSprite.setRotation(momentum);
            staggerSprite.draw(batch);
            if (stagger < -2) {
                stagger = 50 + RandomSource.getInstance().nextFloat(50);
            }


        } else {
            sprite.draw(batch);
        }
        drawStatusBars(batch, delta);
        drawOverlay(batch, delta);

        // While not busy, attackCooldown is reset to 50 on every draw. It therefore drains only
        // during an action, and the branches below clear busy once it falls under 1. Actions only
        // finish if this draw runs every frame.
        if (!busy) {
            sprite.setPosition(posX + offsetX, posY + offsetY);

            if (attack != null) {
                if (!dead && !falling) {

                }
            }

            if (!dead && !falling && attack != null) {
                attack.renderIdle(batch);
            }
            attackCooldown = 50;
        } else if (attacking) {
            // The skill stays on screen until the cooldown drains, then busy and attacking are
            // both cleared.
            skill.render(batch);
            if (attackCooldown < 1) {
                busy = false;
                skill.clearFlag();
                attacking = false;
            }
        } else {
            if (!usingAbility) {
                attack.render(batch);
                if (attackCooldown < 1) {

                    busy = false;
                    attack.clearFlag();
                }
            } else {
                if (ability != null) {

                    // The ability is not drawn while falling, but its cooldown can still finish
                    // it.
                    if (!falling) {
                        ability.render(batch);
                    }


                    if (attackCooldown < 1) {

                        busy = false;
                        ability.clearFlag();
                    }
                }
            }
        }

        if (stunSprite != null && stunTimer > 0) {
            // Stun and shadow sprites are centred with the offset*Position fields and scaled to
            // match the body.
            stunSprite.setCenter(posX + offsetXPosition, posY + offsetYPosition);
            stunSprite.setScale(sprite.getScaleX(), sprite.getScaleY());
            stunSprite.draw(batch, baseAlpha);
        }

        if (deadSprite != null && dead) {
            deadSprite.setPosition(posX + offsetX, posY + offsetY);
            deadSprite.setScaleX(sprite.getScaleX());
            deadSprite.setAlpha(baseAlpha);
            deadSprite.draw(batch);
        }

        if (shadowSprite != null) {
            shadowSprite.setCenter(posX + offsetXPosition, posY + offsetYPosition);
            shadowSprite.setScale(sprite.getScaleX(), sprite.getScaleY());
            shadowSprite.draw(batch, baseAlpha);
        }


        if (companion != null) {
            companion.drawGuarded(batch, baseAlpha);
        }

        // Render damage indicator
        if (damageTimer > 0 && damageText != null) {
            // Alpha starts at 1.0 when damageTimer is 5 and fades toward 0.5 as the timer runs
            // out.
            damageText.setAlpha((damageTimer / 10) + 0.5f);
            damageText.draw(batch);
        }


    }


}
