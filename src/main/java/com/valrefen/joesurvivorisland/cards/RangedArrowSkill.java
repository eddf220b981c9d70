/*
 * Defines the basic ranged card. The constructor sets its type and stats and three arrow sprites
 * rotated 45 degrees and spaced 50 apart along a diagonal. Its swing and offset overrides match
 * MeleeSkill's, and drawEffect is empty. use() passes through apply(), which hands the actual
 * attack to the caster's own ability instead of spawning a unit.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

import java.util.ArrayList;

public class RangedArrowSkill extends Attack {

	public RangedArrowSkill() {
		this.id = 101;
		this.type = 1;
		this.title = "Attack";
		this.description = "Basic ranged attack";
		this.scale = 1;
		this.duration = 0;
		this.cost = 0;
		// Power is 3, far below the 200 set by ChargeSkill and ChiSkill, which reuse the same
		// arrow sprites.
		this.power = 3;

		sprites = new ArrayList<SpriteNode>();

		SpriteNode spNode = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/arrow-new.png"), 160, 16);
		spNode.setRotation(45);
		spNode.setPosition(0, 0);
		sprites.add(spNode);

		spNode = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/arrow-new.png"), 160, 16);
		spNode.setRotation(45);
		// The three copies sit at (-50,-50), (0,0) and (50,50), so together they form one diagonal
		// row.
		spNode.setPosition(-50, -50);
		sprites.add(spNode);

		spNode = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/arrow-new.png"), 160, 16);
		spNode.setRotation(45);
		spNode.setPosition(50, 50);
		sprites.add(spNode);

		this.key = "ranged-arrow";
	}

	@Override
	public float swingAngle(boolean right, float attackTimer) {
		// From 45 degrees (or -45 facing right), the swing grows by 720 degrees per unit of (50 -
		// t)/50 and stops after 90 degrees. For example, t=48 facing left gives 45 + 28.8 = 73.8.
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
		// Passing null is harmless here because apply() never reads target.
		apply(source, null);
	}

	/**
	 * Spawns nothing itself and only fires the caster's ability with getHitboxNow(). A null source or a
	 * null ability makes the call do nothing.
	 */
	@Override
	public void apply(Combatant source, Combatant target) {
		if (source != null && source.ability != null)
			source.ability.getHitboxNow();
	}

}
