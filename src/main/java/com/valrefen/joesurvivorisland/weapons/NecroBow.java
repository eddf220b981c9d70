/*
 * Bow whose getHitboxAt(power) spawns one Arrow, registers it with the unit group and plays a shot
 * sound. With a combat state it aims at combatState.target: it folds an atan angle, flattens shots
 * at similar heights and takes its final speeds from Projectile.computeLaunchVelocity. Without one
 * it fires forward, and power widens the height and angle scatter. tier counts shots for canHit:
 * it is lowered on every non-combat shot and on combat shots that are not aggressive. Each arrow
 * gets a trail image, and onAfterHit curses the struck target by lift.
 */
package com.valrefen.joesurvivorisland.weapons;

import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.graphic.Vec2;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.weapons3.Arrow;
import com.valrefen.joesurvivorisland.weapons3.Projectile;

public class NecroBow extends BaseWeapon {

    float swingDelay = 0.12F;

    public NecroBow() {
        super();

        // Copied into each arrow's lowerLimit.
        reach = 15;
        tier = 20;

        tag = "Bow";

        sprite = new SpriteNode(
                TextureCache.getInstance().loadRegion("images/weapons/necro-bow.png"),
                21, 80
        );

        heldSprite = new SpriteNode(
                TextureCache.getInstance().loadRegion("images/weapons/necro-bow.png"),
                21, 80
        );

        itemName = "bow-necro";

        // Passed to target.applyCurse after a hit; zero or less turns the curse off.
        lift = 10;
    }

