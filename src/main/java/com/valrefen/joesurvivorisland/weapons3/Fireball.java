/*
 * Fires an animated fireball that moves sideways at a fixed 400 per second while its altitude
 * sinks. Each act picks a flame frame from an advancing frame clock, or a hit frame once stuck,
 * and makes it the sprite that Projectile updates and draws. Touching the ground or a combatant
 * plays a hit sound and sets it stuck, and a combatant it hits is set burning.
 */
package com.valrefen.joesurvivorisland.weapons3;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

import java.util.ArrayList;

public class Fireball extends Projectile
{
	/**
	 * Advances 10 per second; its whole part picks the animation frame.
	 */
	float frameTime = 0;
	float remaining = 10;
	ArrayList<SpriteNode> flameFrames = new ArrayList<>();
	ArrayList<SpriteNode> hitFrames = new ArrayList<>();

	public Fireball()
	{
		flameFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/fireball/fire-ball-1.png"),44,46));
		flameFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/fireball/fire-ball-2.png"),44,46));
		flameFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/fireball/fire-ball-3.png"),44,46));
		flameFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/fireball/fire-ball-4.png"),44,46));
		hitFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/fireball/fire-ball-hit-1.png"),44,46));
		hitFrames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/fireball/fire-ball-hit-2.png"),44,46));

		// Starts on the first flame frame; act picks a new one every tick.
		sprite = flameFrames.get((int) frameTime);
		altitude = 30;
		lowerLimit = 10;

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

		// destroy fireball when hit ground
		if (altitude < 0  && !stuck)
			onHitTarget(null);

		// Keeps only the sign of speed, so 0 becomes -400.
		speed = speed > 0 ? 400 : -400;

		remaining -= delta*3;
		frameTime += delta*10;

		ArrayList<SpriteNode> animation;
		int frame;

		if (!stuck)
		{
			// The frame index wraps: a frameTime of 6.3 gives 6 % 4 = 2, the third flame frame.
			frame = (int) frameTime % flameFrames.size();
			animation = flameFrames;

			flameFrames.get(frame).setRotation(angle);
			// The size comes from the previous sprite's x scale and the sign from the direction of
			// travel.
			flameFrames.get(frame).setScaleX(speed > 0 ?  Math.abs(sprite.getScaleX()) : -Math.abs(sprite.getScaleX()) );
		}
		else
		{
			// Stuck fireballs loop over the two hit frames.
			frame = (int) frameTime % hitFrames.size();
			animation = hitFrames;
		}

		// Swapped in before super.act so Projectile works on the current frame.
		sprite = animation.get(frame);

		// 0.95 alpha value
		sprite.setAlpha(0.95f);

		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float s)
	{
		sprite.setRotation(angle);
		sprite.setScaleX(speed > 0 ? Math.abs(sprite.getScaleX()) : -Math.abs(sprite.getScaleX()) );

		super.draw(batch, s);
	}

	@Override
	public void onHitTarget(Combatant soldier)
	{
		timer = 3;
		// Resetting frameTime starts the hit animation at its first frame.
		frameTime = 0;
		stuck = true;
		frameTime = 0;
		stuck = true;

		SoundManager.getInstance().playSound(SoundEffect.FIREBALL_HIT, 0, 0.6f);

		// A ground hit passes null, so only a real combatant is set burning with 10.
		if ( soldier != null)
			soldier.applyBurn(10);
	}

	@Override
	public void updatePhysics(float delta)
	{
		posX += speed * delta;

		// At 5 per second the starting altitude of 30 drops below 0 after a total delta of 6,
		// which triggers the ground hit in act.
		altitude -= 5 * delta;
		altitudeVelocity -= 5 * delta;
	}
}
