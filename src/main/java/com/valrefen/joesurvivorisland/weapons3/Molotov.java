/*
 * Throws an animated molotov that follows the throwing axe's flight and shatters once, either on
 * landing or on hitting a combatant. Shattering adds an explosion and a fire wall on the ground
 * surface below the point as separate units and plays the breaking and fire sounds. The shattered
 * flag makes sure only one shatter happens.
 */
package com.valrefen.joesurvivorisland.weapons3;

import com.valrefen.joesurvivorisland.battle2.LevelLayout;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.skills.Explosion;
import com.valrefen.joesurvivorisland.skills.FireWall;

import java.util.ArrayList;

public class Molotov extends ThrowingAxe
{
	float frameTime = 0;
	float fireDelay = 10;
	boolean shattered = false;
	ArrayList<SpriteNode> frames = new ArrayList<SpriteNode>();

	public Molotov()
	{
		// The four flight frames are 21 by 60 each.
		frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/molotov/1.png"),10.5f*2,30*2));
		frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/molotov/2.png"),10.5f*2,30*2));
		frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/molotov/3.png"),10.5f*2,30*2));
		frames.add(new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/molotov/4.png"),10.5f*2,30*2));

		sprite = frames.get((int) frameTime);
		secondarySprite = new SpriteNode("images/weapons/molotov.png", 136 / 2, 260 / 2);
		verticalSpeed = 60;
		cardName = "molotov";
	}

	@Override
	public void act(float delta)
	{
		// A landing only sets stuck and timer to -1, so the shatter happens at the start of the
		// next act.
		if (stuck && timer < 0 && !shattered)
		{
			shattered = true;
			shatter(posX,posY);
		}

		super.act(delta);

		// The animation runs at 15 frames per second and loops over the four frames: a frameTime
		// of 5.2 gives frame 1.
		frameTime += delta * 15;

		int frame = (int) frameTime % frames.size();

		sprite = frames.get(frame);
	}

	@Override
	public void checkTileCollision(int startX, int startY, int endX, int endY)
	{
		// hit ground
		if (((startX / 50 != (int)posX / 50) ||
				(startY / 50 != (int)posY / 50)) &&
				startY < LevelLayout.getInstance().getSurfaceY((int)posX / 50, (int)posY / 50) - 10)
		{
			// Same landing test as the grenade's bounce, but here the molotov sticks instead of
			// bouncing.
			if ( verticalSpeed < 0 || startY < 25)
			{
				stuck = true;
				timer = -1;
			}
		}
	}

	@Override
	public void onHitTarget(Combatant soldier)
	{
		// A combatant hit shatters at once, and the flag stops act from shattering a second time.
		shattered = true;
		shatter(posX,posY);
		stuck = true;
	}

	void shatter(float x, float y)
	{
		Explosion explosion = new Explosion();
		// The explosion deals 10 damage with a delay of 200; it and the fire wall take their
		// facing from sourceEntity.
		explosion.damage = 10;
		explosion.delay = 200;
		explosion.mirrored = sourceEntity.mirrored;
		explosion.posX = x;
		explosion.posY = y;
		UnitHelper.getInstance().addUnit(explosion);

		FireWall fire = new FireWall();
		fire.posX = x;
		// The fire wall is placed on the ground surface of the tile under the shatter point, not
		// at the bottle's height.
		fire.posY = LevelLayout.getInstance().getSurfaceY((int)x / 50, (int)y / 50);
		fire.facingRight = sourceEntity.facingRight;
		fire.mirrored = sourceEntity.mirrored;
		UnitHelper.getInstance().addUnit(fire);

		SoundManager.getInstance().playSound(SoundEffect.GLASS_BREAK,0,1);
		SoundManager.getInstance().playSound(SoundEffect.FIREWALL_CAST,0,0.5f);
	}
}
