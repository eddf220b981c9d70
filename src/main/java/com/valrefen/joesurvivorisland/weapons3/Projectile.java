/*
 * A libGDX actor for a thrown or shot missile. Each act moves it with drag and gravity, passes it
 * to UnitHelper.issueOrder, then runs the tile and side-blocker checks, either of which may set
 * stuck. onHitTarget either records the combatant or lodges the missile in it. Once the missile is
 * stuck, act only counts timer down and follows any stuckTarget. When timer falls below zero, draw
 * stops and the actor removes itself.
 */
package com.valrefen.joesurvivorisland.weapons3;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.valrefen.joesurvivorisland.attack.Attack;
import com.valrefen.joesurvivorisland.battle2.LevelLayout;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.graphic.Vec2;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.units.SpriteSwarm;

import java.util.ArrayList;

public class Projectile extends Actor {

	/**
	 * Holds the combatants this missile has already passed through; canHitTarget rejects them, and
	 * onHitTarget compares the list's size with maxTargets.
	 */
	public ArrayList<Combatant> hitTargets;

	public float posX, posY;
	public float drawOffsetX;
	public float drawOffsetY;

	public float speed;// горизонтальная скорость
	public float verticalSpeed;// вертикальна скорость
	public int maxTargets = 1;

	public Combatant sourceEntity;

	public float impactAngle;

	public boolean stuck;

	public Attack card;
	public String cardName, hitText;

	public SpriteNode sprite; // стреляющий спрайт
	public SpriteNode secondarySprite; // второй спрайт

	public float altitude;
	public float altitudeVelocity;

	/**
	 * This is the countdown used once stuck: act lowers it by 10 per second, so a value of 25
	 * lasts 2.5 s.
	 */
	public float timer;
	public float angle;

	public float bounceDamping = 2f;

	public float stickOffsetX;

	public Combatant stuckTarget;

	/**
	 * Splits speed along the line to the target and adds lift that grows with horizontal distance.
	 * For source (0,0), target (300,400) and speed 100: distance is 500, horizontal velocity is
	 * 60, and vertical velocity is 80 + 6 = 86.
	 */
	public static Vec2 computeLaunchVelocity(Combatant sourceUnit, Combatant targetUnit, float speed) {

		float horizontalVelocity, verticalVelocity = 0;
		float angle = 0, angle2, precomputedAngle;

		if (sourceUnit.posY == targetUnit.posY) {
			verticalVelocity = 0;
			horizontalVelocity = sourceUnit.posX > targetUnit.posX ? -speed : speed;
		} else if (sourceUnit.posX == targetUnit.posX) {
			horizontalVelocity = 0;
			verticalVelocity = sourceUnit.posY > targetUnit.posY ? -speed : speed;
		} else {
			float deltaX = targetUnit.posX - sourceUnit.posX;
			float deltaY = targetUnit.posY - sourceUnit.posY;

			// расстояние между целью и бойцом
			angle2 = (float) Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));

			// подъём, зависящий от горизонтального расстояния
			

			precomputedAngle = 0.1f * speed;
			angle = Math.abs(precomputedAngle * deltaX / angle2);

			// For a target at nearly the same height, the vertical share is added twice.
			if (Math.abs(sourceUnit.posY - targetUnit.posY) < 25) {
				// если цель почти на той же высоте, подъём увеличивается
			
				angle += speed * deltaY / angle2;
			}

