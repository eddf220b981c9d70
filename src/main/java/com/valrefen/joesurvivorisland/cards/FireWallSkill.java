/*
 * Defines a card that drops a FireWall unit at a combatant's feet and plays a cast sound. use()
 * passes the caster as both source and target, so a plain cast places the wall under the caster.
 * The facing and mirrored flags always come from the source. It inherits MeleeSkill's defaults and
 * replaces the effect and sprites; offsetX and offsetY trace a rise-and-fall over an attack timer
 * of 0 to 50.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.skills.FireWall;

import java.util.ArrayList;

public class FireWallSkill extends MeleeSkill {

	public FireWallSkill() {
		// super() supplies MeleeSkill's defaults, and the fields set below overwrite them.
		super();
		this.title = "Fire Wall";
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

		this.key = "fire-wall";
	}

	@Override
	public float swingAngle(boolean right, float attackTimer) {
		return 0;
	}

	@Override
	public void use(Combatant source) {
		// Unlike the other cards here, use() passes source rather than null, because apply() reads
		// target's position.
		apply(source, source);
	}

	@Override
	public void apply(Combatant source, Combatant target) {
		FireWall wall = new FireWall();
		// apply() reads target without a null check, so any caller must pass a non-null target.
		// The wall lands at target.posX shifted by nextFloat(10), on target.floorY.
		wall.posX = target.posX + RandomSource.getInstance().nextFloat(10);
		wall.posY = target.floorY;
		wall.facingRight = source.facingRight;
		wall.mirrored = source.mirrored;
		UnitHelper.getInstance().addUnit(wall);
		// Plays FIREWALL_CAST once per placed wall, after the wall is registered with UnitHelper.
		SoundManager.getInstance().playSound(SoundEffect.FIREWALL_CAST, 0.0f, 0.5f);
	}

	@Override
	public float offsetX(boolean right, float attackTimer) {
		// Triangle fold around 25: facing right, t=40 becomes 10; facing left, the same t becomes
		// -10.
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
		// Vertical lift equals the folded timer: 0 at t=0 and t=50, and at most 25 at t=25.
		return attackTimer > 25 ? 50 - attackTimer : attackTimer;
	}

}
