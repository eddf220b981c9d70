/*
 * Provides the default melee-style card that most skill cards extend. Its constructor sets the
 * title, a zero cost, the smash effect and a single rotated sword sprite. Subclasses call super()
 * and then overwrite these fields. Its swing rotates 45 to 135 degrees, its offsets are fixed, and
 * drawEffect draws nothing.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

import java.util.ArrayList;

public class MeleeSkill extends Attack {

	public MeleeSkill() {
		this.title = "Attack";
		this.description = "Basic melee attack";
		this.scale = 1;
		this.cost = 0;

		this.effect = new SpriteNode(TextureCache.getInstance().loadRegion("images/effects/weapon-smash.png"), 50, 50);

		sprites = new ArrayList<SpriteNode>();

		SpriteNode swordNode = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/sword_07.png"), 150, 50);
		swordNode.setRotation(-135);
		swordNode.setPosition(0, 0);
		sprites.add(swordNode);
	}

	@Override
	public float swingAngle(boolean right, float attackTimer) {
		// Example: facing right at t=46, (50 - 46)/50 = 0.08 and 0.08 * 720 = 57.6, giving -102.6.
		// Once t drops below 43.75 the cap holds the angle at -135; facing left the signs flip.
		return right ? -45 - Math.min((50 - attackTimer) / 50f, 0.125f) * 720
				: 45 + Math.min((50 - attackTimer) / 50f, 0.125f) * 720;
	}

	@Override
	public float offsetX(boolean right, float attackTimer) {
		// The fixed offsets do not depend on attackTimer: x is 15 facing right or -35 facing left,
		// and y is always -15.
		return right ? 15 : -35;
	}

	@Override
	public float offsetY(boolean right, float attackTimer) {
		return -15;
	}

	@Override
	public void drawEffect(Batch batcher, boolean right, float  attackTimer, float effectX, float effectY) {

	}

}
