/*
 * Shared base for animal combatants: sets a default spawn point, quarter scale, 100 health, red
 * stats and a combo of one, which subclasses then overwrite.
 */
package com.valrefen.joesurvivorisland.units;

import com.valrefen.joesurvivorisland.constant.PixelColor;

import java.util.ArrayList;

public class AnimalUnit extends Combatant
{
	
	public AnimalUnit()
	{
		super();
		
		this.posX = 150;
		this.posY = 25;
		this.velY = 0;
		this.velX = 0;
		this.scaleX = 0.25f;
		this.scaleY = 0.25f;
		
		this.maxHealth = 100.0f;
		this.health = this.maxHealth;
		
		this.stats = PixelColor.RED;
		this.comboCount = 1;
	}
	
	@Override
	public ArrayList<Integer> getLootIds()
	{
		ArrayList<Integer> returnIds = new ArrayList<Integer>();
		// Inherited ids come first, then 1601 is appended.
		returnIds.addAll(super.getLootIds());
		returnIds.add(1601);
		return returnIds;
	}
	
	@Override
	public void updateExtra(float delta)
	{}
	
}
