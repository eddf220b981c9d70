/*
 * Defines a card that buffs other units instead of striking. When the caster is mirrored, apply()
 * scans every unit UnitHelper holds. Each mirrored unit closer than 300 gets a freezeTimer of 500;
 * the first time it also gets a power and defence boost and a ChiStatue marker. The swing and
 * offset overrides match MeleeSkill's, and drawEffect draws nothing.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.statues.ChiStatue;

import java.util.ArrayList;

public class ChargeSkill extends Attack {

	public ChargeSkill() {
		this.id = 112;
		this.type = 3;
		this.title = "Attack";
		this.description = "Basic ranged attack";
		this.scale = 1;
		this.duration = 0;
		this.cost = 0;
		this.power = 200;

		sprites = new ArrayList<SpriteNode>();

		SpriteNode spNode = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/arrow-new.png"), 160, 16);
		spNode.setRotation(45);
		spNode.setPosition(0, 0);
		sprites.add(spNode);

		spNode = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/arrow-new.png"), 160, 16);
		spNode.setRotation(45);
		spNode.setPosition(-50, -50);
		sprites.add(spNode);

		spNode = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/arrow-new.png"), 160, 16);
		spNode.setRotation(45);
		spNode.setPosition(50, 50);
		sprites.add(spNode);

		this.key = "charge";
	}

	@Override
	public float swingAngle(boolean right, float attackTimer) {
		// The sweep grows with elapsed timer and caps at 0.125 * 720 = 90 degrees. Facing right:
		// t=50 gives -45, t=47.5 gives -45 - 36 = -81, and any t at or below 43.75 gives -135.
		// Facing left mirrors this from 45 to 135.
		return right ? -45 - Math.min((50 - attackTimer) / 50f, 0.125f) * 720
				: 45 + Math.min((50 - attackTimer) / 50f, 0.125f) * 720;
	}

	@Override
	public float offsetX(boolean right, float attackTimer) {
		return right ? 15 : -35;
	}

	@Override
	public float offsetY(boolean right, float attackTimer) {
		return -15;
	}

	@Override
	public void drawEffect(Batch batcher, boolean right, float  attackTimer, float effectX, float effectY) {

	}

	@Override
	public void use(Combatant source) {
		apply(source, null);
	}

	@Override
	public void apply(Combatant source, Combatant target) {
		// Walks a clone of the unit list, so the loop covers exactly the units present when
		// apply() started.
		for (Combatant combatant: (ArrayList<Combatant>) UnitHelper.getInstance().getUnits().clone()) {
			// Both flags must be true, so a caster that is not mirrored affects no unit at all.
			if (source.mirrored && combatant.mirrored) {
				if (UnitHelper.getInstance().distance(source, combatant) < 300) {
					// A unit whose freezeTimer is still running only has it reset to 500. The
					// bonus and statue are added once per active period, so repeated casts do not
					// stack them.
					if (combatant.freezeTimer > 0) {
						combatant.freezeTimer = 500;
					} else {
						combatant.freezeTimer = 500;
						// bonusPower accumulates with +=, but defenseBonus is overwritten with 10,
						// replacing any larger defence bonus the unit had.
						combatant.bonusPower += 100;
						combatant.defenseBonus = 10;

						ChiStatue statue = new ChiStatue(combatant);
						statue.statDeltaX = 150;
						statue.statDeltaY = 20;
						UnitHelper.getInstance().addUnit(statue);
					}
				}
			}
		}
	}

}