			horizontalVelocity = deltaX * speed / angle2;
			verticalVelocity = (speed * deltaY / angle2) + angle;
		}

		return new Vec2(horizontalVelocity, verticalVelocity);
	}

	/**
	 * The default hitbox is a 1x1 rectangle parked at (-100, -1000); Rock and ThrowingAxe replace
	 * it with one built from the sprite bounds.
	 */
	public void updateHitBox() {
		this.hitBox = new com.badlogic.gdx.math.Rectangle(-100, -1000, 1, 1);
	}

	public com.badlogic.gdx.math.Rectangle getHitBox() {
		return hitBox;
	}

	com.badlogic.gdx.math.Rectangle hitBox = new com.badlogic.gdx.math.Rectangle(-100, -1000, 1, 1);

	public float lowerLimit = -1;

	public Projectile() {
		hitTargets = new ArrayList<Combatant>();
	}

	@Override
	public void act(float delta) {

		if (stuck && timer < 0) {
			remove();
			return;
		}

		this.sprite.setPosition(posX + drawOffsetX, posY + drawOffsetY);
		this.sprite.setRotation(angle);
		// Mirrors the sprite toward the direction of travel and keeps the size of its scale.
		this.sprite.setScaleX(speed > 0 ? Math.abs(this.sprite.getScaleX()) : -Math.abs(this.sprite.getScaleX()));

		if (!stuck && stuckTarget == null) {
			this.updateHitBox();
			// Keeps the position from before this frame's move so the collision checks can compare
			// old and new.
			float ly = this.posY, lx = this.posX;
			updatePhysics(delta);
			UnitHelper.getInstance().issueOrder(this);

			checkTileCollision((int) lx, (int) ly, (int) posX, (int) posY);

			checkHorizontalCollision((int) lx, (int) ly, (int) posX, (int) posY);

			// A trail is spawned only while still flying, because either check above may have just
			// set stuck.
			if (hitText != null && !stuck && stuckTarget == null) {
				SpriteSwarm player1 = new SpriteSwarm();
				player1.posX = posX;
				player1.posY = posY;
				player1.speedFactor = 4;
				player1.scale = angle;
				player1.flipped = speed > 0;
				player1.spawnSprites(hitText, 1, 100, 10);
				UnitHelper.getInstance().addUnit(player1);
			}

		} else {

			// ударил цель

			timer -= delta * 10;
			// Follows the target it lodged in, at the offset set in onHitTarget.
			if (stuckTarget != null) {

				this.posX = stuckTarget.posX + stickOffsetX;
				this.posY = stuckTarget.posY;
			}
		}

	}

	public void checkTileCollision(int lx, int ly, int posX2, int posY2) {

		if ((lx / 50 != (int) posX / 50
				|| // столкновение в плитку по горизонтали
				(ly / 50 != (int) posY / 50))

				&& ly < LevelLayout.getInstance().getSurfaceY((int) posX / 50,
						(int) posY / 50) - 10
				&& (verticalSpeed < 0 || ly < 25)) {
			stuck = true;
			timer = 25;
		}
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta) {
		if (stuck && timer < 0)
			return;

		this.sprite.setPosition(this.posX + drawOffsetX, this.posY + drawOffsetY);
		this.sprite.setRotation(angle);
		this.sprite.draw(batch);
	}

	public void onHitTarget(Combatant combatant) {
		// метод вызывается после вызовом колизии с другим элементом

		if (hitTargets != null && hitTargets.size() < maxTargets - 1) {
			// Below the limit, the combatant is only recorded and the missile flies on; with
			// maxTargets 3, it records two combatants and lodges in the third.
			hitTargets.add(combatant);
		} else {

			timer = 10;
			stuckTarget = combatant;

			// Picks the side: from the right, the angle is 180 plus 45 minus 90 times a random
			// factor; from the left, the same range is centred on 0.
			if (this.posX > stuckTarget.posX) {
				stickOffsetX = 35;
				impactAngle = 45 - RandomSource.getInstance().nextFloat(1f) * 90 + 180;
			} else {
				stickOffsetX = -35;
				impactAngle = 45 - RandomSource.getInstance().nextFloat(1f) * 90;
			}

			drawOffsetY = this.posY - combatant.posY;
			// The kept offset is the measured gap at contact, so the missile stays where it
			// touched; drawOffsetY keeps the height difference while posY snaps to the target.
			stickOffsetX = this.posX - combatant.posX;
			this.posX = stuckTarget.posX + stickOffsetX;
			this.posY = stuckTarget.posY;

			sprite.setRotation(impactAngle);
			stuck = true;
		}
	}

	public void checkHorizontalCollision(int lx, int ly, int posX2, int posY2) {
		// Probes 10 pixels ahead in the direction of travel; a blocker there moves the missile
		// back to its previous x and sticks it for 25 timer units.
		int blockX = (int) (this.posX + (this.posX > lx ? 10 : -10))
				/ 50;

		if (LevelLayout.getInstance().hasBlockerHeightAt(blockX, posY2 / 50)) {
			this.posX = lx;
			stuck = true;
			timer = 25;
		}
	}

	public boolean canHitTarget(Combatant combatant) {
		return hitTargets == null
				|| (hitTargets.size() < maxTargets && !hitTargets.contains(combatant));
	}

	public void updatePhysics(float delta) {

		// гравитация и движение по направлению угла

		altitude = altitude - delta * 5;
		altitudeVelocity = altitudeVelocity - delta * 5;

		// Applies drag of 75% per second, so speed 200 at delta 0.1 becomes 185.
		speed = speed - speed * 0.75f * delta; // снаряд теряет
												// скорость в
												// воздухе.

		posX = (float) (posX + speed * delta * Math.abs(Math.cos(angle * Math.PI / 180)));

		posY = (float) (posY + (verticalSpeed > 0 ? 1 : -1)
				* Math.abs(speed * delta * Math.abs(Math.sin(angle * Math.PI / 180))));

		posY = posY + verticalSpeed * delta;

		// Altitude starts at 0 and drops by 5 per second, so gravity acts from the first frame
		// unless it is set higher. Gravity pulls 1200/bounceDamping per second (600 by default)
		// while altitudeVelocity is negative, and 300 otherwise.
		if (altitude < 0) {

			// ниже нулевой высоты действует гравитация
			// и снаряд наклоняется

			if (altitudeVelocity < 0) {
				verticalSpeed = verticalSpeed - 1200 * delta / bounceDamping;
				if (Math.abs(angle) < 45) {
					angle = angle + delta * (speed > 0 ? -75 : 75);
				}
			} else {
				verticalSpeed = verticalSpeed - 1200 * delta / 4;
				if (Math.abs(angle) < 45) {
					angle = angle + delta * (speed > 0 ? -25 : 25);
				}
			}
		}
	}

	/**
	 * Returns the direction of a velocity in degrees: (3, 4) gives 53.13, and (-3, 4) gives
	 * -53.13.
	 */
	float computeAngle(float xa, float ya) {
		float derivedAngle = (float) Math.toDegrees(Math.asin(ya / Math.sqrt(Math.pow(xa, 2) + Math.pow(ya, 2))));
		return xa < 0 ? -derivedAngle : derivedAngle;
	}

}
