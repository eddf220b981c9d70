/*
 * Weapon that draws a hand beside its owner and, on getHitboxNow, creates a projectile of the
 * class held in projectileClass, aims it, adds it to the unit group and plays a sound. In combat
 * the launch velocity comes from Projectile.computeLaunchVelocity, and only the angle and altitude
 * tweaks made earlier survive. Outside combat it uses fixed speeds with some randomness. The tier
 * field is a use counter: canHit reads it and getHitboxNow lowers it on every shot that is not
 * aggressive.
 */
package com.valrefen.joesurvivorisland.weapons;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.graphic.Vec2;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.weapons3.Projectile;

public class HandWeapon extends BaseWeapon {

    float swingDelay = 0.12f;

    /**
     * Created through newInstance, so it needs an accessible no-argument constructor; while it is
     * null, every getHitboxNow call logs an error and returns null.
     */
    public Class<? extends Projectile> projectileClass;

    public HandWeapon() {
        super();

        material = null;
        sprite = new SpriteNode(
                TextureCache.getInstance().loadRegion("images/weapons/hand.png"),
                20, 20
        );
        // Copied into each projectile's lowerLimit by getHitboxNow.
        reach = 10;
        // Starts at 20, so twenty non-aggressive shots bring canHit to false.
        tier = 20;

        heldSprite = new SpriteNode(
                TextureCache.getInstance().loadRegion("images/weapons/hand.png"),
                20, 20
        );
    }

    @Override
    public void render(com.badlogic.gdx.graphics.g2d.Batch g) {
        // Places the hand 40 px ahead of the owner when facing right and 50 px behind the owner's
        // x when facing left, lifted by the owner's offsetY.
        this.sprite.setPosition(
                owner.posX + (owner.facingRight ? 40 : -50),
                owner.posY + (owner.offsetY)
                );

        // Tilts the hand 45 degrees toward the facing side; the flip follows the same facing flag.
        this.sprite.setRotation(owner.facingRight ? -45 : 45);
        sprite.setFlipX(this.owner.facingRight);
        this.sprite.draw(g);
    }

    @Override
    public void hit(Combatant target) {
        // Pushback follows the owner's facing, not where the target stands, and is added before
        // Attack's own hit handling runs.
        target.recoil += owner.facingRight ? 35f : -35f;

        SoundManager.getInstance().playSound(SoundEffect.PUNCH_THUD, 0);
        super.hit(target);
    }

    @Override
    public com.badlogic.gdx.graphics.g2d.Sprite getDrawer() {
        return super.getDrawer();
    }

