/*
 * Fires arrows for a bow through getHitboxAt, which takes one of two paths. An owner with a
 * combatState gets an arrow aimed at combatState.target: a chain of angle adjustments runs first,
 * then Projectile.computeLaunchVelocity sets the speeds. An owner without one gets a flat shot
 * with random spread. Both paths add the arrow to the unit group and play the shot sound. tier is
 * the ammo count that canHit checks; an aggressive combatState returns before it is decremented.
 */
package com.valrefen.joesurvivorisland.weapons;

import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.constant.Weapon;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.graphic.Vec2;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.weapons3.Arrow;
import com.valrefen.joesurvivorisland.weapons3.Projectile;

public class Bow extends BaseWeapon {
	float scale = 0.12f;
	public Bow() {
		material = Weapon.BOW;
		reach = 15.0f;
		tier = 20;
		tag = "Bow";
		sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/basic-bow.png"), 21, 61);
		heldSprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/basic-bow.png"), 21, 61);
		itemName = "bow";
	}

	@Override
	public Projectile getHitboxAt(float power) {
		Arrow ahit = new Arrow();
		if (owner.combatState != null) {
			// Probe
			ahit.sourceEntity = owner;
			ahit.card = this;
			ahit.posX = owner.posX + (owner.facingRight ? 10 : -100);
			ahit.posY = owner.posY + 15;

			ahit.speed = owner.facingRight ? 750 : -750;
			ahit.verticalSpeed = 125;
			ahit.angle = owner.facingRight ? 10 : -10;
			ahit.lowerLimit = reach;

			// Allow an entity with a combat state to use advanced targeting
			if (owner.combatState != null) {
				ahit.speed = ahit.sourceEntity.facingRight ? 900 : -900;
				ahit.bounceDamping = owner.combatState.defensive ? 4 : 2;

				// Target within 900 units
				if (UnitHelper.getInstance().distance(owner, owner.combatState.target) < 900) {
					// The angle is measured from the vertical, in degrees: a target 300 across and
					// 100 up gives atan(3), about 71.6.
					ahit.angle = (float) Math.toDegrees(Math.atan(Math.abs(owner.combatState.target.posX - ahit.posX) / Math.abs(owner.combatState.target.posY - ahit.posY)));
					
					// Lob arrow to greater height
					if (owner.posY < owner.combatState.target.posY && Math.abs(owner.posY - owner.combatState.target.posY)>50) {
						// Keeps the sign of the horizontal gap, so a target to the left gives a
						// negative angle before the 25-degree lift. The start point also moves 20
						// up and 15 back.
						ahit.angle = (float)Math.toDegrees(Math.atan((owner.combatState.target.posX-ahit.posX) / (owner.combatState.target.posY-ahit.posY)));
						ahit.angle+=25;
						ahit.posY+=20;
						ahit.posX-=15;
					}else if (owner.posY > owner.combatState.target.posY && Math.abs(owner.posY - owner.combatState.target.posY)>50) {
						// Increase climb speed
						ahit.altitudeVelocity = 35;
					}
					
					float vahit = ahit.angle;				
					// Shooter is to the right of the target
					if (ahit.sourceEntity.posX > ahit.sourceEntity.combatState.target.posX) {
						if (ahit.sourceEntity.posY > ahit.sourceEntity.combatState.target.posY - 50) {
							
							// Turns the vertical-based angle into 80 minus itself: 71.6 becomes
							// 8.4. For a shooter 400 units right of the target, 4 more is then
							// taken off, giving 4.4.
							ahit.angle = (90 - ahit.angle - 10);
							if(ahit.sourceEntity.posX - ahit.sourceEntity.combatState.target.posX>300){
								ahit.angle-=0.01d*(ahit.sourceEntity.posX - ahit.sourceEntity.combatState.target.posX);
							}
						} else {
							ahit.angle = ahit.angle + (-90) + 10;
						}
					} else {
						//Now instead taking off from the left of the target
						if (ahit.sourceEntity.posY > ahit.sourceEntity.combatState.target.posY - 50) {
							ahit.angle = ahit.angle + (-90) + 10;
						} else {
							ahit.angle = (90 - ahit.angle - 10);
						}
						
					}
					//Set explicit speed for target undershots
					if(owner.posY > owner.combatState.target.posY){
						// A shot down at a lower target starts with no vertical speed.
						ahit.speed = ahit.sourceEntity.facingRight ? 900 : -900;						
						ahit.verticalSpeed = 0;
					}
				} else {
					// Farther target: scale vertical speed with distance
					ahit.verticalSpeed = 125 + ((float)UnitHelper.getInstance().distance(owner, owner.combatState.target) - 250) * 0.1f;
				}
			} else {
				ahit.verticalSpeed += RandomSource.getInstance().nextFloat(25);
			}
			
			//Low-Altitude Direct Shots
			if (Math.abs(owner.posY - owner.combatState.target.posY) < 50) {
				// A near-level shot is flattened: vertical speed is quartered, climb is fixed at
				// 35, and the angle snaps to 0 when positive and to 180 otherwise.
				ahit.verticalSpeed *= 0.25f;
				ahit.altitudeVelocity = 35;
				if (ahit.angle > 0)
					ahit.angle = 0;
				else
					ahit.angle = 180;
			} else if (owner.posY < owner.combatState.target.posY){
				ahit.angle *= -1;
				ahit.verticalSpeed = 100;
			}
			
			// Exact launch velocity toward the target
			if (owner.combatState != null) {
				// This replaces both speeds set above. Of the earlier steps, only angle, position,
				// altitudeVelocity, bounceDamping and lowerLimit still shape the shot.
				Vec2 v0 = Projectile.computeLaunchVelocity(owner, owner.combatState.target, 900);
				ahit.speed = v0.x;
				ahit.verticalSpeed = v0.y;
			}
			
			// Each of the three values takes its own random draw, and power enlarges the bound
			// passed to nextFloat, so stronger shots scatter more.
			ahit.verticalSpeed *= RandomSource.getInstance().nextFloat(power + 0.2f) + 0.9f;
			ahit.speed *= RandomSource.getInstance().nextFloat(power + 0.2f) + 0.9f;
			ahit.angle *= RandomSource.getInstance().nextFloat(power + 0.2f) + 0.9f;
			UnitHelper.getInstance().getUnitGroup().addActor(ahit);
			SoundManager.getInstance().playSound(SoundEffect.WHOP_FAST,0);
			
			// Aggressive shooters return here, before tier-- runs, so their shots do not spend
			// ammo.
			if (owner.combatState != null && owner.combatState.aggressive)
				return ahit;
		} else {
			// Fire away
			ahit.sourceEntity = owner;
			ahit.card = this;
			ahit.posX = owner.posX + (owner.facingRight ? 10 : -100);
			ahit.posY = owner.posY + 15 + 5 * power;
			ahit.posY -= RandomSource.getInstance().nextFloat(10 * power);

			ahit.speed = owner.facingRight ? 750 : -750;
			ahit.bounceDamping = 8;
			ahit.altitude = 1;
			ahit.verticalSpeed = RandomSource.getInstance().nextFloat(25 + 20 * power) - power * 10;
			// The ternary's false branch takes the whole rest of the expression. Facing right
			// always aims at 3; facing left gets 10 * power, minus nextFloat(20 * power), minus 3.
			ahit.angle = owner.facingRight ? 3 : 10 * power - RandomSource.getInstance().nextFloat(20 * power) + -3;
			ahit.lowerLimit = reach;
			UnitHelper.getInstance().getUnitGroup().addActor(ahit);
			SoundManager.getInstance().playSound(SoundEffect.WHOP_FAST,0);
		}
		tier--;
		return ahit;
	}

	@Override
	public void render(com.badlogic.gdx.graphics.g2d.Batch batch) {
		// When facing left, the negative scale mirrors the drawer on both axes.
		getDrawer().setCenter(owner.posX + (owner.facingRight ? 25 : -25), owner.posY + 15);
		getDrawer().setScale(owner.facingRight ? scale : -scale, owner.facingRight ? scale : -scale);
		getDrawer().draw(batch);
	}

	@Override
	public void hit(Combatant target) {
		target.recoil += owner.facingRight ? 35 : -35;
		SoundManager.getInstance().playSound(SoundEffect.PUNCH_THUD,0);
		super.hit(target);
	}

	@Override
	public boolean canHit() {
		return tier > 0;
	}

}
