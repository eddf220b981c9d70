/*
 * Defines a card that spawns a FireWhip unit beside its caster and plays a cast sound. use()
 * forwards to apply(), which places the whip on the caster's floorY, offset by facing, and
 * registers it with UnitHelper. The constructor layers its own effect, power and sprites over
 * MeleeSkill's defaults. offsetX and offsetY give the caster a rise-and-fall motion over an attack
 * timer of 0 to 50.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.skills.FireWhip;

import java.util.ArrayList;

public class FireWhipSkill extends MeleeSkill {

	public FireWhipSkill() {
		super();
		this.title = "Fire Whip";
		this.description = "Swings the weapon in the air sending a shockwave.";
		this.scale = 1;
		this.cost = 15;
		this.duration = 10;
		this.effect = new SpriteNode(
				TextureCache.getInstance().loadRegion("images/effects/transparent.png"), 50, 50);
		// Overwrites the power value; MeleeSkill's constructor does not set power.
		this.power = 20;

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

		this.key = "fire-whip";
	}

	@Override
	public float swingAngle(boolean right, float attackTimer) {
		return 0;
	}

	@Override
	public void use(Combatant source) {
		apply(source, null);
	}

	@Override
	public void apply(Combatant source, Combatant target) {
		FireWhip whip = new FireWhip();
		// The offset is uneven: +25 when facing right but -150 when facing left. For a caster at
		// posX 300, this places the whip at 325 or at 150.
		whip.posX = source.posX + (source.facingRight ? 25 : -150);
		// The whip uses the ground line, not the caster's current height.
		whip.posY = source.floorY;
		whip.facingRight = source.facingRight;
		whip.mirrored = source.mirrored;
		UnitHelper.getInstance().addUnit(whip);
		// Plays FIREWHIP_CAST once per cast, after the whip is queued.
		SoundManager.getInstance().playSound(SoundEffect.FIREWHIP_CAST, 0.0f, 0.5f);
	}

	@Override
	public float offsetX(boolean right, float attackTimer) {
		// Fold around 25: t=35 gives 15 facing right and -15 facing left.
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
		// Same fold without a sign, peaking at 25 when t=25.
		return attackTimer > 25 ? 50 - attackTimer : attackTimer;
	}
}
