/*
 * A unit that follows another combatant as a health bar anchor: act keeps it 50 units above its
 * target and removes it once the target is dead. The textures are shared statics that stay null
 * until loadHealthBarTextures runs, and draw itself renders nothing.
 */
package com.valrefen.joesurvivorisland.units;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Texture;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;

public class HealthBarActor extends Combatant
{
	
	static Texture healthLeftImage = null;
	static Texture healthMiddleImage = null;
	static Texture healthRightImage = null;
	static Texture healthFillImage = null;
	static Texture textBgLeftImage = null;
	static Texture textBgRightImage = null;
	
	Combatant target;
	
	public static void loadHealthBarTextures()
	{
		// Each texture is loaded at a fixed scaled size; the middle segment is 80 wide against 10
		// for the caps and fill.
		healthLeftImage = TextureCache.getInstance().loadScaledTexture("images/bars/meter-health-left.png", 10, 17);
		healthRightImage = TextureCache.getInstance().loadScaledTexture("images/bars/meter-health-right.png", 10, 17);
		healthMiddleImage = TextureCache.getInstance().loadScaledTexture("images/bars/meter-health-middle.png", 80, 17);
		healthFillImage = TextureCache.getInstance().loadScaledTexture("images/bars/meter-health-fill.png", 10, 17);
		textBgLeftImage = TextureCache.getInstance().loadScaledTexture("images/bars/meter-background-text-left.png", 10, 17);
		textBgRightImage = TextureCache.getInstance().loadScaledTexture("images/bars/meter-background-text-right.png", 10, 17);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		
	}
	
	@Override
	public void act(float delta)
	{
		// With no target assigned, the bar stays where it is.
		if (target != null)
		{
			posX = target.posX;
			posY = target.posY + 50;
			
			if (target.dead)
				UnitHelper.getInstance().removeUnit(this);
		}
	}
	
}
