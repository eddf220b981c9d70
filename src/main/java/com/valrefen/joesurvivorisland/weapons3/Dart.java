package com.valrefen.joesurvivorisland.weapons3;

import com.badlogic.gdx.math.j;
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
		j spriteBox = sprite.getBounds();
		if ( speed > 0 )
		{
			hitBox = new j(spriteBox.i + sprite.getWidth() - 10, spriteBox.j,10,10);
		}
		else
		{
			hitBox = new j(spriteBox.i + 8, spriteBox.j -2,10,10);
		}
	}

	@Override
	public void update(float delta)
	{
		super.update(delta);

		cooldown -= 5;

		if ( cooldown < 0 )
			cooldown = 2;
	}
}