    @Override
    public Projectile getHitboxAt(float power) {
        Arrow arrow = new Arrow();


        // Everything in this branch reads combatState.target unguarded, so a combat state must
        // come with a target.
        if (owner.combatState != null) {
            // In combat, aim at the current target
            arrow.sourceEntity = owner;
            arrow.card = this;
            arrow.posX = owner.posX + (owner.facingRight ? 10 : -100);
            arrow.posY = owner.posY + 15;
            arrow.speed = owner.facingRight ? 750 : -750;
            arrow.verticalSpeed = 125;

            arrow.angle = owner.facingRight ? 10 : -10;
            arrow.lowerLimit = reach;

            if (owner.combatState != null) {
                arrow.speed = arrow.sourceEntity.facingRight ? 900 : (-900);
                // Defensive stance gives 4, otherwise 2; non-combat arrows use 8.
                arrow.bounceDamping = owner.combatState.defensive ? 4 : 2;
                if (UnitHelper.getInstance().distance(owner ,owner.combatState.target) < 900) {
                    arrow.angle = (float) Math.toDegrees(
                            Math.atan(
                                    Math.abs(owner.combatState.target.posX - arrow.posX) /
                                            Math.abs(owner.combatState.target.posY - arrow.posY)
                            )
                    );
                    // When the owner is more than 50 px below the target, the signed atan keeps
                    // left and right apart. For 200 px across and 200 px up the angle is 45 + 25 =
                    // 70, and the spawn point moves 20 px up and 15 px left.
                    if (owner.posY < owner.combatState.target.posY && Math.abs(owner.posY - owner.combatState.target.posY) > 50) {
                        arrow.angle = (float) Math.toDegrees( Math.atan(
                                (owner.combatState.target.posX - arrow.posX) /
                                        (owner.combatState.target.posY - ( arrow.posY )))
                        );
                        arrow.angle += 25f; //25 degree offset above the line to player
                        arrow.posY += 20f;
                        arrow.posX -= 15;
                    }

                    if (owner.posY > owner.combatState.target.posY && Math.abs(owner.posY - owner.combatState.target.posY) > 50) {
                        // Gives extra climb when shooting down at a target more than 50 px lower.
                        arrow.altitudeVelocity = 35f;
                    }

                    float angleAbove = arrow.angle;

                    // Folds the atan angle by side and height: a 45-degree angle at a target to
                    // the left and below becomes 35, minus 0.01 per pixel of gap beyond 300.
                    if (arrow.sourceEntity.posX > arrow.sourceEntity.combatState.target.posX) {
                        if (arrow.sourceEntity.posY > arrow.sourceEntity.combatState.target.posY - 50) {
                            arrow.angle = 90 - arrow.angle - 10;
                            if (arrow.sourceEntity.posX - arrow.sourceEntity.combatState.target.posX > 300) {
                                arrow.angle -= .01 * (arrow.sourceEntity.posX - arrow.sourceEntity.combatState.target.posX);
                            }
                        } else {
                            arrow.angle = arrow.angle + -90 + 10;
                        }
                    } else {
                        if (arrow.sourceEntity.posY > arrow.sourceEntity.combatState.target.posY - 50) {
                            arrow.angle = arrow.angle + -90 + 10;
                        } else {
                            arrow.angle = 90 - arrow.angle - 10;
                        }
                    }

                    if (owner.posY > owner.combatState.target.posY) {
                        arrow.speed = arrow.sourceEntity.facingRight ? 900 : (-900);
                        arrow.verticalSpeed = 0;
                    }
                } else {
                    // Past 900 px, vertical speed grows with distance: 1250 px gives 225.
                    arrow.verticalSpeed = 125 + 0.1f * ((float) UnitHelper.getInstance().distance(owner ,owner.combatState.target) - 250);
                }
            } else {
                arrow.verticalSpeed += RandomSource.getInstance().nextInt(25);
            }
            // Less than 50 px of height difference forces a flat shot: any positive angle becomes
            // 0 and any other angle, including 0, becomes 180.
            if (Math.abs(owner.posY - owner.combatState.target.posY) < 50) {
                arrow.verticalSpeed *= 0.25f;
                arrow.altitudeVelocity = 35f;
                // shoot flat if we are roughly on the same altitude
                if (arrow.angle > 0) {
                    arrow.angle = 0;
                } else {
                    arrow.angle = 180;
                }
            } else if (owner.posY < owner.combatState.target.posY) {
                // A target 50 px or more above mirrors the angle and fixes vertical speed at 100.
                arrow.angle *= -1;
                arrow.verticalSpeed = 100;
            }

            if (owner.combatState != null) {
                // Overwrites the speed and verticalSpeed set above; angle, altitudeVelocity and
                // the spawn shift stay.
                Vec2 projectileVector = Projectile.computeLaunchVelocity(owner, owner.combatState.target, 900f);
                arrow.speed = projectileVector.x;
                arrow.verticalSpeed = projectileVector.y;
            }

            // Scatter speed and angle; more power widens the spread
            arrow.verticalSpeed *= RandomSource.getInstance().nextFloat(0.2f + power) + 0.9f;
            // At power 0 the bound is 0.2, as for the hand weapon; at power 0.3 each factor is 0.9
            // plus a float drawn with bound 0.5.
            arrow.speed *= RandomSource.getInstance().nextFloat(0.2f + power) + 0.9f;
            arrow.angle *= RandomSource.getInstance().nextFloat(0.2f + power) + 0.9f;

            UnitHelper.getInstance().getUnitGroup().addActor(arrow);

            SoundManager.getInstance().playSound(SoundEffect.WHOP_FAST, 0);

            // In combat the counter drops only for shots that are not aggressive.
            if (owner.combatState == null || !owner.combatState.aggressive) {
                tier--;
            }
        } else {
            arrow.sourceEntity = owner;
            arrow.card = this;
            // Spawn arrows in front of player and at a varying height
            arrow.posX = owner.posX + (owner.facingRight ? 10 : -100);
            // At power 1 the arrow starts 20 px above the owner, minus a float drawn with bound
            // 10; at power 0 it is exactly 15 px up.
            arrow.posY = owner.posY + 15 + 5f * power - RandomSource.getInstance().nextFloat(10 * power);
            arrow.speed = owner.facingRight ? 750 : -750;
            // High damping and altitude 1 keep non-combat arrows low and quick to settle.
            arrow.bounceDamping = 8;
            arrow.altitude = 1;
            // angle the arrows at +/- 3 degrees
            arrow.verticalSpeed = RandomSource.getInstance().nextFloat(25 + 20 * power) - 10 * power;
            // Facing right always gives 3 degrees; facing left gives 10p - nextFloat(20p) - 3,
            // which is -3 at power 0.
            arrow.angle = owner.facingRight ? 3 :
                            10 * power - RandomSource.getInstance().nextFloat(20 * power) + -3;

            arrow.lowerLimit = reach;

            UnitHelper.getInstance().getUnitGroup().addActor(arrow);

            SoundManager.getInstance().playSound(SoundEffect.WHOP_FAST, 0);

            // Every non-combat shot consumes one from the counter.
            tier--;
        }
        // Set after both branches, so combat and non-combat arrows share the trail image.
        arrow.hitText =  "images/weapons/necro-arrow-trail.png";

        return arrow;
    }


    @Override
    public void render(com.badlogic.gdx.graphics.g2d.Batch g) {
        // Puts the bow 30 px ahead or 45 px behind the owner's x and 20 px below; unlike the hand
        // it is not rotated.
        sprite.setPosition(
                owner.posX + (owner.facingRight ? 30 : -45),
                owner.posY - 20
        );
        sprite.setFlipX(this.owner.facingRight);
        sprite.draw(g);
    }

    @Override
    public void hit(Combatant target) {
        // Pushback is in the owner's facing direction and is added before Attack's hit handling.
        target.recoil += owner.facingRight ? 35f : -35f;

        SoundManager.getInstance().playSound(SoundEffect.PUNCH_THUD, 0);
        super.hit(target);
    }

    @Override
    public void onAfterHit(Combatant target) {
        // A null target is ignored; this override applies only the curse and does not call
        // Attack's onAfterHit.
        if (target != null) {
            if (lift > 0) {
                target.applyCurse(lift);
            }
        }
    }

    @Override
    public boolean canHit() {
        return tier > 0;
    }
}
