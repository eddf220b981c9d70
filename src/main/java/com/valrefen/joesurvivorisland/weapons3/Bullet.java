/*
 * Fires a bullet that moves only sideways at a fixed 1500 per second in its direction of travel.
 * On its first ground contact or hit it plays a thud and becomes stuck, and a stuck bullet is no
 * longer drawn.
 */
package com.valrefen.joesurvivorisland.weapons3;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

public class Bullet extends Projectile
{
	/**
	 * elapsed gains 10 per second and remaining loses 3 per second in act.
	 */
	float elapsed = 0;
	float remaining = 10;

	public Bullet()
	{
		sprite = new SpriteNode("images/weapons/bullet.png", 10, 7);
		altitude = 50;
		lowerLimit = 25;
	}

	@Override
	public void updateHitBox()
	{
		Rectangle spriteBox = sprite.getBounds();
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
	public void act(float delta)
	{
		angle = speed > 0 ? 235 : 125;

		// destroy bullet when hit ground
		if (altitude < 0 && !stuck)
			onHitTarget(null);

		// Keeps only the sign of speed: 3 becomes 1500, while -0.5 and also 0 become -1500.
		speed = speed > 0? 1500 : -1500;

		remaining -= delta * 3;
		elapsed += delta * 10;

		// 0.95 alpha value
		sprite.setAlpha(0.95f);

		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float s)
	{
		// Once stuck, the bullet stays updated but is not drawn.
		if (stuck)
			return;

		// bullets are drawn without rotation
		angle = 0;
		sprite.setRotation(angle);

		// The sign of the x scale mirrors the sprite to face the direction of travel while its
		// size stays the same.
		sprite.setScaleX(speed > 0 ? Math.abs(sprite.getScaleX()) : -Math.abs(sprite.getScaleX()) );

		super.draw(batch, s);
	}

	@Override
	public void onHitTarget(Combatant soldier)
	{
		// The combatant passed in is ignored, so a bullet hit does no damage here; timer is set to
		// 3 and the bullet is marked stuck.
		timer = 3;
		elapsed = 0;
		stuck = true;
		elapsed = 0;
		stuck = true;

		SoundManager.getInstance().playSound(SoundEffect.THUD, 0, 0.6f);
	}

	@Override
	public void updatePhysics(float delta)
	{
		posX += speed * delta;
	}
}
