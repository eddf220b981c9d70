/*
 * Defines a card that buffs its own caster. apply() sets the caster's freezeTimer to 500. If no
 * timer was running, it also adds 200 bonusPower, sets defenseBonus to 20 and spawns a ChiStatue
 * tied to the caster through UnitHelper. The swing and offset overrides match MeleeSkill's, and
 * drawEffect is empty.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.statues.ChiStatue;

import java.util.ArrayList;

public class ChiSkill extends Attack {

	public ChiSkill() {
		this.id = 122;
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

		this.key = "chi";
	}

	@Override
	public float swingAngle(boolean right, float attackTimer) {
		// For attackTimer t, the swing moves 720 degrees per unit of (50 - t)/50, capped at 0.125
		// (90 degrees). Facing right, t=45 gives -45 - 72 = -117; facing left the same t gives
		// 117.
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
		// While a previous cast's timer is still above zero, casting again only refreshes it to
		// 500. No further power, defence or statue is added.
		if (source.freezeTimer > 0) {
			source.freezeTimer = 500;
		} else {
			source.freezeTimer = 500;
			// Power is added to any existing bonusPower, while defenseBonus is set outright to 20.
			source.bonusPower += 200;
			source.defenseBonus = 20;

			ChiStatue statue = new ChiStatue(source);
			// The statue is offset 200 across and 20 up, while ChargeSkill uses 150 and 20 for its
			// statues.
			statue.statDeltaX = 200;
			statue.statDeltaY = 20;
			UnitHelper.getInstance().addUnit(statue);
		}
	}

}
