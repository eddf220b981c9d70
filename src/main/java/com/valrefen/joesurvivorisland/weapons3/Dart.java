/*
 * Fires a dart projectile that starts low, at altitude 3, and takes its movement from Projectile
 * while keeping its own hit box and a cooldown counter.
 */
package com.valrefen.joesurvivorisland.weapons3;

import com.badlogic.gdx.math.Rectangle;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class Dart extends Projectile
{
	float cooldown = 0;


	public Dart()
	{
		sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/dart-green.png"), 25, 10);
		altitude = 3;
	}

	@Override
	public void updateHitBox()
	{
		Rectangle spriteBox = sprite.getBounds();
		// The 10 by 10 box sits on the leading tip, the same rule as for the arrow.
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
		super.act(delta);

		// The step is 5 per call whatever delta is: from 0 it goes to -5 and resets to 2, and from
		// 2 it goes to -3 and resets to 2, so cooldown is 2 after every act.
		cooldown -= 5;

		if ( cooldown < 0 )
			cooldown = 2;
	}
}