    @Override
    public Projectile getHitboxNow() {
        Projectile projectile;

        try {
            // Any exception from here to the return, including a null projectileClass or a null
            // combat target, lands in the catch and yields null.
            projectile = projectileClass.newInstance();
            projectile.sourceEntity = owner;
            projectile.card = this;
            // Default launch: spawn 10 px ahead or 100 px behind, 15 px up, 750 horizontal, 125
            // vertical, 10-degree tilt in the facing direction.
            projectile.posX = owner.posX + (owner.facingRight ? 10 : -100);
            projectile.posY = owner.posY + 15;
            projectile.speed = owner.facingRight ? 750 : -750;
            projectile.verticalSpeed = 125;

            projectile.angle = owner.facingRight ? 10 : -10;
            projectile.lowerLimit = reach;

            // Aggressive aiming reads combatState.target without a null check, so a target must be
            // set here.
            if (owner.combatState != null && owner.combatState.aggressive) {
                projectile.altitudeVelocity = 35f;
                    projectile.speed = projectile.sourceEntity.facingRight ? 900 : (-900);
                    // For a target 300 px across and 300 px up from the spawn point, atan(1) gives
                    // 45 degrees, which the branches below fold into the final angle.
                    if (UnitHelper.getInstance().distance(owner, owner.combatState.target) < 900) {
                        projectile.angle = (float) Math.toDegrees(
                                Math.atan(
                                        Math.abs(owner.combatState.target.posX - projectile.posX) /
                                                Math.abs(owner.combatState.target.posY - projectile.posY)
                                )
                        );

                        float angleAbove = projectile.angle;

                        // Target on the left with the owner above target.posY minus 50: 45 becomes
                        // 90 - 45 - 10 = 35, and a 400 px gap takes off another 4, giving 31. The
                        // other cases give 45 - 90 + 10 = -35.
                        if (projectile.sourceEntity.posX > projectile.sourceEntity.combatState.target.posX) {
                            if (projectile.sourceEntity.posY > projectile.sourceEntity.combatState.target.posY - 50) {
                                projectile.angle = 90 - projectile.angle - 10;
                                if (projectile.sourceEntity.posX - projectile.sourceEntity.combatState.target.posX > 300) {
                                    projectile.angle -= .01 * (projectile.sourceEntity.posX - projectile.sourceEntity.combatState.target.posX);
                                }
                            } else {
                                projectile.angle = projectile.angle + -90 + 10;
                            }
                        } else {
                            if (projectile.sourceEntity.posY > projectile.sourceEntity.combatState.target.posY - 50) {
                                projectile.angle = projectile.angle + -90 + 10;
                            } else {
                                projectile.angle = 90 - projectile.angle - 10;
                            }
                        }

                        if (owner.posY > owner.combatState.target.posY) {
                            projectile.speed = projectile.sourceEntity.facingRight ? 900 : (-900);
                            projectile.verticalSpeed = 0;
                        }
                    } else {
                        // Beyond 900 px the lob rises with distance; at 1250 px the vertical speed
                        // is 125 + 0.1 * 1000 = 225.
                        projectile.verticalSpeed = 125 + 0.1f * ((float) UnitHelper.getInstance().distance(owner, owner.combatState.target) - 250);
                    }
            } else {
                projectile.verticalSpeed += RandomSource.getInstance().nextInt(25);
            }

                if (owner.combatState != null && owner.combatState.target != null) {
                    if (owner.combatState.target.posY != owner.posY) {
                        // The height difference is clamped at -30 before scaling: a target 100 px
                        // below adds -75, and one 40 px above adds +100.
                        projectile.verticalSpeed += (Math.max(-30, owner.combatState.target.posY - owner.posY) * 2.5f);
                    }

                    if (owner.combatState.aggressive && owner.posY > 75) {
                        // Under 600 px of horizontal gap these terms subtract; at 800 px they add
                        // 300 vertical and 200 horizontal.
                        projectile.verticalSpeed += ((Math.abs(owner.combatState.target.posX - owner.posX) - 600) * 1.5f);
                        projectile.speed +=((Math.abs(owner.combatState.target.posX - owner.posX) - 600) * 1.0f);
                    }
                }

            if (owner.combatState != null) {
                // Any combat state replaces both speeds computed above; only angle and
                // altitudeVelocity carry through.
                Vec2 projectileVector = Projectile.computeLaunchVelocity(owner, owner.combatState.target, 900f);
                projectile.speed = projectileVector.x;
                projectile.verticalSpeed = projectileVector.y;
            } else {
                // Outside combat the vertical speed is damped: 135 becomes 101.25.
                projectile.verticalSpeed *= 0.75f;
            }

            // Each of the three values is scaled by 0.9 plus a RandomSource float drawn with bound
            // 0.2, so repeated shots differ.
            projectile.speed          *= RandomSource.getInstance().nextFloat(0.2f) + 0.9f;
            projectile.verticalSpeed  *= RandomSource.getInstance().nextFloat(0.2f) + 0.9f;
            projectile.angle          *= RandomSource.getInstance().nextFloat(0.2f) + 0.9f;

            // The projectile joins the scene here, before it is returned to the caller.
            UnitHelper.getInstance().getUnitGroup().addActor(projectile);

            SoundManager.getInstance().playSound(SoundEffect.WHOP_FAST, 0);

            // Aggressive shots leave the counter unchanged.
            if (owner.combatState == null || !owner.combatState.aggressive) {
                tier--;
            }

            return projectile;
        } catch (Exception e) {
            Gdx.app.log("Error create projectile", e.toString());
        }
        return null;
    }

    @Override
    public boolean canHit() {
        return tier > 0;
    }
}
