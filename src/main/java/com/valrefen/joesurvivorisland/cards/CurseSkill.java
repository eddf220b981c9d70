/*
 * Defines a card that places a Curse unit on the ground. With a target, the curse lands near the
 * target; otherwise it lands about 100 ahead of the caster in its facing direction. It inherits
 * MeleeSkill's defaults and replaces the effect and sprites. offsetX and offsetY trace a
 * rise-and-fall over an attack timer of 0 to 50, and swingAngle stays at 0.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.skills.Curse;

import java.util.ArrayList;

public class CurseSkill extends MeleeSkill {

	public CurseSkill() {
		// MeleeSkill's constructor runs first, so the transparent effect and slice sprites below
		// replace its sword visuals.
		super();
		this.id = 1704;
		this.title = "Curse";
		this.description = "Swings the weapon in the air sending a shockwave.";
		this.scale = 1;
		this.cost = 15;
		this.duration = 10;
		this.effect = new SpriteNode(
				TextureCache.getInstance().loadRegion("images/effects/transparent.png"), 50, 50);

		effects = new ArrayList<>();
		SpriteNode fireball = new SpriteNode(
				TextureCache.getInstance().loadRegion("images/effects/weapon-slice.png"), 30, 120);
		fireball.setAlpha(0.5f);
		fireball.setPosition(Gdx.graphics.getWidth() - 80 - 255, 515);
		effects.add(fireball);

		sprites = new ArrayList<>();

		fireball = new SpriteNode(
				TextureCache.getInstance().loadRegion("images/effects/weapon-slice.png"), 30, 120);
		fireball.setAlpha(0.5f);
		fireball.setPosition(75, 30);
		sprites.add(fireball);

		this.key = "curse";
		this.power = 50;
	}

	@Override
	public float swingAngle(boolean right, float attackTimer) {
		// No rotation during the attack: the motion comes only from the offsets.
		return 0;
	}

	@Override
	public void use(Combatant source) {
		apply(source, null);
	}

	@Override
	public void apply(Combatant source, Combatant target) {
		Curse curse = new Curse();
		// use() passes null, so casting from use() always takes the else branch.
		if (target != null) {
			curse.posX = target.posX + RandomSource.getInstance().nextFloat(10);
			// Both branches use floorY rather than posY, so the curse sits on the ground line
			// whatever the vertical position of its target or caster.
			curse.posY = target.floorY;
		} else {
			// Example: a caster at posX 400 facing right with nextFloat(20) returning 5 gives 400
			// + 100 + 10 - 5 = 505. Facing left, the same roll gives 400 - 100 + 10 - 5 = 305.
			curse.posX = source.posX + (source.facingRight ? 100 : -100) + 10 - RandomSource.getInstance().nextFloat(20);
			curse.posY = source.floorY;
		}
		curse.facingRight = source.facingRight;
		curse.mirrored = source.mirrored;
		UnitHelper.getInstance().addUnit(curse);
	}

	@Override
	public float offsetX(boolean right, float attackTimer) {
		// Folds the timer into a triangle that peaks at 25. Facing right, t=30 gives 20; facing
		// left it gives -20. Values of t from 0 to 25 pass through unchanged before the sign flip.
		if (right) {
			if (attackTimer > 25)
				attackTimer = 50 - attackTimer;
		} else  {
			attackTimer = attackTimer > 25 ? 50 - attackTimer : attackTimer;
			attackTimer = -attackTimer;
		}
		return attackTimer;
	}

	@Override
	public float offsetY(boolean right, float attackTimer) {
		// Uses the same fold without a sign, so t=10 and t=40 both lift by 10.
		return attackTimer > 25 ? 50 - attackTimer : attackTimer;
	}

}
