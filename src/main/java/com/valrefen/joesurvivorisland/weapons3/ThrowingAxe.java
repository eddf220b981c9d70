package com.valrefen.joesurvivorisland.weapons3;

import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

/**
 * Flies along launchAngle while angle only spins the sprite, so the spin never bends the path.
 */
public class ThrowingAxe extends Projectile {

	float launchAngle = 0;
	boolean angleInitialized = false;

	public ThrowingAxe() {
		sprite = new SpriteNode( // метательный топор
				TextureCache.getInstance().loadRegion("images/weapons/throwing-axe-4.png"), 33, 45);

		verticalSpeed = 60;
		cardName = "orc-axe";
	}

	@Override
	public void updateHitBox() {
		com.badlogic.gdx.math.Rectangle bounds = sprite.getBounds();
		hitBox = speed > 0 ? new com.badlogic.gdx.math.Rectangle(bounds.x + sprite.getWidth() - 10,
				bounds.y, 10, 10) : new com.badlogic.gdx.math.Rectangle(bounds.x + 8, bounds.y - 2, 10,
				10);
	}

	@Override
	public void act(float delta) {

		// launchAngle is taken once, on the first update, from whatever angle was set before it.
		if (!angleInitialized) {
			angleInitialized = true;
			launchAngle = angle;
		}

		if (!stuck) {
			// The spin is applied before super.act sets the rotation, and it stops once the axe is
			// stuck.
			angle += -speed * delta;
		}

		super.act(delta);
	}

	@Override
	public void updatePhysics(float delta) {
		// гравитация и горизонтальное движение по начальному углу броска

		altitude = altitude - delta * 5;
		altitudeVelocity = altitudeVelocity - delta * 5;

		speed = speed - speed * 0.8f * delta; // топор теряет
												// скорость в воздухе.

		posX = (float) (posX + speed * delta * Math.abs(Math.cos(launchAngle * Math.PI / 180)));

		posY = posY + verticalSpeed * delta;
// расчет наступления на поверхность
		if (altitude < 0) {

			// ниже нулевой высоты действует гравитация
			// и угол броска наклоняется

			if (altitudeVelocity < 0) {
				verticalSpeed = verticalSpeed - 1200 * delta / bounceDamping;
				if (Math.abs(launchAngle) < 45) {
					launchAngle = launchAngle + delta * (speed > 0 ? -75 : 75);
				}
			} else {
				verticalSpeed = verticalSpeed - 1200 * delta / 4;
				if (Math.abs(launchAngle) < 45) {
					launchAngle = launchAngle + delta * (speed > 0 ? -25 : 25);
				}
			}
		}

	}

}
