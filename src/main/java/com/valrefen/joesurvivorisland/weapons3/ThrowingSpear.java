package com.valrefen.joesurvivorisland.weapons3;

import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class ThrowingSpear extends Arrow {

	public ThrowingSpear() {
		sprite = new SpriteNode( // спрайт копья
				TextureCache.getInstance().loadRegion("images/weapons/throwing-spear.png"), 100, 10);

		secondarySprite = sprite.copy();
		verticalSpeed = 20;
		cardName = "ranged-spear";
		// Damping of 4 makes gravity 300 per delta unit in both branches.
		bounceDamping = 4;
	}

	

	@Override
	public void updatePhysics(float delta) {
		// гравитация и горизонтальное движение;
		// угол копья следует за направлением полёта.

		altitude = altitude - delta * 5;
		altitudeVelocity = altitudeVelocity - delta * 5;

		speed = speed - speed * 0.8f * delta; // копье теряет
												// скорость в воздухе.

		posX = posX + speed * delta;

		posY = posY + verticalSpeed * delta;
// расчет наступления на поверхность
		if (altitude < 0) {

			// ниже нулевой высоты действует гравитация
			// и копьё наклоняется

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

		// Angle follows the velocity: (100,100) gives 45 and (-100,100) gives -45, with the scale
		// flip handling the facing.
		angle = computeAngle(speed, verticalSpeed);
	}

}
