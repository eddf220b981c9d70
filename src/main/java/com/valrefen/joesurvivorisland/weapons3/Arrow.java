/*
 * Flies an arrow projectile that slows under drag, sinks in altitude and turns to follow its
 * velocity. The hit box sits on the leading end of the sprite, which side depending on the
 * direction of travel.
 */
package com.valrefen.joesurvivorisland.weapons3;

import com.badlogic.gdx.math.Rectangle;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class Arrow extends Projectile
{
	public Arrow()
	{
		sprite = new SpriteNode(TextureCache.getInstance().loadRegion("arrow-new.png"), 100, 10);
		verticalSpeed = 20;
	}

	@Override
	public void updateHitBox()
	{
		Rectangle spriteBox = sprite.getBounds();

		// Moving right, the 10 by 10 box sits at the sprite's right end; moving left, 8 pixels in
		// from the left edge and 2 lower.
		if ( speed > 0 )
		{
			hitBox = new Rectangle(spriteBox.x + sprite.getWidth() - 10, spriteBox.y,10,10);
		}
		else
		{
			hitBox = new Rectangle(spriteBox.x + 8, spriteBox.y -2,10,10);
		}
	}

	@Override
	public void updatePhysics(float delta)
	{
		// Altitude and its velocity both drop by 5 per second of delta.
		altitude -= 5 * delta;
		altitudeVelocity -= 5 * delta;

		// slow down slightly
		speed -= speed * 0.8f * delta;

		posX += speed * delta;
		posY += verticalSpeed * delta;

		// tumble if hit ground
		if (altitude < 0)
		{
			// Below ground, a downward altitude velocity cuts verticalSpeed by 1200 per second
			// divided by bounceDamping; otherwise by 1200 divided by 4, which is 300.
			if ( altitudeVelocity < 0)
			{
				verticalSpeed -= 20 * 60 * delta / bounceDamping;

				if ( Math.abs(angle) < 45 )
					angle += delta * (speed > 0? -75 : 75);
			}
			else
			{
				verticalSpeed -= 20 * 60 * delta / 4;

				if ( Math.abs(angle) < 45 )
					angle += delta * (speed > 0? -25 : 25);
			}
		}

		// The final angle of each step is taken from the speed and verticalSpeed pair.
		angle = computeAngle(speed, verticalSpeed);
	}
}
